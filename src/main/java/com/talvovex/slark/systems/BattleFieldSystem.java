package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.annotations.Mapper;
import com.artemis.utils.Bag;
import com.artemis.utils.ImmutableBag;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.ingame.model.Side;

/**
 * Keeps, per side, the entities on the battle field that can be fought (everything with a side,
 * a transform and health) and answers the target and crowd queries of the AI and the UI. It also
 * holds the field's x bounds.
 */
public class BattleFieldSystem extends EntitySystem {

	@Mapper private ComponentMapper<ObjectState>     stateMapper;
	@Mapper private ComponentMapper<RenderTransform> transformMapper;

	private float minX, maxX;

	/** One node list per real side, indexed by Side.index. */
	private final Bag<Entity>[] nodes;

	@SuppressWarnings("unchecked")
	public BattleFieldSystem(float minX, float maxX) {
		super(Aspect.getAspectForAll(ObjectState.class, RenderTransform.class, HealthComponent.class));
		this.minX = minX;
		this.maxX = maxX;
		nodes = new Bag[] { new Bag<Entity>(), new Bag<Entity>() };
	}

	private Bag<Entity> nodesOf(Side side) {
		return side != null && side.real ? nodes[side.index.get()] : null;
	}

	@Override
	protected void inserted(Entity e) {
		Bag<Entity> list = nodesOf(stateMapper.get(e).side);
		if (list != null) list.add(e);
	}

	@Override
	protected void removed(Entity e) {
		for (Bag<Entity> list : nodes) list.remove(e);
	}

	@Override
	protected void processEntities(ImmutableBag<Entity> entities) {
		// The node lists follow inserted and removed; nothing to do per frame.
	}

	@Override
	protected boolean checkProcessing() {
		return false;
	}

	public float getMinX() {
		return minX;
	}

	public float getMaxX() {
		return maxX;
	}

	public void setMinX(float minX) {
		this.minX = minX;
	}

	public void setMaxX(float maxX) {
		this.maxX = maxX;
	}

	/** Number of live entities of the side, its hero included. */
	public int getCountOf(Side side) {
		Bag<Entity> list = nodesOf(side);
		return list == null ? 0 : list.size();
	}

	/** The index-th live entity of the side, for index below getCountOf(side). */
	Entity getNode(Side side, int index) {
		return nodesOf(side).get(index);
	}

	/**
	 * The entity of the given side nearest in x to from, among those that can be seen; null when
	 * there is none. from itself is never returned.
	 */
	public Entity getNearestTarget(Entity from, Side side) {
		Bag<Entity> list = nodesOf(side);
		if (list == null || from == null) return null;
		float x = transformMapper.get(from).x.get();
		Entity best = null;
		float bestDistance = Float.MAX_VALUE;
		for (int i = 0, n = list.size(); i < n; i++) {
			Entity e = list.get(i);
			if (e == from || !stateMapper.get(e).state.canBeSeen) continue;
			float distance = Math.abs(transformMapper.get(e).x.get() - x);
			if (distance < bestDistance) {
				bestDistance = distance;
				best = e;
			}
		}
		return best;
	}

	/** The leftmost entity of the side other than except, or null. */
	public Entity getLeftMostTarget(Side side, Entity except) {
		return getMostTarget(side, except, -1);
	}

	/** The rightmost entity of the side other than except, or null. */
	public Entity getRightMostTarget(Side side, Entity except) {
		return getMostTarget(side, except, 1);
	}

	private Entity getMostTarget(Side side, Entity except, int direction) {
		Bag<Entity> list = nodesOf(side);
		if (list == null) return null;
		Entity best = null;
		float bestX = 0;
		for (int i = 0, n = list.size(); i < n; i++) {
			Entity e = list.get(i);
			if (e == except) continue;
			float x = transformMapper.get(e).x.get() * direction;
			if (best == null || x > bestX) {
				best = e;
				bestX = x;
			}
		}
		return best;
	}

	/**
	 * Splits the field into heatMap.length equal cells from minX to maxX, counts the side's
	 * entities in each cell into heatMap and returns the cell of entity (0 when it is null).
	 */
	public int getHeatMap(Side side, int[] heatMap, Entity entity) {
		for (int i = 0; i < heatMap.length; i++) heatMap[i] = 0;
		Bag<Entity> list = nodesOf(side);
		if (list != null) {
			for (int i = 0, n = list.size(); i < n; i++) {
				heatMap[getCell(heatMap, transformMapper.get(list.get(i)).x.get())]++;
			}
		}
		return entity == null ? 0 : getCell(heatMap, transformMapper.get(entity).x.get());
	}

	/** The x at the centre of the cell. */
	public float getHeatMapPosition(int[] heatMap, int cell) {
		float width = (maxX - minX) / heatMap.length;
		return minX + width * (cell + 0.5f);
	}

	private int getCell(int[] heatMap, float x) {
		int cell = (int) ((x - minX) / (maxX - minX) * heatMap.length);
		return Math.max(0, Math.min(heatMap.length - 1, cell));
	}

	/** Forgets every node, for the end of the battle. */
	public void recycleAllNodes() {
		for (Bag<Entity> list : nodes) list.clear();
	}
}

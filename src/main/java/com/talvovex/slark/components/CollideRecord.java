/*
 * Pooled component that holds a collide modifier's data, an add duration and an add value, and
 * gathers the entities queued as collisions. Instances come from a pool registered with
 * PoolManager through create, which sets the data and clears deleteAfterDone. addCollide fills two
 * parallel lists, and both clear and the return to the pool empty them but keep them allocated for
 * reuse.
 */
package com.talvovex.slark.components;

import com.artemis.Entity;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.dynamic.DynamicIndex;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CollideRecord extends PoolableComponent {

	private static ObjectPool<CollideRecord> pool = PoolManager
			.register(new ObjectPool<CollideRecord>(
					PoolManager.INIT_SIZE,
					new JPoolElementCreator<CollideRecord>() {
						@Override
						public CollideRecord createElement() {
							return new CollideRecord();
						}
					}));

	// =========================================================
	// Factory
	// =========================================================

	private void ensureLists() {
		// Both lists are created together, so checking one is enough; they stay null until the
		// first addCollide, and once made they survive pooling.
		if (pendingCollide == null) {
			pendingCollide = new ArrayList<Entity>();
			pendingCollideUuid = new ArrayList<UUID>();
		}

	}

	public static CollideRecord create(DynamicIndex.CollideModifierData data,
			float addDuration, float addValue) {
		CollideRecord e = pool.obtain();
		e.data = data;
		e.addDuration = addDuration;
		e.addValue = addValue;
		e.deleteAfterDone = false;
		return e;
	}

	// =========================================================
	// Public fields
	// =========================================================

	public DynamicIndex.CollideModifierData data;

	public boolean deleteAfterDone;

	public float addDuration;
	public float addValue;

	/**
	 * addCollide appends to this list and to pendingCollideUuid in the same step, so index i in
	 * each list refers to the same added entity.
	 */
	public ArrayList<Entity> pendingCollide;
	public ArrayList<UUID> pendingCollideUuid;

	// =========================================================
	// Constructors
	// =========================================================

	private CollideRecord() {
	}

	// =========================================================
	// Overrided methods
	// =========================================================

	@Override
	protected void cleanBeforeFreeToPool() {
		data = null;
		// The lists may never have been created if addCollide was not called, hence the null
		// check; they are emptied, not dropped, so a reused record keeps their capacity.
		if (pendingCollide != null) {
			pendingCollide.clear();
			pendingCollideUuid.clear();
		}
	}

	// =========================================================
	// Getters & Setters
	// =========================================================

	public void clear() {
		if (pendingCollide != null) {
			pendingCollide.clear();
			pendingCollideUuid.clear();
		}
	}

	public void addCollide(Entity collide) {
		ensureLists();
		pendingCollide.add(collide);
		// The UUID is read when the entity is added; a null entity records a null UUID instead of
		// failing.
		pendingCollideUuid.add(collide != null ? collide.getUuid() : null);
	}

	public void addCollide(List<Entity> collides) {
		ensureLists();
		// The size is read once before the loop; collides itself must not be null, while null
		// elements inside it are stored as null pairs.
		for (int i = 0, c = collides.size(); i < c; i++) {
			Entity collide = collides.get(i);
			pendingCollide.add(collide);
			pendingCollideUuid.add(collide != null ? collide.getUuid() : null);
		}
	}

}

/*
 * Runs over every entity with a transform and state but moves only those whose kind asks for it.
 * The bounds are read from BattleFieldSystem on each call, so setMinX and setMaxX take effect on
 * the next frame.
 */
package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.talvovex.slark.components.HitBox;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.RenderTransform;

/**
 * Keeps every entity whose kind says keepInsideBattleField between the battle field's min and
 * max x, its hit box included, and stops its walk at the edge.
 */
public class FieldBoundsSystem extends EntityProcessingSystem {

	@Mapper private ComponentMapper<RenderTransform> transformMapper;
	@Mapper private ComponentMapper<ObjectState>     stateMapper;
	@Mapper private ComponentMapper<HitBox>          hitBoxMapper;
	@Mapper private ComponentMapper<MoveTarget>      moveMapper;

	private final BattleFieldSystem battleField;

	public FieldBoundsSystem(BattleFieldSystem battleField) {
		super(Aspect.getAspectForAll(RenderTransform.class, ObjectState.class));
		this.battleField = battleField;
	}

	@Override
	protected void process(Entity e) {
		if (!stateMapper.get(e).objectKind.keepInsideBattleField) return;
		RenderTransform transform = transformMapper.get(e);
		HitBox hitBox = hitBoxMapper.getSafe(e);
		float halfWidth = hitBox != null ? hitBox.halfWidth : 0f;
		float x = transform.x.get();
		// Shrinking by the half width keeps the box edge on the field: for a field of 0 to 1000
		// and a half width of 20, x stays within 20 to 980. If the box is wider than the field,
		// min exceeds max and x ends at min.
		float min = battleField.getMinX() + halfWidth;
		float max = battleField.getMaxX() - halfWidth;
		float clamped = Math.max(min, Math.min(max, x));
		if (clamped != x) {
			transform.x.set(clamped);
			MoveTarget move = moveMapper.getSafe(e);
			// Only a walk pushing further out is stopped: clamped from 990 down to 980 gives a
			// positive x - clamped, so a rightward move.x is zeroed while a leftward one is kept.
			if (move != null && Math.signum(move.x.get()) == Math.signum(x - clamped)) move.x.set(0f);
		}
	}
}

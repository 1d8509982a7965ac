package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.ObjectState.ObjectKind;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.ingame.EntityFactory;
import com.talvovex.slark.ingame.GameManager;

/**
 * Towers stand where they were built and face the nearest enemy, so that the skills they cast
 * (their AI sets them pending) fly that way. A tower falls like any other entity when its health
 * is gone, which GameManager counts as the attacker's win.
 */
public class TowerSystem extends EntityProcessingSystem {

	@Mapper private ComponentMapper<ObjectState>     stateMapper;
	@Mapper private ComponentMapper<RenderTransform> transformMapper;
	@Mapper private ComponentMapper<MoveTarget>      moveMapper;

	protected final GameManager gameManager;
	protected final EntityFactory entityFactory;
	protected final BattleFieldSystem battleField;

	public TowerSystem(GameManager gameManager, EntityFactory entityFactory, BattleFieldSystem battleField) {
		super(Aspect.getAspectForAll(ObjectState.class, RenderTransform.class));
		this.gameManager = gameManager;
		this.entityFactory = entityFactory;
		this.battleField = battleField;
	}

	@Override
	protected void process(Entity e) {
		ObjectState state = stateMapper.get(e);
		if (state.objectKind != ObjectKind.Tower) return;
		MoveTarget move = moveMapper.getSafe(e);
		if (move != null) move.x.set(0f);
		Entity enemy = battleField.getNearestTarget(e, state.side.getOpposite());
		if (enemy != null) {
			RenderTransform transform = transformMapper.get(e);
			transform.flipX = transformMapper.get(enemy).x.get() < transform.x.get();
		}
	}
}

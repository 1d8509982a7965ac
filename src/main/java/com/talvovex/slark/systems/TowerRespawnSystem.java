package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.EntityProcessingSystem;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.ingame.GameManager;

/**
 * Registered by the battle scenes beside TowerSystem. The defender's revive in a tower battle is
 * timed and spawned by the scene (BattleTowerScene.gameWorldUpdated, GameManager.setKeyHero),
 * so no rule of the callers is left for this system; it holds the battle's entities and does no
 * per-frame work.
 */
public class TowerRespawnSystem extends EntityProcessingSystem {

	protected final GameManager gameManager;
	protected final BattleFieldSystem battleField;

	public TowerRespawnSystem(GameManager gameManager, BattleFieldSystem battleField) {
		super(Aspect.getAspectForAll(ObjectState.class));
		this.gameManager = gameManager;
		this.battleField = battleField;
	}

	@Override
	protected void process(Entity e) {
	}

	@Override
	protected boolean checkProcessing() {
		return false;
	}
}

package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.EntityProcessingSystem;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.ingame.GameManager;

/**
 * Registered by the battle scenes for party battles. Each party hero fights under its own AI
 * controller, and GameManager takes the first live party hero as its side's key hero and ends
 * the battle when the last one falls, so no rule of the callers is left for this system; it
 * holds the battle's entities and does no per-frame work.
 */
public class PartySystem extends EntityProcessingSystem {

	protected final GameManager gameManager;
	protected final BattleFieldSystem battleField;

	public PartySystem(GameManager gameManager, BattleFieldSystem battleField) {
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

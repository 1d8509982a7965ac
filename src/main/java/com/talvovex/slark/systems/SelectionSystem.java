package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.EntityProcessingSystem;
import com.talvovex.slark.components.SelectionMarker;

/**
 * Holds the entities that carry a SelectionMarker, the marker that BattleRenderSystem draws over
 * them; the marker's type and offset are set by EntityFactory and need no per-frame work.
 */
public class SelectionSystem extends EntityProcessingSystem {

	public SelectionSystem() {
		super(Aspect.getAspectForAll(SelectionMarker.class));
	}

	@Override
	protected void process(Entity e) {
	}

	@Override
	protected boolean checkProcessing() {
		return false;
	}
}

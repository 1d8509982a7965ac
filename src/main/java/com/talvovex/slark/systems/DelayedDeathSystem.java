/*
 * Counts down each FadeDelay and deletes the entity when the delay reaches zero, unless its
 * ObjectState reports that it cannot die yet. When fade is set, the sprite is tinted white with
 * alpha delay/orgDelay, so it fades as the delay runs out.
 */
package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.graphics.Color;
import com.talvovex.slark.components.FadeDelay;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.RenderTransform;

public class DelayedDeathSystem extends EntityProcessingSystem {
	@Mapper private ComponentMapper<FadeDelay>    deathMapper;
	@Mapper private ComponentMapper<RenderTransform>       spriteMapper;
	@Mapper private ComponentMapper<ObjectState>           unitMapper;

	public DelayedDeathSystem() {
		super(Aspect.getAspectForAll(FadeDelay.class));
	}

	@Override
	protected void process(Entity e) {
		float dt = world.getDelta();

		FadeDelay death = deathMapper.get(e);

		// reduce delay
		death.delay.set(death.delay.get() - dt);
		// Clamping to 0 keeps the alpha at 0 while an entity that cannot die yet stays in the
		// world, and it rechecks canDead every frame.
		if (death.delay.get() <= 0) {
			death.delay.set(0);

			// if unit -> check can dead or not
			ObjectState unitComponent = unitMapper.getSafe(e); 
			// Entities without ObjectState are deleted as soon as the delay expires.
			boolean canDead = unitComponent == null ? true : unitComponent.state.canDead;
			if (canDead)
				e.deleteFromWorld();
		}

		if (death.fade) {
			RenderTransform sprite = spriteMapper.getSafe(e); 
			if (sprite != null) {
				// Example: orgDelay 2 and delay 0.5 give alpha 0.25; this still runs in the same
				// frame as deleteFromWorld.
				float alpha = death.delay.get() / death.orgDelay;
				// do the fade effect
				sprite.color = Color.rgba8888(1, 1, 1, alpha);
			}
		}
	}
}

package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.talvovex.slark.components.AnimationPlay;
import com.talvovex.slark.components.FadeDelay;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.components.MotionListComponent;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.ObjectState.ObjectKind;
import com.talvovex.slark.components.RenderTransform;

/**
 * Leaves a body where a unit or hero with a dead play (AnimationPlay) has died: a DeadEntity at
 * its place, raised by its z increase, that jumps by the play's jump, lasts its lastTime and then
 * goes (fading when the play says so).
 */
public class DeathSystem extends EntityProcessingSystem {

	/** Gravity of the dead jump. */
	private static final float GRAVITY = 800f;

	@Mapper private ComponentMapper<AnimationPlay>   playMapper;
	@Mapper private ComponentMapper<HealthComponent> healthMapper;
	@Mapper private ComponentMapper<ObjectState>     stateMapper;
	@Mapper private ComponentMapper<RenderTransform> transformMapper;

	public DeathSystem() {
		super(Aspect.getAspectForAll(AnimationPlay.class, HealthComponent.class, ObjectState.class,
				RenderTransform.class));
	}

	@Override
	protected void process(Entity e) {
		// bodies are left in removed()
	}

	@Override
	protected void removed(Entity e) {
		AnimationPlay play = playMapper.getSafe(e);
		HealthComponent health = healthMapper.getSafe(e);
		ObjectState state = stateMapper.getSafe(e);
		RenderTransform transform = transformMapper.getSafe(e);
		if (play == null || health == null || state == null || transform == null) return;
		if (!play.enable || health.current.get() > 0 || !state.objectKind.deadOnGround) return;

		Entity body = world.createEntity();
		RenderTransform bodyTransform = RenderTransform.create(transform);
		bodyTransform.z += play.incZIndex;
		body.addComponent(bodyTransform);
		body.addComponent(ObjectState.create(state.side, ObjectKind.DeadEntity));
		body.addComponent(FadeDelay.create(play.lastTime, play.fade));
		if (play.jump > 0) {
			// up and back down to the ground in the dead play's time
			float duration = Math.max(play.time, 2f * (float) Math.sqrt(2f * play.jump / GRAVITY));
			MotionListComponent motion = MotionListComponent.create();
			motion.add(false, 0f, GRAVITY * duration / 2f, 0f, -GRAVITY, 0f, duration, null);
			body.addComponent(motion);
		}
		body.addToWorld();
	}
}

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
import com.talvovex.slark.components.ParticleEffects;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.ShadowComponent;
import com.talvovex.slark.components.SoundPlayer;
import com.talvovex.slark.components.SpineAnimation;
import com.talvovex.slark.components.SpriteAnimation;
import com.talvovex.slark.components.VisualComponent;

/**
 * Leaves the body of a fallen key entity (a hero; GameManager lengthens its dead play): the
 * entity itself leaves the world at once, and a DeadEntity takes over its transform and visuals,
 * plays the dead play (AnimationPlay) for its time, raised by its z increase and jumping by its
 * jump, and goes after its lastTime, fading when the play says so. Only key entities keep their
 * components after deletion (EntityRecycler pools the others' at once), so others leave no body.
 */
public class DeathSystem extends EntityProcessingSystem {

	/** Gravity of the dead jump. */
	private static final float GRAVITY = 800f;

	@Mapper private ComponentMapper<AnimationPlay>   playMapper;
	@Mapper private ComponentMapper<HealthComponent> healthMapper;
	@Mapper private ComponentMapper<ObjectState>     stateMapper;
	@Mapper private ComponentMapper<RenderTransform> transformMapper;
	@Mapper private ComponentMapper<VisualComponent> visualMapper;
	@Mapper private ComponentMapper<SpriteAnimation> spriteMapper;
	@Mapper private ComponentMapper<SpineAnimation>  spineMapper;
	@Mapper private ComponentMapper<ParticleEffects> effectsMapper;
	@Mapper private ComponentMapper<SoundPlayer>     soundMapper;
	@Mapper private ComponentMapper<ShadowComponent> shadowMapper;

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
		if (EntityRecycler.isAllowPooling(e)) return;

		Entity body = world.createEntity();
		transform.z += play.incZIndex;
		body.addComponent(transform);
		VisualComponent visual = visualMapper.getSafe(e);
		if (visual != null) body.addComponent(visual);
		if (spriteMapper.getSafe(e) != null) body.addComponent(spriteMapper.get(e));
		if (spineMapper.getSafe(e) != null) body.addComponent(spineMapper.get(e));
		if (effectsMapper.getSafe(e) != null) body.addComponent(effectsMapper.get(e));
		if (soundMapper.getSafe(e) != null) body.addComponent(soundMapper.get(e));
		if (shadowMapper.getSafe(e) != null) body.addComponent(shadowMapper.get(e));
		body.addComponent(ObjectState.create(state.side, ObjectKind.DeadEntity));
		body.addComponent(FadeDelay.create(play.lastTime, play.fade));
		if (play.jump > 0) {
			// up by jump and back down to the ground
			float duration = 2f * (float) Math.sqrt(2f * play.jump / GRAVITY);
			MotionListComponent motion = MotionListComponent.create();
			motion.add(false, 0f, GRAVITY * duration / 2f, 0f, -GRAVITY, 0f, duration, null);
			body.addComponent(motion);
		}
		if (visual != null && play.play != null && visual.havePlay(play.play)) {
			visual.play(play.play, play.time);
		}
		body.addToWorld();
	}
}

/*
 * Each frame the system waits for a pending skill index, a cleared SkillUsage and a state that can
 * attack. It then moves the skill from SkillCaster into SkillUsage and sets Attacking for
 * attackTime. EnvironmentSystem reads the same attackTime to time the skill's release, so the two
 * stay in step. AttributeChanges and MotionListComponent are added when a presenter needs them,
 * and a move forward takes the first share of the attack before the presenter's own play.
 */
package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.components.AttributeChanges;
import com.talvovex.slark.components.CommandQueue;
import com.talvovex.slark.components.MotionListComponent;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.ObjectState.UnitState;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.SkillCaster;
import com.talvovex.slark.components.SkillUsage;
import com.talvovex.slark.components.VisualComponent;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.entitycommands.AnimationCommand;
import com.talvovex.slark.entitycommands.EntityCommand;
import com.talvovex.slark.entitycommands.FadeColorCommand;
import com.talvovex.slark.entitycommands.ForceCommand;
import com.talvovex.slark.entitycommands.TransformCommand;
import com.talvovex.slark.ingame.StatCalculator;

/**
 * Starts the skill that a caster (hero, tower, shooter) has pending once it is free to attack:
 * the caster stops, turns Attacking for the presenter's attack time and plays its presenter (its
 * play, a move forward, a shake, a back colour, timed attribute changes); the skill is handed to
 * SkillUsage, from which EnvironmentSystem brings it into the battle.
 */
public class HeroSystem extends EntityProcessingSystem {

	/** Shortest attack, so that an Attacking state always runs out. */
	static final float MIN_ATTACK_TIME = 0.02f;

	@Mapper private ComponentMapper<SkillCaster>     casterMapper;
	@Mapper private ComponentMapper<SkillUsage>      usageMapper;
	@Mapper private ComponentMapper<ObjectState>     stateMapper;
	@Mapper private ComponentMapper<MoveTarget>      moveMapper;
	@Mapper private ComponentMapper<VisualComponent> visualMapper;
	@Mapper private ComponentMapper<RenderTransform> transformMapper;
	@Mapper private ComponentMapper<CommandQueue>    queueMapper;
	@Mapper private ComponentMapper<MotionListComponent> motionMapper;
	@Mapper private ComponentMapper<AttributeChanges> changesMapper;

	public HeroSystem() {
		super(Aspect.getAspectForAll(SkillCaster.class, SkillUsage.class, ObjectState.class));
	}

	/** Seconds the caster attacks with the skill, faster by the usage's attack speed percent. */
	static float attackTime(SkillUsage usage, DynamicIndex.Skill skill) {
		DynamicIndex.Skill2.SkillPresenter presenter = skill.details.heroPresenter;
		float time = presenter == null || presenter.attackSpeed == null ? 0f
				: StatCalculator.toWorldAttackSpeed(presenter.attackSpeed.get());
		if (Float.isInfinite(time)) time = 0f;
		// Bonus percent divides the time: a base of 1 s with +25 gives 0.8 s. The percent is
		// floored at -90, so the divisor is at least 0.1 and a slowdown is at most tenfold (-95
		// gives 10 s).
		time /= 1f + Math.max(-0.9f, usage.additionalSkillAttackSpeed.get() / 100f);
		return Math.max(MIN_ATTACK_TIME, time);
	}

	@Override
	protected void process(Entity e) {
		SkillCaster caster = casterMapper.get(e);
		SkillUsage usage = usageMapper.get(e);
		ObjectState state = stateMapper.get(e);
		// The pending skill waits while EnvironmentSystem has not yet cleared the previous usage,
		// so skills never overlap.
		if (!caster.isPending() || usage.skillData != null || !state.state.canAttack) return;

		DynamicIndex.Skill skill = caster.skills[caster.pendingAttackIndex.get()];
		// Clearing pending lets CooldownSystem queue the next skill, since it skips casters that
		// are still pending.
		caster.clearPending();
		usage.setup(skill, null);
		float time = attackTime(usage, skill);
		// BuffSystem runs this duration down and returns the caster to Normal.
		state.setState(UnitState.Attacking, time, false);

		MoveTarget move = moveMapper.getSafe(e);
		if (move != null) move.x.set(0f);
		DynamicIndex.Skill2.SkillPresenter presenter = skill.details.heroPresenter;
		if (presenter != null) present(e, presenter, time);
	}

	private void play(Entity e, String play, float time) {
		VisualComponent visual = visualMapper.getSafe(e);
		if (visual != null && play != null && visual.havePlay(play)) visual.play(play, time);
	}

	private void present(Entity e, DynamicIndex.Skill2.SkillPresenter presenter, float time) {
		CommandQueue queue = queueMapper.getSafe(e);
		// Shakes and back colours travel only through a CommandQueue; a caster without one gets
		// neither.
		if (queue != null && presenter.shakeSub != null) {
			queue.add(ForceCommand.create(presenter.shakeSub.force, presenter.shakeSub.duration));
		}
		if (queue != null && presenter.backColorSub != null) {
			DynamicIndex.Skill2.SkillPresenter.BackColorPresenter color = presenter.backColorSub;
			queue.add(FadeColorCommand.create(color.r, color.g, color.b, color.duration,
					color.transitionInRatio, color.transitionOutRatio));
		}
		if (presenter.attributesSub != null && presenter.attributesSub.length > 0) {
			AttributeChanges changes = changesMapper.getSafe(e);
			if (changes == null) {
				changes = AttributeChanges.create();
				e.addComponent(changes);
				// changedInWorld is needed after adding a component so that systems recheck the
				// entity against their aspects.
				e.changedInWorld();
			}
			for (DynamicIndex.Skill2.SkillPresenter.AttributePresenter a : presenter.attributesSub) {
				changes.addChange(a.attributeName, a.multiple, a.amount, a.duration, a.count);
			}
		}
		DynamicIndex.Skill2.SkillPresenter.MoveForwardPresenter forward = presenter.moveForward;
		RenderTransform transform = transformMapper.getSafe(e);
		// Without a move forward, or with a zero share, the presenter's play covers the whole
		// attack.
		if (forward == null || transform == null || forward.durationRatio <= 0) {
			play(e, presenter.play, time);
		} else {
			// the caster runs (and jumps) forward for its share of the attack
			float duration = time * forward.durationRatio;
			MotionListComponent motion = motionMapper.getSafe(e);
			if (motion == null) {
				motion = MotionListComponent.create();
				e.addComponent(motion);
				e.changedInWorld();
			}
			Array<EntityCommand> landing = null;
			if (forward.jump > 0) {
				// lands back on the ground it took off from
				landing = new Array<EntityCommand>(1);
				// The landing command holds the y read here, before the motion starts.
				landing.add(TransformCommand.create(null, transform.y.get(), null));
			}
			// A start speed of 4·jump/duration and a pull of -8·jump/duration² raise the caster to
			// jump at half the duration and back to the take-off height at its end; jump 50 over
			// 0.5 s gives 400 and -1600.
			motion.add(true, transform.getFlipX(forward.amount) / duration, 4f * forward.jump / duration,
					0f, -8f * forward.jump / (duration * duration), 0f, duration, landing);
			play(e, forward.play, duration);
			// then the attack's own play
			if (queue != null && presenter.play != null && duration < time) {
				queue.add(AnimationCommand.create(presenter.play, time - duration).delay(duration));
			}
		}
	}
}

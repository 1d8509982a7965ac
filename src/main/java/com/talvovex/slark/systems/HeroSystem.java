package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.ObjectState.UnitState;
import com.talvovex.slark.components.SkillCaster;
import com.talvovex.slark.components.SkillUsage;
import com.talvovex.slark.components.VisualComponent;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.StatCalculator;

/**
 * Starts the skill that a caster (hero, tower, shooter) has pending once it is free to attack:
 * the caster stops, turns Attacking for the presenter's attack time and plays its presenter; the
 * skill is handed to SkillUsage, from which EnvironmentSystem brings it into the battle.
 */
public class HeroSystem extends EntityProcessingSystem {

	/** Shortest attack, so that an Attacking state always runs out. */
	static final float MIN_ATTACK_TIME = 0.02f;

	@Mapper private ComponentMapper<SkillCaster>     casterMapper;
	@Mapper private ComponentMapper<SkillUsage>      usageMapper;
	@Mapper private ComponentMapper<ObjectState>     stateMapper;
	@Mapper private ComponentMapper<MoveTarget>      moveMapper;
	@Mapper private ComponentMapper<VisualComponent> visualMapper;

	public HeroSystem() {
		super(Aspect.getAspectForAll(SkillCaster.class, SkillUsage.class, ObjectState.class));
	}

	/** Seconds the caster attacks with the skill, faster by the usage's attack speed percent. */
	static float attackTime(SkillUsage usage, DynamicIndex.Skill skill) {
		DynamicIndex.Skill2.SkillPresenter presenter = skill.details.heroPresenter;
		float time = presenter == null || presenter.attackSpeed == null ? 0f
				: StatCalculator.toWorldAttackSpeed(presenter.attackSpeed.get());
		if (Float.isInfinite(time)) time = 0f;
		time /= 1f + Math.max(-0.9f, usage.additionalSkillAttackSpeed.get() / 100f);
		return Math.max(MIN_ATTACK_TIME, time);
	}

	@Override
	protected void process(Entity e) {
		SkillCaster caster = casterMapper.get(e);
		SkillUsage usage = usageMapper.get(e);
		ObjectState state = stateMapper.get(e);
		if (!caster.isPending() || usage.skillData != null || !state.state.canAttack) return;

		DynamicIndex.Skill skill = caster.skills[caster.pendingAttackIndex.get()];
		caster.clearPending();
		usage.setup(skill, null);
		float time = attackTime(usage, skill);
		state.setState(UnitState.Attacking, time, false);

		MoveTarget move = moveMapper.getSafe(e);
		if (move != null) move.x.set(0f);
		VisualComponent visual = visualMapper.getSafe(e);
		DynamicIndex.Skill2.SkillPresenter presenter = skill.details.heroPresenter;
		if (visual != null && presenter != null && presenter.play != null && visual.havePlay(presenter.play)) {
			visual.play(presenter.play, time);
		}
	}
}

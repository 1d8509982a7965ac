/*
 * Each frame an entity takes one of two paths: with a SkillAttackState it is a shooter stepped
 * through its phases, otherwise its SkillUsage is released once the attack timing allows. Both
 * paths create the skill through createSkill and then clear the usage, and HeroSystem starts no
 * new skill while the usage still holds one. Shooters take the usage's side and pass no armor,
 * while casters take their ObjectState side and their armor.
 */
package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.talvovex.slark.components.ArmorComponent;
import com.talvovex.slark.components.CommandQueue;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.ObjectState.UnitState;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.SkillAttackState;
import com.talvovex.slark.components.SkillUsage;
import com.talvovex.slark.components.VisualComponent;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.EntityFactory;
import com.talvovex.slark.ingame.GameManager;
import com.talvovex.slark.ingame.ScrollingBackground;

/**
 * Brings the skills that casters use into the battle: once the caster's attack has reached the
 * presenter's pending ratio (or the attack was cut short), the skill entity is made by the
 * EntityFactory from the caster's SkillUsage and the usage's afterDone command is queued.
 * A portable skill shooter (SkillAttackState) goes through its phases the same way: it enters,
 * presents and shoots its skill, exits and goes.
 * Shakes and back colours of the skills reach the background through EntityCommandSystem.
 */
public class EnvironmentSystem extends EntityProcessingSystem {

	@Mapper private ComponentMapper<SkillUsage>      usageMapper;
	@Mapper private ComponentMapper<ObjectState>     stateMapper;
	@Mapper private ComponentMapper<RenderTransform> transformMapper;
	@Mapper private ComponentMapper<ArmorComponent>  armorMapper;
	@Mapper private ComponentMapper<CommandQueue>    queueMapper;
	@Mapper private ComponentMapper<SkillAttackState> shooterMapper;
	@Mapper private ComponentMapper<VisualComponent> visualMapper;

	protected final GameManager gameManager;
	protected final ScrollingBackground environment;
	final EntityFactory entityFactory;
	protected final BattleFieldSystem battleField;

	public EnvironmentSystem(GameManager gameManager, ScrollingBackground environment,
			EntityFactory entityFactory, BattleFieldSystem battleField) {
		// Entities need SkillUsage and RenderTransform plus at least one of ObjectState or
		// SkillAttackState; the caster path reads ObjectState, so an entity with only
		// SkillAttackState must go through processShooter.
		super(Aspect.getAspectForAll(SkillUsage.class, RenderTransform.class)
				.one(ObjectState.class, SkillAttackState.class));
		this.gameManager = gameManager;
		this.environment = environment;
		this.entityFactory = entityFactory;
		this.battleField = battleField;
	}

	@Override
	protected void process(Entity e) {
		SkillAttackState shooter = shooterMapper.getSafe(e);
		if (shooter != null) {
			processShooter(e, shooter);
			return;
		}
		SkillUsage usage = usageMapper.get(e);
		DynamicIndex.Skill skill = usage.skillData;
		if (skill == null) return;
		ObjectState state = stateMapper.get(e);
		DynamicIndex.Skill2.SkillPresenter presenter = skill.details.heroPresenter;
		float pendingRatio = presenter != null ? presenter.pendingRatio : 0f;
		float time = HeroSystem.attackTime(usage, skill);
		// The skill waits until the pending share of the attack has passed: with time 1 s and
		// pendingRatio 0.4 it returns while stateDuration is above 0.6, so it comes out 0.4 s in.
		// If the caster is no longer Attacking, for example after a stun, the skill comes out at
		// once.
		if (state.state == UnitState.Attacking && state.stateDuration > time * (1f - pendingRatio)) return;

		Entity skillEntity = entityFactory.createSkill(skill, state.side, e, transformMapper.get(e),
				armorMapper.getSafe(e), usage.includeEquipments, usage.overrideSkillLevelIndex,
				usage.boostDamage.get(), usage.equipments);
		skillEntity.addToWorld();
		if (usage.afterDone != null) {
			// Without a CommandQueue the afterDone command is handed back to its pool instead of
			// being run.
			CommandQueue queue = queueMapper.getSafe(e);
			if (queue != null) queue.add(usage.afterDone);
			else usage.afterDone.freeToPool();
		}
		// Clearing the usage ends this skill here; HeroSystem checks usage.skillData before
		// starting the next one.
		usage.clear();
	}

	/**
	 * Phases are stored as ints in shooter.phase; any value other than enter or present is handled
	 * as the exit phase.
	 */
	private static final int PHASE_ENTER = 0, PHASE_PRESENT = 1, PHASE_EXIT = 2;

	private void play(Entity e, String play, float time) {
		VisualComponent visual = visualMapper.getSafe(e);
		if (visual != null && play != null && visual.havePlay(play)) visual.play(play, time);
	}

	private void processShooter(Entity e, SkillAttackState shooter) {
		DynamicIndex.PortableSkill.ShooterTransition enter = shooter.shooterData.enter;
		DynamicIndex.PortableSkill.ShooterTransition exit = shooter.shooterData.exit;
		DynamicIndex.Skill2.SkillPresenter presenter = shooter.skillData.details.heroPresenter;
		// An infinite present time counts as 0, so the shooter fires on its first present frame
		// and can leave the present phase in that same frame.
		float present = Float.isInfinite(shooter.calculatedPresentDuration) ? 0f : shooter.calculatedPresentDuration;
		// The enter play starts only on the first frame, before time is advanced.
		if (shooter.time == 0 && shooter.phase == PHASE_ENTER && enter != null) {
			play(e, enter.play, enter.duration);
		}
		shooter.time += world.getDelta();
		switch (shooter.phase) {
			case PHASE_ENTER:
				if (enter == null || shooter.time >= enter.duration) {
					shooter.phase = PHASE_PRESENT;
					shooter.time = 0;
					// The present phase fires only while the usage holds skill data, so the data
					// is handed over here as the phase starts.
					usageMapper.get(e).skillData = shooter.skillData;
					if (presenter != null) play(e, presenter.play, present);
				}
				break;
			case PHASE_PRESENT:
				SkillUsage usage = usageMapper.get(e);
				float pendingRatio = presenter != null ? presenter.pendingRatio : 0f;
				// Fires once time reaches present * pendingRatio; with present 2 s and ratio 0.25
				// the skill comes out 0.5 s into the phase.
				if (usage.skillData != null && shooter.time >= present * pendingRatio) {
					entityFactory.createSkill(shooter.skillData, usage.side, e, transformMapper.get(e),
							null, usage.includeEquipments, usage.overrideSkillLevelIndex,
							usage.boostDamage.get(), usage.equipments).addToWorld();
					usage.clear();
				}
				// Exit waits both for the shot and for the full present time, so a shot that has
				// not fired keeps the shooter presenting.
				if (usage.skillData == null && shooter.time >= present) {
					shooter.phase = PHASE_EXIT;
					shooter.time = 0;
					if (exit != null) play(e, exit.play, exit.duration);
				}
				break;
			default:
				// With no exit transition the shooter leaves the world on the first exit frame.
				if (exit == null || shooter.time >= exit.duration) e.deleteFromWorld();
				break;
		}
	}
}

package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.SkillCaster;
import com.talvovex.slark.components.SkillDelay;
import com.talvovex.slark.ingame.GameManager;

/**
 * Counts down the SkillDelay of skill shooters; when it has run out and a target (an enemy, or
 * an ally when the shooter does not target enemies) stands within its range, the shooter's skill
 * is made pending and the delay starts over.
 */
public class CooldownSystem extends EntityProcessingSystem {

	@Mapper private ComponentMapper<SkillDelay>      delayMapper;
	@Mapper private ComponentMapper<SkillCaster>     casterMapper;
	@Mapper private ComponentMapper<ObjectState>     stateMapper;
	@Mapper private ComponentMapper<RenderTransform> transformMapper;

	protected final GameManager gameManager;
	private BattleFieldSystem battleField;

	public CooldownSystem(GameManager gameManager) {
		super(Aspect.getAspectForAll(SkillDelay.class, SkillCaster.class, ObjectState.class,
				RenderTransform.class));
		this.gameManager = gameManager;
	}

	@Override
	protected void initialize() {
		battleField = world.getSystem(BattleFieldSystem.class);
	}

	@Override
	protected void process(Entity e) {
		SkillDelay delay = delayMapper.get(e);
		if (delay.currentDelayTime > 0) {
			delay.currentDelayTime -= world.getDelta();
			return;
		}
		SkillCaster caster = casterMapper.get(e);
		ObjectState state = stateMapper.get(e);
		if (caster.isPending() || !state.state.canAttack || battleField == null) return;
		Entity target = battleField.getNearestTarget(e,
				delay.targetEnemy ? state.side.getOpposite() : state.side);
		if (target == null) return;
		float distance = Math.abs(transformMapper.get(target).x.get() - transformMapper.get(e).x.get());
		if (distance <= delay.range.get()) {
			caster.setPending(delay.skillIndex);
			delay.currentDelayTime = delay.delayTime;
		}
	}
}

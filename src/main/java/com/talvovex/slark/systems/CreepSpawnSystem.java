package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.talvovex.slark.components.ArmorComponent;
import com.talvovex.slark.components.AttackData;
import com.talvovex.slark.components.CommandQueue;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.components.HitBox;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.ObjectState.UnitState;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.entitycommands.ComponentChangeCommand;
import com.talvovex.slark.ingame.StatCalculator;
import com.talvovex.slark.ingame.model.Side;

import java.util.Random;

/**
 * Runs the spawned creeps (units with AttackData): each one picks the nearest enemy it can see,
 * walks up to it (or on towards the enemy's side when there is none), and once in range attacks
 * every attack delay. A melee hit lands after attackTime * attackPendingRatio; a unit with ammo
 * shoots it instead.
 */
public class CreepSpawnSystem extends EntityProcessingSystem {

	@Mapper private ComponentMapper<AttackData>      attackMapper;
	@Mapper private ComponentMapper<ObjectState>     stateMapper;
	@Mapper private ComponentMapper<RenderTransform> transformMapper;
	@Mapper private ComponentMapper<MoveTarget>      moveMapper;
	@Mapper private ComponentMapper<HitBox>          hitBoxMapper;
	@Mapper private ComponentMapper<HealthComponent> healthMapper;
	@Mapper private ComponentMapper<CommandQueue>    queueMapper;
	@Mapper private ComponentMapper<ArmorComponent>  armorMapper;

	/** Same seed on every peer, so critical hits stay in step in online battles. */
	private final Random random = new Random(2L);
	private BattleFieldSystem battleField;
	private EnvironmentSystem environment;

	public CreepSpawnSystem() {
		super(Aspect.getAspectForAll(AttackData.class, ObjectState.class, RenderTransform.class,
				MoveTarget.class));
	}

	@Override
	protected void initialize() {
		battleField = world.getSystem(BattleFieldSystem.class);
		environment = world.getSystem(EnvironmentSystem.class);
	}

	@Override
	protected void process(Entity e) {
		float dt = world.getDelta();
		AttackData attack = attackMapper.get(e);
		ObjectState state = stateMapper.get(e);
		RenderTransform transform = transformMapper.get(e);
		MoveTarget move = moveMapper.get(e);

		attack.decreaseCurrentDelayTime(dt);
		if (!state.state.canAttack) return;

		Entity target = attack.getValidTarget();
		if (target == null || !stateMapper.get(target).state.canBeSeen) {
			target = battleField != null ? battleField.getNearestTarget(e, state.side.getOpposite()) : null;
			attack.setTarget(target);
		}
		if (target == null) {
			// nobody to fight yet: march on the enemy's side
			move.x.set((state.side == Side.Left ? 1 : -1) * move.moveSpeed.get());
			return;
		}

		RenderTransform targetTransform = transformMapper.get(target);
		float dx = targetTransform.x.get() - transform.x.get();
		if (distance(e, target, dx) > attack.range) {
			move.x.set(Math.signum(dx) * move.moveSpeed.get());
			return;
		}

		move.x.set(0f);
		transform.flipX = dx < 0;
		if (attack.currentDelayTime > 0) return;

		attack.resetCurrentDelayTime();
		float attackTime = Float.isInfinite(attack.attackTime) ? 0f : attack.attackTime;
		state.setState(UnitState.Attacking, attackTime, false);
		ArmorComponent armor = armorMapper.getSafe(e);
		if (attack.ammo != null && environment != null) {
			environment.entityFactory.createUnitAmmo(attack.ammo, state.side, e, transform, armor,
					attack, transform.x.get(), transform.y.get()).addToWorld();
		} else {
			int amount = StatCalculator.calculateCritical(attack.damage, attack.criticalChance, random);
			HealthComponent.Damage change = HealthComponent.Damage.create(amount, amount != attack.damage,
					e, state.side, armor != null ? armor.kind : null);
			CommandQueue queue = queueMapper.getSafe(e);
			if (queue != null) {
				queue.add(ComponentChangeCommand.create(target, change).delay(attackTime * attack.attackPendingRatio));
			} else {
				healthMapper.get(target).addChange(change);
			}
		}
	}

	/** Gap in x between the two hit boxes, 0 when they touch. */
	private float distance(Entity e, Entity target, float dx) {
		HitBox a = hitBoxMapper.getSafe(e);
		HitBox b = hitBoxMapper.getSafe(target);
		float reach = (a != null ? a.halfWidth : 0f) + (b != null ? b.halfWidth : 0f);
		return Math.max(0f, Math.abs(dx) - reach);
	}
}

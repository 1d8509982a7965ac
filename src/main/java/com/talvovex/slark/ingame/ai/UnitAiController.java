/*
 * Runs a unit's behaviour as a stack of states in a StackFsm, with this controller acting as the
 * factory that builds each state. Every state is a public inner class created reflectively through
 * the constructor that takes the enclosing controller. A state receives its arguments through
 * in(...), works on the owner's transform, velocity, state and skill components in update(dt), and
 * leaves with popState(). The constructor seeds the stack from the AiType, and the higher-level
 * AttackInRangeState and SkillAttackState push smaller states to move, chase or cast. Nothing
 * updates while the owner or the fixed target entity is inactive.
 */
package com.talvovex.slark.ingame.ai;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.World;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.SkillCaster;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.systems.BattleFieldSystem;

public class UnitAiController implements AiController, StackFsm.StateFactory {

	private final AiType aiType;
	private final EncryptedInteger spawnDelay;
	private final DynamicIndex.Hero unitInfo;
	private final DynamicIndex.Hero2 unitDetails;
	private final Entity owner;
	private final Side side;
	private final BattleFieldSystem targetFinder;
	/**
	 * The opponent fixed at construction; lookAtOpponent and the visibility check in
	 * CastSkillState use it, while the attack states look up their own nearest targets.
	 */
	private final Entity target;
	private final World world;

	private ComponentMapper<RenderTransform> positionMapper;
	private ComponentMapper<MoveTarget> velocityMapper;
	private ComponentMapper<ObjectState> stateMapper;
	private ComponentMapper<SkillCaster> skillMapper;

	private StackFsm fsm;

	private abstract class BaseState extends StackFsm.State {

		@Override
		protected StackFsm.State clone() {
			try {
				// Same reflective construction as createState, so a subclass needs a public
				// no-argument constructor to be cloned this way.
				return getClass().getConstructor(
						new Class[] { UnitAiController.class }).newInstance(
						new Object[] { UnitAiController.this });
			} catch (Exception e) {
				throw new RuntimeException(TextFormat.append(
						"Can not clone state ", getClass(),
						". Please override the clone method of this class.", e));
			}
		}

	}

	public class IdleState extends BaseState {

		public IdleState() {

		}

		@Override
		public void update(float dt) {
			// Idle only turns the unit towards the opponent and never pops itself.
			lookAtOpponent();
		}

	}

	public class MoveToXState extends BaseState {

		private final EncryptedFloat targetX = new EncryptedFloat(0f);

		public MoveToXState() {

		}

		@Override
		public void in(Object... args) {
			// The argument must be a Float; a boxed Integer here would throw ClassCastException.
			Float targetX = (Float) args[0];
			this.targetX.set(targetX);
		}

		@Override
		public void update(float dt) {
			ObjectState objectState = stateMapper.get(owner);
			// While movement is blocked the velocity is left as it is and the state waits.
			if (!objectState.state.canMove)
				return;

			RenderTransform position = positionMapper.get(owner);
			MoveTarget velocity = velocityMapper.get(owner);

			// Arrival tolerance is a tenth of a second of travel, e.g. 5 units at a move speed of
			// 50, so a small overshoot still counts as arrival.
			if (Math.abs(position.x.get() - targetX.get()) <= velocity.moveSpeed
					.get() * 0.1f) {
				velocity.x.set(0f);
				popState();
			} else {
				velocity.x.set(velocity.moveSpeed.get()
						* (targetX.get() > position.x.get() ? 1f : -1f));
			}
		}

	}

	public class CastSkillState extends BaseState {

		private final EncryptedIntModelBenchmark skillIndex = new EncryptedIntModelBenchmark(
				0);
		private boolean requireVisible;
		private boolean started;

		public CastSkillState() {

		}

		@Override
		public void in(Object... args) {
			Integer skillIndex = (Integer) args[0];
			this.skillIndex.set(skillIndex);
			// args[1] is optional; without it the skill is cast whether or not the target can be
			// seen.
			this.requireVisible = (Boolean) (args.length >= 2 ? args[1]
					: Boolean.FALSE);

			started = false;

			SkillCaster skills = skillMapper.get(owner);
			ObjectState ownerState = stateMapper.get(owner);

			// Returning here leaves started false, so the first update pops the state without
			// casting.
			if (!ownerState.state.canAttack) {
				return;
			}

			// Visibility is checked on the controller's fixed target, not on any entity a chase
			// state was following.
			if (requireVisible && !stateMapper.get(target).state.canBeSeen) {
				return;
			}

			skills.setPending(this.skillIndex.get());
			started = true;

		}

		@Override
		public void update(float dt) {
			if (!started)
				popState();
			else {
				SkillCaster skills = skillMapper.get(owner);
				// Stays on the stack until the SkillCaster no longer reports the skill as pending.
				if (!skills.isPending())
					popState();
			}
		}

	}

	public class MoveForTimeState extends BaseState {

		private final EncryptedIntModelBenchmark direction = new EncryptedIntModelBenchmark(
				0);
		private final EncryptedFloat duration = new EncryptedFloat(0f);
		private final EncryptedFloat elapsed = new EncryptedFloat(0f);

		public MoveForTimeState() {

		}

		@Override
		public void in(Object... args) {
			// Direction is used as 1 or -1 and multiplies the move speed.
			Integer direction = (Integer) args[0];
			this.direction.set(direction);
			Float duration = (Float) args[1];
			this.duration.set(duration);
			elapsed.set(0f);
		}

		@Override
		public void update(float dt) {
			ObjectState objectState = stateMapper.get(owner);
			if (!objectState.state.canMove)
				return;

			// Velocity is set on the first update that is allowed to move; elapsed is still zero
			// then because blocked updates return before it grows.
			if (elapsed.get() == 0f) {
				MoveTarget velocity = velocityMapper.get(owner);
				velocity.x.set(velocity.moveSpeed.get() * direction.get());
			}

			// Elapsed only grows on movement-allowed updates, so with a duration of 1 and dt of
			// 1/60 the state pops after about 60 such updates and zeroes the velocity.
			elapsed.set(elapsed.get() + dt);
			if (elapsed.get() >= duration.get()) {
				velocityMapper.get(owner).x.set(0f);
				popState();
			}
		}

	}

	public class AttackInRangeState extends BaseState {

		private EncryptedIntModelBenchmark range;
		private final EncryptedIntModelBenchmark skillIndex = new EncryptedIntModelBenchmark(
				0);
		private final EncryptedFloat interval = new EncryptedFloat(0f);
		private final EncryptedFloat timer = new EncryptedFloat(0f);

		public AttackInRangeState() {

		}

		@Override
		public void in(Object... args) {
			Integer skillIndex = (Integer) args[0];
			this.skillIndex.set(skillIndex);
			Float interval = (Float) args[1];
			this.interval.set(interval);

			// Range is the chosen skill's suggested range from the unit's own data, so the index
			// must be valid for unitDetails.skills.
			range = unitDetails.skills[this.skillIndex.get()].details.suggestRange;
			this.timer.set(0f);
		}

		@Override
		public void update(float dt) {
			lookAtOpponent();

			RenderTransform position = positionMapper.get(owner);

			// The timer starts at zero, so the first update already looks for a target.
			this.timer.set(this.timer.get() - dt);

			if (this.timer.get() <= 0f) {
				// Shadows the controller's target field: this is the nearest opposing entity
				// reported by the battlefield system.
				Entity target = targetFinder.getNearestTarget(owner,
						side.getOpposite());
				boolean inRange = false;
				RenderTransform targetPosition = null;
				if (target != null) {
					targetPosition = positionMapper.get(target);
					// A target exactly at the range distance counts as in range.
					inRange = Math.abs(targetPosition.x.get() - position.x
							.get()) <= range.get();
				}

				if (inRange) {
					position.flipX = (targetPosition.x.get() < position.x
							.get());

					// The pushed CastSkillState does the casting; the timer then holds off the
					// next attempt for one interval.
					pushState(CastSkillState.class, skillIndex.get());
					timer.set(interval.get());
				} else {
					// Out of range, the timer stays at zero so the search repeats on the next
					// update.
					timer.set(0f);
				}
			}

		}

	}

	public class ChaseTargetState extends BaseState {

		private Entity target;
		private EncryptedIntModelBenchmark range;

		public ChaseTargetState() {

		}

		@Override
		public void in(Object... args) {
			this.target = (Entity) args[0];
			// The range is held as the object passed in, and range.get() is read on every update.
			this.range = (EncryptedIntModelBenchmark) args[1];
		}

		@Override
		public void update(float dt) {
			ObjectState ownerState = stateMapper.get(owner);
			if (!ownerState.state.canMove)
				return;

			// getSafe tolerates an entity without ObjectState, which counts as a lost target and
			// pops the state.
			ObjectState targetState = stateMapper.getSafe(target);
			if (!target.isActive() || targetState == null
					|| !targetState.state.canBeSeen) {
				popState();
				return;
			}

			RenderTransform position = positionMapper.get(owner);
			RenderTransform targetPosition = positionMapper.get(target);

			position.flipX = (targetPosition.x.get() < position.x.get());

			// A visible target that cannot be attacked keeps the unit facing it, leaves its
			// velocity unchanged and keeps the state waiting.
			if (!targetState.state.canBeAttacked)
				return;

			boolean inRange = Math.abs(targetPosition.x.get() - position.x
					.get()) <= range.get();

			MoveTarget velocity = velocityMapper.get(owner);
			if (!inRange) {
				// Moves at full speed towards the target each update until within range, then
				// stops and pops.
				velocity.x.set(velocity.moveSpeed.get()
						* ((targetPosition.x.get() > position.x.get()) ? 1f
								: -1f));
			} else {
				velocity.x.set(0f);
				popState();
			}
		}

	}

	public class SkillAttackState extends BaseState {

		private EncryptedIntModelBenchmark range;
		private final EncryptedIntModelBenchmark skillIndex = new EncryptedIntModelBenchmark(
				0);
		private final EncryptedFloat interval = new EncryptedFloat(0f);
		private final EncryptedFloat timer = new EncryptedFloat(0f);
		private final EncryptedFloat startX = new EncryptedFloat(0f);

		public SkillAttackState() {

		}

		@Override
		public void in(Object... args) {
			Integer skillIndex = (Integer) args[0];
			this.skillIndex.set(skillIndex);
			Float interval = (Float) args[1];
			this.interval.set(interval);

			range = unitDetails.skills[this.skillIndex.get()].details.suggestRange;
			this.timer.set(0f);

			// The entry position is remembered as the place to return to whenever this side is not
			// ahead.
			this.startX.set(positionMapper.get(owner).x.get());
		}

		@Override
		public void update(float dt) {
			lookAtOpponent();

			RenderTransform position = positionMapper.get(owner);

			this.timer.set(this.timer.get() - dt);

			if (this.timer.get() <= 0f) {
				// Engages only while this side has more units than the opposite one, by the
				// battlefield system's counts.
				if (targetFinder.getCountOf(side) > targetFinder
						.getCountOf(side.getOpposite())) {
					Entity target = targetFinder.getNearestTarget(owner,
							side.getOpposite());
					if (target != null) {
						// With the last push on top, the unit chases the target into range, casts
						// only if the fixed target is visible, then moves for one second. flipX,
						// set just before by lookAtOpponent, is true when the opponent has a lower
						// x, which gives +1 and a move away from it.
						pushState(MoveForTimeState.class,
								(position.flipX ? 1 : -1), 1f);
						pushState(CastSkillState.class, skillIndex.get(), true);
						pushState(ChaseTargetState.class, target, range);
					}

				} else {
					// Move back to the start location
					pushState(MoveToXState.class, startX.get());
				}

				// The interval restarts in both branches, even when no target was found.
				timer.set(interval.get());
			}

		}

	}

	/**
	 * The attack interval for both attacking types is 5 minus spawnDelay, e.g. a spawnDelay of 2
	 * gives 3 seconds. A type without a case pushes nothing.
	 */
	public UnitAiController(AiType aiType, int spawnDelay, DynamicIndex.Hero unitInfo,
			Entity owner, Side side, BattleFieldSystem targetFinder,
			Entity target) {
		this.aiType = aiType;
		this.spawnDelay = new EncryptedInteger(spawnDelay);
		this.unitInfo = unitInfo;
		this.unitDetails = unitInfo.details();
		this.owner = owner;
		this.side = side;
		this.targetFinder = targetFinder;
		this.target = target;
		this.world = owner.getWorld();

		this.positionMapper = world.getMapper(RenderTransform.class);
		this.velocityMapper = world.getMapper(MoveTarget.class);
		this.stateMapper = world.getMapper(ObjectState.class);
		this.skillMapper = world.getMapper(SkillCaster.class);

		// Each case below pushes a walk in the side's forward direction last (+1 for Left, -1
		// otherwise). With the last push on top, the unit first walks for 1 second, or 5 seconds
		// for Test0, before the state beneath it runs.
		this.fsm = new StackFsm(this);

		// Append AI
		switch (aiType) {

		case None:
			fsm.pushState(IdleState.class);
			fsm.pushState(MoveForTimeState.class, side == Side.Left ? 1 : -1,
					1f);
			break;

		case Simple:
			fsm.pushState(AttackInRangeState.class, 0, 5f - this.spawnDelay
					.get());
			fsm.pushState(MoveForTimeState.class, side == Side.Left ? 1 : -1,
					1f);
			break;

		case Test0:
			fsm.pushState(SkillAttackState.class, 0, 5f - this.spawnDelay
					.get());
			fsm.pushState(MoveForTimeState.class, side == Side.Left ? 1 : -1,
					5f);
			break;

		default:
			break;

		}
	}

	/**
	 * Works only for public inner state classes with a public no-argument constructor, since an
	 * inner class's compiled constructor takes the enclosing instance as its one parameter; any
	 * other class ends in a RuntimeException wrapping the reflection error.
	 */
	@Override
	public StackFsm.State createState(Class<? extends StackFsm.State> stateClass) {
		try {
			return stateClass.getConstructor(
					new Class[] { UnitAiController.class }).newInstance(
					new Object[] { this });
		} catch (Exception e) {
			throw new RuntimeException(TextFormat.append(
					"Can not create state by state class ",
					stateClass.getName()), e);
		}
	}

	protected void lookAtOpponent() {
		// Expects the fixed target to have an ObjectState; while it cannot be seen the facing is
		// left unchanged.
		ObjectState stateC = stateMapper.get(target);
		boolean canSeeTarget = stateC.state.canBeSeen;
		if (canSeeTarget) {
			RenderTransform ownerPosition = positionMapper.get(owner);
			RenderTransform targetPosition = positionMapper.get(target);

			if (targetPosition.x.get() < ownerPosition.x.get()) {
				ownerPosition.flipX = true;
			} else {
				ownerPosition.flipX = false;
			}
		}
	}

	@Override
	public void update(float dt) {
		// Both entities must be active; otherwise the whole stack, its timers included, is frozen.
		if (!owner.isActive() || !target.isActive())
			return;

		fsm.update(dt);
	}

}

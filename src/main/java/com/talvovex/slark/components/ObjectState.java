/*
 * Pooled component holding an entity's battle status: its Side, its ObjectKind, a current
 * UnitState with a duration, silence, speed and damage modifiers, and swap and collide-modifier
 * overrides. create takes an instance from the pool and resets every status field to a neutral
 * baseline, with multipliers of 1 and zero durations. The two enums carry per-value capability
 * flags, so callers read what a state or kind allows from fields rather than switching on the
 * value. setState changes the state while applying one rule for how durations combine.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.ingame.model.Side;

public class ObjectState extends PoolableComponent {

	public static final int OVERRIDE_AFFECT_BY_COLLIDE_MODIFIER_NO = 0;
	public static final int OVERRIDE_AFFECT_BY_COLLIDE_MODIFIER_NOT_AFFECT_IN_POSITION = 1;
	public static final int OVERRIDE_AFFECT_BY_COLLIDE_MODIFIER_NOT_AFFECT_ALL = 2;

	private static ObjectPool<ObjectState> pool = PoolManager
			.register(new ObjectPool<ObjectState>(
					PoolManager.INIT_SIZE,
					new JPoolElementCreator<ObjectState>() {
						@Override
						public ObjectState createElement() {
							return new ObjectState();
						}
					}));

	// =========================================================
	// Factory
	// =========================================================

	public static ObjectState create(Side side,
			ObjectKind objectKind,
			int overrideAffectByCollideModifier,
			boolean canBeSwapped) {
		ObjectState e = pool.obtain();
		e.side = side;
		e.objectKind = objectKind;
		e.overrideAffectByCollideModifier = overrideAffectByCollideModifier;
		e.canBeSwapped = canBeSwapped;
		e.state = UnitState.Normal;
		e.stateDuration = 0f;
		e.silent = true;
		e.silentDuration = 0f;
		e.speedChanging = 0;
		e.damageMultiplier = 1f;
		e.damageAdditional = 0;
		e.damageTakenMultiplier = 1f;
		e.damageTakenMultiplierDuration = 0f;
		// lastState starts equal to state, so comparing the two shows no change right after
		// creation.
		e.lastState = e.state;
		e.statusCurrentTime = 0f;
		return e;
	}

	/**
	 * Attacking, Stun and Freeze block both attacking and moving, Invisible only blocks being
	 * seen, and every state here can be attacked and can die.
	 */
	public enum UnitState {
		Normal(true /* canAttack */, true /* canMove */, true /* canBeSeen */,
				true /* canBeAttacked */, true /* canDead */),

		Attacking(false /* canAttack */, false /* canMove */,
				true /* canBeSeen */, true /* canBeAttacked */,
				true /* canDead */),

		Invisible(true /* canAttack */, true /* canMove */,
				false /* canBeSeen */, true /* canBeAttacked */,
				true /* canDead */),

		Stun(false /* canAttack */, false /* canMove */, true /* canBeSeen */,
				true /* canBeAttacked */, true /* canDead */),

		Freeze(false /* canAttack */, false /* canMove */, true /* canBeSeen */,
				true /* canBeAttacked */, true /* canDead */),

		;

		public final boolean canAttack;
		public final boolean canMove;
		public final boolean canBeSeen;
		public final boolean canBeAttacked;
		public final boolean canDead;

		private UnitState(boolean canAttack, boolean canMove,
				boolean canBeSeen, boolean canBeAttacked, boolean canDead) {
			this.canAttack = canAttack;
			this.canMove = canMove;
			this.canBeSeen = canBeSeen;
			this.canBeAttacked = canBeAttacked;
			this.canDead = canDead;
		}

	}

	/**
	 * Only Unit and Hero are affected by collide modifiers and die on the ground, only Hero shows
	 * battle status, and Ammo and Skill are the only kinds not kept inside the battlefield.
	 */
	public enum ObjectKind {
		Unit(true /* processedByBattleStateSystem */, true /* keepInsideBattleField */,
				true /* affectByCollideModifier */,
				true /* deadOnGround */, false /* showBattleStatus */),
		Hero(true /* processedByBattleStateSystem */, true /* keepInsideBattleField */,
				true /* affectByCollideModifier */,
				true /* deadOnGround */, true /* showBattleStatus */),
		Ammo(false /* processedByBattleStateSystem */,
				false /* keepInsideBattleField */,
				false /* affectByCollideModifier */,
				false /* deadOnGround */, false /* showBattleStatus */),
		Skill(false /* processedByBattleStateSystem */,
				false /* keepInsideBattleField */,
				false /* affectByCollideModifier */,
				false /* deadOnGround */, false /* showBattleStatus */),
		SkillShooter(false /* processedByBattleStateSystem */,
				true /* keepInsideBattleField */,
				false /* affectByCollideModifier */,
				false /* deadOnGround */, false /* showBattleStatus */),
		Tower(true /* processedByBattleStateSystem */, true /* keepInsideBattleField */,
				false /* affectByCollideModifier */,
				false /* deadOnGround */, false /* showBattleStatus */),
		DeadEntity(false /* processedByBattleStateSystem */,
				true /* keepInsideBattleField */,
				false /* affectByCollideModifier */,
				false /* deadOnGround */, false /* showBattleStatus */),
		Cosmetic(true /* processedByBattleStateSystem */, true /* keepInsideBattleField */,
				false /* affectByCollideModifier */,
				false /* deadOnGround */, false /* showBattleStatus */),

		;

		public final boolean processedByBattleStateSystem;
		public final boolean keepInsideBattleField;
		public final boolean affectByCollideModifier;
		public final boolean deadOnGround;
		public final boolean showBattleStatus;

		private ObjectKind(boolean processedByBattleStateSystem,
				boolean keepInsideBattleField,
				boolean affectByCollideModifier,
				boolean deadOnGround,
				boolean showBattleStatus) {
			this.processedByBattleStateSystem = processedByBattleStateSystem;
			this.keepInsideBattleField = keepInsideBattleField;
			this.affectByCollideModifier = affectByCollideModifier;
			this.deadOnGround = deadOnGround;
			this.showBattleStatus = showBattleStatus;
		}
	}

	// =========================================================
	// Public fields
	// =========================================================

	public Side side;

	public UnitState state;

	public ObjectKind objectKind;

	public float stateDuration;

	public boolean silent;

	public float silentDuration;

	public int speedChanging;

	public float damageMultiplier;

	public int damageAdditional;

	public float damageTakenMultiplier;

	public float damageTakenMultiplierDuration;

	/**
	 * One of the OVERRIDE_AFFECT_BY_COLLIDE_MODIFIER_* constants
	 */
	public int overrideAffectByCollideModifier;

	public boolean canBeSwapped;

	// =========================================================
	// Constructors
	// =========================================================

	private ObjectState() {
	}

	// =========================================================
	// Getters & Setters
	// =========================================================

	public void setState(UnitState state) {
		// Calling this with the current state keeps its duration, since max(0, d) is d; with a
		// different state the duration becomes 0.
		setState(state, 0f, false);
	}

	public void setState(UnitState state, float duration, boolean accumulate) {
		// Switching to a different state drops the old duration first, so time left from another
		// state never carries over. Then accumulate adds the new duration, otherwise the longer
		// one wins: with Stun at 2 left, a Stun of 1.5 gives 2 without accumulate and 3.5 with it,
		// while a Freeze of 1.5 gives 1.5.
		if (state != this.state) {
			this.state = state;
			this.stateDuration = 0f;
		}
		float d = this.stateDuration;
		this.stateDuration = accumulate ? (d + duration) : Math.max(duration,
				d);
	}

	/**
	 * Shorthand create with no collide-modifier override and canBeSwapped set to true.
	 */
	public static ObjectState create(Side side, ObjectKind objectKind) {
		return create(side, objectKind,
				ObjectState.OVERRIDE_AFFECT_BY_COLLIDE_MODIFIER_NO,
				true /* canBeSwapped */);
	}

	/**
	 * setState does not touch this; create sets it to the starting state.
	 */
	public UnitState lastState;

	public float statusCurrentTime;
}

/*
 * Pooled attack parameters for one entity: damage figures, timing values, range, ammo and an
 * optional target. create fills the stats from the pool; callers then count the delay down with
 * decreaseCurrentDelayTime and restore it with resetCurrentDelayTime. setTarget and getValidTarget
 * work as a pair, since the stored UUID is what lets a later read detect an Entity object that now
 * holds a different entity.
 */
package com.talvovex.slark.components;

import com.artemis.Entity;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.DamageType;

import java.util.UUID;

/** Data to calculate attack */
public class AttackData extends PoolableComponent {

	private static ObjectPool<AttackData> pool;
	public static final float OUT_RANGE_ADDER = 100;
	static {
		pool = PoolManager.register(new ObjectPool<AttackData>(PoolManager.INIT_SIZE, new JPoolElementCreator<AttackData>() {
			@Override
			public AttackData createElement() {
				return new AttackData();
			}
		}));
	}
	/** Attack damage */
	public int damage;
	public float damageCycle;
	public int damageMaxHitCount;
	public DamageType damageType;
	public float criticalChance;
	public DynamicIndex.CollideModifierData collideModifier;
	
	public float delayTime;
	public float currentDelayTime;
	public float attackTime;
	public float attackPendingRatio;
	public float range;
	
	/** Ammo for attacking */
	public DynamicIndex.Unit2.UnitAmmo ammo;
	/** Optional */
	private Entity target;
	private UUID targetUuid;

	/**
	 * currentDelayTime starts at the full delayTime. target and targetUuid are not set here, so a
	 * pooled instance keeps whatever setTarget or cleanBeforeFreeToPool last left in them.
	 */
	public static AttackData create(final int damage, final DamageType damageType, final float damageCycle, final int damageMaxCount, final float criticalChance,
			final DynamicIndex.CollideModifierData collideModifier, final float delayTime, final float attackTime, final float attackPendingRatio, final float range, 
			final DynamicIndex.Unit2.UnitAmmo ammo) {
		final AttackData data = pool.obtain();
		data.damage = damage;
		data.damageType = damageType;
		data.damageCycle = damageCycle;
		data.damageMaxHitCount = damageMaxCount;
		data.criticalChance = criticalChance;
		data.collideModifier = collideModifier;
		data.delayTime = delayTime;
		data.attackTime = attackTime;
		data.attackPendingRatio = attackPendingRatio;
		data.range = range;
		data.ammo = ammo;
		data.currentDelayTime = delayTime;
		return data;
	}
	
	@Override
	protected void cleanBeforeFreeToPool() {
		// Drop references held by this component
		this.collideModifier = null;
		this.target = null;
		this.targetUuid = null;
	}

	private AttackData() {}
	
	/**
	 * Clamps at zero, so it never goes negative: current 0.3 minus a delta of 0.5 gives 0, not
	 * -0.2.
	 */
	public void decreaseCurrentDelayTime(float delayDelta) {
		currentDelayTime -= delayDelta;
		if (currentDelayTime < 0) {
			currentDelayTime = 0;
		}
	}
	
	public void resetCurrentDelayTime() {
		currentDelayTime = delayTime;
	}

	/**
	 * Returns null unless the Entity still reports the UUID recorded by setTarget and is still
	 * active. A null target short-circuits before targetUuid is read.
	 */
	public Entity getValidTarget() {
		if (this.target != null
				&& targetUuid.equals(target.getUuid()) 
				&& this.target.isActive()) {
			return target;
		} else {
			return null;
		}
	}
	
	/**
	 * Records the UUID at this moment so that getValidTarget can compare it later; a null target
	 * clears both fields.
	 */
	public void setTarget(Entity target) {
		this.target = target;
		this.targetUuid = target != null ? target.getUuid() : null;
	}
}

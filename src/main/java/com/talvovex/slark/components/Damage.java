/*
 * Pooled component describing the damage an entity deals: an amount, a DamageType, a critical
 * chance, and a cycle timer with hit counters, with the numbers held in jarvis.crypto wrapper
 * objects and written through set(). create rewrites every field except lastDamagedEntities, so a
 * reused instance starts with zeroed cycle time and hit count, no hitTo kind and doneCauseDamage
 * false.
 */
package com.talvovex.slark.components;

import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.ingame.model.DamageType;

public class Damage extends PoolableComponent {

	public static final int INIT_CAPACITY_LAST_DAMAGED_ENTITIES_ARRAY = 8;

	public static final int NONE_DAMAGE_MAX_HIT_COUNT = 0;
	public static final float NONE_DAMAGE_CYCLE = 0f;

	private static ObjectPool<Damage> pool = PoolManager
			.register(new ObjectPool<Damage>(
					PoolManager.INIT_SIZE,
					new JPoolElementCreator<Damage>() {
						@Override
						public Damage createElement() {
							return new Damage();
						}
					}));

	// =========================================================
	// Factory
	// =========================================================

	public static Damage create(int amount,
			DamageType type,
			float criticalChance,
			float cycleTime,
			int maxHitCount) {
		Damage e = pool.obtain();
		e.amount.set(amount);
		e.type = type;
		e.criticalChance.set(criticalChance);
		e.cycleTime.set(cycleTime);
		e.cycleCurrentTime.set(0);
		e.maxHitCount.set(maxHitCount);
		e.hitTo = null;
		e.currentHitCount.set(0);
		e.doneCauseDamage = false;
		return e;
	}

	// =========================================================
	// Public fields
	// =========================================================

	public EncryptedInteger amount = new EncryptedInteger(0);
	public DamageType type;
	/**
	 * These wrappers are final and updated in place through set(), so a pooled instance keeps the
	 * same wrapper objects across reuse.
	 */
	public final EncryptedFloat criticalChance = new EncryptedFloat(0.0F);
	public final EncryptedFloat cycleTime = new EncryptedFloat(0.0F);
	public final EncryptedFloat cycleCurrentTime = new EncryptedFloat(0.0F);
	public final EncryptedIntModelBenchmark maxHitCount = new EncryptedIntModelBenchmark(0);
	public final EncryptedIntModelBenchmark currentHitCount = new EncryptedIntModelBenchmark(0);

	public Array<Entity> lastDamagedEntities;
	
	public ObjectState.ObjectKind hitTo;
	public boolean doneCauseDamage;

	// =========================================================
	// Constructors
	// =========================================================

	private Damage() {
	}

	// =========================================================
	// Overrided methods
	// =========================================================

	@Override
	protected void cleanBeforeFreeToPool() {
		// Nothing in this class allocates lastDamagedEntities, so it may still be null; when
		// present it is emptied but kept, and the other fields are left for create to overwrite.
		if (lastDamagedEntities != null) {
			lastDamagedEntities.clear();
		}
	}
}

/*
 * Pooled component describing a pending skill use: the skill index, its range, a delay time,
 * whether it targets enemies, and a progress counter. create sets all of these and resets the
 * counter to 0, so a reused instance restarts its delay from zero.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class SkillDelay extends PoolableComponent {

	private static ObjectPool<SkillDelay> pool = PoolManager
			.register(new ObjectPool<SkillDelay>(
					PoolManager.INIT_SIZE,
					new JPoolElementCreator<SkillDelay>() {
						@Override
						public SkillDelay createElement() {
							return new SkillDelay();
						}
					}));

	// =========================================================
	// Factory
	// =========================================================

	public static SkillDelay create(int skillIndex, float range, float delayTime, boolean targetEnemy) {
		SkillDelay e = pool.obtain();
		e.skillIndex = skillIndex;
		e.range.set(range);
		e.delayTime = delayTime;
		e.targetEnemy = targetEnemy;
		e.currentDelayTime = 0;
		return e;
	}

	// =========================================================
	// Public fields
	// =========================================================

	/**
	 * Index of skill
	 */
	public int skillIndex;

	/**
	 * Range sits in a final wrapper written through set(), while the two delay values stay plain
	 * floats.
	 */
	public final SimpleEncryptedFloat range = new SimpleEncryptedFloat(0.0F);

	public float delayTime;

	/**
	 * Starts at 0 on every create; nothing in this class advances it or compares it with
	 * delayTime.
	 */
	public float currentDelayTime;

	public boolean targetEnemy;

	// =========================================================
	// Constructors
	// =========================================================

	private SkillDelay() {
	}
}

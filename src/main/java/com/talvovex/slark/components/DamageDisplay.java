/*
 * Collects damage and heal amounts for an entity into pending totals and keeps a list of pooled
 * damage texts in flight. The display and each text come from object pools registered with
 * PoolManager. create resets every field on reuse, and cleanBeforeFreeToPool returns the texts to
 * their own pool before the display itself goes back.
 */
package com.talvovex.slark.components;

import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.jarvis.pool.PoolElement;
import com.talvovex.slark.common.PoolManager;

public class DamageDisplay extends PoolableComponent {

	public static class DamageText extends PoolElement {

		private static ObjectPool<DamageText> pool = PoolManager
				.register(new ObjectPool<DamageText>(PoolManager.INIT_SIZE,
						new JPoolElementCreator<DamageText>() {
							@Override
							public DamageText createElement() {
								return new DamageText();
							}
						}));

		public int amount;
		public boolean critical;
		public float ratio;
		public String text;

		/**
		 * Reuses a pooled text; ratio and text are reset because a pooled object keeps the values
		 * of its previous use.
		 */
		public static DamageText create(int amount, boolean critical) {
			DamageText result = pool.obtain();
			result.amount = amount;
			result.critical = critical;
			result.ratio = 0;
			result.text = null;
			return result;
		}

		private DamageText() {
			// Do nothing
		}
	}

	private static ObjectPool<DamageDisplay> pool = PoolManager
			.register(new ObjectPool<DamageDisplay>(PoolManager.INIT_SIZE,
					new JPoolElementCreator<DamageDisplay>() {
						@Override
						public DamageDisplay createElement() {
							return new DamageDisplay();
						}
					}));

	public float delay;
	public float height;
	public float liveTime;
	public float rx;
	public float ry;
	public Array<DamageText> onGoings;

	public int pendingNegative; // Non-critical damage
	public int pendingPositive; // Heal
	public int pendingCritical; // Critical damage

	public float currentDelayNegative;
	public float currentDelayPositive;

	public static DamageDisplay create(float delay, float height, float liveTime, float rx,
			float ry) {
		DamageDisplay result = pool.obtain();
		result.delay = delay;
		result.height = height;
		result.liveTime = liveTime;
		result.rx = rx;
		result.ry = ry;
		result.currentDelayNegative = 0;
		result.currentDelayPositive = 0;
		result.pendingNegative = 0;
		result.pendingPositive = 0;
		result.pendingCritical = 0;
		// The list survives pooling, so it is created only the first time a pooled instance is
		// handed out; cleanup empties it instead of dropping it.
		if (result.onGoings == null) {
			result.onGoings = new Array<DamageText>();
		}
		return result;
	}

	/**
	 * Sorts by sign and flag: critical -30 adds to pendingCritical, -30 without the flag goes to
	 * pendingNegative, and zero or above goes to pendingPositive, even when flagged critical.
	 */
	public void add(int amount, boolean critical) {
		if (critical && amount < 0) {
			pendingCritical += amount;
		} else if (amount < 0) {
			pendingNegative += amount;
		} else {
			pendingPositive += amount;
		}
	}

	@Override
	protected void cleanBeforeFreeToPool() {
		if (onGoings != null && onGoings.size > 0) {
			for (DamageText onGoing : onGoings) {
				onGoing.freeToPool();
			}
			onGoings.clear();
		}
	}

	private DamageDisplay() {
		// Do nothing
	}

}

/*
 * Pooled component holding a single float ratio, zero unless given; create writes it on every
 * reuse, so no value from a previous use survives.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class Ratio extends PoolableComponent {

	private static ObjectPool<Ratio> pool = PoolManager
			.register(new ObjectPool<Ratio>(PoolManager.INIT_SIZE,
					new JPoolElementCreator<Ratio>() {
						@Override
						public Ratio createElement() {
							return new Ratio();
						}
					}));

	public float ratio;

	public static Ratio create() {
		return create(0);
	}

	public static Ratio create(float ratio) {
		Ratio result = pool.obtain();
		result.ratio = ratio;
		return result;
	}

	private Ratio() {
		// Do nothing
	}
}

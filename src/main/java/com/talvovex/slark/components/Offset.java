/*
 * Pooled component holding a pair of floats rx and ry that create sets. There is no cleanup
 * override, so a pooled instance keeps its old values while idle; create always overwrites both,
 * so instances obtained through it never carry stale values.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class Offset extends PoolableComponent {

	private static ObjectPool<Offset> pool = PoolManager
			.register(new ObjectPool<Offset>(
					PoolManager.INIT_SIZE,
					new JPoolElementCreator<Offset>() {
						@Override
						public Offset createElement() {
							return new Offset();
						}
					}));

	// =========================================================
	// Factory
	// =========================================================

	public static Offset create(float rx, float ry) {
		Offset e = pool.obtain();
		e.rx = rx;
		e.ry = ry;
		return e;
	}

	// =========================================================
	// Public fields
	// =========================================================

	public float rx;
	public float ry;

	// =========================================================
	// Constructors
	// =========================================================

	private Offset() {

	}
}

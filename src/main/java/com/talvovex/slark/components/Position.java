/*
 * Pooled component holding an entity's x and y, each in a final SimpleEncryptedFloat wrapper.
 * create writes both through set() on the existing wrappers instead of replacing them, so a reused
 * instance keeps the same wrapper objects; there is no cleanup override, and create overwriting
 * both coordinates is what replaces old values.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class Position extends PoolableComponent {

	private static ObjectPool<Position> pool = PoolManager
			.register(new ObjectPool<Position>(
					PoolManager.INIT_SIZE,
					new JPoolElementCreator<Position>() {
						@Override
						public Position createElement() {
							return new Position();
						}
					}));

	// =========================================================
	// Factory
	// =========================================================

	public static Position create(float x, float y) {
		Position e = pool.obtain();
		e.x.set(x);
		e.y.set(y);
		return e;
	}

	// =========================================================
	// Public fields
	// =========================================================

	public final SimpleEncryptedFloat x = new SimpleEncryptedFloat(0.0F);
	public final SimpleEncryptedFloat y = new SimpleEncryptedFloat(0.0F);

	// =========================================================
	// Constructors
	// =========================================================

	private Position() {
	}

}

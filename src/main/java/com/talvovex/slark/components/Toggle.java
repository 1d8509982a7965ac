/*
 * Pooled on/off flag with an encrypted float value; create resets only the flag, so x keeps
 * whatever a previous use of the same pooled instance left in it.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class Toggle extends PoolableComponent {

	private static ObjectPool<Toggle> pool = PoolManager
			.register(new ObjectPool<Toggle>(PoolManager.INIT_SIZE,
					new JPoolElementCreator<Toggle>() {
						@Override
						public Toggle createElement() {
							return new Toggle();
						}
					}));

	public boolean enable;
	public final EncryptedFloat x = new EncryptedFloat(0);

	public static Toggle create() {
		Toggle toggle = pool.obtain();
		toggle.enable = false;
		return toggle;
	}

	private Toggle() {
		// Do nothing
	}
}

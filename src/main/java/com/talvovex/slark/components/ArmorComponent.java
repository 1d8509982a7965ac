/*
 * Pooled component that pairs an ArmorKind with an amount kept in an EncryptedInteger; create()
 * overwrites both on every obtain.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.ingame.model.ArmorKind;

public class ArmorComponent extends PoolableComponent {

	public ArmorKind kind;
	/**
	 * Allocated once per instance and kept across pool cycles; create() calls set() on it rather
	 * than replacing it.
	 */
	public EncryptedInteger value = new EncryptedInteger();

	public static ArmorComponent create(ArmorKind kind, int amount) {
		ArmorComponent component = pool.obtain();
		component.kind = kind;
		component.value.set(amount);
		return component;
	}

	private ArmorComponent() {
	}

	private static ObjectPool<ArmorComponent> pool = PoolManager
			.register(new ObjectPool<ArmorComponent>(PoolManager.INIT_SIZE,
					new JPoolElementCreator<ArmorComponent>() {
						@Override
						public ArmorComponent createElement() {
							return new ArmorComponent();
						}
					}));
}

/*
 * Pooled component for a delay, optionally with a fade flag. The working delay is kept in a
 * SimpleEncryptedFloat, while orgDelay keeps the plain value given at creation, so the starting
 * amount stays readable after delay is changed.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class FadeDelay extends PoolableComponent {
	private static ObjectPool<FadeDelay> pool;
	static {
		pool = PoolManager.register(new ObjectPool<FadeDelay>(PoolManager.INIT_SIZE, new JPoolElementCreator<FadeDelay>() {
			@Override
			public FadeDelay createElement() {
				return new FadeDelay();
			}
		}));
	}
	
	public float orgDelay;
	public final SimpleEncryptedFloat delay = new SimpleEncryptedFloat(0.0f);
	public boolean fade;
	
	/**
	 * Both delay and orgDelay receive the same value here; the one-argument form passes fade as
	 * false.
	 */
	public static FadeDelay create(float delay, boolean fade) {
		FadeDelay com = pool.obtain();
		com.delay.set(delay);
		com.fade = fade;
		com.orgDelay = delay;
		return com;
	}
	
	public static FadeDelay create(float delay) {
		return create(delay, false);
	}
	
	private FadeDelay() {
	}
}

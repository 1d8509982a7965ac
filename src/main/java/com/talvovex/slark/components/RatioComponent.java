/*
 * Pooled holder of a single float ratio. The no-argument create() is create(0), and every create
 * overwrites the field, so reused instances carry no old value.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class RatioComponent extends PoolableComponent {

	public float ratio;

	public static RatioComponent create(float ratio) {
		RatioComponent component = pool.obtain();
		component.ratio = ratio;
		return component;
	}

	public static RatioComponent create() {
		return create(0);
	}
	
	private RatioComponent() {
	}

	private static ObjectPool<RatioComponent> pool = PoolManager
			.register(new ObjectPool<RatioComponent>(PoolManager.INIT_SIZE,
					new JPoolElementCreator<RatioComponent>() {
						@Override
						public RatioComponent createElement() {
							return new RatioComponent();
						}
					}));
}

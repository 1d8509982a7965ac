/*
 * Pooled shadow settings with two ways to build one. create() applies fixed defaults.
 * create(ShadowComponent) copies all five fields from an existing component into a freshly
 * obtained one and leaves the source unchanged.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class ShadowComponent extends PoolableComponent {

	public float rx;
	public float ry;
	public float fixedY;
	public float radius;
	public float heightRatio;

	public static ShadowComponent create() {
		ShadowComponent component = pool.obtain();
		component.rx = 0f;
		component.ry = 0f;
		component.fixedY = 0f;
		// radius starts at -1 and heightRatio at 0.2; the other three fields start at 0.
		component.radius = -1f;
		component.heightRatio = 0.2f;
		return component;
	}

	private ShadowComponent() {
	}

	// /////////////////////////
	// //// Pool system ////////
	// /////////////////////////

	private static ObjectPool<ShadowComponent> pool = PoolManager
			.register(new ObjectPool<ShadowComponent>(PoolManager.INIT_SIZE,
					new JPoolElementCreator<ShadowComponent>() {
						@Override
						public ShadowComponent createElement() {
							return new ShadowComponent();
						}
					}));

	/**
	 * sc must be non-null; a plain field-by-field copy is enough since every field is a primitive
	 * float.
	 */
	public static ShadowComponent create(ShadowComponent sc) {
		ShadowComponent component = pool.obtain();
		component.rx = sc.rx;
		component.ry = sc.ry;
		component.fixedY = sc.fixedY;
		component.radius = sc.radius;
		component.heightRatio = sc.heightRatio;
		return component;
	}

}

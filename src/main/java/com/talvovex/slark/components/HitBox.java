/*
 * Describes a pooled rectangular hit area of a given type, placed by a center offset relative to
 * its entity and sized by half extents, with an optional delay. create overwrites every field, so
 * a reused instance carries nothing over from its previous use.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.ingame.model.HitBoxType;

public class HitBox extends PoolableComponent {

	private static ObjectPool<HitBox> pool = PoolManager
			.register(new ObjectPool<HitBox>(PoolManager.INIT_SIZE,
					new JPoolElementCreator<HitBox>() {
						@Override
						public HitBox createElement() {
							return new HitBox();
						}
					}));

	public HitBoxType type;
	public float relativeCenterX;
	public float relativeCenterY;
	/**
	 * These are half extents: a halfWidth of 8 spans 16 units, from the center minus 8 to the
	 * center plus 8.
	 */
	public float halfWidth;
	public float halfHeight;
	public float delay;

	public static HitBox create(HitBoxType type, float relativeCenterX, float relativeCenterY,
			float halfWidth, float halfHeight) {
		return create(type, relativeCenterX, relativeCenterY, halfWidth, halfHeight, 0f);
	}

	public static HitBox create(HitBoxType type, float relativeCenterX, float relativeCenterY,
			float halfWidth, float halfHeight, float delay) {
		HitBox result = pool.obtain();
		result.type = type;
		result.relativeCenterX = relativeCenterX;
		result.relativeCenterY = relativeCenterY;
		result.halfWidth = halfWidth;
		result.halfHeight = halfHeight;
		result.delay = delay;
		return result;
	}

	private HitBox() {
		// Do nothing
	}
}

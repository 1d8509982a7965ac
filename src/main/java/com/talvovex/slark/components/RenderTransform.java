/*
 * Pooled transform for rendering: position and scale in SimpleEncryptedFloat, plus z, rotation,
 * horizontal flip, two colors and a ground height. Every create overload ends in the
 * eight-argument form, which writes every field and resets color to baseColor. The shorter forms
 * default scale to 1, rotation to 0, flip to false and groundY to the given y.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.ingame.GameConstants;

public class RenderTransform extends PoolableComponent {
	private static ObjectPool<RenderTransform> pool;
	static {
		pool = PoolManager.register(new ObjectPool<RenderTransform>(PoolManager.INIT_SIZE, new JPoolElementCreator<RenderTransform>() {
			@Override
			public RenderTransform createElement() {
				return new RenderTransform();
			}
		}));
	}
	
	public final SimpleEncryptedFloat scaleX = new SimpleEncryptedFloat(0.0f);
	public final SimpleEncryptedFloat scaleY = new SimpleEncryptedFloat(0.0f);
	public final SimpleEncryptedFloat x = new SimpleEncryptedFloat(0.0f);
	public final SimpleEncryptedFloat y = new SimpleEncryptedFloat(0.0f);
	public float z;
	public float rotation;
	public boolean flipX;
	public int baseColor;
	public int color;
	public float groundY;
	
	/**
	 * Mirrors a horizontal value when flipped: 5 becomes -5 when flipX is true and stays 5
	 * otherwise.
	 */
	public float getFlipX(float value) {
		return value  *(flipX ? -1 : 1);
	}
	
	/**
	 * The fields are overwritten here because pooled instances keep their last values; color
	 * always starts equal to the base color.
	 */
	public static RenderTransform create(float x, float y, float z, boolean flipX, float rotation, float scaleX, float scaleY, float groundY) {
		RenderTransform transform = pool.obtain();
		transform.x.set(x);
		transform.y.set(y);
		transform.z = z;
		transform.rotation = rotation;
		transform.flipX = flipX;
		transform.scaleX.set(scaleX);
		transform.scaleY.set(scaleY);
		transform.baseColor = GameConstants.NORMAL_BATTLE_STATE_COLOR;
		transform.color = transform.baseColor;
		transform.groundY = groundY;
		return transform;
	}
	
	public static RenderTransform create(float x, float y, float z, boolean flipX, float rotation, float scaleX, float scaleY) {
		return create(x, y, z, flipX, rotation, scaleX, scaleY, y);
	}
	
	public static RenderTransform create(float x, float y, float z, boolean flipX, float rotation) {
		return create(x, y, z, flipX, rotation, 1f, 1f, y);
	}
	
	/**
	 * Builds a child transform offset from source. dx is mirrored when the source is flipped, so a
	 * source x of 10 with dx 4 gives 6. groundY comes from the source, not from the shifted y.
	 */
	public static RenderTransform create(RenderTransform source, float dx, float dy, float dz) {
		return create(source.x.get() + dx * (source.flipX ? -1 : 1), source.y.get() + dy, source.z + dz,
				source.flipX, source.rotation, source.scaleX.get(), source.scaleY.get(), source.groundY);
	}
	
	public static RenderTransform create(RenderTransform source) {
		return create(source, 0, 0, 0);
	}
	
	public static RenderTransform create(float x, float y, float z) {
		return create(x, y, z, false, 0f);
	}
	
	public static RenderTransform create(float x, float y) {
		return create(x, y, 0);
	}
	
	public static RenderTransform create() {
		return create(0, 0, 0);
	}
	
	private RenderTransform() {}
}

/*
 * Pooled movement target: x and y in SimpleEncryptedFloat and the speed in EncryptedFloat.
 * changeMoveSpeed is the one place where x and the speed are updated together.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import g.NumberUtils;

public class MoveTarget extends PoolableComponent {
	private static ObjectPool<MoveTarget> pool;
	static {
		pool = PoolManager.register(new ObjectPool<MoveTarget>(PoolManager.INIT_SIZE, new JPoolElementCreator<MoveTarget>() {
			@Override
			public MoveTarget createElement() {
				return new MoveTarget();
			}
		}));
	}
	
	public final SimpleEncryptedFloat x = new SimpleEncryptedFloat(0.0f);
	public final SimpleEncryptedFloat y = new SimpleEncryptedFloat(0.0f);
	public final EncryptedFloat moveSpeed = new EncryptedFloat(0.0f);
	
	public static MoveTarget create(float x, float y, float moveSpeed) {
		MoveTarget com = pool.obtain();
		com.x.set(x);
		com.y.set(y);
		com.moveSpeed.set(moveSpeed);
		return com;
	}
	
	/**
	 * Leaves x and y at 0 and sets only the speed.
	 */
	public static MoveTarget create(float moveSpeed) {
		return create(0, 0, moveSpeed);
	}

	/**
	 * x changes only when its magnitude exactly equals the old speed. With speed 3, an x of 3 or
	 * -3 becomes NumberUtils.sign(x) times the new speed, while an x of 2 is left as it is.
	 * Passing the current speed does nothing.
	 */
	public void changeMoveSpeed(float moveSpeed) {
		if (moveSpeed != this.moveSpeed.get()) {
			if (Math.abs(this.x.get()) == this.moveSpeed.get()) {
				this.x.set(NumberUtils.sign(this.x.get()) * moveSpeed);
			}
			this.moveSpeed.set(moveSpeed);
		}
	}
	
	private MoveTarget() {
	}
}

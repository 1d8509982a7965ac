/*
 * Pooled holder for one animation request: the name to play, a time that is copied into lastTime,
 * a jump value, a fade flag, a z-index increment, a centering flag and an enable flag. Instances
 * come only from the shared pool through create, never through the private constructor.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class AnimationPlay extends PoolableComponent {
	private static ObjectPool<AnimationPlay> pool;
	static {
		pool = PoolManager.register(new ObjectPool<AnimationPlay>(PoolManager.INIT_SIZE, new JPoolElementCreator<AnimationPlay>() {
			@Override
			public AnimationPlay createElement() {
				return new AnimationPlay();
			}
		}));
	}
	
	public String play;
	public float time;
	public float lastTime;
	public float jump;
	public boolean fade;
	public int incZIndex;
	public boolean moveSpineAnimationToCenter;
	public boolean enable;
	
	/**
	 * Sets every field, because a pooled instance may still carry the values of its last use;
	 * enable always starts true and lastTime starts equal to time.
	 */
	public static AnimationPlay create(String play, float time, boolean fade, float jump, int incZIndex, boolean moveSpineAnimationToCenter) {
		AnimationPlay com = pool.obtain();
		com.play = play;
		com.time = time;
		com.fade = fade;
		com.jump = jump;
		com.incZIndex = incZIndex;
		com.moveSpineAnimationToCenter = moveSpineAnimationToCenter;
		com.enable = true;
		com.lastTime = time;
		return com;
	}
	
	private AnimationPlay() {
	}
	
}

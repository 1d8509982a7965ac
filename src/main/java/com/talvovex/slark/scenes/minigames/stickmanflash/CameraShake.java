package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

/**
 * Shakes the stickman camera after a hit. rumble starts a shake; each tick moves the camera to a
 * new random offset whose size fades from the given power to zero over the given time. getPos is
 * the step from the previous offset to the new one, and ResetCameraOffset the step back to none.
 */
public final class CameraShake {
	private static float time;
	private static float elapsed;
	private static float power;
	private static final Vector3 step = new Vector3();
	private static final Vector3 offset = new Vector3();

	private CameraShake() {
	}

	public static void rumble(float rumblePower, float rumbleLength) {
		power = rumblePower;
		time = rumbleLength;
		elapsed = 0;
	}

	public static float getRumbleTimeLeft() {
		return time - elapsed;
	}

	public static void tick(float delta) {
		elapsed = Math.min(elapsed + delta, time);
		float current = time > 0 ? power * (time - elapsed) / time : 0;
		float x = MathUtils.random(-current, current);
		float y = MathUtils.random(-current, current);
		step.set(x - offset.x, y - offset.y, 0);
		offset.set(x, y, 0);
	}

	public static Vector3 getPos() {
		return step;
	}

	public static Vector3 ResetCameraOffset() {
		return step.set(offset).scl(-1);
	}

	public static void Reset() {
		offset.setZero();
		time = 0;
		elapsed = 0;
	}
}

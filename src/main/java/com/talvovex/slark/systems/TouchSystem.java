/*
 * A tap is turned into a world position through the camera and passed to PlayerManager as a hero
 * move. The system is never processed, so all of its work happens in the gesture callbacks. Every
 * other gesture returns false, which leaves the event unconsumed for later listeners.
 */
package com.talvovex.slark.systems;

import com.artemis.systems.VoidEntitySystem;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.talvovex.slark.ingame.PlayerManager;

/**
 * Turns taps on the battle field (those the UI did not take) into orders for the player's hero:
 * a tap sends the hero to the tapped x. Other gestures are left to the camera controller.
 */
public class TouchSystem extends VoidEntitySystem implements GestureListener {

	private final OrthographicCamera camera;
	/**
	 * This vector is reused for every tap, and unproject overwrites it in place with world
	 * coordinates.
	 */
	private final Vector3 touch = new Vector3();
	/**
	 * Until setPlayerManager is called, taps return false and pass through unhandled.
	 */
	private PlayerManager playerManager;

	public TouchSystem(OrthographicCamera camera) {
		this.camera = camera;
	}

	public void setPlayerManager(PlayerManager playerManager) {
		this.playerManager = playerManager;
	}

	@Override
	protected void processSystem() {
	}

	@Override
	protected boolean checkProcessing() {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		if (playerManager == null) return false;
		camera.unproject(touch.set(x, y, 0));
		// Only the world x is used. Whether the tap is consumed depends on what moveHeroToPosition
		// returns.
		return playerManager.moveHeroToPosition(touch.x);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}
}

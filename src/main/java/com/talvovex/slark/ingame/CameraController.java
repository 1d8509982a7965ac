/*
 * Scrolls an orthographic camera along x. A touch drag pans it, an optional fling slides it with
 * deceleration, and follow, viewThenBack and waitThenView start linear moves that update advances
 * each frame. Every change of position passes through fixPosition, which clamps x to [minX, maxX]
 * and pins y. moveProgress is shared by all moves, so touchDown cancels whichever move is under
 * way, and update must run every frame for moves and timers to progress.
 */
package com.talvovex.slark.ingame;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class CameraController extends InputAdapter {

	private static final float DRAG_FACTOR = 2f;
	private static final float FLING_MULTIPLIER = 4f;
	private static boolean flingEnabled = false;
	
	private static final float VIEW_SPEED = 2f;

	protected final OrthographicCamera camera;

	protected float cameraFixedY;
	protected float minX;
	protected float maxX;

	protected long maxFlingDelayMillis;

	private boolean touching;
	private Vector2 touchStart;
	private Vector2 cameraStartPos;
	private long touchTime;

	private boolean flinging;
	private static final Vector2 DECELERATION = new Vector2(-150f, 0);
	private final Vector2 flingDirection;
	private final Vector2 flingVelocity;

	/**
	 * Fraction of the move from startX to targetX already covered; 1 means no move is running.
	 */
	private float moveProgress;
	private float targetX;
	private float startX;
	private boolean bigBoss;

	/**
	 * Seconds left to hold at a viewThenBack target; while positive, follow only records
	 * savedFollowX as the place to return to.
	 */
	private float viewThenBackTime;
	private float savedFollowX;
	private float waitTime;
	private float waitTargetX;

	public CameraController(OrthographicCamera camera,
			float cameraFixedY, float minX, float maxX) {
		this.camera = camera;
		this.cameraFixedY = cameraFixedY;
		// Limits apply only when the map is wider than the view. Example: viewport 800, minX 0,
		// maxX 2000 gives centre limits 400 and 1600. Otherwise both are 0, and fixPosition then
		// holds x at exactly 0.
		if (camera.viewportWidth < maxX - minX) {
			setMinX(minX);
			setMaxX(maxX);
		} else {
			this.minX = 0;
			this.maxX = 0;
		}

		maxFlingDelayMillis = 200;
		camera.position.y = this.cameraFixedY;

		touching = false;
		touchStart = new Vector2();
		cameraStartPos = new Vector2();
		touchTime = 0;
		flinging = false;
		flingDirection = new Vector2(0, 0);
		flingVelocity = new Vector2(0, 0);

		moveProgress = 1;
		targetX = 0;
		startX = 0;
		bigBoss = false;

		fixPosition();
	}

	/**
	 * True when x lies outside the band the camera keeps in view. For onLeft that band is
	 * [camera.x, camera.x + 150], or + 250 with bigBoss; otherwise it is [camera.x - 150,
	 * camera.x], or - 250 with bigBoss.
	 */
	private boolean isOutsideView(float x, float y, boolean onLeft) {
		float border1 = onLeft ? 0 : (bigBoss ? GameConstants.HERO_CAMERA_VIEW_PAD_INSIDE_ON_BIG_BOSS_RIGHT : GameConstants.HERO_CAMERA_VIEW_PAD_INSIDE);
		float border2 = onLeft ? (bigBoss ? GameConstants.HERO_CAMERA_VIEW_PAD_INSIDE_ON_BIG_BOSS_RIGHT : GameConstants.HERO_CAMERA_VIEW_PAD_INSIDE) : 0;
		return x < camera.position.x - border1
				|| x > camera.position.x + border2;
	}
	
	protected void fixPosition() {
		Vector3 pos = camera.position;
		// With both limits 0, any x lands on 0: values at or below 0 take minX and values above
		// take maxX.
		if (pos.x <= minX) {
			pos.x = minX;
		} else if (pos.x >= maxX) {
			pos.x = maxX;
		}
		pos.y = cameraFixedY;
	}

	public void follow(float x, float y, boolean focusOnLeft) {
		if (viewThenBackTime > 0) {
			savedFollowX = x;
		} else if (moveProgress < 1 || isOutsideView(x, y, focusOnLeft)) {
			// Puts the camera centre one pad left of x when focusOnLeft is true without bigBoss,
			// and one pad right of x otherwise. Each call restarts the move from the current
			// position, so repeated calls keep re-aiming it.
			targetX = x + (bigBoss ? GameConstants.HERO_CAMERA_VIEW_PAD_INSIDE_ON_BIG_BOSS_RIGHT : (focusOnLeft ? -1 : 1) * GameConstants.HERO_CAMERA_VIEW_PAD_INSIDE);
			moveProgress = 0;
			startX = camera.position.x;
		}
	}

	public void setBigBoss(boolean bigBoss) {
		this.bigBoss = bigBoss;
	}

	public void setFixedY(float cameraFixedY) {
		this.cameraFixedY = cameraFixedY;
	}

	public void setMaxX(float maxX) {
		// Converts a map edge into a limit for the camera centre using the current viewport width,
		// so it has to be called again if the viewport changes.
		this.maxX = maxX - camera.viewportWidth / 2;
	}

	public void setMinX(float minX) {
		this.minX = minX + camera.viewportWidth / 2;
	}

	public void stopFollow() {
		moveProgress = 1;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		camera.unproject(touchVector.set(screenX, screenY, 0));
		touching = true;
		touchStart.set(screenX, screenY);
		cameraStartPos.set(camera.position.x, camera.position.y);
		touchTime = System.currentTimeMillis();

		// Cancels any automatic move so that it does not fight the drag. Returning false lets
		// later input processors see the event too.
		stopFollow();
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (touching) {
			// The camera moves opposite to the finger at twice its speed. A finger moving 30 px
			// right shifts the camera 60 units left of where it stood at touchDown.
			camera.position.x = cameraStartPos.x
					+ (touchStart.x - screenX) * DRAG_FACTOR;

			fixPosition();
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (touching) {
			// A fling needs a release within maxFlingDelayMillis of touchDown. Example: a swipe
			// from 500 to 400 gives direction +1 and velocity 400.
			if (flingEnabled && System.currentTimeMillis() - touchTime <= maxFlingDelayMillis) {
				flinging = true;
				flingDirection.set(touchStart.x > screenX ? 1f : -1f, 0);
				flingVelocity.set((touchStart.x - screenX) * FLING_MULTIPLIER, 0);
			}

			touching = false;
		}
		return false;
	}

	public void update(float delta) {
		if (flingEnabled) {
			if (flinging) {
				// Speed falls while velocity still points along flingDirection. Once it crosses
				// zero it is set to 0, so the camera stops instead of reversing. From 400 at 150
				// per second, that takes about 2.7 s.
				if (flingVelocity.x * flingDirection.x > 0) {
					flingVelocity.x += DECELERATION.x * delta
							* flingDirection.x;
				} else {
					flingVelocity.x = 0;
				}
				// flingDirection.y is always 0, so y velocity is zeroed on the first frame.
				if (flingVelocity.y * flingDirection.y > 0) {
					flingVelocity.y += DECELERATION.y * delta
							* flingDirection.y;
				} else {
					flingVelocity.y = 0;
				}
	
				if (flingVelocity.x == 0 && flingVelocity.y == 0) {
					flinging = false;
				} else {
					camera.position.x += flingVelocity.x * delta;
					camera.position.y += flingVelocity.y * delta;
					fixPosition();
				}
			}
		}
		
		if (!touching) {
			if (moveProgress < 1) {
				// With VIEW_SPEED 2 a move takes half a second whatever its length. A delta of 0.1
				// advances 20 % of the way.
				moveProgress += VIEW_SPEED * delta;
				if (moveProgress > 1) {
					moveProgress = 1;
				}

				camera.position.x = startX + (targetX - startX) * moveProgress;
				fixPosition();
			}
		}

		// Hold timers count down only after the current move has finished. A pending viewThenBack
		// takes precedence, and waitTime does not count down while viewThenBackTime is positive.
		if (viewThenBackTime > 0 && moveProgress == 1) {
			viewThenBackTime -= delta;
			if (viewThenBackTime <= 0) {
				moveProgress = 0;
				startX = camera.position.x;
				targetX = savedFollowX;
			}
		} else if (waitTime > 0 && moveProgress == 1) {
			waitTime -= delta;
			if (waitTime <= 0) {
				moveProgress = 0;
				startX = camera.position.x;
				targetX = waitTargetX;
			}
		}
	}

	public void viewThenBack(float x, float unused, float time) {
		this.viewThenBackTime = time;

		// Returns to where the camera was heading if a move was running, otherwise to where it
		// stands. The second parameter is ignored.
		savedFollowX = (moveProgress < 1 ? this.targetX : camera.position.x);

		moveProgress = 0;
		startX = camera.position.x;
		targetX = x;
	}

	public void waitThenView(float time, float x, float unused) {
		// Only records the request; update starts the move once waitTime runs out.
		this.waitTime = time;
		this.waitTargetX = x;
	}

	/**
	 * Scratch vector reused by touchDown so that it does not allocate on every touch.
	 */
	private final Vector3 touchVector = new Vector3();

}

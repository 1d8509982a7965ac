/*
 * Runs a one-tap minigame in which a ball has to drop through hoops. Each tap or controller press
 * makes the ball jump forward and up while gravity pulls it down, and rings spawn ahead of it as
 * it travels. update calls updateGame, which moves the ball and the rings, checks the first ring's
 * rims and score zones, and ends the run on the floor, the ceiling or a missed ring. render then
 * draws the world with the game camera and the score with a pixel-space HUD camera. The targets
 * array is a reused pool: its first targetCount entries are the live rings in spawn order,
 * spawnTarget appends to it and recycleFirstTarget removes from its front.
 */
package com.talvovex.slark.scenes.minigames.tappydunk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.scenes.AdsWheelScene;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.scenes.minigames.AnimationLoader;
import com.talvovex.slark.scenes.minigames.ParallaxLayer;
import com.talvovex.slark.scenes.minigames.tool.MinigameUtils;
import com.talvovex.slark.uinew.Fonts;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.UiUtils;

/**
 * Added to the shared input multiplexer in create and removed in dispose; of the InputProcessor
 * callbacks, only touchDown acts, and it returns true.
 */
public class TappyDunkScene extends StageScene implements InputProcessor
{

	/**
	 * A jump sets the vertical speed to 420 and gravity takes away 1600 per second, so the ball
	 * rises 420²/3200 ≈ 55 units and reaches the top after 420/1600 ≈ 0.26 s.
	 */
	private static final float JUMP_SPEED_Y = 420f;
	private static final float GRAVITY_Y = -1600f;

	private Sprite ringFront;
	private Sprite ringBack;

	private float ballRotation;

	private Vector2 ballPosition = new Vector2();
	private Vector2 gravity = new Vector2();
	private Vector2 ballVelocity = new Vector2();

	/**
	 * While running, reaching this height or dropping to FLOOR_Y ends the game.
	 */
	private static final float MAX_BALL_Y = 580;
	private static final float FLOOR_Y = 35;
	/**
	 * Each jump also resets the horizontal speed to this value, and it is the starting value of
	 * maxSpeed.
	 */
	private static final float JUMP_SPEED_X = 200f;
	/**
	 * Horizontal distance the ball travels between two ring spawns, counted in spawnProgress.
	 */
	private static final float SPAWN_INTERVAL = 400;
	/**
	 * Upper bound for maxSpeed, which raiseMaxSpeed increases in steps of 10.
	 */
	private static final float MAX_SPEED = 400;

	private OrthographicCamera gameCamera;
	private OrthographicCamera hudCamera;
	private BitmapFont scoreFont;
	private BitmapFont hintFont;

	private Viewport viewport;

	private SpriteBatch batch = new SpriteBatch();

	private Rectangle ballBounds = new Rectangle();
	private Rectangle frontRimBounds = new Rectangle();
	private Rectangle backRimBounds = new Rectangle();
	private Rectangle scoreBounds = new Rectangle();

	/**
	 * Ring pool; only indices below targetCount are live, and index 0 is the ring being played.
	 */
	private Target[] targets;

	private TappyDunkScene.Target removedTarget;

	/**
	 * Number of live rings; spawnTarget writes at this index and then increments it.
	 */
	private int targetCount;

	private float stateTime;

	private Animation<TextureRegion> ballAnimation;

	private enum GameState
	{

		START, RUN, OVER;
	}

	private CodeExecutor effects;

	/**
	 * Seconds left after a game over during which taps are ignored and the restart hint is hidden.
	 */
	private float overTimer;
	/**
	 * Horizontal distance covered since the last spawn; the remainder is carried over so spawn
	 * spacing stays at SPAWN_INTERVAL.
	 */
	private float spawnProgress;

	private EncryptedInteger score;
	private EncryptedInteger highScore;
	private EncryptedInteger comboCount;

	/**
	 * True after a basket made without touching a rim; it shows the PERFECT hint with the combo
	 * count.
	 */
	private boolean perfectShot;

	/**
	 * Baskets not yet turned into a maxSpeed raise; each 10 of them buys 10 more maxSpeed.
	 */
	private int speedPoints;
	private float maxSpeed;

	private ParallaxLayer[] backgrounds;

	private TextureRegion[] ballFrames;

	private static final String ASSET_PREFIX = "minigames_runner/";

	private TextureAtlas atlas;

	private int spinAngle;

	/**
	 * Baskets in the current run; spawnTarget uses this count to pick harder ring placements.
	 */
	private EncryptedInteger passCount = new EncryptedInteger();

	private Sound dieSound;
	private Sound pointSound;
	private Sound jumpSound;

	private static final float TARGET_MAX_Y = 480f;
	private static final float SPAWN_OFFSET_X = 100f;

	private GameState state;

	/**
	 * Remembered so that back() opens the lobby in the same mode.
	 */
	private boolean openedFromMenu = false;

	/**
	 * Each frame lasts 0.1 s and the sequence loops; drawScene picks the frame from stateTime.
	 */
	private void createAnimation(TextureRegion[] ballFrames) {
		ballAnimation = new Animation(0.10f, ballFrames);
		ballAnimation.setPlayMode(Animation.PlayMode.LOOP);

	}

	private static class Target
	{

		/**
		 * Set when the ball touches the zone above the ring; a later touch of the zone below then
		 * counts a basket.
		 */
		private boolean scored;
		private boolean moving;
		private float speed;
		/**
		 * Direction of a moving ring; moveTargets flips it at the ends of its range.
		 */
		private boolean movingDown;
		private float posX;
		private float posY;
		/**
		 * Set by any rim contact and read by updateCombo, so a basket made after a hit resets the
		 * combo.
		 */
		private boolean hit;
		private float angle;
		/**
		 * Set when the ball reaches the ring's level without having come from above; rising back
		 * into the top zone afterwards ends the game.
		 */
		private boolean passed;

		public Target(float x, float y)
		{
			posX = x;
			posY = y;
		}

		@SuppressWarnings("unused")
		private void reset()
		{
		}
	}

	@Override
	public void create() {
		super.create();

		// Touches reach this scene only through the multiplexer, so dispose must remove it again.
		GameContext.inputMultiplexer.addLast(this);

		viewport = new ExtendViewport(C.WIDTH, C.HEIGHT);
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		gameCamera = (OrthographicCamera) viewport.getCamera();
		// Raises the view so that the floor and the rings sit inside it; the x position is set
		// every frame to follow the ball.
		gameCamera.position.y = 280;

		// HUD camera in screen pixels, so text is positioned with the offset helpers that scale
		// from a 1280×720 layout.
		hudCamera = new OrthographicCamera();
		hudCamera.setToOrtho(false, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		hudCamera.update();

		backgrounds = new ParallaxLayer[2];
		// The sky layer scrolls at one tenth of the camera's movement, while the road scrolls at
		// the full rate.
		backgrounds[0] = new ParallaxLayer(
				new Texture(ASSET_PREFIX + "BG.png"), .10f, true, false);
		backgrounds[0].setResized(1.3f, 1.3f);
		backgrounds[0].setOffSet(0, -150f);
		backgrounds[1] = new ParallaxLayer(
				new Texture(ASSET_PREFIX + "road.png"), 1f, true, false);
		backgrounds[1].setOffSet(0, -280f);

		for (ParallaxLayer layer : backgrounds) {
			layer.setCamera(gameCamera);
		}

		AnimationLoader loader = new AnimationLoader();
		loader.SetRunnerGame();
		loader.GetAtlasPath();
		atlas = loader.GetDirectTextureAtlas(ASSET_PREFIX + "ball.atlas");
		ballFrames = loader.GetAnimationFromAtLas(atlas);
		createAnimation(ballFrames);

		// With sound disabled, an empty clip is loaded for each effect, so later play() calls need
		// no checks.
		if (GameContext.audioManager.isEnableSound()) {
			dieSound = Gdx.audio.newSound(Gdx.files.internal(
					ASSET_PREFIX + "sound/" + "die.mp3"));
			pointSound = Gdx.audio.newSound(Gdx.files.internal(
					ASSET_PREFIX + "sound/" + "point.mp3"));
			jumpSound = Gdx.audio.newSound(Gdx.files.internal(
					ASSET_PREFIX + "sound/" + "jump.mp3"));
		} else {
			dieSound = Gdx.audio.newSound(Gdx.files.internal(
					ASSET_PREFIX + "sound/" + "empty.wav"));
			pointSound = Gdx.audio.newSound(Gdx.files.internal(
					ASSET_PREFIX + "sound/" + "empty.wav"));
			jumpSound = Gdx.audio.newSound(Gdx.files.internal(
					ASSET_PREFIX + "sound/" + "empty.wav"));
		}

		ringFront = new Sprite(new Texture(
				Gdx.files.internal(ASSET_PREFIX + "ringf.png")));
		ringBack = new Sprite(new Texture(
				Gdx.files.internal(ASSET_PREFIX + "ringb.png")));
		ringFront.setOriginCenter();
		ringBack.setOriginCenter();
		// These positions are placeholders; drawScene moves each sprite to every ring before
		// drawing it.
		ringFront.setPosition(1000, 300);
		ringBack.setPosition(1000, 300);
		ringFront.setSize(111, 30);
		ringBack.setSize(111, 30);
		ringFront.setOrigin(ringFront.getWidth() / 2, ringFront.getHeight() / 2);
		ringBack.setOrigin(ringBack.getWidth() / 2, ringBack.getHeight() / 2);

		// Pool size is the number of spawn intervals that fit across the view plus five; a view
		// 1280 units wide gives 3 + 5 = 8 rings.
		int targetCount = (int) ((gameCamera.viewportWidth / SPAWN_INTERVAL)) + 5;

		removedTarget = new Target(gameCamera.viewportWidth - 100f,
				MathUtils.random(100, 400));

		targets = new Target[targetCount];

		for (int i = 0; i < targetCount; i++) {
			targets[i] = new Target(0, 0);
		}

		FreeTypeFontGenerator generator = Fonts.GetFontGenerator();
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();

		// Font sizes follow the screen height: on a 720-pixel-high screen the score is 60 pixels
		// and the hints 40.
		parameter.size = Gdx.graphics.getHeight() / 12;
		scoreFont = generator.generateFont(parameter);
		scoreFont.setColor(Color.BLACK);
		generator.dispose();

		generator = Fonts.GetFontGenerator();
		parameter = new FreeTypeFontParameter();
		parameter.size = Gdx.graphics.getHeight() / 18;
		hintFont = generator.generateFont(parameter);
		hintFont.setColor(Color.BLACK);

		generator.dispose();

		effects = new CodeExecutor();

		score = new EncryptedInteger();
		highScore = new EncryptedInteger();
		comboCount = new EncryptedInteger();
		// Best score loaded from the profile; gameOver writes it back when it is beaten.
		highScore.set(GameContext.profile.tappyDunkHighestScore);
		// Only the sizes matter here: checkCollisions moves the 10×10 rim boxes and the 60×10
		// score zone onto the current ring each time.
		frontRimBounds.set(1000, 310, 10, 10);
		backRimBounds.set(1100, 310, 10, 10);
		scoreBounds.set(1000, 280, 60, 10);

		// Must come last, since it reads the camera size and sets the counters created above.
		resetGame();
	}

	@Override
	public void dispose() {
		super.dispose();

		GameContext.inputMultiplexer.remove(this);

		effects.dispose();

		for (ParallaxLayer layer : backgrounds) {
			layer.dispose();
		}

		batch.dispose();
		atlas.dispose();

		// Releases the texture behind each animation frame in addition to the atlas.
		for (TextureRegion region : ballFrames) {
			region.getTexture().dispose();
		}

		ringFront.getTexture().dispose();
		ringBack.getTexture().dispose();
		dieSound.dispose();
		pointSound.dispose();
		jumpSound.dispose();
		scoreFont.dispose();
		hintFont.dispose();

		effects = null;
		gameCamera = null;
		hudCamera = null;
		viewport = null;
		batch = null;
		ballAnimation = null;
		atlas = null;
		ballFrames = null;
		ringFront = null;
		ringBack = null;
		dieSound = null;
		pointSound = null;
		jumpSound = null;
		scoreFont = null;
		hintFont = null;
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(true, false);
		// Controller presses go through the same onTap path as touches; lostFocus and back
		// unregister the listener.
		ControllerInputs.addBattleControllerListener_Runner(this, new Runnable() {

			@Override
			public void run() {
				onTap();
			}
		});
	}

	@Override
	public void lostFocus() {
		super.lostFocus();
		ControllerInputs.removeControllerInputListener(this);
	}

	@Override
	public void render() {
		super.render();
		drawScene();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceGroup rs = new ResourceGroup();

		return GameContext.resourceManager.add(rs);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// false keeps the camera where it is, so a resize does not recenter the world on the view.
		viewport.update(width, height, false);
		hudCamera.setToOrtho(false, width, height);
		hudCamera.update();
	}

	public TappyDunkScene setOpenFromMenu() {
		openedFromMenu = true;
		return this;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		onTap();
		return true;
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		effects.update(delta);

		updateGame(delta);

	}

	@Override
	public boolean back() {
		// Passes the menu flag on to the new lobby so it can return the player the same way.
		if (!openedFromMenu) {
			GameContext.sceneManager.gotoScene(new TappyDunkLobby());
		} else {
			GameContext.sceneManager.gotoScene(new TappyDunkLobby().setOpenFromMenu());
		}
		ControllerInputs.removeControllerInputListener(this);
		return true;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	// Moving targets bounce between y = 150 and y = 430.
	private void moveTargets() {
		// Speed is applied once per call and is not scaled by delta, so ring motion depends on the
		// frame rate.
		for (int j = 0; j < targetCount; j++) {
			if (targets[j].moving) {
				if (targets[j].movingDown) {
					targets[j].posY -= targets[j].speed * 1;
				} else {
					targets[j].posY += targets[j].speed * 1;
				}
				if (targets[j].posY >= 430) {
					targets[j].movingDown = true;
				} else if (targets[j].posY <= 150) {
					targets[j].movingDown = false;
				}
			}
		}
	}

	private void onScore() {

		// Scoring order matters: updateCombo must read targets[0].hit before recycleFirstTarget
		// moves that ring out of slot 0.
		speedPoints++;
		passCount.increase(1);

		score.increase(1);

		updateCombo();

		pointSound.play();
		recycleFirstTarget();

	}

	private void jump() {
		jumpSound.play();
		ballVelocity.set(JUMP_SPEED_X, JUMP_SPEED_Y);
		// Tilts the ball; updateGame turns it back toward 180 while it is in the air.
		ballRotation = 330;
	}

	// Shifts the targets down by one and parks the first one behind the active ones.
	private void recycleFirstTarget() {
		// Called only from onScore, so the ring just scored is freed and the next ring becomes
		// targets[0] for the collision and game-over checks.
		removedTarget = targets[0];

		for (int i = 0; i < targetCount; i++) {
			targets[i] = targets[i + 1];
		}

		targets[targetCount] = removedTarget;
		targetCount--;
	}

	private void onTap() {
		// For one second after a game over, taps are dropped so the last tap of a run does not
		// restart at once.
		if (overTimer > 0) {
			return;
		}

		if (state == GameState.START) {
			state = GameState.RUN;
			jump();
		} else if (state == GameState.RUN) {

			// Clamps the height before jumping; updateGame has already ended the run if the
			// ceiling was reached.
			if (ballPosition.y >= MAX_BALL_Y) {
				ballPosition.y = MAX_BALL_Y;
			}

			jump();
		} else {
			// Any tap once the game is over restarts at START, with the ball waiting still until
			// the next tap.
			resetGame();
			state = GameState.START;
		}
	}

	private void updateGame(float delta) {
		if (overTimer > 0) {
			overTimer -= delta;
		}

		if (state == GameState.START) {
			// In START the velocity is zero and gravity is not applied, so the ball hovers while
			// its animation runs.
			stateTime += delta;
			ballPosition.mulAdd(ballVelocity, delta);

		} else if (state == GameState.RUN) {
			// The ball is more than 200 units past the left edge of the first ring without a
			// basket, which would have recycled that ring, so the run is lost.
			if (targets[0].posX + 200 < ballPosition.x && targetCount > 0) {
				gameOver();
				return;
			}

			stateTime += delta;
			ballPosition.mulAdd(ballVelocity, delta);

			// Position uses the old velocity before gravity updates it.
			ballVelocity.mulAdd(gravity, delta);

			if (ballPosition.y <= FLOOR_Y || ballPosition.y >= MAX_BALL_Y) {
				gameOver();
			}

			moveTargets();

			checkCollisions(0);

			// Raises the forward speed by 10 per frame, up to maxSpeed plus at most 10; each jump
			// sets it back to 200.
			accelerateBall();
			raiseMaxSpeed();
		} else {

			// After a game over the ball keeps falling and can still bounce off the rims of the
			// first two rings; score zones are skipped because checkCollisions returns when not
			// running.
			moveTargets();

			checkCollisions(0);
			if (targetCount > 1) {
				checkCollisions(1);
			}

			ballPosition.mulAdd(ballVelocity, delta);
			ballVelocity.mulAdd(gravity, delta);

			if (ballPosition.y <= FLOOR_Y) {
				// Floor bounce: vx is halved and the fall speed becomes 2/3 of itself upward, so a
				// ball landing at −300 rises at 200. Once |vx| falls to 0.1 or less the bouncing
				// stops.
				if (Math.abs(ballVelocity.x) > .1f) {
					ballVelocity.x /= 2f;
					ballVelocity.y = -(ballVelocity.y * 2f / 3f);

				}
			}

		}

		// Snaps the ball to the floor and returns early, so spawning, the hit box and the camera
		// are not updated on that frame.
		if (ballPosition.y <= FLOOR_Y) {
			ballPosition.y = FLOOR_Y;
			return;
		} else if (ballPosition.y > FLOOR_Y) {
			if (state != GameState.START) {
				// Turns the ball 2 degrees per frame toward 180, or 4 after a game over; it stops
				// at 180.
				if (ballRotation > 180) {
					ballRotation -= 2;
					if (state == GameState.OVER) {
						ballRotation -= 2;
					}
				}
			}
		}

		// Spawning follows distance travelled, not time: at vx = 200, a ring spawns every 2 s.
		spawnProgress += delta * ballVelocity.x;

		if (spawnProgress >= SPAWN_INTERVAL) {
			spawnProgress -= SPAWN_INTERVAL;

			spawnTarget();
		}

		ballBounds.setPosition(ballPosition.x, ballPosition.y);

		// The camera stops following after a game over, so the ball can roll out of view.
		if (state != GameState.OVER) {

			gameCamera.position.x = ballPosition.x + 60;
		}
	}

	private void spawnTarget() {

		// Places the ring 40 units beyond the right edge of the view, since the camera is centered
		// 60 units ahead of the ball.
		targets[targetCount].posX = ballPosition.x
				+ gameCamera.viewportWidth / 2 + SPAWN_OFFSET_X;

		targets[targetCount].hit = false;
		targets[targetCount].passed = false;
		targets[targetCount].scored = false;

		int result = 0;
		// Difficulty by baskets: for the first 4, static rings at heights 200–350; up to 12,
		// static rings at 100–480; after that, each ring has a 50% chance to move.
		if (passCount.get() < 4) {
			result = 0;
			targets[targetCount].posY = MathUtils.random(200, 350);
		} else {
			if (passCount.get() < 12) {
				result = 0;
				targets[targetCount].posY = MathUtils.random(100, TARGET_MAX_Y);
			} else {
				result = MathUtils.random(0, 1);
				targets[targetCount].posY = MathUtils.random(100, TARGET_MAX_Y);

			}
		}

		switch (result) {
		case 0:
			targets[targetCount].angle = 0f;
			targets[targetCount].moving = false;
			break;

		case 1:
			targets[targetCount].angle = 0f;
			targets[targetCount].movingDown = false;
			targets[targetCount].moving = true;
			// Units per frame; moveTargets applies it without delta.
			targets[targetCount].speed = MathUtils.random(0.5f, 2.5f);
			break;

		default:
			System.out
					.println("TAPPY DUNK INVALID DATA => RESULT SPAWN 0");
			break;
		}

		targetCount++;
	}

	private Vector2 polarToVector(float angle, float radius) {
		// Converts degrees to radians and returns the point at that angle and distance from the
		// origin; angle 0 and radius 50 give (50, 0).
		Vector2 vector = new Vector2();

		double degree = angle * Math.PI / 180f;

		vector.x = (float) (radius * Math.cos(degree));
		vector.y = (float) (radius * Math.sin(degree));

		return vector;
	}

	private void drawScene() {
		viewport.apply();
		gameCamera.update();
		batch.setProjectionMatrix(viewport.getCamera().combined);

		batch.begin();

		// Draw order builds the hoop illusion: back halves of all rings, then the ball, then the
		// front halves.
		backgrounds[0].render(batch);
		backgrounds[1].render(batch);

		GameState state = TappyDunkScene.this.state;

		for (int i = 0; i < targetCount; i++) {
			ringBack.setPosition(targets[i].posX, targets[i].posY);
			ringBack.setRotation(targets[i].angle);
			ringBack.draw(batch);

		}

		// The ball is drawn around its frame center with scale x = h/w and scale y = 2 − h/w. A
		// square frame gets 1 and 1, while a 40×44 frame gets 1.1 and 0.9, so the two scales
		// always add up to 2.
		batch.draw(ballAnimation.getKeyFrame(stateTime), ballPosition.x - 10,
				ballPosition.y - 10,
				(ballAnimation.getKeyFrame(stateTime).getRegionWidth() / 2), (ballAnimation
						.getKeyFrame(stateTime).getRegionHeight() / 2), ballAnimation
						.getKeyFrame(stateTime).getRegionWidth(), ballAnimation
						.getKeyFrame(stateTime).getRegionHeight(),
				(float) ballAnimation.getKeyFrame(stateTime).getRegionHeight()
						/ ballAnimation.getKeyFrame(stateTime).getRegionWidth(),
				2 - (float) ballAnimation.getKeyFrame(stateTime)
						.getRegionHeight()
						/ ballAnimation.getKeyFrame(stateTime).getRegionWidth(),
				ballRotation, false);

		for (int i = 0; i < targetCount; i++) {
			ringFront.setPosition(targets[i].posX, targets[i].posY);
			ringFront.setRotation(targets[i].angle);
			ringFront.draw(batch);
		}

		batch.end();

		batch.setProjectionMatrix(hudCamera.combined);
		batch.begin();
		if (state != GameState.OVER) {
			// HUD text uses screen pixels; offsetYBaseOnScreen(50) is 50 on a 720-pixel-high
			// screen and 75 on a 1080-pixel-high one.
			scoreFont.draw(batch, score.get() + "",
					Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight()
							- offsetYBaseOnScreen(50));

			if (perfectShot) {
				hintFont.draw(batch, "PERFECT! x" + comboCount.get(),
						Gdx.graphics.getWidth() / 2 - offsetXBaseOnScreen(100),
						Gdx.graphics.getHeight() - offsetYBaseOnScreen(125));
			}
		} else {
			if (overTimer <= 0) {
				hintFont.draw(
						batch,
						"SCORE: " + score.get() + "\n" + "HI-SCORE: "
								+ highScore.get() + "\n" + "TAP TO RESTART",
						Gdx.graphics.getWidth() / 2 - offsetXBaseOnScreen(200),
						Gdx.graphics.getHeight() / 2
								+ offsetYBaseOnScreen(175));
			} else {
				hintFont.draw(
						batch,
						"SCORE: " + score.get() + "\n" + "HI-SCORE: "
								+ highScore.get(),
						Gdx.graphics.getWidth() / 2 - offsetXBaseOnScreen(200),
						Gdx.graphics.getHeight() / 2
								+ offsetYBaseOnScreen(175));
			}
		}

		batch.end();

	}

	private void checkCollisions(int j) {
		for (int i = 0; i < targetCount; i++) {

		}

		if (targetCount > 0) {
			// Places the two rim boxes 50 units either side of the ring center along its angle; at
			// angle 0 they sit at posX and posX + 100, both 10 above posY.
			frontRimBounds.setPosition(
					targets[j].posX + 50
							- polarToVector(targets[j].angle, 50).x,
					targets[j].posY + 10
							- polarToVector(targets[j].angle, 50).y);
			backRimBounds.setPosition(
					targets[j].posX + 50
							+ polarToVector(targets[j].angle, 50).x,
					targets[j].posY + 10
							+ polarToVector(targets[j].angle, 50).y);
			if (ballBounds.overlaps(frontRimBounds)) {
				targets[j].hit = true;

				// A ball mostly left of the rim is pushed back in front of it with a small
				// backward speed; a ball lower than the rim is sent down at 80; a ball higher than
				// it rests on top with no vertical speed.
				if (ballPosition.x + (ballBounds.width * 2 / 3) < frontRimBounds.x) {
					ballPosition.x = frontRimBounds.x - ballBounds.width;
					ballVelocity.set(-10, ballVelocity.y);
				} else if (ballPosition.y < frontRimBounds.y) {
					ballVelocity.set(ballVelocity.x, -80);
				} else if (ballPosition.y > frontRimBounds.y - 5) {
					ballPosition.y = frontRimBounds.y + frontRimBounds.height;
					ballVelocity.set(ballVelocity.x, 0);
				}
			} else if (ballBounds.overlaps(backRimBounds)) {
				targets[j].hit = true;
				if (ballPosition.x + (ballBounds.width * 2 / 3) < backRimBounds.x) {
					ballPosition.x = backRimBounds.x - ballBounds.width;
					ballVelocity.set(-25, ballVelocity.y);
				} else if (ballPosition.y < backRimBounds.y) {
					ballVelocity.set(ballVelocity.x, -80);
				} else if (ballPosition.y > backRimBounds.y
						- backRimBounds.height) {
					ballPosition.y = backRimBounds.y + backRimBounds.height;
					ballVelocity.set(ballVelocity.x, 0);
				}
			}

			// Score zones apply only while running and only to targets[0], whatever ring index j
			// the rim check used.
			if (state != GameState.RUN) {
				return;
			}

			// Below the ring: a ball that entered from the top scores.
			scoreBounds.setPosition(targets[0].posX + 35, targets[0].posY - 55);
			if (ballBounds.overlaps(scoreBounds)) {
				if (targets[0].scored) {
					onScore();
				}
			}

			// Ring-level zone: reaching it without having been above marks the ring as passed from
			// below.
			scoreBounds.setPosition(targets[0].posX + 25, targets[0].posY - 25);
			if (ballBounds.overlaps(scoreBounds)) {
				if (targets[0].scored == false) {
					targets[0].passed = true;
				}
			}

			// Above the ring: coming back up from below ends the game.
			scoreBounds.setPosition(targets[0].posX + 15, targets[0].posY + 30);
			if (ballBounds.overlaps(scoreBounds)) {
				if (targets[0].passed) {
					gameOver();
				}
			}

			// Runs after the game-over check above, so a ball already marked passed ends the game
			// before this can mark the ring as scored.
			if (ballBounds.overlaps(scoreBounds)) {
				if (targets[0].scored == false) {
					targets[0].scored = true;
				}
			}

		}
	}

	private void updateCombo() {
		// A clean basket adds 1 plus the new combo count, so three clean baskets in a row give 2,
		// 5 and then 9 points; a rim hit gives 1 point and resets the combo.
		if (!targets[0].hit) {
			perfectShot = true;
			comboCount.increase(1);
			score.increase(comboCount.get());
		} else {
			perfectShot = false;
			comboCount.set(0);

		}
	}

	private void accelerateBall() {
		if (ballVelocity.x <= maxSpeed) {
			ballVelocity.x += 10;
		}
	}

	private void raiseMaxSpeed() {
		// Reaching maxSpeed 400 from 200 takes 20 raises, which is 200 baskets.
		if (speedPoints >= 10) {
			if (maxSpeed < MAX_SPEED) {
				maxSpeed += 10;
				speedPoints -= 10;
			}
		}
	}

	private void gameOver() {
		dieSound.play();
		state = GameState.OVER;
		// Starts the one-second tap lockout that onTap and drawScene check.
		overTimer = 1;

		if (score.get() > highScore.get()) {
			highScore.set(score.get());

			// Stores the new best in the profile and sends it to the server, but only when the
			// previous best is beaten.
			GameContext.profile.tappyDunkHighestScore = highScore.get();
			submitScore(highScore.get());
		}

		// Play counting, the milestone calls at 1 and 10 plays and the AdsWheelScene push all
		// happen only for runs that scored; score/2 uses integer division, so 7 gives 3.
		if (score.get() > 0) {
			GameContext.profile.tappyDunkPlayTimes++;
			GameContext.runSpecific.playminigame();
			if (!GameContext.profile.log_playminigame_once) {
				GameContext.profile.log_playminigame_once = true;
				GameContext.runSpecific.playminigame_once();
			}
			if (GameContext.profile.tappyDunkPlayTimes == 1) {
				GameContext.runSpecific.playminigame_tappydunk();
			}
			if (GameContext.profile.tappyDunkPlayTimes == 10) {
				GameContext.runSpecific.playminigame_tappydunk_10times();
			}
			GameContext.sceneManager.pushScene(new AdsWheelScene(score.get() / 2, 1));
		}

	}

	private void submitScore(int score) {
		ServerRequests.tappydunkGameSubmitScore(new ResponseCallback(effects) {

			@Override
			protected void run() {
				// Only a successful 200 reply is parsed; a nonzero errorcode shows a toast, and
				// parse failures are ignored.
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						ErrorableHttp submitScoreResponse = ServerRequests
								.fromJson(ErrorableHttp.class, response);

						if (submitScoreResponse.errorcode != 0) {
							UiUtils.showToast(GameContext.t
									.unknown_return_code(submitScoreResponse.errorcode));
						}
					} catch (Exception e) {
					}
				}
			}

		}, score);
		// Called right after the request is issued, whatever the reply turns out to be.
		MinigameUtils.ShowAdsAfterCreateScene("tappydunk", "ingame");
	}

	private void resetGame() {
		state = GameState.START;

		gravity.set(0, GRAVITY_Y);
		stateTime = 0;

		// The ball restarts at the center of the game camera's viewport size, given as world
		// coordinates.
		Vector2 centralPoint = new Vector2(gameCamera.viewportWidth / 2, gameCamera.viewportHeight / 2);
		ballPosition = centralPoint;
		// The hit box is 40×40; updateGame later places its corner exactly at ballPosition.
		ballBounds.set(ballPosition.x + 10, ballPosition.y + 10, 40, 40);
		ballVelocity.set(0, 0);

		targetCount = 0;
		spawnProgress = 0;
		score.set(0);
		ballRotation = 270;
		overTimer = 0;

		perfectShot = false;
		comboCount.set(0);

		// Forward speed limit starts at the jump speed, so acceleration begins only after the
		// first basket-free frames above 200.
		maxSpeed = JUMP_SPEED_X;
		speedPoints = 0;

		passCount.set(0);
	}

	// Turns the first ring and the ring sprites with the E and Q keys.
	@SuppressWarnings("unused")
	private void handleDebugKeys() {
		if (Gdx.input.isKeyJustPressed(Keys.E)) {
			targets[0].angle += 10f;

			spinAngle += 10f;
			// The sprite rotation set here is replaced in drawScene by each ring's own angle, so
			// on screen only the change to targets[0].angle shows.
			ringFront.setRotation(spinAngle);
			ringBack.setRotation(spinAngle);
		}

		if (Gdx.input.isKeyJustPressed(Keys.Q)) {
			targets[0].angle -= 10f;

			spinAngle -= 10f;
			ringFront.setRotation(spinAngle);
			ringBack.setRotation(spinAngle);
		}
	}

	private float offsetXBaseOnScreen(float x) {
		// Scales a distance laid out for a 1280-pixel-wide screen; 100 becomes 150 on a
		// 1920-pixel-wide one.
		return Gdx.graphics.getWidth() * x / 1280f;
	}

	private float offsetYBaseOnScreen(float y) {
		return Gdx.graphics.getHeight() * y / 720f;
	}

}

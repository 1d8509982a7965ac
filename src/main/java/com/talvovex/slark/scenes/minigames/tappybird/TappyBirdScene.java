/*
 * Runs a tap-to-flap side-scrolling minigame: the bird moves right at the scroll speed under
 * gravity, and the camera follows it while pipe pairs are spawned ahead and recycled behind.
 * update() advances the executor and then updateGame(), while render() calls drawScene() for the
 * world and a separate screen-pixel HUD. Input from touch (through the input multiplexer) and from
 * the controller listener registered in focus() both go through onTap(), which drives the START →
 * RUN → OVER state machine. gameOver() stores and submits a new high score, and for any positive
 * score records play counters and pushes the ads wheel scene. create() must run before anything
 * else, since resetGame() and every frame method use the cameras, pipes and score it builds.
 */
package com.talvovex.slark.scenes.minigames.tappybird;

import com.badlogic.gdx.Gdx;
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
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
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

public class TappyBirdScene extends StageScene implements InputProcessor {
	/**
	 * Flap sets vertical speed to 700 against gravity of -2500, so a flap peaks after 0.28 s about
	 * 98 units higher (700² / (2 × 2500)).
	 */
	private static final float FLAP_SPEED = 700;
	private static final float GRAVITY = -2500;
	private static final float CEILING_Y = 580f;
	private static final float FLOOR_Y = 35f;
	/**
	 * World units per second; the bird's x speed and scrollOffset both use it, so at a spacing of
	 * 300 a new pipe appears every 1.5 s.
	 */
	private static final float SCROLL_SPEED = 200;
	private static final float PIPE_GAP = 150;
	/**
	 * Bottom-pipe y is drawn from [-420, -100]; the top pipe sits PIPE_GAP plus one sprite height
	 * above it, leaving a 150-unit opening.
	 */
	private static final float MIN_PIPE_Y = -420;
	private static final float MAX_PIPE_Y = -100;
	private static final float PIPE_SPACING = 300;
	private static final String ASSET_PREFIX = "minigames_runner/";

	private enum State {
		START, RUN, OVER
	}

	private Sound dieSound;
	private Sound pointSound;
	private Sound jumpSound;

	private State state;
	/**
	 * Seconds left before drawing resumes after a death; render() counts it down instead of
	 * drawing.
	 */
	private float deathRenderDelay;
	private BitmapFont scoreFont;
	private BitmapFont messageFont;
	private CodeExecutor executor;
	private OrthographicCamera worldCamera;
	private OrthographicCamera hudCamera;
	private Viewport viewport;
	/**
	 * Distance scrolled since the last pipe spawn; when it reaches PIPE_SPACING it is reduced by
	 * that amount, so the remainder carries into the next interval.
	 */
	private float scrollOffset;
	/**
	 * Number of active pipes, held at the front of pipes; the slots after them are reusable.
	 */
	private int pipeCount;
	private EncryptedFloat score;
	private int highScore;
	private ParallaxLayer[] backgrounds;
	/**
	 * Holds the pipe being rotated from the front to the back of the array during recycling.
	 */
	private Pipe removedPipe;
	private Pipe[] pipes;
	private SpriteBatch batch = new SpriteBatch();
	private Animation<TextureRegion> birdAnimation;
	private Rectangle birdBounds = new Rectangle();
	private Rectangle lowerPipeBounds = new Rectangle();
	private Rectangle upperPipeBounds = new Rectangle();
	private TextureAtlas atlas;
	private TextureRegion[] birdFrames;
	private Sprite pipeSprite;
	private Sprite flippedPipeSprite;
	private Vector2 birdPosition = new Vector2();
	private Vector2 gravity = new Vector2();
	private Vector2 birdVelocity = new Vector2();
	private float stateTime = 0;
	private float birdAngle = 0;
	/**
	 * While positive, taps are ignored and the restart prompt is hidden.
	 */
	private float deathTimer = 0f;

	private boolean openedFromMenu = false;

	private void initAnimation(TextureRegion[] keyFrames) {
		birdAnimation = new Animation(0.1f, keyFrames);
		birdAnimation.setPlayMode(Animation.PlayMode.LOOP);
	}

	/**
	 * The world pass uses the viewport camera (back layer, pipes, road, bird); the HUD pass uses
	 * hudCamera in raw screen pixels.
	 */
	private void drawScene() {
		viewport.apply();
		worldCamera.update();

		batch.setProjectionMatrix(viewport.getCamera().combined);
		batch.begin();
		backgrounds[0].render(batch);
		for (int i = 0; i < pipeCount; i++) {
			batch.draw(pipes[i].bottomSprite, pipes[i].x, pipes[i].y);
			batch.draw(pipes[i].topSprite, pipes[i].x, pipes[i].y + PIPE_GAP + pipeSprite.getHeight());
		}
		backgrounds[1].render(batch);

		// Rotates about the frame centre and scales x by h/w and y by 2 - h/w; a 40×30 frame gives
		// 0.75 and 1.25.
		batch.draw(birdAnimation.getKeyFrame(stateTime), birdPosition.x - 10, birdPosition.y - 10, 
				birdAnimation.getKeyFrame(stateTime).getRegionWidth() / 2,birdAnimation.getKeyFrame(stateTime).getRegionHeight() / 2, 
				birdAnimation.getKeyFrame(stateTime).getRegionWidth(), birdAnimation.getKeyFrame(stateTime).getRegionHeight(), 
				(float)birdAnimation.getKeyFrame(stateTime).getRegionHeight()/(float)birdAnimation.getKeyFrame(stateTime).getRegionWidth(),
				2 - (float)birdAnimation.getKeyFrame(stateTime).getRegionHeight()/(float)birdAnimation.getKeyFrame(stateTime).getRegionWidth(), 
				birdAngle, false);

		batch.end();

		batch.setProjectionMatrix(hudCamera.combined);
		batch.begin();
		if (state != State.OVER) {
			scoreFont.draw(batch, "" + (int) score.get(), Gdx.graphics.getWidth() / 2,
					Gdx.graphics.getHeight() - offsetYBaseOnScreen(50));
		} else {
			if (deathTimer <= 0f) {
				// After death the score and high score show first, and the restart line is added
				// once deathTimer has run out.
				messageFont.draw(batch, "SCORE: " + (int)score.get() + "\nHI-SCORE: " + highScore + "\nTAP TO RESTART", Gdx.graphics.getWidth()/2 - offsetXBaseOnScreen(200), Gdx.graphics.getHeight()/2 + offsetYBaseOnScreen(175));
			} else {
				messageFont.draw(batch, "SCORE: " + (int)score.get() + "\nHI-SCORE: " + highScore, Gdx.graphics.getWidth()/2 - offsetXBaseOnScreen(200), Gdx.graphics.getHeight()/2 + offsetYBaseOnScreen(175));
			}
		}
		batch.end();
	}

	/**
	 * Sets up the OVER state with a 0.05 s drawing pause and a 1 s tap lockout.
	 */
	private void gameOver() {
		dieSound.play();
		
		state = State.OVER;
		deathRenderDelay = 0.05f;
		deathTimer = 1f;
		// Only a new best is written to the profile, saved and sent to the server.
		if ((int)score.get() > highScore) {
			highScore = (int)score.get();
			GameContext.profile.flappyHighestScore = highScore;
			GameContext.profileSaver.save();
			submitScore(highScore);
		}
		// Play counters and the one-time and milestone hooks fire only for runs that scored;
		// counts of 1 and 10 trigger the flappy-specific hooks.
		if ((int)score.get() > 0) {
			GameContext.profile.flappyPlayTimes++;
			GameContext.runSpecific.playminigame();

			if (!GameContext.profile.log_playminigame_once) {
				GameContext.profile.log_playminigame_once = true;
				GameContext.runSpecific.playminigame_once();
			}

			if (GameContext.profile.flappyPlayTimes == 1) {
				GameContext.runSpecific.playminigame_flappy();
			}

			if (GameContext.profile.flappyPlayTimes == 10) {
				GameContext.runSpecific.playminigame_flappy_10times();
			}

		}
		if ((int)score.get() > 0) {
			// The wheel scene is given twice the score.
			GameContext.sceneManager.pushScene(new AdsWheelScene((int)score.get() * 2, 1));
		}
	}

	private void flap() {
		jumpSound.play();
		// Sets x velocity too, which is what starts the bird moving right on the first flap out of
		// START.
		birdVelocity.set(SCROLL_SPEED, FLAP_SPEED);
		// Nose-up angle; updateGame() turns it down by 2 per update until it is at or below 180.
		birdAngle = 330;
	}

	private void spawnPipe() {
		// Spawns just off the right edge: the camera is 60 ahead of the bird, so its right edge is
		// bird.x + 60 + width/2 and the pipe lands 40 beyond it.
		pipes[pipeCount].x = birdPosition.x + worldCamera.viewportWidth / 2f + 100f;
		pipes[pipeCount].y = MathUtils.random(MIN_PIPE_Y, MAX_PIPE_Y);
		pipes[pipeCount].passed = false;
		pipeCount++;
	}

	/**
	 * Shifts the active pipes one slot left and parks the old first pipe after them, so no objects
	 * are allocated.
	 */
	private void recyclePipe() {
		removedPipe = pipes[0];
		for (int i = 0; i < pipeCount; i++) {
			pipes[i] = pipes[i + 1];
		}
		pipes[pipeCount] = removedPipe;
		pipeCount--;
	}

	private void submitScore(int score) {
		// The callback is built with executor, which update() advances every frame.
		ServerRequests.tappybirdGameSubmitScore(new ResponseCallback(executor) {
			@Override
			protected void run() {
				// Only a successful 200 response is parsed; errorcode 0 logs the body, any other
				// code shows a toast, and parse failures are logged.
				if ((requestSuccess) && (responseCode == HttpStatus.SC_OK)) {
					try {
						ErrorableHttp result = ServerRequests.fromJson(ErrorableHttp.class, response);
						if (result.errorcode.intValue() == 0) {
							Log2.debug(response);
						} else {
							UiUtils.showToast(GameContext.t.unknown_return_code(result.errorcode.intValue()));
						}
					} catch (Exception e) {
						Log2.error("error processing region top", e);
					}
				}
			}
			
		}, score);
		
		// Called right after the request is issued, whatever its outcome.
		MinigameUtils.ShowAdsAfterCreateScene("tappybird","ingame");
	}

	private void resetGame() {
		state = State.START;
		gravity.set(0, GRAVITY);
		stateTime = 0;
		// Centres the bird in the viewport with zero velocity, so it stays still in START until
		// the first flap.
		birdPosition = new Vector2(worldCamera.viewportWidth / 2f, worldCamera.viewportHeight / 2f);
		birdBounds.set(birdPosition.x, birdPosition.y, 20, 20);
		birdVelocity.set(0, 0);
		pipeCount = 0;
		score.set(0);
		birdAngle = 270;
		deathTimer = 0f;
	}

	private void onTap() {
		if (deathTimer > 0f) {
			return;
		}

		if (state == State.START) {
			state = State.RUN;
			flap();
		} else if (state == State.RUN) {
			// Pins the bird at the ceiling before flapping so repeated taps cannot carry it above
			// 580.
			if (birdPosition.y >= CEILING_Y) {
				birdPosition.y = CEILING_Y;
			}
			flap();
		} else {
			// Resetting returns to START, so restarting takes a second tap to begin running again.
			resetGame();
			state = State.START;
		}
	}

	private void updateGame(float delta) {
		if (deathTimer > 0) {
			deathTimer -= delta;
		}
		if (state == State.START) {
			stateTime += delta;
			// Velocity is normally zero in START, so the bird stays put.
			birdPosition.mulAdd(birdVelocity, delta);
		} else if (state == State.RUN) {
			stateTime += delta;
			// Birds go Right
			birdPosition.mulAdd(birdVelocity, delta);
			// Position is moved with the old velocity first, then gravity is applied to the
			// velocity.
			birdVelocity.mulAdd(gravity, delta);
			scrollOffset += delta * SCROLL_SPEED;

			// Creates pipes
			if (scrollOffset >= PIPE_SPACING) {
				scrollOffset -= PIPE_SPACING;
				spawnPipe();
			}
			// Removes pipes
			if (pipes[0].x < worldCamera.position.x - worldCamera.viewportWidth / 2f - 100f && pipeCount > 0) {
				recyclePipe();
			}
			// Handle Collisions
			for (int i = 0; i < pipeCount; i++) {
				// Bounds are rebuilt from each pipe's position every update and reuse two
				// rectangles, so nothing is allocated.
				lowerPipeBounds.set(pipes[i].x, pipes[i].y, pipeSprite.getWidth(), pipeSprite.getHeight());
				upperPipeBounds.set(pipes[i].x, pipes[i].y + PIPE_GAP + pipeSprite.getHeight(), pipeSprite.getWidth(),
						pipeSprite.getHeight());
				if (birdBounds.overlaps(upperPipeBounds) || birdBounds.overlaps(lowerPipeBounds)) {
					gameOver();
				}
				// A pipe scores once its right edge is behind the bird's x, and passed stops it
				// scoring again.
				if (!pipes[i].passed && pipes[i].x + pipeSprite.getWidth() < birdPosition.x) {
					score.increase(1);
					pointSound.play();
					pipes[i].passed = true;
				}
			}
			if (birdPosition.y <= FLOOR_Y) {
				gameOver();
			}
		} else {
			// After death the bird drops at a constant 1250 units/s rather than accelerating.
			birdPosition.mulAdd(new Vector2(0, GRAVITY / 2), delta);
		}
		if (birdPosition.y <= FLOOR_Y) {
			// Returning here also skips the bounds and camera updates, so the camera stays where
			// it was.
			birdPosition.y = FLOOR_Y;
			// On the floor the bounds and camera are left where they were
			return;
		} else if (birdPosition.y > FLOOR_Y) {
			// Turns the nose down by 2 per update, or by 4 once OVER, until the angle reaches 180.
			if (state != State.START && (!(birdAngle <= 180))) {
				birdAngle -= 2;
				if (state == State.OVER) {
					birdAngle -= 2;
				}
			}
		}
		birdBounds.setPosition(birdPosition.x, birdPosition.y);
		// Keeps the camera 60 units ahead of the bird horizontally; its y stays at the 280 set in
		// create().
		worldCamera.position.x = birdPosition.x + 60;
	}

	/**
	 * Scales a length designed for a 1280-wide screen; 200 on a 1920-wide screen gives 300.
	 */
	private float offsetXBaseOnScreen(float pixelWidthOn1280Style) {
		return Gdx.graphics.getWidth() * pixelWidthOn1280Style / 1280;
	}

	/**
	 * Same scaling for a 720-high reference; 50 on a 1080-high screen gives 75.
	 */
	private float offsetYBaseOnScreen(float pixelHeightOn720Style) {
		return Gdx.graphics.getHeight() * pixelHeightOn720Style / 720;
	}

	@Override
	public boolean back() {
		super.back();

		// Passes the menu flag on, so the lobby opens the same way this scene did.
		if (!openedFromMenu) {
			GameContext.sceneManager.gotoScene(new TappyBirdLobby());
		} else {
			GameContext.sceneManager.gotoScene(new TappyBirdLobby().setOpenFromMenu());
		}

		ControllerInputs.removeControllerInputListener(this);

		return true;
	}

	@Override
	public void create() {
		super.create();

		// Added last to the multiplexer, so earlier processors see touches first; touchDown
		// returns false, so others also receive them.
		GameContext.inputMultiplexer.addLast(this);

		viewport = new ExtendViewport(C.WIDTH, C.HEIGHT);
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		worldCamera = (OrthographicCamera) viewport.getCamera();
		// Fixes the world camera's height; updateGame() moves only x.
		worldCamera.position.y = 280;

		// to render UI later
		hudCamera = new OrthographicCamera();
		hudCamera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		hudCamera.update();

		backgrounds = new ParallaxLayer[2];
		// Background scrolls at 0.1 of camera motion and is enlarged 1.3×; the road moves at full
		// speed, and both are drawn around the pipes.
		backgrounds[0] = new ParallaxLayer(new Texture(ASSET_PREFIX + "BG.png"), 0.1f, true, false);
		backgrounds[0].setResized(1.3f, 1.3f);
		backgrounds[0].setOffSet(0, -150);
		backgrounds[1] = new ParallaxLayer(new Texture(ASSET_PREFIX + "road.png"), 1.0f, true, false);
		backgrounds[1].setOffSet(0, -280);

		for (ParallaxLayer background : backgrounds) {
			background.setCamera(worldCamera);
		}

		AnimationLoader animationLoader = new AnimationLoader();
		animationLoader.SetRunnerGame();
		
		animationLoader.GetAtlasPath();
		atlas = animationLoader.GetDirectTextureAtlas(ASSET_PREFIX + "bird.atlas");
		birdFrames = animationLoader.GetAnimationFromAtLas(atlas);
		
		initAnimation(birdFrames);

		// With sound disabled the same three Sound fields load a silent file, so play() calls
		// elsewhere need no checks.
		if (GameContext.audioManager.isEnableSound()) {
			dieSound = Gdx.audio.newSound(Gdx.files.internal(ASSET_PREFIX + "sound/" + "die.mp3"));
			pointSound = Gdx.audio.newSound(Gdx.files.internal(ASSET_PREFIX + "sound/" + "point.mp3"));
			jumpSound = Gdx.audio.newSound(Gdx.files.internal(ASSET_PREFIX + "sound/" + "jump.mp3"));
		} else {
			dieSound = Gdx.audio.newSound(Gdx.files.internal(ASSET_PREFIX + "sound/" + "empty.wav"));
			pointSound = Gdx.audio.newSound(Gdx.files.internal(ASSET_PREFIX + "sound/" + "empty.wav"));
			jumpSound = Gdx.audio.newSound(Gdx.files.internal(ASSET_PREFIX + "sound/" + "empty.wav"));
		}

		pipeSprite = new Sprite(new Texture(Gdx.files.internal(ASSET_PREFIX + "pipe-green.png")));
		flippedPipeSprite = new Sprite(new Texture(Gdx.files.internal(ASSET_PREFIX + "pipe-green.png")));
		flippedPipeSprite.flip(false, true);

		// Sizes the pool to the pipes that fit on screen plus 5; a viewport 1280 wide gives 4 + 5
		// = 9 slots.
		int pipeCreateNumber = (int) (worldCamera.viewportWidth / PIPE_SPACING) + 5;
		removedPipe = new Pipe(worldCamera.viewportWidth - 100, MathUtils.random(MIN_PIPE_Y, MAX_PIPE_Y), pipeSprite,
				flippedPipeSprite);
		pipes = new Pipe[pipeCreateNumber];
		for (int i = 0; i < pipeCreateNumber; i++) {
			pipes[i] = new Pipe(0, 0, pipeSprite, flippedPipeSprite);
		}
		highScore = GameContext.profile.flappyHighestScore;

		FreeTypeFontGenerator fontGenerator = Fonts.GetFontGenerator();
		FreeTypeFontGenerator.FreeTypeFontParameter fontParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// Font sizes follow screen height; at 720 pixels the score font is 60 and the message font
		// 40.
		fontParam.size = Gdx.graphics.getHeight() / 12;
		this.scoreFont = fontGenerator.generateFont(fontParam);
		this.scoreFont.setColor(Color.BLACK);
		fontGenerator.dispose();

		fontGenerator = Fonts.GetFontGenerator();
		fontParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
		fontParam.size = Gdx.graphics.getHeight() / 18;
		messageFont = fontGenerator.generateFont(fontParam);
		messageFont.setColor(Color.BLACK);
		fontGenerator.dispose();

		executor = new CodeExecutor();

		score = new EncryptedFloat();

		// Runs last, because it needs worldCamera and score, which are created above.
		resetGame();

	}

	@Override
	public void dispose() {
		super.dispose();

		// Undoes the multiplexer registration made in create().
		GameContext.inputMultiplexer.remove(this);

		executor.dispose();

		for (ParallaxLayer background : backgrounds) {
			background.dispose();
		}
		removedPipe.dispose2();
		for (Pipe pipe : pipes) {
			pipe.dispose2();
		}
		batch.dispose();
		atlas.dispose();
		for (TextureRegion tr : birdFrames) {
			tr.getTexture().dispose();
		}

		pipeSprite.getTexture().dispose();
		flippedPipeSprite.getTexture().dispose();

		dieSound.dispose();
		pointSound.dispose();
		jumpSound.dispose();
		scoreFont.dispose();
		messageFont.dispose();

		executor = null;
		worldCamera = null;
		hudCamera = null;
		viewport = null;
		removedPipe = null;
		batch = null;
		birdAnimation = null;
		atlas = null;
		birdFrames = null;
		pipeSprite = null;
		flippedPipeSprite = null;
		dieSound = null;
		pointSound = null;
		jumpSound = null;
		scoreFont = null;
		messageFont = null;
	}

	@Override
	public void focus() {
		super.focus();

		// Shows the top bar each time the scene regains focus.
		GameContext.topUi.superBar.show(true, false);

		// The controller listener only forwards to onTap(), so controller and touch input act the
		// same; lostFocus() and back() remove it.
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
		// While the death delay runs, the scene is not redrawn for that time.
		if (deathRenderDelay <= 0) {
			drawScene();
		} else {
			deathRenderDelay -= Gdx.graphics.getDeltaTime();
		}
	}

	@Override
	public ResourceBag requireResources() {
		ResourceGroup group = new ResourceGroup();
		return GameContext.resourceManager.add(group);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		// The world camera is not recentred on resize, and the HUD camera is rebuilt to the new
		// pixel size.
		viewport.update(width, height, false);

		hudCamera.setToOrtho(false, width, height);
		hudCamera.update();
	}

	/**
	 * Returns this so it can be chained after the constructor; back() then returns to the lobby in
	 * menu mode.
	 */
	public TappyBirdScene setOpenFromMenu() {
		this.openedFromMenu = true;
		return this;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		onTap();
		// Returns false so the touch is not consumed.
		return false;
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		executor.update(delta);

		// The executor runs first, so server callbacks act before this frame's game step.
		updateGame(delta);
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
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
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	/**
	 * A reusable pipe pair; its bottom y and passed flag are reset by spawnPipe(), and the sprites
	 * are shared by the whole pool.
	 */
	private static class Pipe {
		private float x;
		private float y;
		private Sprite bottomSprite;
		private Sprite topSprite;
		private boolean passed;

		public Pipe(float x, float y, Sprite bottomSprite, Sprite topSprite) {
			this.x = x;
			this.y = y;
			this.bottomSprite = bottomSprite;
			this.topSprite = topSprite;
		}

		private void dispose2() {
			bottomSprite.getTexture().dispose();
			topSprite.getTexture().dispose();
		}
	}

}

/*
 * Runs the lobby for the bird minigame: a play button in the bottom-right corner, a leaderboard
 * panel on the left, and a looping bird that hops forward over two parallax layers behind them.
 * create builds all state in one pass and must run before update, render, resize or dispose, which
 * use the camera, viewport, animation, updater and table it sets up. The leaderboard request is
 * given a callback bound to the updater executor, which update advances each frame before it steps
 * the bird's physics. drawScene draws the world first and the stage over it. The play button and
 * back both leave the scene and carry the menu origin with them.
 */
package com.talvovex.slark.scenes.minigames.tappybird;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.MainMenuScene;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.scenes.minigames.AnimationLoader;
import com.talvovex.slark.scenes.minigames.ParallaxLayer;
import com.talvovex.slark.scenes.minigames.model.MinigamesLeaderboardHttp;
import com.talvovex.slark.scenes.minigames.model.MinigamesLeaderboardHttp.LeaderboardUser;
import com.talvovex.slark.scenes.minigames.tool.MinigameUtils;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.UiUtils;

public class TappyBirdLobby extends NavigatedScene {

	private OrthographicCamera camera;
	private Viewport viewport;
	private ParallaxLayer[] backgrounds;

	private Animation<TextureRegion> animation;
	private TextureAtlas atlas;
	private TextureRegion[] frames;

	/**
	 * Bird state in world units: position is integrated from velocity, and velocity from the
	 * constant gravity set in create.
	 */
	private Vector2 position = new Vector2();
	private Vector2 gravity = new Vector2();
	private Vector2 velocity = new Vector2();

	private SpriteBatch batch = new SpriteBatch();
	/**
	 * stateTime grows in updatePhysics and picks the animation frame; tiltAngle is the rotation in
	 * degrees passed to batch.draw.
	 */
	private float stateTime = 0.0f;
	private float tiltAngle = 0.0f;

	/**
	 * Used only by resetBird as launch speed, so each hop starts at 200 units/s sideways and 400
	 * upward.
	 */
	private final static float playfieldWidth = 400;

	private final static float gravityScale = -1000;
	/**
	 * Horizontal gap kept between bird and camera centre; with the bird starting this far right of
	 * viewportWidth/2, the first physics step puts the camera centre at about viewportWidth/2.
	 */
	private final static float cameraOffsetX = 200;

	/**
	 * Set by setOpenFromMenu; it decides whether back goes to the main menu or the home scene, and
	 * it is passed on to the game scene when play is pressed.
	 */
	private boolean openFromMenu = false;

	private final static String assetDir = "minigames_runner/";

	/**
	 * Executor handed to the leaderboard callback; update ticks it every frame and dispose
	 * releases it.
	 */
	private CodeExecutor updater;

	private Button playButton;
	private Label loadingLabel;

	protected Table table;

	/**
	 * Frames last 0.1 s each and loop, so stateTime can grow without bound and still select a
	 * valid frame.
	 */
	private void createAnimation(TextureRegion[] frames) {
		animation = new Animation(0.1f, frames);
		animation.setPlayMode(PlayMode.LOOP);
	}

	/**
	 * Places a bordered backdrop of at least 400 by 650 under the leaderboard table, pinned
	 * top-left below the space kept for the top bar. The backdrop is added to the stage before the
	 * table so that the table draws over it, and table must already exist, which is why create
	 * calls this only after filling it.
	 */
	private void buildLeaderboardBorder() {
		Table inner = new Table();
		BaseDrawable background = GameContext.ui.createTableBorder();

		background.setMinWidth(400);
		background.setMinHeight(650);
		inner.setBackground(background);

		Container<Table> outer = new Container<Table>();
		outer.setFillParent(true);
		outer.top().left();
		outer.padLeft(0).padTop(UiConstants.TOP_SPACE_TO_SHOW_SUPER_TOP_BAR).padBottom(100);
		outer.setActor(inner);

		stage.addActor(outer);

		table.setFillParent(true);
		stage.addActor(table);
	}

	/**
	 * The camera is updated before its combined matrix goes to the batch, so the scroll that
	 * updatePhysics set this frame is used.
	 */
	private void drawScene() {
		viewport.apply();
		camera.update();
		batch.setProjectionMatrix(viewport.getCamera().combined);

		batch.begin();

		// Rendering of the backrounds.
		for (ParallaxLayer currentLayer : backgrounds) {
			currentLayer.render(batch);
		}

		// Rotates the current frame by tiltAngle around its centre (integer half sizes) and
		// stretches it by its aspect ratio: a 40 by 20 frame gets scaleX 0.5 and scaleY 1.5, so
		// the two scales sum to 2. It is drawn 10 units left of and below position.
		batch.draw(animation.getKeyFrame(stateTime), position.x - 10,
				position.y - 10,
				animation.getKeyFrame(stateTime).getRegionWidth() / 2,
				animation.getKeyFrame(stateTime).getRegionHeight() / 2,
				animation.getKeyFrame(stateTime).getRegionWidth(), animation
						.getKeyFrame(stateTime).getRegionHeight(), animation
						.getKeyFrame(stateTime).getRegionHeight()
						/ (float) animation.getKeyFrame(stateTime)
								.getRegionWidth(), 2 - animation
						.getKeyFrame(stateTime).getRegionHeight()
						/ (float) animation.getKeyFrame(stateTime)
								.getRegionWidth(), tiltAngle, false);

		batch.end();

		stage.draw();
	}

	/**
	 * Relaunch: 400 up against gravity 1000 reaches about 80 units above the reset line after 0.4
	 * s, which gives a 0.8 s hop covering 160 units sideways.
	 */
	private void resetBird() {
		velocity.set(playfieldWidth / 2, playfieldWidth);
		tiltAngle = 300f;
	}

	/**
	 * Adds one row per entry: the rank from 1 with the shortened name on the left and the score on
	 * the right. It then removes the loading label. An empty array only adds an empty row and
	 * removes the label.
	 */
	private void showLeaderboard(LeaderboardUser[] leaderboard) {
		table.row();

		for (int i = 0; i < leaderboard.length; i++) {
			Label username = GameContext.ui.createLabel((i + 1) + ". "
					+ MinigameUtils.shortenUsername(leaderboard[i].user_name)
					+ "   ");

			Label highscore = GameContext.ui
					.createLabel("" + leaderboard[i].highestScore);

			table.add(username).align(Align.left);
			table.add(highscore).align(Align.right);

			table.row();
		}
		table.removeActor(loadingLabel);
	}

	/**
	 * Velocity takes gravity first, and position then moves with the new velocity. Reaching half
	 * the viewport height restarts the hop from where the bird is, without lifting it back. In the
	 * air the tilt drops one degree per frame toward 180, so at 60 frames per second a 0.8 s hop
	 * lowers it from 300 to about 252.
	 */
	private void updatePhysics(float delta) {
		stateTime += delta;
		velocity.mulAdd(gravity, delta);
		position.mulAdd(velocity, delta);

		if (position.y <= camera.viewportHeight / 2) {
			resetBird();
		} else {
			if (position.y > camera.viewportHeight / 2) {
				if (tiltAngle > 180) {
					tiltAngle -= 1;
				}
			}
			// The camera follows only horizontally and keeps the bird cameraOffsetX right of
			// centre; the parallax layers were given this same camera in create.
			camera.position.x = position.x - cameraOffsetX;
		}
	}

	@Override
	public boolean back() {
		super.back();
		if (openFromMenu) {
			GameContext.sceneManager.gotoScene(new MainMenuScene());
		} else {
			GameContext.sceneManager.gotoScene(new HomeScene());
		}
		return true;
	}

	@Override
	public void create() {
		super.create();

		// The stage joins the shared input multiplexer here; the play listener and dispose remove
		// it again.
		GameContext.inputMultiplexer.addLast(stage);
		Table lobby = new Table();
		lobby.bottom().right();
		lobby.setFillParent(true);
		stage.addActor(lobby);
		TextureRegionDrawable playButtonUp = new TextureRegionDrawable(
				bag.get(GameContext.r.tappybirdGameBtnOn,
						TextureRegion.class));
		TextureRegionDrawable playButtonDown = new TextureRegionDrawable(
				bag.get(
						GameContext.r.tappybirdGameBtnOff,
						TextureRegion.class));
		// The On region is the up state and the Off region is the pressed state, with no checked
		// state; both come from the bag that requireResources fills.
		ButtonStyle style = new ButtonStyle(playButtonUp, playButtonDown, null);
		playButton = GameContext.ui.createButtonWith(style);

		lobby.add(playButton).padBottom(30).padRight(30);

		playButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Passes the menu flag on to the new game scene.
				if (openFromMenu == false) {
					GameContext.sceneManager.gotoScene(new TappyBirdScene());
				} else {
					GameContext.sceneManager.gotoScene((new TappyBirdScene())
							.setOpenFromMenu());
				}
				GameContext.inputMultiplexer.remove(stage);
			}
		});

		viewport = new ExtendViewport(C.WIDTH, C.HEIGHT);
		// Sizes the viewport to the window now, so camera.viewportWidth and viewportHeight are
		// valid for the positions computed below.
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		camera = (OrthographicCamera) viewport.getCamera();
		camera.position.y = 280;
		gravity.set(0, gravityScale);
		// Starts exactly on the reset line at half the viewport height; resetBird then gives it
		// the first launch velocity, so the first step already lifts it above the line.
		position = new Vector2(camera.viewportWidth / 2 + cameraOffsetX,
				camera.viewportHeight / 2);
		resetBird();

		// Array order is draw order in drawScene: the background layer first, then the road over
		// it.
		backgrounds = new ParallaxLayer[2];
		backgrounds[0] = new ParallaxLayer(
				new Texture(assetDir + "BG.png"), 0.1f, true, false);
		backgrounds[0].setResized(1.3f, 1.3f);
		backgrounds[0].setOffSet(0, -150);
		backgrounds[1] = new ParallaxLayer(new Texture(assetDir
				+ "road.png"), 1f, true, false);
		backgrounds[1].setOffSet(0, -280);

		for (ParallaxLayer currentLayer : backgrounds) {
			currentLayer.setCamera(camera);
		}

		AnimationLoader animationLoader = new AnimationLoader();
		animationLoader.SetRunnerGame();
		animationLoader.GetAtlasPath();

		// The atlas is kept for dispose, and its frames feed the animation.
		atlas = animationLoader.GetDirectTextureAtlas(assetDir + "bird.atlas");

		frames = animationLoader.GetAnimationFromAtLas(atlas);

		createAnimation(frames);

		table = new Table();
		table.top().left();

		Label leaderboard = GameContext.ui.createLabelLarge("Leaderboard");

		table.add(leaderboard).align(Align.left);
		table.row();

		loadingLabel = GameContext.ui.createLabelLarge("loading leaderboard...");
		table.add(loadingLabel).align(Align.left);

		table.padTop(100).padLeft(10);

		updater = new CodeExecutor();

		// The table and loadingLabel are created before the request, so the callback finds both
		// set.
		getRegionTop(new ResponseCallback(updater) {
			@Override
			protected void run() {
				// A transport failure, a non-200 code or a parse error shows LOAD FAILED. A nonzero
				// errorcode only toasts, and "loading leaderboard..." stays. The score row is added
				// in every case.
				if (requestSuccess == true && responseCode == HttpStatus.SC_OK) {
					try {
						MinigamesLeaderboardHttp result = ServerRequests
								.fromJson(MinigamesLeaderboardHttp.class,
										response);
						// Errorcode 0 means the list can be shown; any other code is toasted
						// through the translated unknown-code message.
						if (result.errorcode == 0) {
							showLeaderboard(result.list);
						} else {
							UiUtils.showToast(GameContext.t
									.unknown_return_code(result.errorcode));
						}
					} catch (Exception e) {
						Log2.error("error processing region top", e);
						table.removeActor(loadingLabel);
						// Reassigning loadingLabel keeps the field pointing at the label that is
						// now in the table.
						loadingLabel = GameContext.ui
								.createLabelLarge("LOAD FAILED");
						table.add(loadingLabel).align(Align.left);
					}
				} else {
					table.removeActor(loadingLabel);
					table.row();
					table.row();
					table.row();
					loadingLabel = GameContext.ui
							.createLabelLarge("LOAD FAILED");
					table.add(loadingLabel).align(Align.left);
				}

				table.row();

				// The profile score is read when the response is handled, not when the scene is
				// created.
				Label yourscore = GameContext.ui
						.createLabel("\nYour Score: "
								+ GameContext.profile.flappyHighestScore);
				table.add(yourscore).align(Align.left);
			}
		});

		buildLeaderboardBorder();
		
		navigator.add(playButton);
		navigator.ready(playButton);
		
		MinigameUtils.ShowAdsAfterCreateScene("tappybird", "lobby");
	}

	@Override
	public void dispose() {
		// Input is detached first, then the updater, layers, batch, atlas and frame textures are
		// freed and the fields nulled, so any update or render after this fails.
		GameContext.inputMultiplexer.remove(stage);
		super.dispose();

		updater.dispose();

		for (ParallaxLayer currentLayer : backgrounds) {
			currentLayer.dispose();
		}

		batch.dispose();
		atlas.dispose();

		for (TextureRegion region : frames) {
			region.getTexture().dispose();
		}

		camera = null;
		viewport = null;
		animation = null;
		batch = null;
		atlas = null;
		frames = null;
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(true, false);
	}
	
	/**
	 * Protected hook for the leaderboard request, so a subclass can send another request with the
	 * same callback.
	 */
	protected void getRegionTop(ResponseCallback response) {
		ServerRequests.tappybirdGameLeaderboard(response);
	}

	@Override
	public void render() {
		super.render();
		drawScene();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceGroup g = new ResourceGroup();
		g.add(GameContext.r.tappybirdGameBtnOn,
				GameContext.r.tappybirdGameBtnOff);
		g.add(GameContext.r.heroBorder);
		return GameContext.resourceManager.add(g);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Passing false leaves the camera where create and updatePhysics put it instead of
		// recentring it.
		viewport.update(width, height, false);
	}

	/**
	 * Returns this so it can be chained onto the constructor, as the play listeners do with the
	 * game scenes.
	 */
	public TappyBirdLobby setOpenFromMenu() {
		this.openFromMenu = true;
		return this;
	}

	@Override
	public void update(float delta) {
		// Order each frame: the base scene, then pending callbacks, then physics.
		super.update(delta);
		updater.update(delta);
		updatePhysics(delta);
	}
}

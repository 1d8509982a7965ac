/*
 * Runs the lobby for the ball minigame: a play button in the bottom-right corner, a leaderboard
 * panel at the top left, and a looping ball that bounces straight up and down over two parallax
 * layers and through a ring. create builds all state in one pass and must come before update,
 * render, resize and dispose. The ring is two sprites drawn around the ball, the back half before
 * it and the front half after it, so the ball appears inside. Leaderboard results come through a
 * callback bound to the updater executor, which update advances each frame before it steps the
 * ball's physics.
 */
package com.talvovex.slark.scenes.minigames.tappydunk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Sprite;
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

public class TappyDunkLobby extends NavigatedScene {

	private OrthographicCamera camera;
	private Viewport viewport;
	private ParallaxLayer[] backgrounds;

	private Animation<TextureRegion> animation;
	private TextureAtlas atlas;
	private TextureRegion[] frames;
	/**
	 * The two halves of the ring; drawScene draws the ball between them.
	 */
	private Sprite frontRing, backRing;

	/**
	 * Ball state in world units: position is integrated from velocity, and velocity from the
	 * constant gravity set in create.
	 */
	private Vector2 position = new Vector2();
	private Vector2 gravity = new Vector2();
	private Vector2 velocity = new Vector2();

	private SpriteBatch batch = new SpriteBatch();
	private float stateTime = 0.0f;
	/**
	 * Starts at 180, the value where the airborne easing stops; resetBall raises it to 300.
	 */
	private float tiltAngle = 180.0f;

	/**
	 * Used only by resetBall as upward launch speed: 700 against gravity 1000 peaks about 245
	 * units above the reset line after 0.7 s, which gives a 1.4 s bounce.
	 */
	private final static float playfieldHeight = 700;

	private final static float gravityScale = -1000;
	/**
	 * Offset added to the starting height of half the viewport.
	 */
	private final static float startY = 0;

	private boolean openFromMenu = false;

	private final static String assetDir = "minigames_runner/";

	/**
	 * Executor handed to the leaderboard callback; update ticks it every frame and dispose
	 * releases it.
	 */
	private CodeExecutor updater;

	private Button playButton;

	protected Table table;

	private Label loadingLabel;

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
	 * top-left below the top-bar space. The backdrop is added before the table so the table draws
	 * over it, and table has to exist already, so create calls this last.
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

	private void drawScene() {
		viewport.apply();

		// The camera is updated before its combined matrix goes to the batch, so it matches this
		// frame's physics step.
		camera.update();
		batch.setProjectionMatrix(viewport.getCamera().combined);

		batch.begin();

		// Rendering of the backrounds.
		for (ParallaxLayer currentLayer : backgrounds) {
			currentLayer.render(batch);
		}

		// The back ring is drawn before the ball and the front ring after it, which layers the
		// ball inside the ring.
		backRing.draw(batch);

		// Rotates the frame by tiltAngle around its integer centre and stretches it by its aspect
		// ratio: a 40 by 20 frame gets scaleX 0.5 and scaleY 1.5, so the scales sum to 2. It is
		// drawn 10 units left of and below position.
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

		frontRing.draw(batch);
		batch.end();

		stage.draw();
	}

	/**
	 * With no horizontal speed the ball keeps its starting x, so the camera set in updatePhysics
	 * does not move.
	 */
	private void resetBall() {
		velocity.set(0f, playfieldHeight);
		tiltAngle = 300f;
	}

	/**
	 * Adds a row per entry, with the rank from 1, the shortened name on the left and the score on
	 * the right, then removes the loading label. An empty array only adds an empty row and removes
	 * the label.
	 */
	private void showLeaderboard(LeaderboardUser[] leaderboard) {
		table.row();

		for (int i = 0; i < leaderboard.length; i++) {
			Label username = GameContext.ui.createLabel((i + 1) + ". "
					+ MinigameUtils.shortenUsername(leaderboard[i].user_name) + "   ");

			Label highscore = GameContext.ui
					.createLabel("" + leaderboard[i].highestScore);

			table.add(username).align(Align.left);
			table.add(highscore).align(Align.right);

			table.row();
		}
		table.removeActor(loadingLabel);
	}

	/**
	 * The ball starts at rest at half the viewport height and falls to one third before the first
	 * reset; after that, each bounce launches from the one-third line. The tilt drops one degree
	 * per frame toward 180 only while the ball is above half the height, so the tilt line and the
	 * reset line differ here.
	 */
	private void updatePhysics(float delta) {
		stateTime += delta;
		velocity.mulAdd(gravity, delta);
		position.mulAdd(velocity, delta);

		if (position.y <= camera.viewportHeight / 3) {
			resetBall();
		} else {
			if (position.y > camera.viewportHeight / 2) {
				if (tiltAngle > 180) {
					tiltAngle -= 1;
				}
			}
			// The ball never moves sideways, so the camera centre stays at viewportWidth/2; the
			// 200 matches the start offset in create.
			camera.position.x = position.x - 200;
		}
	}

	@Override
	public boolean back() {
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
				bag.get(
						GameContext.r.flappyringGameBtnOn,
						TextureRegion.class));
		TextureRegionDrawable playButtonDown = new TextureRegionDrawable(
				bag.get(
						GameContext.r.flappyringGameBtnOff,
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
					GameContext.sceneManager.gotoScene(new TappyDunkScene());
				} else {
					GameContext.sceneManager.gotoScene((new TappyDunkScene())
							.setOpenFromMenu());
				}
				GameContext.inputMultiplexer.remove(stage);
			}
		});

		viewport = new ExtendViewport(C.WIDTH, C.HEIGHT);
		// Sizes the viewport to the window now, so the camera sizes are valid for the ball and
		// ring positions below.
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		camera = (OrthographicCamera) viewport.getCamera();
		camera.position.y = 280;
		gravity.set(0, gravityScale);
		// No resetBall call follows, so velocity is still zero and the first motion is a free
		// fall.
		position = new Vector2(camera.viewportWidth / 2 + 200,
				camera.viewportHeight / 2 + startY);

		// Array order is draw order in drawScene: the background layer first, then the road over
		// it.
		backgrounds = new ParallaxLayer[2];
		backgrounds[0] = new ParallaxLayer(new Texture(assetDir + "BG.png"),
				0.1f, true, false);
		backgrounds[0].setResized(1.3f, 1.3f);
		backgrounds[0].setOffSet(0, -150);
		backgrounds[1] = new ParallaxLayer(new Texture(assetDir + "road.png"),
				1f, true, false);
		backgrounds[1].setOffSet(0, -280);
		for (ParallaxLayer currentLayer : backgrounds) {
			currentLayer.setCamera(camera);
		}

		AnimationLoader animationLoader = new AnimationLoader();
		animationLoader.SetRunnerGame();
		animationLoader.GetAtlasPath();

		atlas = animationLoader
				.GetDirectTextureAtlas(assetDir + "ball.atlas");

		frames = animationLoader.GetAnimationFromAtLas(atlas);

		// The ring textures are loaded directly, not through the bag, and dispose frees them
		// through getTexture.
		frontRing = new Sprite(new Texture(Gdx.files.internal(assetDir
				+ "ringf.png")));
		backRing = new Sprite(new Texture(Gdx.files.internal(assetDir
				+ "ringb.png")));

		// Each half is 111 by 30 world units.
		frontRing.setSize(4 * 27.75f, 4 * 7.5f);
		backRing.setSize(4 * 27.75f, 4 * 7.5f);

		// Both halves share one spot at viewportWidth/2 + 170, so the ball, drawn at
		// viewportWidth/2 + 190, falls within the 111-wide ring.
		backRing.setPosition(camera.viewportWidth / 2 + 200 - 30,
				camera.viewportHeight / 2);
		frontRing.setPosition(camera.viewportWidth / 2 + 200 - 30,
				camera.viewportHeight / 2);

		// Its frames come from the atlas loaded above, which dispose frees along with the frame
		// textures.
		createAnimation(frames);

		table = new Table();
		table.top().left();

		Label leaderboard = GameContext.ui.createLabelLarge("Leaderboard");

		table.add(leaderboard).align(Align.left);
		table.row();

		// The label is kept in a field so the callback can remove or replace it.
		loadingLabel = GameContext.ui.createLabelLarge("loading leaderboard...");
		table.add(loadingLabel).align(Align.left);

		table.padTop(100).padLeft(10);

		updater = new CodeExecutor();

		getRegionTop(new ResponseCallback(updater) {
			@Override
			protected void run() {
				// A transport failure, a non-200 code or a parse error shows LOAD FAILED. A nonzero
				// errorcode only toasts and the loading label stays. The score row is always added.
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
						// Here a new row is started first, so LOAD FAILED sits on its own line
						// under any partly added entries.
						table.row();
						// Reassigning loadingLabel keeps the field pointing at the label that is
						// now in the table.
						loadingLabel = GameContext.ui.createLabelLarge("LOAD FAILED");
						table.add(loadingLabel).align(Align.left);
					}
				} else {
					table.removeActor(loadingLabel);
					table.row();
					table.row();
					table.row();
					loadingLabel = GameContext.ui.createLabelLarge("LOAD FAILED");
					table.add(loadingLabel).align(Align.left);
				}

				table.row();

				// The profile score is read when the response is handled, not when the scene is
				// created.
				Label yourscore = GameContext.ui
						.createLabel("\nYour Score: "
								+ GameContext.profile.tappyDunkHighestScore);
				table.add(yourscore).align(Align.left);
			}
		});

		buildLeaderboardBorder();
		
		navigator.add(playButton);
		navigator.ready(playButton);
		
		MinigameUtils.ShowAdsAfterCreateScene("tappydunk", "lobby");
	}

	@Override
	public void dispose() {
		// Input is detached first, then the updater, layers, batch, atlas, frame textures and both
		// ring textures are freed and the fields nulled, so any later update or render fails.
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

		frontRing.getTexture().dispose();
		backRing.getTexture().dispose();

		camera = null;
		viewport = null;
		animation = null;
		batch = null;
		atlas = null;
		frames = null;
		frontRing = null;
		backRing = null;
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
		ServerRequests.tappydunkGameLeaderboard(response);
	}

	@Override
	public void render() {
		super.render();
		drawScene();
	}

	@Override
	public ResourceBag requireResources() {
		// Declares the play-button regions and the border; create reads the button regions from
		// bag, so they have to stay listed here.
		ResourceGroup g = new ResourceGroup();
		g.add(GameContext.r.flappyringGameBtnOn,
				GameContext.r.flappyringGameBtnOff);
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
	 * Returns this so it can be chained onto the constructor.
	 */
	public TappyDunkLobby setOpenFromMenu() {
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

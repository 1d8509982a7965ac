/*
 * Shows the gomoku lobby: a parallax background, a leaderboard panel on the left filled from a
 * server request, and a bottom-right button that starts a game scene. create() builds the
 * leaderboard and starts the request, handing the callback the CodeExecutor that update() ticks
 * every frame. That callback fills in rows or shows a failure label, then appends the player's
 * win/loss record. render() draws the background in its own batch pass before the stage, and
 * back() and the play button both route according to the openFromMenu flag.
 */
package com.talvovex.slark.scenes.minigames.gomoku;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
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
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.MainMenuScene;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.scenes.minigames.ParallaxLayer;
import com.talvovex.slark.scenes.minigames.model.MinigamesLeaderboardHttp;
import com.talvovex.slark.scenes.minigames.tool.MinigameUtils;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.UiUtils;

public class GomokuLobbyScene extends NavigatedScene {

	
	private OrthographicCamera camera;
	private Viewport viewport;
	private ParallaxLayer backgrounds[];
	/**
	 * Created in buildLeaderboard(); update() and dispose() dereference it, so create() must run
	 * before either of them.
	 */
	private CodeExecutor updateManager;
	
	// LEADERBOARD
	private Table leaderboardTable;
	private Label loadingLabel;

	/**
	 * Set through setOpenFromMenu(). It chooses where back() goes and whether the started game
	 * scene gets the same flag.
	 */
	private boolean openFromMenu = false;
	
	/**
	 * Starts the table with a title and a loading label, fires the leaderboard request, then adds
	 * a bordered 400 by 850 frame and the text table to the stage. The frame is added first so the
	 * text draws over it.
	 */
	private void buildLeaderboard() {
		leaderboardTable = new Table();
		leaderboardTable.top().left();
		Label titleLabel = GameContext.ui.createLabelLarge("Leaderboard");
		leaderboardTable.add(titleLabel).align(Align.left);
		leaderboardTable.row();
		this.loadingLabel = GameContext.ui.createLabelLarge("loading leaderboard...");
		leaderboardTable.add(loadingLabel).align(Align.left);
		leaderboardTable.padTop(100).padLeft(10);
		this.updateManager = new CodeExecutor();
		getRegionTop(new ResponseCallback(updateManager) {
			@Override
			protected void run() {
				// A transport failure, a non-200 status or a parse exception replaces the loading
				// label with "LOAD FAILED". A 200 with a nonzero errorcode only shows a toast, and
				// the loading label stays.
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					Log2.debug(response);
					try {
						MinigamesLeaderboardHttp leaderboard = ServerRequests.fromJson(MinigamesLeaderboardHttp.class,
								response);
						if (leaderboard.errorcode == 0) {
							GomokuLobbyScene.this.addLeaderboardRows(leaderboard.list);
							Log2.debug(response);
						} else {
							UiUtils.showToast(GameContext.t.unknown_return_code(leaderboard.errorcode));
						}
					} catch (Exception e) {
						Log2.error("error processing region top", e);
						leaderboardTable.removeActor(loadingLabel);
						leaderboardTable.row(); leaderboardTable.row(); leaderboardTable.row();
						loadingLabel = GameContext.ui.createLabelLarge("LOAD FAILED");
						leaderboardTable.add(loadingLabel).align(Align.left);
					}
				} else {
					leaderboardTable.removeActor(loadingLabel);
					leaderboardTable.row(); leaderboardTable.row(); leaderboardTable.row();
					loadingLabel = GameContext.ui.createLabelLarge("LOAD FAILED");
					leaderboardTable.add(loadingLabel).align(Align.left);
				}
				// Runs on success and failure alike, so the player's record is always appended
				// below whatever the leaderboard section ended with.
				leaderboardTable.row();
				Label infoLabel = GameContext.ui.createLabelLarge("\nYour Info");
				leaderboardTable.add(infoLabel).align(Align.left);
				leaderboardTable.row();
				Profile profile = GameContext.profile;
				String winrate = "0%";
				// Guards the division: with no games played the rate stays 0%; with 3 wins and 1
				// loss it is 3*100/4, shown as 75.00%.
				if (profile.caroWinCount > 0 || profile.caroLoseCount > 0) {
					winrate = String.format("%.2f", (float)profile.caroWinCount*100f/(float)(profile.caroWinCount + profile.caroLoseCount)) + "%";
				}
				Label recordLabel = GameContext.ui.createLabel("WIN: " + GameContext.profile.caroWinCount + "\nLOSE: " + GameContext.profile.caroLoseCount + "\nWIN RATE: " + winrate);
				leaderboardTable.add(recordLabel).align(Align.left);
				leaderboardTable.padTop(100).padLeft(10);
			}
		});		
		Table tbl =new Table();
		BaseDrawable draw = GameContext.ui.createTableBorder();
		draw.setMinWidth(400);
		draw.setMinHeight(850);
		tbl.setBackground(draw);
        Container<Table> tbContain = new Container<Table>();
        tbContain.setFillParent(true);
        tbContain.top().left();
        tbContain.padLeft(0).padTop(UiConstants.TOP_SPACE_TO_SHOW_SUPER_TOP_BAR).padBottom(20);
        tbContain.setActor(tbl);
		stage.addActor(tbContain);
		leaderboardTable.setFillParent(true);
		stage.addActor(leaderboardTable);
	}

	/**
	 * Adds one row per entry with a 1-based rank, the shortened name and a right-aligned score,
	 * then drops the loading label. An empty list only removes the label.
	 */
	private void addLeaderboardRows(MinigamesLeaderboardHttp.LeaderboardUser[] list) {
		leaderboardTable.row();
		for (int i=0; i<list.length; i++) {
			Label usernameLabel = GameContext.ui.createLabel((i+1) + ". " + MinigameUtils.shortenUsername(list[i].user_name) + "   ");
			Label highscoreLabel = GameContext.ui.createLabel(list[i].highestScore + "");
			leaderboardTable.add(usernameLabel).align(Align.left);
			leaderboardTable.add(highscoreLabel).align(Align.right);
			leaderboardTable.row();
		}
		leaderboardTable.removeActor(this.loadingLabel);
	}

	@Override
	public boolean back() {
		super.back();
		if(openFromMenu){
			GameContext.sceneManager.gotoScene(new MainMenuScene());
		}
		else{
			GameContext.sceneManager.gotoScene(new HomeScene());
		}
		return true;
	}

	@Override
	public void create() {
		super.create();
		buildLeaderboard();
		// This camera is replaced below by the viewport's own camera, whose y is then raised to
		// 280 world units.
		this.camera = new OrthographicCamera();
		this.viewport = new ExtendViewport(C.WIDTH, C.HEIGHT);
		this.viewport.update(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		this.camera = (OrthographicCamera) viewport.getCamera();
		this.camera.position.y = 280;

		// A single background layer, enlarged 1.3 times and shifted 150 units down.
		this.backgrounds = new ParallaxLayer[1];
		backgrounds[0] = new ParallaxLayer(new Texture(
				"minigames_runner/BG.png"), 0.1f, true, false);
		backgrounds[0].setResized(1.3f, 1.3f);
		backgrounds[0].setOffSet(0, -150);

		for (ParallaxLayer layer : backgrounds) {
			layer.setCamera(camera);
		}
		
		Actor b;
		// Uses the two textures listed in requireResources(), looked up from the scene's bag.
		b = GameContext.ui.createButtonWith(new Button.ButtonStyle(
				new TextureRegionDrawable(bag.get(GameContext.r.gomokuGameBtnOn, TextureRegion.class)),
				new TextureRegionDrawable(bag.get(GameContext.r.gomokuGameBtnOff, TextureRegion.class)),
				null));
		
		
		Table tb = new Table();
		tb.bottom().right();
		tb.setFillParent(true);
		stage.addActor(tb);
		
		tb.add(b);

		b.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Passes the menu flag on to the game scene through its setOpenFromMenu().
				if(!openFromMenu)
					GameContext.sceneManager.gotoScene(new GomokuScene(5));
				else
					GameContext.sceneManager.gotoScene(new GomokuScene(5).setOpenFromMenu());
				// Detaches this stage from input after switching scenes, so the lobby stops
				// receiving events.
				GameContext.inputMultiplexer.remove(stage);
			}
		});
		
		MinigameUtils.ShowAdsAfterCreateScene("gomoku", "lobby");
	}

	@Override
	public void dispose() {
		super.dispose();
		// Releases the request executor and the background layer's resources.
		this.updateManager.dispose();
		this.camera = null;
		this.backgrounds[0].dispose();
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(true, false);
	}

	protected void getRegionTop(ResponseCallback callback) {
		ServerRequests.gomokuGameLeaderboard(callback);
	}
	
	/**
	 * Scales a length from a 1280-wide reference to the real width: at 1920 pixels, 100 becomes
	 * 150.
	 */
	public float offsetXBaseOnScreen(float baseWidth){
		return Gdx.graphics.getWidth() * baseWidth / 1280;
	}
	
	/**
	 * Does the same for height against a 720-high reference: at 1080 pixels, 100 becomes 150.
	 */
	public float offsetYBaseOnScreen(float baseHeight){
		return Gdx.graphics.getHeight() * baseHeight / 720;
	}

	@Override
	public void render() {
		super.render();
		// Clears to white, then draws the background with the viewport's projection before the
		// stage, so the UI sits on top.
		Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		viewport.apply();
		this.camera.update();
		batch.setProjectionMatrix(camera.combined);
		
		batch.begin();
		for (ParallaxLayer layer : backgrounds) {
			// The camera is reassigned every frame, so the layer follows the current camera.
			layer.setCamera(camera);
			layer.render((SpriteBatch) batch);
		}
		batch.end();
		
		stage.draw();
	}

	@Override
	public ResourceBag requireResources() {
		// Registers both button textures so create() can fetch them from the bag.
		ResourceGroup grp = new ResourceGroup();
		grp.add(new JResourcePointer[] {
				GameContext.r.gomokuGameBtnOn,
				GameContext.r.gomokuGameBtnOff
				});
		return GameContext.resourceManager.add(grp);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Passing false keeps the camera position instead of recentring it, which preserves the y
		// of 280 set in create().
		viewport.update(width, height, false);
	}
	/**
	 * Returns this so it can be chained onto construction.
	 */
	public GomokuLobbyScene setOpenFromMenu(){
		this.openFromMenu = true;
		return this;
	}
	@Override
	public void update(float delta) {
		super.update(delta);
		// Ticks the executor that was handed to the leaderboard callback.
		updateManager.update(delta);
	}
}

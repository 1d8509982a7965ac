/*
 * Shows the minesweeper lobby: a leaderboard panel at the top left that fills from a server
 * request, the player's win and lose counts for each difficulty, and four difficulty check boxes
 * beside a start button at the bottom right. create() builds all of it and hands the leaderboard
 * callback to httpQueue, which update() advances every frame, so the panel fills in after the
 * scene is up. render() draws a parallax background through the viewport's camera, then the stage.
 * The chosen difficulty is kept in selectedDifficulty: the check boxes write it, and the start
 * button passes it to MinesweeperScene.
 */
package com.talvovex.slark.scenes.minigames.minesweeper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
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
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.scenes.minigames.AnimationLoader;
import com.talvovex.slark.scenes.minigames.ParallaxLayer;
import com.talvovex.slark.scenes.minigames.model.MinigamesLeaderboardHttp;
import com.talvovex.slark.scenes.minigames.tool.MinigameUtils;
import com.talvovex.slark.uinew.Fonts;
import com.talvovex.slark.utils.UiUtils;

public class MinesweeperLobbyScene extends NavigatedScene {
	private OrthographicCamera camera;
	private Viewport viewport;
	private ParallaxLayer[] backgrounds;
	private CodeExecutor httpQueue;
	private Table leaderboardTable;
	private ScrollPane leaderboardPane;
	private Label loadingLabel;
	private Table difficultyTable;
	private ButtonGroup difficultyGroup;
	/**
	 * One generated font per difficulty box, indexed 0 to 3 like the difficulties; dispose() frees
	 * each one that was made.
	 */
	private BitmapFont[] difficultyFonts = new BitmapFont[4];
	
	private AnimationLoader options;
	/**
	 * Starts as the constructor argument and changes only when a check box becomes checked, so a
	 * value outside 0 to 3 matches no box and reaches MinesweeperScene unchanged unless the player
	 * picks one.
	 */
	private int selectedDifficulty;

	public MinesweeperLobbyScene(int selectedDifficulty) {
		super();
		this.options = new AnimationLoader();
		this.selectedDifficulty = selectedDifficulty;
	}

	/**
	 * Builds one check box with its own font and adds it to difficultyGroup and difficultyTable,
	 * so both must exist first, as create() ensures before its loop.
	 */
	private void addDifficultyOption(final int difficulty) {
		FreeTypeFontGenerator g = Fonts.GetFontGenerator();
		FreeTypeFontGenerator.FreeTypeFontParameter p = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// Scales with screen height from 40 at 720 pixels; integer math truncates, so a 1080-high
		// screen gives 60 and a 1000-high one gives 55.
		p.size = Gdx.graphics.getHeight() * 40 / 720;
		CheckBox.CheckBoxStyle s = new CheckBox.CheckBoxStyle();
		s.font = g.generateFont(p);
		difficultyFonts[difficulty] = s.font;
		s.checkboxOff = GameContext.ui.getCheckBoxUnchecked();
		s.checkboxOn = GameContext.ui.getCheckBoxChecked();
		final CheckBox c = new CheckBox(difficultyName(difficulty), s);
		difficultyGroup.add(c);
		// The generator is only needed to make the font, so it is freed here, while the font stays
		// in difficultyFonts for dispose().
		g.dispose();
		c.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (c.isChecked() == true) {
					selectedDifficulty = difficulty;
				}
			}
		});
		// The listener is attached first, so checking the preselected box also runs it, and the
		// group, limited to one checked box, unchecks any other.
		if (selectedDifficulty == difficulty) {
			c.setChecked(true);
		}
		difficultyTable.add(c).left().row();
	}

	/**
	 * Maps 0, 1 and 2 to their names; every other value, negatives included, gives "Hell".
	 */
	private String difficultyName(int i) {
		if (i == 0)
			return "Easy";
		else if (i == 1)
			return "Medium";
		else if (i == 2)
			return "Hard";
		else
			return "Hell";
	}

	/**
	 * Lays out the leaderboard panel and starts its request. The callback fills the table later:
	 * first with users or a failure text, then with the player's own records.
	 */
	private void buildLeaderboard() {
		final float w = 450f;
		final float h = 630f;
		leaderboardTable = new Table();
		leaderboardTable.top().left();

		Label titleLabel = GameContext.ui.createLabelLarge("Leaderboard");
		leaderboardTable.add(titleLabel).align(Align.left);
		leaderboardTable.row();

		loadingLabel = GameContext.ui.createLabelLarge("loading leaderboard...");
		leaderboardTable.add(loadingLabel).align(Align.left);
		leaderboardTable.padTop(20).padLeft(10).padBottom(20);
		
		httpQueue = new CodeExecutor();
		getRegionTop(new ResponseCallback(httpQueue) {
			@Override
			protected void run() {
				// A failed request or any status other than 200 shows the failure text and skips
				// the user list.
				if (requestSuccess == false || responseCode != HttpStatus.SC_OK) {
					leaderboardTable.row();
					loadingLabel.setText("LOAD FAILED");
				} else {
					Log2.debug(response);
					try {
						// Parsing and the list display share this try, so a parse error or a null
						// list both end in the catch below.
						MinigamesLeaderboardHttp res = ServerRequests.fromJson(MinigamesLeaderboardHttp.class, response);
						// A non-zero errorcode leaves "loading leaderboard..." on screen; only a
						// toast follows. A parse exception shows "LOAD FAILED".
						if (res.errorcode == 0) {
							showLeaderboardUsers(res.list);
							Log2.debug(response);
						} else {
							UiUtils.showToast(GameContext.t.unknown_return_code(res.errorcode));
						}
					} catch (Exception ex) {
						Log2.error("error processing region top", ex);
						loadingLabel.setText("LOAD FAILED");
					}
				}

				// the player's own win/lose record is shown whether or not the leaderboard loaded
				leaderboardTable.row();
				Label infoLabel = GameContext.ui.createLabelLarge("\nYour Info");
				leaderboardTable.add(infoLabel).align(Align.left);

				leaderboardTable.row();
				// Four rows, one per difficulty; create() gives mineWin and mineLose four entries
				// if they were null before this can run.
				for (int i = 0; i < 4; i++) {
					Label recordLabel = GameContext.ui.createLabel(difficultyName(i) + "\nWIN: " + GameContext.profile.mineWin[i] + "\nLOSE: " + GameContext.profile.mineLose[i]);
					leaderboardTable.add(recordLabel).align(Align.left);
					leaderboardTable.row();
				}
			}
		});

		leaderboardPane = GameContext.ui.createScrollPane(true, leaderboardTable);
		leaderboardPane.setupFadeScrollBars(0, 0);
		leaderboardPane.setScrollingDisabled(true, false);
		leaderboardPane.setFillParent(true);

		Table leaderboardTablePane = GameContext.ui.createTable();
		leaderboardTablePane.row().padTop(15);
		leaderboardTablePane.add(leaderboardPane).expandX().expandY().fill();
		leaderboardTablePane.row().spaceTop(10);

		Container<Table> container2 = new Container<Table>(leaderboardTablePane).fill();
		container2.setBackground(new NinePatchDrawable(GameContext.ui.getTableBorder()));
		container2.pad(0, 10, 0, 0);

		Table topLeft = GameContext.ui.createTable();
		topLeft.top().left();
		topLeft.setWidth(w);
		topLeft.setHeight(h);
		Image headerImage = new Image(bag.get(GameContext.r.specialHeaderDecoration, TextureRegion.class));
		topLeft.add(headerImage).padTop(40).size(340f, 80f).row();
		// The negative top padding pulls the bordered box 30 units up under the header image, and
		// toFront() keeps the header drawn over it.
		float t = -30;
		topLeft.add(container2).expand().fillX().top().left().padTop(t).padBottom(30);
		headerImage.toFront();
		stage.addActor(topLeft);
	}

	/**
	 * Adds one numbered row per user, with the name in the left cell and the best score in the
	 * right, so the first row reads "1. name". An empty array adds no rows but still removes the
	 * loading text.
	 */
	private void showLeaderboardUsers(final MinigamesLeaderboardHttp.LeaderboardUser[] users) {
		leaderboardTable.row();
		for (int i = 0; i < users.length; i++) {
			Label usernameLabel = GameContext.ui.createLabel((i + 1) + ". " + MinigameUtils.shortenUsername(users[i].user_name) + "   ");
			Label highscoreLabel = GameContext.ui.createLabel("" + users[i].highestScore);
			leaderboardTable.add(usernameLabel).align(Align.left);
			leaderboardTable.add(highscoreLabel).align(Align.right);
			leaderboardTable.row();
		}
		leaderboardTable.removeActor(loadingLabel);
	}

	private void onTick() {

	}

	@Override
	public boolean back() {
		super.back();
		// Always goes to HomeScene and returns true, whatever the base class did.
		GameContext.sceneManager.gotoScene(new HomeScene());
		return true;
	}

	@Override
	public void create() {
		super.create();
		// The record arrays are filled before buildLeaderboard, whose callback indexes them for
		// all four difficulties.
		if (GameContext.profile.mineLose == null) {
			GameContext.profile.mineLose = new int[4];
		}
		if (GameContext.profile.mineWin == null) {
			GameContext.profile.mineWin = new int[4];
		}
		buildLeaderboard();

		camera = new OrthographicCamera();
		viewport = new ExtendViewport(C.WIDTH, C.HEIGHT);
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// The scene draws with the viewport's own camera, so viewport.apply() and resize updates
		// act on the same camera that render() uses.
		camera = (OrthographicCamera) viewport.getCamera();

		camera.position.y = 280;

		backgrounds = new ParallaxLayer[1];
		backgrounds[0] = new ParallaxLayer(new Texture("minigames_runner/BG.png"), 0.1f, true, false);
		backgrounds[0].setResized(1.3f, 1.3f);
		backgrounds[0].setOffSet(0, -150);
		for (ParallaxLayer b : backgrounds) {
			b.setCamera(camera);
		}

		difficultyTable = new Table();
		difficultyGroup = new ButtonGroup();
		for (int i = 0; i < 4; ++i) {
			addDifficultyOption(i);
		}
		difficultyGroup.setMaxCheckCount(1);

		Button button = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.mineSweeperGameBtnOn, TextureRegion.class)), new TextureRegionDrawable(bag.get(GameContext.r.mineSweeperGameBtnOff, TextureRegion.class)), null));
		Table t = new Table();
		t.bottom().right();
		t.setFillParent(true);
		stage.addActor(t);

		t.add(difficultyTable);
		t.add(button);

		button.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameContext.sceneManager.gotoScene(new MinesweeperScene(selectedDifficulty));
				// Taking stage out of the input multiplexer stops the lobby from receiving input
				// once the game scene is set.
				GameContext.inputMultiplexer.remove(stage);
			}
		});
		MinigameUtils.ShowAdsAfterCreateScene("minesweeper", "lobby");
	}

	@Override
	public void dispose() {
		super.dispose();
		// httpQueue and backgrounds are made in create(), so dispose() expects create() to have
		// run.
		httpQueue.dispose();
		camera = null;
		backgrounds[0].dispose();
		for (BitmapFont f : difficultyFonts) {
			if (f != null) {
				f.dispose();
			}
		}
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(true, false);
	}

	protected void getRegionTop(ResponseCallback responseCallback) {
		ServerRequests.minesweeperGameLeaderboard(responseCallback);
	}

	/**
	 * Scales a value given for a 1280-wide screen to the real width: on a 1920-wide screen, 100
	 * becomes 150.
	 */
	public float offsetXBaseOnScreen(float x) {
		return (Gdx.graphics.getWidth() * x) / 1280f;
	}

	/**
	 * Does the same for height against 720: on a 1080-high screen, 100 becomes 150.
	 */
	public float offsetYBaseOnScreen(float y) {
		return (Gdx.graphics.getHeight() * y) / 720f;
	}

	@Override
	public void render() {
		super.render();
		// Clears to white, draws the background with the viewport's projection, then draws the
		// stage last so the UI sits on top.
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		viewport.apply();
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		for (ParallaxLayer b : backgrounds) {
			b.setCamera(camera);
			b.render((SpriteBatch) batch);
		}
		batch.end();

		stage.draw();
	}

	/**
	 * Lists the two start-button textures and the header image that create() and buildLeaderboard
	 * fetch from bag.
	 */
	@Override
	public ResourceBag requireResources() {
		ResourceGroup group = new ResourceGroup();
		group.add(GameContext.r.mineSweeperGameBtnOn, GameContext.r.mineSweeperGameBtnOff);
		group.add(GameContext.r.specialHeaderDecoration);
		return GameContext.resourceManager.add(group);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Passing false keeps the camera where create() placed it instead of re-centering it.
		viewport.update(width, height, false);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Advances httpQueue each frame; it is the executor the leaderboard callback was built
		// with.
		httpQueue.update(delta);
		onTick();
	}
}

/*
 * Runs one Minesweeper board. The constructor picks the board size and mine count from a
 * difficulty index, create builds the cell grid, camera and header, and the input callbacks turn
 * touches into reveals, flags, chords and camera pans. Mines are placed only on the first reveal,
 * and never on that cell, after which state moves from NOT_STARTED to PLAYING and update runs the
 * timer. revealCell flood-fills empty areas and ends the game on a win or a mine hit. Both
 * outcomes record results in the shared profile, submit a score and add a reset button that
 * rebuilds the grid, while render draws each cell's current texture through the camera and then
 * the stage.
 */
package com.talvovex.slark.scenes.minigames.minesweeper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.core.Updater;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.scenes.AdsWheelScene;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.scenes.minigames.AnimationLoader;
import com.talvovex.slark.scenes.minigames.tool.MinigameUtils;
import com.talvovex.slark.uinew.Fonts;
import com.talvovex.slark.utils.UiUtils;

public class MinesweeperScene extends NavigatedScene implements InputProcessor {

	// Settings
	private static int columns = 30;
	/**
	 * columns, rows and mineCount are static, so every instance shares them and the constructor
	 * overwrites them. These initial values apply only when no earlier instance set them and the
	 * index is outside 0 to 3.
	 */
	private static int rows = 16;
	private static int mineCount = 100;
	/**
	 * A press held this many seconds outside flag mode turns the release into a flag toggle.
	 */
	private static final float longPressSeconds = 0.5f;
	/**
	 * Side of one cell in world units; cell (x, y) is drawn and hit-tested at (x * 40, y * 40).
	 */
	private static final int cellSize = 40;

	/**
	 * Atlas region names for cell looks; numbered cells use "cell" plus their count instead, so
	 * "cell3" for three adjacent mines.
	 */
	private static String normalRegion = "cell_normal_up";
	private static String flagRegion = "cell_flag_up";
	private static String flagPressedRegion = "cell_flag_down";
	private static String emptyPressedRegion = "cell_empty";
	private static String emptyRegion = "cell_empty";
	private static String wrongRegion = "cell_wrong";
	private static String mineRegion = "cell_mine";
	private static String flagWrongRegion = "cell_flag_wrong";

	private int difficulty;

	// UI
	private Label minesLeftLabel;
	private Label statusLabel;

	private Button resetButton;

	private Table buttonTable;

	// Objects
	private Rectangle boardBounds;
	private OrthographicCamera camera;
	private Cell2[][] cells;
	private TextureAtlas atlas;
	private GameState state;
	/**
	 * Index of the unopened cell under the current touch, or null; touchUp restores its texture if
	 * the finger lifts elsewhere.
	 */
	private Vector2 pressedCell;
	/**
	 * Index of an opened cell touched for a chord; the chord fires only if the touch ends on this
	 * same cell.
	 */
	private Vector2 chordCell;
	/**
	 * Mines left in the header is mineCount minus this, and it goes negative when more flags than
	 * mines are placed.
	 */
	private int flagCount;
	/**
	 * Counts safe cells opened; the game is won when it reaches columns * rows - mineCount.
	 */
	private int openedCount;
	/**
	 * When true, every short tap flags instead of revealing.
	 */
	private boolean flagMode;
	private Updater effects;
	private Label timeLabel;
	private BitmapFont flagFont;

	// Assets
	private AnimationLoader assets = new AnimationLoader();

	// Input
	private Vector3 touchPoint = new Vector3();
	private float dragLastX;
	private float dragLastY;

	// Camera
	private Vector3 cameraCenter = new Vector3();
	private float panMinX;
	private float panMaxX;
	private float panMinY;
	private float panMaxY;

	/**
	 * pressTimer grows in update while pressing is true; vibrated keeps the long-press cue to once
	 * per press.
	 */
	private float pressTimer = 0f;
	private boolean pressing = false;
	private float elapsedTime = 0f;
	private boolean vibrated = false;

	/**
	 * Win and loss totals for this difficulty, loaded from the profile in create and written back
	 * after each result.
	 */
	private EncryptedInteger loseCounter = new EncryptedInteger();
	private EncryptedInteger winCounter = new EncryptedInteger();

	private static enum GameState {
		NOT_STARTED, PLAYING, WON, LOST
	}

	/**
	 * Maps difficulty 0 to 9x9 with 10 mines, 1 to 16x16 with 40, 2 to 30x16 with 100 and 3 to
	 * 30x20 with 130. Because the fields are static, these sizes persist into later scenes.
	 */
	public MinesweeperScene(int difficulty_) {
		this.difficulty = difficulty_;
		if (difficulty_ == 0) {
			columns = 9;
			rows = 9;
			mineCount = 10;
		} else if (difficulty_ == 1) {
			columns = 16;
			rows = 16;
			mineCount = 40;
		} else if (difficulty_ == 2) {
			columns = 30;
			rows = 16;
			mineCount = 100;
		} else if (difficulty_ == 3) {
			columns = 30;
			rows = 20;
			mineCount = 130;
		}
	}

	/**
	 * Builds the Flag check box at the left edge with a font scaled to screen height, e.g. 30 px
	 * at 720 and 45 at 1080. The font is kept in flagFont so dispose can free it, while the
	 * generator is freed at once.
	 */
	private void addFlagToggle() {

		// Init font
		FreeTypeFontGenerator generator = Fonts.GetFontGenerator();
		FreeTypeFontParameter param = new FreeTypeFontParameter();
		param.size = 30 * Gdx.graphics.getHeight() / 720;
		param.borderColor = param.color = Color.BLACK;

		// Setup style
		CheckBoxStyle checkBoxStyle = new CheckBoxStyle();
		checkBoxStyle.font = flagFont = generator.generateFont(param);
		checkBoxStyle.checkboxOff = GameContext.ui.getCheckBoxUnchecked();
		checkBoxStyle.checkboxOn = GameContext.ui.getCheckBoxChecked();

		// Create the button
		final CheckBox box = new CheckBox("Flag", checkBoxStyle);
		generator.dispose();

		if (flagMode) {
			box.setChecked(true);
			statusLabel.setText("Flag Enabled");
		}

		box.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// flagMode flips in any state, but the status text changes only while a game is in
				// progress.
				flagMode = !flagMode;
				if (state != GameState.PLAYING)
					return;
				if (box.isChecked()) {
					statusLabel.setText("Flag Enabled");
				} else {
					statusLabel.setText("                  ");
				}
			}
		});

		Table table = new Table();
		table.left();
		table.setFillParent(true);
		table.add(box);
		stage.addActor(table);

	}

	/**
	 * Any index other than 0, 1 or 2 reads as Hell.
	 */
	private String difficultyName(int difficulty_) {
		if (difficulty_ == 0)
			return "Easy";
		if (difficulty_ == 1)
			return "Medium";
		if (difficulty_ == 2)
			return "Hard";
		return "Hell";

	}

	/**
	 * Reveals every unflagged neighbour of an opened cell once the flags around it equal its
	 * count. For example, a 2 with two flagged neighbours opens its other in-range neighbours, so
	 * a misplaced flag here opens a mine.
	 */
	private void chordReveal(int x, int y) {
		int mines = cells[x][y].surroundingMines;
		int flagCount = 0;
		for (int dy = -1; dy < 2; ++dy)
			for (int dx = -1; dx < 2; ++dx) {
				if (dx == 0 && dy == 0)
					continue;
				int nx = x + dx;
				if (nx < 0)
					continue;
				int ny = y + dy;
				if (ny < 0)
					continue;
				if (nx >= columns || ny >= rows)
					continue;
				if (cells[nx][ny].flagged)
					++flagCount;
			}
		// Too few or too many flags both leave the board unchanged.
		if (flagCount != mines)
			return;

		for (int dy = -1; dy < 2; ++dy)
			for (int dx = -1; dx < 2; ++dx) {
				if (dx == 0 && dy == 0)
					continue;
				int nx = x + dx;
				if (nx < 0)
					continue;
				int ny = y + dy;
				if (ny < 0)
					continue;
				if (nx >= columns || ny >= rows)
					continue;
				if (!cells[nx][ny].flagged) {
					revealCell(nx, ny);
					// Stops once a reveal ends the game, so no more cells open after a loss or
					// win.
					if (state != GameState.PLAYING)
						return;
				}
			}

	}

	/**
	 * Puts a fresh cell with the normal texture in every slot, which clears mines, flags and
	 * opened state. The cells array must already be sized columns by rows.
	 */
	private void createCells(int columns, int rows) {
		for (int y = 0; y < rows; ++y) {
			for (int x = 0; x < columns; ++x) {
				cells[x][y] = new Cell2(atlas.findRegion(normalRegion));
			}
		}
	}

	/**
	 * Shows a bottom-right reset button whose textures come from the bag that requireResources
	 * fills. Clicking it resets the board and removes the button and its table, so each finished
	 * game adds a new pair.
	 */
	private void addResetButton() {
		resetButton = GameContext.ui.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
				bag.get(GameContext.r.mineSweeperGameBtnOn, TextureRegion.class)), new TextureRegionDrawable(
				bag.get(GameContext.r.mineSweeperGameBtnOff, TextureRegion.class)), null));

		buttonTable = new Table();
		buttonTable.bottom().right();
		buttonTable.setFillParent(true);
		stage.addActor(buttonTable);
		buttonTable.add(resetButton).size(150, 176);

		resetButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				resetGame();
				resetButton.remove();
				buttonTable.remove();
			}
		});
	}

	/**
	 * Builds the top bar with difficulty name, mines left, time and status, spaced by expanding
	 * empty cells. Mines left is zero-padded to three digits, so 40 shows as 040 and 7 as 007.
	 * Time is minutes and two-digit seconds, so 65 s shows as 1:05.
	 */
	private void buildHeader() {
		Table table = new Table();
		BaseDrawable drawable = GameContext.ui.createGeneralBorderDrawable();
		drawable.setMinWidth(600);
		drawable.setMinHeight(10);
		table.setBackground(drawable);

		Container<Table> container = new Container<Table>();
		container.setFillParent(true);
		container.top();
		container.padTop(0);
		container.setActor(table);

		// Creates flagFont as a side effect, which dispose relies on.
		addFlagToggle();

		stage.addActor(container);

		table.add(GameContext.ui.createLabel(difficultyName(difficulty))).left();
		table.add().expandX();
		table.add(minesLeftLabel = GameContext.ui.createLabel("" + (mineCount - flagCount < 100 ? "0" : "")
				+ (mineCount - flagCount < 10 ? "0" : "") + (mineCount - flagCount))).left();
		table.add().expandX();
		table.add(timeLabel = GameContext.ui.createLabel(((int) elapsedTime / 60) + ":"
				+ (((int) elapsedTime % 60) < 10 ? "0" : "") + ((int) elapsedTime % 60))).center();
		table.add().expandX();
		table.add(statusLabel = GameContext.ui.createLabel("Open any cell to start")).right();
	}

	/**
	 * Counts the mines in each safe cell's 3x3 block, clipped at the board edges. The cell itself
	 * is inside the block but is never a mine, so it adds nothing.
	 */
	private void computeSurroundingMines() {
		for (int y = 0; y < rows; ++y) {
			for (int x = 0; x < columns; ++x) {
				Cell2 cell = cells[x][y];
				if (cell.isMine)
					continue;
				int mines = 0;
				for (int dy = -1; dy <= 1; ++dy)
					for (int dx = -1; dx <= 1; ++dx) {
						int nx = x + dx;
						if (nx < 0)
							continue;
						int ny = y + dy;
						if (ny < 0)
							continue;
						if (nx >= columns || ny >= rows)
							continue;
						if (cells[nx][ny].isMine)
							++mines;
					}
				cell.surroundingMines = mines;
			}
		}
	}

	/**
	 * Drops mines on random cells, retrying on any cell that already holds one or is (ax, ay), so
	 * the first opened cell is never a mine. mines must stay below columns * rows for the loop to
	 * finish, and all four presets leave room. The local mineCount shadows the field.
	 */
	private void placeMines(int mines, int ax, int ay) {
		int mineCount = 0;
		while (mineCount < mines) {
			int x = MathUtils.random(columns - 1);
			int y = MathUtils.random(rows - 1);
			Cell2 cell = cells[x][y];
			if (cell.isMine)
				continue;
			if (x == ax && y == ay)
				continue;
			cell.isMine = true;
			++mineCount;
		}
	}

	/**
	 * Ends the game by showing every unflagged mine and marking flags on safe cells as wrong,
	 * while correct flags stay as they are. It then records the loss and offers a reset.
	 */
	private void onMineHit(int ax, int ay) {
		state = GameState.LOST;

		// Show other mines and wrong flags
		for (int y = 0; y < rows; ++y) {
			for (int x = 0; x < columns; ++x) {
				// Skip the hit mine, it already shows the wrong texture
				if (x == ax && y == ay)
					continue;
				if (cells[x][y].isMine && !cells[x][y].flagged) {
					cells[x][y].texture = atlas.findRegion(mineRegion);
				}
				if (!cells[x][y].isMine && cells[x][y].flagged) {
					cells[x][y].texture = atlas.findRegion(flagWrongRegion);
				}
			}
		}

		statusLabel.setText("YOU LOSE");

		recordLoss();

		addResetButton();
	}

	/**
	 * Opens one cell. A numbered cell shows its count, and an empty one opens its eight neighbours
	 * recursively, which floods a whole empty region plus its numbered border. Setting opened
	 * before recursing stops revisits, and skipping flagged cells lets flags bound the flood.
	 */
	private void revealCell(int x, int y) {
		Cell2 cell = cells[x][y];
		if (cell.opened || cell.flagged)
			return;
		cell.opened = true;
		if (!cell.isMine) {
			if (cells[x][y].surroundingMines > 0) {
				cells[x][y].texture = atlas.findRegion("cell" + cells[x][y].surroundingMines);
			} else {
				cells[x][y].texture = atlas.findRegion(emptyRegion);
				for (int dy = -1; dy <= 1; ++dy)
					for (int dx = -1; dx <= 1; ++dx) {
						int nx = x + dx;
						if (nx < 0)
							continue;
						int ny = y + dy;
						if (ny < 0)
							continue;
						if (nx >= columns || ny >= rows)
							continue;
						revealCell(nx, ny);
					}
			}

			// Check won
			++openedCount;
			if (openedCount == columns * rows - mineCount) {
				onGameWon();
			}

		} else {

			cells[x][y].texture = atlas.findRegion(wrongRegion);

			onMineHit(x, y);
		}
	}

	/**
	 * Sends the result, 1 for a win and 0 for a loss, with a 1-based difficulty. The callback is
	 * run through effects and ignores failed or non-200 replies. A zero errorcode is logged, any
	 * other code shows a toast, and parse errors are logged. Ads are requested right after
	 * sending, without waiting for the reply.
	 */
	private void submitScore(final int winSignal, int difficulty) {
		ServerRequests.minesweeperGameSubmitScore(new ResponseCallback(effects) {
			@Override
			protected void run() {
				if (!requestSuccess)
					return;

				if (responseCode != HttpStatus.SC_OK) {
					return;
				}

				try {

					ErrorableHttp errorableHttp = ServerRequests.fromJson(ErrorableHttp.class, response);

					if (errorableHttp.errorcode.intValue() == 0) {

						Log2.debug(response);

					} else {

						UiUtils.showToast(GameContext.t.unknown_return_code(errorableHttp.errorcode.intValue()));

					}

				} catch (Exception e) {
					Log2.error("error processing region top", e);
				}

			}
		}, winSignal, difficulty);
		
		MinigameUtils.ShowAdsAfterCreateScene("minesweeper", "ingame");
	}

	/**
	 * Returns to NOT_STARTED with fresh cells and cleared counters, so mines are placed again on
	 * the next first reveal; flagMode keeps its value.
	 */
	private void resetGame() {

		createCells(columns, rows);

		flagCount = 0;
		openedCount = 0;
		state = GameState.NOT_STARTED;

		elapsedTime = 0f;

		pressedCell = null;
		chordCell = null;

		statusLabel.setText("Open any cell to start");
		minesLeftLabel.setText("" + (mineCount - flagCount < 100 ? "0" : "") + (mineCount - flagCount < 10 ? "0" : "")
				+ (mineCount - flagCount));
		timeLabel.setText(((int) elapsedTime / 60) + ":" + (((int) elapsedTime % 60) < 10 ? "0" : "")
				+ ((int) elapsedTime % 60));
	}

	/**
	 * Adds one loss, saves the total, submits 0 for difficulty + 1 and counts the play. The
	 * play-count events fire only on the first and tenth play, and the saved once flag limits its
	 * event to once per profile.
	 */
	private void recordLoss() {
		loseCounter.increase(1);
		GameContext.profile.mineLose[difficulty] = loseCounter.get();
		submitScore(0, difficulty + 1/* Begin 1 */);
		GameContext.profile.minesweeperPlayTimes += 1;
		GameContext.runSpecific.playminigame();
		if (!GameContext.profile.log_playminigame_once) {
			GameContext.profile.log_playminigame_once = true;
			GameContext.runSpecific.playminigame_once();
		}
		if (GameContext.profile.minesweeperPlayTimes == 1) {
			GameContext.runSpecific.playminigame_minesweeper();
		}
		if (GameContext.profile.minesweeperPlayTimes == 10) {
			GameContext.runSpecific.playminigame_minesweeper_10times();
		}
	}

	/**
	 * Flips the flag on an unopened cell and keeps flagCount in step; opened cells are left alone.
	 */
	private void toggleFlag(int x, int y) {
		Cell2 cell = cells[x][y];
		if (cell.opened)
			return;
		if (!cell.flagged) {
			cell.flagged = true;
			cell.texture = atlas.findRegion(flagRegion);
			++flagCount;
		} else {
			cell.flagged = false;
			cell.texture = atlas.findRegion(normalRegion);
			--flagCount;
		}
	}

	/**
	 * Mirrors recordLoss for a win, then pushes a wheel scene whose first argument is (difficulty
	 * + 1) * 10, e.g. 30 on Hard.
	 */
	private void onGameWon() {
		state = GameState.WON;
		statusLabel.setText("YOU WIN");

		winCounter.increase(1);
		GameContext.profile.mineWin[difficulty] = winCounter.get();

		addResetButton();

		submitScore(1, difficulty + 1);
		GameContext.profile.minesweeperPlayTimes += 1;
		GameContext.runSpecific.playminigame();
		if (!GameContext.profile.log_playminigame_once) {
			GameContext.profile.log_playminigame_once = true;
			GameContext.runSpecific.playminigame_once();
		}
		if (GameContext.profile.minesweeperPlayTimes == 1) {
			GameContext.runSpecific.playminigame_minesweeper();
		}
		if (GameContext.profile.minesweeperPlayTimes == 10) {
			GameContext.runSpecific.playminigame_minesweeper_10times();
		}
		GameContext.sceneManager.pushScene(new AdsWheelScene((difficulty + 1) * 10/* Begin 1 */, 1));
	}

	@Override
	public boolean back() {
		// Leaving mid-game counts as a loss; a game that is not started, won or lost records
		// nothing.
		if (state == GameState.PLAYING) {
			if (state != GameState.LOST) {
				recordLoss();
			}
		}
		GameContext.sceneManager.gotoScene(new MinesweeperLobbyScene(difficulty));
		return super.back();
	}

	@Override
	public void create() {
		super.create();

		state = GameState.NOT_STARTED;
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		// Must exist before createCells fills it and before any input or render reads it.
		cells = new Cell2[columns][rows];

		atlas = assets.GetDirectTextureAtlas("minigames_runner/" + "pack.atlas");

		createCells(columns, rows);

		boardBounds = new Rectangle(0, 0, columns * cellSize, rows * cellSize);

		cameraCenter.set(columns * cellSize / 2, rows * cellSize / 2, 0f);
		camera.position.set(cameraCenter.cpy());
		// Scaling zoom with screen height keeps about 288 world units visible vertically, a little
		// over seven rows, on any screen: 0.4 at 720 px and 0.2 at 1440 px.
		camera.zoom = 720f / Gdx.graphics.getHeight() * 0.4f;

		GameContext.inputMultiplexer.addLast(this);

		// Keeps the camera centre 190 units in from the sides and 100 from top and bottom. On 9x9,
		// panMaxX is 170, below panMinX, so no horizontal step is accepted.
		panMinX = 190;
		panMinY = 100;
		panMaxX = columns * cellSize - 190;
		panMaxY = rows * cellSize - 100;

		buildHeader();

		winCounter.set(GameContext.profile.mineWin[difficulty]);
		loseCounter.set(GameContext.profile.mineLose[difficulty]);

		// update calls effects.update, and submitScore hands effects to its callback.
		effects = new Updater();

	}

	@Override
	public void dispose() {
		// Assumes create ran, since atlas, flagFont and effects are all made there.
		super.dispose();
		GameContext.inputMultiplexer.remove(this);
		atlas.dispose();
		flagFont.dispose();
		effects.dispose();
		effects = null;
	}

	/**
	 * Scales a length from a 1280 x 720 layout to the screen, e.g. 100 units become 150 px at 1920
	 * wide.
	 */
	public float offsetXBaseOnScreen(float units) {
		return Gdx.graphics.getWidth() * units / 1280f;
	}

	public float offsetYBaseOnScreen(float units) {
		return Gdx.graphics.getHeight() * units / 720f;
	}

	@Override
	public void render() {
		super.render();

		Gdx.gl.glClearColor(0xc0 / 255.0f, 0xc0 / 255.0f, 0xc0 / 255.0f, 1);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		// Cells are drawn in world space through the board camera, and the stage then draws on top
		// with its own camera.
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		for (int x = 0; x < columns; ++x)
			for (int y = 0; y < rows; ++y) {
				batch.draw(cells[x][y].texture, x * cellSize, y * cellSize, cellSize, cellSize);
			}
		batch.end();

		stage.draw();
	}

	/**
	 * Loads the two reset button textures that addResetButton reads from the bag.
	 */
	@Override
	public ResourceBag requireResources() {
		ResourceGroup group = new ResourceGroup();

		group.add(GameContext.r.mineSweeperGameBtnOn, GameContext.r.mineSweeperGameBtnOff);

		return GameContext.resourceManager.add(group);
	}

	/**
	 * Unused input events return false so the multiplexer passes them on.
	 */
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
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

	/**
	 * Converts the screen point to world coordinates before hit-testing. Touches after the game
	 * ends, or off the board, return false so other processors can take them.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		touchPoint.set(x, y, 0);
		camera.unproject(touchPoint);

		if (state != GameState.PLAYING && state != GameState.NOT_STARTED)
			return false;

		if (!boardBounds.contains(touchPoint.x, touchPoint.y))
			return false;

		int mouseCellX = (int) touchPoint.x / cellSize;
		int mouseCellY = (int) touchPoint.y / cellSize;

		if (mouseCellX < 0 || mouseCellX >= columns || mouseCellY < 0 || mouseCellY >= rows)
			return true;

		// Touching an opened cell starts a chord instead of a press.
		if (cells[mouseCellX][mouseCellY].opened) {
			// Chord reveal, but we reveal when finger up
			chordCell = new Vector2(mouseCellX, mouseCellY);
			return true;
		}

		// An unopened cell takes a pressed look and starts the long-press timer, and touchUp
		// decides what the press does.
		pressing = true;
		pressedCell = new Vector2(mouseCellX, mouseCellY);
		Cell2 cell = cells[mouseCellX][mouseCellY];
		if (!cell.flagged) {
			cell.texture = atlas.findRegion(emptyPressedRegion);
		} else {
			cell.texture = atlas.findRegion(flagPressedRegion);
		}
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {

		// The first drag event only seeds the last position, so it moves nothing.
		if (!dragging) {
			dragLastX = x;
			dragLastY = y;
			dragging = true;
		}

		// Screen y grows downward while world y grows upward, so x is subtracted and y added. The
		// deltas are screen pixels, not scaled by zoom.
		float dX = x - dragLastX;
		float dY = y - dragLastY;
		dragLastX = x;
		dragLastY = y;

		Vector3 camPos = camera.position;

		// Each axis moves only if the result stays within the pan limits; a step that would cross
		// one is dropped whole, not clamped.
		if (camPos.x - dX >= panMinX && camPos.x - dX <= panMaxX) {
			camPos.x -= dX;
		}

		if (camPos.y + dY >= panMinY && camPos.y + dY <= panMaxY) {
			camPos.y += dY;
		}

		return false;
	}

	private boolean dragging = false;

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// Ends any drag, press and long-press cue together, then acts on the cell under the
		// release point.
		dragging = false;

		touchPoint.set(x, y, 0);
		camera.unproject(touchPoint);

		pressing = false;
		vibrated = false;

		if (state == GameState.PLAYING || state == GameState.NOT_STARTED) {

			int mouseCellX = (int) touchPoint.x / cellSize;
			int mouseCellY = (int) touchPoint.y / cellSize;

			if (mouseCellX >= 0 && mouseCellX < columns && mouseCellY >= 0 && mouseCellY < rows) {

				if (pressedCell != null && mouseCellX == pressedCell.x && mouseCellY == pressedCell.y) {
					// Released on the pressed cell: reveal or flag it

					pressedCell = null;

					// A press held for longPressSeconds, or any tap in flag mode, toggles a flag.
					// This also works before the first reveal and does not start the game.
					if (pressTimer >= longPressSeconds || flagMode) {
						toggleFlag(mouseCellX, mouseCellY);
					} else {
						// The first reveal places mines around this cell and starts the timer.
						if (state == GameState.NOT_STARTED) {
							placeMines(mineCount, mouseCellX, mouseCellY);
							computeSurroundingMines();
							state = GameState.PLAYING;
						}
						Cell2 cell = cells[mouseCellX][mouseCellY];
						if (!cell.flagged) {
							revealCell(mouseCellX, mouseCellY);
						} else {
							// A short tap on a flagged cell only swaps its pressed look back to
							// the flag.
							cell.texture = atlas.findRegion(flagRegion);
						}
					}
				}

				if (chordCell != null && state == GameState.PLAYING) {
					// Same vector
					if (mouseCellX == chordCell.x && mouseCellY == chordCell.y) {
						chordReveal(mouseCellX, mouseCellY);
					}
				}

			}
		}

		// Reset non-opened cell
		if (pressedCell != null) {
			// pressedCell is still set only when the release was not on the pressed cell, so that
			// cell gets its normal or flag texture back.
			cells[(int) pressedCell.x][(int) pressedCell.y].texture = !cells[(int) pressedCell.x][(int) pressedCell.y].flagged ? atlas
					.findRegion(normalRegion) : atlas.findRegion(flagRegion);
			pressedCell = null;
		}

		// Clears the long-press cue unless flag mode keeps the status on.
		if (!flagMode && state == GameState.PLAYING) {
			statusLabel.setText("                  ");
		}

		// Cleared for the next touch whether or not a chord fired.
		pressTimer = 0;
		chordCell = null;

		return false;
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		// While a game is running, the timer and both header labels refresh each frame, e.g. 75.4
		// s shows as 1:15.
		if (state == GameState.PLAYING) {

			elapsedTime += delta;
			timeLabel.setText(((int) elapsedTime / 60) + ":" + (((int) elapsedTime % 60) < 10 ? "0" : "")
					+ ((int) elapsedTime % 60));

			// The >= 0 checks skip padding once flags outnumber mines, so -2 shows as -2 rather
			// than 00-2.
			minesLeftLabel.setText("" + (mineCount - flagCount >= 0 && mineCount - flagCount < 100 ? "0" : "")
					+ (mineCount - flagCount >= 0 && mineCount - flagCount < 10 ? "0" : "") + (mineCount - flagCount));

		}

		// Once a press passes longPressSeconds outside flag mode, the device vibrates for 200 ms
		// on Android only and the status shows the flag cue, once per press.
		if (pressing) {
			pressTimer += delta;
			if (pressTimer >= longPressSeconds && !flagMode) {
				if (!vibrated) {
					if (GameContext.runSpecific.platform == GameConfig2.Platform.Android) {
						Gdx.input.vibrate(200);
					}
					vibrated = true;
					if (state == GameState.PLAYING) {
						statusLabel.setText("Flag Enabled");
					}
				}
			}
		}

		// Runs the callbacks queued by submitScore.
		effects.update(delta);
	}

}

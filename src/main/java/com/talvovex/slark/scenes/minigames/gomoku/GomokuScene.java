/*
 * Runs a gomoku match on screen between the player and a computer opponent backed by a
 * MinimaxStrategy. The create method builds the board model, the sprites and one cell actor per
 * board square, and registers the scene for input. A touch places the player's stone and passes
 * the turn. Each update then advances the timers and calls processTurn, which runs the computer's
 * search on a separate thread and posts its move back to the render thread. The fields turn,
 * aiMoving, moveDelay, computerThinking and gameFinished coordinate these paths, and once the game
 * ends the result is recorded and submitted and a restart button appears.
 */
package com.talvovex.slark.scenes.minigames.gomoku;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.scenes.AdsWheelScene;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.scenes.minigames.tool.MinigameUtils;
import com.talvovex.slark.uinew.Fonts;
import com.talvovex.slark.utils.UiUtils;

public class GomokuScene extends NavigatedScene implements InputProcessor {

	private Game game;
	private Board board;
	/**
	 * Side to move. Input and processTurn compare it with humanStone to decide whether the player
	 * or the computer may act.
	 */
	private CellState turn;
	private CellState humanStone;
	private MinimaxStrategy ai;
	private BoardCell[][] cellGrid;
	/**
	 * Set to 0.1 after a human move and counted down in update; the computer's search only starts
	 * once it reaches zero or below.
	 */
	private float moveDelay;
	private CodeExecutor coreTimers;
	private BoardCell lastCell;
	private boolean computerThinking = false;
	/**
	 * True from the moment the search thread starts until the posted runnable has applied its
	 * move; it blocks a second search and delays end-of-game handling.
	 */
	private boolean aiMoving = false;
	/**
	 * Keeps end-of-game handling from repeating on every frame after the game is over.
	 */
	private boolean gameFinished = false;

	private Viewport viewport;
	private OrthographicCamera camera;
	private OrthographicCamera hudCamera;
	private BitmapFont font;
	private float computerTime;
	private float playerTime = 0;

	private EncryptedInteger winCounter = new EncryptedInteger();
	private EncryptedInteger loseCounter = new EncryptedInteger();

	/**
	 * Incremented only when a computer move is applied; back() reads it to decide whether leaving
	 * counts as a loss.
	 */
	private int moveCount = 0;
	private Thread aiThread = new Thread();

	/**
	 * Flat list of the cell actors; create and startNewGame assume that board width times height
	 * is 324.
	 */
	private BoardCell[] cells;

	private Sprite crossSprite;
	private Sprite circleSprite;
	private Sprite boardSprite;
	private Sprite highlightSprite;

	private GridActor gridView;
	private BoardActor boardView;
	private Table buttonTable;
	private Button restartButton;

	private int difficulty;

	// Flag
	private boolean openedFromMenu = false;

	// ------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------
	public GomokuScene(int difficulty) {
		this.difficulty = difficulty;
	}

	@Override
	public void create() {
		super.create();

		viewport = new ExtendViewport(C.WIDTH, C.HEIGHT);
		// Passing true recentres the camera, so the camera position must be set after this call;
		// resize repeats the same order.
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		camera = (OrthographicCamera) viewport.getCamera();
		camera.position.x = 311f;
		camera.position.y = 311f;

		hudCamera = new OrthographicCamera();
		hudCamera.setToOrtho(false, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		hudCamera.update();

		FreeTypeFontGenerator fontGen = Fonts.GetFontGenerator();
		FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// Font size scales with screen height using integer arithmetic, e.g. a height of 1080
		// gives 40 * 1080 / 720 = 60.
		param.size = 40 * Gdx.graphics.getHeight() / 720;
		font = fontGen.generateFont(param);
		font.setColor(Color.BLACK);
		// The generated font stays usable after its generator is disposed.
		fontGen.dispose();

		computerTime = 0;
		moveDelay = 0f;
		game = new Game();
		game.createGame();
		GameContext.inputMultiplexer.addLast(this);
		board = game.getBoard();

		cellGrid = new BoardCell[board.getWidth()][board.getHeight()];
		ai = new MinimaxStrategy(difficulty);

		humanStone = CellState.BLACK;
		// Human plays BLACK while turn starts at WHITE, so the computer moves first on the first
		// update.
		turn = CellState.WHITE;
		moveCount = 0;
		coreTimers = new CodeExecutor();

		circleSprite = new Sprite(new Texture(Gdx.files
				.internal("minigames_runner/circle.png")));
		crossSprite = new Sprite(new Texture(Gdx.files
				.internal("minigames_runner/cross.png")));
		boardSprite = new Sprite(new Texture(Gdx.files
				.internal("minigames_runner/board.png")));
		highlightSprite = new Sprite(new Texture(Gdx.files
				.internal("minigames_runner/highlight.png")));
		gridView = new GridActor();
		boardView = new BoardActor(boardSprite);
		boardView.setPosition(Gdx.graphics.getWidth() / 2 - boardView.boardHeight() / 2f, 
								Gdx.graphics.getHeight() /2 - boardView.boardHeight() / 2f);
		gridView.setPosition(Gdx.graphics.getWidth() / 2 - gridView.getWidth() / 2f, 
				Gdx.graphics.getHeight() /2 - gridView.getHeight() / 2f);
		stage.addActor(boardView);
		stage.addActor(gridView);
		// The stage uses a pixel-sized viewport, so actor positions and the hit test in touchDown
		// share screen pixel coordinates.
		stage.setViewport(new ExtendViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
		UiUtils.updateUiViewPort(stage, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		cells = new BoardCell[324];
		int count = 0;
		for (int i = 0; i < board.getWidth(); i++) {
			for (int j = 0; j < board.getHeight(); j++) {
				// The row index offsets from the grid's y and the column from its x, e.g. i = 2
				// and j = 5 give y + 2 * SQUARE_SIZE and x + 5 * SQUARE_SIZE.
				cells[count] = new BoardCell((int) (gridView.getY() + GridActor.SQUARE_SIZE * i), 
											(int) (gridView.getX() + GridActor.SQUARE_SIZE * j),
											 crossSprite,
											 circleSprite,
											 highlightSprite);
				stage.addActor(cells[count]);
				// Lets a move's row and column from the search find the matching actor.
				cellGrid[i][j] = cells[count];
				cells[count].setRow(i);
				cells[count].setCol(j);
				count++;
			}
		}

		// Counters start from the profile's stored totals so increments accumulate across
		// sessions.
		winCounter.set(GameContext.profile.caroWinCount);
		loseCounter.set(GameContext.profile.caroLoseCount);
	}

	/**
	 * Builds a restart button in the bottom-right corner; the board is cleared only when the
	 * button is pressed, through startNewGame, after which the button and its table remove
	 * themselves.
	 */
	private void ResetGame() {
		playerTime = 0;
		moveCount = 0;
		restartButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(
				new TextureRegionDrawable(bag.get(
						GameContext.r.gomokuGameBtnOn,
						TextureRegion.class)),
				new TextureRegionDrawable(bag.get(
						GameContext.r.gomokuGameBtnOff,
						TextureRegion.class)), null));

		buttonTable = new Table();
		buttonTable.bottom().right();
		buttonTable.setFillParent(true);
		stage.addActor(buttonTable);
		buttonTable.add(restartButton).size(150f, 150f);
		restartButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				startNewGame();
				restartButton.remove();
				buttonTable.remove();
			}
		});
	}

	/**
	 * Called once when the game is over. A player win updates counters, statistics and the score,
	 * then pushes the wheel scene; a computer win delegates to onComputerWon; any other status
	 * only sets the flags.
	 */
	private void onPlayerWon() {
		gameFinished = true;
		computerThinking = false;

		if (game.getStatus() == Game.GameStatus.YOU_WON) {
			{// CHeck phan thuong
				winCounter.increase(1);
				GameContext.profile.caroWinCount = winCounter.get();
				submitScore(true);

				GameContext.profile.caroPlayTimes++;
				GameContext.runSpecific.playminigame();
				if (!GameContext.profile.log_playminigame_once) {
					GameContext.profile.log_playminigame_once = true;
					GameContext.runSpecific.playminigame_once();
				}
				// These equality checks fire once each, as the play count reaches 1 and then 10.
				if (GameContext.profile.caroPlayTimes == 1) {
					GameContext.runSpecific.playminigame_gomoku();
				}
				if (GameContext.profile.caroPlayTimes == 10) {
					GameContext.runSpecific.playminigame_gomoku_10times();
				}

				AdsWheelScene wheelAdsScene = new AdsWheelScene(20, 1);
				GameContext.sceneManager.pushScene(wheelAdsScene);
			}
		} else if (game.getStatus() == Game.GameStatus.COMPUTER_WON) {
			{// ko co thuong
				onComputerWon();
			}
		}
	}

	/**
	 * Gives a fresh model and search object with the same difficulty; turn is again WHITE, so the
	 * computer opens the new game.
	 */
	private void startNewGame() {
		gameFinished = false;
		game = new Game();
		game.createGame();
		board = game.getBoard();
		ai = new MinimaxStrategy(difficulty);
		humanStone = CellState.BLACK;
		turn = CellState.WHITE;
		playerTime = 0;
		for (int i = 0; i < 324; i++) {
			cells[i].setEmpty();
		}
	}

	/**
	 * Called on every update. The game-over branch waits until aiMoving is false, so a pending
	 * computer move is applied before results are recorded.
	 */
	private void processTurn() {
		if (game.isGameOver() && !aiMoving) {
			if (gameFinished)
				return;
			onPlayerWon();
			ResetGame();
		} else {
			// The search starts only when it is the computer's turn, the post-move delay has run
			// out and no search is already running.
			if (turn != humanStone && moveDelay <= 0 && !aiMoving) {
				aiMoving = true;

				// Captured on the render thread so the search uses the side to move at the moment
				// it was launched.
				final int aiValue = turn.getValue();
				aiThread = new Thread(new Runnable() {

					@Override
					public void run() {
						final Coordinate move = ai.getMove(board, aiValue);
						// The search runs on this thread; the result is applied on the render thread.
						Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {

						// Runs on the render thread, so the actors and scene fields changed here
						// are not touched concurrently by input handling.
						BoardCell aiCell = cellGrid[move.getRow()][move.getCol()];
						// The computer always takes the stone opposite humanStone.
						aiCell.setValue(humanStone == CellState.WHITE ? CellState.BLACK
								: CellState.WHITE);

						// The model records the computer's stone as the negative of the human
						// stone's value.
						board.setValue(move.getRow(), move.getCol(),
								humanStone.getValue() * -1);
						turn = turn == CellState.WHITE ? CellState.BLACK
								: CellState.WHITE;
						moveDelay = 0f; // allow a click
						// lastCell tracks the most recent stone from either side; setNew is called
						// on the old one before it is replaced.
						if (lastCell != null) {
							lastCell.setNew();
						}
						lastCell = aiCell;
						lastCell.setNew();
						computerThinking = false;
						computerTime = 0;
						aiMoving = false;
						moveCount++;
					}
						});
					}
				});

				aiThread.start();
			}
		}
	}

	/**
	 * Also used by back() when the player leaves an unfinished game after more than three computer
	 * moves.
	 */
	private void onComputerWon() {
		loseCounter.increase(1);
		GameContext.profile.caroLoseCount = loseCounter.get();
		submitScore(false);

		GameContext.profile.caroPlayTimes++;
		GameContext.runSpecific.playminigame();
		if (!GameContext.profile.log_playminigame_once) {
			GameContext.profile.log_playminigame_once = true;
			GameContext.runSpecific.playminigame_once();
		}
		if (GameContext.profile.caroPlayTimes == 1) {
			GameContext.runSpecific.playminigame_gomoku();
		}
		if (GameContext.profile.caroPlayTimes == 10) {
			GameContext.runSpecific.playminigame_gomoku_10times();
		}
	}

	/**
	 * Sends the result to the server. The callback is driven by coreTimers, which update()
	 * advances every frame. A nonzero error code shows a toast, and a parse failure is logged. Ads
	 * are requested right after sending, without waiting for the response.
	 */
	private void submitScore(boolean playerWon) {
		ServerRequests
			.GomokuGameSubmitScore(
				new ResponseCallback(coreTimers) {

					@Override
					protected void run() {
						// A failed request or a non-200 response is ignored.
						if (requestSuccess && responseCode == HttpStatus.SC_OK) {
							try {
								// Phase json
								ErrorableHttp err = ServerRequests
										.fromJson(ErrorableHttp.class, response);
								if (err.errorcode == 0) {
									Log2.debug(response);
								} else {
									UiUtils.showToast(GameContext.t
											.unknown_return_code(err.errorcode));
								}
								return;
							} catch (Exception ex) {
								Log2.error("error processing region top", ex);
							}
						}
					}
				}, playerWon);
		MinigameUtils.ShowAdsAfterCreateScene("gomoku", "ingame");
	}

	@Override
	public void dispose() {
		super.dispose();
		// Removing the scene from the multiplexer stops touch events from reaching it after its
		// resources are freed.
		GameContext.inputMultiplexer.remove(this);
		font.dispose();
		hudCamera = null;
		circleSprite.getTexture().dispose();
		crossSprite.getTexture().dispose();
		boardSprite.getTexture().dispose();
		highlightSprite.getTexture().dispose();
		coreTimers.dispose();
		coreTimers = null;
	}

	public float offsetXBaseOnScreen(float src) {
		// Scales a coordinate given on a 1280-wide reference to the screen, e.g. 640 on a
		// 1920-wide screen gives 960.
		return Gdx.graphics.getWidth() * src / 1280f;
	}

	public float offsetYBaseOnScreen(float src) {
		return Gdx.graphics.getHeight() * src / 720f;
	}

	@Override
	public void render() {
		super.render();

		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		viewport.apply();
		camera.update();
		// The board sprite is drawn in the game camera's world units, while the stage and the HUD
		// text below use pixel coordinates.
		batch.setProjectionMatrix(viewport.getCamera().combined);

		batch.begin();
		boardView.boardSprite().draw(batch);
		batch.end();
		
		stage.act();
		stage.draw();

		batch.setProjectionMatrix(hudCamera.combined);

		batch.begin();
		if (computerThinking) {
			// The timers are truncated to whole seconds for display.
			font.draw(batch, "Computer is thinking:\n" + (int) computerTime, offsetXBaseOnScreen(10), offsetYBaseOnScreen(600));
		} else if (!game.isGameOver()) {
			font.draw(batch, "Your turn:\n" + (int) playerTime, offsetXBaseOnScreen(10), offsetYBaseOnScreen(600));
		}
		if (game.isGameOver() && !computerThinking) {
			// Shows the status name with underscores turned into spaces, e.g. YOU_WON becomes "YOU
			// WON".
			font.draw(batch, game.getStatus().toString().replace("_", " "), offsetXBaseOnScreen(440), offsetYBaseOnScreen(360));
		}
		batch.end();
	}

	@Override
	public boolean back() {
		super.back();

		if (!gameFinished) {
			// Leaving an unfinished game after more than three computer moves is recorded as a
			// loss.
			if (moveCount > 3)
				onComputerWon();
		}

		// Returns to the lobby and passes on whether this scene was opened from the menu.
		if (!openedFromMenu) {
			GameContext.sceneManager.gotoScene(new GomokuLobbyScene());
		} else {
			GameContext.sceneManager.gotoScene(new GomokuLobbyScene()
					.setOpenFromMenu());
		}

		return true;
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		viewport.update(width, height, true);
		camera.position.x = 311f;
		camera.position.y = 311f;
		// The HUD camera tracks the new pixel size so the text offsets stay proportional.
		hudCamera.setToOrtho(false, width, height);
		hudCamera.update();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceGroup grp = new ResourceGroup();

		grp.add(GameContext.r.gomokuGameBtnOn,
				GameContext.r.gomokuGameBtnOff);

		// Base requires
		return GameContext.resourceManager.add(grp);
	}

	public GomokuScene setOpenFromMenu() {
		openedFromMenu = true;
		return this;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	/**
	 * Each press of W, A, S or D moves the game camera 5 world units, and R prints its position.
	 */
	private void debugMoveCamera() {

		if (Gdx.input.isKeyJustPressed(Keys.D)) {
			camera.position.x += 5;
		}
		if (Gdx.input.isKeyJustPressed(Keys.W)) {
			camera.position.y += 5;
		}
		if (Gdx.input.isKeyJustPressed(Keys.A)) {
			camera.position.x -= 5;
		}
		if (Gdx.input.isKeyJustPressed(Keys.S)) {
			camera.position.y -= 5;
		}
		if (Gdx.input.isKeyJustPressed(Keys.R)) {
			System.out.println("Cam: " + camera.position);
		}
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Screen y grows downward while the stage's pixel viewport grows upward, so y is flipped
		// before the hit test.
		Actor hit = stage.hit(screenX, Gdx.graphics.getHeight() - screenY, false);
		// Touches are consumed but ignored when the game is over, while the computer is to move
		// (turn only flips back when its move is applied) or when no cell was hit.
		if (game.isGameOver() || turn != humanStone ||
				hit == null || !(hit instanceof BoardCell)) {
			return true;
		}
		BoardCell clickedCell = (BoardCell) hit;

		if (clickedCell.isEmpty()) {
			
			if (lastCell != null) {
				lastCell.setNew();
			}
			clickedCell.setValue(humanStone);

			board.setValue(clickedCell.getRow(),
					clickedCell.getCol(), humanStone.getValue());
			turn = turn == CellState.WHITE ? CellState.BLACK
					: CellState.WHITE;
			lastCell = clickedCell;
			clickedCell.setNew();
			// Starts the thinking timer, and the 0.1 delay holds back the search for about a tenth
			// of a second of update time.
			computerThinking = true;
			moveDelay = 0.1f;
			playerTime = 0;
		}
		// Returning true consumes the touch, so processors after this one in the multiplexer do
		// not receive it.
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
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
	public void update(float dt) {
		super.update(dt);

		// Advancing coreTimers is what lets the score-submission callback run.
		coreTimers.update(dt);

		if (moveDelay > 0) {
			// The delay may go slightly negative, which still satisfies the check in processTurn.
			moveDelay -= dt;
		}

		if (computerThinking) {
			computerTime += dt;
		} else {
			playerTime += dt;
		}
		// Runs last so that it sees this frame's updated delay.
		processTurn();
	}
}

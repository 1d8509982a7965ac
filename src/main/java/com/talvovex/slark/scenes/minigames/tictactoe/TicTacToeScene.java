/*
 * Runs one on-screen tic-tac-toe round. Touches become board cells, the human plays X, and the AI
 * answers as O. Each mark is also stored as a grid slot that the render methods draw. The shared
 * Board decides game-over and the winner, and crossPositions and circlePositions only mirror it
 * for drawing. Once a result is reported, resultMessage blocks any further report until reset
 * empties it, and reset may give the opening move to the AI.
 */
package com.talvovex.slark.scenes.minigames.tictactoe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.common.C;
import com.talvovex.slark.scenes.minigames.tictactoe.Cell.Mark;
import com.talvovex.slark.scenes.minigames.tictactoe.Player.PlayerType;

public class TicTacToeScene {

	/**
	 * Nine screen cell centres spaced one grid step around PLAYFIELD_CENTER; the upper rows have
	 * larger y, so board row 0 maps to the UPPER_ constants.
	 */
	public enum GridPosition {
		LOWER_LEFT(PLAYFIELD_CENTER.x - PLAYFIELD_GRID_SIZE, PLAYFIELD_CENTER.y - PLAYFIELD_GRID_SIZE), LOWER_MIDDLE(
				PLAYFIELD_CENTER.x, PLAYFIELD_CENTER.y - PLAYFIELD_GRID_SIZE), LOWER_RIGHT(PLAYFIELD_CENTER.x
				+ PLAYFIELD_GRID_SIZE, PLAYFIELD_CENTER.y - PLAYFIELD_GRID_SIZE), MIDDLE_LEFT(PLAYFIELD_CENTER.x
				- PLAYFIELD_GRID_SIZE, PLAYFIELD_CENTER.y), MIDDLE_MIDDLE(PLAYFIELD_CENTER.x, PLAYFIELD_CENTER.y), MIDDLE_RIGHT(
				PLAYFIELD_CENTER.x + PLAYFIELD_GRID_SIZE, PLAYFIELD_CENTER.y), UPPER_LEFT(PLAYFIELD_CENTER.x
				- PLAYFIELD_GRID_SIZE, PLAYFIELD_CENTER.y + PLAYFIELD_GRID_SIZE), UPPER_MIDDLE(PLAYFIELD_CENTER.x,
				PLAYFIELD_CENTER.y + PLAYFIELD_GRID_SIZE), UPPER_RIGHT(PLAYFIELD_CENTER.x + PLAYFIELD_GRID_SIZE,
				PLAYFIELD_CENTER.y + PLAYFIELD_GRID_SIZE);

		Vector2 position;

		GridPosition(float posX, float posY) {
			this.position = new Vector2(posX, posY);

		}
	}

	private String resultMessage = "";

	public TicTacToeScene(TicTacToeGameScene scene) {
		gameScene = scene;
		board = new Board();
		humanPlayer = new HumanPlayer(board, PlayerType.PLAYER_X);
		aiPlayer = new AiPlayer(board, PlayerType.PLAYER_O, new MinimaxStrategy());
		crossPositions = new Array<TicTacToeScene.GridPosition>();
		circlePositions = new Array<TicTacToeScene.GridPosition>();

		// These textures are created here and released only in dispose.
		backgroundSprite = new Sprite(new Texture(Gdx.files.internal("minigames_runner/tictactoebg.png")));
		XSprite = new Sprite(new Texture(Gdx.files.internal("minigames_runner/cross.png")));
		OSprite = new Sprite(new Texture(Gdx.files.internal("minigames_runner/circle.png")));

		backgroundSprite.setSize(360f, 360f);
		// Moves the background's lower-left corner 1.5 grid steps left of and below the centre,
		// which is the outer corner of the 3x3 grid.
		backgroundSprite.setPosition(PLAYFIELD_CENTER.x - 1.5f * PLAYFIELD_GRID_SIZE, PLAYFIELD_CENTER.y - 1.5f
				* PLAYFIELD_GRID_SIZE);
		XSprite.setSize(74, 74);
		OSprite.setSize(74, 74);

		// MathUtils.random(0, 10) returns an int from 0 to 10 inclusive, and only 6 to 10 pass, so
		// the AI opens in 5 of 11 rounds.
		if (MathUtils.random(0, 10) > 5f) {
			playAiMove();
		}
	}

	private void checkGameOver() {
		if (board.gameOver()) {
			reportResult();
		}
	}

	private void endGame(String result) {
		resultMessage = result;
		gameScene.ResetGame();
	}

	private void reportResult() {
		GameResults results = board.getResults();
		// Reports once per round: after endGame stores a message, later calls return here until
		// reset puts back the empty message.
		if (resultMessage != "") {
			return;
		}
		String popMessage = "";
		popMessage += "";
		// CROSS is the human's X and CIRCLE the AI's O; any other winner value counts as a draw.
		if (results.getWinner() == Mark.CROSS) {
			popMessage += "You win!";
			gameScene.GameWin();
		} else if (results.getWinner() == Mark.CIRCLE) {
			popMessage += "You lose!";
			gameScene.GameLose();
		} else {
			popMessage += "Draw!";
			gameScene.GameDraw();
		}

		endGame(popMessage);
	}

	private void advanceTurn() {
		// If the human's move already ended the game, checkGameOver has reported it, so the
		// reportResult below returns at its guard.
		if (board.gameOver() == false) {
			// Let the AI answer the human move
			playAiMove();
		} else {

			reportResult();
		}
	}

	private void playAiMove() {
		CellPosition move = aiPlayer.makeAIMove();
		// Records the AI's chosen cell for drawing under the AI's own player type.
		didMoveAtPosition(move, aiPlayer.getPlayerType());
		checkGameOver();
	}

	private TicTacToeGameScene gameScene;

	public String GameResult() {
		return resultMessage;
	}

	/**
	 * A touch counts only strictly inside a cell's square, so one exactly on a border hits no
	 * cell. Example: with a grid step of 100 and a cell centre at x=100, x from 50 to 150
	 * exclusive matches. humanMoveOk is called even when moveHumanPlayer rejects the move.
	 */
	public void HandleTouch(Vector2 touchPos) {

		for (GridPosition gridpos : GridPosition.values()) {
			boolean xClose = touchPos.x > gridpos.position.x - PLAYFIELD_GRID_SIZE_HALF
					&& touchPos.x < gridpos.position.x + PLAYFIELD_GRID_SIZE_HALF;
			boolean yClose = touchPos.y > gridpos.position.y - PLAYFIELD_GRID_SIZE_HALF
					&& touchPos.y < gridpos.position.y + PLAYFIELD_GRID_SIZE_HALF;

			if (xClose && yClose) {

				CellPosition cellPos = gridPositionToCellPosition(gridpos);
				moveHumanPlayer(PlayerType.PLAYER_X, cellPos);
				gameScene.humanMoveOk();
				break;
			}
		}
	}

	public void RenderBackground(Batch batch) {
		// RenderForeground is called between begin and end because it expects the batch to be open
		// already.
		batch.begin();
		backgroundSprite.draw(batch);
		RenderForeground(batch);
		batch.end();
	}

	public void RenderForeground(Batch batch) {
		for (GridPosition cross : crossPositions) {
			XSprite.setPosition(cross.position.x - CROSS_OFFSET_FROM_CENTER, cross.position.y
					- CROSS_OFFSET_FROM_CENTER);
			XSprite.draw(batch);
		}

		for (GridPosition circle : circlePositions) {
			OSprite.setPosition(circle.position.x - CROSS_OFFSET_FROM_CENTER, circle.position.y
					- CROSS_OFFSET_FROM_CENTER);
			OSprite.draw(batch);
		}
	}

	public static final Vector2 WORLD_SIZE = new Vector2(C.WIDTH, C.HEIGHT);
	/**
	 * The grid step is an eighth of the world width. For example, a width of 800 gives 100-unit
	 * cells and a 50-unit half step.
	 */
	public static final Vector2 PLAYFIELD_CENTER = new Vector2(0, WORLD_SIZE.y / 2);
	public static final float PLAYFIELD_GRID_SIZE = WORLD_SIZE.x / 8;
	public static final float PLAYFIELD_GRID_SIZE_HALF = PLAYFIELD_GRID_SIZE / 2;
	public static final float CROSS_OFFSET_FROM_CENTER = PLAYFIELD_GRID_SIZE * 0.3f;
	private Array<GridPosition> crossPositions;
	private Array<GridPosition> circlePositions;
	public Sprite backgroundSprite;
	public Sprite XSprite;
	public Sprite OSprite;
	private Board board;
	private HumanPlayer humanPlayer;
	private AiPlayer aiPlayer;

	public GridPosition cellPositionToGridPosition(CellPosition position) {
		// Any row other than 0 or 1 maps to the lower row, and a column outside 0 to 2 leaves the
		// UPPER_LEFT default.
		GridPosition gridpos = GridPosition.UPPER_LEFT;
		if (position.getRow() == 0) {
			if (position.getColumn() == 0) {
				gridpos = GridPosition.UPPER_LEFT;
			}
			if (position.getColumn() == 1) {
				gridpos = GridPosition.UPPER_MIDDLE;
			}
			if (position.getColumn() == 2) {
				gridpos = GridPosition.UPPER_RIGHT;
			}
		} else if (position.getRow() == 1) {
			if (position.getColumn() == 0) {
				gridpos = GridPosition.MIDDLE_LEFT;
			}
			if (position.getColumn() == 1) {
				gridpos = GridPosition.MIDDLE_MIDDLE;
			}
			if (position.getColumn() == 2) {
				gridpos = GridPosition.MIDDLE_RIGHT;
			}
		} else {
			if (position.getColumn() == 0) {
				gridpos = GridPosition.LOWER_LEFT;
			}
			if (position.getColumn() == 1) {
				gridpos = GridPosition.LOWER_MIDDLE;
			}
			if (position.getColumn() == 2) {
				gridpos = GridPosition.LOWER_RIGHT;
			}
		}

		return gridpos;
	}

	public void didMoveAtPosition(CellPosition m, PlayerType playerType) {
		// Every player type except X is drawn as a circle.
		if (playerType == PlayerType.PLAYER_X) {
			crossPositions.add(cellPositionToGridPosition(m));
		} else {
			circlePositions.add(cellPositionToGridPosition(m));
		}
	}

	public void dispose() {

		backgroundSprite.getTexture().dispose();
		XSprite.getTexture().dispose();
		OSprite.getTexture().dispose();
	}

	/**
	 * Inverse of cellPositionToGridPosition: lower is row 2, upper is row 0, and left to right is
	 * columns 0 to 2.
	 */
	public CellPosition gridPositionToCellPosition(GridPosition position) {

		CellPosition cellPos = new CellPosition(0, 0);

		switch (position) {
		case LOWER_LEFT:
			cellPos.setRow(2);
			cellPos.setColumn(0);
			break;
		case LOWER_MIDDLE:
			cellPos.setRow(2);
			cellPos.setColumn(1);
			break;
		case LOWER_RIGHT:
			cellPos.setRow(2);
			cellPos.setColumn(2);
			break;
		case MIDDLE_LEFT:
			cellPos.setRow(1);
			cellPos.setColumn(0);
			break;
		case MIDDLE_MIDDLE:
			cellPos.setRow(1);
			cellPos.setColumn(1);
			break;
		case MIDDLE_RIGHT:
			cellPos.setRow(1);
			cellPos.setColumn(2);
			break;
		case UPPER_LEFT:
			cellPos.setRow(0);
			cellPos.setColumn(0);
			break;
		case UPPER_MIDDLE:
			cellPos.setRow(0);
			cellPos.setColumn(1);
			break;
		case UPPER_RIGHT:
			cellPos.setRow(0);
			cellPos.setColumn(2);

		}

		return cellPos;
	}

	public boolean isGameOver() {
		return board.gameOver();
	}

	public void moveHumanPlayer(PlayerType playerType, CellPosition position) {
		// A move is accepted only while the game is running and the target cell is EMPTY; an O
		// request is then dropped without changing anything.
		if (!board.gameOver() && board.cells[position.row][position.column].mark == Mark.EMPTY) {
			if (playerType == PlayerType.PLAYER_O) {
				return;
			}

			CellPosition move = humanPlayer.setCellAtPosition(position);
			didMoveAtPosition(move, humanPlayer.getPlayerType());
			checkGameOver();

			// Runs after checkGameOver so the AI answers only when the human's move left the game
			// open.
			advanceTurn();
		}
	}

	public void reset() {

		// Clears both drawn marks and the board before emptying resultMessage so the new round can
		// report again, then may let the AI open.
		crossPositions.clear();
		circlePositions.clear();
		board.clearBoard();
		this.resultMessage = "";
		// Who goes first?
		if (MathUtils.random(0, 10) > 5f) {
			playAiMove();
		}
	}
}

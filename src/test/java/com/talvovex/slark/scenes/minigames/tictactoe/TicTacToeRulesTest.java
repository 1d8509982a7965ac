/*
 * Tests tic-tac-toe at three levels: the board's win and draw detection, the human and minimax AI
 * players, and the game scene's back action. board(rows) builds a position from a nine-character
 * string read row by row. The last test replaces Gdx.files, GL and the scene manager after saving
 * the originals and restores them in finally, since all of them are static and shared.
 */
package com.talvovex.slark.scenes.minigames.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.talvovex.jarvis.core.ChainExecutor;
import com.talvovex.jarvis.scenes.SceneManager;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.minigames.MinigameTestKit;
import com.talvovex.slark.scenes.minigames.tictactoe.Cell.Mark;
import com.talvovex.slark.scenes.minigames.tictactoe.Player.PlayerType;
import java.io.File;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.objenesis.ObjenesisStd;

public class TicTacToeRulesTest {

	private static Board board(String rows) {
		Board b = new Board();
		for (int i = 0; i < 9; i++) {
			char c = rows.charAt(i);
			// Index i maps to row i / 3 and column i % 3; 'X' becomes a cross, 'O' a circle and
			// any other character, such as '.', an empty cell.
			b.cells[i / 3][i % 3].mark = c == 'X' ? Mark.CROSS : c == 'O' ? Mark.CIRCLE : Mark.EMPTY;
		}
		return b;
	}

	@Test
	public void aLineOfThreeWinsAndAFullBoardWithoutOneIsADraw() {
		assertEquals(Mark.CROSS, board("XXX" + "OO." + "...").getResults().getWinner());
		// Circle wins on the anti-diagonal (0,2), (1,1), (2,0); the next line checks a column.
		assertEquals(Mark.CIRCLE, board("XXO" + "XO." + "O..").getResults().getWinner());
		assertEquals(Mark.CROSS, board("XO." + "XO." + "X..").getResults().getWinner());
		assertTrue(board("XXX" + "OO." + "...").gameOver());

		Board open = board("XO." + "..." + "...");
		assertFalse(open.gameOver());
		assertEquals(Mark.EMPTY, open.getResults().getWinner());

		// The board is full with no line of three, since every row, column and diagonal mixes both
		// marks, so the game is over with no winner.
		Board draw = board("XOX" + "XOO" + "OXX");
		assertTrue(draw.gameOver());
		assertEquals(Mark.EMPTY, draw.getResults().getWinner());
	}

	@Test
	public void humanMoveMarksTheTouchedCell() {
		Board b = new Board();
		new HumanPlayer(b, PlayerType.PLAYER_X).setCellAtPosition(new CellPosition(2, 1));
		assertEquals(Mark.CROSS, b.cells[2][1].mark);
		// One of nine cells taken leaves eight empty.
		assertEquals(8, b.emptyCellPositions().size);
	}

	@Test
	public void aiTakesItsWinningCellAndOtherwiseBlocks() {
		// O can complete the middle row.
		Board win = board("XX." + "OO." + "X..");
		CellPosition move = new AiPlayer(win, PlayerType.PLAYER_O, new MinimaxStrategy()).makeAIMove();
		assertEquals(1, move.getRow());
		assertEquals(2, move.getColumn());
		// makeAIMove also places the mark on the board, so circle is now the winner.
		assertEquals(Mark.CIRCLE, win.getResults().getWinner());

		// X threatens the top row; O must block it.
		Board block = board("XX." + "O.." + "...");
		move = new AiPlayer(block, PlayerType.PLAYER_O, new MinimaxStrategy()).makeAIMove();
		assertEquals(0, move.getRow());
		assertEquals(2, move.getColumn());
	}

	@Test
	public void backAfterAFinishedGameRecordsNoLoss() throws Exception {
		Files files = Gdx.files;
		SceneManager manager = GameContext.sceneManager;
		MinigameTestKit.fakeGl();
		try {
			Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
					(proxy, method, args) -> new FileHandle(new File("src/main/res/drawable/pokkt_skip.png")));
			// Objenesis makes the manager without running its constructor, so only the fields set
			// next are filled in.
			GameContext.sceneManager = new ObjenesisStd().newInstance(SceneManager.class);
			MinigameTestKit.set(GameContext.sceneManager, "allowGotoScene", true);
			MinigameTestKit.set(GameContext.sceneManager, "taskQueue", new ChainExecutor());
			int[] losses = new int[1];
			// The anonymous subclass counts GameLose calls and makes the other outcome callbacks
			// do nothing.
			TicTacToeGameScene scene = new TicTacToeGameScene() {
				@Override public void GameLose() { losses[0]++; }
				@Override public void GameWin() { }
				@Override public void GameDraw() { }
				@Override public void ResetGame() { }
			};
			TicTacToeScene board = new TicTacToeScene(scene);
			MinigameTestKit.set(scene, "board", board);
			for (TicTacToeScene.GridPosition cell : TicTacToeScene.GridPosition.values()) {
				// Touching every grid position plays the game through to its end, as the next
				// assertion checks.
				board.HandleTouch(cell.position);
			}
			assertTrue(board.isGameOver());
			// Losses from the finished game itself become the baseline, so only what back() adds
			// is measured.
			int recorded = losses[0];
			scene.back();
			assertEquals(recorded, losses[0]);
		} finally {
			Gdx.files = files;
			GameContext.sceneManager = manager;
			MinigameTestKit.restoreGl();
		}
	}
}

/*
 * Checks Gomoku's win and draw detection by writing stones into the board directly through
 * setValue rather than playing moves. Each test builds a fresh Game with createGame; isGameOver,
 * checkForWin and getStatus are then read on the arranged board.
 */
package com.talvovex.slark.scenes.minigames.gomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GomokuRulesTest {

	private static Game game() {
		Game g = new Game();
		g.createGame();
		return g;
	}

	/**
	 * Places count stones from the start square, stepping by the direction each time; only
	 * setValue's own range check guards the squares.
	 */
	private static void line(Game g, int row, int col, int dRow, int dCol, int count, int stone) {
		for (int i = 0; i < count; i++) {
			g.getBoard().setValue(row + dRow * i, col + dCol * i, stone);
		}
	}

	@Test
	public void fiveInARowWinsInEveryDirection() {
		// Horizontal, vertical and both diagonals; with {1, -1} the stones run from row 5, column
		// 8 down to row 9, column 4.
		int[][] directions = { { 0, 1 }, { 1, 0 }, { 1, 1 }, { 1, -1 } };
		for (int[] d : directions) {
			Game g = game();
			line(g, 5, 8, d[0], d[1], 5, Board.BLACK);
			assertTrue(g.isGameOver());
			assertEquals(Game.GameStatus.YOU_WON, g.getStatus());
		}
		Game g = game();
		// A white five yields COMPUTER_WON, where the black fives above yield YOU_WON.
		line(g, 13, 13, 1, 1, 5, Board.WHITE);
		assertTrue(g.checkForWin());
		assertEquals(Game.GameStatus.COMPUTER_WON, g.getStatus());
	}

	@Test
	public void fourOrABrokenLineDoesNotWin() {
		Game g = game();
		line(g, 0, 0, 0, 1, 4, Board.BLACK);
		// White holds columns 0 to 1 and 3 to 5 of row 3: five stones in the row, but the gap at
		// column 2 breaks the line.
		line(g, 3, 0, 0, 1, 2, Board.WHITE);
		line(g, 3, 3, 0, 1, 3, Board.WHITE);
		assertFalse(g.isGameOver());
		assertEquals(Game.GameStatus.OPEN, g.getStatus());
	}

	@Test
	public void aFullBoardWithoutFiveIsADraw() {
		Game g = game();
		// Pairs of columns alternate colours and every third row shifts them, so no five line up.
		for (int r = 0; r < Board.HEIGHT; r++) {
			for (int c = 0; c < Board.WIDTH; c++) {
				// Columns are paired, so row 0 reads black, black, white, white and so on; every
				// three rows the offset grows by 2, shifting the pattern by one pair, so at row 3,
				// column 0 the value is (0 + 2) / 2 = 1, which is odd, giving white.
				g.getBoard().setValue(r, c, ((c + r / 3 * 2) / 2 % 2 == 0) ? Board.BLACK : Board.WHITE);
			}
		}
		assertFalse(g.checkForWin());
		assertTrue(g.isGameOver());
		assertEquals(Game.GameStatus.DRAW, g.getStatus());
	}

	@Test
	public void outOfBoardMovesAreRefused() {
		Board b = new Board();
		// With rows counted from 0, HEIGHT is one past the last row; the move is refused and the
		// board stays empty.
		assertFalse(b.setValue(Board.HEIGHT, 0, Board.BLACK));
		assertTrue(b.IsEmptyBoard());
	}
}

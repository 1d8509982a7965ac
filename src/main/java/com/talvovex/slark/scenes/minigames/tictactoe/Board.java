package com.talvovex.slark.scenes.minigames.tictactoe;

import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.scenes.minigames.tictactoe.Cell.Mark;

/**
 * The 3x3 tic-tac-toe board, indexed [row][column]. Three equal marks in a row, column or
 * diagonal win; a full board without a line is a draw.
 */
public class Board {
	public static final int SIZE = 3;
	private static final int WIN_SCORE = 100;
	private static final int[][][] LINES = {
			{ { 0, 0 }, { 0, 1 }, { 0, 2 } }, { { 1, 0 }, { 1, 1 }, { 1, 2 } }, { { 2, 0 }, { 2, 1 }, { 2, 2 } },
			{ { 0, 0 }, { 1, 0 }, { 2, 0 } }, { { 0, 1 }, { 1, 1 }, { 2, 1 } }, { { 0, 2 }, { 1, 2 }, { 2, 2 } },
			{ { 0, 0 }, { 1, 1 }, { 2, 2 } }, { { 0, 2 }, { 1, 1 }, { 2, 0 } } };

	public final Cell[][] cells = new Cell[SIZE][SIZE];

	public Board() {
		for (int r = 0; r < SIZE; r++) {
			for (int c = 0; c < SIZE; c++) {
				cells[r][c] = new Cell();
			}
		}
	}

	public Board(Board other) {
		this();
		for (int r = 0; r < SIZE; r++) {
			for (int c = 0; c < SIZE; c++) {
				cells[r][c].mark = other.cells[r][c].mark;
			}
		}
	}

	public void clearBoard() {
		for (Cell[] row : cells) {
			for (Cell cell : row) {
				cell.mark = Mark.EMPTY;
			}
		}
	}

	public void setMark(CellPosition position, Mark mark) {
		cells[position.row][position.column].mark = mark;
	}

	/** A copy of this board with the mark placed; this board stays as it is. */
	public Board boardAfterMove(CellPosition position, Mark mark) {
		Board next = new Board(this);
		next.setMark(position, mark);
		return next;
	}

	public Array<CellPosition> emptyCellPositions() {
		Array<CellPosition> positions = new Array<CellPosition>();
		for (int r = 0; r < SIZE; r++) {
			for (int c = 0; c < SIZE; c++) {
				if (cells[r][c].mark == Mark.EMPTY) {
					positions.add(new CellPosition(r, c));
				}
			}
		}
		return positions;
	}

	private Mark winner() {
		for (int[][] line : LINES) {
			Mark first = cells[line[0][0]][line[0][1]].mark;
			if (first != Mark.EMPTY && first == cells[line[1][0]][line[1][1]].mark
					&& first == cells[line[2][0]][line[2][1]].mark) {
				return first;
			}
		}
		return Mark.EMPTY;
	}

	public boolean gameOver() {
		return winner() != Mark.EMPTY || emptyCellPositions().size == 0;
	}

	public GameResults getResults() {
		return new GameResults(winner());
	}

	/**
	 * Positive favours X, negative O: a won line counts WIN_SCORE; on an open board each line
	 * that only one side holds counts 10 for two marks and 1 for one.
	 */
	public int getScore() {
		Mark winner = winner();
		if (winner == Mark.CROSS) {
			return WIN_SCORE;
		}
		if (winner == Mark.CIRCLE) {
			return -WIN_SCORE;
		}
		int score = 0;
		for (int[][] line : LINES) {
			int crosses = 0, circles = 0;
			for (int[] cell : line) {
				Mark mark = cells[cell[0]][cell[1]].mark;
				if (mark == Mark.CROSS) {
					crosses++;
				} else if (mark == Mark.CIRCLE) {
					circles++;
				}
			}
			if (circles == 0) {
				score += crosses == 2 ? 10 : crosses;
			} else if (crosses == 0) {
				score -= circles == 2 ? 10 : circles;
			}
		}
		return score;
	}
}

package com.talvovex.slark.scenes.minigames.tictactoe;

/**
 * One square of the tic-tac-toe board and the mark it holds.
 */
public class Cell {

	public enum Mark {
		EMPTY, CROSS, CIRCLE
	}

	public Mark mark = Mark.EMPTY;
}

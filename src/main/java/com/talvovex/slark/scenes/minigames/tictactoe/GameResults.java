package com.talvovex.slark.scenes.minigames.tictactoe;

import com.talvovex.slark.scenes.minigames.tictactoe.Cell.Mark;

/**
 * Outcome of a board: the winning mark, or EMPTY while nobody has a line (a draw once the board
 * is full).
 */
public class GameResults {
	private final Mark winner;

	public GameResults(Mark winner) {
		this.winner = winner;
	}

	public Mark getWinner() {
		return winner;
	}
}

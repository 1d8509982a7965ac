/*
 * Base of both sides: each Player holds the board it marks and its PlayerType, whose Mark the
 * subclasses write through setMark. oppositePlayer swaps X and O, giving the side that moves next.
 */
package com.talvovex.slark.scenes.minigames.tictactoe;

import com.talvovex.slark.scenes.minigames.tictactoe.Cell.Mark;

/**
 * A side on the board: X plays crosses, O circles.
 */
public abstract class Player {

	public enum PlayerType {
		PLAYER_X(Mark.CROSS), PLAYER_O(Mark.CIRCLE);

		private final Mark value;

		PlayerType(Mark value) {
			this.value = value;
		}

		public Mark getValue() {
			return value;
		}

		public PlayerType oppositePlayer() {
			return this == PLAYER_X ? PLAYER_O : PLAYER_X;
		}
	}

	protected final Board board;
	private final PlayerType playerType;

	protected Player(Board board, PlayerType playerType) {
		this.board = board;
		this.playerType = playerType;
	}

	public PlayerType getPlayerType() {
		return playerType;
	}
}

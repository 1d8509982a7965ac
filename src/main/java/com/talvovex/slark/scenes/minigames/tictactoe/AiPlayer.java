/*
 * The computer player asks its MinimaxStrategy for a cell on the board it shares, writes its own
 * mark there and returns that cell.
 */
package com.talvovex.slark.scenes.minigames.tictactoe;

/**
 * The computer side: marks the cell its strategy picks.
 */
public class AiPlayer extends Player {
	private final MinimaxStrategy strategy;

	public AiPlayer(Board board, PlayerType playerType, MinimaxStrategy strategy) {
		super(board, playerType);
		this.strategy = strategy;
	}

	public CellPosition makeAIMove() {
		CellPosition position = strategy.determineBestPosition(board, this);
		board.setMark(position, getPlayerType().getValue());
		return position;
	}
}

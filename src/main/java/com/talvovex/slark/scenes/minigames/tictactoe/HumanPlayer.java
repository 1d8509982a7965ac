package com.talvovex.slark.scenes.minigames.tictactoe;

/**
 * The player at the screen: marks the cell that was touched.
 */
public class HumanPlayer extends Player {

	public HumanPlayer(Board board, PlayerType playerType) {
		super(board, playerType);
	}

	public CellPosition setCellAtPosition(CellPosition position) {
		board.setMark(position, getPlayerType().getValue());
		return position;
	}
}

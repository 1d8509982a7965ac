package com.talvovex.slark.scenes.minigames.tictactoe;

/**
 * Row and column of a board cell; row 0 is the upper row.
 */
public class CellPosition {
	public int row;
	public int column;

	public CellPosition(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public CellPosition(CellPosition other) {
		this(other.row, other.column);
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setColumn(int column) {
		this.column = column;
	}
}

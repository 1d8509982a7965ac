/*
 * Board cell states, each with an integer code: empty 0, white 1, black -1.
 */
package com.talvovex.slark.scenes.minigames.gomoku;

public enum CellState {
	EMPTY(0), WHITE(1), BLACK(-1);
	private int value;

	private CellState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

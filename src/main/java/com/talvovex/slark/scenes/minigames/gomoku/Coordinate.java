/*
 * Row and column pair for one board cell, with no setter shown. equals is not overridden, so two
 * instances naming the same cell are still unequal.
 */
package com.talvovex.slark.scenes.minigames.gomoku;

public class Coordinate {
    private int row;
    private int col;

    public Coordinate(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }

    @Override
    public String toString() {
        return "Coordinate{" +
                "row=" + row +
                ", col=" + col +
                '}';
    }
}

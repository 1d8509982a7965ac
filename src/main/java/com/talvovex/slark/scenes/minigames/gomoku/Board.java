/*
 * Holds an 18 by 18 grid of stone codes. 0 marks an empty cell, and black and white are -1 and 1,
 * so negating a player code gives the opponent. Reads go straight to the array with no bounds
 * check. Writes through setValue are checked and report whether they succeeded.
 */
package com.talvovex.slark.scenes.minigames.gomoku;

public class Board {
    public static final int EMPTY = 0;
    public static final int BLACK = -1;
    public static final int WHITE = 1;
    public static final int WIDTH = 18;
    public static final int HEIGHT = 18;
    public static final int WIN_COUNT = 5;
    /**
     * Indexed as [row][col]. getBoard hands out this same array, so changes made through it show
     * up in every later read.
     */
    private int[][] board = new int[WIDTH][HEIGHT];

    public boolean IsEmptyBoard() {
        for (int i = 0; i < HEIGHT; i++) {
            for (int j = 0; j < WIDTH; j++) {
                if (!isEmpty(i, j)) {
                    return false;
                }
            }
        }
        return true;
    }

    public int[][] getBoard() {
        return board;
    }

    public int getValue(int row, int col) {
        // There is no bounds check here, so a row or column outside 0 to 17 throws
        // ArrayIndexOutOfBoundsException; test inBounds first.
        return board[row][col];
    }

    public boolean isEmpty(int row, int col) {
        return getValue(row, col) == EMPTY;
    }

    public boolean isFull() {
        for (int i = 0; i < HEIGHT; i++) {
            for (int j = 0; j < WIDTH; j++) {
                if (isEmpty(i, j)) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean setValue(Coordinate coordinate, int value) {
        return setValue(coordinate.getRow(), coordinate.getCol(), value);
    }

    public boolean setValue(int row, int col, int value) {
        if (inBounds(row, col)) {
            // Any int is stored as given; nothing limits the value to EMPTY, BLACK or WHITE.
            this.board[row][col] = value;
            return true;
        } else {
            return false;
        }
    }

    public int getHeight() {
        return HEIGHT;
    }

    public int getWidth() {
        return WIDTH;
    }

    public boolean inBounds(int row, int col) {
        return row >= 0 && row < HEIGHT &&
                col >= 0 && col < WIDTH;
    }
}

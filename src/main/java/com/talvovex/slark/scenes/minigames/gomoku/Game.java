/*
 * Tracks one gomoku match. createGame must run first, because it builds the board that every other
 * method reads and sets the status to OPEN. The win scan treats each occupied cell as the start of
 * a five-cell line in four directions. When it finds a line, it sets the status through setWinner
 * as a side effect. isDraw and isGameOver build on that scan, so calling them can also move the
 * status to a won state or to DRAW.
 */
package com.talvovex.slark.scenes.minigames.gomoku;

public class Game {
    public enum GameStatus {
        COMPUTER_WON,
        YOU_WON,
        DRAW,
        OPEN
    }

    private Board board;
    private GameStatus status;

    private boolean hasFiveInLine(Board board, int startRow, int startCol, int dRow, int dCol) {
        // Compares the next four cells against the start cell. Callers must keep all five cells
        // inside the grid, as the guards in checkForWin do.
        int target = board.getValue(startRow, startCol);
        for (int count = 1; count < Board.WIN_COUNT; count++) {
            if (board.getBoard()[startRow + dRow * count][startCol + dCol * count] != target) {
                return false;
            }
        }
        // White (1) maps to COMPUTER_WON and black (-1) maps to YOU_WON; any other value leaves
        // the status unchanged.
        setWinner(target);
        return true;
    }

    private void setWinner(int p) {
        switch (p) {
            case Board.WHITE:
                this.status = GameStatus.COMPUTER_WON;
                break;
            case Board.BLACK:
                this.status = GameStatus.YOU_WON;
        }
    }

    public boolean checkForWin() {
        for (int i = 0; i < board.getHeight(); i++) {
            for (int j = 0; j < board.getWidth(); j++) {

                if (board.getValue(i, j) != Board.EMPTY) {

                    // With height 18 and WIN_COUNT 5, rows 0 to 13 leave room for four more cells
                    // downward. For the down-left diagonal, j > 3 keeps column j - 4 at 0 or more.
                    if (i <= board.getHeight() - Board.WIN_COUNT) {
                        // vertical
                        if (hasFiveInLine(board, i, j, 1, 0))
                            return true;

                        // diagonal (top-right to bottom-left)
                        if (j > 3 && hasFiveInLine(board, i, j, 1, -1))
                            return true;
                    }

                    // Columns 0 to 13 fit a rightward line; the down-right diagonal also needs the
                    // row guard.
                    if (j <= board.getWidth() - Board.WIN_COUNT) {
                        // horizontal
                        if (hasFiveInLine(board, i, j, 0, 1))
                            return true;

                        // diagonal (top-left to bottom-right)
                        if (i <= board.getHeight() - Board.WIN_COUNT
                                && hasFiveInLine(board, i, j, 1, 1))
                            return true;
                    }

                }
            }
        }
        return false;
    }

    public void createGame() {
        board = new Board();
        status = GameStatus.OPEN;
    }

    public Board getBoard() {
        return board;
    }

    public GameStatus getStatus() {
        return status;
    }

    public boolean isDraw() {
        // Runs a full win scan first, so a full board that holds five in a row counts as a win,
        // not a draw.
        if (!checkForWin() && board.isFull()) {
            this.status = GameStatus.DRAW;
            return true;
        }
        return false;
    }

    public boolean isGameOver() {
        // A win found here short-circuits. Otherwise isDraw scans for a win a second time before
        // it tests fullness.
        return checkForWin() || isDraw();
    }

    public void resetStatus() {
        // Only the status goes back to OPEN; the stones stay on the board.
        this.status = GameStatus.OPEN;
    }
}

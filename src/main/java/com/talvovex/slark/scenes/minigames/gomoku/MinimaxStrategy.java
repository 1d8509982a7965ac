/*
 * Chooses the computer's move with depth-limited minimax and alpha-beta pruning. The search works
 * on the live board, placing each trial move and then clearing it. getMove stores the player,
 * depth, start time and time limit in fields before the search, and minimax records the best root
 * move in bestMove. Only empty cells that touch a stone are tried. heuristic scores the leaves by
 * running lineScore along every row, column and diagonal of five or more cells, and patternScore
 * turns each run of stones into points.
 */
package com.talvovex.slark.scenes.minigames.gomoku;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MinimaxStrategy implements ComputerStrategy {
    /**
     * Points for a four held by the side to move, far above any three so that it outranks them.
     */
    private static final long WIN_SCORE = 10000000;
    /**
     * Returned for runs of five or more, so a finished line outweighs any sum of lesser patterns.
     */
    private static final long MAX_SCORE = 2000000000L;
    /**
     * The side being maximised, set by getMove; heuristic scores are seen from this player's side.
     */
    private int player;
    private Board board;
    /**
     * Written only at the root, where the depth argument equals the depth field.
     */
    private Coordinate bestMove;
    private int depth;
    private int strength;
    private long startTime;
    /**
     * Milliseconds after startTime, after which every node that has not yet started returns its
     * heuristic instead of searching deeper.
     */
    private int timeLimit = 10000;
    Random random = null;

    public MinimaxStrategy(int strength) {
        this.strength = strength;
        random = new Random();
    }


    /**
     * Returns the best score reachable from here in depth plies. It maximises when currentPlayer
     * is the player field and minimises otherwise, while alpha and beta carry the bounds each side
     * is already guaranteed.
     */
    private long minimax(Board board, int depth, long alpha,
                         long beta, int currentPlayer) {
        // Once time runs out, each remaining child is judged by its heuristic alone, so the root
        // still finishes its loop.
        if (depth == 0 || isTerminal(board) || isTimeUp()) {
            return heuristic(board, player, currentPlayer);
        }
        long bestScore;
        List<Coordinate> moves = candidateMoves(board);
        if (currentPlayer == player) {
            bestScore = Long.MIN_VALUE;
            for (Coordinate move : moves) {
                // The reset to EMPTY after the recursive call must follow every try; otherwise
                // stones from abandoned lines stay on the caller's board.
                board.setValue(move, currentPlayer);
                long score = minimax(board, depth - 1, alpha, beta, currentPlayer * -1);
                // The strict comparison keeps the first of equally scored root moves, in the
                // row-major order that candidateMoves produces.
                if (depth == this.depth && score > bestScore) {
                    this.bestMove = move;
                }
                bestScore = Math.max(score, bestScore);
                alpha = Math.max(alpha, bestScore);
                board.setValue(move, Board.EMPTY);
                // Once beta is at or below alpha, the other side already has a better choice
                // higher up, so the remaining moves cannot change the result.
                if (beta <= alpha) break;
            }
        } else {
            bestScore = Long.MAX_VALUE;
            for (Coordinate move : moves) {
                board.setValue(move, currentPlayer);
                // Passing player equals negating currentPlayer here, because this branch runs only
                // for the opponent.
                long score = minimax(board, depth - 1, alpha, beta, player);
                bestScore = Math.min(score, bestScore);
                beta = Math.min(beta, bestScore);
                board.setValue(move, Board.EMPTY);
                if (beta <= alpha) break;
            }
        }
        return bestScore;
    }

    /**
     * Walks from (row, col) in steps of (deltaRow, deltaCol) until it leaves the board, and sums
     * patternScore for each run of forPlayer stones. oneSideOpen counts the empty ends of the
     * current run. For example, the cells empty, X, X, X, empty score patternScore(3, 2, ...),
     * which is 10000 when forPlayer is the side to move and 50 otherwise.
     */
    private long lineScore(Board board, int row, int col, int deltaRow,
                           int deltaCol, int currentPlayer, int forPlayer) {
        long score = 0;
        int consecutiveMoves = 0;
        int oneSideOpen = 0;
        boolean noSide = false;

        int step = 0;
        int r = row + step * deltaRow;
        int c = col + step * deltaCol;
        while (inBounds(board, r, c)) {
            int p = board.getValue(r, c);
            if (p == forPlayer) {
                consecutiveMoves++;
            } else if (board.isEmpty(r, c)
                    && consecutiveMoves > 0) {
                // The empty cell that closes this run also opens the next one, which is why
                // oneSideOpen becomes 1 after scoring.
                oneSideOpen++;
                score += patternScore(
                        consecutiveMoves,
                        oneSideOpen,
                        currentPlayer == forPlayer);
                consecutiveMoves = 0;
                oneSideOpen = 1;
            } else if (!board.isEmpty(r, c)) {
                if (consecutiveMoves > 0) {
                    // A run closed by an opposing stone keeps only its earlier open end. X X
                    // between two opposing stones scores patternScore(2, 0, ...), which is 0.
                    score += patternScore(
                            consecutiveMoves,
                            oneSideOpen,
                            currentPlayer == forPlayer);
                    consecutiveMoves = 0;
                    oneSideOpen = 0;
                } else {
                    oneSideOpen = 0;
                }
            } else {
                oneSideOpen = 1;
            }
            step++;
            r = row + step * deltaRow;
            c = col + step * deltaCol;
        }

        // A run that reaches the board edge is scored with the edge counting as a closed end.
        if (consecutiveMoves > 0) {
            score += patternScore(
                    consecutiveMoves,
                    oneSideOpen,
                    currentPlayer == forPlayer || noSide);
        }

        return score;
    }

    /**
     * Checks whether the four cells following (startRow, startCol) in the
     * direction (dRow, dCol) hold the same value as the starting cell.
     *
     * @param board    The {@link Board} object on which the check is to be made.
     * @param startRow The starting row index of the sequence checked.
     * @param startCol The starting column index of the sequence checked.
     * @param dRow     The row index increment on each iteration.
     * @param dCol     The column index increment on each iteration.
     * @return {@code true} if five equal values lie in a line;
     * {@code false} otherwise.
     */
    private boolean isWinningLine(Board board, int startRow, int startCol,
                                  int dRow, int dCol) {
        int target = board.getValue(startRow, startCol);
        for (int count = 1; count < Board.WIN_COUNT; count++) {
            if (board.getBoard()[startRow + dRow * count][startCol + dCol * count] != target) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns, in row-major order, each empty cell with an occupied cell among its eight
     * neighbours, which keeps the branching small. An empty board yields an empty list, and
     * getMove answers that case before searching.
     */
    private List<Coordinate> candidateMoves(Board board) {
        List<Coordinate> moves = new ArrayList<>();

        int[][] grid = board.getBoard();
        for (int row = 0; row < grid.length; row++) {
            for (int col = 0; col < grid[row].length; col++) {
                if (grid[row][col] == Board.EMPTY) {
                    boolean foundNeighbour = false;
                    for (int r = row - 1; r <= row + 1; r++) {
                        for (int c = col - 1; c <= col + 1; c++) {
                            if (r >= 0 && r < grid.length
                                    && c >= 0 && c < grid[0].length
                                    && grid[r][c] != Board.EMPTY) {
                                foundNeighbour = true;
                                break;
                            }
                        }
                        if (foundNeighbour) break;
                    }

                    if (foundNeighbour) {
                        moves.add(new Coordinate(row, col));
                    }
                }
            }
        }
        return moves;
    }

    /**
     * Maps a run length and its open ends to points. For runs shorter than five, oneSideOpen
     * reaches the switch as 1 or 2, since lineScore never passes more than 2 and 0 returns early.
     * A true currentPlayer favours the side to move: an open three is worth 10000 to it but 50 to
     * the other side.
     */
    private static long patternScore(int consecutive, int oneSideOpen, boolean currentPlayer) {
        if (oneSideOpen == 0 && consecutive < 5) {
            return 0;
        }

        // default covers runs of five or more.
        switch (consecutive) {
            default:
                return MAX_SCORE;
            case 4:
                if (oneSideOpen == 1) {
                    return currentPlayer ? WIN_SCORE : 50;
                } else if (oneSideOpen == 2) {
                    return currentPlayer ? WIN_SCORE : 50000;
                }
            case 3:
                if (oneSideOpen == 1) {
                    return currentPlayer ? 7 : 5;
                } else if (oneSideOpen == 2) {
                    return currentPlayer ? 10000 : 50;
                }
            case 2:
                if (oneSideOpen == 1) {
                    return 3;
                } else if (oneSideOpen == 2) {
                    return 5;
                }
            case 1:
                if (oneSideOpen == 1) {
                    return 1;
                } else if (oneSideOpen == 2) {
                    return 2;
                }
                return MAX_SCORE;
        }
    }

    private boolean inBounds(Board board, int row, int col) {
        return row >= 0 && row < board.getHeight()
                && col >= 0 && col < board.getWidth();
    }

    /**
     * True when the board is full or either colour has five in a line, using the same bounds
     * guards as the win scan in Game.
     */
    private boolean isTerminal(Board board) {
        if (board.isFull()) return true;

        for (int i = 0; i < board.getHeight(); i++) {
            for (int j = 0; j < board.getWidth(); j++) {

                if (board.getValue(i, j) != Board.EMPTY) {

                    if (i <= board.getHeight() - Board.WIN_COUNT) {
                        // vertical
                        if (isWinningLine(board, i, j, 1, 0)) return true;
                        // diagonal (top-right to bottom-left)
                        if (j > 3 && isWinningLine(board, i, j, 1, -1))
                            return true;
                    }

                    if (j <= board.getWidth() - Board.WIN_COUNT) {
                        // horizontal
                        if (isWinningLine(board, i, j, 0, 1)) return true;
                        // diagonal (top-left to bottom-right)
                        if (i <= board.getHeight() - Board.WIN_COUNT
                                && isWinningLine(board, i, j, 1, 1))
                            return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * Uses wall-clock time, so the depth actually searched can differ between runs and machines.
     */
    private boolean isTimeUp() {
        return System.currentTimeMillis() - startTime >= timeLimit;
    }

    @Override
    public Coordinate getMove(Board board, int currentPlayer) {
        player = currentPlayer;
        startTime = System.currentTimeMillis();
        // MathUtils.random(int, int) includes both ends, so the depth is 3, 4 or 5. nextInt(10000)
        // + 10000 gives a limit of 10000 to 19999 ms.
        depth = MathUtils.random(3, 5);
        timeLimit = random.nextInt(10000) + 10000;
        if (timeLimit > 20000) timeLimit = 20000;

        // An empty board has no stone to search around, so the first move goes to (9, 9) near the
        // centre.
        if (board.IsEmptyBoard()) {
            return new Coordinate(9, 9);
        }

        this.board = board;
        // The returned score is ignored; only the bestMove side effect is used.
        minimax(board, depth, Long.MIN_VALUE, Long.MAX_VALUE, currentPlayer);
        return bestMove;
    }

    /**
     * Scores the board for player as the line total of player's stones minus the opponent's.
     * currentPlayer only changes the pattern weights for the side to move.
     */
    public long heuristic(Board board, int player, int currentPlayer) {
        int opponent = player * -1;
        long currentMaxScore = 0;
        long opponentMaxScore = 0;

        for (int row = 0; row < board.getHeight(); row++) {
            for (int col = 0; col < board.getWidth(); col++) {
                if (row == 0) {
                    // vertical
                    currentMaxScore += lineScore(board, 0, col, 1, 0, currentPlayer, player);
                    opponentMaxScore += lineScore(board, 0, col, 1, 0, currentPlayer, opponent);
                }
                // Anti-diagonals start on the top row from column 4 and on the last column at rows
                // 1 to 13. Together these scan each anti-diagonal of five or more cells once and
                // skip the shorter ones.
                if (row == 0 && col >= board.WIN_COUNT - 1) {
                    // diagonal (bottom-left to up-right)
                    currentMaxScore += lineScore(board, 0, col, 1, -1, currentPlayer, player);
                    opponentMaxScore += lineScore(board, 0, col, 1, -1, currentPlayer, opponent);
                }
                if (col == board.getWidth() - 1 && row >= 1 && row <= board.getHeight() - board.WIN_COUNT) {
                    // diagonal (bottom-left to up-right)
                    currentMaxScore += lineScore(board, row, col, 1, -1, currentPlayer, player);
                    opponentMaxScore += lineScore(board, row, col, 1, -1, currentPlayer, opponent);
                }
                if (row == 0 && col <= board.getWidth() - board.WIN_COUNT) {
                    // diagonal (top-left to bottom-right)
                    currentMaxScore += lineScore(board, 0, col, 1, 1, currentPlayer, player);
                    opponentMaxScore += lineScore(board, 0, col, 1, 1, currentPlayer, opponent);
                }
                // Down-right diagonals start on the top row at columns 0 to 13 and on column 0 at
                // rows 1 to 13, covering each one of length five or more once.
                if (col == 0 && row >= 1 && row <= board.getHeight() - board.WIN_COUNT) {
                    // diagonal (top-left to bottom-right)
                    currentMaxScore += lineScore(board, row, col, 1, 1, currentPlayer, player);
                    opponentMaxScore += lineScore(board, row, col, 1, 1, currentPlayer, opponent);
                }
            }
            // horizontal
            currentMaxScore += lineScore(board, row, 0, 0, 1, currentPlayer, player);
            opponentMaxScore += lineScore(board, row, 0, 0, 1, currentPlayer, opponent);
        }

        return currentMaxScore - opponentMaxScore;
    }
}

/*
 * Picks the cell where the given player code places its next stone.
 */
package com.talvovex.slark.scenes.minigames.gomoku;

public interface ComputerStrategy {
    Coordinate getMove(Board board, int player);
}

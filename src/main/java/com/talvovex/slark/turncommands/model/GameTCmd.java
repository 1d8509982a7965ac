/*
 * Game command sorted by turn, then order, then ack, ascending; turn 3 order 1 sorts before turn 3
 * order 2. The processed flag is transient.
 */
package com.talvovex.slark.turncommands.model;

public class GameTCmd extends FastReliableTCmd implements Comparable<GameTCmd> {

	public byte order = 0;

	public int turn = 0;

	public int fastForwardTurn = 0;

	public transient boolean processed = false;

	@Override
	public int compareTo(GameTCmd that) {
		if (this.turn == that.turn) {
			if (this.order == that.order) {
				return this.ack - that.ack;
			} else {
				return this.order - that.order;
			}
		} else {
			return this.turn - that.turn;
		}
	}
}

/*
 * Fast command adding an ack number, used last in GameTCmd ordering.
 */
package com.talvovex.slark.turncommands.model;

public class FastReliableTCmd extends FastTCmd {
	public int ack = 0;
}

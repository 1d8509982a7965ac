/*
 * Pooled fast command carrying a turn and three counters.
 */
package com.talvovex.slark.turncommands.model;

public class SyncTCmd extends FastTCmd {

	private static final TCmdPool<SyncTCmd> poolS = new TCmdPool<SyncTCmd>(
			SyncTCmd.class);

	public int turn = 0;
	public int myReceivedAck = 0;
	public int yourReceivedAck = 0;
	public int passed = 0;

	// package-private for pool
	SyncTCmd() {
		this.pool = poolS;
	}

	/**
	 * Zeroes all four counters on the reused instance, so values from its earlier use don't carry
	 * over.
	 */
	public static SyncTCmd create() {
		SyncTCmd instance = poolS.obtain();
		instance.turn = 0;
		instance.myReceivedAck = 0;
		instance.yourReceivedAck = 0;
		instance.passed = 0;
		return instance;
	}

}

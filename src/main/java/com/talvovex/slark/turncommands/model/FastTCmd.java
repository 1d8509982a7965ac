/*
 * Command base with a useUdp flag, false by default, extended by SyncTCmd.
 */
package com.talvovex.slark.turncommands.model;

public class FastTCmd extends TCmd {
	public boolean useUdp = false;
}

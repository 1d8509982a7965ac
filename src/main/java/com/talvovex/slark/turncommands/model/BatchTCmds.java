/*
 * Command that wraps a list of game commands in one TCmd.
 */
package com.talvovex.slark.turncommands.model;

import java.util.ArrayList;

@SuppressWarnings("hiding")
public class BatchTCmds extends TCmd {
	public ArrayList<GameTCmd> list;
}

/*
 * Compact player summary, also sent as the opponent inside ShowDealNCmd, with a status byte taking
 * one of the STATUS_ values below.
 */
package com.talvovex.slark.network.model;

public class PlayerInfoSimpleNCmd {
	public int index;
	public int connectionId;
	public int userId;
	/**
	 * Holds one of the STATUS_ constants, 0 to 5; a new instance starts at 0, which equals
	 * STATUS_NONE.
	 */
	public byte status;
	public int rating;
	public int ping;
	public String userName;
	public String hero;
	public int heroLevel;
	public int defense;

	public static final byte STATUS_NONE = 0;
	public static final byte STATUS_AVAILABLE_FOR_FREE_BATTLE = 1;
	public static final byte STATUS_IN_FREE_BATTLE = 2;
	public static final byte STATUS_QUEUE_FOR_MATCH_MAKING = 3;
	public static final byte STATUS_IN_MATCH_MAKING = 4;
	public static final byte STATUS_BANNED = 5;
}

/*
 * Invitation message describing the inviting user and naming the target by connection and user ID;
 * isMatchMaking defaults to false.
 */
package com.talvovex.slark.network.model;

public class InviteNCmd {
	public int toConnectionId;
	public int fromUserId;
	public String fromUserName;
	public String fromHero;
	public int fromHeroLevel;
	public int fromPower;
	public int fromMmRating;
	public int toUserId;
	public boolean isMatchMaking = false;

}

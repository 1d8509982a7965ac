/*
 * Message reporting that a battle ended, with the winning side and the opponent's connection and
 * user IDs.
 */
package com.talvovex.slark.network.model;

import com.talvovex.slark.ingame.model.Side;

public class BattleCompletedNCmd {

	public Side winSide;
	public int opponentConnectionId;
	public int opponentUserId;

	/**
	 * No-argument constructor for the serializer, which creates the object before filling its
	 * fields.
	 */
	BattleCompletedNCmd() {
	}

	public BattleCompletedNCmd(Side winSide, int opponentConnectionId, int opponentUserId) {
		this.winSide = winSide;
		this.opponentConnectionId = opponentConnectionId;
		this.opponentUserId = opponentUserId;
	}

}

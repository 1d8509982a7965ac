/*
 * Message ending a bot battle with the winning side, whether the player won, and the bot's rating;
 * winSide and playerWin are stored as given.
 */
package com.talvovex.slark.network.model;

import com.talvovex.slark.ingame.model.Side;

public class EndBotBattleNCmd {

	public Side winSide;
	public boolean playerWin;
	public int botRating;

	public EndBotBattleNCmd() {
	}

	public EndBotBattleNCmd(Side winSide, boolean playerWin, int botRating) {
		this.winSide = winSide;
		this.playerWin = playerWin;
		this.botRating = botRating;
	}

}

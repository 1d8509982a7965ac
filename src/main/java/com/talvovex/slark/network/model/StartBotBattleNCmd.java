/*
 * Message starting a bot battle with the bot's rating, which is 0 when built with no argument.
 */
package com.talvovex.slark.network.model;

public class StartBotBattleNCmd {

	public int botRating;

	public StartBotBattleNCmd() {
	}

	public StartBotBattleNCmd(int botRating) {
		this.botRating = botRating;
	}

}

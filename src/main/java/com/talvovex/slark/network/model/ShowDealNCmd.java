/*
 * Message wrapping an opponent's PlayerInfoSimpleNCmd, which is written as a nested object.
 */
package com.talvovex.slark.network.model;

public class ShowDealNCmd {
	public PlayerInfoSimpleNCmd opponent;

	ShowDealNCmd() {
	}

	public ShowDealNCmd(PlayerInfoSimpleNCmd opponent) {
		this.opponent = opponent;
	}
	
}

/*
 * Request to start a battle with a gem stake; bettingGems is 0 when built with no argument.
 */
package com.talvovex.slark.network.model;

public class RequestStartBatttleNCmd {

	public int bettingGems;

	public RequestStartBatttleNCmd() {
	}

	public RequestStartBatttleNCmd(int bettingGems) {
		this.bettingGems = bettingGems;
	}
}

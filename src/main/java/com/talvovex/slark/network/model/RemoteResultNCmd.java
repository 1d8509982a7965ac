/*
 * Message carrying one result string, which stays null when built with no argument.
 */
package com.talvovex.slark.network.model;

public class RemoteResultNCmd {

	public String result;

	RemoteResultNCmd() {
	}

	public RemoteResultNCmd(String result) {
		this.result = result;
	}

}

/*
 * Reconnect message carrying the connection ID held before reconnecting.
 */
package com.talvovex.slark.network.model;

public class ReconnectInfoNCmd {

	public int oldConnectionId;

	ReconnectInfoNCmd() {
	}

	public ReconnectInfoNCmd(int oldConnectionId) {
		this.oldConnectionId = oldConnectionId;
	}

}

/*
 * Server status message holding the current and maximum connection counts exactly as passed in.
 */
package com.talvovex.slark.network.model;

public class ServerStatusNCmd {

	public int currentConnections;
	public int maxConnections;

	ServerStatusNCmd() {
	}

	public ServerStatusNCmd(int currentConnections, int maxConnections) {
		this.currentConnections = currentConnections;
		this.maxConnections = maxConnections;
	}

}

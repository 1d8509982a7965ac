package com.talvovex.slark.network.model;

/**
 * The remote command that pairs with RemoteResultNCmd. The client only registers it with Kryo, so
 * both ends number the command classes alike; it carries nothing the client reads.
 */
public class RemoteNCmd {

	public RemoteNCmd() {
	}

}

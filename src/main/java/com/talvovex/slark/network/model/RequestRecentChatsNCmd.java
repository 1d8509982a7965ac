/*
 * Request for recent chats starting at fromChatIndex; the no-argument constructor starts at 0.
 */
package com.talvovex.slark.network.model;

public class RequestRecentChatsNCmd {

	public int fromChatIndex;

	public RequestRecentChatsNCmd() {
		this(0);
	}

	public RequestRecentChatsNCmd(int fromChatIndex) {
		this.fromChatIndex = fromChatIndex;
	}

}

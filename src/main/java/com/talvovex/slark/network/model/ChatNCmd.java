/*
 * Chat message whose fields start as empty strings, color -1, index 0 and banned false.
 */
package com.talvovex.slark.network.model;

public class ChatNCmd {
	public String content = "";
	public int color = -1;
	public int index = 0;
	public String sender = "";
	public boolean banned = false;

	public ChatNCmd() {
	}

	/**
	 * Sets only content and color; sender stays empty, index 0 and banned false unless set
	 * afterwards.
	 */
	public ChatNCmd(String content, int color) {
		this();
		this.content = content;
		this.color = color;
	}

	public ChatNCmd(String content) {
		this();
		this.content = content;
	}

}

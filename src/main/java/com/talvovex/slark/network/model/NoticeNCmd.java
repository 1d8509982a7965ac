/*
 * Notice message whose sender and content start empty and whose color starts at -1.
 */
package com.talvovex.slark.network.model;

public class NoticeNCmd {
	public String content = "";
	public int color = -1;
	public String sender = "";

	public NoticeNCmd() {
	}

	public NoticeNCmd(String sender, String content, int color) {
		this();
		this.sender = sender;
		this.content = content;
		this.color = color;
	}

	/**
	 * Leaves color at -1 when none is given.
	 */
	public NoticeNCmd(String sender, String content) {
		this();
		this.sender = sender;
		this.content = content;
	}

}

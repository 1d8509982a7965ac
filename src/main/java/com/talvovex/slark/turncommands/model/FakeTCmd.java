/*
 * Plain holder for a content string; not a TCmd, so never pooled.
 */
package com.talvovex.slark.turncommands.model;

public class FakeTCmd {
	public String content;

	FakeTCmd() {
	}

	public FakeTCmd(String content) {
		this.content = content;

	}
}

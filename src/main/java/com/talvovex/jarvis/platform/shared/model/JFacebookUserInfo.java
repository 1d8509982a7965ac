/*
 * Plain data holder for one user's id, display name, avatar path and score; the no-argument
 * constructor leaves every field null.
 */
package com.talvovex.jarvis.platform.shared.model;

public class JFacebookUserInfo {
	
	public String userId;
	public String userName;
	public String avatarPath;
	public Integer score;
	
	public JFacebookUserInfo() {
	}
	
	public JFacebookUserInfo(String userId, String userName, String avatarPath, Integer score) {
		this.userId = userId;
		this.userName = userName;
		this.avatarPath = avatarPath;
		this.score = score;
	}

}

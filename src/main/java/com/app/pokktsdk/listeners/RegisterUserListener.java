package com.app.pokktsdk.listeners;

/**
 * Called by SendUserInfoTask once the server has registered the user and its access key is saved.
 */
public interface RegisterUserListener {
	void onUserRegistered();
}

package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class UserLogInResultHttp extends UserSignInResultHttp {
	/**
	 * Adds config to the user_name and user_id inherited from UserSignInResultHttp.
	 */
	public String config;
}

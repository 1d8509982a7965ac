package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class UserSignInResultHttp extends ErrorableHttp {
	/**
	 * Inherited by UserLogInResultHttp, so changes here affect both.
	 */
	public String user_name;
	public Integer user_id;
}

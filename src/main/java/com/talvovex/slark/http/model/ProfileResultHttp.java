package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class ProfileResultHttp extends ErrorableHttp {
	/**
	 * The profile is a single String, not a structured model.
	 */
	public String profile;
}

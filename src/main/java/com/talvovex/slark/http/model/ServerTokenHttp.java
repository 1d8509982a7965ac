package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class ServerTokenHttp extends ErrorableHttp {
	/**
	 * The only field this class adds; null until set.
	 */
	public String server_token;
}

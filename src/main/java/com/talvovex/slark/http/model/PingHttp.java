package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class PingHttp extends ErrorableHttp {
	/**
	 * The only field this class adds to ErrorableHttp.
	 */
	public String payload;
}

/*
 * Server response with a flag saying whether beta testing is allowed.
 */
package com.talvovex.slark.http.model;

public class BetaCheckHttp extends ErrorableHttp {
	public Boolean allow_beta_test;
}

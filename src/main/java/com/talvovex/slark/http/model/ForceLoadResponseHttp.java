/*
 * Server response with a config string, integer force-load and force-logout values, and the user
 * id.
 */
package com.talvovex.slark.http.model;

public class ForceLoadResponseHttp extends ErrorableHttp {
	public String config;
	public Integer forceload;
	public Integer user_id;
	public Integer is_force_logout;
}

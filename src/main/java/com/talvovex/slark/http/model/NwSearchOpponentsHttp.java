/*
 * Lists opponent entries, each with owner, place, hourly point gain and an NwUserData details
 * object from the common package.
 */
package com.talvovex.slark.http.model;

import com.talvovex.slark.common.model.NwUserData;

/**
 * Model class used for HttpInterface
 */
public class NwSearchOpponentsHttp extends ErrorableHttp {
	public NwOpponentDetailsHttp[] list;

	public static class NwOpponentDetailsHttp {
		public Integer user_id;
		public String user_name;
		public Integer place;
		public Integer point_gain_per_hour;
		public NwUserData details;
	}
}

/*
 * Lists top entries, each giving a user's id, name, place and hourly point gain.
 */
package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class NwTopHttp extends ErrorableHttp {
	public NwTopTrackHttp[] list;

	public static class NwTopTrackHttp {
		public Integer user_id;
		public String user_name;
		public Integer place;
		public Integer point_gain_per_hour;
	}
}

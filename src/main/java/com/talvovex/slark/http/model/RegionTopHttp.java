/*
 * Lists top region entries with owner, place, hourly gain, tower level, hero and hero level.
 */
package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class RegionTopHttp extends ErrorableHttp {
	public RegionTopTrackHttp[] list;

	public static class RegionTopTrackHttp {
		public Integer user_id;
		public String user_name;
		public Integer place;
		public Integer point_gain_per_hour;
        /**
         * Defaults to 1 when not set.
         */
        public Integer tower_level = 1;
		public String hero;
        public Integer hero_level;
	}
}

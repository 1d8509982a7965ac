/*
 * Lists houses offered as attack targets, each with owner, place, hourly point gain, boost
 * duration and the same details type HouseHttp uses.
 */
package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class HousesToAttackHttp extends ErrorableHttp{
	public HouseToAttackHttp[] list;

    public static class HouseToAttackHttp{
        public Integer user_id;
        public String user_name;
        public Integer place;
        public Integer point_gain_per_hour;
        public Integer boost_duration;
        public HouseHttp.HouseDetailsHttp details;
    }
}

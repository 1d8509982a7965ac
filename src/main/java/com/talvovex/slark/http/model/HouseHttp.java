/*
 * Holds one house's ranking data and defender details, plus the error fields inherited from
 * ErrorableHttp.
 */
package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class HouseHttp extends ErrorableHttp{
	public HouseDetailsHttp details;
	public Integer place;
	public Integer highest_place;
	public Long point_current;
	public Integer point_gain_per_hour;
	public Integer boost_duration;

    public Boolean banned;

    public static class HouseDetailsHttp{
        public String hero;
        /**
         * Starts at 1, so an instance whose tower level is never set reads 1 rather than null.
         */
        public Integer tower_level = 1;
        public Integer hero_level;
        public Integer[] hero_skills_level;
    }
}

/*
 * Holds one house's place, best place, points and hourly gain, with a details object listing
 * heroes, each with equipment strings and skill levels.
 */
package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class PvHouseHttp extends ErrorableHttp{
	public PvHouseDetails details;
	public Integer place;
	public Integer highest_place;
	public Integer point_current;
	public Integer point_gain_per_hour;

    public Boolean banned;

    public static class PvHouseDetails{
        public PvHeroDetailsHttp[] heroes;
    }
    public static class PvHeroDetailsHttp {
        public String hero;
        public String[] equipments;
        public Integer[] skill_level;
    }
}

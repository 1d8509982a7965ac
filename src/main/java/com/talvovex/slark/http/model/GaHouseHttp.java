/*
 * Server response for a house. It holds details of three hero teams with their skill levels,
 * current points, points gained per hour, a banned flag, and the current and highest place.
 */
package com.talvovex.slark.http.model;

public class GaHouseHttp extends ErrorableHttp {
	public static class GaHeroDetailsHttp {
		public String hero;
		public Integer[] skill_level;
	}

	public static class GaHouseDetails {
		public GaHeroDetailsHttp[] team1;
		public GaHeroDetailsHttp[] team2;
		public GaHeroDetailsHttp[] team3;
	}

	public GaHouseDetails details;
	public Integer point_current;
	public Integer point_gain_per_hour;
	public Boolean banned;
	public Integer place;
	public Integer highest_place;
}

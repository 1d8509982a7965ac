/*
 * Server response listing guild members with their score (defaulting to 0), donated hero, and
 * request and membership ids. DonateHeroHttp is also used by GuildListHttp.
 */
package com.talvovex.slark.http.model;

public class GuildMembersHttp extends ErrorableHttp {
	public static class DonateHeroHttp {
		public String lid;
		public Integer level;
		public Integer[] skill_level;
	}

	public static class UserHttp {
		public Integer id;
		public String username;
		public Integer score = 0;
		public DonateHeroHttp donate_hero;
		public Integer request_id;
		public Integer membership_id;
	}

	public UserHttp[] list;
}

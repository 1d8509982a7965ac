/*
 * Server response listing guilds. Each GuildInfo holds the guild's name and notice, icon, season,
 * member count and limit, leader, donated hero, and request and membership ids. GuildRankingHttp
 * builds on it.
 */
package com.talvovex.slark.http.model;

public class GuildListHttp extends ErrorableHttp {
	public static class GuildInfo {
		public Integer id;
		public String name;
		public String notice;
		public Integer icon;
		public Integer season_id;
		public Integer numMember;
		public String leaderUsername;
		public Integer leaderId;
		public String about;
		public GuildMembersHttp.DonateHeroHttp donate_hero;
		public Integer request_id;
		public Integer membership_id;
		public Integer max_members;
	}

	public GuildInfo[] list;
}

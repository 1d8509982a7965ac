/*
 * Server response with the guild ranking list and the player's own guild, where each entry adds a
 * rank and a score to GuildInfo.
 */
package com.talvovex.slark.http.model;

public class GuildRankingHttp extends ErrorableHttp {
	public static class GuildScoreInfo extends GuildListHttp.GuildInfo {
		public Integer rank;
		public Integer score;
	}

	public GuildScoreInfo your_guild;
	public GuildScoreInfo[] rank_list;
}

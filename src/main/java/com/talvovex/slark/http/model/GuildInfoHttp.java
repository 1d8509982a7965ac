/*
 * Server response for one guild: its info, its previous ranking, a message and a success flag.
 */
package com.talvovex.slark.http.model;

import com.talvovex.slark.common.model.GuildRankingUserData;

public class GuildInfoHttp extends ErrorableHttp {
	public String message;
	public GuildListHttp.GuildInfo info;
	public GuildRankingUserData[] previous_ranking;
	public Boolean success;
}

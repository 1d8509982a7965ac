/*
 * Leaderboard response body: the inherited error code plus a user list, of which the lobby reads
 * user_name and highestScore.
 */
package com.talvovex.slark.scenes.minigames.model;

import com.talvovex.slark.http.model.ErrorableHttp;

public class MinigamesLeaderboardHttp extends ErrorableHttp {
	public LeaderboardUser[] list;
	public static class LeaderboardUser{
		public Integer week_id;
		public Integer user_id;
		public String user_name;
		public Integer highestScore;
		public Integer score;
	}
}

/*
 * Server response for a global daily quest: a local open date and player rows with the submitted
 * hero, the local submit time, a rank and the reward received.
 */
package com.talvovex.slark.http.model;

public class GlobalDailyQuestResultHttp extends ErrorableHttp {
	public static class GlobalDailyQuestPlayerInfoHttp {
		public Integer user_id;
		public String user_name;
		public String submit_hero;
		public String submit_local_time;
		public Integer rank;
		public Integer received_reward;
	}

	public String local_open_date;
	public GlobalDailyQuestPlayerInfoHttp[] list;
}

/*
 * Server response with boss party ranking rows (user, hero, points, rank and a banned flag) and
 * the event info.
 */
package com.talvovex.slark.http.model;

public class BossPartyRanksHttp extends ErrorableHttp {
	public static class RowHttp {
		public String user_name;
		public String hero;
		public Integer points;
		public Integer rank;
		public Integer user_id;
		public Boolean banned;
	}

	public RowHttp[] list;
	public BossPartyInfoHttp info;
}

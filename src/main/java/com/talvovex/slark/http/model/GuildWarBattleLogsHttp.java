/*
 * Server response listing guild war battle logs: the attacker guild, the attack time and server
 * time as text, and an integer win value.
 */
package com.talvovex.slark.http.model;

public class GuildWarBattleLogsHttp extends ErrorableHttp {
	public static class GuildWarBattleLog {
		public String now;
		public String attack_time;
		public String attacker_guild_name;
		public Integer attacker_guild_id;
		public Integer win;
	}
	
	public GuildWarBattleLog[] list;
}

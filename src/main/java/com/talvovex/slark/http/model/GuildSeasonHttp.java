/*
 * Server response with the guild season id and its start, end and current times as longs.
 */
package com.talvovex.slark.http.model;

public class GuildSeasonHttp extends ErrorableHttp {
	public Integer season_id;
	public Long season_start;
	public Long season_end;
	public Long current_time;
}

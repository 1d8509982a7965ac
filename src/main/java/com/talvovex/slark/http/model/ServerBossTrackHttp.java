/*
 * One boss ranking row with user, last hero, damage, rank, ban flag and last-hit flag.
 */
package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class ServerBossTrackHttp {
	public Integer user_id;
	public String last_hero;
	public Boolean last_hit;
	public Long damage;
	public Integer rank;
	public String user_name;
    public Boolean banned;
}

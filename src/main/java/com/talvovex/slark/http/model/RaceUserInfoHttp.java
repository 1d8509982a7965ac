package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class RaceUserInfoHttp{
	public Integer score;
	public String user_name;
	public Integer user_id;
	public Integer rank;
	public String last_hero;
    /**
     * Boxed Boolean, so it may be null as well as true or false.
     */
    public Boolean banned;
}

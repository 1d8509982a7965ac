package com.talvovex.slark.http.model;

import com.talvovex.slark.dynamic.model.RewardText;

/**
 * Model class used for HttpInterface
 */
public class RaceResultHttp{
	/**
	 * A String here, while RaceInfoHttp gives remaining time as Integer seconds.
	 */
	public String start;
	public RewardText reward;
	public RaceUserInfoHttp[] list;
}

package com.talvovex.slark.http.model;

import com.talvovex.slark.dynamic.model.RewardText;

/**
 * Model class used for HttpInterface
 */
public class RaceUserRewardHttp{
	public Integer race_info_id;
	public RewardText reward;
	/**
	 * A String, matching RaceResultHttp.start.
	 */
	public String start;
	public Integer type;
}

package com.talvovex.slark.http.model;

import com.talvovex.slark.dynamic.model.RewardText;

/**
 * Model class used for HttpInterface
 */
public class RobResultHttp extends ErrorableHttp{
	/**
	 * Uses the shared RewardText model, like the island reward fields.
	 */
	public RewardText robbed_reward;
}

package com.talvovex.slark.dynamic;

import com.talvovex.slark.dynamic.model.RandomRewardAdsText;

/**
 * The paid wheel's reward table that DynamicIndex.randomRewardAdsPaid holds; the code names it both
 * RandomRewardTable and RandomRewardAds.
 */
public class RandomRewardTable extends RandomRewardAds {

	public RandomRewardTable(String password, RandomRewardAdsText data) {
		super(password, data);
	}
}

/*
 * Wraps each parsed weekly ranking reward in a DynamicIndex.Reward, keeping the source order and
 * length.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash.data;

import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightWeeklyRewardTxt;

public class StickFightWeeklyReward {

	public final DynamicIndex.Reward[] RankingRewards;

	public StickFightWeeklyReward(final StickFightWeeklyRewardTxt txt) {
		// ranking_rewards must be non-null. If it is empty, RankingRewards is an empty final
		// array.
		RankingRewards = new DynamicIndex.Reward[txt.ranking_rewards.length];

		for (int i = 0; i < txt.ranking_rewards.length; i++) {
			RankingRewards[i] = new DynamicIndex.Reward(txt.ranking_rewards[i]);
		}
	}

}

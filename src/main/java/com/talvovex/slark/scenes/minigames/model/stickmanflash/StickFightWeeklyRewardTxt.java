/*
 * Wraps one public array of RewardText entries and nothing else.
 */
package com.talvovex.slark.scenes.minigames.model.stickmanflash;

import com.talvovex.slark.dynamic.model.RewardText;

public class StickFightWeeklyRewardTxt {

    public RewardText[] ranking_rewards;
}

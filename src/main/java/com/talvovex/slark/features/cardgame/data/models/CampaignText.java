/*
 * Holds campaign settings as plain public fields: rewards for winning and losing a battle, card
 * pools unlocked from a trophy count, trophies gained per game, and trophy milestones whose
 * rewards may point at a challenge.
 */
package com.talvovex.slark.features.cardgame.data.models;

public class CampaignText {
    public BattleRewardText battle_reward;
    public CampaignCardPoolText[] card_pools;
    public Integer trophy_win_each_game = 0;
    public CampaignMilestoneText[] milestones;

    public static class CampaignCardPoolText {
        public String[] pools;
        /**
         * Boxed defaults of 0 and false keep these fields non-null unless they are overwritten
         * with null.
         */
        public Integer trophy_from = 0;
    }

    public static class BattleRewardText {
        public RewardText win;
        public RewardText lose;
    }

    public static class CampaignMilestoneText {
        public Integer trophy = 0;
        public RewardText reward;
        public Boolean is_challenge = false;
        public String challenge_id;
    }


}

/*
 * Converts a parsed CampaignText into runtime campaign data: the trophy amount per game, the win
 * and lose battle rewards, the milestones and the card pools, with trophy numbers held as
 * EncryptedInt. The constructor builds each nested type from its matching text object and keeps
 * milestones and pools in the order the text lists them.
 */
package com.talvovex.slark.features.cardgame.data;

import com.talvovex.jarvis.crypto.EncryptedInt;
import com.talvovex.slark.features.cardgame.data.models.CampaignText;

import java.util.ArrayList;
import java.util.Arrays;

public class CampaignData {

	public final EncryptedInt TrophyWinEachGame;

	public final BattleRewardData BattleReward;

	public final ArrayList<CampaignMilestone> Milestones;

	public final ArrayList<CampaignCardPool> CardPools;

	public static class BattleRewardData {

		public Reward Win;
		public Reward Lose;

		/**
		 * Both rewards are built unconditionally, unlike a milestone reward, which may be absent.
		 */
		public BattleRewardData(CampaignText.BattleRewardText textData) {
			this.Win = new Reward(textData.win);
			this.Lose = new Reward(textData.lose);
		}
	}

	public static class CampaignCardPool {
		public final EncryptedInt TrophyFrom;
		public final ArrayList<String> Pools;

		public CampaignCardPool(CampaignText.CampaignCardPoolText textData) {
			this.TrophyFrom = new EncryptedInt(textData.trophy_from);
			// Copies the pool names into a new list, so changing it leaves the text array
			// untouched.
			this.Pools = new ArrayList<String>(Arrays.asList(textData.pools));
		}
	}

	public static class CampaignMilestone {
		public final EncryptedInt Trophy;
		public final Reward Reward;
		public final boolean IsChallenge;
		public final String ChallengeId;
		public CampaignMilestone(CampaignText.CampaignMilestoneText textData) {
			this.Trophy = new EncryptedInt(textData.trophy);
			// A milestone with no reward text keeps a null Reward, so readers must check for null
			// before use.
			this.Reward = textData.reward != null ? new Reward(textData.reward) : null;
			this.IsChallenge = textData.is_challenge;
			this.ChallengeId = textData.challenge_id;
		}
	}

	public CampaignData(CampaignText campaignText) {

		TrophyWinEachGame = new EncryptedInt(campaignText.trophy_win_each_game);

		BattleReward = new BattleRewardData(campaignText.battle_reward);

		Milestones = new ArrayList<CampaignMilestone>();
		for (CampaignText.CampaignMilestoneText milestoneText : campaignText.milestones) {
			Milestones.add(new CampaignMilestone(milestoneText));
		}

		CardPools = new ArrayList<CampaignCardPool>();
		for (CampaignText.CampaignCardPoolText poolText : campaignText.card_pools) {
			CardPools.add(new CampaignCardPool(poolText));
		}
	}

}

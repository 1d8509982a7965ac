/*
 * Static helpers that combine the campaign config (CampaignData) with a player's campaign progress
 * (CampaignUserdata). The trophy count drives the result of most of them: it picks the milestone
 * index, the enemy card pool and whether a milestone is reached, and IncreaseTrophy raises it
 * after a win. Claiming a milestone grants its reward, records the index in the claimed list and
 * saves the profile, so MilestoneRewardIsClaimed reports it as taken from then on.
 */
package com.talvovex.slark.features.cardgame.utils;

import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.data.CampaignData;
import com.talvovex.slark.features.cardgame.data.CampaignData.BattleRewardData;
import com.talvovex.slark.features.cardgame.data.CampaignData.CampaignCardPool;
import com.talvovex.slark.features.cardgame.data.CampaignData.CampaignMilestone;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.Reward;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata.CampaignUserdata;
import com.talvovex.slark.utils.ShuffleBag;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class CampaignRewards {

	public static boolean ClaimMilestoneReward(CardGameData cardGameData,
			CampaignData campaignData, CardGameUserdata cardGameUserdata,
			int milestoneIndex) {
		CampaignUserdata campaignUserdata = cardGameUserdata.Campaign;
		
		if (MilestoneRewardIsClaimed(campaignUserdata, milestoneIndex)) {
			UiUtils.showToast("Already claimed!");
			return false;
		}
		
		if (milestoneIndex < 0 || milestoneIndex >= campaignData.Milestones.size()) {
			UiUtils.showToast("no reward found");
			return false;
		}
		
		Reward reward = campaignData.Milestones.get(milestoneIndex).Reward;
		if (reward != null) {
			CardGameProfileUtils.addRewardToProfile(cardGameData, cardGameUserdata, reward);
		}
		// The index is recorded before the save, and this record is what blocks a second claim,
		// because MilestoneRewardIsClaimed scans this list.
		campaignUserdata.MilestoneRewardClaimedList.add(new EncryptedInteger(milestoneIndex));
		GameContext.profileSaver.save();
		return true;
	}

	public static ArrayList<String> GenerateEnemyDecks(CampaignData campaignData,
			CampaignUserdata campaignUserdata) {
		// Select the pool
		int trophy = campaignUserdata.GetTrophy();
		CampaignCardPool targetPool = null;
		
		ArrayList<CampaignCardPool> pools = campaignData.CardPools;
		// Scans from the last pool backwards and takes the first pool whose TrophyFrom is at most
		// the trophy count. With TrophyFrom 0, 100 and 300 and 150 trophies, 300 fails and 100
		// matches, so pool 1 is chosen.
		for (int i = pools.size() - 1; i >= 0 ; --i) {
			CampaignCardPool pool = pools.get(i);
			if (trophy >= pool.TrophyFrom.get()) {
				targetPool = pool;
				break;
			}
		}

		// If none matches, select the first pool
		if (targetPool == null) {
			// This is reached only when the trophy count is below every TrophyFrom, and CardPools
			// must not be empty or this get throws.
			targetPool = pools.get(0);
		}
		
		// Select enemies from the chosen pool by using shuffle bag
		ShuffleBag<String> bag = new ShuffleBag<String>(new ArrayList<String>(targetPool.Pools));
		// The pool's names are copied into a new list for the ShuffleBag, and six entries are
		// drawn from it.
		return new ArrayList<String>(bag.ReceiveAmount(6));
	}

	public static Reward GetBattleReward(CampaignData campaignData, boolean isVictory) {
		BattleRewardData battleReward = campaignData.BattleReward;
		return isVictory ? battleReward.Win : battleReward.Lose; 
	}

	public static int GetCurrentMilestoneIndex(CampaignData campaignData,
			CampaignUserdata campaignUserdata) {
		return GetMilestoneIndexBaseOnTrophy(campaignData, campaignUserdata.GetTrophy());
	}

	public static CampaignMilestone GetMilestoneData(CampaignData campaignData, int milestoneIndex) {
		return campaignData.Milestones.get(milestoneIndex);
	}

	public static int GetMilestoneIndexBaseOnTrophy(CampaignData campaignData,
			int trophy) {
		int result = 0;
		// Returns the first milestone whose Trophy is at or above the count, and otherwise the
		// last index. With thresholds 10, 50 and 100, a count of 50 gives 1 and a count of 120
		// gives 2. An empty list yields -1.
		for (int i = 0; i < campaignData.Milestones.size(); ++i) {
			result = i;
			if (trophy <= campaignData.Milestones.get(i).Trophy.get()) {
				return result;
			}
		}
		return campaignData.Milestones.size() - 1;
	}

	public static void IncreaseTrophy(CardGameData cardGameData, CampaignUserdata campaignUserdata) {
		if (cardGameData.IsWc) {
			// The count before the win is stored ahead of AddTrophy so the old value survives, and
			// IsWc chooses which game-state field holds it.
			GameContext.gameState.cardgamewc_trophy_old = campaignUserdata.GetTrophy();
		} else {
			GameContext.gameState.cardgame_trophy_old = campaignUserdata.GetTrophy();
		}
		campaignUserdata.AddTrophy(cardGameData.Campaign.TrophyWinEachGame.get());
	}

	public static boolean MilestoneReached(CampaignData campaignData,
			CampaignUserdata campaignUserdata, int milestoneIndex) {
		// Out-of-range indexes are clamped, so with three milestones, index 7 checks milestone 2
		// and -1 checks milestone 0.
		milestoneIndex = MathUtils.clamp(milestoneIndex, 0, campaignData.Milestones.size() - 1);
		return campaignUserdata.GetTrophy() >= campaignData.Milestones.get(milestoneIndex).Trophy.get();
	}

	public static boolean MilestoneRewardIsClaimed(CampaignUserdata campaignUserdata,
			int milestoneIndex) {
		for (int i = 0; i < campaignUserdata.MilestoneRewardClaimedList.size(); ++i) {
			// Each stored entry is an EncryptedInteger and is decoded with get() before the
			// comparison.
			int item = campaignUserdata.MilestoneRewardClaimedList.get(i).get();
			if (item == milestoneIndex)
				return true;
		}
		return false;
	}
}

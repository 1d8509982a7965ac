/*
 * Shows the result of a challenge battle and, on a win, grants the reward for the round the player
 * has reached. processLevel and requireAdditional both pick the round from the stage's stored
 * progress, so the reward preloaded here is the one displayed. back returns to the challenge
 * scene.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.data.ChallengeTable.ChallengeEntry;
import com.talvovex.slark.features.cardgame.data.Reward;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.utils.CardGameProfileUtils;
import com.talvovex.slark.features.cardgame.utils.ChallengeUtils;
import com.talvovex.slark.features.cardgame.utils.CardImageLoader;

public class ChallengeRewardScene extends CardGameResultScene {

	private final ChallengeEntry stage;
	
	public ChallengeRewardScene(boolean isWin, ChallengeEntry stage) {
		super(isWin);
		this.stage = stage;
	}
	
	@Override
	public boolean back() {
		GameContext.sceneManager.gotoScene(new ChallengeScene());
		
		return true;
	}

	@Override
	protected void processLevel() {
		CardGameUserdata cardGameUserData =
				GameContext.profile.cardGameWCUserdata;
		// Progress is read before progressChallenge advances it, so it indexes the round just
		// beaten. With progress 2, Rounds.get(2).Reward is shown and granted, then progress moves
		// on and the profile is saved.
		int roundSuccees = ChallengeUtils.getProgress(cardGameUserData, stage.Id);
		if(isWin) {
			Reward reward = stage.Rounds.get(roundSuccees).Reward;
			displayReward(reward);
			CardGameProfileUtils.addRewardToProfile(GameContext.dynamicIndex.cardGameWc, cardGameUserData, reward);
			ChallengeUtils.progressChallenge(cardGameUserData, stage.Id);
			GameContext.profileSaver.save();
		}
	}
	
	@Override
	protected void requireAdditional(ResourceGroup resourceGroup) {
		CardGameUserdata cardGameUserData =
				GameContext.profile.cardGameWCUserdata;
		int roundSuccees = ChallengeUtils.getProgress(cardGameUserData, stage.Id);
		Reward reward = stage.Rounds.get(roundSuccees).Reward;
		CardImageLoader.Reward(reward, resourceGroup, GameContext.dynamicIndex.cardGameWc);
	}

}

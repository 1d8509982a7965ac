/*
 * Shows and grants the reward for a finished campaign battle. requireAdditional picks the reward
 * from the win or loss and queues its images for loading. processLevel then displays it, adds it
 * to the profile, raises trophies on a win and saves. Back leaves for the campaign scene.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.Reward;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.utils.CampaignRewards;
import com.talvovex.slark.features.cardgame.utils.CardGameProfileUtils;
import com.talvovex.slark.features.cardgame.utils.CardImageLoader;

public class RewardScene extends CardGameResultScene {
    private Reward reward;
    private final CardGameData gameData;
    private final CardGameUserdata.CampaignUserdata campaignUserdata;

    public RewardScene(boolean winGame) {
        super(winGame);
        gameData = GameContext.dynamicIndex.cardGameWc;
        campaignUserdata = GameContext.profile.cardGameWCUserdata.Campaign;
    }

    @Override
    public boolean back() {
        GameContext.sceneManager.gotoScene(new CampaignScene());
        return true;
    }

    @Override
    protected void processLevel() {
        displayReward(reward);

        CardGameProfileUtils.addRewardToProfile(GameContext.dynamicIndex.cardGameWc, GameContext.profile.cardGameWCUserdata, reward);

        if (isWin) {
            CampaignRewards.IncreaseTrophy(gameData, campaignUserdata);
        }

        // Saves once, after both the reward and the trophy changes.
        GameContext.profileSaver.save();
    }

    @Override
    protected void requireAdditional(ResourceGroup list) {
        // Chosen here, during loading, so its images are in the load list; processLevel uses this
        // same reward.
        reward = CampaignRewards.GetBattleReward(gameData.Campaign, isWin);

        CardImageLoader.Reward(reward, list, GameContext.dynamicIndex.cardGameWc);
    }
}

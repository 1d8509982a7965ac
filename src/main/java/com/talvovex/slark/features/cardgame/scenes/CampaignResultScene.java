/*
 * Result screen for a campaign battle: the reward is chosen and its images queued while resources
 * load, then processLevel shows it, adds it to the profile, raises the trophy count on a win and
 * saves. Back returns to the campaign screen.
 */
package com.talvovex.slark.features.cardgame.scenes;

import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.data.Reward;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.utils.CampaignRewards;
import com.talvovex.slark.features.cardgame.utils.CardGameProfileUtils;
import com.talvovex.slark.features.cardgame.utils.CardImageLoader;

public class CampaignResultScene extends GameResultScene {

    private final CardGameData gameData;
    private final CardGameUserdata.CampaignUserdata campaignUserdata;
    private Reward reward;

    public CampaignResultScene(boolean win) {
        super(win);
        gameData = GameContext.dynamicIndex.cardGame;
        campaignUserdata = GameContext.profile.cardGameUserdata.Campaign;
    }

    @Override
    public boolean back() {
        GameContext.sceneManager.gotoScene(new CampaignScene());
        return true;
    }

    @Override
    protected void processLevel() {
        displayReward(reward);
        CardGameProfileUtils.addRewardToProfile(GameContext.dynamicIndex.cardGame, GameContext.profile.cardGameUserdata, reward);
        if (isWin) {
            CampaignRewards.IncreaseTrophy(gameData, campaignUserdata);
        }
        GameContext.profileSaver.save();
    }

    @Override
    protected void requireAdditional(ResourceGroup group) {
        // region Rewards
        reward = CampaignRewards.GetBattleReward(gameData.Campaign, isWin);
        CardImageLoader.Reward(reward, group, GameContext.dynamicIndex.cardGame);
        //endregion
    }
}

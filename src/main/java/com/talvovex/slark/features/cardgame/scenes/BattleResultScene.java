/*
 * Result screen for a challenge battle. On a win it takes the reward of the challenge round at the
 * player's current progress, shows it, adds it to the profile, advances the challenge progress and
 * saves the profile. requireAdditional loads the images for the reward at the same progress index.
 * back replaces the scene with a new ChallengeScene.
 */
package com.talvovex.slark.features.cardgame.scenes;

import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.data.ChallengeTable.ChallengeEntry;
import com.talvovex.slark.features.cardgame.data.Reward;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.utils.CardGameProfileUtils;
import com.talvovex.slark.features.cardgame.utils.CardImageLoader;
import com.talvovex.slark.features.cardgame.utils.ChallengeUtils;

public class BattleResultScene extends GameResultScene {

    private final ChallengeEntry level;

    public BattleResultScene(boolean win, ChallengeEntry level) {
        super(win);
        this.level = level;
    }

    @Override
    public boolean back() {
        GameContext.sceneManager.gotoScene(new ChallengeScene());
        return true;
    }

    @Override
    protected void processLevel() {
        CardGameUserdata cg = GameContext.profile.cardGameUserdata;
        int lv = ChallengeUtils.getProgress(cg, level.Id);
        if (isWin) {
            // Progress is read before progressChallenge runs, so the reward is that of the round
            // just cleared; e.g. progress 2 grants Rounds.get(2).Reward and then moves progress
            // on.
            Reward reward = level.Rounds.get(lv).Reward;
            displayReward(reward);
            CardGameProfileUtils.addRewardToProfile(GameContext.dynamicIndex.cardGame, cg, reward);
            ChallengeUtils.progressChallenge(cg, level.Id);
            GameContext.profileSaver.save();
        }
    }

    @Override
    protected void requireAdditional(ResourceGroup group) {
        // The progress index is read without advancing it, so this matches the reward processLevel
        // uses only while progress has not yet been advanced for this win.
        int lv = ChallengeUtils.getProgress(GameContext.profile.cardGameUserdata, level.Id);
        Reward reward = level.Rounds.get(lv).Reward;
        CardImageLoader.Reward(reward, group, GameContext.dynamicIndex.cardGame);
    }

}

/*
 * Battle scene that, when the battle ends, logs a played battle and, on a win, a won battle to the
 * missions, then opens the campaign result screen half a second later.
 */
package com.talvovex.slark.features.cardgame.scenes;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.data.models.ActionType;
import com.talvovex.slark.features.cardgame.utils.MissionUtils;

public class BattleScene extends BaseBattleScene {

    public BattleScene(BattleParams sceneParams) {
        super(sceneParams);
    }

    @Override
    protected void OnEndGame(boolean won) {

        // Update missions processing
        MissionUtils.LogAction(GameContext.profile.cardGameUserdata, ActionType.PlayBattle);
        if(won) {
            MissionUtils.LogAction(GameContext.profile.cardGameUserdata, ActionType.WinBattle);
        }

        GameContext.sceneManager.pushSceneWithDelay(new CampaignResultScene(won), 0.5f);
    }
}

/*
 * Ends a battle by logging a PlayBattle mission action, plus WinBattle on a win, then pushes the
 * reward scene after half a second.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import com.talvovex.slark.features.cardgame.data.models.ActionType;
import com.talvovex.slark.features.cardgame.utils.MissionUtils;
import com.talvovex.slark.common.GameContext;

public class ResultBattleScene extends BattleScene {
    public ResultBattleScene(BattleParams params) {
        super(params);
    }

    @Override
    protected void OnEndGame(boolean playerWon) {
        MissionUtils.LogAction(GameContext.profile.cardGameWCUserdata, ActionType.PlayBattle);
        if (playerWon) {
            MissionUtils.LogAction(GameContext.profile.cardGameWCUserdata, ActionType.WinBattle);
        }
        GameContext.sceneManager.pushSceneWithDelay(new RewardScene(playerWon), 0.5f);
    }
}

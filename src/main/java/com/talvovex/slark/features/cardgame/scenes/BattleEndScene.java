/*
 * Battle scene that, when a battle ends, logs a played-battle mission action, and also a
 * won-battle action on a win. It then pushes a BattleResultScene for the same challenge entry
 * after a 0.5 delay.
 */
package com.talvovex.slark.features.cardgame.scenes;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.data.ChallengeTable.ChallengeEntry;
import com.talvovex.slark.features.cardgame.data.models.ActionType;
import com.talvovex.slark.features.cardgame.utils.MissionUtils;

public class BattleEndScene extends BaseBattleScene {

    /**
     * Challenge entry passed unchanged to the result scene.
     */
    private final ChallengeEntry level;

    public BattleEndScene(BaseBattleScene.BattleParams battleParams, ChallengeEntry level) {
        super(battleParams);
        this.level = level;
    }

    @Override
    protected void OnEndGame(boolean isWin) {
        MissionUtils.LogAction(GameContext.profile.cardGameUserdata, ActionType.PlayBattle);
        if (isWin) {
            MissionUtils.LogAction(GameContext.profile.cardGameUserdata, ActionType.WinBattle);
        }

        GameContext.sceneManager.pushSceneWithDelay(new BattleResultScene(isWin, level), 0.5f);
    }

}

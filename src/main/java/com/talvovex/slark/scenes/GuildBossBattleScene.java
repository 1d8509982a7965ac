/*
 * Runs a guild boss battle on top of BossPartyScene2 by overriding three pieces: a BossBattleBase
 * UI marked as guild boss with control turned off, a completion job that pushes
 * BossLevelCompletedScene carrying winPoints, and its own analytics screen name.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.BossBattleBase;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;

public class GuildBossBattleScene extends BossPartyScene2 {

    public GuildBossBattleScene(String bossPlaceLid, Side side, String[] team, UpgradeData upgradeData) {
        super(bossPlaceLid, side, team, upgradeData);

    }

    @Override
    protected Runnable createShowLevelCompletedJob() {
        return new Runnable() {
            @Override public void run() {
                // The result scene is pushed over the battle rather than replacing it.
                GameContext.sceneManager.pushScene(new BossLevelCompletedScene(bossPlaceLid, level, cookie).setGuildBoss(winPoints));
            }
        };
    }

    @Override protected BattleUi createUiBattle() {
        BattleUi battleUi = new BossBattleBase(level, batch, pickData, cookie).setIsGuildBoss(true);
        battleUi.setNeedControl(false);
        return battleUi;
    }

    @Override
    protected String getScreenNameForAnalytic() {
        return "BATTLE_GUILD_BOSS_SCENE";
    }
}

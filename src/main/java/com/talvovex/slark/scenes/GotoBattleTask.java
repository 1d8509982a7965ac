package com.talvovex.slark.scenes;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;

import java.util.ArrayList;

//-- Callback #2 - Goto battle
class GotoBattleTask implements Runnable {

    /**
     * Run after the profile update. It opens BossPartyScene with the player on the left, own
     * upgrades against the upgrades built from the house.
     */
    final AttackResponseHandler handler;
    final ArrayList heroDetails;
    final UpgradeData enemyUpgradeData;

    GotoBattleTask(AttackResponseHandler handler, ArrayList heroDetails, UpgradeData enemyUpgradeData) {
        this.handler = handler;
        this.heroDetails = heroDetails;
        this.enemyUpgradeData = enemyUpgradeData;
    }

    @Override
    public void run() {
        // The enemy team array is the hero lids in house order, with null ids skipped.
        GameContext.sceneManager.gotoScene(
                new BossPartyScene(handler.arena.region, handler.house, Side.Left,
                        handler.arena.attackerTeam, GameContext.profile.upgradeData,
                        (String[]) heroDetails.toArray(new String[heroDetails.size()]), enemyUpgradeData));
    }
}

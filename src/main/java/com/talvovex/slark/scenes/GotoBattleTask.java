/*
 * Opens the battle scene once the profile update that carries it finishes. Each of the two
 * constructors fills its own three fields and nulls the other three. run tests callback: when it
 * is set, run opens a PartyBattleScene from the AttackRequestCallback's screen and house,
 * otherwise a BossPartyScene from the AttackResponseHandler's arena and house. In both, the player
 * takes the left side with the profile's upgrade data, facing the enemy hero id list and its
 * upgrade data.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;

import java.util.ArrayList;

//-- Callback #2 - Goto battle
class GotoBattleTask implements Runnable {

    /**
     * Set only by the first constructor, together with heroDetails and enemyUpgradeData.
     */
    final AttackResponseHandler handler;
    final ArrayList heroDetails;
    final UpgradeData enemyUpgradeData;

    /**
     * Set only by the second constructor; a non-null value selects the PartyBattleScene branch in
     * run.
     */
    final AttackRequestCallback callback;
    final ArrayList heroIds;
    final UpgradeData data;

    GotoBattleTask(AttackResponseHandler handler, ArrayList heroDetails, UpgradeData enemyUpgradeData) {
        this.handler = handler;
        this.heroDetails = heroDetails;
        this.enemyUpgradeData = enemyUpgradeData;
        this.callback = null;
        this.heroIds = null;
        this.data = null;
    }

    GotoBattleTask(AttackRequestCallback callback, ArrayList ids, UpgradeData upgradeData) {
        this.callback = callback;
        this.heroIds = ids;
        this.data = upgradeData;
        this.handler = null;
        this.heroDetails = null;
        this.enemyUpgradeData = null;
    }

    @Override
    public void run() {
        if (callback != null) {
            // The raw list is copied into a String array sized to it; every element must be a
            // String or toArray throws ArrayStoreException.
            GameContext.sceneManager.gotoScene(new PartyBattleScene(
                callback.screen.adRegion, callback.house, Side.Left,
                callback.screen.myTeam, // My team
                GameContext.profile.upgradeData, (String[])heroIds.toArray(new String[heroIds.size()]),
                data
            ));
            // Returning here keeps the handler branch, whose fields are all null on this path,
            // from running.
            return;
        }
        GameContext.sceneManager.gotoScene(
                new BossPartyScene(handler.arena.region, handler.house, Side.Left,
                        handler.arena.attackerTeam, GameContext.profile.upgradeData,
                        (String[]) heroDetails.toArray(new String[heroDetails.size()]), enemyUpgradeData));
    }
}

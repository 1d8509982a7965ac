package com.talvovex.slark.scenes;

import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;

/**
 * Runs once the profile update after a successful attack inform has finished. It opens the battle
 * with the own house, hero, hired units, equipment, spent tickets and the chosen opponent, then
 * logs the attack.
 */
class GotoBattleSceneRunnable implements Runnable {

    final AdInformAttackHandler outter;

    GotoBattleSceneRunnable(AdInformAttackHandler adInformAttackHandler) {
        this.outter = adInformAttackHandler;
    }

    @Override
    public void run() {
        GameContext.sceneManager.gotoScene(new BattleTowerScene(
                outter.resultHandler.listener.scene.ownHouse,

                outter.resultHandler.listener.scene.heroId,

                outter.inventory.getUnits(),

                outter.inventory.getEquipments(),

                // Consumed tickets
                outter.inventory.spentTickets,

                // The opponent
                outter.resultHandler.listener.house

        ));

        AnalyticsEvents.adAttackOpponent(
                outter.resultHandler.listener.scene.ownHouse.id,
                outter.inventory.spentTickets);
    }
}

/*
 * Runs after the profile update started by AdInformAttackHandler and replaces the current scene
 * with the tower battle. The battle is built from the find scene's own house and hero, the chosen
 * inventory's units, equipment and spent tickets, and the opponent house. It then logs the attack
 * with the own house id and the ticket count.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;

class GotoBattleSceneRunnable implements Runnable {

    final AdInformAttackHandler handler;

    GotoBattleSceneRunnable(AdInformAttackHandler adInformAttackHandler) {
        this.handler = adInformAttackHandler;
    }

    @Override
    public void run() {
        GameContext.sceneManager.gotoScene(new BattleTowerScene(
                handler.resultHandler.listener.scene.ownHouse,

                handler.resultHandler.listener.scene.heroId,

                handler.inventory.getUnits(),

                handler.inventory.getEquipments(),

                // Consumed tickets
                handler.inventory.spentTickets,

                // The opponent
                handler.resultHandler.listener.house

        ));

        AnalyticsEvents.adAttackOpponent(
                handler.resultHandler.listener.scene.ownHouse.id,
                handler.inventory.spentTickets);
    }
}

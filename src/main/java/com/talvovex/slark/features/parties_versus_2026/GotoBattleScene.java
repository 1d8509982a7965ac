/*
 * Switches to PartyVersusScene with the attacker on Side.Left. It passes the scene's team and
 * equipment, the profile's upgrade data, and the defender hero ids, equipment and upgrade levels
 * that InformAttackHandler collected.
 */
package com.talvovex.slark.features.parties_versus_2026;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;

import java.util.ArrayList;

class GotoBattleScene implements Runnable {
    final InformAttackHandler handler;
    final ArrayList archerLids;
    final ArrayList archerItems;
    final UpgradeData savedDetails;

    GotoBattleScene(InformAttackHandler handler, ArrayList archerLids, ArrayList archerItems, UpgradeData savedDetails) {
        this.handler = handler;
        this.archerLids = archerLids;
        this.archerItems = archerItems;
        this.savedDetails = savedDetails;
    }

    @Override
    public void run() {
        // archerLids holds hero ids as strings; toArray with a sized String array gives the
        // String[] the scene expects.
        GameContext.sceneManager
                .gotoScene(new PartyVersusScene(handler.scene.party,
                        handler.attackedHouse, Side.Left,
                        handler.scene.attackerTeam,
                        handler.scene.attackerItems,
                        GameContext.profile.upgradeData,
                        (String[]) archerLids.toArray(new String[archerLids.size()]),
                        archerItems, savedDetails));
    }
}

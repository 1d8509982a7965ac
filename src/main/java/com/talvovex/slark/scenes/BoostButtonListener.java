/*
 * Handles a tap on the boost button. The ticket price and boost duration are read from the tower's
 * increments at the level index shown. Unless the dev free-boost flag is set, tickets are charged
 * first. The profile is then saved and the button disabled before the boost request is sent.
 * BoostResultHandler handles the reply on the scene executor.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.ingame.StatCalculator;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.UiUtils;

class BoostButtonListener extends ChangeListener {

    final AdHouseScene scene;
    final Stack towerHolder;

    BoostButtonListener(AdHouseScene adHouseScene, Stack towerHolder) {
        this.scene = adHouseScene;
        this.towerHolder = towerHolder;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        int ticketsPrice = StatCalculator.getIncValueI(scene.attackDefend.tower.details().incLevels,
                                                       scene.secureTowerLevel.get() - 1,
                                                       "boost_tickets_price");
        // With the flag off, a failed payment stops here and no request is sent.
        if (!C.DEV_AD_BOOST_FREE_BUYING && !CurrencyUtils.consumeOrShowCashShop(0, 0, ticketsPrice)) {
            return;
        }
        if (C.DEV_AD_BOOST_FREE_BUYING) {
            UiUtils.showToast("Dev free boost");
        }
        GameContext.profile.increaseSaveCount(100);
        GameContext.profileSaver.save();
        scene.boostButton.setDisabled(true);
        // Boost duration equals the base duration plus the increment at the current level index.
        int boostDuration = scene.attackDefend.tower.details().boostDuration.get()
                                + StatCalculator.getIncValueI(scene.attackDefend.tower.details().incLevels,
                                                               scene.secureTowerLevel.get() - 1, "boost_duration");
        ServerRequests.boostHouse(scene.house.id, boostDuration, new BoostResultHandler(this, scene.executor, boostDuration, ticketsPrice));
    }
}

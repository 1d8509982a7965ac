/*
 * Handles the server's reply to a boost request on the scene executor, re-enabling the boost
 * button first. On success it refreshes the boost panel with the server's duration, logs
 * analytics, plays the boost effect and sound over the tower, and uploads the profile. The button
 * is disabled again once the duration reaches the maximum. On a network error, a server error code
 * or a parse failure, the tickets taken by BoostButtonListener are refunded.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.net.HttpStatus;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.BoostHouseResultHttp;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.UiUtils;

class BoostResultHandler extends ResponseCallback {
    final BoostButtonListener listener;
    final int boostDuration;
    final int ticketsPrice;

    BoostResultHandler(BoostButtonListener boostButtonListener, CodeExecutor executor, int boostDuration, int ticketsPrice) {
        super(executor);
        this.listener = boostButtonListener;
        this.boostDuration = boostDuration;
        this.ticketsPrice = ticketsPrice;
    }

    @Override
    protected void run() {
        listener.scene.boostButton.setDisabled(false);
        boolean fuckedUp = true;
        if (!this.requestSuccess || this.responseCode != HttpStatus.SC_OK) {
            UiUtils.showToast(GameContext.t.can_not_connect_to_server);
        } else {
            try {
                BoostHouseResultHttp data = ServerRequests.fromJson(BoostHouseResultHttp.class, response);
                if (data.errorcode != 0) {
                    UiUtils.showToast(GameContext.t.unknown_return_code(data.errorcode));
                } else {
                    fuckedUp = false;
                    listener.scene.boostPanel.refresh(listener.scene.secureTowerLevel.get(), data.boost_duration);
                    AnalyticsEvents.adBoostHouse(listener.scene.house.id, boostDuration);
                    // A boost that reaches the maximum duration cannot be bought again, so the
                    // button goes back to disabled.
                    if (data.boost_duration >= listener.scene.attackDefend.maxBoostDuration.get()) {
                        listener.scene.boostButton.setDisabled(true);
                    }
                    listener.towerHolder.addActor(new ParticleActor(listener.scene.boostEffectPool.obtain()));
                    listener.scene.boostSoundPlayer.play();
                    ServerRequests.updateProfile(true);
                    fuckedUp = false;
                }
            } catch (Exception e) {
                Log2.error("error parsing boost house response", e);
            }
        }
        // Set from the start and cleared only on success, so every failure path ends in a refund
        // of the ticket price.
        if (fuckedUp) {
            // Refunding if failed
            UiUtils.showToast(GameContext.t.can_not_connect_to_server);
            CurrencyUtils.deposit(0, 0, ticketsPrice);
        }
    }
}

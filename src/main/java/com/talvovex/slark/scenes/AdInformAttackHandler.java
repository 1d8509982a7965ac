/*
 * Handles the server's answer to the attack report sent by BattleResultHandler. Only a readable
 * 200 response whose errorcode is 0 moves forward: the returned change_id is stored in the game
 * state, then an immediate profile update is started with a GotoBattleSceneRunnable that opens the
 * battle from the two fields kept here. Every other outcome shows the same server-error toast and
 * deposits the inventory's spent tickets.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.net.HttpStatus;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.PvInfomAttackHttp;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.UiUtils;

class AdInformAttackHandler extends ResponseCallback {
    /**
     * Kept so that GotoBattleSceneRunnable can reach the listener, the find scene and the opponent
     * house through it.
     */
    final BattleResultHandler resultHandler;
    final InventoryView inventory;

    AdInformAttackHandler(
            BattleResultHandler battleResultHandler,
            CodeExecutor scene, InventoryView result) {
        super(scene);
        this.resultHandler = battleResultHandler;
        this.inventory = result;
    }

    @Override
    protected void run() {
        if (requestSuccess && responseCode == HttpStatus.SC_OK) {
            try {
                // A parse failure throws here and ends in the catch below, so it takes the same
                // path as a server error code.
                PvInfomAttackHttp httpRequest = ServerRequests.fromJson(PvInfomAttackHttp.class, response);
                if (httpRequest.errorcode == 0) {
                    // Inform is success, go to battle scene once the profile is updated
                    GameContext.gameState.adChangeId = httpRequest.change_id;
                    // change_id is stored before the update starts, and the battle scene opens
                    // only when updateProfileNow runs the runnable.
                    ServerRequests.updateProfileNow(new GotoBattleSceneRunnable(this), null);
                } else {
                    // Server respond error
                    UiUtils.showToast(GameContext.t.error_processing_server);
                    // Each of the three failure branches makes this same deposit of spentTickets
                    // as the third argument.
                    CurrencyUtils.deposit(0, 0, inventory.spentTickets);
                }
            } catch (Exception e) {
                // When cannot parse return JSON
                UiUtils.showToast(GameContext.t.error_processing_server);
                CurrencyUtils.deposit(0, 0, inventory.spentTickets);
            }
        } else {
            // Request failed or did not answer with 200
            UiUtils.showToast(GameContext.t.error_processing_server);
            CurrencyUtils.deposit(0, 0, inventory.spentTickets);
        }
    }
}

/*
 * Handles the previous-ranks response: a successful parse with error code 0 calls
 * showPreviousRanks, and every other outcome shows the retry view on the same table. A non-zero
 * error code also shows a toast.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.BossPartyRanksHttp;
import com.talvovex.slark.utils.UiUtils;

class PreviousRanksCallback extends ResponseCallback {

    final BossPartyRankingScene scene;
    final Table table;

    PreviousRanksCallback(BossPartyRankingScene scene, CodeExecutor codeExecutor, Table table) {
        super(codeExecutor);
        this.scene = scene;
        this.table = table;
    }

    @Override
    protected void run() {
        // ok is set just before showing the ranks, so an exception thrown while building the
        // reward panel is logged without a retry view.
        boolean ok = false;
        do {
            if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
                break;
            }

            try {
                BossPartyRanksHttp result = ServerRequests.fromJson(
                        BossPartyRanksHttp.class, response);

                if (result.errorcode != 0) {
                    UiUtils.showToast(GameContext.t.unknown_return_code(result.errorcode));
                    break;
                }

                ok = true;
                scene.showPreviousRanks(table, result);
            } catch (Exception e) {
                Log2.error("Error getting boss party current ranks", e);
            }
        } while (false);
        if (!ok) {
            scene.showRetry(table, new PreviousRetryAction(this));
        }
    }
}

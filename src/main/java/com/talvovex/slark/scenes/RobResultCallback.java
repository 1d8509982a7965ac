/*
 * Handles the server's reply to a rob on the scene's executor. A parsed reply with no error code
 * is passed to onRobFinished, and after any 200 reply the list is cleared so a new search is
 * needed. On a failed request the button is re-enabled for a retry, and in every case the list is
 * made touchable again.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.RobResultHttp;
import com.talvovex.slark.utils.UiUtils;

class RobResultCallback extends ResponseCallback {

    final RobClickListener clickListener;

    RobResultCallback(RobClickListener clickListener, CodeExecutor executor) {
        super(executor);
        this.clickListener = clickListener;
    }

    @Override
    protected void run() {
        if (requestSuccess && responseCode == HttpStatus.SC_OK) {
            // parse rob result
            try {
                RobResultHttp result = ServerRequests.fromJson(RobResultHttp.class, response);
                if (result.errorcode != 0) {
                    // error
                    UiUtils.showToast(GameContext.t.can_not_rob_player_error_code_tmp(result.errorcode));
                } else {
                    clickListener.scene.onRobFinished(clickListener.target, result.robbed_reward);
                }
            } catch (Exception e) {
                Log2.error("error parse rob result from server", e);
                UiUtils.showToast(GameContext.t.can_not_rob_player);
            }
            // Even after an error code or parse failure the listed players are removed, so the
            // same rows cannot be robbed twice.
            clickListener.scene.playerTable.clear();
        } else {
            UiUtils.showToast(GameContext.t.can_not_connect_to_server);
            clickListener.button.setDisabled(false);
        }
        // Undoes the lock RobClickListener set on playerTable.
        clickListener.scene.playerTable.setTouchable(Touchable.childrenOnly);
    }
}

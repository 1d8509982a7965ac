/*
 * Handles the server's reply to a reward claim that RewardClaimListener sent. For a valid reply
 * with code 0 it adds the listener's reward to the profile, saves the profile and opens a reward
 * scene; code 1 shows a toast that the reward was already claimed. For either code it reloads the
 * scene's result table, which builds a new claim button. A failed request enables the button
 * again.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.net.HttpStatus;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.UiUtils;

class RewardClaimCallback extends ResponseCallback {

    final RewardClaimListener listener;

    RewardClaimCallback(RewardClaimListener listener, CodeExecutor executor) {
        super(executor);
        this.listener = listener;
    }

    @Override protected void run() {
        if (requestSuccess && responseCode == HttpStatus.SC_OK) {
            try {
                ErrorableHttp result =
                        ServerRequests.fromJson(ErrorableHttp.class, response);
                if (result.errorcode == 0 || result.errorcode == 1) {
                    if (result.errorcode == 1) {
                        UiUtils.showToast(GameContext.t.you_have_claimed_this_reward);
                    } else { // add this reward to user
                        // The reward goes into the profile and the profile is saved before the
                        // reward scene opens.
                        listener.reward.checkHashReward();
                        HeroUtils.addAvailableRewardToProfile(listener.reward, "dailyquest");

                        GameContext.profileSaver.save();

                        GameContext.sceneManager.pushScene(new RewardScene(GameContext.t.gdq, GameContext.t.congratulation_you_have_received, listener.reward, false));
                    }
                    // Rebuilds the result table from a fresh server result, replacing the disabled
                    // claim button.
                    listener.scene.loadLastResult(listener.table);
                    AnalyticsEvents.gdqClaimRewardOk();
                } else {
                    UiUtils.showToast(GameContext.t.unknown_return_code(result.errorcode));
                }
            } catch (Exception e) {
                Log2.error("error while parse claim global daily quest reward", e);
            }
        } else {
            listener.button.setDisabled(false);
            UiUtils.showToast(GameContext.t.can_not_connect_to_server);
        }
    }

}

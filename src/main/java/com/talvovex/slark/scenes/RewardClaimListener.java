/*
 * Sends a claim for the previous quest's reward when the claim button is pressed. It keeps the
 * scene, button, result, rank, reward and table that RewardClaimCallback uses to apply the reply.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.GlobalDailyQuestResultHttp;

class RewardClaimListener extends ChangeListener {

    final GlobalDailyQuestScene scene;
    final Button button;
    final GlobalDailyQuestResultHttp http;
    final int rank;
    final Reward reward;
    final Table table;

    RewardClaimListener(GlobalDailyQuestScene scene, Button button, GlobalDailyQuestResultHttp http, int rank, Reward reward, Table table) {
        this.scene = scene;
        this.button = button;
        this.http = http;
        this.rank = rank;
        this.reward = reward;
        this.table = table;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Disabled first so that repeated presses send no duplicate claims; the callback enables
        // it again only when the request fails.
        button.setDisabled(true);

        AnalyticsEvents.gdqClaimReward();
        // The claim uses the result's open date and the player's 1-based list position as its
        // rank.
        ServerRequests.claimGlobalDailyQuestReward(http.local_open_date, rank,
                new RewardClaimCallback(this, GameContext.codeExecutor));
    }
}

/*
 * Handles a click on one listed player's rob button: it locks the list, rolls the win locally
 * against the row's percent and sends the rob to the server. It passes the loot only on a win, and
 * RobResultCallback handles the reply.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.IslandPlayersHttp.IslandPlayerHttp;

class RobClickListener extends ChangeListener {

    final IfrRobScene scene;

    final Button button;

    final int winPercent;

    final String rewardJson;

    final IslandPlayerHttp target;

    RobClickListener(IfrRobScene scene, Button button,
            int winPercent, String rewardJson, IslandPlayerHttp target) {
        this.scene = scene;
        this.button = button;
        this.winPercent = winPercent;
        this.rewardJson = rewardJson;
        this.target = target;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        button.setDisabled(true);
        scene.playerTable.setTouchable(Touchable.disabled);
        // nextInt(100) yields 0..99, so winPercent 50 wins for 0..49, i.e. 50 times in 100.
        boolean win = scene.random.nextInt(100) < winPercent;//win
        // A null reward tells the server, and later onRobFinished, that the rob was lost.
        String robbedReward = win ? rewardJson : null;
        ServerRequests.rob(
                scene.island.islandId,
                scene.userData.currentHero,
                target.user_id,
                target.user_name,
                target.hero,
                robbedReward,
                new RobResultCallback(this, scene.executor));
    }
}

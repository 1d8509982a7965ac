/*
 * Reacts to a house card's choose button. It rechecks that the listed opponent still matches its
 * stored key, logs an analytics event, and pushes the hire scene for the player's own house. The
 * inventory that scene returns goes to a new BattleResultHandler that holds this listener.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.model.HousesToAttackHttp;

class ChooseOpponentListener extends ChangeListener {
    final FindHousesToAttackScene scene;
    final HousesToAttackHttp.HouseToAttackHttp house;

    ChooseOpponentListener(FindHousesToAttackScene scene, final HousesToAttackHttp.HouseToAttackHttp houseToAttackHttp) {
        this.scene = scene;
        this.house = houseToAttackHttp;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // 0) Check hash
        scene.checkHouseUnchanged(house);

        AnalyticsEvents.adChooseOpponent(scene.ownHouse.id);

        GameContext.sceneManager.pushSceneReturnResult(AdHireScene.create(
                scene.ownHouse
        ), new BattleResultHandler(this));
    }
}

/*
 * Receives the inventory chosen in the hire scene that ChooseOpponentListener pushed, and turns it
 * into an attack report. With a non-null result inside the 90 second window, it rechecks the
 * opponent, resets the search cooldown, spends one hashed attack chance and forces a profile save.
 * It then computes attack power, defense, tower level and boost percentage, and sends them to the
 * server with an AdInformAttackHandler as the callback. Past the window it shows a connection
 * toast and closes the find scene instead.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.UiUtils;

class BattleResultHandler implements JSceneResultHandler<InventoryView> {
    final ChooseOpponentListener listener;

    BattleResultHandler(ChooseOpponentListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleSceneResult(Object attachedObject, final InventoryView result) {
        // Check attack timeout (90 seconds)
        long currentTime = System.currentTimeMillis();
        // openTime is set only in the find scene's create(), so the window counts from when the
        // scene opened, not from the last refresh or from the click.
        long duration = currentTime - listener.scene.openTime;
        boolean attackTimeout = duration >= 90000;

        // A null result inside the window matches neither branch and does nothing. Once the window
        // has passed, the result is ignored even when it is non-null.
        if (result != null && !attackTimeout) {
            // CALL AD HTTP SERVER
            // 0) Check hash
            listener.scene.checkHouseUnchanged(listener.house);

            // 1) Reset cooldown
            GameContext.gameState.ad_searchcooldowntimer = 0;

            // 2) Decrease attack chances
            listener.scene.userData.checkHashAttackChances();
            // A chance is taken only while one remains. At zero the report below is still sent.
            if (listener.scene.userData.attackChances.get() > 0) {
                listener.scene.userData.attackChances.decrease(1);
                listener.scene.userData.makeHashAttackChances();

                // Force save game now
                GameContext.profile.increaseSaveCount(100);
                GameContext.profileSaver.save();
            }

            // 3) Report result
            int power = GameHelper.calcPower(
                    listener.scene.heroId, GameContext.profile.upgradeData, result.getEquipments());

            // The hero level is passed as 0 when the opponent has no hero. tower_level is passed
            // as received, and only the reported towerLevel below falls back to 1 when it is null.
            int defend = GameHelper.calcDefense(
                    listener.house.details.hero, (listener.house.details.hero != null ? listener.house.details.hero_level : 0),
                    listener.house.details.tower_level, listener.house.boost_duration);

            int towerLevel = listener.house.details.tower_level != null ? listener.house.details.tower_level : 1;
            // The percentage is rounded up. A boost of 30 out of 120 gives ceil(25.0) = 25, and no boost
            // gives 0.
            int boostPercent = MathUtils.ceil(100f * listener.house.boost_duration / listener.scene.attackDefendIndex.maxBoostDuration.get());

            // Send power measurement to server, then redirect player to the battle scene
            ServerRequests.AdInformAttack(
                    listener.scene.ownHouse.id, listener.house.user_id,
                    power, result.spentTickets,
                    defend, towerLevel, boostPercent,
                    new AdInformAttackHandler(this, listener.scene.requestGroup, result));

        } else if (attackTimeout) {
            // The scene is closed through listener.scene, which returns the player from the whole
            // choose-opponent flow and does not just drop the result.
            UiUtils.showToast(GameContext.t.can_not_connect_to_server);
            listener.scene.closeScene();
        }
    }
}

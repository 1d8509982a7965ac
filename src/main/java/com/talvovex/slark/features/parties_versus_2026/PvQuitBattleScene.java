/*
 * A boss battle whose pause action asks the player to confirm quitting instead of pausing. On
 * confirmation it reports the house as lost to the server, moves to the region scene for the same
 * house and records a quit analytics event. The two objects passed to the constructor are kept
 * only for that report and that navigation.
 */
package com.talvovex.slark.features.parties_versus_2026;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.PvHousesToAttackHttp;
import com.talvovex.slark.ingame.BossBattleBase;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;

public class PvQuitBattleScene extends BossBattleBase {

    private DynamicIndex.AttackDefend.AdRegion house;
    private PvHousesToAttackHttp.PvHouseToAttackHttp houseToAttack;

    public PvQuitBattleScene(String tag, Batch batch, PickData pick, BattleCookie cookie,
            DynamicIndex.AttackDefend.AdRegion house, PvHousesToAttackHttp.PvHouseToAttackHttp houseToAttack) {
        super(tag, batch, pick, cookie);
        this.house = house;
        this.houseToAttack = houseToAttack;
    }

    @Override
    public boolean pause() {
        // The dialog's answer comes back later through the handler, so pause itself only pushes
        // the dialog and returns true without leaving the battle.
        GameContext.sceneManager.pushSceneReturnResult(
                new ConfirmDialogScene(
                        GameContext.translations.quit_ad_battle,
                        GameContext.translations.quit_pv_battle_description),
                new JSceneResultHandler<Boolean>() {
                    @Override
                    public void handleSceneResult(Object attachedObject, Boolean result) {
                        // Only a true answer quits; any other answer returns to the battle
                        // unchanged.
                        if (result) {
                            // The loss is sent before the scene changes, using the region id and
                            // the defending user's id.
                            ServerRequests.loseHousePv2026(house.id, houseToAttack.user_id, 0);
                            GameContext.sceneManager
                                    .gotoScene(new PartiesVersusRegionScene(house));
                            AnalyticsEvents.towerBattleQuit();
                        }
                    }
                });
        return true;
    }

}

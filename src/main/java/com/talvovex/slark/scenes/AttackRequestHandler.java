/*
 * Handles the server's reply to an inform-attack request against one chosen opponent. Only a
 * successful request with HTTP 200 is processed. With error code zero it stores the returned
 * change id, clears the round records and counts the defender's heroes. It then queues
 * BattleSetupTask to serialize both teams and pushes the follow-up arena scene. The originating
 * scene and opponent are kept as fields so that BattleSetupTask can reach both; a non-zero code
 * shows a toast.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.net.HttpStatus;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerApi;
import com.talvovex.slark.http.model.GaHouseHttp;
import com.talvovex.slark.http.model.GaHousesToAttackHttp;
import com.talvovex.slark.http.model.PvInfomAttackHttp;
import com.talvovex.slark.utils.UiUtils;

class AttackRequestHandler extends ResponseCallback {
    final GrandArenaScene scene;
    final GaHousesToAttackHttp.GaHouseToAttackHttp opponent;

    AttackRequestHandler(GrandArenaScene scene, CodeExecutor httpQueue, GaHousesToAttackHttp.GaHouseToAttackHttp opponent) {
        super(httpQueue);
        this.scene = scene;
        this.opponent = opponent;
    }

    @Override
    protected void run() {
        if (requestSuccess && responseCode == HttpStatus.SC_OK) {
            try {
                PvInfomAttackHttp infomAttackHttp = ServerApi.fromJson(PvInfomAttackHttp.class, response);

                if (infomAttackHttp.errorcode == 0) {
                    GameContext.gameState.gaChangeId = infomAttackHttp.change_id;
                    GameContext.gameState.resetGaRoundRecords();

                    {
                        GaHouseHttp.GaHouseDetails details = opponent.details;
                        int nHeroes = 0;
                        // The three teams are gathered so one loop can count them. A null team, a
                        // null slot, or a hero id that is null or empty is skipped, so teams of 5,
                        // 3 and null with one empty id give a count of 7.
                        GaHouseHttp.GaHeroDetailsHttp[][] teams = new GaHouseHttp.GaHeroDetailsHttp[][]{
                                details.team1, details.team2, details.team3};
                        for (int i = 0; i < teams.length; i++) {
                            GaHouseHttp.GaHeroDetailsHttp[] team = teams[i];
                            if (team == null) continue;
                            for (GaHouseHttp.GaHeroDetailsHttp h : team) {
                                if (h == null) continue;
                                if (h.hero == null || h.hero.isEmpty()) continue;
                                nHeroes++;
                            }
                        }
                        Log2.info("Defender hero count: " + nHeroes);
                        GameContext.gameState.defender_nheroes = nHeroes;
                    }

                    // Team serialization is handed to the background executor, and nothing here
                    // waits for it before the next scene is pushed.
                    GameContext.backgroundExecutor.execute(
                            new BattleSetupTask(this, infomAttackHttp));

                    GameContext.sceneManager.pushScene(
                            new GrandArenaScene2(scene.ownHouse, scene.ownDetails, opponent, true)
                                    .FromHouseScene());
                } else {
                    UiUtils.showToast("error parsing result");
                }
            } catch (Exception e) {
                // Any exception from parsing or from the steps above, such as a null team
                // container in the opponent's details, ends here with the generic processing
                // error.
                UiUtils.showToast(GameContext.translations.error_processing_server);
            }
        }
    }
}

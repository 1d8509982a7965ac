/*
 * Runs on the background executor to turn both sides' team compositions into JSON strings. It
 * stores them in the shared game state together with the battle id, which is taken from the
 * server's change id.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.model.PvInfomAttackHttp;

class BattleSetupTask implements Runnable {
    final AttackRequestHandler handler;
    final PvInfomAttackHttp result;

    BattleSetupTask(AttackRequestHandler handler, PvInfomAttackHttp infomAttackHttp) {
        this.handler = handler;
        this.result = infomAttackHttp;
    }

    @Override
    public void run() {
        String attack_team;
        String defend_team;

        // Both strings come from the scene's teamsToJson, so they share its key layout of team1 to
        // team3.
        attack_team = handler.scene.teamsToJson(handler.scene.ownDetails);
        defend_team = handler.scene.teamsToJson(handler.opponent.details);

        GameContext.gameState.attacker_team = attack_team;
        GameContext.gameState.defender_team = defend_team;
        GameContext.gameState.battle_id = result.change_id;
    }
}

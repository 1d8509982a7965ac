/*
 * Runs on the background executor after a successful attack reply and records both teams in
 * gameConfig as JSON string arrays. The attacker team comes from the arena and the defender team
 * from the handler's hero lid list. It also stores the defender count and the reply's change id as
 * battle_id.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.utils.Json;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.model.PvInfomAttackHttp;
import com.talvovex.slark.utils.JsonSettings;

import java.util.ArrayList;

//-- Callback #1 - Save teams
class SaveTeamsTask implements Runnable {

    final AttackResponseHandler handler;
    final ArrayList heroDetails;
    final PvInfomAttackHttp result;

    SaveTeamsTask(AttackResponseHandler handler, ArrayList heroDetails, PvInfomAttackHttp result) {
        this.handler = handler;
        this.heroDetails = heroDetails;
        this.result = result;
    }

    @Override
    public void run() {
        Json json = JsonSettings.setupJson(new Json());
        GameContext.gameConfig.attacker_team = json.toJson(handler.arena.attackerTeam, String[].class);
        // The raw list must hold only Strings for the copy into a String array to succeed.
        GameContext.gameConfig.defender_team = json.toJson(heroDetails.toArray(new String[0]), String[].class);
        GameContext.gameConfig.defender_nheroes = heroDetails.size();
        GameContext.gameConfig.battle_id = result.change_id;
    }
}

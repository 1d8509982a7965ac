/*
 * Writes both teams into gameState as JSON using the project's Json settings: attacker hero ids
 * and equipment from the scene, and defender ids and equipment gathered by InformAttackHandler. It
 * also stores the defender hero count, and the attack's change_id as battle_id.
 * InformAttackHandler runs it on the background executor.
 */
package com.talvovex.slark.features.parties_versus_2026;

import com.badlogic.gdx.utils.Json;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.model.PvInfomAttackHttp;
import com.talvovex.slark.utils.JsonSettings;

import java.util.ArrayList;

class SaveBattleTeams implements Runnable {
    final InformAttackHandler handler;
    final ArrayList archerLids;
    final ArrayList archerItems;
    final PvInfomAttackHttp data;

    SaveBattleTeams(InformAttackHandler handler, ArrayList archerLids, ArrayList archerItems, PvInfomAttackHttp data) {
        this.handler = handler;
        this.archerLids = archerLids;
        this.archerItems = archerItems;
        this.data = data;
    }

    @Override
    public void run() {
        Json json = JsonSettings.setupJson(new Json());

        GameContext.gameState.attacker_team = json.toJson(handler.scene.attackerTeam, String[].class);
        GameContext.gameState.defender_team = json.toJson(archerLids.toArray(new String[0]), String[].class);
        GameContext.gameState.defender_nheroes = archerLids.size();
        // Each hero's list becomes one row of a jagged array; two heroes with 3 and 1 items give
        // rows of length 3 and 1.
        String[][] a = new String[handler.scene.attackerItems.size()][];
        for (int i = 0; i < handler.scene.attackerItems.size(); i++) {
            a[i] = handler.scene.attackerItems.get(i).toArray(new String[0]);
        }
        String[][] d = new String[archerItems.size()][];
        for (int i = 0; i < archerItems.size(); i++) {
            // The cast holds because InformAttackHandler fills archerItems only with
            // ArrayList<String> lists.
            d[i] = ((ArrayList<String>) archerItems.get(i)).toArray(new String[0]);
        }
        String attackerEquipment = json.toJson(a, String[][].class);
        String defenderEquipment = json.toJson(d, String[][].class);

        GameContext.gameState.attacker_items = attackerEquipment;
        GameContext.gameState.defender_items = defenderEquipment;

        GameContext.gameState.battle_id = data.change_id;
    }
}

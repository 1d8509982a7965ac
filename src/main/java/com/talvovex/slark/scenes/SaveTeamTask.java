/*
 * Records the upcoming battle in GameState: the scene's own team and the defender hero ids as JSON
 * string arrays, the defender count, and the attack reply's change_id as battle_id.
 * AttackRequestCallback runs it on the background executor.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.utils.Json;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.model.PvInfomAttackHttp;
import com.talvovex.slark.utils.JsonSettings;

import java.util.ArrayList;

class SaveTeamTask implements Runnable {

  final AttackRequestCallback callback;
  final ArrayList heroIds;
  final PvInfomAttackHttp attackResponse;

  SaveTeamTask(AttackRequestCallback callback, ArrayList ids, PvInfomAttackHttp resp) {
    this.callback = callback;
    this.heroIds = ids;
    this.attackResponse = resp;
  }

  @Override
  public void run() {
      Json json = JsonSettings.setupJson(new Json());
      GameContext.GameState.attacker_team = json.toJson(callback.screen.myTeam, String[].class);
      GameContext.GameState.defender_team = json.toJson(heroIds.toArray(new String[0]), String[].class);
      GameContext.GameState.defender_nheroes = heroIds.size();
      GameContext.GameState.battle_id = attackResponse.change_id;
  }
}

package com.talvovex.slark.scenes;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;

import java.util.ArrayList;

/**
 * Passed to updateProfileNow as the task that opens the battle. We take the left side; the
 * opponent brings the heroes and skill upgrades collected by the callback.
 */
class GotoBattleTask implements Runnable {

  final AttackRequestCallback callback;
  final ArrayList heroIds;
  final UpgradeData data;

  GotoBattleTask(AttackRequestCallback callback, ArrayList ids, UpgradeData upgradeData) {
    this.callback = callback;
    this.heroIds = ids;
    this.data = upgradeData;
  }

  @Override
  public void run() {
    GameContext.sceneManager.gotoScene(new PartyBattleScene(
        callback.screen.adRegion, callback.house, Side.Left,
        callback.screen.myTeam, // My team
        GameContext.profile.upgradeData, (String[])heroIds.toArray(new String[heroIds.size()]),
        data
    ));
  }
}

/*
 * Countdown zero listener that re-runs the boss place time check for the handler's group, button,
 * place and level, passing the expired label so it gets removed.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.uinew.CountdownLabel;

class BossTimeRetryTask implements Runnable{

  final BossPlaceTimeHandler handler;
  final CountdownLabel label;

  BossTimeRetryTask(BossPlaceTimeHandler handler, CountdownLabel label) {
    this.handler = handler;
    this.label = label;
  }

  @Override
  public void run() {
    handler.scene.checkBossPlaceTime(handler.group, handler.levelButton, handler.bossPlace, handler.bossLevel, label);
  }
}

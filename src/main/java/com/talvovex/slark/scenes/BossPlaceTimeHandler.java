/*
 * Turns a server-time reply into the state of one available boss place. The local time is checked
 * against the place's open time ranges and its last fight time. An open range not yet fought in
 * enables the level button. Otherwise a countdown to the next range replaces any earlier one, and
 * its zero listener (BossTimeRetryTask) re-runs the check through
 * CampaignMapScene.checkBossPlaceTime. It may also schedule one local notification for the
 * opening, and it always ends by copying the button's enabled state onto the place's navigator.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Config;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.DateUtils;

import java.util.concurrent.TimeUnit;

class BossPlaceTimeHandler implements HttpServerTimeHandler {

  final CampaignMapScene scene;
  final DynamicIndex.CampaignMap.BossPlace bossPlace;
  final CampaignMapScene.LevelButton levelButton;
  /**
   * Actor removed before a new countdown is added: null on the first check from
   * addAvailableBossPlace, the expired CountdownLabel on each retry.
   */
  final Actor actor;
  final Group group;
  final DynamicIndex.BossLevel bossLevel;

  BossPlaceTimeHandler(CampaignMapScene scene, DynamicIndex.CampaignMap.BossPlace bossPlace, CampaignMapScene.LevelButton levelButton, Actor actor, Group group, DynamicIndex.BossLevel bossLevel) {
    this.scene = scene;
    this.bossPlace = bossPlace;
    this.levelButton = levelButton;
    this.actor = actor;
    this.group = group;
    this.bossLevel = bossLevel;
  }

  @Override
  public void success(long serverTime) {
    final long localTime = DateUtils.calcLocalTime(serverTime);
    final DynamicIndex.TimeRange openTime = DateUtils.getTimeRangeIn(localTime, bossPlace.openTimeRanges);

    Long lastFightTime = GameContext.profile.lastBossPlaceFightTimeMap.get(bossPlace.lid);
    // No recorded fight counts as time 0, so it is compared like any other timestamp.
    if (lastFightTime == null) lastFightTime = 0L;

    // The place is closed now, or DateUtils puts the last fight in the current open range. The
    // button stays disabled, as addAvailableBossPlace created it, and the wait until the next
    // range is computed.
    if (openTime == null || !DateUtils.notSameTimeRange(localTime, lastFightTime, openTime)) {
      long remainTime = DateUtils.remainSecondsToNextTimeRange(localTime, bossPlace.openTimeRanges);

      // A non-positive wait leaves the button disabled with no countdown and no retry.
      if (remainTime > 0) {
        if (actor != null) actor.remove();
        final CountdownLabel level = new CountdownLabel(GameContext.t.available_after_enter, null, true);
        level.setColor(UiStyles.color2);
        level.setAlignment(3);
        level.setWidth(200);
        level.setTouchable(Touchable.disabled);
        level.setPosition(-100, 8);
        level.setZeroListener(new BossTimeRetryTask(this, level));
        level.setRemainSeconds(remainTime);
        group.addActor(level);

        // Schedule notification

        final Config config = GameContext.config;
        if (config.enableNotification) {
          Long lastNotificationTime = config.campaignBossPlaceLastNotificationTimeMap.get(bossPlace.lid);
          // Schedules only when no opening is recorded for this place or the recorded one has
          // passed. For example, remainTime 3600 stores localTime + 3,600,000 ms, and later checks
          // before then schedule nothing new.
          if (lastNotificationTime == null || lastNotificationTime < localTime) {
            // Check in time
            if (scene.mapData.openDaysOfWeek != null) {
              // Maps limited to days of the week notify only if the opening moment falls on an
              // open day.
              if (scene.mapData.isInOpenDaysOfWeek(localTime + TimeUnit.SECONDS.toMillis(remainTime))) {
                config.campaignBossPlaceLastNotificationTimeMap.put(bossPlace.lid, localTime + TimeUnit.SECONDS.toMillis(remainTime));
                GameContext.runSpecific.scheduleLocalNotification((int) remainTime, GameContext.t.campaign_boss_open, bossLevel.name, TextFormat.appendTmp("campaign_boss ", bossLevel.lid));
                Log2.info("Schedule notification for campaign boss: ", bossLevel.lid, " after ", (int) remainTime, "s");
              }
            } else {
              config.campaignBossPlaceLastNotificationTimeMap.put(bossPlace.lid, localTime + TimeUnit.SECONDS.toMillis(remainTime));
              GameContext.runSpecific.scheduleLocalNotification((int) remainTime, GameContext.t.campaign_boss_open, bossLevel.name, TextFormat.appendTmp("campaign_boss ", bossLevel.lid));
              Log2.info("Schedule notification for campaign boss: ", bossLevel.lid, " after ", (int) remainTime, "s");
            }
          }
        }
      }
    } else {
      levelButton.setEnable(true);
    }

    // Navigators exist only for places that had a next boss level when the level group was built,
    // hence the null check.
    CampaignMapScene.BossNavigator bossNavigator = scene.navigatorsByLid.get(bossPlace.lid);
    if (bossNavigator != null) {
      bossNavigator.setOpen(levelButton.isEnable());
    }
  }

  @Override
  public void failed() {
    // Ignore
  }
}

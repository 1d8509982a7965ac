package com.talvovex.slark.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.DailyRewardScene;

public class DailyRewards {

	/**
	 * Chooses by profile age: under 7 gives groups[1], under 14 gives groups[2], otherwise
	 * groups[0]. At least three groups must exist.
	 */
	private static void resetDailyRewardGroup() {
		DynamicIndex.DailyRewards.DailyRewardGroup[] groups = GameContext.dynamicIndex.dailyRewards.groups;
		String newGroupLid = groups[0].lid;
		Profile profile = GameContext.profile;

		if (profile.getProfileAge() < 7) {
			newGroupLid = groups[1].lid;
		} else if (profile.getProfileAge() < 14) {
			newGroupLid = groups[2].lid;
		}

		profile.currentDailyRewardGroup = newGroupLid;
		profile.receivedDailyRewards.set(0);
		// A zero time reads as "never received", so fuzzyCheckHaveAvailableReward returns true
		// after a reset.
		profile.lastDailyRewardReceivedTime = 0;
	}

	private static void pickRandomDailyRewardGroup() {
		DynamicIndex.DailyRewards.DailyRewardGroup[] groups = GameContext.dynamicIndex.dailyRewards.groups;
		// MathUtils.random(n) includes n, so length - 1 can pick every group.
		DynamicIndex.DailyRewards.DailyRewardGroup group = groups[MathUtils.random(groups.length - 1)];
		Profile profile = GameContext.profile;
		profile.currentDailyRewardGroup = group.lid;
		profile.receivedDailyRewards.set(0);
		profile.lastDailyRewardReceivedTime = 0;
	}

	/**
	 * Make fuzzy check if there exists any daily reward for user.
	 * If user never use the daily reward tab, always returns true.
	 * If last server time is not OK to use then returns false.
	 * If last daily reward check time is the same day then returns false
	 * @return result of fuzzy check
	 */
	public static boolean fuzzyCheckHaveAvailableReward() {
		long lastRewardCheckTime = GameContext.profile.lastDailyRewardReceivedTime;
		if (lastRewardCheckTime <= 0) {
			return true;
		}
		if (!ServerRequests.isLastServerTimeOkToUse()) {
			return false;
		}
		long now = DateUtils.calcLocalTime(ServerRequests.lastServerTime);
		// Only the day-of-month numbers are compared, so the same day number in another month
		// reads as no new reward.
		return DateUtils.getDateOfMonth(now) != DateUtils.getDateOfMonth(lastRewardCheckTime);
	}

	public static void showScene() {
		// init
		if (GameContext.profile.currentDailyRewardGroup == null) {
			resetDailyRewardGroup();
		}

		// update to new info
		GameContext.backgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Long fetchedServerTime = ServerRequests.getServerTimeNow();
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						GameContext.runSpecific.servertimenow = fetchedServerTime;

						Long nowServerTime = GameContext.runSpecific.servertimenow;
						if (nowServerTime != null) {
							long now = DateUtils.calcLocalTime(nowServerTime);
							long lastCheckTime = GameContext.profile.lastDailyRewardReceivedTime;
							// A zero time means no reward was taken yet, so there is no month to compare.
							if (lastCheckTime > 0) {
								int lastMonth = DateUtils.getMonthOfYear(lastCheckTime);
								if (DateUtils.getMonthOfYear(now) != lastMonth) {
									resetDailyRewardGroup();
								}
							}
							GameContext.sceneManager.pushScene(new DailyRewardScene(now));
						}
					}
				});
			}
		});
	}

}

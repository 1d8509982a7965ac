/*
 * Counts the player's conquer quests that have run at least their duration, scaled by the
 * durationfactor of the player's current conquer upgrade level.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.math.MathUtils;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.ConquerQuestUserData;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.Conquer;
import com.talvovex.slark.dynamic.DynamicIndex.Conquer.ConquerQuest;
import com.talvovex.slark.dynamic.DynamicIndex.Conquer.ConquerUpgrade;

import java.util.concurrent.TimeUnit;

public class ConquerQuestTracker {
	public static int getCompletedQuests() {
		DynamicIndex dynamicIndex = GameContext.dynamicIndex;
		Conquer conquerData = dynamicIndex.conquer;
		Profile profile = GameContext.profile;

		// conquerLevelIndex indexes the upgrades array directly, so it must lie within its bounds.
		ConquerUpgrade up = conquerData.upgrades[profile.conquerLevelIndex];

		long currentTime = System.currentTimeMillis();
		int n = profile.conquerQuestUserDataList.size();

		int completedQuests = 0;

		for (int i = 0; i < n; i++) {
			ConquerQuestUserData userData = profile.conquerQuestUserDataList.get(i);
			ConquerQuest quest = conquerData.getQuest(userData.questId);
			long startTime = userData.startTime;
			// A startTime of 0 or less marks a quest that isn't running, and it is never counted.
			if (startTime > 0) {
				long delta = currentTime - startTime;
				long deltaSec = TimeUnit.MILLISECONDS.toSeconds(delta);
				// Duration times durationfactor, rounded, in seconds; elapsed milliseconds are
				// truncated to whole seconds first. Example: duration 600 with factor 0.5 needs
				// 300 seconds elapsed.
				long targetDurationSec = MathUtils.round(quest.duration * up.durationfactor);
				if (deltaSec >= targetDurationSec) {
					completedQuests++;
				}
			}
		}
		
		return completedQuests;
	}
}

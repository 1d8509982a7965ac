/*
 * Tracks per-boss daily battle attempts in the profile's map of encrypted counters keyed by boss
 * lid, with limits read from the dynamic index. startBattle checks the count against the limit and
 * increments it; RefreshAttempts zeroes every counter once the local day changes. Each write saves
 * the profile.
 */
package com.talvovex.slark.utils;

import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;

import java.util.HashMap;
import java.util.Map;

public class SuperBossAttempts {

	public static void RefreshAttempts(long localTimeNow) {
		Profile profile = GameContext.profile;

		HashMap<String, EncryptedInteger> attempts = profile.superBossesAttempt;
		long lastUpdateMillis = profile.lastSuperBossEnterTimeStamp;
		// isSameDate compares whole days since the epoch, so the reset happens on the first call
		// of a new UTC day of the given time; the stamp then moves to now so later calls that day
		// keep the counts.
		if (!DateUtils.isSameDate(lastUpdateMillis, localTimeNow)) {
			GameContext.profile.lastSuperBossEnterTimeStamp = localTimeNow;
			for (Map.Entry<String, EncryptedInteger> attempt : attempts.entrySet()) {
				attempt.getValue().set(0);
			}
		}

		GameContext.profileSaver.save();
	}

	private static HashMap<String, EncryptedInteger> getOrCreateAttempts(String lid) {
		HashMap<String, EncryptedInteger> result = GameContext.profile.superBossesAttempt;
		// A missing boss gets a zero counter, so reads through getCurrentAttempt also insert and
		// save.
		if (!result.containsKey(lid)) {
			result.put(lid, new EncryptedInteger(0));
			GameContext.profileSaver.save();
		}
		return result;
	}

	private static void incrementAttempt(String lid) {
		EncryptedInteger attempt = getOrCreateAttempts(lid).get(lid);
		attempt.increase(1);
		GameContext.profileSaver.save();
	}

	public static boolean canStartBattle(String lid) {
		int maxAttempts = getMaxAttempts(lid);
		int current = getCurrentAttempt(lid);
		return current < maxAttempts;
	}

	public static int getCurrentAttempt(String lid) {
		DynamicIndex.SuperBosses superBossList = GameContext.dynamicIndex.superBosses;

		return getOrCreateAttempts(lid).get(lid).get();
	}

	public static int getMaxAttempts(String lid) {
		DynamicIndex.SuperBosses superBossList = GameContext.dynamicIndex.superBosses;
		for (DynamicIndex.SuperBosses.SuperBoss boss : superBossList.bosses) {
			if (boss.lid.equals(lid)) {
				return boss.maxAttemptsPerDay.get();
			}
		}
		// An unknown lid gets limit 0, which makes canStartBattle false for it.
		return 0;
	}

	public static void setCurrentAttempt(String lid, int value) {
		EncryptedInteger attempt = getOrCreateAttempts(lid).get(lid);
		attempt.set(value);
		GameContext.profileSaver.save();
	}

	public static boolean startBattle(String lid) {
		if (!canStartBattle(lid)) return false;
		incrementAttempt(lid);
		return true;
	}

}

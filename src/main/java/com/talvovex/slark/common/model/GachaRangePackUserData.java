/*
 * Counters for one gacha pack: total, bad-luck, free and ad opens, the last free-open time and
 * today's free count, and an encrypted count of paid opens not yet used.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.EncryptedInteger;

public class GachaRangePackUserData {
	public int openCount = 0;

	public int badOpenCount = 0;
	public int currentBadOpenCount = 0;

	public long lastFreeOpenTime = 0;
	public int freeOpenCountToday = 0;

	public EncryptedInteger paidUnusedOpens = new EncryptedInteger(0);

	public int freeOpenCount = 0;

	public int adOpenCount = 0;
}

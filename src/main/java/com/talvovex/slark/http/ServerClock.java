/*
 * Estimates server time by adding the local time elapsed since the last sync to the synced server
 * time, and uses plain local time until a sync happens.
 */
package com.talvovex.slark.http;

public class ServerClock {
	private static long serverTime = -1, localSyncTime = -1;

	static void setServerTime(long time) {
		serverTime = time;
		localSyncTime = System.currentTimeMillis();
	}

	public static long currentTimeMillis() {
		// Example: a sync at server 1000 and local 5000, read again at local 5300, gives 1300.
		if (serverTime >= 0)
			return serverTime + (System.currentTimeMillis() - localSyncTime);
		else
			return System.currentTimeMillis();
	}
}

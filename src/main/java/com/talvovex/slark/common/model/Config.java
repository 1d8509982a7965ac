/*
 * Locally saved client settings and bookkeeping: sound, music and notification switches, news
 * tracking, rating prompts, pending gem and ticket crafting, and the last time each kind of
 * notification fired. It extends JLocalSaving and overrides its loaded hook to repair the checksum
 * map after reading. clearProfileRelevantStuff resets the crafting queues, notification times and
 * rate-prompt counters tied to one profile. It leaves device-wide settings such as sound, the
 * client token and the news lists untouched.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.localsaving.model.JLocalSaving;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Config extends JLocalSaving {

	public int dynamicDataVersion = 0;
	public HashMap<Integer, String> externalDynamicDataChecksumMap = new HashMap<Integer, String>();
	public boolean enableSound = true;
	public boolean enableMusic = true;
	public boolean enableNotification = false;
	public String clientToken = "none";
	public boolean storyPlayed = true;

	public ArrayList<String> viewedNews = new ArrayList<>();
	public ArrayList<String> newsToView = new ArrayList<>();
	public HashMap<String, String> newsLinkMap = new HashMap<>();
	public HashMap<String, String> newsOtherLinkMap = new HashMap<>();
	public HashMap<String, Integer> newsPriorityMap = new HashMap<>();
	public HashMap<String, Integer> newsReshowMap = new HashMap<>();

	public long lastTimeRateShow = 0;
	public int rateShowedTimes = 0;
	public boolean hasReviewed = false;

	public boolean betaEntraceCheck = true;

	public String screenCaptureToDelete = null;

    // Gem
	public ArrayList<String> pendingEquipmentsToCraft = new ArrayList<>();
    public boolean needToShowGemCraftingStatus = true;
    public long craftingLocalStartTime = 0;

    // Ticket
    public ArrayList<String> pendingEquipmentsToCraftTicket = new ArrayList<>();
    public boolean needToShowTicketCraftingStatus = true;
    public long ticketCraftingLocalStartTime = 0;

	public int newNews = 0;

	// ------------
	// Notification

	public long[] gachaLastNotificationTimes = new long[] { 0, 0, 0, 0, 0 };
	public long serverBossLastNotificationTime = 0;
	public long conquerRefreshLastNotificationTime = 0;

	public HashMap<String, Long> campaignBossPlaceLastNotificationTimeMap = new HashMap<>();

	public long globalDailyQuestLastNotificationTime = 0;

	public HashMap<String, Long> superBossesLastNotificationTimeMap = new HashMap<>();

	public boolean ignoreInvite = false;

	public boolean forceControllerDisabled = false;

	/**
	 * hasReviewed is not reset here, although lastTimeRateShow and rateShowedTimes are.
	 */
	public void clearProfileRelevantStuff() {
		pendingEquipmentsToCraft.clear();
		needToShowGemCraftingStatus = true;
		craftingLocalStartTime = 0;
        pendingEquipmentsToCraftTicket.clear();
        needToShowTicketCraftingStatus = true;
        ticketCraftingLocalStartTime = 0;
		for (int i = 0, n = gachaLastNotificationTimes.length; i < n; i++) {
			gachaLastNotificationTimes[i] = 0;
		}
		serverBossLastNotificationTime = 0;
		conquerRefreshLastNotificationTime = 0;
		campaignBossPlaceLastNotificationTimeMap.clear();
		globalDailyQuestLastNotificationTime = 0;
		superBossesLastNotificationTimeMap.clear();
		lastTimeRateShow = 0;
		rateShowedTimes = 0;
	}

	@Override
	public void loaded() {
		// Rebuild the map so that every key is an actual Integer
		HashMap newObj = new HashMap();
		for (Map.Entry<?, ?> entry : externalDynamicDataChecksumMap
				.entrySet()) {
			newObj.put(Integer.parseInt(entry.getKey() + ""),
					entry.getValue());
		}
		externalDynamicDataChecksumMap = newObj;
	}

}

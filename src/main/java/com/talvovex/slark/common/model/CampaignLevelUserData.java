/*
 * Per-level campaign progress: unlock and win flags, completed missions, drop-miss counts, play,
 * win and duration totals, and a per-level attack shop. The attack shop is created lazily, so
 * callers should reach it through getAttackShop, since the field itself may be null after loading.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.EncryptedLong;

import java.util.ArrayList;
import java.util.HashMap;

public class CampaignLevelUserData {
	public static class CampaignLevelAttackShopUserData {
		public ArrayList<String> units = new ArrayList<>();
		public ArrayList<String> equipments = new ArrayList<>();
        public EncryptedLong lastAutoRefreshTime = new EncryptedLong(0);
	}

	public long lastProcessWinRewardOncePerDayTime = 0;
	public boolean unlocked = false;
	public boolean beginSaid = false;
	public boolean win = false;
	public ArrayList<String> completedMissions = new ArrayList<String>();
	public HashMap<String, Integer> dropMissMap = new HashMap<String, Integer>();
	public String currentMissionToCheck = null;
	public boolean currentAutoFight = false;
	public int plays = 0;
	public int wins = 0;
	public int totalDuration = 0;

	protected CampaignLevelAttackShopUserData attackShop;

    /**
     * Linear search using equals over the list.
     */
    public boolean isMissionCompleted(String mission_id) {
        return completedMissions.contains(mission_id);
    }

	public CampaignLevelAttackShopUserData getAttackShop() {
		// Creates the shop on first use and keeps that same instance for later calls.
		if (attackShop == null) attackShop = new CampaignLevelAttackShopUserData();
		return attackShop;
	}
	
}

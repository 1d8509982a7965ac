/*
 * Island mode state for a player: the farming hero, defense and farm timing, counts of available
 * robs and current search, rob, battle and win totals, and the last hero with its duration and
 * productivity and invisibility level indices. nextFarmDoneTime is a boxed Long that starts null,
 * so readers must check for null before unboxing it.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.EncryptedInteger;

public class IslandUserData {
    public String currentHero;
    public int currentDefense;
    public int currentFarmDuration = 0;
    public Long nextFarmDoneTime = null;

    public EncryptedInteger availableRobs = new EncryptedInteger(0);
    public int maxNormalRobs = 0;
    public EncryptedInteger currentSearch = new EncryptedInteger(0);
    public int robsWin = 0;
    public int totalBattles = 0;
    public int winCount = 0;
    public String lastHero = null;
    public int lastDuration = 0;
    public int lastProductivityLevelIndex = 0;
    public int lastInvisibilityLevelIndex = 0;
}

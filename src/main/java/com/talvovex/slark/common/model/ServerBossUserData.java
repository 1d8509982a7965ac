/*
 * Plain per-user server boss state: damage totals, pending battle values, last fight time and skip
 * gems.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.EncryptedInteger;

public class ServerBossUserData {

    public long damage;
    public int pendingBattleDuration;
    public long pendingDamage;

    public long lastFightTime;

    public EncryptedInteger lastSkipGems = new EncryptedInteger(0);
}

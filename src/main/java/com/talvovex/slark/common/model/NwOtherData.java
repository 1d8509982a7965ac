/*
 * Plain per-user nation data: best and last known place, attack chance counters with their last
 * renew time, and a per-claim point cap.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.EncryptedInteger;

public class NwOtherData {
    public EncryptedInteger highestPlace = new EncryptedInteger(0);

    public EncryptedInteger attackChances = new EncryptedInteger(0);
    public long lastRenewAttackChances = 0;
    public EncryptedInteger boughtAttackChances = new EncryptedInteger(0);

    public int lastKnownPlace = 0;

    public EncryptedInteger maxPvPointEachClaim = new EncryptedInteger(0);
}

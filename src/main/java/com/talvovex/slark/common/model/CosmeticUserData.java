/*
 * One cosmetic item by lid, the hero it is on, if any, and an encrypted use count.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.EncryptedInteger;

public class CosmeticUserData {
    public String lid;
    public String on_hero = null;
    public EncryptedInteger use_count = new EncryptedInteger(0);

    public CosmeticUserData() {
        on_hero = null;
    }

    public CosmeticUserData(String lid) {
        this.lid = lid;
    }
}

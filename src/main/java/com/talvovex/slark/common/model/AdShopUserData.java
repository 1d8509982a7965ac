/*
 * Holds the heroes, units and equipment a shop currently offers, plus the encrypted time of its
 * last automatic refresh. generateEncryptedArray builds transient hashed copies of the three lists
 * through AntiCheatUtils, so it has to run again after any list changes for the copies to match.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.slark.utils.AntiCheatUtils;

import java.util.ArrayList;

public class AdShopUserData {

    public ArrayList<String> currentHeroes = new ArrayList<>();
    public ArrayList<String> currentUnits = new ArrayList<>();
    public ArrayList<String> currentEquipments = new ArrayList<>();

    public transient ArrayList<String> heroesHashed;
    public transient ArrayList<String> unitsHashed;
    public transient ArrayList<String> equipsHashed;

    public EncryptedLong lastAutoRefreshTime = new EncryptedLong(0);

    /**
     * Because the hashed lists are transient, they are null after loading until this runs.
     */
    public void generateEncryptedArray() {
        heroesHashed = AntiCheatUtils.hashStringArrayList(currentHeroes);
        equipsHashed = AntiCheatUtils.hashStringArrayList(currentEquipments);
        unitsHashed = AntiCheatUtils.hashStringArrayList(currentUnits);
    }

}

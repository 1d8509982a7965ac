/*
 * Bundles a reward made of three currencies, lists of item ids, and two maps from string to
 * integer.
 */
package com.talvovex.slark.dynamic.model;

import java.util.HashMap;

public class RewardText {
    public Integer gold;
    public Integer gems;
    public Integer tickets;
    public String[] heroes;
    public String[] units;
    public String[] equipments;
    public HashMap<String, Integer> cosmetic_use_map;
    public HashMap<String, Integer> upgrade_level_map;

    /**
     * Sets the three currencies to zero so a new instance reads no currency rather than null. The
     * item arrays and both maps stay null until they are assigned.
     */
    public RewardText() {
        this.gold = 0;
        this.gems = 0;
        this.tickets = 0;
    }
}

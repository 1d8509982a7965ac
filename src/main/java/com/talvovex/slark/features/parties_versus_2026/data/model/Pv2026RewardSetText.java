/*
 * Plain data for a reward offer: a cost, how many items go in each row, and several sets of reward
 * items, each with a kind, a lid and a weight.
 */
package com.talvovex.slark.features.parties_versus_2026.data.model;

import com.talvovex.slark.dynamic.model.ItemKind;

public class Pv2026RewardSetText {
    public static class Pv2026RewardItemText {
        public ItemKind kind;
        public String lid;
        public int weight;
    }
    public static class Pv2026SingleSetText {
        public Pv2026RewardItemText[] rewards;
    }
    public int cost;
    public int items_per_row;
    public Pv2026SingleSetText[] sets;
}

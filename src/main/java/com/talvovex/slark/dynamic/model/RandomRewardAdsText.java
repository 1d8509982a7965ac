/*
 * Lists weighted reward entries, each naming an item kind and a lid, plus the number of items per
 * row.
 */
package com.talvovex.slark.dynamic.model;

public class RandomRewardAdsText {

    public RandomRewardItemText[] rewards;
    public Integer items_per_row;

    public static class RandomRewardItemText {
        public ItemKind kind;
        public String lid;
        /**
         * weight is boxed and may be null, and nothing here checks that it is positive.
         */
        public Integer weight;
    }

}

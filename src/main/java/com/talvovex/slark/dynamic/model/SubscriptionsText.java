/*
 * Lists subscription packages, each with its items, a cash price and a cooldown in days that
 * defaults to one.
 */
package com.talvovex.slark.dynamic.model;

public class SubscriptionsText {
    public SubscriptionsPackageText[] list;

    public static class SubscriptionsPackageText {
        public String package_lid;
        public SubscriptionsItemText[] list;
        public Float cash;
        public Integer cooldown_days = 1;
    }

    public static class SubscriptionsItemText {
        public String lid;
        public RewardText reward;
        /**
         * An item defaults to not special.
         */
        public Boolean special = false;
    }

}

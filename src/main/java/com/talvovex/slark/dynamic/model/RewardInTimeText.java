/*
 * Pairs a reward with a boolean array of days of the week, whose length is not checked.
 */
package com.talvovex.slark.dynamic.model;

public class RewardInTimeText {
    public boolean[] open_days_of_week;
    public RewardText reward;
}

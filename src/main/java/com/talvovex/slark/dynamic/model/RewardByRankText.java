/*
 * Pairs a reward with an int array rank_range, whose length is not checked here.
 */
package com.talvovex.slark.dynamic.model;

public class RewardByRankText {
    public int[] rank_range;
    public RewardText reward;
}

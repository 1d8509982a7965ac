/*
 * Pairs a reward with the above_points threshold it belongs to.
 */
package com.talvovex.slark.dynamic.model;

public class RewardByPointText {
    public Integer above_points;
    public RewardText reward;
}

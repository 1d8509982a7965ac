/*
 * Plain record of a conquer quest slot: its index, quest id and start time.
 */
package com.talvovex.slark.common.model;

public class ConquerQuestUserData {
    public int index;
    public String questId;
    public long startTime;

}

/*
 * Names a pack and a range as strings, with an opens count that starts null.
 */
package com.talvovex.slark.dynamic.model;

public class RewardGachaText {
    public String pack;
    public String range;
    public Integer opens;
}

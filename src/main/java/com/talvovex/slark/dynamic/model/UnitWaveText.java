/*
 * Lists the unit names in a wave, with a time that starts null and a loop time that defaults to 0.
 */
package com.talvovex.slark.dynamic.model;

public class UnitWaveText {
    public String[] units;
    public Float time;
    public Float loop_time = 0f;
}

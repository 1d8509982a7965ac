/*
 * Holds the names of a back and a front layer, each with a vertical offset that defaults to zero.
 */
package com.talvovex.slark.dynamic.model;

public class LevelBackgroundText {
    public String back;
    public Float back_dy = 0f;
    public String front;
    public Float front_dy = 0f;
}

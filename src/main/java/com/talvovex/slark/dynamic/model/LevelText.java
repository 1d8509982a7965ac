/*
 * Identifies a level by lid and name, and keeps details and in-game details as plain strings.
 */
package com.talvovex.slark.dynamic.model;

public class LevelText {
    public String lid;
    public String name;
    public String details;
    public String ingame_details;
}

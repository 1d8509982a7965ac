/*
 * Groups a level's structure, music and background names; all three start null.
 */
package com.talvovex.slark.dynamic.model;

public class LevelInGameDetailsText {
    public LevelStructureText structure;
    public String music;
    public String background;
}

/*
 * Plain holder of four public String fields with no logic of its own.
 */
package com.talvovex.slark.scenes.minigames.model.stickmanflash;

public class StickFightDynamicIndexTxt {
    public String data;
    public String spine;
    public String weeklyreward;
    public String herospine;
}

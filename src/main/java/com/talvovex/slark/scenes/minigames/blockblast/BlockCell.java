/*
 * Plain mutable data for one grid cell: offsets, a color index and state flags, with no behavior.
 */
package com.talvovex.slark.scenes.minigames.blockblast;

public class BlockCell {

    public int xOffset;
    public int yOffset;
    public int colorNumber;
    public boolean used;
    public boolean canClear;
    public boolean isShadow;
    public boolean isClearing;

}

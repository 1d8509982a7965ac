/*
 * Holds the card art sizes in source pixels, the display sizes derived from them with one shared
 * scale factor, and the deck slot count.
 */
package com.talvovex.slark.features.cardgame.data;

import com.badlogic.gdx.math.Vector2;

public class CardSizes2 {
    /**
     * Multiplier applied to every RAW size below, so changing it resizes all four derived sizes
     * together.
     */
    private static final float CARD_SCALE = 0.3f;
    
    public static final Vector2 CARD_SIZE_RAW = new Vector2(512, 768);
    public static final Vector2 CARD_FRAME_SIZE_RAW = new Vector2(678, 907);
    public static final Vector2 ICON_FRAME_SIZE_RAW = new Vector2(215, 218);
    public static final Vector2 ICON_SIZE_RAW = new Vector2(174, 174);
    
    /**
     * Example: 512 x 768 times 0.3 gives 153.6 x 230.4, and the frame's 678 x 907 gives 203.4 x
     * 272.1.
     */
    public static final Vector2 CARD_SIZE = new Vector2(CARD_SIZE_RAW.x * CARD_SCALE, CARD_SIZE_RAW.y * CARD_SCALE);
    public static final Vector2 CARD_FRAME_SIZE = new Vector2(CARD_FRAME_SIZE_RAW.x * CARD_SCALE, CARD_FRAME_SIZE_RAW.y * CARD_SCALE);
    public static final Vector2 ICON_FRAME_SIZE = new Vector2(ICON_FRAME_SIZE_RAW.x * CARD_SCALE, ICON_FRAME_SIZE_RAW.y * CARD_SCALE);
    public static final Vector2 ICON_SIZE = new Vector2(ICON_SIZE_RAW.x * CARD_SCALE, ICON_SIZE_RAW.y * CARD_SCALE);

    public static final int DECK_SLOTS = 6;
}

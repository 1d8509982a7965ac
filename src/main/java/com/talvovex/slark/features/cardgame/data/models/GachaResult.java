/*
 * Records one gacha draw: the card id, the source pack index (defaulting to -1), and a duplicate
 * flag.
 */
package com.talvovex.slark.features.cardgame.data.models;

public class GachaResult {
    public String card;
    public int fromPack = -1;
    public boolean isDuplicated;
}

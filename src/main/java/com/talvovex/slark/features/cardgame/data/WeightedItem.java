/*
 * Pairs any payload with a float weight stored as an EncryptedFloat, and GachaConfig's card pools
 * and rarities extend it.
 */
package com.talvovex.slark.features.cardgame.data;

import com.talvovex.jarvis.crypto.EncryptedFloat;

public class WeightedItem<T> {
    public final EncryptedFloat Weight;
    public final T Data;
    public WeightedItem(float weight, T data) {
        super();
        Weight = new EncryptedFloat(weight);
        Data = data;
    }
}

/*
 * Lists the passive kinds, each holding a single-bit flag so several can be combined in one int
 * mask.
 */
package com.talvovex.slark.features.cardgame.data.models;

public enum PassiveType {
    MultiTarget(0),
    Heal(1),
    Silent(2),
    Stun(3),
    Poison(4),
    Freeze(5),
    Regen(6),
    ;

    public final int flag;

    PassiveType(int bitIndex) {
        // Shifts 1 left by the index: Poison(4) gives 16 and Regen(6) gives 64.
        this.flag = 1 << bitIndex;
    }
}

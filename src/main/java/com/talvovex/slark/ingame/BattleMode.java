/*
 * Selects which end-of-battle rules GameManager's checkEndGame applies.
 */
package com.talvovex.slark.ingame;

public enum BattleMode {
	Normal,
	Tower
}

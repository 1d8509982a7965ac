/*
 * Battle kinds, each with a fixed intValue that stays the same even if the constants are
 * reordered, unlike ordinal().
 */
package com.talvovex.slark.network.model;

public enum BattleType {
	Free(0), MatchMaking(1);

	public final int intValue;

	BattleType(int intValue) {
		this.intValue = intValue;
	}
}

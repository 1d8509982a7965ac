/*
 * Message that starts a battle, carrying the battle type, gem stake, starting rating, level name,
 * pick and upgrade arrays, and the receiver's side. It also holds a random seed and the opponent's
 * name, rating and defense.
 */
package com.talvovex.slark.network.model;

import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;

public class StartBattleNCmd {

	public BattleType battleType;
	public int bettingGems;
	public int startMmRating;
	public String level;
	/**
	 * The constructor stores these arrays without copying, so changes the caller makes before
	 * sending show up in the message.
	 */
	public PickData[] pickDatas;
	public UpgradeData[] upgradeDatas;
	public Side yourSide;
	/**
	 * A long holds the full 64-bit seed; generators of the same kind seeded with the same value
	 * produce the same sequence.
	 */
	public long randomSeed;
	public String opponentName;
	public int opponentRating;
	public int opponentDefense;

	StartBattleNCmd() {
	}

	/**
	 * Arguments map one to one onto the fields in declaration order; the adjacent int parameters
	 * can be swapped by mistake without a compile error.
	 */
	public StartBattleNCmd(BattleType battleType, int bettingGems,
			int startMmRating, String level, PickData[] pickDatas,
			UpgradeData[] upgradeDatas, Side yourSide, long randomSeed,
			String opponentName, int opponentRating, int opponentDefense) {
		this.battleType = battleType;
		this.bettingGems = bettingGems;
		this.startMmRating = startMmRating;
		this.level = level;
		this.pickDatas = pickDatas;
		this.upgradeDatas = upgradeDatas;
		this.yourSide = yourSide;
		this.randomSeed = randomSeed;
		this.opponentName = opponentName;
		this.opponentRating = opponentRating;
		this.opponentDefense = opponentDefense;
	}
}

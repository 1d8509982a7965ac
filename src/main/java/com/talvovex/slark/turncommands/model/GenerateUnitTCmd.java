/*
 * Pooled command holding a side, a unit string and an x position.
 */
package com.talvovex.slark.turncommands.model;

import com.talvovex.slark.ingame.model.Side;

public class GenerateUnitTCmd extends GameTCmd {

	private static final TCmdPool<GenerateUnitTCmd> poolS = new TCmdPool<GenerateUnitTCmd>(
			GenerateUnitTCmd.class);

	public Side side;

	public String unit;

	public float x;

	// package-private for pool
	GenerateUnitTCmd() {
		// Linking the pool here lets freeToPool return this instance to poolS.
		this.pool = poolS;
	}

	/**
	 * Takes an instance from the class pool and overwrites all three fields.
	 */
	public static GenerateUnitTCmd create(Side side, String unit, float x) {
		GenerateUnitTCmd instance = poolS.obtain();
		instance.side = side;
		instance.unit = unit;
		instance.x = x;
		return instance;
	}
}

/*
 * Pooled command naming an entity uid and an attack index.
 */
package com.talvovex.slark.turncommands.model;

public class HeroAttackTCmd extends GameTCmd {

	private static final TCmdPool<HeroAttackTCmd> poolS = new TCmdPool<HeroAttackTCmd>(
			HeroAttackTCmd.class);

	public int entityUid;

	public int attackIndex = 0;

	// package-private for pool
	HeroAttackTCmd() {
		this.pool = poolS;
	}

	/**
	 * Reuses a pooled instance if one is held, otherwise builds one, then sets both fields.
	 */
	public static HeroAttackTCmd create(int entityId, int attackIndex) {
		HeroAttackTCmd instance = poolS.obtain();
		instance.entityUid = entityId;
		instance.attackIndex = attackIndex;
		return instance;
	}

}

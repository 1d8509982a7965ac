/*
 * Pooled command carrying an entity uid and a target x.
 */
package com.talvovex.slark.turncommands.model;

public class MoveToTargetTCmd extends GameTCmd {

	private static final TCmdPool<MoveToTargetTCmd> poolS = new TCmdPool<MoveToTargetTCmd>(
			MoveToTargetTCmd.class);

	public int entityUid;

	public float x = 0f;

	// package-private for pool
	MoveToTargetTCmd() {
		this.pool = poolS;
	}

	/**
	 * Sets both fields on an instance taken from poolS, or on a new one when the pool is empty.
	 */
	public static MoveToTargetTCmd create(int entityUid, float x) {
		MoveToTargetTCmd instance = poolS.obtain();
		instance.entityUid = entityUid;
		instance.x = x;
		return instance;
	}

}

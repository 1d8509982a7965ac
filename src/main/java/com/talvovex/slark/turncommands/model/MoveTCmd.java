/*
 * Pooled command carrying an entity uid and a direction.
 */
package com.talvovex.slark.turncommands.model;

public class MoveTCmd extends GameTCmd {

	private static final TCmdPool<MoveTCmd> poolS = new TCmdPool<MoveTCmd>(
			MoveTCmd.class);

	public int entityUid;

	public float direction = 0f;

	// package-private for pool
	MoveTCmd() {
		// The pool builds instances through newInstance, which runs this constructor, so each one
		// already points at poolS.
		this.pool = poolS;
	}

	public static MoveTCmd create(int entityUid, float direction) {
		MoveTCmd instance = poolS.obtain();
		instance.entityUid = entityUid;
		instance.direction = direction;
		return instance;
	}

}

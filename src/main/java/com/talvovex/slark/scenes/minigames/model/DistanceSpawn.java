/*
 * Pairs an integer weight with a float range array; the no-argument constructor leaves them 0 and
 * null.
 */
package com.talvovex.slark.scenes.minigames.model;

public class DistanceSpawn {
	public int weight;
	public float[] range;
	public DistanceSpawn() {
		
	}
	public DistanceSpawn(float[] range, int weight) {
		super();
		this.weight = weight;
		this.range = range;
	}
}

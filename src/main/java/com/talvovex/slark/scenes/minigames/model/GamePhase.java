/*
 * Holds one phase's speed and score thresholds; the constructor sets only those three floats, so
 * the obstacle and spawn arrays stay null until assigned.
 */
package com.talvovex.slark.scenes.minigames.model;

public class GamePhase {
	public float gameSpeed;
	public float gameScore;
	public float nextPhaseScore;
	public int[] obstacleType;
	public int[] amountSpawn;
	public DistanceSpawn[] distanceSpawns;
	
	public GamePhase(float gameSpeed, float gameScore, float nextPhaseScore) {
		super();
		this.gameSpeed = gameSpeed;
		this.gameScore = gameScore;
		this.nextPhaseScore = nextPhaseScore;
	}
}

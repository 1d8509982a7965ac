/*
 * Response body carrying a list of phases whose fields mirror GamePhase, with an error code
 * inherited from ErrorableHttp; each phase entry is built without arguments.
 */
package com.talvovex.slark.scenes.minigames.model;

import com.talvovex.slark.http.model.ErrorableHttp;

public class RunnerGameDataLoader extends ErrorableHttp {
	public GamePhaseT[] list;
	public static class GamePhaseT{
		public float gameSpeed;
		public float gameScore;
		public float nextPhaseScore;
		public int[] obstacleType;
		public int[] amountSpawn;
		public DistanceSpawn[] distanceSpawns;
	}
	public RunnerGameDataLoader() {
		super();
	}
	
}

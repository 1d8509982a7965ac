/*
 * Rating update message holding the new rating, the change applied and a score multiplier.
 */
package com.talvovex.slark.network.model;

public class UpdateStatsNCmd {

	public int newRating;
	public int deltaRating;
	public float scoreMultipler;

	public UpdateStatsNCmd() {
	}

	public UpdateStatsNCmd(int newRating, int deltaRating, float scoreMultipler) {
		this.newRating = newRating;
		this.deltaRating = deltaRating;
		this.scoreMultipler = scoreMultipler;
	}

	/**
	 * Passes a multiplier of 1, which widens to 1.0f, so UpdateStatsNCmd(1200, 15) yields
	 * newRating 1200, deltaRating 15 and scoreMultipler 1.0f.
	 */
	public UpdateStatsNCmd(int newRating, int deltaRating) {
		this(newRating, deltaRating, 1);
	}

}

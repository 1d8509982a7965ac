/*
 * Configures a sprite-sheet animation: the sheet, its split, a center point and named plays. Each
 * play lists frame indices and a loop time factor.
 */
package com.talvovex.slark.prototypes.model;

import java.util.HashMap;

public class AnimationProtoText implements ComponentProtoText {

	public String sprite_sheet;
	public int[] split;
	public Float center_x = 0.5F;
	public Float center_y = 0F;
	/**
	 * init_frame and start_play default to null, so both stay unset unless given.
	 */
	public Integer init_frame = null;
	public HashMap<String, AnimationPlayModel> plays;
	public String start_play = null;
	public Float start_play_time = 1F;

	public static class AnimationPlayModel {
		public Float loop_time_factor = 1f;
		public int[] frames;
	}

}

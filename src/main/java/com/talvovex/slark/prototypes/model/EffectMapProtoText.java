/*
 * Maps play names to effect settings, plus an optional play_always entry and a map-wide offset.
 * Each EffectPlayModel names an effect and atlas with its own offsets, z delta, UI offsets and
 * flip flags.
 */
package com.talvovex.slark.prototypes.model;

import com.talvovex.slark.ingame.GameConstants;

import java.util.HashMap;

public class EffectMapProtoText implements ComponentProtoText {

	public HashMap<String, EffectPlayModel> plays;
	public EffectPlayModel play_always;
	/**
	 * These offsets belong to the whole map and are separate from the per-play delta_x and delta_y
	 * inside EffectPlayModel.
	 */
	public Float delta_x = 0f;
	public Float delta_y = 0f;

	public static class EffectPlayModel {
		public String effect;
		public String atlas;
		public Float effect_time = 0f;
		public Float delta_x = 0f;
		public Float delta_y = 0f;
		public Integer delta_z = GameConstants.DEFAULT_EFFECT_PLAY_DELTA_Z;
		public Float ui_delta_x = 0f;
		public Float ui_delta_y = 0f;
		public Boolean allow_flip = true;
		public Boolean flip_in_action = false;
	}
	
}

/*
 * Maps play names to sound settings. Each setting gives a sound name, a duration and a start time
 * ratio, and all three have defaults.
 */
package com.talvovex.slark.prototypes.model;

import java.util.HashMap;

public class SoundMapProtoText implements ComponentProtoText {

	public HashMap<String, SoundPlayModel> plays;

	public static class SoundPlayModel {
		public String sound = null;
		public Float sound_time = 0f;
		public Float sound_start_time_ratio = 0f;
	}
	
}

/*
 * Configures a skeleton animation from atlas and skeleton names, with offsets, a stay list, name
 * and loop-factor maps, and a start play. It keeps separate scale and offset sets for normal, UI
 * and custom UI display.
 */
package com.talvovex.slark.prototypes.model;

import java.util.HashMap;

public class SpineAnimationProtoText implements ComponentProtoText {

	public String atlas;
	public String skeleton;
	public Float delta_x = 0F;
	public Float delta_y = 0F;
	
	public String[] stays;
	public HashMap<String, String> name_map;
	public HashMap<String, Float> loop_time_factor_map;
	public String start_play = null;
	public Float start_play_time = 1F;
	
	public Float scale = 1f;
	public Float ui_scale = 1f;
	public Float ui_delta_x = 0f;
	public Float ui_delta_y = 0f;
	
	/**
	 * A third scale and offset set, kept apart from ui_scale and the ui offsets, defaulting to 1
	 * and 0.
	 */
	public Float custom_ui_scale = 1f;
	public Float custom_ui_delta_x = 0f;
	public Float custom_ui_delta_y = 0f;
	
	public Boolean can_flip = true;
	
}

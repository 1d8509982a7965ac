package com.talvovex.slark.prototypes.model;

public class DeadProtoText implements ComponentProtoText {

	/**
	 * play defaults to null; every other field has a non-null default.
	 */
	public String play = null;
	public Float time = 0.5f;
	public Boolean fade = false;
	public Float jump = 0.0f;
	public Integer inc_z_index = 0;

	public Boolean move_spine_animation_to_center = true;
	
	
}

/*
 * Settings for showing an entity's death: an optional play name, a time, a fade flag, a jump and a
 * z-index increment. The time, jump and increment default to GameConstants values.
 */
package com.talvovex.slark.prototypes.model;

import com.talvovex.slark.ingame.GameConstants;

public class DeadProtoText implements ComponentProtoText {

	public String play = null;
	public Float time = GameConstants.DEFAULT_DEAD_ANIMATION_TIME;
	public Boolean fade = false;
	public Float jump = GameConstants.DEFAULT_DEAD_JUMP;
	public Integer inc_z_index = GameConstants.DEFAULT_INC_Z_INDEX_DEAD;

	public Boolean move_spine_animation_to_center = true;
	
	
}

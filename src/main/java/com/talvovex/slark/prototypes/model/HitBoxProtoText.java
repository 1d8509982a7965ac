/*
 * Describes a hit box: its type, center, size and a delay. The defaults give a Normal box, 1 by 1,
 * centered at zero with no delay.
 */
package com.talvovex.slark.prototypes.model;

import com.talvovex.slark.ingame.model.HitBoxType;

public class HitBoxProtoText implements ComponentProtoText {

	public HitBoxType type = HitBoxType.Normal;
	
	public Float center_x = 0f;
	public Float center_y = 0f;
	public Float width = 1f;
	public Float height = 1f;

	public Float delay = 0f;
	
}

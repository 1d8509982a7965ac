/*
 * Holds per-entity bounce settings: a vertical offset given at construction, with the toggle,
 * ratio, direction and sleep timer starting cleared.
 */
package com.talvovex.slark.components;

import com.artemis.Component;

public class Bounce extends Component {

	public boolean enable;
	public float dy;
	public float sleepTime;
	public float ratio;
	public byte ratioDirection;

	public Bounce(float dy) {
		this.dy = dy;

		this.enable = false;
		this.ratio = 0;
		this.ratioDirection = 1;
		this.sleepTime = 0;
	}

}

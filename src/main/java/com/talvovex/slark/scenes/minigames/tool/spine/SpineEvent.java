package com.talvovex.slark.scenes.minigames.tool.spine;

import com.esotericsoftware.spine.Event;

/**
 * A keyed event fired by an animation: a copy of spine-libgdx's Event.
 */
public class SpineEvent extends Event {

	public SpineEvent(Event event) {
		super(event.getTime(), event.getData());
		setInt(event.getInt());
		setFloat(event.getFloat());
		setString(event.getString());
	}
}

package com.talvovex.slark.scenes.minigames.tool.spine;

import com.badlogic.gdx.graphics.Color;

/**
 * A slot of a Skeleton2, handing on to spine-libgdx's Slot.
 */
public class Slot {
	private final com.esotericsoftware.spine.Slot slot;

	Slot(com.esotericsoftware.spine.Slot slot) {
		this.slot = slot;
	}

	/** The slot's live color; changing it tints what the slot draws. */
	public Color getColor() {
		return slot.getColor();
	}

	/** The slot's name. */
	@Override
	public String toString() {
		return slot.toString();
	}
}

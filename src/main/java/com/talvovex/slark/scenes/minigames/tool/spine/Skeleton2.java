/*
 * Builds a spine Skeleton from a SkeletonData2 and keeps, beside it, one Slot wrapper per spine
 * slot in the skeleton's order. The pose, position and flip methods pass straight to the spine
 * Skeleton, which getSkeleton exposes for AnimationState.apply.
 */
package com.talvovex.slark.scenes.minigames.tool.spine;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Skeleton;

/**
 * A posed instance of a SkeletonData2, handing on to spine-libgdx's Skeleton.
 */
public class Skeleton2 {
	private final Skeleton skeleton;
	private final SkeletonData2 data;
	private final Array<Slot> slots = new Array<Slot>();

	public Skeleton2(SkeletonData2 data) {
		this.data = data;
		this.skeleton = new Skeleton(data);
		for (com.esotericsoftware.spine.Slot slot : skeleton.getSlots()) {
			slots.add(new Slot(slot));
		}
	}

	public Skeleton getSkeleton() {
		return skeleton;
	}

	public SkeletonData2 getData() {
		return data;
	}

	public Array<Slot> getSlots() {
		return slots;
	}

	/**
	 * Compares name with each wrapper's toString in slot order and returns the first match, or
	 * null when none matches.
	 */
	public Slot findSlot(String name) {
		for (Slot slot : slots) {
			if (slot.toString().equals(name)) {
				return slot;
			}
		}
		return null;
	}

	public boolean getFlipX() {
		return skeleton.getFlipX();
	}

	public void setFlipX(boolean flipX) {
		skeleton.setFlipX(flipX);
	}

	public float getX() {
		return skeleton.getX();
	}

	public float getY() {
		return skeleton.getY();
	}

	public void setPosition(float x, float y) {
		skeleton.setPosition(x, y);
	}

	public void updateWorldTransform() {
		skeleton.updateWorldTransform();
	}

	public void setBonesToSetupPose() {
		skeleton.setBonesToSetupPose();
	}

	public void setSlotsToSetupPose() {
		skeleton.setSlotsToSetupPose();
	}
}

/*
 * Turns a SkeletonData from the spine readers into a SkeletonData2, so the readers can return this
 * type. The lists are filled with the source's own elements through addAll, and the scalar fields
 * are set from its getters.
 */
package com.talvovex.slark.scenes.minigames.tool.spine;

import com.esotericsoftware.spine.SkeletonData;

/**
 * Skeleton data of the minigames: spine-libgdx's SkeletonData, filled from what its readers
 * return.
 */
public class SkeletonData2 extends SkeletonData {

	/**
	 * Leaves every list and field at its empty default.
	 */
	public SkeletonData2() {
	}

	public SkeletonData2(SkeletonData data) {
		setName(data.getName());
		getBones().addAll(data.getBones());
		getSlots().addAll(data.getSlots());
		getSkins().addAll(data.getSkins());
		setDefaultSkin(data.getDefaultSkin());
		getEvents().addAll(data.getEvents());
		getAnimations().addAll(data.getAnimations());
		getIkConstraints().addAll(data.getIkConstraints());
		getTransformConstraints().addAll(data.getTransformConstraints());
		getPathConstraints().addAll(data.getPathConstraints());
		setWidth(data.getWidth());
		setHeight(data.getHeight());
		setVersion(data.getVersion());
		setHash(data.getHash());
		setFps(data.getFps());
		setImagesPath(data.getImagesPath());
	}
}

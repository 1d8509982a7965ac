package com.talvovex.slark.scenes.minigames.tool.spine;

import com.esotericsoftware.spine.AnimationStateData;

/**
 * Mix times between the animations of one SkeletonData2 (spine-libgdx's AnimationStateData).
 */
public class AnimationStateData2 extends AnimationStateData {

	public AnimationStateData2(SkeletonData2 skeletonData) {
		super(skeletonData);
	}
}

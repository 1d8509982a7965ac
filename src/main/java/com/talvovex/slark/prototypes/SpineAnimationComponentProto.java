/*
 * Loads one Spine skeleton file and builds SpineAnimation components from it. putDependencies
 * queues a SkeletonData descriptor, optionally naming an atlas; load fetches the loaded data;
 * create wraps it in a new Skeleton per call, so entities share the data while each has its own
 * pose.
 */
package com.talvovex.slark.prototypes;

import com.artemis.Component;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.components.SpineAnimation;
import com.talvovex.slark.prototypes.model.SpineAnimationProtoText;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import k.SkeletonLoader.SkeletonParameter;

public class SpineAnimationComponentProto extends SpineAnimationProtoText 
		implements ComponentProto {
	
	private SkeletonData skeletonData;
	
	private AssetDescriptor<SkeletonData> skeletonDescriptor;

	public Component create() {
		SpineAnimation spineAnimation = 
				SpineAnimation.create(
				new Skeleton(skeletonData), 
				scale, 
				delta_x, 
				delta_y, 
				name_map, 
				loop_time_factor_map, 
				stays, 
				ui_scale);
		spineAnimation.canFlip = can_flip;
		
		if (start_play != null && spineAnimation.havePlay(start_play)) {
			// The start play loops, and runs only if the animation knows its name.
			spineAnimation.play(start_play, start_play_time, SpineAnimation.SpinePlayType.Loop);
		}
		
		return spineAnimation;
	}
	
	/**
	 * Null until load has run.
	 */
	public SkeletonData getLoadedSkeletonData() {
		return skeletonData;
	}

	public void load(AssetManager assetManager, String assetPath, FileHandle assetFile) {
		skeletonData = assetManager.get(skeletonDescriptor);		
	}

	public void putDependencies(String assetPath, Array<AssetDescriptor> dependencies) {
		SkeletonParameter skeletonParam = new SkeletonParameter(null, 1.0F);
		
		// Without an atlas, the parameter keeps the atlas path given to its constructor, here
		// null.
		if (atlas != null) {
			skeletonParam.atlasPath = atlas;
		}
		
		skeletonDescriptor = new AssetDescriptor<SkeletonData>(skeleton, SkeletonData.class, skeletonParam);
		dependencies.add(skeletonDescriptor);
	}

}

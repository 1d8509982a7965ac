/*
 * Needs no assets; create maps the settings straight onto an AnimationPlay component, passing
 * play, time, fade, jump, inc_z_index and move_spine_animation_to_center in that order.
 */
package com.talvovex.slark.prototypes;

import com.artemis.Component;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.components.AnimationPlay;
import com.talvovex.slark.prototypes.model.DeadProtoText;

public class DeadComponentProto extends DeadProtoText 
		implements ComponentProto {
	
	public Component create() {
		return AnimationPlay.create(play, time, fade, jump, inc_z_index, move_spine_animation_to_center);
	}

	public void load(AssetManager assetManager, String assetPath, FileHandle assetFile) {
	}

	public void putDependencies(String assetPath, Array<AssetDescriptor> dependencies) {
	}

}

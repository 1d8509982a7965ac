/*
 * Needs no assets; create builds a HitBox from type, center, delay and half the width and height.
 */
package com.talvovex.slark.prototypes;

import com.artemis.Component;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.components.HitBox;
import com.talvovex.slark.prototypes.model.HitBoxProtoText;

public class HitBoxComponentProto extends HitBoxProtoText 
		implements ComponentProto {

	public Component create() {
		// Width and height are halved into half-extents, so a width of 40 becomes 20.
		return HitBox.create(type, center_x, center_y, width / 2, height / 2, delay);
	}

	public void load(AssetManager assetManager, String assetPath, FileHandle assetFile) {
	}

	public void putDependencies(String assetPath, Array<AssetDescriptor> dependencies) {
	}


}

/*
 * Needs no assets, as load and putDependencies are empty; each create call returns a
 * PositionComponent built from the inherited x and y fields, passed in that order.
 */
package com.talvovex.slark.prototypes;

import com.artemis.Component;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.components.PositionComponent;
import com.talvovex.slark.prototypes.model.AccelerationProtoText;

public class AccelerationComponentProto extends AccelerationProtoText 
		implements ComponentProto {
	
	public Component create() {
		return PositionComponent.create(x, y);
	}

	public void load(AssetManager assetManager, String assetPath, FileHandle assetFile) {
	}

	public void putDependencies(String assetPath, Array<AssetDescriptor> dependencies) {
	}

}

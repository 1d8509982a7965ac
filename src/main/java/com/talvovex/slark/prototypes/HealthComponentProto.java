/*
 * Needs no assets, as load and putDependencies are empty; create returns a HealthComponent built
 * from the inherited max value.
 */
package com.talvovex.slark.prototypes;

import com.artemis.Component;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.prototypes.model.HealthProtoText;

public class HealthComponentProto extends HealthProtoText 
		implements ComponentProto {
	
	public Component create() {
		return HealthComponent.create(max);
	}

	public void load(AssetManager assetManager, String assetPath, FileHandle assetFile) {
	}

	public void putDependencies(String assetPath, Array<AssetDescriptor> dependencies) {
	}
}

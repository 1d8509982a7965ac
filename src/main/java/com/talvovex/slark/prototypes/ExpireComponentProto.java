/*
 * Needs no assets, as load and putDependencies are empty; create turns the inherited delay into a
 * FadeDelay component, so the expire setting yields a delayed-fade component.
 */
package com.talvovex.slark.prototypes;

import com.artemis.Component;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.components.FadeDelay;
import com.talvovex.slark.prototypes.model.ExpireProtoText;

public class ExpireComponentProto extends ExpireProtoText 
		implements ComponentProto {
	
	public Component create() {
		return FadeDelay.create(delay);
	}

	public void load(AssetManager assetManager, String assetPath, FileHandle assetFile) {
	}

	public void putDependencies(String assetPath, Array<AssetDescriptor> dependencies) {
	}

}

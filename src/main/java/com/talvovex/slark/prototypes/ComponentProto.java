/*
 * Contract for component prototypes, used in order: putDependencies adds needed asset descriptors
 * to a shared list, load fetches those assets once they are loaded, and create returns a component
 * per entity.
 */
package com.talvovex.slark.prototypes;

import com.artemis.Component;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.prototypes.model.ComponentProtoText;

public interface ComponentProto extends ComponentProtoText {
	public Component create();

	public void load(AssetManager assetManager, String assetPath, FileHandle assetFile);

	public void putDependencies(String assetPath, Array<AssetDescriptor> dependencies);

}

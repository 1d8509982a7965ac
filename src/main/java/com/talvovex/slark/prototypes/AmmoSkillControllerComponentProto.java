/*
 * Needs no assets, as load and putDependencies are empty; create hands the whole prototype to
 * AmmoSkillController.create instead of single fields, so the factory receives every inherited
 * setting at once.
 */
package com.talvovex.slark.prototypes;

import com.artemis.Component;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.components.AmmoSkillController;
import com.talvovex.slark.prototypes.model.AmmoSkillControllerProtoText;

public class AmmoSkillControllerComponentProto extends AmmoSkillControllerProtoText
        implements ComponentProto {

	@Override
	public Component create() {
		return AmmoSkillController.create(this);
	}

	@Override
	public void load(AssetManager assetManager, String assetPath, FileHandle assetFile) {
	}

	@Override
	public void putDependencies(String assetPath, Array<AssetDescriptor> dependencies) {
	}

}

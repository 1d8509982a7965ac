/*
 * Resource manager that registers a loader for skeleton data; both constructors end in
 * registerLoaders, so the no-argument one differs only in reading files through the internal
 * resolver.
 */
package com.talvovex.slark.common;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.talvovex.jarvis.resources.ResourceManager;
import com.esotericsoftware.spine.SkeletonData;

public class InternalAssetManager extends ResourceManager {

	public InternalAssetManager(FileHandleResolver resolver) {
		super(resolver);
		registerLoaders();
	}

	private void registerLoaders() {
		assetManager.setLoader(SkeletonData.class, new k.SkeletonLoader(
				resolver));
	}

	public InternalAssetManager() {
		super(new InternalFileHandleResolver());
		registerLoaders();
	}

}

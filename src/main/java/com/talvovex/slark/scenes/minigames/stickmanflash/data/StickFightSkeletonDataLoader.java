/*
 * Loads Spine skeletons into SkeletonData2 through the libGDX AssetManager's asynchronous loader
 * contract. getDependencies declares the texture atlas, either the named one or one named after
 * the skeleton file. loadAsync fetches that atlas from the manager, picks a binary or JSON reader
 * by file extension, and stores the result in the skeleton field. loadSync then returns that
 * stored value, so the two phases share state and rely on the manager calling loadAsync before
 * loadSync.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash.data;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.scenes.minigames.tool.spine.BinarySkeletonReader;
import com.talvovex.slark.scenes.minigames.tool.spine.JsonSkeletonReader;
import com.talvovex.slark.scenes.minigames.tool.spine.SkeletonData2;

public class StickFightSkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData2, StickFightSkeletonDataLoader.StickFightSkeletonDataLoaderParameters> {
	static public class StickFightSkeletonDataLoaderParameters extends AssetLoaderParameters<SkeletonData2> {
		/** Optional, can be null **/
		public String atlasPath;
		/**
		 * Passed to the reader's setScale. loadAsync reads it without a null check on parameter.
		 */
		public float scale;

		public StickFightSkeletonDataLoaderParameters(String atlasPath, float scale) {
			super();
			this.atlasPath = atlasPath;
			this.scale = scale;
		}

		/**
		 * The middle string is ignored, and the call delegates to the two-argument constructor.
		 */
		public StickFightSkeletonDataLoaderParameters(String atlasPath, String unused, float scale) {
			this(atlasPath, scale);
		}
	}

	/**
	 * Set by loadAsync and handed back by the following loadSync. It is overwritten on each load.
	 */
	private SkeletonData2 skeleton;

	public StickFightSkeletonDataLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	/**
	 * Either an explicit atlasPath or the default is resolved as a child of the skeleton file's
	 * folder. For example, "spine/hero.json" with no atlasPath yields "spine/hero.atlas", and
	 * atlasPath "shared.atlas" yields "spine/shared.atlas".
	 */
	private FileHandle getAtlasPath(FileHandle skeletonPath, StickFightSkeletonDataLoaderParameters parameter) {
		String atlasPath = null;
		if (parameter != null) atlasPath = parameter.atlasPath;

		if (atlasPath == null) {
			atlasPath = skeletonPath.nameWithoutExtension() + ".atlas";
		}

		FileHandle parent = skeletonPath.parent();
		FileHandle atlasHandle = parent.child(atlasPath);

		return atlasHandle;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, StickFightSkeletonDataLoaderParameters parameter) {
		Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
		// The atlas is registered as a dependency, so the manager loads it before loadAsync runs.
		// The same path method is used in both places, so the key matches.
		deps.add(new AssetDescriptor<TextureAtlas>(getAtlasPath(file, parameter), TextureAtlas.class));
		return deps;
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, StickFightSkeletonDataLoaderParameters parameter) {
		// load atlas
		TextureAtlas atlas = manager.get(getAtlasPath(file, parameter).path());

		// Only the ".skel" suffix selects the binary reader. Any other name, such as ".json", is
		// read as JSON.
		if (fileName.endsWith(".skel")) {
			BinarySkeletonReader binReader = new BinarySkeletonReader(atlas);
			binReader.setScale(parameter.scale);
			skeleton = binReader.readSkeletonData(resolve(fileName));
		} else {
			JsonSkeletonReader jsonReader = new JsonSkeletonReader(atlas);
			jsonReader.setScale(parameter.scale);
			skeleton = jsonReader.readSkeletonData(resolve(fileName));
		}
	}

	@Override
	public SkeletonData2 loadSync(AssetManager manager, String fileName, FileHandle file, StickFightSkeletonDataLoaderParameters parameter) {
		// Returns whatever loadAsync last stored. It is null if loadAsync has not run yet for this
		// loader.
		return skeleton;
	}
}

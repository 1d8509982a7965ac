/*
 * Loads Spine skeleton data for an AssetManager after first requiring its texture atlas.
 * getDependencies and loadAsync both find the atlas through resolveAtlas, so the atlas fetched is
 * the one declared. loadAsync reads a binary skeleton for names ending in .skel and JSON
 * otherwise, and stores the result in a field that loadSync then returns.
 */
package k;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class SkeletonLoader extends AsynchronousAssetLoader<SkeletonData, SkeletonLoader.SkeletonParameter> {

	/**
	 * Carries the parsed data from loadAsync to loadSync, so for each file those two calls must
	 * run in that order on this instance.
	 */
	private SkeletonData skeletonData = null;

	public static class SkeletonParameter extends AssetLoaderParameters<SkeletonData> {
		public String atlasPath;
		public float scale;
		
		public SkeletonParameter(String atlasPath, float scale) {
			super();
			this.atlasPath = atlasPath;
			this.scale = scale;
		}
		
		public SkeletonParameter() {
			this(null, 1);
		}
	}

	public SkeletonLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	/**
	 * With no atlasPath, "data/hero.json" maps to "data/hero.atlas"; a given atlasPath such as
	 * "shared.atlas" is still taken relative to the skeleton's folder, giving "data/shared.atlas".
	 */
	private FileHandle resolveAtlas(FileHandle skeletonFile, SkeletonParameter parameter) {
		String atlasPath;
		if (parameter != null && parameter.atlasPath != null) {
			atlasPath = parameter.atlasPath;
		} else {
			atlasPath = skeletonFile.nameWithoutExtension() + ".atlas";
		}
		return skeletonFile.parent().child(atlasPath);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonParameter parameter) {
		Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
		deps.add(new AssetDescriptor<TextureAtlas>(resolveAtlas(file, parameter), TextureAtlas.class));
		return deps;
	}

	@Override
	public void loadAsync(AssetManager assetManager, String fileName, FileHandle file, SkeletonParameter parameter) {
		// The atlas is already loaded because getDependencies declared it; get throws if it is
		// not.
		TextureAtlas atlas = assetManager.get(resolveAtlas(file, parameter).path());
		// Without parameters, use the same default scale as SkeletonParameter
		float scale = parameter != null ? parameter.scale : 1;

		// The check is case-sensitive, so a name ending in ".SKEL" is read as JSON.
		if (fileName.endsWith(".skel")) {
			SkeletonBinary sb = new SkeletonBinary(atlas);
			sb.setScale(scale);
			skeletonData = sb.readSkeletonData(resolve(fileName));
		} else {
			SkeletonJson sj = new SkeletonJson(atlas);
			sj.setScale(scale);
			skeletonData = sj.readSkeletonData(resolve(fileName));
		}
	}

	@Override 
	public SkeletonData loadSync(AssetManager manager, String fileName,	FileHandle file, SkeletonParameter parameter) {
	    return skeletonData;
	}

}

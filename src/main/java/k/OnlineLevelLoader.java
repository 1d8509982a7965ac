/*
 * Lets an AssetManager turn a JSON file into DynamicIndex.OnlineInGameDetails synchronously, with
 * no dependencies. The file is parsed into OnlineLevelInGameDetailsText by one parser that is
 * built once, reused for every load, and then wrapped.
 */
package k;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.model.OnlineLevelInGameDetailsText;
import com.talvovex.slark.utils.JsonSettings;

public class OnlineLevelLoader extends SynchronousAssetLoader<DynamicIndex.OnlineInGameDetails, AssetLoaderParameters<DynamicIndex.OnlineInGameDetails>> {
	private Json json;

	public OnlineLevelLoader(FileHandleResolver resolver) {
		super(resolver);
		json = new Json();
		// The return value is dropped, so this relies on setupJson configuring the passed instance
		// in place.
		JsonSettings.setupJson(json);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String filename, FileHandle file, AssetLoaderParameters<DynamicIndex.OnlineInGameDetails> parameter) {
		// Null tells the AssetManager that nothing needs loading beforehand.
		return null;
	}

	@Override
	public DynamicIndex.OnlineInGameDetails load(AssetManager assetManager, String filename, FileHandle file,
			AssetLoaderParameters<DynamicIndex.OnlineInGameDetails> parameter) {
		return new DynamicIndex.OnlineInGameDetails(json.fromJson(OnlineLevelInGameDetailsText.class, file) );
	}
}

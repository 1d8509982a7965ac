/*
 * Lets an AssetManager turn a JSON file into DynamicIndex.IngameDetails synchronously, with no
 * dependencies. The file is parsed into CampaignLevelInGameDetailsText by one parser that is built
 * once, reused for every load, and then wrapped.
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
import com.talvovex.slark.dynamic.model.CampaignLevelInGameDetailsText;
import com.talvovex.slark.utils.JsonSettings;

public class CampaignLevelLoader extends SynchronousAssetLoader<DynamicIndex.IngameDetails, AssetLoaderParameters<DynamicIndex.IngameDetails>> {
	private Json json;

	public CampaignLevelLoader(FileHandleResolver resolver) {
		super(resolver);
		json = JsonSettings.setupJson(new Json());
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String filename, FileHandle file, AssetLoaderParameters<DynamicIndex.IngameDetails> parameter) {
		// A null result tells the AssetManager that this asset has no dependencies to load first.
		return null;
	}

	@Override
	public DynamicIndex.IngameDetails load(AssetManager assetManager, String filename, FileHandle file,
			AssetLoaderParameters<DynamicIndex.IngameDetails> parameter) {
		// A malformed or mismatched file makes fromJson throw, and this asset's load fails.
		return new DynamicIndex.IngameDetails(json.fromJson(CampaignLevelInGameDetailsText.class, file));
	}
}

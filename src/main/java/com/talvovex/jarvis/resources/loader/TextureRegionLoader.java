/*
 * Loads a TextureRegion either from a standalone texture file or from a named region in a texture
 * atlas, depending on whether the asset path contains "::". getDependencies chooses which
 * dependency to request and records it, plus the region name, in fields. load then reads the
 * loaded Texture or TextureAtlas from the AssetManager and resets those fields, so both calls must
 * happen in that order for one asset before the next asset starts.
 */
package com.talvovex.jarvis.resources.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class TextureRegionLoader extends SynchronousAssetLoader<TextureRegion, TextureRegionLoader.TextureRegionParameter> {

	// Seperator string for the name of texture.
	public static final String SEPARATOR = "::";

	/**
	 * At most one of the two descriptors is set per asset, and load takes the texture branch
	 * whenever textureDescriptor is non-null.
	 */
	private AssetDescriptor<Texture> textureDescriptor;
	private AssetDescriptor<TextureAtlas> atlasDescriptor;
	private String regionName;

	public TextureRegionLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureRegionParameter parameter) {
		Array<AssetDescriptor> array = new Array<AssetDescriptor>();
		// Example: "ui/pack.atlas::button" gives two parts, so the atlas "ui/pack.atlas" is
		// requested and the region "button" is remembered. "bg.png" gives one part and loads as a
		// texture, and so does "bg.png::", because split drops trailing empty strings.
		String[] tmp = fileName.split(SEPARATOR);
		if (tmp.length == 1) {
			// Load individual Texture
			TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
			// Only standalone textures get the mipmap and filter settings; a null parameter takes
			// the defaults. The atlas is loaded with default parameters.
			if (parameter == null)
				parameter = new TextureRegionParameter();
			textureParameter.genMipMaps = parameter.genMimMap;
			textureParameter.minFilter = parameter.minFilter;
			textureParameter.magFilter = parameter.magFilter;
			array.add(textureDescriptor = new AssetDescriptor<Texture>(resolve(tmp[0]), Texture.class, textureParameter));
		} else if (tmp.length > 1) {
			array.add(atlasDescriptor = new AssetDescriptor<TextureAtlas>(resolve(tmp[0]), TextureAtlas.class, null));
			regionName = tmp[1];
		}
		return array;
	}

	@Override
	public TextureRegion load(AssetManager manager, String fileName, FileHandle file, TextureRegionParameter parameter) {
		TextureRegion region;
		if (textureDescriptor != null) {
			region = new TextureRegion(manager.get(textureDescriptor));
		} else {
			TextureAtlas atlas = manager.get(atlasDescriptor);
			region = atlas.findRegion(regionName);
			// findRegion returns null when the atlas has no region with that name.
			if (region == null) {
				throw new RuntimeException("Texture atlas is loaded but can not found correct region '" + regionName + "'.");
			}
		}
		// Reset so that the next asset's getDependencies starts with no leftover descriptor or
		// region name.
		textureDescriptor = null;
		atlasDescriptor = null;
		regionName = null;
		return region;
	}

	static public class TextureRegionParameter extends AssetLoaderParameters<TextureRegion> {
		public boolean genMimMap = false;
		public Texture.TextureFilter minFilter;
		public Texture.TextureFilter magFilter;

		public TextureRegionParameter(Texture.TextureFilter minFilter, Texture.TextureFilter magFilter) {
			super();
			this.minFilter = minFilter;
			this.magFilter = magFilter;
		}

		public TextureRegionParameter(Texture.TextureFilter filter) {
			this(filter, filter);
		}

		/**
		 * By default both the min and mag filters are Nearest, and no mipmaps are generated.
		 */
		public TextureRegionParameter() {
			this(Texture.TextureFilter.Nearest);
		}
	}
}

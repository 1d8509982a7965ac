/*
 * Loads libGDX assets by path through an AssetManager and keeps each result in loadedMap under its
 * resolved name. Every path first goes through processName and then the optional redirector. get
 * loads synchronously and blocks until the asset is ready. preload only queues a load, and
 * updatePreload must be called repeatedly to advance it. Nothing here is synchronized.
 */
package com.talvovex.jarvis.resources;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;

/**
 * Thread safe: No
 */
public class ResourceCache implements Disposable {
	protected final FileHandleResolver resolver;
	protected final JResourceRedirector resourceRedirector;
	protected final AssetManager assetManager;
	/**
	 * Keyed by the resolved name, not the caller's path, so two paths that redirect to one file
	 * share an entry.
	 */
	protected final HashMap<String, Object> loadedMap;

	/**
	 * Each parameter object is shared by every load of its type, so changing a filter affects only
	 * loads started afterwards.
	 */
	protected TextureLoader.TextureParameter textureParameters;
	protected BitmapFontLoader.BitmapFontParameter bitmapFontParameters;

	protected boolean bitmapFontUseIntegerPositions;

	public ResourceCache(FileHandleResolver resolver) {
		this(resolver, null);
	}

	public ResourceCache(FileHandleResolver resolver, JResourceRedirector resourceRedirector) {
		this.resolver = resolver;
		this.resourceRedirector = resourceRedirector;

		this.assetManager = new AssetManager(resolver);
		this.loadedMap = new HashMap<String, Object>();

		this.textureParameters = new TextureLoader.TextureParameter();
		this.textureParameters.minFilter = Texture.TextureFilter.Linear;
		this.textureParameters.magFilter = Texture.TextureFilter.Linear;

		this.bitmapFontParameters = new BitmapFontLoader.BitmapFontParameter();
		this.bitmapFontParameters.minFilter = Texture.TextureFilter.Linear;
		this.bitmapFontParameters.magFilter = Texture.TextureFilter.Linear;
		this.bitmapFontUseIntegerPositions = true;
	}

	/**
	 * Processes the name and applies the redirector if the redirected file exists.
	 * 
	 * @param path
	 * @return resolved path
	 */
	private String resolvePath(String path) {
		String name = processName(path);

		if (resourceRedirector != null) {
			// Example: if the redirector maps a texture to a replacement file that exists, that
			// file's path is used; a null or missing replacement keeps the processed name.
			FileHandle originalFile = resolver.resolve(name);
			FileHandle newFile = resourceRedirector.redirect(resolver, originalFile);
			if (newFile != null && newFile.exists()) {
				name = newFile.path();
			}
		}

		return name;
	}

	@Override
	public void dispose() {
		assetManager.dispose();
		loadedMap.clear();
	}

	@SuppressWarnings("unchecked")
	public <T> T get(String path, Class<T> clazz) {
		String name = resolvePath(path);
		// A null value counts as a miss, so the AssetManager is consulted again.
		Object inCacheResource = loadedMap.get(name);
		if (inCacheResource != null) {
			return (T) inCacheResource;
		} else {
			// The asset may already be loaded from an earlier preload, in which case it is taken
			// without loading again.
			if (!assetManager.isLoaded(name)) {
				assetManager.load(name, clazz, getLoaderParameters(name, clazz));
				// finishLoading blocks until the whole AssetManager queue is done, including any
				// preloads still pending.
				assetManager.finishLoading();
			}
			T resource = assetManager.get(name, clazz);
			loadedMap.put(name, resource);
			return resource;
		}
	}

	@SuppressWarnings("unchecked")
	protected <T> AssetLoaderParameters<T> getLoaderParameters(String path, Class<T> clazz) {
		// Compares class identity: Texture and BitmapFont get the shared linear-filter parameters,
		// and any other type gets null, so its loader's defaults apply.
		if (clazz == Texture.class) {
			return (AssetLoaderParameters<T>) this.textureParameters;
		} else if (clazz == BitmapFont.class) {
			return (AssetLoaderParameters<T>) this.bitmapFontParameters;
		}
		return null;
	}

	public float getPreloadRatio() {
		return assetManager.getProgress();
	}

	/**
	 * 
	 * @param path
	 * @return True if it start a preload, if it false it may be already a
	 *         preload or actual resource is loaded
	 */
	public <T> boolean preload(String path, Class<T> clazz) {
		String name = resolvePath(path);
		if (loadedMap.containsKey(name) || assetManager.isLoaded(name)) {
			return false;
		}
		assetManager.load(name, clazz);
		return true;
	}

	public void unloadAll() {
		// AssetManager.clear unloads every asset it holds, so objects cached in loadedMap must not
		// be used afterwards; the map is emptied to match.
		assetManager.clear();
		loadedMap.clear();
	}

	public void updatePreload() {
		assetManager.update();
	}

	/**
	 * Returns the path unchanged here; a subclass can override it to rewrite paths before
	 * redirection and caching.
	 */
	protected String processName(String path) {
		return path;
	}
}

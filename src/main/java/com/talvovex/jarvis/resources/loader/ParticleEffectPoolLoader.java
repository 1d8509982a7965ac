/*
 * Loads a ParticleEffectPool from a path of the form effectFile::suffix. The AssetManager first
 * loads the ParticleEffect named before the "::" as a dependency, and that effect is then wrapped
 * in a pool. getDependencies must run before load for the same asset, because it stores the effect
 * descriptor in a field that load reads and then clears, so one loader instance handles one pool
 * at a time.
 */
package com.talvovex.jarvis.resources.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;

public class ParticleEffectPoolLoader extends SynchronousAssetLoader<ParticleEffectPool, ParticleEffectPoolLoader.ParticleEffectPoolParameter> {

	// Posfix string for the particle effect
	public static final String POSTFIX = "::";

	/**
	 * Set in getDependencies and cleared in load, so it carries the effect dependency between the
	 * two calls.
	 */
	private AssetDescriptor<ParticleEffect> effectDescriptor;

	public ParticleEffectPoolLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ParticleEffectPoolParameter parameter) {
		Array<AssetDescriptor> array = new Array<AssetDescriptor>();
		// Example: "fx/fire.p::a" splits into "fx/fire.p" and "a"; only the first part is used,
		// resolved through this loader's resolver.
		String[] tmp = fileName.split(POSTFIX);
		if (!fileName.contains(POSTFIX))
			throw new RuntimeException("Particle effect pool loader missing post fix in path");

		// A null parameter takes the defaults; its atlas and image settings are copied into the
		// effect parameter before the dependency is built.
		if (parameter == null)
			parameter = new ParticleEffectPoolParameter();
		parameter.syncEffectParameter();
		array.add(effectDescriptor = new AssetDescriptor<ParticleEffect>(resolve(tmp[0]), ParticleEffect.class, parameter.effectParameter));
		return array;
	}

	@Override
	public ParticleEffectPool load(AssetManager manager, String fileName, FileHandle file, ParticleEffectPoolParameter parameter) {
		// The effect was loaded by the manager as the dependency, and the field is nulled
		// afterwards so the next asset cannot reuse this descriptor.
		ParticleEffect effect = manager.get(effectDescriptor);
		effectDescriptor = null;
		if (parameter == null)
			parameter = new ParticleEffectPoolParameter();
		// With the defaults the pool starts with room for 2 effects and keeps at most 8 free ones.
		return new ParticleEffectPool(effect, parameter.initialCapacity,
				parameter.maxPoolCapacity);
	}

	static public class ParticleEffectPoolParameter extends AssetLoaderParameters<ParticleEffectPool> {
		private ParticleEffectLoader.ParticleEffectParameter effectParameter;
		public int initialCapacity = 2;
		public int maxPoolCapacity = 8;
		/**
		 * @see ParticleEffectLoader.ParticleEffectParameter#atlasFile
		 */
		public String atlasFile;

		/**
		 * @see ParticleEffectLoader.ParticleEffectParameter#imagesDir
		 */
		public FileHandle imagesDir;

		/**
		 * Copies atlasFile and imagesDir into the effect parameter, creating it on first use, so
		 * the ParticleEffect dependency gets the same atlas and image settings.
		 */
		private void syncEffectParameter() {
			if (effectParameter == null)
				effectParameter = new ParticleEffectLoader.ParticleEffectParameter();
			effectParameter.atlasFile = atlasFile;
			effectParameter.imagesDir = imagesDir;
		}
	}

}

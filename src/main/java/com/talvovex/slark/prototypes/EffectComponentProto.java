/*
 * Loads particle effects for named plays and for an optional always-on effect, then builds
 * ParticleEffects components from them. putDependencies makes one pool descriptor per non-null
 * play model, keyed by play name, plus one for play_always. load looks those pools up by the same
 * names and stores them beside the keys and models in three parallel arrays, and create registers
 * each play from those arrays. The descriptor map is set to null at the end of load, so the three
 * calls must run in that order and putDependencies cannot follow load.
 */
package com.talvovex.slark.prototypes;

import com.artemis.Component;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.resources.loader.ParticleEffectPoolLoader.ParticleEffectPoolParameter;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.components.ParticleEffects;
import com.talvovex.slark.prototypes.model.EffectMapProtoText;

import java.util.HashMap;
import java.util.Map.Entry;

public class EffectComponentProto extends EffectMapProtoText 
		implements ComponentProto {
	
	/**
	 * Index i of the three plays_ arrays always describes the same play.
	 */
	public ParticleEffectPool[] plays_effectPool;
	public String[] plays_key;
	public EffectPlayModel[] plays_value;
	
	/**
	 * Set by load only when play_always is not null.
	 */
	public ParticleEffectPool play_always_effect;
	
	private HashMap<String, AssetDescriptor<ParticleEffectPool>> effectDescriptors = new HashMap<String, AssetDescriptor<ParticleEffectPool>>();
	private AssetDescriptor<ParticleEffectPool> alwaysEffectDescriptor = null;

	/**
	 * Each descriptor gets its own parameter object carrying the model's atlas file; the asset
	 * name is the effect path followed by "::".
	 */
	private AssetDescriptor<ParticleEffectPool> createEffectDescriptor(EffectPlayModel model) {
		ParticleEffectPoolParameter param;
		param = new ParticleEffectPoolParameter();
		param.atlasFile = model.atlas;
		return new AssetDescriptor<ParticleEffectPool>(
				TextFormat.appendTmp(model.effect, "::"),
				ParticleEffectPool.class, param);
	}
	
	public Component create() {
		ParticleEffects pe = ParticleEffects.create(delta_x, delta_y);

		// Every play with a model is registered; plays whose model is null are skipped.
		for (int i = 0, n = plays_effectPool.length; i < n; i++) {
			String play = plays_key[i];
			EffectPlayModel model = plays_value[i];
			if (model == null) continue;
			pe.addPlay(play, plays_effectPool[i],
					model.effect_time,
					model.delta_x, model.delta_y, model.delta_z,
					model.allow_flip,
					model.flip_in_action);
		}

		if (play_always != null) {
			EffectPlayModel model = play_always;
			// The always-on effect is built under the fixed name "always" and kept apart from the
			// named plays.
			pe.playAlways = ParticleEffects.Play.create("always", play_always_effect,
				model.effect_time,
				model.delta_x, model.delta_y, model.delta_z,
				model.allow_flip,
				model.flip_in_action);
		}

		return pe;
	}

	public void load(AssetManager assetManager, String assetPath, FileHandle assetFile) {
		// Play effect
		
		plays_key = new String[plays.size()];
		plays_value = new EffectPlayModel[plays.size()];
		plays_effectPool = new ParticleEffectPool[plays.size()];
		
		{
			int i = 0;
			for (Entry<String, EffectPlayModel> entry : plays.entrySet()) {
				String key = entry.getKey();
				EffectPlayModel playModel = entry.getValue();
				
				plays_key[i] = key;
				plays_value[i] = playModel;
				
				AssetDescriptor<ParticleEffectPool> effectDesc;
				effectDesc = effectDescriptors.get(plays_key[i]);
				
				// No descriptor exists for plays whose model was null in putDependencies, so their
				// pool stays null; create skips them because their model is null too.
				if (effectDesc != null) {
					// Get effect
					ParticleEffectPool effect = assetManager.get(effectDesc);
					plays_effectPool[i] = effect;
				} else plays_effectPool[i] = null;
				i++;
			}
		}
		
		// Play always effect
		if (play_always != null) {
			// alwaysEffectDescriptor was set in putDependencies under the same play_always check.
			play_always_effect = assetManager.get(alwaysEffectDescriptor);
		}
		
		effectDescriptors = null;
	}

	public void putDependencies(String assetPath, Array<AssetDescriptor> dependencies) {
		// Play effect
		
		for (Entry<String, EffectPlayModel> entry : plays.entrySet()) {
			EffectPlayModel value = entry.getValue();
			if (value == null) continue;
			AssetDescriptor<ParticleEffectPool> effectDescriptor = createEffectDescriptor(value);
			effectDescriptors.put(entry.getKey(), effectDescriptor);
			dependencies.add(effectDescriptor);
		}
		
		// Play always effect
		
		if (play_always != null) {
			EffectPlayModel value = play_always;
			alwaysEffectDescriptor = createEffectDescriptor(value);
			dependencies.add(alwaysEffectDescriptor);
		}
	}

}

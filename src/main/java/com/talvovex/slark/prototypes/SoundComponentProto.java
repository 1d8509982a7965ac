/*
 * Loads sounds for named plays and builds SoundPlayer components from them, with every step gated
 * on GameContext.config.enableSound. putDependencies queues one Sound descriptor per non-null play
 * model, keyed by play name. load fetches each sound by the same name into plays_sound, beside the
 * parallel plays_key and plays_value arrays, and create registers each play with its sound. With
 * sound disabled nothing is queued or fetched, the arrays stay null, and create returns a player
 * with no plays.
 */
package com.talvovex.slark.prototypes;

import com.artemis.Component;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.SoundPlayer;
import com.talvovex.slark.prototypes.model.SoundMapProtoText;

import java.util.HashMap;
import java.util.Map.Entry;

public class SoundComponentProto extends SoundMapProtoText 
		implements ComponentProto {
	
	public TextureRegion[] sprites;
	public String[] plays_key;
	public SoundPlayModel[] plays_value;
	public Sound[] plays_sound;
	
	/**
	 * Filled by putDependencies, then read and set to null by load, so putDependencies must come
	 * first and not run again afterwards.
	 */
	private HashMap<String, AssetDescriptor<Sound>> soundDescriptors = new HashMap<String, AssetDescriptor<Sound>>();

	
	public Component create() {
		SoundPlayer sp = SoundPlayer.create();
		
		// Any null array, for example after load ran with sound off, leaves the player without
		// plays.
		if (GameContext.config.enableSound && plays != null && plays_sound != null 
				&& plays_key != null && plays_value != null) {
			for (int i = 0, n = plays_sound.length; i < n; i++) {
				String play = plays_key[i];
				SoundPlayModel model = plays_value[i];
				if (model == null) continue;
				sp.addPlay(play, plays_sound[i], model.sound_time, model.sound_start_time_ratio);
			}
		}
		
		return sp;
	}

	public void load(AssetManager assetManager, String assetPath, FileHandle assetFile) {
		if (GameContext.config.enableSound) {
			// Sounds
			
			
			
			plays_key = new String[plays.size()];
			plays_value = new SoundPlayModel[plays.size()];
			plays_sound = new Sound[plays.size()];
			
			{
				int i = 0;
				for (Entry<String, SoundPlayModel> entry : plays.entrySet()) {
					String key = entry.getKey();
					SoundPlayModel value = entry.getValue();
					
					plays_key[i] = key;
					plays_value[i] = value;
					
					AssetDescriptor<Sound> soundDesc;
					soundDesc = soundDescriptors.get(plays_key[i]);
					
					// Plays whose model was null have no descriptor, so their sound is null and
					// create skips them through the model check.
					if (soundDesc != null) {
						// Get Sound
						plays_sound[i] = assetManager.get(soundDesc);
					} else plays_sound[i] = null;
					i++;
				}
			}
			soundDescriptors = null;
		}
	}

	public void putDependencies(String assetPath, Array<AssetDescriptor> dependencies) {
		if (GameContext.config.enableSound) {
			for (Entry<String, SoundPlayModel> entry : plays.entrySet()) {
				SoundPlayModel value = entry.getValue();
				if (value == null) continue;
				AssetDescriptor<Sound> soundDesc = new AssetDescriptor<Sound>(value.sound, Sound.class);
				soundDescriptors.put(entry.getKey(), soundDesc);
				dependencies.add(soundDesc);
			}
		}
	}

}

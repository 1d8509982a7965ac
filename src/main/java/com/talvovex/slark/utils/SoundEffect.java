/*
 * Wraps a Sound so callers play it through the shared audio manager, either with default settings
 * or with a given volume plus fixed values 1.0 and 0.0.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.audio.Sound;
import com.talvovex.slark.common.GameContext;

public class SoundEffect {
	private final Sound sound;
	
	public SoundEffect(Sound sound) {
		this.sound = sound;
	}
	
	public void play() {
		GameContext.audioManager.playSound(sound);
	}
	
	public void play(float volume) {
		GameContext.audioManager.playSound(sound, volume, 1.0f, 0.0f);
	}
}

/*
 * Plays background music and sound effects behind on/off switches. Queued playback keeps a list of
 * recently started sounds and refuses a sound already present maxSounds times. update drops
 * entries from the head of that list as time passes, which reopens slots. One background track is
 * current at a time; disabling music pauses it and enabling music resumes it.
 */
package com.talvovex.jarvis.audio;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.PooledLinkedList;
import com.talvovex.jarvis.log.Log2;

public class SoundManager implements Disposable {
	
	private static final long DEFAULT_TIME_TO_REMOVE = 250;
	/**
	 * Returned whenever nothing is played; it matches the -1 that Sound.play uses for failure.
	 */
	public static final long NONE_SOUND_ID = -1;
	
	protected boolean enableSound;
	protected boolean enableMusic;
	protected Music currentBackgroundMusic;
	
	private final PooledLinkedList<Sound> soundQueue;
	private long lastUpdateTime = System.currentTimeMillis();
	private long timeToRemove;
	

	public SoundManager(boolean enableSound, boolean enableMusic) {
		this.enableSound = enableSound;
		this.enableMusic = enableMusic;
		
		this.soundQueue = new PooledLinkedList<Sound>(10);
		timeToRemove = DEFAULT_TIME_TO_REMOVE;
	}
	
	public boolean isEnableSound() {
		return enableSound;
	}

	public void pauseBackgroundMusic() {
		if (this.currentBackgroundMusic != null) {
			this.currentBackgroundMusic.pause();
		}
	}
	

	public boolean playBackgroundMusic(Music music, boolean forceResetPosition) {
		if (music != null) {
			if (enableMusic) {
				// Switching tracks stops the old one, while the same track is stopped only when
				// forceResetPosition asks it to restart from the beginning.
				if (currentBackgroundMusic != null && currentBackgroundMusic != music) {
					currentBackgroundMusic.stop();
				} else if (currentBackgroundMusic == music && forceResetPosition) {
					currentBackgroundMusic.stop();
				}
				
				currentBackgroundMusic = music;
				currentBackgroundMusic.setLooping(true);
				// The track is started only when it is not already playing, so repeating the call
				// with the current track leaves it running.
				if (!currentBackgroundMusic.isPlaying()) {
					currentBackgroundMusic.play();
				}
				return true;
			} else {
				return false;
			}
		} else {
			Log2.warning("playing null music");
			return false;
		}
	}
	
	public boolean playBackgroundMusic(Music music) {
		return playBackgroundMusic(music, false);
	}
	
	protected long playSound(Sound sound, int maxSounds, float volume, float pitch, float pan) {
		if (sound != null) {
			if (enableSound) {
				// Pitch is clamped to the range 0.5 to 2, so a pitch of 3 plays at 2.
				float finalPitch = MathUtils.clamp(pitch, 0.5f, 2f);
				if (maxSounds > 0) {
					soundQueue.iter();
					Sound s;
					int count = 0;
					boolean ok = false;
					// Counts identical Sound instances already queued and stops early once
					// maxSounds is reached; with maxSounds 2 and the sound queued twice, a third
					// play is refused.
					while ((s = soundQueue.next()) != null) {
						if (s == sound) {
							count++;
							if (count >= maxSounds) {
								break;
							}
						}
					}

					if (count < maxSounds) {
						soundQueue.add(sound);
						ok = true;
					}
					
					if (ok) {
						return sound.play(volume, finalPitch, pan);
					} else {
						return NONE_SOUND_ID;
					}
				} else {
					// A maxSounds of zero or less bypasses the queue entirely.
					return sound.play(volume, finalPitch, pan);
				}
			} else {
				return NONE_SOUND_ID;
			}
		} else {
			Log2.warning("playing null sound");
			return NONE_SOUND_ID;
		}
	}
	
	public long playSound(Sound sound, float volume, float pitch, float pan) {
		return playSound(sound, 0, volume, pitch, pan);
	}
	
	public long playSound(Sound sound) {
		return playSound(sound, 1, 1, 0);
	}
	
	public long playSoundQueued(Sound sound, int maxSounds, float volume, float pitch, float pan) {
		
		return playSound(sound, maxSounds, volume, pitch, pan);
	}

	public long playSoundQueued(Sound sound, int maxSounds) {
		return playSoundQueued(sound, maxSounds, 1, 1, 0);
	}

	public void resumeBackgroundMusic() {
		if (this.currentBackgroundMusic != null) {
			// Goes through playBackgroundMusic, so nothing happens while music is disabled.
			playBackgroundMusic(currentBackgroundMusic);
		}
	}

	public void setEnableMusic(boolean v) {
		this.enableMusic = v;
		if (v) {
			resumeBackgroundMusic();
		} else {
			pauseBackgroundMusic();
		}
	}

	public void setEnableSound(boolean v) {
		this.enableSound = v;
	}
	
	public void setTimeToRemoveASoundFromQueue(float timeInSecond) {
		this.timeToRemove = (long) (1000 * timeInSecond);
	}
	

	public void stopBackgroundMusic() {
		if (this.currentBackgroundMusic != null) {
			this.currentBackgroundMusic.stop();
			this.currentBackgroundMusic = null;
		}
	}
	
	public boolean stopSound(Sound sound, long soundId) {
		if (sound != null && soundId != NONE_SOUND_ID) {
			sound.stop(soundId);
			// True only means stop was requested, not that the instance was still playing.
			return true;
		}
		return false;
	}
	

	public void update() {
		long curTime = System.currentTimeMillis();
		
		// Example: with 250 ms per entry and 600 ms elapsed, the two oldest entries are removed
		// and lastUpdateTime jumps to now, dropping the 100 ms remainder; under 250 ms nothing
		// changes and time keeps accumulating.
		long removeAmount = (curTime - lastUpdateTime) / timeToRemove;
		if (removeAmount > 0) {
			lastUpdateTime = curTime;
			soundQueue.iter();
			
			Sound sound;
			// next() runs before the count check and remove() deletes the entry just returned, so
			// entries leave oldest first, since add appends at the tail.
			while ((sound = soundQueue.next()) != null && removeAmount > 0) {
				soundQueue.remove();
				removeAmount--;
			}
		}
	}

	@Override
	public void dispose() {
	}
}

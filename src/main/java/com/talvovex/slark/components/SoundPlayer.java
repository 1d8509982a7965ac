/*
 * Pooled component that keeps a set of named sound plays for an entity and records which one is
 * requested next. addPlay registers SoundPlay entries, taken from their own pool, under a name;
 * play selects one, stores its type and time and clears soundPlayed, stopping the previous sound
 * first if it was looping. stop ends the last started sound through the game's audio manager. On
 * return to the pool every registered SoundPlay is freed and a looping last sound is stopped.
 */
package com.talvovex.slark.components;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.jarvis.pool.PoolElement;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.PoolManager;

import java.util.HashMap;

public class SoundPlayer extends PoolableComponent {

	private static ObjectPool<SoundPlayer> pool = PoolManager
			.register(new ObjectPool<SoundPlayer>(
					PoolManager.INIT_SIZE,
					new JPoolElementCreator<SoundPlayer>() {
						@Override
						public SoundPlayer createElement() {
							return new SoundPlayer();
						}
					}));

	// =========================================================
	// Factory
	// =========================================================

	public static SoundPlayer create() {
		SoundPlayer e = pool.obtain();
		// The map and playOrder are allocated once per pooled instance and reused; cleanup empties
		// them rather than dropping them.
		if (e.plays == null) {
			e.plays = new HashMap<String, SoundPlayer.SoundPlay>();
		}
		e.currentPlay = null;
		e.playType = null;
		e.soundPlayed = true;
		e.lastSound = null;
		// -1 marks that no sound id is held
		e.lastSoundId = -1L;
		if (e.playOrder == null) {
			// An unordered libGDX Array is enough because it is only walked to free the plays.
			e.playOrder = new Array<SoundPlayer.SoundPlay>(
					false /* ordered */,
					2 /* initial capacity */);
		}
		return e;
	}

	// =========================================================
	// Public constants
	// =========================================================

	public static enum PlayType {
		Normal, Loop
	}

	// =========================================================
	// Public fields
	// =========================================================

	public HashMap<String, SoundPlay> plays;
	public SoundPlay currentPlay;
	public PlayType playType;
	public boolean soundPlayed;
	public float time;
	public float currentTime;

	/**
	 * Store last sound that is played
	 */
	public Sound lastSound;
	public long lastSoundId;
	public boolean isLastSoundLoop;

	// =========================================================
	// Private fields
	// =========================================================

	/**
	 * Contains all added plays, so they can be freed to pool
	 */
	private Array<SoundPlay> playOrder;

	// =========================================================
	// Constructors
	// =========================================================

	private SoundPlayer() {
	}

	// =========================================================
	// Overrided methods
	// =========================================================

	@Override
	protected void cleanBeforeFreeToPool() {
		plays.clear();
		// Freeing walks playOrder rather than the map, because addPlay with a repeated name
		// replaces the map entry while the older SoundPlay stays in playOrder; walking the map
		// would leave that one unfreed.
		int c = playOrder.size;
		for (int i = 0; i < c; i++) {
			SoundPlay p = playOrder.get(i);
			p.freeToPool();
		}
		playOrder.clear();
		currentPlay = null;
		// Only a looping sound is stopped; a non-looping one is left to finish and just loses its
		// reference below.
		if (isLastSoundLoop) {
			stop();
		}
		lastSound = null;
	}

	// =========================================================
	// Public methods
	// =========================================================

	public void addPlay(String name, Sound sound, float soundTime,
			float soundStartTimeRatio) {
		SoundPlay p = SoundPlay.create(name, sound, soundTime,
				soundStartTimeRatio);
		plays.put(name, p);
		playOrder.add(p);
	}

	/**
	 * @param name
	 *            : can be not intern() or intern()
	 */
	public boolean havePlay(String name) {
		return plays.containsKey(name);
	}

	/**
	 * If last play's name is same as playName and previous playType==PlayType.
	 * Loop and playType==PlayType.Loop. It will not restart last Loop play
	 * 
	 * @param playTime
	 *            : time of this play
	 */
	public void play(String name, float playTime, PlayType playType) {
		// A request for the same looping play while a loop is active returns early, leaving time
		// and soundPlayed unchanged, so the loop is not restarted. The names are compared with
		// equals, so the argument need not be interned.
		if (currentPlay != null && currentPlay.name.equals(name)
				&& this.playType == PlayType.Loop
				&& playType == PlayType.Loop) {
			return;
		}

		currentPlay = plays.get(name);
		if (currentPlay == null) {
			// An unknown name throws, and by then currentPlay has already been set to null.
			throw new RuntimeException(TextFormat.appendTmp(
					"Sound does not have play: ", name));
		}
		this.playType = playType;
		this.time = playTime;
		// Nothing in this class starts the sound; this only records the request and marks it as
		// not yet played.
		this.soundPlayed = false;

		if (lastSound != null && isLastSoundLoop) {
			stop();
		}
	}

	public void stop() {
		if (lastSound != null) {
			// Clearing lastSound and resetting the id to -1 after stopping makes a second stop
			// call do nothing.
			GameContext.audioManager.stopSound(lastSound, lastSoundId);
			lastSound = null;
			lastSoundId = -1L;
		}
	}

	// =========================================================
	// Nested entities
	// =========================================================

	public static class SoundPlay extends PoolElement {

		private static ObjectPool<SoundPlay> pool = PoolManager
				.register(new ObjectPool<SoundPlay>(
						PoolManager.INIT_SIZE,
						new JPoolElementCreator<SoundPlay>() {
							@Override
							public SoundPlay createElement() {
								return new SoundPlay();
							}
						}));

		// =========================================================
		// Factory
		// =========================================================

		public static SoundPlay create(String name, Sound sound,
				float soundTime, float soundStartTimeRatio) {
			SoundPlay e = pool.obtain();
			// Interning makes equal names share one String instance, as the field's comment
			// requires.
			e.name = name.intern();
			e.sound = sound;
			e.soundTime = soundTime;
			e.soundStartTimeRatio = soundStartTimeRatio;
			return e;
		}

		// =========================================================
		// Public fields
		// =========================================================

		/**
		 * Must be intern
		 */
		public String name;

		public Sound sound;

		public float soundTime;

		public float soundStartTimeRatio;

		// =========================================================
		// Constructors
		// =========================================================

		private SoundPlay() {
		};

		// =========================================================
		// Overrided methods
		// =========================================================

		@Override
		protected void cleanBeforeFreeToPool() {
			// Only the Sound reference is cleared; name and the time values stay until the next
			// create overwrites them.
			sound = null;
		}

	}
}

/*
 * Pooled component that maps names to particle plays and starts them on request. addPlay registers
 * each Play in both the plays map, for lookup by name, and playList, which cleanBeforeFreeToPool
 * uses to return every Play to its pool. play obtains a fresh pooled effect and a matching
 * EffectPosition into effectToPlay and effectToPlayPosition. A Loop play is also remembered as
 * lastLoopEffect, which is released when another loop starts or on stop. playedEffects and
 * playedEffectsPosition are parallel arrays read by index together. create must run before addPlay
 * or play, because it sets up the map and the list.
 */
package com.talvovex.slark.components;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.jarvis.pool.PoolElement;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.PoolManager;

import java.util.HashMap;

public class ParticleEffects extends PoolableComponent {
	private static ObjectPool<ParticleEffects> pool;
	private static ObjectPool<EffectPosition> effectPositionPool;
	static {
		pool = PoolManager.register(new ObjectPool<ParticleEffects>(PoolManager.INIT_SIZE, new JPoolElementCreator<ParticleEffects>() {
			@Override
			public ParticleEffects createElement() {
				return new ParticleEffects();
			}
		}));
		effectPositionPool = PoolManager.register(new ObjectPool<EffectPosition>(PoolManager.INIT_SIZE, new JPoolElementCreator<EffectPosition>() {
			@Override
			public EffectPosition createElement() {
				return new EffectPosition();
			}
		}));
	}
	
	public static final int PLAYED_EFFECTS_INIT_CAPACITY = 2;
	
	/**
	 * Offset, flip settings and timing for one effect instance; create resets currentTime to 0.
	 */
	public static class EffectPosition extends PoolElement {
		public float dx;
		public float dy;
		public int dz;
		public boolean allowFlip;
		/**
		 * Flip only in action
		 */
		public boolean flipInAction;
		/** Play speed factor */
		public float timeFactor;
		/** Total time to play */
		public float duration;
		/** Current played time */
		public float currentTime;
		
		public static EffectPosition create(
				final float duration, 
				final float dx, 
				final float dy, 
				final int dz,
				final int timeFactor,
				final boolean allowFlip,
				final boolean flipInAction) {
			EffectPosition effect = effectPositionPool.obtain();
			effect.duration = duration;
			effect.currentTime = 0;
			effect.dx = dx;
			effect.dy = dy;
			effect.dz = dz;
			effect.timeFactor = timeFactor;
			effect.allowFlip = allowFlip;
			effect.flipInAction = flipInAction;
			return effect;
		}

		@Override
		public void freeToPool() {
			// Do nothing here
		}

		private EffectPosition() {}
	}
	
	public static enum PlayType {
		Normal,
		Loop
	}
	
	/**
	 * Template for one named play: the effect pool plus offsets, flip flags and the effect's own
	 * duration in effectTime.
	 */
	public static class Play extends PoolElement {
		private static ObjectPool<Play> pool;
		static {
			pool = PoolManager.register(new ObjectPool<Play>(PoolManager.INIT_SIZE, new JPoolElementCreator<Play>() {
				@Override
				public Play createElement() {
					return new Play();
				}
			}));
		}
		
		public String name;
		public float deltaX;
		public float deltaY;
		public int deltaZ;
		public ParticleEffectPool effectPool;
		public float effectTime;
		public boolean allowFlip;
		public boolean flipInAction;
		
		public static Play create(
				final String name, 
				final ParticleEffectPool effect, 
				final float effectTime,
				final float dx, 
				final float dy,
				final int dz,
				final boolean allowFlip,
				final boolean flipInAction) {
			Play play = pool.obtain();
			play.name = name.intern();
			play.effectPool = effect;
			play.effectTime = effectTime;
			play.deltaX = dx;
			play.deltaY = dy;
			play.deltaZ = dz;
			play.allowFlip = allowFlip;
			play.flipInAction = flipInAction;
			return play;
		}
		
		@Override
		protected void cleanBeforeFreeToPool() {
			this.effectPool = null;
		}

		private Play() {}
	}
	
	/**
	 * Kept beside the map so that a name registered twice still frees both Play objects, since put
	 * replaces only the map entry.
	 */
	private Array<Play> playList;
	public HashMap<String, Play> plays;
	public ParticleEffectPool.PooledEffect effectToPlay;
	public EffectPosition effectToPlayPosition;
	/** The last loop effect */
	public ParticleEffectPool.PooledEffect lastLoopEffect;
	public Array<ParticleEffectPool.PooledEffect> playedEffects;
	public Array<EffectPosition> playedEffectsPosition;
	public Play playAlways;
	public boolean playAlwaysStarted;
	public Play currentPlay;
	public PlayType playType;

	public float deltaX;
	public float deltaY;
	

	/**
	 * Finds the loop effect in playedEffects by reference and lets it finish its current cycle
	 * instead of cutting it off. If it is not found there, only the reference is dropped.
	 */
	private void clearLastLoopEffect() {
		// If last loop effect exists
		if (lastLoopEffect != null) {
			// If played effects has loop effect
			if (playedEffects != null) {
				int n = playedEffects.size;
				for (int i = 0; i < n; i++) {
					ParticleEffectPool.PooledEffect effect = playedEffects.get(i);
					if (effect == lastLoopEffect) {
						// Mark as allow completion
						effect.allowCompletion();
						break;
					}
				}
			}
			// Clear last loop effect
			lastLoopEffect = null;
		}
	}
	
	/**
	 * A reused instance keeps its existing map and list, which cleanBeforeFreeToPool leaves empty;
	 * the list is unordered, starting with capacity 2.
	 */
	public static ParticleEffects create(final float dx, final float dy) {
		ParticleEffects com = pool.obtain();
		com.deltaX = dx;
		com.deltaY = dy;
		if (com.plays == null) {
			com.plays = new HashMap<String, Play>();
		}
		com.playAlways = null;
		com.playAlwaysStarted = false;
		com.lastLoopEffect = null;
		if (com.playList == null) {
			com.playList = new Array<Play>(false, 2);
		}
		return com;
	}
	
	/**
	 * A duplicate name overwrites the lookup entry, but both entries stay in playList.
	 */
	public void addPlay(
			final String name, 
			final ParticleEffectPool effect, 
			final float effectTime,
			final float dx, 
			final float dy, 
			final int dz,
			final boolean allowFlip,
			final boolean flipInAction) {
		Play play = Play.create(name, effect, effectTime, dx, dy, dz, allowFlip, flipInAction);
		plays.put(name, play);
		playList.add(play);
	}

	/**
	 * Assumes create ran first, so that plays and playList are not null. Each played effect and
	 * the position at the same index are freed together, so both arrays must have the same length.
	 */
	@Override
	protected void cleanBeforeFreeToPool() {
		plays.clear();
		int n = playList.size;
		for (int i = 0; i < n; i++) {
			playList.get(i).freeToPool();
		}
		playList.clear();
		
		playAlways = null;
		currentPlay = null;
		lastLoopEffect = null;
		effectToPlay = null;
		
		if (this.playedEffects != null) {
			n = this.playedEffects.size;
			for (int i = 0; i < n; i++) {
				this.playedEffects.get(i).free();
				this.playedEffectsPosition.get(i).freeToPool();
			}
			this.playedEffects.clear();
			this.playedEffectsPosition.clear();
		}
	}
	
	
	private ParticleEffects() {
	}
	
	
	public boolean havePlay(String play) {
		return plays.containsKey(play);
	}
	
	/**
	 * Asking again for the play that is already looping, with Loop, returns at once. Every other
	 * request builds a new effect, and an unknown name throws.
	 */
	public void play(String play, float time, PlayType playType) {
		// If the same play is already looping, don't restart it
		if (currentPlay != null && currentPlay.name.equals(play)) {
			if (this.playType == PlayType.Loop && playType == PlayType.Loop) {
				return;
			}
		}
		
		// Seach play command
		Play playCom = this.plays.get(play);
		if (playCom == null) {
			throw new RuntimeException(TextFormat.appendTmp("Effect does not have play: ", play));
		}
		
		// Obtain effect to play
		effectToPlay = playCom.effectPool.obtain();
		// Create effect position
		effectToPlayPosition = EffectPosition.create(time, playCom.deltaX, playCom.deltaY, playCom.deltaZ, 0, playCom.allowFlip, playCom.flipInAction);
		// Scales playback so the authored effect fits the requested time: an effectTime of 2 with
		// a time of 0.5 gives a factor of 4.
		if (playCom.effectTime > 0) {
			// Calculate timeFactor
			effectToPlayPosition.timeFactor = playCom.effectTime / time;
		} else {
			effectToPlayPosition.timeFactor = 1;
		}
		
		// Set effect LoopType
		if (playType == PlayType.Loop) {
			// Lets the previous loop wind down before the new effect takes its place as
			// lastLoopEffect.
			clearLastLoopEffect();
			lastLoopEffect = effectToPlay;
		}
		
		// Set current play and play type
		this.currentPlay = playCom;
		this.playType = playType;
	}
	
	/**
	 * Clearing currentPlay makes the next Loop request for the same name start again rather than
	 * return early.
	 */
	public void stop() {
		clearLastLoopEffect();
		currentPlay = null;
	}
}

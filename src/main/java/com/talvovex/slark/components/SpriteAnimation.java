/*
 * Pooled sprite animation state. create() takes the frame regions and sizes frames from the first
 * one, addPlay registers named frame sequences, and play/stop choose which sequence is current.
 * Each AnimationPlay comes from its own pool. plays finds them by name, and playList keeps every
 * one added so cleanBeforeFreeToPool can free them all.
 */
package com.talvovex.slark.components;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.jarvis.pool.PoolElement;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.PoolManager;

import java.util.HashMap;

public class SpriteAnimation extends PoolableComponent {

	public enum PlayMode {
		Normal, Loop,
	}

	public static final int NOT_RENDER_FRAME = -1;

	public int frame;

	public float frameWidth;
	public float frameHeight;

	public float originX;
	public float originY;

	public TextureRegion[] sprites;
	public AnimationPlay currentPlay;

	public HashMap<String, AnimationPlay> plays;

	public PlayMode playType;
	public float time;
	public float currentTime;
	public float totalTime;

	/**
	 * Must follow create(), which makes plays and playList. Adding a name twice replaces it in
	 * plays but keeps both copies in playList, so both are still freed at cleanup.
	 */
	public void addPlay(String name, int[] frames, float loopTimeFactor) {
		AnimationPlay p = AnimationPlay.create(name, frames, loopTimeFactor);
		plays.put(name, p);
		this.playList.add(p);
	}

	public static SpriteAnimation create(TextureRegion[] sprites) {
		SpriteAnimation am = pool.obtain();
		am.sprites = sprites;
		// Frame size comes from sprites[0]; with null or empty sprites the size is 0 and frame is
		// NOT_RENDER_FRAME.
		am.frameWidth = (sprites != null && sprites.length > 0) ? sprites[0]
				.getRegionWidth() : 0;
		am.frameHeight = (sprites != null && sprites.length > 0) ? sprites[0]
				.getRegionHeight() : 0;
		am.frame = (sprites != null && sprites.length > 0) ? 0 : NOT_RENDER_FRAME;
		// plays and playList are made once per pooled instance and then reused, relying on
		// cleanBeforeFreeToPool to empty them.
		if (am.plays == null) {
			am.plays = new HashMap<String, AnimationPlay>();
		}
		am.currentPlay = null;
		am.playType = PlayMode.Loop;
		am.time = 0;
		am.currentTime = 0;
		am.totalTime = 0;
		if (am.playList == null) {
			am.playList = new Array<AnimationPlay>(false, 4);
		}
		return am;
	}

	@Override
	protected void cleanBeforeFreeToPool() {
		sprites = null;
		plays.clear();
		for (int i = 0, size = playList.size; i < size; i++) {
			// Frees every play from playList rather than from plays, so plays replaced in the map
			// are returned too.
			playList.get(i).freeToPool();
		}
		playList.clear();
		currentPlay = null;
	}

	public boolean havePlay(String playName) {
		return plays.containsKey(playName);
	}

	/**
	 * Replaying the current play while both the old and the new mode are Loop only rescales time
	 * and keeps currentTime and totalTime, so the loop continues instead of restarting. Any other
	 * call resets those fields, looks up the play and throws a RuntimeException for an unknown
	 * name.
	 */
	public void play(String playName, float time, PlayMode playType) {
		// If same play and play loop, immediately update play time
		if (currentPlay != null 
				&& currentPlay.name.equals(playName) 
				&& this.playType == PlayMode.Loop
				&& playType == PlayMode.Loop) {
			this.time = time * currentPlay.loopTimeFactor;
			return;
		}
		
		// Reset
		
		currentPlay = plays.get(playName);
		if (currentPlay == null)
			throw new RuntimeException(TextFormat.appendTmp(
					"Animation does not have play: ", playName));

		this.time = time;
		this.currentTime = 0;
		this.totalTime = 0;
		this.playType = playType;
		
		// Special treatment for loop
		if (playType == PlayMode.Loop) {
			// In Loop mode time is scaled by loopTimeFactor: time 2 with factor 1.5 gives 3.
			// Normal mode keeps time as given.
			this.time = time * currentPlay.loopTimeFactor;
		}
	}

	/**
	 * Defaults to Normal mode, so this call always takes the reset path in play.
	 */
	public void play(String playName, float time) {
		play(playName, time, PlayMode.Normal);
	}

	/**
	 * Clears currentPlay and pins frame; the no-argument stop() keeps whatever frame was showing.
	 */
	public void stop(int frame) {
		this.currentPlay = null;
		this.frame = frame;
	}

	public void stop() {
		stop(this.frame);
	}

	private SpriteAnimation() {
	}

	// /////////////////////////
	// //// Pool system ////////
	// /////////////////////////

	private static ObjectPool<SpriteAnimation> pool = PoolManager
			.register(new ObjectPool<SpriteAnimation>(PoolManager.INIT_SIZE,
					new JPoolElementCreator<SpriteAnimation>() {
						@Override
						public SpriteAnimation createElement() {
							return new SpriteAnimation();
						}
					}));

	// /////////////////////////
	// ////// Animation Play ////
	// /////////////////////////

	public static class AnimationPlay extends PoolElement {

		public String name;
		public int[] frames;
		public float loopTimeFactor;

		// /////////////////////////
		// //// Pool system ////////
		// /////////////////////////

		public static AnimationPlay create(String name, int[] frames,
				float loopTimeFactor) {
			AnimationPlay ap = pool.obtain();
			ap.name = name.intern();
			ap.frames = frames;
			ap.loopTimeFactor = loopTimeFactor;
			// A negative factor throws; zero is accepted and makes a looping play's time 0 in
			// play().
			if (loopTimeFactor < 0f) {
				throw new RuntimeException(
						"Animation play time factor can not be negative");
			}
			return ap;
		}

		/**
		 * Nothing to clear: create overwrites name, frames and loopTimeFactor on each use.
		 */
		@Override
		protected void cleanBeforeFreeToPool() {
		}

		private AnimationPlay() {
		}

		private static ObjectPool<AnimationPlay> pool = PoolManager
				.register(new ObjectPool<AnimationPlay>(PoolManager.INIT_SIZE,
						new JPoolElementCreator<AnimationPlay>() {
							@Override
							public AnimationPlay createElement() {
								return new AnimationPlay();
							}
						}));
	}

	private Array<AnimationPlay> playList;

}

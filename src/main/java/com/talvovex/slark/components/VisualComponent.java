/*
 * Drives the sprite, spine, particle and sound components of an entity so that one named play
 * starts or stops on all of them together, and tracks the active play name, mode and timers.
 * create looks up those components once from the entity. play routes the request to each backend
 * that has the play and stops the visual ones that lack it, while stop halts all of them.
 * isDonePreviousPlay compares currentTime with time, so something outside this class must advance
 * currentTime before a Normal play counts as finished.
 */
package com.talvovex.slark.components;

import com.artemis.Entity;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class VisualComponent extends PoolableComponent {

	private static ObjectPool<VisualComponent> pool = PoolManager
			.register(new ObjectPool<VisualComponent>(PoolManager.INIT_SIZE,
					new JPoolElementCreator<VisualComponent>() {
						@Override
						public VisualComponent createElement() {
							return new VisualComponent();
						}
					}));

	/**
	 * Maps one mode to the matching play mode of each of the four backends, so a single value
	 * drives all of them.
	 */
	public enum PlayType {
		Normal(SpriteAnimation.PlayMode.Normal, SpineAnimation.SpinePlayType.Normal,
				SoundPlayer.PlayType.Normal, ParticleEffects.PlayType.Normal),
		Loop(SpriteAnimation.PlayMode.Loop, SpineAnimation.SpinePlayType.Loop,
				SoundPlayer.PlayType.Loop, ParticleEffects.PlayType.Loop);

		public final SpriteAnimation.PlayMode animationPlayType;
		public final SpineAnimation.SpinePlayType spineAnimationPlayType;
		public final SoundPlayer.PlayType soundPlayType;
		public final ParticleEffects.PlayType effectPlayType;

		PlayType(SpriteAnimation.PlayMode animationPlayType,
				SpineAnimation.SpinePlayType spineAnimationPlayType,
				SoundPlayer.PlayType soundPlayType,
				ParticleEffects.PlayType effectPlayType) {
			this.animationPlayType = animationPlayType;
			this.spineAnimationPlayType = spineAnimationPlayType;
			this.soundPlayType = soundPlayType;
			this.effectPlayType = effectPlayType;
		}
	}

	public SpriteAnimation animation;
	public SpineAnimation spineAnimation;
	public ParticleEffects effectMap;
	public SoundPlayer soundMap;

	public String currentPlay;
	public PlayType playType;
	public final SimpleEncryptedFloat time = new SimpleEncryptedFloat(0);
	public final SimpleEncryptedFloat currentTime = new SimpleEncryptedFloat(0);
	public final SimpleEncryptedFloat totalTime = new SimpleEncryptedFloat(0);

	public static VisualComponent create(Entity e) {
		VisualComponent result = pool.obtain();
		result.animation = e.getComponent(SpriteAnimation.class);
		result.spineAnimation = e.getComponent(SpineAnimation.class);
		result.effectMap = e.getComponent(ParticleEffects.class);
		result.soundMap = e.getComponent(SoundPlayer.class);
		return result;
	}

	@Override
	protected void cleanBeforeFreeToPool() {
		animation = null;
		spineAnimation = null;
		effectMap = null;
		soundMap = null;
		currentPlay = null;
		// Reset to Normal rather than null, so a reused instance starts with a defined mode.
		playType = PlayType.Normal;
		time.set(0);
		currentTime.set(0);
		totalTime.set(0);
	}

	/**
	 * Checks sprite, spine and particles in that order and answers from the first one present,
	 * even if a later one has the play; sound is not consulted.
	 */
	public boolean havePlay(String play) {
		if (animation != null) {
			return animation.havePlay(play);
		}

		if (spineAnimation != null) {
			return spineAnimation.havePlay(play);
		}

		if (effectMap != null) {
			return effectMap.havePlay(play);
		}

		return false;
	}

	public boolean isDonePreviousPlay() {
		// Loop plays never count as done; a Normal play with time 1.2 is done once currentTime
		// reaches 1.2.
		return (currentPlay == null)
				|| ((playType == PlayType.Normal) && (currentTime.get() >= time.get()));
	}

	public boolean isPlaying() {
		return currentPlay != null;
	}

	public void play(String play, float time) {
		play(play, time, PlayType.Normal);
	}

	public void play(String play, float time, PlayType playType) {
		boolean success = false;
		// A visual backend that lacks the play is stopped, so no old animation keeps running
		// beside the new one; sound without the play is left as it is.
		if (animation != null && animation.havePlay(play)) {
			animation.play(play, time, playType.animationPlayType);
			success = true;
		} else if (animation != null) {
			animation.stop();
		}
		if (spineAnimation != null && spineAnimation.havePlay(play)) {
			spineAnimation.play(play, time, playType.spineAnimationPlayType);
			success = true;
		} else if (spineAnimation != null) {
			spineAnimation.stop();
		}
		if (effectMap != null && effectMap.havePlay(play)) {
			effectMap.play(play, time, playType.effectPlayType);
			success = true;
		} else if (effectMap != null) {
			effectMap.stop();
		}
		if (soundMap != null && soundMap.havePlay(play)) {
			soundMap.play(play, time, playType.soundPlayType);
			success = true;
		}
		// Even when no backend has the play, the state is still recorded, so isPlaying reports
		// true and isDonePreviousPlay measures against the given time.
		if (!success) {
			Log2.warning("Visual does not have play: ", play);

			this.currentPlay = play;
			this.playType = playType;
			this.time.set(time);
			this.currentTime.set(0);
			this.totalTime.set(0);
			return;
		}
		// Same play already looping: only refresh its duration
		if (this.currentPlay != null && this.currentPlay.equals(play)
				&& this.playType == PlayType.Loop && playType == PlayType.Loop) {
			this.time.set(time);
			return;
		}
		// Every other case restarts timing from zero, including replaying the same Normal play.
		this.currentPlay = play;
		this.playType = playType;
		this.time.set(time);
		this.currentTime.set(0);
		this.totalTime.set(0);
	}

	public void stop() {
		if (animation != null) {
			animation.stop();
		}
		if (spineAnimation != null) {
			spineAnimation.stop();
		}
		if (effectMap != null) {
			effectMap.stop();
		}
		if (soundMap != null) {
			soundMap.stop();
		}
		// Only the play name is cleared; the mode and timers stay until the next play.
		currentPlay = null;
	}

	private VisualComponent() {

	}
}

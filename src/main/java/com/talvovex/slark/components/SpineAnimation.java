/*
 * Pooled component that drives a Spine skeleton animation for an entity, with a scale, an offset,
 * a name map, per-animation loop time factors and a list of stay animations. create builds a new
 * AnimationStateData and AnimationState from the skeleton's data each time an instance is
 * obtained. play looks up the animation through the name map and sets the state's time scale so
 * that one run of the animation lasts the requested play time, and stop only forgets the current
 * play name.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.ingame.GameConstants;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import java.util.HashMap;

public class SpineAnimation extends PoolableComponent {

	public static enum SpinePlayType {
		Normal, Loop
	}

	private static ObjectPool<SpineAnimation> pool = PoolManager
			.register(new ObjectPool<SpineAnimation>(
					PoolManager.INIT_SIZE,
					new JPoolElementCreator<SpineAnimation>() {
						@Override
						public SpineAnimation createElement() {
							return new SpineAnimation();
						}
					}));

	// =========================================================
	// Factory
	// =========================================================

	public static SpineAnimation create(Skeleton skeleton, float scale,
			float dx, float dy,
			HashMap<String, String> nameMap,
			HashMap<String, Float> loopTimeFactorMap,
			String[] stays,
			float uiScale) {
		SpineAnimation e = pool.obtain();
		e.skeleton = skeleton;
		e.scale.set(scale);
		e.dx = dx;
		e.dy = dy;
		// Both maps are allocated once per pooled instance and refilled by copying the given maps;
		// a null argument leaves its map empty, since cleanup cleared it.
		if (e.nameMap == null) {
			e.nameMap = new HashMap<String, String>();
		}
		if (nameMap != null) {
			e.nameMap.putAll(nameMap);
		}
		if (e.loopTimeFactorMap == null) {
			e.loopTimeFactorMap = new HashMap<String, Float>();
		}
		if (loopTimeFactorMap != null) {
			e.loopTimeFactorMap.putAll(loopTimeFactorMap);
		}
		e.stays = stays;
		e.uiScale = uiScale;

		// skeleton must be non-null; the animation state objects are rebuilt on every create,
		// unlike the maps.
		e.skeletonData = skeleton.getData();
		AnimationStateData stateData = new AnimationStateData(e.skeletonData);
		stateData.setDefaultMix(GameConstants.SPINE_DEFAULT_MIX);
		e.animationState = new AnimationState(stateData);
		return e;
	}

	// =========================================================
	// Public fields
	// =========================================================

	public Skeleton skeleton;
	public final SimpleEncryptedFloat scale = new SimpleEncryptedFloat(0.0F);
	public float dx, dy;

	public final SimpleEncryptedFloat time = new SimpleEncryptedFloat(0.0F);

	public final SimpleEncryptedFloat currentTime = new SimpleEncryptedFloat(
			0.0F);
	public final SimpleEncryptedFloat totalTime = new SimpleEncryptedFloat(
			0.0F);

	public boolean canFlip;

	public float uiScale;

	public SkeletonData skeletonData;
	public AnimationState animationState;

	public HashMap<String, String> nameMap;
	public HashMap<String, Float> loopTimeFactorMap;

	public String currentPlay;
	public SpinePlayType playType;

	public boolean currentStay;
	public Float currentStayX;
	public Float currentStayY;
	public Float currentStayRotation;
	public Boolean currentStayFlipX;

	public String[] stays;

	// =========================================================
	// Constructors
	// =========================================================

	private SpineAnimation() {
	}

	// =========================================================
	// Overrided methods
	// =========================================================

	@Override
	protected void cleanBeforeFreeToPool() {
		skeleton = null;
		skeletonData = null;
		animationState = null;

		// The maps are cleared but kept for reuse; stays, the time values and the stay fields
		// remain until the next create and play overwrite them.
		nameMap.clear();
		loopTimeFactorMap.clear();

		currentPlay = null;
	}

	// =========================================================
	// Getters & Setters
	// =========================================================

	private String mapName(String name) {
		// Names without a mapping are used as given.
		String nameMapped = nameMap.get(name);
		return nameMapped != null ? nameMapped : name;
	}

	public boolean havePlay(String name) {
		return skeletonData.findAnimation(mapName(name)) != null;
	}

	private boolean isStay(String name) {
		if (stays != null) {
			for (int i = 0, c = stays.length; i < c; i++) {
				if (name.equals(stays[i])) {
					return true;
				}
			}
		}
		return false;
	}

	public void play(String playName, float playTime, SpinePlayType playType) {
		Animation a = skeletonData.findAnimation(mapName(playName));
		// A play time of 0 becomes 1.0, which also keeps the time-scale division below from
		// dividing by zero.
		if (playTime == 0) {
			playTime = 1.0f;
		}
		// A missing animation throws, naming the unmapped play name. Asking again for the same
		// looping play only refreshes the time scale from the stored time, which already includes
		// the loop factor, and ignores the new playTime.
		if (a == null) {
			throw new RuntimeException(TextFormat.appendTmp(
					"Spine animation does not have animation: ",
					playName));
		} else if (currentPlay != null && currentPlay.equals(playName)
				&& this.playType == SpinePlayType.Loop
				&& playType == SpinePlayType.Loop) {
			// Avoid re-normalize time
			this.animationState.setTimeScale(a.getDuration() / this.time.get());
			return;
		}

		// currentPlay keeps the name as requested, before mapping, and isStay checks that same
		// unmapped name against stays.
		currentPlay = playName;
		time.set(playTime);
		currentTime.set(0);
		totalTime.set(0);
		this.playType = playType;
		currentStay = isStay(playName);
		currentStayRotation = null;
		currentStayX = null;
		currentStayY = null;
		currentStayFlipX = null;

		this.animationState.setAnimation(0, a, this.playType == SpinePlayType.Loop);
		if (GameConstants.SPINE_DEFAULT_MIX == 0) {
			skeleton.setToSetupPose();
		}
		if (this.playType == SpinePlayType.Loop) {
			// Looping plays scale their time by a factor looked up under the unmapped name; names
			// without a factor keep their time.
			Float f = this.loopTimeFactorMap.get(playName);
			if (f != null) {
				time.set(time.get() * f);
			} else {
				time.set(time.get() * 1.0f);
			}
		}
		// The scale is the animation's duration divided by the play time: a duration of 2.0 with
		// playTime 0.5 gives 4, and a loop with factor 2 turns the time into 1.0 and the scale
		// into 2.
		animationState.setTimeScale(a.getDuration() / this.time.get());
	}

	public void stop() {
		// Only the name is cleared; the AnimationState keeps its animation, but a later play of
		// the same loop is no longer treated as a continuation.
		currentPlay = null;
	}
}

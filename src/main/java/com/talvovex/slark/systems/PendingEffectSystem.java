/*
 * Turns the accumulated values in DamageDisplay into floating DamageText entries and ages them
 * out. Negative and positive totals each have their own timer and are released at most once per
 * delay. Critical values are released on the frame they appear, with the critical flag. Each entry
 * in onGoings advances its ratio by dt/liveTime and is removed and pooled once the ratio reaches
 * 1.
 */
package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.components.DamageDisplay;
import com.talvovex.slark.components.DamageDisplay.DamageText;

import java.util.Iterator;

public class PendingEffectSystem extends EntityProcessingSystem {
	@Mapper private ComponentMapper<DamageDisplay> pendingEffectMapper;

	public PendingEffectSystem() {
		super(Aspect.getAspectForAll(DamageDisplay.class));
	}

	@Override
	protected void process(Entity e) {

		float dt = world.getDelta();

		DamageDisplay pendingEffect = pendingEffectMapper.get(e);

		// process pendingNegative
		if (pendingEffect.pendingNegative != 0) {
			// The timer only runs while something is pending. After release, delay is added rather
			// than the timer being reset, so overshoot carries over: current 0.1, dt 0.15 and
			// delay 0.3 release the text and leave 0.25.
			pendingEffect.currentDelayNegative -= dt;
			if (pendingEffect.currentDelayNegative <= 0) {

				Array<DamageText> damageTexts = pendingEffect.onGoings;
				damageTexts.add(DamageText.create(pendingEffect.pendingNegative, false));

				pendingEffect.pendingNegative = 0;
				pendingEffect.currentDelayNegative += pendingEffect.delay;
			}
		}

		// process pendingPositive
		if (pendingEffect.pendingPositive != 0) {
			pendingEffect.currentDelayPositive -= dt;
			if (pendingEffect.currentDelayPositive <= 0) {

				Array<DamageText> damageTexts = pendingEffect.onGoings;
				damageTexts.add(DamageText.create(pendingEffect.pendingPositive, false));

				pendingEffect.pendingPositive = 0;
				pendingEffect.currentDelayPositive += pendingEffect.delay;
			}
		}

		// process pendingCritical faster than others
		if (pendingEffect.pendingCritical != 0) {
			Array<DamageText> damageTexts = pendingEffect.onGoings;
			damageTexts.add(DamageText.create(pendingEffect.pendingCritical, true));

			// Critical values skip the timer entirely.
			pendingEffect.pendingCritical = 0;
		}


		// process passed effects
		Array<DamageText> damageTexts = pendingEffect.onGoings;
		if (damageTexts.size > 0) {
			Iterator<DamageText> it = damageTexts.iterator();

			while (it.hasNext()) {
				DamageText damageText = it.next();

				// update ratio
				damageText.ratio += dt / pendingEffect.liveTime;
				// Example: liveTime 1.5 and dt 0.5 remove the entry on its third update; it is
				// taken out of the array before it is pooled.
				if (damageText.ratio >= 1) {
					it.remove();
					damageText.freeToPool();
				}
			}
		}

	}
}

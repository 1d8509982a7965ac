/*
 * Mirrors a ParticleEffect horizontally and records the state as a name marker on its first
 * emitter. setFlipX does nothing when the marker already matches the request. Otherwise it applies
 * the effect's own flip, negates or mirrors each emitter's angle, wind, rotation and x offset, and
 * then toggles the marker. Because each mirror undoes itself, two flips restore the original
 * values.
 */
package com.talvovex.jarvis.utils;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;

public class ParticleEffectFlips {
	
	// ----------------------------------
	
	private ParticleEffectFlips() {
	}
	
	// ----------------------------------
	
	private static final String FLIP_X_NAME = "[flipx]";
	
	// ----------------------------------
	
	public static boolean isFlipX(ParticleEffect effect) {
		Array<ParticleEmitter> emitters = effect.getEmitters();
		if (emitters == null || emitters.size <= 0) return false;
		// The state lives only in the first emitter's name, so an effect with no emitters always
		// reads as not flipped.
		return emitters.get(0).getName().equals(FLIP_X_NAME);
	}
	
	public static void setFlipX(ParticleEffect effect, boolean flipX) {
		boolean isCurrentFlipX = isFlipX(effect);
		// Without this check a repeated call would mirror the values a second time and undo them.
		if (isCurrentFlipX == flipX) return;
		
		// setFlip(true) toggles the live particles' sprites; unflipping then clears the emitters'
		// flipX, so later particles are not mirrored.
		effect.setFlip(true, false);
		if (!flipX) effect.setFlip(false, false);
		
		Array<ParticleEmitter> emitters = effect.getEmitters();
		if (emitters == null) return;
		
		for(int i = 0, n = emitters.size; i < n; i++) {
			ParticleEmitter emitter = emitters.get(i);
			
			// mirror the settings that setFlip leaves untouched
			emitter.getAngle().setHighMin(180 - emitter.getAngle().getHighMin());
			// Angles are reflected about 90 degrees: 30 becomes 150 and 90 stays 90.
			emitter.getAngle().setHighMax(180 - emitter.getAngle().getHighMax());
			emitter.getAngle().setLowMin(180 - emitter.getAngle().getLowMin());
			emitter.getAngle().setLowMax(180 - emitter.getAngle().getLowMax());
			
			// Wind and rotation ranges are negated, so 2..5 becomes -2..-5.
			emitter.getWind().setHigh(-emitter.getWind().getHighMin(), -emitter.getWind().getHighMax());
			emitter.getWind().setLow(-emitter.getWind().getLowMin(), -emitter.getWind().getLowMax());
			
			emitter.getRotation().setHigh(-emitter.getRotation().getHighMin(), -emitter.getRotation().getHighMax());
			emitter.getRotation().setLow(-emitter.getRotation().getLowMin(), -emitter.getRotation().getLowMax());
			
			emitter.getXOffsetValue().setLow(-emitter.getXOffsetValue().getLowMin(), -emitter.getXOffsetValue().getLowMax());
			
		}
		
		// mark or unmark name
		if (emitters.size > 0) {
			ParticleEmitter emitter = emitters.get(0);
			// isCurrentFlipX holds the state before this call, so the marker is set when flipping
			// and removed when unflipping.
			if (!isCurrentFlipX) {
				emitter.setName(FLIP_X_NAME);
			} else {
				emitter.setName("");
			}
		}
		
	}
	
}

/*
 * Passes the particle effect and alignment straight to ParticleActor's constructor and adds no
 * state or behaviour.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

/**
 * Another name of ParticleActor.
 */
public class EffectElement extends ParticleActor {

	public EffectElement(ParticleEffect effect, int alignment) {
		super(effect, alignment);
	}
}

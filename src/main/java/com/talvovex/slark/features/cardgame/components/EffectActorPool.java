/*
 * Recycles particle actors: obtain reuses or builds an EffectActor, gives it a fresh effect from
 * the wrapped ParticleEffectPool and makes it ignore input. When the actor is detached from its
 * parent through remove, it hands itself back to the pool that built it.
 */
package com.talvovex.slark.features.cardgame.components;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Pool;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.ui.element.ParticleActor;

public class EffectActorPool extends Pool<EffectActorPool.EffectActor> {

	private ParticleEffectPool effectPool;

	public EffectActorPool(ParticleEffectPool effectPool) {
		this.effectPool = effectPool;
	}

	@Override
	protected EffectActor newObject() {
		// Built with no effect; obtain attaches one straight after, so callers never receive the
		// null.
		return new EffectActor(this, null);
	}

	@Override
	public EffectActor obtain() {
		EffectActor e = super.obtain();
		// Recycled actors also get a new effect here, which replaces whatever they held before.
		e.setEffect(effectPool.obtain());
		e.setTouchable(Touchable.disabled);
		return e;
	}

	
	public static class EffectActor extends ParticleActor implements Poolable {

		private final Pool<EffectActor> pool;
		public EffectActor(Pool<EffectActor> pool, ParticleEffect effect, int i) {
			super(effect, i);
			this.pool = pool;
		}

		public EffectActor(Pool<EffectActor> pool, ParticleEffect effect) {
			super(effect);
			this.pool = pool;
		}

		@Override
		public boolean remove() {
			Log2.info("I'm FREEEEEEEEEEEEEE");
			boolean removed = super.remove();
			// Only a real detach frees it, so a second remove on an actor that is already detached
			// does not add it to the pool twice.
			if (removed) pool.free(this);
			return removed;
		}

		public void setEffect(ParticleEffect effect) {
			this.effect = effect;
		}

		@Override
		public void reset() {
			
		}
	}

}

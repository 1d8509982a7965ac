/*
 * Plays a ParticleEffect in the scene graph as a 1x1 actor that ignores touches. Each act may
 * follow a target actor and advances the effect unless it is paused. When the effect completes,
 * the actor either keeps it for reuse or frees it to its pool; with no effect and reuse off, the
 * actor removes itself. draw places the effect at an aligned point of the bounds, optionally
 * scaled by a matrix, and leaving a parent frees pooled effects.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.log.Log2;

public class ParticleActor extends Actor {
	
	private final h.DefaultCountLimiter throttle = new h.DefaultCountLimiter();
	
	protected ParticleEffect effect;
	/**
	 * Holds a finished or set-aside effect so reuseEffect can reset it and play it again.
	 */
	private ParticleEffect retainedEffect;
	
	private final Vector2 tmpVector = new Vector2();
	private float deltaX = 0;
	private float deltaY = 0;
	private int alignment;
	private Actor stickTarget;
	private float stickX;
	private float stickY;
	
	private float suggestSize = 0;
	private final Matrix4 transformMatrix = new Matrix4();
	private final Matrix4 savedMatrix = new Matrix4();
	
	private boolean reusable;

	private float pauseAfterSecs;

	
	public ParticleActor(ParticleEffect effect) {
		this(effect, Align.center);
	}

	public ParticleActor(ParticleEffect effect, int alignment) {
		this.effect = effect;
		this.alignment = alignment;
		this.setSize(1f, 1f);
		this.setTouchable(Touchable.disabled);
		
		reusable = false;
		// -1 means time never pauses the effect; see act.
		pauseAfterSecs = -1f;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		// When checkIn returns true the rest of this step is skipped, so that frame applies no
		// stick position and no effect time.
		if (throttle.checkIn()) return;
		
		if (effect != null) {
			
			if (stickTarget != null) {
				// The stick point, given in the target's coordinates, goes to stage coordinates
				// and then into this actor's parent space, which is the space setPosition uses.
				stickTarget.localToStageCoordinates(tmpVector.set(stickX, stickY));
				stageToLocalCoordinates(tmpVector);
				localToParentCoordinates(tmpVector);
				setPosition(tmpVector.x, tmpVector.y);
			}
			
			// a positive value counts down to a pause, zero is paused, a negative value never pauses
			if (pauseAfterSecs > 0) {
				pauseAfterSecs -= delta;
				// Example: 0.1 left with delta 0.25 gives -0.15, which is clamped to 0; that last
				// step is not applied to the effect, and from then on it stays paused.
				if (pauseAfterSecs < 0) {
					pauseAfterSecs = 0f;
				} else {
					effect.update(delta);
				}
			} else if (pauseAfterSecs != 0) {
				effect.update(delta);
			}
			
			if (effect.isComplete()) {
				
				if (reusable) {
					// The finished effect is kept unfreed so reuseEffect can restart it; effect is
					// still cleared below, so draw stops.
					retainedEffect = effect;
				} else {
					retainedEffect = null;
					if (effect instanceof ParticleEffectPool.PooledEffect) {
						((ParticleEffectPool.PooledEffect) effect).free();
					}
				}
				
				effect = null;
			}
		} else {
			if (!reusable) {
				// Removal calls setParent(null), which frees any remaining pooled effect.
				this.remove();
			}
		}
	}
	
	private static void tintEffects(ParticleEffect effect, Color color) {
		if (effect == null) return;
		for (ParticleEmitter e : effect.getEmitters()) {
			float[] colors = e.getTint().getColors();
			// Only the first color of each emitter's tint timeline is replaced; later points keep
			// theirs.
			colors[0] = color.r;
			colors[1] = color.g;
			colors[2] = color.b;
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (effect == null) return;
		float halfSizeX = this.getWidth()  / 2f;
		float halfSizeY = this.getHeight() / 2f;
		// Start from the centre, then move to the edge for each alignment flag: a 40x20 actor at
		// (100,50) with Align.left gives x = 100 + 20 - 20 = 100 and y = 50 + 10 = 60.
		float x = this.getX() + halfSizeX;
		float y = this.getY() + halfSizeY;
		
		if ((alignment & Align.left) != 0) {
			x += -halfSizeX;
		} else if ((alignment & Align.right) != 0) {
			x += +halfSizeX;
		}
		
		if ((alignment & Align.bottom) != 0) {
			y += -halfSizeY;
		} else if ((alignment & Align.top) != 0) {
			y += +halfSizeY;
		}
		
		x += deltaX;
		y += deltaY;
		
		if (suggestSize > 0) {
			float realSize = Math.min(this.getWidth(), this.getHeight());
			// suggestSize units are scaled to fill the smaller side: size 64 with bounds 128x96
			// gives scale 96/64 = 1.5.
			float scale = realSize / suggestSize;
			
			// The batch matrix is saved and restored around the draw so later actors are not drawn
			// with this translation and scale; the effect sits at the origin because the
			// translation is in the matrix.
			savedMatrix.set(batch.getTransformMatrix());
			transformMatrix.set(savedMatrix);
			transformMatrix.translate(x, y, 0f);
			transformMatrix.scale(scale, scale, 1f);
			batch.setTransformMatrix(transformMatrix);
			effect.setPosition(0f, 0f);
			effect.draw(batch);
			batch.setTransformMatrix(savedMatrix);
		} else {
			effect.setPosition(x, y);
			effect.draw(batch);
			
		}
	}
	
	public void freeEffectToPool() {
		if (effect != null) {
			if (effect instanceof ParticleEffectPool.PooledEffect) {
				((ParticleEffectPool.PooledEffect) effect).free();
				effect = null;
			}
		}
		if (retainedEffect != null) {
			if (retainedEffect instanceof ParticleEffectPool.PooledEffect) {
				((ParticleEffectPool.PooledEffect) retainedEffect).free();
				retainedEffect = null;
			}
		}
	}
	
	public void reuseEffect() {
		// A running effect is treated like a finished one, so this always restarts from a reset
		// state.
		if (effect != null) {
			retainedEffect = effect;
			effect = null;
		}

		if (retainedEffect != null) {
			retainedEffect.reset();
			effect = retainedEffect;
			retainedEffect = null;
		}
	}
	
	public void setDeltaXY(float dx, float dy) {
		deltaX = dx;
		deltaY = dy;
	}
	
	@Override
	protected void setParent(Group parent) {
		super.setParent(parent);
		// Leaving the scene graph returns pooled effects, so a detached actor cannot play them
		// again.
		if (parent == null) {
			freeEffectToPool();
		} else {
			if (effect == null) {
				Log2.debug("have parent but null effect to play");
			}
		}
	}
	
	public void setPauseAfterSecs(float secs) {
		this.pauseAfterSecs = secs;
	}
	
	public void setReusable(boolean reusable) {
		this.reusable = reusable;
	}
	
	public void setStickTo(Actor actor, float x, float y) {
		stickTarget = actor;
		stickX = x;
		stickY = y;
	}
	
	public void setSuggestSizeToScale(float size) {
		suggestSize = size;
	}
	
	public void setTintColor(Color color) {
		tintEffects(effect, color);
		tintEffects(retainedEffect, color);
	}
	

}

/*
 * Draws a Spine skeleton scaled to the widget's bounds and cycles through a fixed list of
 * animation names on each click. setSkeleton builds a fresh AnimationState with the project's
 * default mix and starts the first listed animation the skeleton has. act advances that state.
 * draw applies the state, poses the skeleton and renders it through the shared PolygonSpriteBatch,
 * temporarily swapping the batch, transform and shader and then restoring them. skeleton,
 * skeletonData and animationState are set together in setSkeleton and nulled together in
 * clearSkeleton, so a null check on skeleton guards all three.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.systems.TintShaderProgram;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonMeshRenderer;

@SuppressWarnings("unused")
public class SpineWidget extends Widget {

	// ------------------------------------------------------------------------
	// Fields
	// ------------------------------------------------------------------------

	public static final float   DEFAULT_SKELETON_REAL_SIZE    = 175f;

	// ------------------------------------------------------------------------
	// Constants
	// ------------------------------------------------------------------------

    private static final boolean DEBUG                          = false;
	/**
	 * The order in which playNextAnimation tries names; names the skeleton lacks are skipped.
	 */
	private static final String[] ANIMATION_NAMES                   = new String[] {
		"walk",
		"idle",
		"attack",
        "skill2",
        "skill3",
        "skill4"
	};

	// ------------------------------------------------------------------------
	// Shared objects
	// ------------------------------------------------------------------------

	private static final TintShaderProgram                  shader              = new TintShaderProgram();

	// ------------------------------------------------------------------------
	// Instances field
	// ------------------------------------------------------------------------

	protected AnimationState                animationState;

	private SkeletonData                    skeletonData;
	/**
	 * Position in ANIMATION_NAMES of the next name to try, wrapped modulo the array length before
	 * use.
	 */
	private int                             animationIndex;

	/**
	 * The skeleton-space length that fills the smaller of the widget's width and height.
	 */
	private float                           skeletonRealSize;
	/**
	 * The offsets are applied before scaling, so they are in widget units, not skeleton units.
	 */
	private float                           deltaX;
	private float                           deltaY;
	private boolean                         clip;
	/**
	 * Mirrors the skeleton by negating the x scale around the widget's horizontal centre.
	 */
	private boolean                         flipX;

	protected Skeleton                      skeleton;

	// ------------------------------------------------------------------------
	// Shared Variables
	// ------------------------------------------------------------------------

	private final Matrix4                   transform           = new Matrix4();
	/**
	 * Holds the caller's batch transform so it can be restored after the skeleton is drawn.
	 */
	private final Matrix4                   savedTransform      = new Matrix4();
	private final Color                     tint                = new Color();
	private final SkeletonMeshRenderer      renderer            = GameContext.spineRenderer;

	// ------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------

	public SpineWidget() {
		this((Skeleton) null);
	}

	public SpineWidget(SkeletonData skeletonData) {
		this(new Skeleton(skeletonData));
	}

	/**
	 * The layout fields are set before setSkeleton, which may start an animation right away. setup
	 * then installs the click-to-cycle listener.
	 */
	public SpineWidget(Skeleton skeleton) {
		setSkeletonRealSize(DEFAULT_SKELETON_REAL_SIZE);
		setDeltaPosition(0, 0);
		setClip(false);
		setFlipX(false);

		// Set skeleton if specified
		setSkeleton(skeleton);

		// Register some essential things
		setup();
	}

	private void setup() {
		this.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playNextAnimation();
			}
		});
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Update animation state if skeleton is specified
		if (skeleton != null) {
			// Only advances animation time; the pose is applied in draw.
			animationState.update(delta);
		}
	}

	public void clearSkeleton() {
		skeleton = null;
		skeletonData = null;
		animationState = null;
		animationIndex = 0;
	}

	@Override
	public void draw(Batch batch, float alpha) {
		validate();

		// Just need to draw if skeleton is specified
		// Clip begin
		if (skeleton == null) return;
		// clipBegin returns false when the clip area is empty; there is then nothing to draw and
		// no clipEnd is needed.
		if (clip) if (!clipBegin()) return;

		// --------------------------------------------------------------------
		// Prepare for drawing Spine's stuff
		// --------------------------------------------------------------------

		savedTransform.set(batch.getTransformMatrix());
		transform.set(savedTransform);

		// Move and scale local coordinate system
		transform.translate(getX() + getWidth() / 2 + deltaX, getY() + deltaY, 0);
		float scaleFactorWidth = getWidth() / skeletonRealSize;
		float scaleFactorHeight = getHeight() / skeletonRealSize;
		// The smaller factor keeps the whole skeleton inside both dimensions. Example: width 350,
		// height 175 and real size 175 give factors 2 and 1, so the scale is 1.
		float scaleFactor = Math.min(scaleFactorWidth, scaleFactorHeight);
		transform.scl((flipX ? -1 : 1) * scaleFactor, scaleFactor, 1);

		// Switch to PolygonSpriteBatch
		PolygonSpriteBatch pbatch = GameContext.polygonBatch;
		// Only one batch may be drawing at a time, so the caller's batch is ended and the polygon
		// batch begins with the same projection.
		if (batch != pbatch) {
			batch.end();
			pbatch.setProjectionMatrix(batch.getProjectionMatrix());
			pbatch.begin();
		}

		// prepare for using tint shader
		tint.set(getColor());
		tint.a *= alpha;
		boolean resetShader = false;
		// The tint shader is used only when colour or alpha differ from opaque white. Example:
		// white at alpha 0.5 gives tint a = 0.5, so the shader is used.
		if (!tint.equals(Color.WHITE)) {
			resetShader = true;
			pbatch.setShader(shader);
			shader.setColor(tint);
		}

		// --------------------------------------------------------------------
		// Draw spine's stuff in PolygonSpriteBatch
		// --------------------------------------------------------------------

		pbatch.setTransformMatrix(transform);
		// The position is zeroed because the transform matrix already places the skeleton.
		skeleton.setX(0f);
		skeleton.setY(0f);
		animationState.apply(skeleton);
		skeleton.updateWorldTransform();
		renderer.draw(pbatch, skeleton);

		// --------------------------------------------------------------------
		// Reset everything to prepare for drawing another things
		// --------------------------------------------------------------------

		pbatch.setTransformMatrix(savedTransform);
		if (resetShader) {
			pbatch.setShader(null);
		}
		// Slot blend modes can make the skeleton renderer change the batch blend function. This
		// restores normal alpha blending for whatever draws next.
		pbatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		// Switch back to old batch
		if (batch != pbatch) {
			pbatch.end();
			batch.begin();
		}

		// Clip end
		if (clip) clipEnd();
	}

	public AnimationState getAnimationState() {
		return animationState;
	}

	public boolean isClip() {
		return clip;
	}

	/**
	 * Requires a skeleton, because animationState is null without one.
	 */
	public void playAnimation(String name, boolean loop) {
		animationState.setAnimation(0, name, loop);
	}

	public void playAnimation(String name) {
		playAnimation(name, true);
	}

	public void playNextAnimation() {
		if (skeleton != null) {
            // Makes at most one attempt per listed name, so the search ends even
            // when no listed name matches. Example: index 0 and two animations, one named "idle".
            // "walk" misses, "idle" plays, and the index becomes 2.
            int checkRequired = ANIMATION_NAMES.length;

            while (checkRequired-- > 0) {
                // Wraps the index so the search can continue from the end of the list back to
                // "walk".
                animationIndex %= ANIMATION_NAMES.length;
                Animation nextAnimation = skeletonData.findAnimation(ANIMATION_NAMES[animationIndex]);
                animationIndex++;
                if (nextAnimation != null) {
                    animationState.setAnimation(0, nextAnimation, true);
                    // If mix time = 0, reset the character position to the begin of the animation
                    if (GameConstants.SPINE_DEFAULT_MIX == 0) {
                        skeleton.setToSetupPose();
                    }
                    return;
                }
            }
		}
	}

	public void setClip(boolean clip) {
		this.clip = clip;
	}

	public void setDeltaPosition(float deltaX, float deltaY) {
		this.deltaX = deltaX;
		this.deltaY = deltaY;
	}

	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}

	public void setSkeleton(Skeleton newSkeleton) {
		// If the same, do nothing
		if (skeleton == newSkeleton) return;

		// Bind to the new one
		skeleton = newSkeleton;
		if (newSkeleton != null) {
			skeletonData = newSkeleton.getData ();
			AnimationStateData animationStateData = new AnimationStateData(skeletonData);
			animationStateData.setDefaultMix(GameConstants.SPINE_DEFAULT_MIX);
			animationState = new AnimationState(animationStateData);
			animationIndex = 0;

			// Starts at index 0, so the first listed name the skeleton has begins playing.
			playNextAnimation();
		}
		else {
			clearSkeleton();
		}
	}

	public void setSkeletonRealSize(float size) {
		this.skeletonRealSize = size;
	}

	public void setSkeletonScale(float scale) {
		// Example: scale 2 gives a real size of 87.5, so the skeleton is drawn twice as large.
		// Scale 0 gives an infinite size and a draw scale of 0.
		skeletonRealSize = DEFAULT_SKELETON_REAL_SIZE / scale;
	}

	public void setSkeletonWithData(SkeletonData skeletonData) {
		// If the same, do nothing
		if (this.skeletonData == skeletonData) return;

		// Bind to the new one
		Skeleton skeleton = null;
		if (skeletonData != null) {
			skeleton = new Skeleton(skeletonData);
		}

		setSkeleton(skeleton);
	}

	public void setTimeScale(float timeScale) {
		// Ignored without a skeleton. A later setSkeleton creates a new AnimationState, so any
		// time scale set earlier is lost.
		if (skeleton != null) {
			animationState.setTimeScale(timeScale);
		}
	}
}

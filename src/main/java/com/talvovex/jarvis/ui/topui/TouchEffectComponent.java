/*
 * Draws a feedback effect where the first pointer is lifted, centered on that point in stage
 * coordinates. The texture constructor sets up an image that fades out and removes itself after
 * each release. The particle constructor sets up one reusable particle actor, which addedToTopUi
 * places on the stage once and each release shows and moves. update() finds the release by
 * comparing this frame's touch state with the previous one.
 */
package com.talvovex.jarvis.ui.topui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.jarvis.ui.topui.TopUiStage.TopUiComponent;

public class TouchEffectComponent extends TopUiComponent {
	
	public static final float DELAY_BEFORE_SHOW_EFFECT = 0.1F;
	
	// ----------------------------------

	private final Vector2 touchPoint = new Vector2();

	// ----------------------------------

	protected TextureRegion imgTex;
	protected Image img;

	/**
	 * Seconds the image takes to fade, after the DELAY_BEFORE_SHOW_EFFECT pause.
	 */
	protected float effectTime = 0.5F;
	
	// ----------------------------------
	
	protected ParticleActor effectActor;

	/**
	 * Touch state from the previous update, used to detect the pressed-to-released edge.
	 */
	private boolean wasTouched = false;

	// ----------------------------------
	
	public TouchEffectComponent() {
	}
	
	public TouchEffectComponent(TextureRegion tex, float w, float h) {
		this();
		this.imgTex = tex;
		img = new Image(imgTex);
		img.setTouchable(Touchable.disabled);
		img.setSize(w, h);
	}

	public TouchEffectComponent(ParticleEffect particleEffect) {
		this();
		effectActor = new ParticleActor(particleEffect);
		effectActor.setReusable(true);
		effectActor.setVisible(false);
	}

	@Override
	protected void addedToTopUi() {
		// Only the particle actor stays on the stage; the image is added again on each release.
		if (effectActor != null) {
			topUi.addActor(effectActor);
		}
	}

	@Override
	public void update(float delta) {
		boolean touched = Gdx.input.isTouched(0);
		if (wasTouched && !touched) {
			// Input coordinates are in screen space, so they are converted before positioning.
			touchPoint.set(Gdx.input.getX(0), Gdx.input.getY(0));
			topUi.screenToStageCoordinates(touchPoint);
			
			if (img != null) {
				// Removing and re-adding puts the image on top; clearing actions and resetting the
				// color cancel any fade still running from an earlier tap.
				img.remove();
				img.clearActions();
				img.setColor(1, 1, 1, 1);
				// Centers on the touch point: a 64x64 image released at (200, 300) goes to (168,
				// 268).
				img.setPosition(touchPoint.x - img.getWidth() / 2F, touchPoint.y - img.getHeight() / 2F);
				img.addAction(sequence(
					delay(DELAY_BEFORE_SHOW_EFFECT),
					alpha(0F, effectTime, Interpolation.pow2In),
					removeActor()
				));
				topUi.addActor(img);
			} else if (effectActor != null) {
				effectActor.setVisible(true);
				// Brought to the front so actors added since still draw beneath it.
				effectActor.toFront();
				effectActor.setPosition(touchPoint.x - effectActor.getWidth() / 2F, touchPoint.y - effectActor.getHeight() / 2F);
				effectActor.reuseEffect();
			}

		}
		wasTouched = touched;
	}

}

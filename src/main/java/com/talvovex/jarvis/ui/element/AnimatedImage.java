/*
 * Shows a TextureRegion animation as an Image by swapping the region of one reused
 * TextureRegionDrawable. act advances the elapsed time and picks the key frame for it,
 * setAnimation installs that drawable and shows frame zero, and draw paints nothing while no
 * animation is set.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class AnimatedImage extends Image {

	protected Animation<TextureRegion> animation;
	protected float stateTime = 0f;
	private TextureRegionDrawable regionDrawable;

	public AnimatedImage() {
		this(null);
	}

	public AnimatedImage(Animation<TextureRegion> animation) {
		this.regionDrawable = new TextureRegionDrawable();
		setAnimation(animation);
	}

	@Override
    public void act(float delta) {
    	super.act(delta);
    	
		// Time keeps running even with no animation set, and setAnimation does not reset it, so a
		// new animation starts at the elapsed time unless resetAnimation is called.
		stateTime += delta;
		
    	if (animation != null) {
			TextureRegion keyFrame = animation.getKeyFrame(stateTime);
			regionDrawable.setRegion(keyFrame);

    	}    	
    }
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (animation != null) {
			super.draw(batch, parentAlpha);
		}
	}

	/**
	 * @return the animation
	 */
	public Animation<TextureRegion> getAnimation() {
		return animation;
	}

	public void resetAnimation() {
		this.stateTime = 0;
	}

	/**
	 * @param animation the animation to set
	 */
	public void setAnimation(Animation<TextureRegion> animation) {
		if (animation != this.animation) {
			this.animation = animation;
			// A different animation may have other frame sizes, so the layout up the tree is
			// marked to recompute.
			invalidateHierarchy();
		}
		if (this.animation != null) {
			setDrawable(regionDrawable);
	    	regionDrawable.setRegion(this.animation.getKeyFrame(0));

		} else {
			setDrawable(null);
			
		}
	}

}

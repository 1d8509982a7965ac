package com.talvovex.slark.features.cardgame.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

/**
 * An image whose drawable is fitted into the actor's bounds by the given scaling and alignment,
 * tinted with the given color (none keeps the drawable's own colors).
 */
public class ScaledImage extends Image {

	public ScaledImage(Drawable drawable, Color tint, Scaling scaling, int align) {
		super(drawable, scaling, align);
		if (tint != null) {
			setColor(tint);
		}
	}
}

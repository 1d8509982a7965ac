/*
 * A nine-patch drawable that multiplies the batch's current colour by its own tint, white by
 * default, before drawing, so a white tint leaves colours unchanged.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class TintedNinePatchDrawable extends NinePatchDrawable {

	private static final Color tmpColor = new Color();

	private final Color tint = new Color(Color.WHITE);

	public TintedNinePatchDrawable(NinePatch patch) {
		super(patch);
	}

	public TintedNinePatchDrawable(TintedNinePatchDrawable drawable) {
		super(drawable);
		tint.set(drawable.tint);
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		// The product is built in a scratch Color shared by all instances, avoiding an allocation
		// per draw.
		batch.setColor(tmpColor.set(batch.getColor()).mul(tint));
		super.draw(batch, x, y, width, height);
	}

	public TintedNinePatchDrawable setTintColor(Color color) {
		tint.set(color);
		return this;
	}

}

/*
 * Draws a progress bar: a background across the whole widget and a bar drawable shown up to a
 * ratio of its width. The constructor checks the style, then sizes the widget to the bar
 * drawable's minimum size.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ProgressWidget extends Widget {

	public static class Style {
		public Drawable background;
		public Drawable bar;
		public Drawable glass;
	}
	
	private Style style;
	private float ratio;
	
	public ProgressWidget(Style style, float ratio) {
		this.setStyle(style);
		this.setRatio(ratio);
		
		setSize(getPrefWidth(), getPrefHeight());
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		validate();
		
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		if(style == null) return;
		float x = getX();
		float y = getY();
		float width = getWidth();
		float height = getHeight();
		
		Drawable bg = style.background;
		if (bg != null) {
			bg.draw(batch, x, y, width, height);
		}
		
		// a partial bar is clipped to the ratio of the width
		if (ratio > 0 && ratio < 1) {
			// Flushing first keeps sprites batched earlier from being cut by the scissor that
			// clipBegin sets; the second flush draws the bar before clipEnd removes it.
			batch.flush();
			// Width 200 and ratio 0.3 clip to 60 pixels, so the full-width bar shows only its left
			// part; clipBegin returns false for an empty area.
			if (clipBegin(x, y, width * ratio, height)) {
				style.bar.draw(batch, x, y, width, height);
				batch.flush();
				clipEnd();
			}
		} else if (ratio == 1){
			style.bar.draw(batch, x, y, width, height);
		}
	}

	@Override
	public float getPrefHeight() {
		return style.bar.getMinHeight();
	}
	
	@Override
	public float getPrefWidth() {
		return style.bar.getMinWidth();
	}


	/**
	 * @param ratio the progress ratio. This can be a value from [0..1].
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
	
	public void setStyle(Style style) {
		if (style == null) throw new IllegalArgumentException("Style must not be null");
		// getPrefWidth and getPrefHeight read the bar drawable, so it is required here.
		if (style.bar == null) throw new IllegalArgumentException("Missing bar drawable");
		this.style = style;
	}

}

/*
 * Layers an optional background image and an optional glass image, both filling the group, and
 * tints the glass with one color at rest and another while pressed. The layers are built once from
 * the style in the constructor. The click listener is added only when a glass drawable exists, and
 * it swaps the tint on touch down, touch up and cancel.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

@Deprecated
public class GlassGroup extends Group {

	public static class Style {
		public Drawable background = null;
		public Drawable glass = null;
		public Color glassUpColor = Color.WHITE;
		public Color glassDownColor = Color.RED;
	}
	
	public static final int GLASS_ZINDEX = 1000;
	
	protected Style style;
	private Image glassImage;
	
	public GlassGroup(Style style) {
		this.style = style;
		
		buildLayers();
		
		if (glassImage != null) {
			addListener(new GlassClickListener());
		}
	}
	
	private void buildLayers() {
		Drawable background = style.background;
		if (background != null) {
			Image bgImage = new Image(background);
			bgImage.setFillParent(true);
			addActor(bgImage);
		}
		
		Drawable glass = style.glass;
		if (glass != null) {
			glassImage = new Image(glass);
			glassImage.setFillParent(true);
			// Touches pass through the glass to the actors beneath it.
			glassImage.setTouchable(Touchable.disabled);
			glassImage.setZIndex(GLASS_ZINDEX);
			glassImage.setColor(style.glassUpColor);
			addActor(glassImage);
		}
	}

	private class GlassClickListener extends ClickListener {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			if (glassImage != null) {
				glassImage.setColor(style.glassDownColor);
			}
			return super.touchDown(event, x, y, pointer, button);
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			if (glassImage != null) {
				glassImage.setColor(style.glassUpColor);
			}
			super.touchUp(event, x, y, pointer, button);
		}
		
		@Override
		public void cancel() {
			if (glassImage != null) {
				glassImage.setColor(style.glassUpColor);
			}
			// A cancelled touch does not reach touchUp, so the rest color is restored here too;
			// otherwise the pressed tint would stay.
			super.cancel();
		}
	}
}

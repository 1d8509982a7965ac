package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

@Deprecated
public class ShadowLabel extends Label {

	public static class Style extends LabelStyle {
		public Color backColor;
		public float backDx, backDy;
		
		public Style(BitmapFont font, Color fontColor, Color backColor, float backDx, float backDy) {
			super(font, fontColor);
			this.backColor = backColor;
			this.backDx = backDx;
			this.backDy = backDy;
		}
		
		public Style(BitmapFont font, Color fontColor, Color backColor) {
			// Default shadow offset is 2 right and 2 down, as y points up in scene2d.
			this(font, fontColor, backColor, 2f, -2f);
		}
		
		public Style(Style pStyle) {
			super(pStyle);
			this.backColor = pStyle.backColor;
			this.backDx = pStyle.backDx;
			this.backDy = pStyle.backDy;
		}
	}
	
	protected Style style;
	
	public ShadowLabel(CharSequence text, Style pStyle) {
		super(text, pStyle);
		style = pStyle;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Draws the text twice: first shifted by backDx/backDy in backColor as the shadow, then
		// back in place in fontColor on top. Label tints the text with the actor color times the
		// style's fontColor, so backColor stands in for fontColor during the shadow pass. The
		// position and fontColor are restored, and the actor color is left as it was.
		Color fontColor = style.fontColor;
		this.setPosition(this.getX() + style.backDx, this.getY() + style.backDy);
		style.fontColor = style.backColor;
		super.draw(batch, parentAlpha);
		style.fontColor = fontColor;
		this.setPosition(this.getX() - style.backDx, this.getY() - style.backDy);
		super.draw(batch, parentAlpha);
	}
}

/*
 * Button that shows one icon, scaled to fit and filling the button. Each frame the icon is tinted
 * by state before the normal button drawing: dark gray while pressed, light gray when disabled and
 * white otherwise.
 */
package com.talvovex.slark.features.cardgame.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.slark.utils.TintedTextureRegionDrawable;

public class IconButton extends Button {

	TintedTextureRegionDrawable tintedDrawable; 
	Image iconImage;
	
	public IconButton(TextureRegion textureRegion, ButtonStyle style) {
		super(style);
		
		tintedDrawable = new TintedTextureRegionDrawable(textureRegion);
		
		iconImage = new Image(tintedDrawable);
		iconImage.setOrigin(Align.center);
		iconImage.setScaling(Scaling.fit);
		this.add(iconImage).expand().center().fill();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Pressed is tested first, so a pressed and disabled button still shows dark gray. The
		// tint is set before super.draw so that it applies to this frame.
		if (this.isPressed()) {
			tintedDrawable.setTint(Color.DARK_GRAY); 
		} else if (this.isDisabled()) {
			tintedDrawable.setTint(Color.LIGHT_GRAY); 
		} else {
			tintedDrawable.setTint(Color.WHITE); 
		}
		super.draw(batch, parentAlpha);
	}
}

package com.talvovex.slark.scenes.minigames.tetris;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * One square of the "next piece" grid, showing an empty cell or a piece color.
 */
public class PreviewCell extends Image {

	public PreviewCell(TextureRegion texture) {
		super(texture);
	}

	public void setTexture(TextureRegion texture) {
		setDrawable(new TextureRegionDrawable(texture));
	}
}

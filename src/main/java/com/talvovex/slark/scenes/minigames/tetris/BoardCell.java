package com.talvovex.slark.scenes.minigames.tetris;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Plain data holder for one tetris cell: a board square, or a cell of the falling piece given by
 * its offset from the piece origin.
 */
public class BoardCell {
	public TextureRegion texture;
	public int colorNumber;
	public boolean used;
	public boolean isFalling;
	public boolean isClearing;
	public int xOffset;
	public int yOffset;

	public BoardCell(TextureRegion texture) {
		this.texture = texture;
	}
}

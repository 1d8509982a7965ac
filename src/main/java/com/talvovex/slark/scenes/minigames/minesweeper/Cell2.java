/*
 * Holds one board cell's drawn texture and its game state: flagged, opened, mine and adjacent mine
 * count, all set directly by the scene.
 */
package com.talvovex.slark.scenes.minigames.minesweeper;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Cell2 {

	public TextureRegion texture;
	public boolean flagged;
	public boolean opened;
	public boolean isMine;
	public int surroundingMines;

	public Cell2(TextureRegion texture) {
		this.texture = texture;
	}

}

package com.talvovex.jarvis.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureRegionSplitter {

	// -------------------------------------------
	
	private TextureRegionSplitter() {
	}
	
	// -------------------------------------------
	
	/**
	 * @return split texture to array of textures order by x to right, y to down
	 */
	static public TextureRegion[] split(TextureRegion tex, int rows, int columns, int totalFrame) {
		// Cell size uses integer division, so leftover pixels are dropped. A region 100 wide with
		// 3 columns gives 33-pixel cells.
		TextureRegion[][] tmp = tex.split(
				tex.getRegionWidth() / columns, 
				tex.getRegionHeight() / rows);

		int nrows = tmp.length;
		// Needs at least one row of cells.
		int ncolumns = tmp[0].length;
		
		// If totalFrame exceeds the cell count, the trailing entries stay null. If it is smaller,
		// the extra cells are skipped.
		TextureRegion[] frames = new TextureRegion[totalFrame];

		int index = 0;
		for (int y = 0; y < nrows; ++y) {
			for (int x = 0; x < ncolumns; ++x) {
				frames[index++] = tmp[y][x];
				if (index == totalFrame) return frames;
			}
		}
		
		return frames;
	}

	/**
	 * @return split texture to array of textures order by x to right, y to down
	 */
	static public TextureRegion[] split(TextureRegion tex, int rows, int columns) {
		return split(tex, rows, columns, rows * columns);
	}
	
	static public TextureRegion[] split(Texture tex, int rows, int columns, int totalFrame) {
		return split(new TextureRegion(tex), rows, columns, totalFrame);
	}
	
	static public TextureRegion[] split(Texture tex, int rows, int columns) {
		return split(new TextureRegion(tex), rows, columns);
	}

}

package com.talvovex.slark.scenes.minigames.tool.spine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * The JSON skeleton reader under the name the hero units use.
 */
public class SkeletonJson2 extends JsonSkeletonReader {

	public SkeletonJson2(TextureAtlas atlas) {
		super(atlas);
	}
}

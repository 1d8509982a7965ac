/*
 * Loads JSON skeleton data through SkeletonJson and wraps the result in a SkeletonData2, just as
 * BinarySkeletonReader does for binary exports.
 */
package com.talvovex.slark.scenes.minigames.tool.spine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Reads a skeleton exported as JSON with spine-libgdx's SkeletonJson.
 */
public class JsonSkeletonReader extends SkeletonJson {

	public JsonSkeletonReader(TextureAtlas atlas) {
		super(atlas);
	}

	@Override
	public SkeletonData2 readSkeletonData(FileHandle file) {
		return new SkeletonData2(super.readSkeletonData(file));
	}
}

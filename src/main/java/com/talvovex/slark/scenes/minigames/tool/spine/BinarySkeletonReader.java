package com.talvovex.slark.scenes.minigames.tool.spine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonBinary;

/**
 * Reads a skeleton exported in spine's binary format with spine-libgdx's SkeletonBinary.
 */
public class BinarySkeletonReader extends SkeletonBinary {

	public BinarySkeletonReader(TextureAtlas atlas) {
		super(atlas);
	}

	@Override
	public SkeletonData2 readSkeletonData(FileHandle file) {
		return new SkeletonData2(super.readSkeletonData(file));
	}
}

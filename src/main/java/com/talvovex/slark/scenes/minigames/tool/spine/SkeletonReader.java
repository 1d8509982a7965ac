/*
 * A fresh binary or JSON reader is built on every readSkeletonData call, so a scale set afterwards
 * applies only to later reads.
 */
package com.talvovex.slark.scenes.minigames.tool.spine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Reads a skeleton in either export format: binary for ".skel" files, JSON otherwise.
 */
public class SkeletonReader {
	private final TextureAtlas atlas;
	private float scale = 1;

	public SkeletonReader(TextureAtlas atlas) {
		this.atlas = atlas;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public SkeletonData2 readSkeletonData(FileHandle file) {
		// The extension match ignores case, so "SKEL" also takes the binary path; any other
		// extension, or none, goes to JSON.
		if (file.extension().equalsIgnoreCase("skel")) {
			BinarySkeletonReader binary = new BinarySkeletonReader(atlas);
			binary.setScale(scale);
			return binary.readSkeletonData(file);
		}
		JsonSkeletonReader json = new JsonSkeletonReader(atlas);
		json.setScale(scale);
		return json.readSkeletonData(file);
	}
}

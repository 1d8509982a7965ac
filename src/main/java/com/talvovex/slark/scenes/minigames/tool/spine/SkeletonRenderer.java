package com.talvovex.slark.scenes.minigames.tool.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.SkeletonMeshRenderer;

/**
 * Draws a Skeleton2, regions and meshes, with spine-libgdx's SkeletonMeshRenderer.
 */
public class SkeletonRenderer extends SkeletonMeshRenderer {

	public void draw(PolygonSpriteBatch batch, Skeleton2 skeleton) {
		draw(batch, skeleton.getSkeleton());
	}
}

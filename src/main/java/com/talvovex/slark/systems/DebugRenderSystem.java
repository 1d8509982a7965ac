/*
 * For every entity with a RenderTransform, draws line shapes in world coordinates on every
 * processing pass. Each entity gets a radius-2 circle at its position and its hit box outlined
 * with a different colour per corner. Only while the static debugEnabled flag is true does it also
 * draw the sprite frame rectangle in yellow. processEntities brackets all drawing in one
 * ShapeRenderer begin/end using the camera's combined matrix, and both compute helpers fill one
 * shared Rectangle that is read right after.
 */
package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.annotations.Mapper;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.talvovex.slark.components.HitBox;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.SpriteAnimation;

/**
 * Draws entity positions, hit boxes and (when enabled) sprite frame bounds.
 */
public class DebugRenderSystem extends EntitySystem {

	private static final float LINE_WIDTH = 1.5f;
	/**
	 * Static, so one flag gates frame bounds for every instance; nothing in this class changes it.
	 */
	private static boolean debugEnabled = false;

	@Mapper
	private ComponentMapper<RenderTransform> positionMapper;
	@Mapper
	private ComponentMapper<HitBox> collisionMapper;
	@Mapper
	private ComponentMapper<SpriteAnimation> originMapper;

	/**
	 * Scratch rectangle, overwritten before each draw call that reads it.
	 */
	private final Rectangle bounds = new Rectangle();

	private final OrthographicCamera camera;
	private final ShapeRenderer shapeRenderer;

	@SuppressWarnings("unchecked")
	public DebugRenderSystem(OrthographicCamera camera) {
		super(Aspect.getAspectForAll(RenderTransform.class));
		this.camera = camera;
		shapeRenderer = new ShapeRenderer();
	}

	private static void computeFrameBounds(RenderTransform position, SpriteAnimation origin,
			Rectangle bounds) {
		// A flipped sprite mirrors its horizontal origin: frameWidth 64 and originX 20 put the
		// left edge 44 units left of x.
		float originX = position.flipX ? origin.frameWidth - origin.originX
				: origin.originX;
		bounds.set(position.x.get() - originX, position.y.get() - origin.originY, origin.frameWidth,
				origin.frameHeight);
	}

	private static void computeHitBounds(RenderTransform position, HitBox hitBox,
			Rectangle bounds) {
		// The hit-box centre is offset from the position, mirrored by facing through getFlipX. It
		// is then shifted by the half extents to give the bottom-left corner.
		float x = position.x.get() + position.getFlipX(hitBox.relativeCenterX) - hitBox.halfWidth;
		float y = position.y.get() + hitBox.relativeCenterY - hitBox.halfHeight;
		float width = hitBox.halfWidth * 2;
		float height = hitBox.halfHeight * 2;
		bounds.set(x, y, width, height);
	}

	private void drawEntity(Entity entity) {
		RenderTransform position = positionMapper.get(entity);
		HitBox hitBox = collisionMapper.getSafe(entity);
		SpriteAnimation origin = originMapper.getSafe(entity);

		shapeRenderer.circle(position.x.get(), position.y.get(), 2);

		if (hitBox != null) {
			computeHitBounds(position, hitBox, bounds);
			shapeRenderer.rect(bounds.x, bounds.y, bounds.width, bounds.height, Color.RED,
					Color.BLUE, Color.GREEN, Color.YELLOW);
		}

		if (debugEnabled && origin != null) {
			computeFrameBounds(position, origin, bounds);
			shapeRenderer.rect(bounds.x, bounds.y, bounds.width, bounds.height, Color.YELLOW,
					Color.YELLOW, Color.YELLOW, Color.YELLOW);
		}
	}

	@Override
	protected void processEntities(ImmutableBag<Entity> entities) {
		// The line width is raised only for this pass and reset to 1 afterwards.
		Gdx.gl.glLineWidth(LINE_WIDTH);
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		for (int i = 0; i < entities.size(); i++) {
			drawEntity(entities.get(i));
		}
		shapeRenderer.end();
		Gdx.gl.glLineWidth(1);
	}

	@Override
	protected boolean checkProcessing() {
		return true;
	}
}

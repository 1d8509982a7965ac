package com.talvovex.slark.scenes.minigames.stickmanflash.trail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

/**
 * The dash trail of the stickman hero: a white streak from where the dash starts to where it
 * ends, drawn in the given number of segments that thin out towards the start, fading out
 * within LIFETIME seconds.
 */
public class TrailRenderer {
	private static final float LIFETIME = 0.3f;
	private static final float WIDTH = 12f;

	private final int segments;
	private final ShapeRenderer shapes = new ShapeRenderer();
	private final Vector2 from = new Vector2();
	private final Vector2 to = new Vector2();
	private float age = LIFETIME;

	public TrailRenderer(int segments) {
		this.segments = Math.max(1, segments);
	}

	public void DrawTrail(Vector2 start, Vector2 end) {
		from.set(start);
		to.set(end);
		age = 0;
	}

	public void render(OrthographicCamera camera, PolygonSpriteBatch batch) {
		if (age >= LIFETIME) {
			return;
		}
		age += Gdx.graphics.getDeltaTime();
		float alpha = Math.max(0f, 1f - age / LIFETIME);
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		shapes.setProjectionMatrix(camera.combined);
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		for (int i = 0; i < segments; i++) {
			float t0 = (float) i / segments, t1 = (float) (i + 1) / segments;
			shapes.setColor(1f, 1f, 1f, alpha * t1);
			shapes.rectLine(from.x + (to.x - from.x) * t0, from.y + (to.y - from.y) * t0,
					from.x + (to.x - from.x) * t1, from.y + (to.y - from.y) * t1, WIDTH * t1);
		}
		shapes.end();
	}

	public void dispose() {
		shapes.dispose();
	}
}

/*
 * Draws a two-layer battle background that follows the camera: a back layer stretched over the
 * upper screen and a front texture tiled across the map. update drives two effects: a colour flash
 * that tints towards backColor and back to white, and a random shake applied to the front layer by
 * swapping the batch transform. Each frame runs update, then beginDraw, drawBackground and
 * endDraw, because endDraw restores the transform that beginDraw saved.
 */
package com.talvovex.slark.ingame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.slark.dynamic.DynamicIndex;

import java.util.Random;

public class ScrollingBackground {

	// <editor-fold defaultstate="collapsed" desc="Fields">
	private final OrthographicCamera camera;

	private float mapLeftX;
	private float mapRightX;
	private float mapWidth;

	private final TextureRegion backTexture;
	private final TextureRegion frontTexture;
	private final float backOffsetY;
	private final float frontOffsetY;

	private Color backColor;

	private float flashDuration;
	private float flashPeakRatio;
	private float flashFadeRatio;
	private float flashElapsed;
	private Color flashColor;

	private int shakeMode;
	private float shakeStrength;
	private float shakeTime;
	private float shakeX;
	private float shakeY;
	private final Matrix4 shakeTransform = new Matrix4();
	private final Matrix4 baseTransform = new Matrix4();

	/**
	 * Seeded from the clock, so shake offsets differ between runs.
	 */
	private final Random random = new Random(System.currentTimeMillis());

	private static final float WIDE_TILE_OFFSET = -200f;
	// </editor-fold>

	public ScrollingBackground(ResourceBag resources,
			OrthographicCamera camera,
			float mapLeftX, float mapRightX, DynamicIndex.LevelBackground backgroundData) {
		this.camera = camera;
		this.mapLeftX = mapLeftX;
		this.mapRightX = mapRightX;

		this.backTexture = resources.get(backgroundData.back);
		this.frontTexture = resources.get(backgroundData.front);
		this.backOffsetY = backTexture.getRegionHeight() / 2f + backgroundData.backDy;
		this.frontOffsetY = -frontTexture.getRegionHeight() / 2f + backgroundData.frontDy;
		this.mapWidth = mapRightX - mapLeftX;
		this.backColor = new Color();
		this.flashDuration = 0;
		this.flashPeakRatio = 0;
		this.flashFadeRatio = 0;
		this.flashElapsed = 0;
		this.flashColor = new Color(Color.WHITE);
		this.shakeMode = 0;
		this.shakeStrength = 0;
		this.shakeTime = 0;
	}

	public void beginDraw(Batch batch) {
		if (shakeMode == 1) {
			// Saves the batch transform only while shaking, matching endDraw, which restores it
			// only then.
			baseTransform.set(batch.getTransformMatrix());
		}
	}

	public void drawBackground(Batch batch) {
		float x = camera.position.x;
		float y = camera.position.y;

		float screenMinX = x - camera.viewportWidth / 2;
		float screenMaxX = x + camera.viewportWidth / 2;

		if (flashDuration > 0) {
			batch.setColor(flashColor);
		}
		// Spans from y + backOffsetY to the top of the view. With height 480 and offset 100, it
		// covers y + 100 up to y + 240.
		batch.draw(backTexture, screenMinX, y + backOffsetY,
				camera.viewportWidth,
				camera.viewportHeight / 2 - backOffsetY);
		// The shake is applied after the back layer, so only the front tiles move.
		if (shakeMode == 1) {
			shakeTransform.set(baseTransform);
			shakeTransform.translate(shakeX, shakeY, 0);
			batch.setTransformMatrix(shakeTransform);
		}

		float tw = frontTexture.getRegionWidth();
		// Tiling starts left of both the map edge and the screen edge, 200 further on wide maps or
		// 50 otherwise.
		float tx = Math.min(mapLeftX, screenMinX) + (mapWidth > camera.viewportWidth ? WIDE_TILE_OFFSET : -50f);
		float ex = mapLeftX + tw;

		while (tx < mapRightX) {
			// A tile is drawn only when a screen edge falls in [tx, ex]. With tw 512, mapLeftX 0,
			// screen 100 to 900 on a wide map: [-200, 512] holds 100, then [312, 1024] holds 900,
			// so two tiles are drawn.
			if (screenMinX >= tx && screenMinX <= ex
					|| screenMaxX >= tx && screenMaxX <= ex) {
				batch.draw(frontTexture, tx, y + frontOffsetY);
			}
			tx += tw;
			ex += tw;
		}

		if (flashDuration > 0) {
			// Restores white so the tint does not affect later drawing.
			batch.setColor(Color.WHITE);
		}
	}

	public void drawForeground(Batch batch) {
	}

	public void endDraw(Batch batch) {
		if (shakeMode == 1) {
			batch.setTransformMatrix(baseTransform);
		}
	}

	public void performBackColor(float r, float g, float b, float duration,
			float peakRatio, float fadeRatio) {
		backColor.set(r, g, b, 1f);
		// peakRatio and fadeRatio are fractions of duration. A new call restarts the flash from
		// zero.
		this.flashDuration = duration;
		this.flashPeakRatio = peakRatio;
		this.flashFadeRatio = fadeRatio;
		this.flashElapsed = 0;
	}

	public void performShake(float strength, float time) {
		if (shakeMode == 1) {
			// An active shake keeps the stronger strength and the longer time. Shaking at 5 with
			// 0.3 s left, performShake(3, 1) gives strength 5 for 1 s.
			shakeStrength = Math.max(strength, shakeStrength);
			shakeTime = Math.max(time, shakeTime);
		} else {
			shakeStrength = strength;
			shakeTime = time;
			shakeMode = 1;
		}
	}

	public void setMapLeftX(float mapLeftX) {
		this.mapLeftX = mapLeftX;
	}

	public void setMapRightX(float mapRightX) {
		this.mapRightX = mapRightX;
	}

	public void update(float delta) {
		if (flashDuration > 0) {
			flashElapsed += delta;
			if (flashElapsed >= flashDuration) {
				flashElapsed = 0;
				flashDuration = 0;
			} else {
				float alpha = 1f;
				float ratio = flashElapsed / flashDuration;
				// Alpha rises over the first peakRatio, holds at 1, then falls over the last
				// fadeRatio. With peak 0.2 and fade 0.3, ratio 0.1 gives 0.5, and ratio 0.85 gives
				// 1 - 0.15/0.3 = 0.5.
				if (ratio <= flashPeakRatio) {
					alpha = ratio / flashPeakRatio;
				} else if (ratio >= 1f - flashFadeRatio) {
					alpha = 1f - (ratio - (1f - flashFadeRatio)) / flashFadeRatio;
				}

				// Alpha 0 leaves white and alpha 1 gives backColor. With a red component of 0.2 at
				// alpha 0.5, r becomes 0.6.
				flashColor.r = 1 - (1 - backColor.r) * alpha;
				flashColor.g = 1 - (1 - backColor.g) * alpha;
				flashColor.b = 1 - (1 - backColor.b) * alpha;
			}
		}

		if (shakeMode == 1) {
			shakeTime -= delta;
			if (shakeTime <= 0) {
				shakeMode = 0;
			} else {
				// Offsets are uniform in [-strength, strength); a strength of 2 gives values in
				// [-2, 2).
				shakeX = (random.nextFloat() - 0.5f) * shakeStrength * 2;
				shakeY = (random.nextFloat() - 0.5f) * shakeStrength * 2;
			}
		}
	}

}

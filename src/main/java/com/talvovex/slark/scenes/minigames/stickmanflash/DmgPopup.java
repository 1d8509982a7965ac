/*
 * A floating damage or heal number that fades and rises over about one second. The scene supplies
 * the font. A caller sets the text, the color and the position, and each update lowers alpha by
 * delta. When alpha reaches zero, the popup hands itself back to the scene's pool, and reset
 * restores full alpha so the popup can be used again.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class DmgPopup {
	private BitmapFont font;
	private String text;
	private Vector2 position = new Vector2();
	private float red;
	private float green;
	private float blue;
	private float alpha;
	private StickmanFlashScene2 scene;

	public DmgPopup() {
		this.initialize();
	}

	private void initialize() {
		this.reset();
		this.font = StickmanFlashScene2.Instance.getDmgPopupFont();
		this.scene = StickmanFlashScene2.Instance;
	}

	public void SetGoldenColor() {
		red = 1f;
		green = 0.7529412f;
		blue = 0;
	}

	public void SetGreenColor() {
		red = 0;
		green = 1f;
		blue = 0;
	}

	/**
	 * Jitters the spot by up to 20 units on each axis, so popups fired at the same point do not
	 * stack exactly.
	 */
	public void SetPosition(float x, float y) {
		position.x = x + MathUtils.random(-20f, 20f);
		position.y = y + MathUtils.random(-20f, 20f);
	}

	public void SetRedColor() {
		red = 1f;
		green = 0f;
		blue = 0;
	}

	public void SetText(String text) {
		this.text = text;
	}

	public void SetWhiteColor() {
		red = 1f;
		green = 1f;
		blue = 1f;
	}

	/**
	 * The shader is cleared and standard alpha blending is set, so the fading alpha shows even
	 * after a spine draw has changed the batch state.
	 */
	public void draw(OrthographicCamera camera, Batch sb) {
		sb.setShader(null);
		sb.begin();
		sb.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		font.getColor().r = red;
		font.getColor().g = green;
		font.getColor().b = blue;
		// The offset below is (1 - alpha) * 100, so at alpha 0.5 the text sits 50 units above its
		// start.
		font.setColor(red, green, blue, alpha);
		// Text rises as it fades out
		font.draw(sb, text, position.x, position.y + (1 - alpha) * 100f);

		sb.end();
	}

	public void reset() {
		alpha = 1f;
	}

	/**
	 * Alpha starts at 1, so at 60 frames per second the popup is returned after about 60 updates.
	 */
	public void update(float delta) {
		alpha -= delta;
		if (alpha <= 0) {
			scene.PutDmgPopupToPool(this);
		}
	}

	public void dispose() {
	}
}

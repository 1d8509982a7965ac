/*
 * Builds a share preview of a screen-capture file: a title, a description, and the capture tilted
 * 5 degrees inside a white frame. The static create polls for the file up to five times, one
 * second apart, and test-loads a texture; if loading never succeeds it returns null. On success it
 * loads the texture that the scene keeps and releases in dispose. create then lays out the board
 * and sizes the white border to match the visible, letterboxed part of the image.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;

public class ScreenCaptureShareScene extends BoardScene {

	private final String title;
	private final String description;
	private final Texture capture;
	
	private ScreenCaptureShareScene(String title, String description,
			FileHandle file, Texture capture, int gems, int exp, Runnable callback) {
		super(C.WIDTH * 0.8f, C.HEIGHT * 0.85f, true);
		
		this.title = title;
		this.description = description;
		this.capture = capture;
	}
	
	/**
	 * This blocks the calling thread for up to about five seconds, and it sleeps before every
	 * check, including the first. An attempt succeeds only when the file exists and a Texture can
	 * be built from it. Any other exception clears success and moves on to the next attempt.
	 */
	public static ScreenCaptureShareScene create(String title, String description,
			FileHandle file, int gems, int exp, Runnable callback) {
		
		// We do some trick here, file maybe not ready to access at this moment.
		// So we repeatcally check if it exists, and try to load valid Texture.
		boolean success = false;
		for (int i = 0; i < 5; i++) {
			try {
				Thread.sleep(1000);
				if (file.exists()) {
					// The test texture is disposed immediately; it only proves the file is
					// readable.
					new Texture(file).dispose();
					success = true;
					break;
				}
			} catch (InterruptedException e) {
				// Ignore
			} catch (Exception e) {
				success = false;
			}
		}
		
		if (success) {
			// The scene owns this texture and disposes it in dispose.
			Texture t = new Texture(file);
			t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			return new ScreenCaptureShareScene(title, description, file, t, gems, exp, callback);
		} else {
			Log2.warning("can not load screen capture image texture to share");
			// Callers must handle a null scene.
			return null;
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		capture.dispose();
	}
	
	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(false);
		AdsManager.hideBanner();
		AnalyticsEvents.screen("SCREEN_CAPTURE_SHARE_SCENE");
	}
	
	@Override
	public void create() {
		super.create();
		
		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
		
		Label titleLabel = GameContext.ui.createLabel(title);
		Label descriptionLabel = GameContext.ui.createLabel(description);
		
		// Work with scaling of screen capture
		Scaling scaling = Scaling.fit;
		
		// Create white border
		Image border = new Image(GameContext.ui.createWhiteDrawable());
		Container<Image> borderContainer = new Container<Image>(border).fill();
		
		// Prepare image
		Image image = new Image(capture);
		image.setScaling(scaling);

		// Create result
		Stack stack = new Stack();
		// Transform must be on for the stack's rotation to take effect.
		stack.setTransform(true);
		stack.setRotation(5);
		stack.add(borderContainer);
		stack.add(new Container<Image>(image).pad(10).fill());
		
		// Build layout
		board.add(titleLabel);
		board.row().spaceTop(5);
		
		board.add(descriptionLabel);
		board.row().spaceTop(15);
		
		board.add(stack).expand().fill().pad(10);
		board.row();
		
		// Adjust size of border
		board.validate();
		// The stack goes behind the board's other children, so the title labels draw over the
		// tilted capture.
		stack.toBack();
		// A centered origin makes the 5-degree rotation turn the stack about its middle.
		stack.setOrigin(stack.getWidth() / 2, stack.getHeight() / 2);
		// For example, a 1280x720 capture fitted into a 640x480 image gives 640x360, so paddingX
		// is 0 and paddingY is 60. The white border then shrinks to the visible picture and shows
		// as a 10-pixel frame around it.
		Vector2 fitSize = scaling.apply(capture.getWidth(), capture.getHeight(),
				image.getWidth(), image.getHeight());
		float paddingX = (image.getWidth() - fitSize.x) / 2;
		float paddingY = (image.getHeight() - fitSize.y) / 2;
		borderContainer.pad(paddingY, paddingX, paddingY, paddingX);
		// The border container is invalidated so the new padding is applied on the next layout.
		borderContainer.invalidate();
	}
}

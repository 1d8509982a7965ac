package com.talvovex.warcry.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.ResourceKeyProvider;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.warcry.WarCryGame;

import java.util.ArrayList;

/**
 * The desktop start as DesktopLauncher makes it, with a game that prints each scene it shows,
 * saves a picture of it under shots/, taps through the first play as a player would, and closes
 * its window once the named last scene is on top. Run by DesktopPathTest under Xvfb.
 */
public class DesktopProbe {

	public static void main(final String[] args) throws Exception {
		final String last = args[0];
		C.setKeyProvider(new ResourceKeyProvider());
		C.initKeys();
		ServerRequests.initCryptoKey();
		final ArrayList<String> shown = new ArrayList<String>();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(1138, 640);
		new Lwjgl3Application(new WarCryGame(args, new GameConfig2(DesktopLauncher.settings(args))) {
			private int frames;

			private void tap(int x, int y) {
				GameContext.inputMultiplexer.touchDown(x, y, 0, Input.Buttons.LEFT);
				GameContext.inputMultiplexer.touchUp(x, y, 0, Input.Buttons.LEFT);
			}

			@Override
			public void render() {
				super.render();
				JScene top = GameContext.sceneManager.getTopMostScene();
				String name = top != null ? top.getClass().getSimpleName() : null;
				if (name != null && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(name))) {
					shown.add(name);
					frames = 0;
					System.out.println("scene: " + name);
				}
				if (name != null && (++frames == 5 || frames == 30)) {
					// What the window shows of each scene, for a reader of the test's folder.
					int w = Gdx.graphics.getBackBufferWidth(), h = Gdx.graphics.getBackBufferHeight();
					byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, w, h, true);
					Pixmap shot = new Pixmap(w, h, Pixmap.Format.RGBA8888);
					BufferUtils.copy(pixels, 0, shot.getPixels(), pixels.length);
					PixmapIO.writePNG(Gdx.files.local("shots/" + shown.size() + "-" + name + ".png"), shot);
					shot.dispose();
				}
				if (last.equals(name) && frames > 30) {
					Gdx.app.exit();
				} else if (name != null && frames == 60) {
					// The player taps the menu's play button, then the hero list's select button,
					// in the 1138x640 window.
					if (name.equals("MainMenuScene")) {
						tap(569, 328);
					} else if (name.equals("HeroSelectScene")) {
						tap(569, 520);
					} else if (name.equals("CampaignLevelCompleteScene")) {
						tap(755, 518);
					} else if (name.equals("ControllerGuideScene2")) {
						GameContext.sceneManager.simulateBackPress();
					}
				} else if ("CampaignLevelCompleteScene".equals(name) && frames == 120) {
					// A lost battle's board has its continue button further left.
					tap(662, 495);
				}
			}
		}, config);
		System.out.println("closed");
	}
}

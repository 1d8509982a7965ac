package com.talvovex.slark.scenes;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.UserSignInResultHttp;
import com.talvovex.warcry.WarCryGame;
import com.talvovex.warcry.desktop.DesktopLauncher;

import java.util.HashMap;

/**
 * The game headless as StartScenesTest runs it against the stand-in server, shared by the scene
 * tests that play from home: its start, frames, the top scene, a wait for a scene and a tap or touch on an actor.
 */
final class HeadlessGame {

	static WarCryGame game;

	private HeadlessGame() { }

	/** Starts the game to its main menu, as a player who won the first level and saw the tutorials. */
	static void start() throws Exception {
		StartScenesTest.tmp.create();
		StartScenesTest.setUp();
		game = new WarCryGame(new String[0], new GameConfig2(DesktopLauncher.settings(
				new String[] { "server=http://127.0.0.1:" + StartScenesTest.httpPort + "/" })));
		game.create();
		game.resize(1138, 640);
		for (int i = 0; i < 3000 && !(top() instanceof MainMenuScene); i++) {
			frames(1);
		}
		assertTrue(String.valueOf(top()), top() instanceof MainMenuScene);
		frames(30);
		GameContext.profile.getCampaignUserData("cl001").win = true;
		for (int i = 0; i < 100; i++) {
			GameContext.profile.tutorialStatus.add(1);
		}
	}

	/** Registers the player with the stand-in server and logs the profile in as that account. */
	static void register(String name, String password) {
		final UserSignInResultHttp[] reg = new UserSignInResultHttp[1];
		ServerRequests.register(name, password, new com.talvovex.jarvis.http.ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				reg[0] = ServerRequests.fromJson(UserSignInResultHttp.class, response);
			}
		});
		for (int i = 0; i < 3000 && reg[0] == null; i++) {
			frames(1);
		}
		GameContext.profile.setUserId(reg[0].user_id);
		GameContext.profile.setUserName(name);
		GameContext.profile.setPassword(password);
	}

	static void stop() {
		java.util.concurrent.ExecutorService background = GameContext.backgroundExecutor;
		game.dispose();
		background.shutdownNow();
		StartScenesTest.tearDown();
		StartScenesTest.tmp.delete();
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			try {
				StartScenesTest.step(game, new HashMap<Class<?>, Integer>());
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static JScene top() {
		return GameContext.sceneManager.getTopMostScene();
	}

	/** Frames until a scene of the type is on top, then 30 more for it to settle; that scene. */
	@SuppressWarnings("unchecked")
	static <T> T until(Class<T> type) {
		for (int i = 0; i < 3000 && !type.isInstance(top()); i++) {
			frames(1);
		}
		assertTrue(String.valueOf(top()), type.isInstance(top()));
		frames(30);
		return (T) top();
	}

	static void tap(Actor a) {
		touch(a, a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		frames(5);
	}

	/** A finger down and up at the stage point, fired on the actor. */
	static void touch(Actor a, Vector2 v) {
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent e = new InputEvent();
			e.setType(type);
			e.setStage(a.getStage());
			e.setStageX(v.x);
			e.setStageY(v.y);
			e.setButton(Input.Buttons.LEFT);
			a.fire(e);
		}
	}
}

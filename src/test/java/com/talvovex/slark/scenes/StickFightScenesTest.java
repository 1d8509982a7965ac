package com.talvovex.slark.scenes;

import static com.talvovex.slark.scenes.minigames.MinigameTestKit.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.UserSignInResultHttp;
import com.talvovex.slark.scenes.minigames.stickmanflash.GameOverScene;
import com.talvovex.slark.scenes.minigames.stickmanflash.SpineUnit;
import com.talvovex.slark.scenes.minigames.stickmanflash.StickmanFlashGameScene;
import com.talvovex.slark.scenes.minigames.stickmanflash.StickmanFlashScene2;
import com.talvovex.warcry.WarCryGame;
import com.talvovex.warcry.desktop.DesktopLauncher;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Stickman flash (the stick fight) from home, headless as StartScenesTest runs the game against the
 * stand-in server: a fight played by taps on the enemies until the hero falls, and its score kept by
 * the server.
 */
public class StickFightScenesTest {

	private static WarCryGame game;

	@BeforeClass
	public static void start() throws Exception {
		StartScenesTest.tmp.create();
		StartScenesTest.setUp();
		game = new WarCryGame(new String[0], new GameConfig2(DesktopLauncher.settings(
				new String[] { "server=http://127.0.0.1:" + StartScenesTest.httpPort + "/" })));
		game.create();
		game.resize(1138, 640);
		until(MainMenuScene.class);
		GameContext.profile.getCampaignUserData("cl001").win = true;
		for (int i = 0; i < 100; i++) {
			GameContext.profile.tutorialStatus.add(1);
		}
		// Registered, as the scores go to a player's account.
		final UserSignInResultHttp[] reg = new UserSignInResultHttp[1];
		ServerRequests.register("stickfighter", "Xq7pLm29vz", new com.talvovex.jarvis.http.ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				reg[0] = ServerRequests.fromJson(UserSignInResultHttp.class, response);
			}
		});
		for (int i = 0; i < 3000 && reg[0] == null; i++) {
			frames(1);
		}
		GameContext.profile.setUserId(reg[0].user_id);
		GameContext.profile.setUserName("stickfighter");
		GameContext.profile.setPassword("Xq7pLm29vz");
	}

	@AfterClass
	public static void stop() {
		java.util.concurrent.ExecutorService background = GameContext.backgroundExecutor;
		game.dispose();
		background.shutdownNow();
		StartScenesTest.tearDown();
		StartScenesTest.tmp.delete();
	}

	private static void frames(int n) {
		for (int i = 0; i < n; i++) {
			try {
				StartScenesTest.step(game, new HashMap<Class<?>, Integer>());
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static JScene top() {
		return GameContext.sceneManager.getTopMostScene();
	}

	@SuppressWarnings("unchecked")
	private static <T> T until(Class<T> type) {
		for (int i = 0; i < 3000 && !type.isInstance(top()); i++) {
			frames(1);
		}
		assertTrue(String.valueOf(top()), type.isInstance(top()));
		frames(30);
		return (T) top();
	}

	private static void tap(Actor a) {
		Vector2 v = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent e = new InputEvent();
			e.setType(type);
			e.setStage(a.getStage());
			e.setStageX(v.x);
			e.setStageY(v.y);
			e.setButton(Input.Buttons.LEFT);
			a.fire(e);
		}
		frames(5);
	}

	private static void buttons(Actor a, ArrayList<Button> out) {
		if (a instanceof Button && a.isVisible()) out.add((Button) a);
		if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) buttons(c, out);
	}

	@Test
	public void aFightFromHomeEndsInTheScoreOnTheServer() throws Exception {
		GameContext.sceneManager.gotoScene(new HomeScene());
		HomeScene home = until(HomeScene.class);
		Actor open = get(home, "stickmanFlashGameButton");
		tap(open);
		StickmanFlashGameScene board = until(StickmanFlashGameScene.class);
		// The start button sits in the board's bottom right corner.
		ArrayList<Button> all = new ArrayList<Button>();
		buttons(board.stage.getRoot(), all);
		Button startButton = null;
		for (Button b : all) {
			Vector2 v = b.localToStageCoordinates(new Vector2());
			if (startButton == null || v.x - v.y > startButton.localToStageCoordinates(new Vector2()).x
					- startButton.localToStageCoordinates(new Vector2()).y) startButton = b;
		}
		tap(startButton);
		StickmanFlashScene2 fight = until(StickmanFlashScene2.class);
		// Taps on the nearest enemy until the hero has scored, then lets the enemies finish him.
		for (int i = 0; i < 30000 && top() == fight; i++) {
			if (i % 20 == 0 && fight.score.get() == 0) {
				SpineUnit nearest = null;
				for (String list : new String[] { "enemies", "bosses" }) {
					for (Object o : (Array<?>) get(fight, list)) {
						SpineUnit e = (SpineUnit) o;
						if (nearest == null || Math.abs(e.position.x - fight.character.position.x) < Math.abs(
								nearest.position.x - fight.character.position.x)) nearest = e;
					}
				}
				if (nearest != null) {
					Vector3 v = fight.camera.project(new Vector3(nearest.position.x, nearest.position.y + 40, 0));
					int x = (int) v.x, y = (int) (640 - v.y);
					GameContext.inputMultiplexer.touchDown(x, y, 0, Input.Buttons.LEFT);
					GameContext.inputMultiplexer.touchUp(x, y, 0, Input.Buttons.LEFT);
				}
			}
			frames(1);
		}
		until(GameOverScene.class);
		int score = fight.score.get();
		assertTrue(score > 0);
		// The score's request has its answer.
		Object store = get(get(StartScenesTest.class, "server"), "store");
		ArrayList<?> rows = null;
		for (int i = 0; i < 3000; i++) {
			rows = ((standin.server.MinigameApi.Scores) get(store, "minigames")).rows;
			if (!rows.isEmpty()) break;
			frames(1);
		}
		assertEquals(1, rows.size());
		standin.server.MinigameApi.Row row = (standin.server.MinigameApi.Row) rows.get(0);
		assertEquals("minigame_stickfight", row.game);
		assertEquals(String.valueOf(score), String.valueOf(row.score));
	}
}

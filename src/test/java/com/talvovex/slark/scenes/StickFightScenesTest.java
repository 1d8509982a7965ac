package com.talvovex.slark.scenes;

import static com.talvovex.slark.scenes.HeadlessGame.frames;
import static com.talvovex.slark.scenes.HeadlessGame.tap;
import static com.talvovex.slark.scenes.HeadlessGame.top;
import static com.talvovex.slark.scenes.HeadlessGame.until;

import static com.talvovex.slark.scenes.minigames.MinigameTestKit.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.minigames.stickmanflash.GameOverScene;
import com.talvovex.slark.scenes.minigames.stickmanflash.SpineUnit;
import com.talvovex.slark.scenes.minigames.stickmanflash.StickmanFlashGameScene;
import com.talvovex.slark.scenes.minigames.stickmanflash.StickmanFlashScene2;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Stickman flash (the stick fight) from home, headless as StartScenesTest runs the game against the
 * stand-in server: a fight played by taps on the enemies until the hero falls, and its score kept by
 * the server.
 */
public class StickFightScenesTest {

	@BeforeClass
	public static void start() throws Exception {
		HeadlessGame.start();
		// Registered, as the scores go to a player's account.
		HeadlessGame.register("stickfighter", "Xq7pLm29vz");
	}

	@AfterClass
	public static void stop() {
		HeadlessGame.stop();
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

	@Test
	public void backWhileTheHeroIsDownLeavesTheFightUnpaused() throws Exception {
		StickmanFlashScene2 fight = new StickmanFlashScene2(null, null);
		fight.status = StickmanFlashScene2.GameStatus.DEAD;
		fight.back();
		// No pause dialog comes up for a fallen hero, so nothing would unpause the revived one.
		assertFalse((Boolean) get(fight, "paused"));
	}
}

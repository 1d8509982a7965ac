/*
 * Exercises the runner scene's per-frame logic with its phases loaded from the plain asset folder.
 * Setup redirects Gdx.files, loads the phases, injects dummy sounds, a camera and viewport, one
 * run frame, a zero score and gravity, and sets nextSpawnDistance to Float.MAX_VALUE so no
 * obstacle spawns by itself. Tests then add obstacles by hand and step updateRunning with chosen
 * deltas. restore() puts the saved Gdx.files back and undoes the GL stubs, since both are static
 * and shared with other tests.
 */
package com.talvovex.slark.scenes.minigames.runner;

import static com.talvovex.slark.scenes.minigames.MinigameTestKit.call;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.constant;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.dummy;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.fakeGl;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.get;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.newInner;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.restoreGl;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.scenes.minigames.model.GamePhase;
import com.talvovex.warcry.desktop.DesktopLauncher;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The runner's run, from the shipped phases: points by the second, the next phase, an obstacle ends it. */
public class RunnerRulesTest {
	private RunnerGameScene scene;
	private Files files;

	/** A run just started on the ground, no obstacle yet, the phases read as the scene reads them. */
	@Before
	public void run() throws Exception {
		fakeGl();
		// Saved so restore() can put the real file access back.
		files = Gdx.files;
		// The proxy answers every Files method the same way, treating its first argument as a path
		// under assets-src/plain.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> new FileHandle(new File("assets-src/plain", (String) args[0])));
		scene = new RunnerGameScene();
		// loadPhases reads through the proxied Gdx.files, so it must run after the proxy is
		// installed.
		call(scene, "loadPhases");
		for (String s : new String[] { "dieSound", "pointSound", "jumpSound" }) {
			set(scene, s, dummy(Sound.class));
		}
		OrthographicCamera camera = new OrthographicCamera(1280, 720);
		set(scene, "worldCamera", camera);
		set(scene, "viewport", new FitViewport(1280, 720, camera));
		set(scene, "runFrames", new TextureRegion[] { new TextureRegion() });
		set(scene, "score", new EncryptedFloat(0));
		set(scene, "gravity", new Vector2(0, -4300f));
		set(scene, "nextSpawnDistance", Float.MAX_VALUE);
		set(scene, "status", constant(RunnerGameScene.class, "RunnerStatus", "RUNNING"));
	}

	@After
	public void restore() {
		Gdx.files = files;
		restoreGl();
	}

	@Test
	public void pointsComeByTheSecondAndLeadToTheNextPhase() throws Exception {
		List<GamePhase> phases = get(scene, "phases");
		GamePhase first = phases.get(0);
		call(scene, "updateRunning", 1f);
		// One second of running adds exactly the first phase's gameScore.
		assertEquals(first.gameScore, ((EncryptedFloat) get(scene, "score")).get(), 0.01f);
		// Half-second steps until the first phase's nextPhaseScore is reached; at that point the
		// phase index moves to 1 and the scene starts accelerating.
		while (((EncryptedFloat) get(scene, "score")).get() < first.nextPhaseScore) {
			call(scene, "updateRunning", 0.5f);
		}
		assertEquals(1, (int) get(scene, "phaseIndex"));
		assertTrue(get(scene, "accelerating"));
	}

	@Test
	public void anObstacleInTheWayEndsTheRun() throws Exception {
		Sprite cactus = new Sprite();
		cactus.setSize(40, 60);
		Array<Object> obstacles = get(scene, "obstacles");
		// The obstacle is built from the scene's own inner class by reflection; one 0.016 s frame
		// is enough for it to end the run.
		obstacles.add(newInner(RunnerGameScene.class, "Obstacle", 30f, 25f, cactus, 1));
		call(scene, "updateRunning", 0.016f);
		assertEquals(constant(RunnerGameScene.class, "RunnerStatus", "GAMEOVER"), get(scene, "status"));
		assertTrue(((String) get(scene, "message")).startsWith("GAME OVER"));
	}

	@Test
	public void aRowOfObstaclesCountsTheRunOnce() throws Exception {
		// GameContext fields are static, so the originals are saved here and put back in finally
		// for the other tests.
		GameConfig2 runSpecific = GameContext.runSpecific;
		Profile profile = GameContext.profile;
		try {
			GameContext.runSpecific = new GameConfig2(DesktopLauncher.settings(new String[0]));
			GameContext.profile = new Profile();
			set(scene, "score", new EncryptedFloat(5));
			set(scene, "highestScore", 100);
			Sprite cactus = new Sprite();
			cactus.setSize(40, 60);
			Array<Object> obstacles = get(scene, "obstacles");
			// Both cacti of the row overlap the player.
			obstacles.add(newInner(RunnerGameScene.class, "Obstacle", 30f, 25f, cactus, 2));
			call(scene, "updateRunning", 0.016f);
			// Two overlapping cacti in one row still add only one play to the profile.
			assertEquals(1, GameContext.profile.runnerPlayTimes);
		} finally {
			GameContext.runSpecific = runSpecific;
			GameContext.profile = profile;
		}
	}
}

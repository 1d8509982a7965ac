/*
 * Checks tappy bird's scoring and game-over rules by stepping updateGame on a scene assembled by
 * hand. Setup injects dummy sounds, an 800x600 camera, a zero score and a pool of three pipes
 * sharing one 50x400 sprite, then calls resetGame and onTap so a run is under way. pipeAt moves
 * the first pipe and sets pipeCount to 1, so each test deals with exactly one pipe.
 */
package com.talvovex.slark.scenes.minigames.tappybird;

import static com.talvovex.slark.scenes.minigames.MinigameTestKit.call;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.constant;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.dummy;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.fakeGl;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.get;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.newInner;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.restoreGl;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.set;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import java.lang.reflect.Array;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TappyBirdRulesTest {
	private TappyBirdScene scene;
	private Sprite pipe;

	/** A run just started: the bird in the middle of an 800x600 view, flapping, no pipes yet. */
	@Before
	public void run() throws Exception {
		fakeGl();
		scene = new TappyBirdScene();
		for (String s : new String[] { "dieSound", "pointSound", "jumpSound" }) {
			set(scene, s, dummy(Sound.class));
		}
		set(scene, "worldCamera", new OrthographicCamera(800, 600));
		set(scene, "score", new EncryptedFloat(0));
		pipe = new Sprite();
		pipe.setSize(50, 400);
		set(scene, "pipeSprite", pipe);
		// Pipe is an inner class, so the pool's element type is taken from a sample instance's
		// getClass before the array is made.
		Object pipes = Array.newInstance(newInner(TappyBirdScene.class, "Pipe", 0f, 0f, pipe, pipe).getClass(), 3);
		for (int i = 0; i < 3; i++) {
			Array.set(pipes, i, newInner(TappyBirdScene.class, "Pipe", 0f, 0f, pipe, pipe));
		}
		set(scene, "pipes", pipes);
		// resetGame then onTap starts a run from the injected fields; the second test repeats the
		// pair to begin a fresh run.
		call(scene, "resetGame");
		call(scene, "onTap");
	}

	@After
	public void gl() {
		restoreGl();
	}

	private void pipeAt(float x, float y) throws Exception {
		Object p = Array.get(get(scene, "pipes"), 0);
		set(p, "x", x);
		set(p, "y", y);
		set(scene, "pipeCount", 1);
	}

	private String state() throws Exception {
		// Compares the state by its string form.
		return get(scene, "state").toString();
	}

	@Test
	public void aPipeLeftBehindScoresOnce() throws Exception {
		// The bird's left edge is at 400; this pipe ends at 350, below and above the bird clear.
		pipeAt(300, 100);
		call(scene, "updateGame", 0.016f);
		// A second frame with the pipe still behind keeps the score at 1, so a passed pipe counts
		// once.
		call(scene, "updateGame", 0.016f);
		assertEquals(1, (int) ((EncryptedFloat) get(scene, "score")).get());
		assertEquals("RUN", state());
	}

	@Test
	public void hittingAPipeOrTheFloorEndsTheRun() throws Exception {
		// This pipe spans x 395 to 445, across the bird's left edge at 400, so the bird hits it.
		pipeAt(395, 0);
		call(scene, "updateGame", 0.016f);
		assertEquals("OVER", state());

		call(scene, "resetGame");
		call(scene, "onTap");
		set(scene, "birdPosition", new Vector2(400, 36));
		set(scene, "birdVelocity", new Vector2(200, -500));
		// With y at 36 and a downward speed of 500, a 0.016 s frame carries the bird about 8 units
		// lower, into the floor.
		call(scene, "updateGame", 0.016f);
		assertEquals(constant(TappyBirdScene.class, "State", "OVER"), get(scene, "state"));
	}
}

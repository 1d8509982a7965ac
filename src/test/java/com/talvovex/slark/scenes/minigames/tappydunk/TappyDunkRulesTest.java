/*
 * Checks the basketball scene's dunk rules by calling checkCollisions with the ball placed by
 * hand. Setup injects dummy sounds, zeroed counters, the rim and score boxes, a 40x40 ball and a
 * pool of three targets at (100, 300) with targetCount 1, so only the first is live, and then sets
 * the state to RUN. Each test moves the ball twice, and the order of the two positions decides the
 * result: above then below scores, below then above ends the game.
 */
package com.talvovex.slark.scenes.minigames.tappydunk;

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
import com.badlogic.gdx.math.Rectangle;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import java.lang.reflect.Array;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TappyDunkRulesTest {
	private TappyDunkScene scene;
	private Rectangle ball;

	/** A running game with one ring at (100, 300) and the hit boxes sized as create() sizes them. */
	@Before
	public void run() throws Exception {
		fakeGl();
		scene = new TappyDunkScene();
		for (String s : new String[] { "dieSound", "pointSound", "jumpSound" }) {
			set(scene, s, dummy(Sound.class));
		}
		for (String s : new String[] { "score", "highScore", "comboCount" }) {
			set(scene, s, new EncryptedInteger(0));
		}
		((Rectangle) get(scene, "frontRimBounds")).set(1000, 310, 10, 10);
		((Rectangle) get(scene, "backRimBounds")).set(1100, 310, 10, 10);
		((Rectangle) get(scene, "scoreBounds")).set(1000, 280, 60, 10);
		// The scene's own Rectangle is held, so moving it here moves what checkCollisions tests.
		ball = get(scene, "ballBounds");
		ball.setSize(40, 40);
		// Target is an inner class; the array's element type comes from a sample instance.
		Object targets = Array.newInstance(newInner(TappyDunkScene.class, "Target", 0f, 0f).getClass(), 3);
		for (int i = 0; i < 3; i++) {
			Array.set(targets, i, newInner(TappyDunkScene.class, "Target", 100f, 300f));
		}
		set(scene, "targets", targets);
		set(scene, "targetCount", 1);
		set(scene, "state", constant(TappyDunkScene.class, "GameState", "RUN"));
	}

	@After
	public void gl() {
		restoreGl();
	}

	/** The ball at (x, y) as the frame's collision check sees it. */
	private void ballAt(float x, float y) throws Exception {
		ball.setPosition(x, y);
		call(scene, "checkCollisions", 0);
	}

	@Test
	public void aCleanDunkFromAboveScoresWithItsCombo() throws Exception {
		ballAt(120, 330);
		// From y 330 above the ring to 230 below it, a downward pass.
		ballAt(140, 230);
		// One point for the basket and one for a combo of one clean shot.
		assertEquals(2, ((EncryptedInteger) get(scene, "score")).get());
		// The scored target is dropped from the live count.
		assertEquals(0, (int) get(scene, "targetCount"));
		assertEquals("RUN", get(scene, "state").toString());
	}

	@Test
	public void comingUpThroughTheRingEndsTheGame() throws Exception {
		ballAt(140, 265);
		ballAt(120, 330);
		assertEquals("OVER", get(scene, "state").toString());
		// The upward pass ends the run with no points awarded.
		assertEquals(0, ((EncryptedInteger) get(scene, "score")).get());
	}
}

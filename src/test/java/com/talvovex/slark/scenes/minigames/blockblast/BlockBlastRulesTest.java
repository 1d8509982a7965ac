/*
 * Checks BlockBlastScene's clear and combo rules on a scene built without a window. board installs
 * the GL proxies, creates the scene, and writes by reflection every private field these rules
 * read, then sets up one straight piece; restoreGl puts the Gdx fields back after each test. drop
 * calls the scene's private steps in the order a drag and release would, and the tests read score,
 * combo and cells afterwards.
 */
package com.talvovex.slark.scenes.minigames.blockblast;

import static com.talvovex.slark.scenes.minigames.MinigameTestKit.call;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.dummy;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.fakeGl;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.get;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.label;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.restoreGl;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BlockBlastRulesTest {
	private BlockBlastScene scene;
	/**
	 * The same array object is written into the scene, so cells the test fills are the cells the
	 * scene reads.
	 */
	private BlockCell[][] cells;

	/** An empty 8x8 board at level 1 holding one piece, a line of four (shape 3). */
	@Before
	public void board() throws Exception {
		// Must come before the constructor, since the scene makes a SpriteBatch as it is built.
		fakeGl();
		scene = new BlockBlastScene();
		cells = new BlockCell[8][8];
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				cells[x][y] = new BlockCell();
			}
		}
		set(scene, "cells", cells);
		set(scene, "shapeGenerator", new BlockShapeGenerator());
		set(scene, "pieces", new BlockPiece[] { new BlockPiece() });
		set(scene, "clearSound", dummy(Sound.class));
		set(scene, "addedScoreLabel", label());
		// The combo label is also the popup container's content, so both fields point to one
		// actor.
		Label combo = label();
		set(scene, "comboLabel", combo);
		set(scene, "popupContainer", new Container<Label>(combo));
		set(scene, "stage", new Stage(new ScreenViewport(), dummy(Batch.class)));
		set(scene, "score", new EncryptedInteger(0));
		set(scene, "level", new EncryptedInteger(1));
		set(scene, "lineProgress", new EncryptedInteger(0));
		set(scene, "combo", new EncryptedInteger(0));
		set(scene, "comboTimer", new EncryptedInteger(3));
		// Rotated once, as setPiece does for rotation 0, the line lies flat: columns -1 to 2.
		call(scene, "setPiece", 0, 3, 2, 0);
	}

	@After
	public void gl() {
		// Runs after each test, so the replaced Gdx fields never leak into other test classes.
		restoreGl();
	}

	/** Drags the piece over (column, row) and drops it there, as touchDragged and touchUp do. */
	private void drop(int column, int row) throws Exception {
		set(scene, "previewColumn", column);
		set(scene, "previewRow", row);
		// Shadow and clear flags are worked out while the piece's cells are still free; only then
		// are they filled and clears resolved.
		call(scene, "markShadow");
		call(scene, "updateClearFlags");
		for (BlockCell c : ((BlockPiece[]) get(scene, "pieces"))[0].blockblastCells) {
			// Offsets from the flat line run from -1 to 2, so a drop at column 1 fills columns 0
			// to 3 of the row.
			cells[column + c.xOffset][row + c.yOffset].used = true;
			cells[column + c.xOffset][row + c.yOffset].isShadow = false;
		}
		call(scene, "resolveClears");
	}

	@Test
	public void aPieceThatFillsARowClearsItAndScores() throws Exception {
		// Columns 4 to 7 of row 3 are filled, so a piece covering columns 0 to 3 completes the
		// row.
		for (int x = 4; x < 8; x++) {
			cells[x][3].used = true;
		}
		// A filled cell just outside the row checks that a clear takes only the completed line.
		cells[5][4].used = true;
		drop(1, 3);
		for (int x = 0; x < 8; x++) {
			assertFalse(cells[x][3].used);
			assertTrue(cells[x][3].isClearing);
		}
		assertTrue(cells[5][4].used);
		// One line at combo 0 and level 1 scores 10 and starts a combo.
		assertEquals(10, ((EncryptedInteger) get(scene, "score")).get());
		assertEquals(1, ((EncryptedInteger) get(scene, "combo")).get());
	}

	@Test
	public void aPieceThatFillsNoLineStaysAndTheComboRunsDown() throws Exception {
		set(scene, "combo", new EncryptedInteger(2));
		set(scene, "comboTimer", new EncryptedInteger(1));
		// On an empty row the piece fills columns 0 to 3 and completes no line; with comboTimer at
		// 1 the combo drops from 2 to 0, as the asserts show.
		drop(1, 3);
		assertTrue(cells[0][3].used);
		assertEquals(0, ((EncryptedInteger) get(scene, "score")).get());
		assertEquals(0, ((EncryptedInteger) get(scene, "combo")).get());
	}
}

/*
 * Checks the minesweeper scene's board rules by driving its private methods and fields through
 * reflection on one fixed mine layout. Every test starts from board(), which creates the cells,
 * places the mines and only then computes the neighbour counts, so the counts always match that
 * layout. The tests cover the counts, the flood opening from an empty cell, flag toggling, and the
 * mines-left label, which needs a stage, labels, an effects updater and the PLAYING state injected
 * before update runs.
 */
package com.talvovex.slark.scenes.minigames.minesweeper;

import static com.talvovex.slark.scenes.minigames.MinigameTestKit.call;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.constant;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.dummy;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.fakeGl;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.get;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.label;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.restoreGl;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.talvovex.jarvis.core.Updater;
import org.junit.Before;
import org.junit.Test;

public class MinesweeperRulesTest {
	private MinesweeperScene scene;
	private Cell2[][] cells;

	/** The easy 9x9 board with a wall of mines down column 3 and one more in the far corner. */
	@Before
	public void board() throws Exception {
		scene = new MinesweeperScene(0);
		set(scene, "atlas", new TextureAtlas());
		cells = new Cell2[9][9];
		set(scene, "cells", cells);
		// The test keeps its own reference to the injected array, so it can place mines and read
		// cell state directly.
		call(scene, "createCells", 9, 9);
		for (int y = 0; y < 9; y++) {
			cells[3][y].isMine = true;
		}
		cells[8][8].isMine = true;
		// Must run after the mines are placed, because the counts are taken from isMine as it
		// stands at this call.
		call(scene, "computeSurroundingMines");
	}

	@Test
	public void numbersCountTheMinesAround() {
		// Worked counts: (2,4) touches column 3 at rows 3 to 5, so 3; (2,0) is on the edge and
		// touches only (3,0) and (3,1), so 2; column 1 touches no mine; (7,7) touches only the
		// corner mine at (8,8).
		assertEquals(3, cells[2][4].surroundingMines);
		assertEquals(2, cells[2][0].surroundingMines);
		assertEquals(0, cells[1][4].surroundingMines);
		assertEquals(1, cells[7][7].surroundingMines);
	}

	@Test
	public void anEmptyCellOpensItsAreaUpToTheNumbers() throws Exception {
		call(scene, "revealCell", 0, 0);
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 3; x++) {
				assertTrue(cells[x][y].opened);
			}
			assertFalse(cells[3][y].opened);
			assertFalse(cells[5][y].opened);
		}
		// The flood stops at column 2, whose cells all border the mine wall, so exactly the 27
		// cells of columns 0 to 2 open and nothing right of the wall is reached.
		assertEquals(27, (int) get(scene, "openedCount"));
	}

	@Test
	public void aFlagKeepsItsCellShutUntilItIsTakenOff() throws Exception {
		call(scene, "toggleFlag", 1, 1);
		call(scene, "revealCell", 1, 1);
		// A flagged cell ignores revealCell and stays counted in flagCount.
		assertTrue(cells[1][1].flagged);
		assertFalse(cells[1][1].opened);
		assertEquals(1, (int) get(scene, "flagCount"));

		call(scene, "toggleFlag", 1, 1);
		call(scene, "revealCell", 1, 1);
		assertTrue(cells[1][1].opened);
		assertEquals(0, (int) get(scene, "flagCount"));

		call(scene, "toggleFlag", 1, 1);
		assertFalse("an open cell takes no flag", cells[1][1].flagged);
	}

	@Test
	public void moreFlagsThanMinesCountBelowZero() throws Exception {
		fakeGl();
		try {
			set(scene, "stage", new Stage(new ScreenViewport(), dummy(Batch.class)));
			set(scene, "timeLabel", label());
			// Kept so the count shown after update can be read back.
			Label minesLeft = label();
			set(scene, "minesLeftLabel", minesLeft);
			set(scene, "effects", new Updater());
			set(scene, "state", constant(MinesweeperScene.class, "GameState", "PLAYING"));
			// Twelve flags on the easy board's ten mines.
			for (int y = 0; y < 6; y++) {
				call(scene, "toggleFlag", 0, y);
				call(scene, "toggleFlag", 1, y);
			}
			scene.update(0f);
			// Ten mines (nine in column 3 plus the corner) minus twelve flags gives -2; the label
			// shows the negative value rather than stopping at zero.
			assertEquals("-2", minesLeft.getText().toString());
		} finally {
			restoreGl();
		}
	}
}

/*
 * Checks the tetris line-clear rules on a grid indexed grid[x][y], 10 columns by 24 rows, where
 * higher rows fall toward row 0. Setup fills the grid with empty cells and injects an atlas, a
 * dummy clear sound and the three counter labels before resetCounters. Clearing happens in two
 * calls: clearFullRows scores the row and marks it, and collapseClearedRows later moves the rows
 * above down.
 */
package com.talvovex.slark.scenes.minigames.tetris;

import static com.talvovex.slark.scenes.minigames.MinigameTestKit.call;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.dummy;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.get;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.label;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import org.junit.Before;
import org.junit.Test;

public class TetrisRulesTest {
	private TetrisScene scene;
	private BoardCell[][] grid;

	/** An empty 10-wide board with its four hidden rows, at level 1. */
	@Before
	public void board() throws Exception {
		scene = new TetrisScene();
		grid = new BoardCell[10][24];
		for (int x = 0; x < 10; x++) {
			for (int y = 0; y < 24; y++) {
				grid[x][y] = new BoardCell(null);
			}
		}
		set(scene, "grid", grid);
		set(scene, "cellAtlas", new TextureAtlas());
		set(scene, "clearSound", dummy(Sound.class));
		for (String l : new String[] { "levelLabel", "linesLabel", "scoreLabel" }) {
			set(scene, l, label());
		}
		call(scene, "resetCounters");
	}

	private int counter(String name) throws Exception {
		return ((EncryptedInteger) get(scene, name)).get();
	}

	@Test
	public void aFullRowIsClearedScoredAndTheRowsAboveDropDown() throws Exception {
		for (int x = 0; x < 10; x++) {
			grid[x][0].used = true;
		}
		// One block in row 1 and one in row 2 show how each row shifts; colour 5 checks that the
		// colour moves with its block.
		grid[3][1].used = true;
		grid[3][1].colorNumber = 5;
		grid[4][2].used = true;

		call(scene, "clearFullRows");
		// One line at level 1 scores 100; the rows drop only once the clear has faded.
		assertEquals(100, counter("score"));
		assertEquals(1, counter("linesCount"));
		// The cleared row is only marked isClearing here; no block has moved yet.
		assertTrue(grid[0][0].isClearing);

		call(scene, "collapseClearedRows");
		// Each block fell one row, (3,1) to (3,0) with its colour and (4,2) to (4,1), leaving
		// their old places empty.
		assertTrue(grid[3][0].used);
		assertEquals(5, grid[3][0].colorNumber);
		assertTrue(grid[4][1].used);
		assertFalse(grid[0][0].used);
		assertFalse(grid[3][1].used);
		assertFalse(grid[4][2].used);
	}

	@Test
	public void aRowWithAGapStays() throws Exception {
		for (int x = 0; x < 9; x++) {
			grid[x][0].used = true;
		}
		call(scene, "clearFullRows");
		assertEquals(0, counter("score"));
		assertEquals(0, counter("linesCount"));
		// Nine of ten cells is not a full row, so nothing is scored and the blocks stay.
		assertTrue(grid[8][0].used);
	}
}

/*
 * Runs a drag-and-drop block puzzle on an 8 by 8 grid. Three random pieces wait in a tray to the
 * right of the board; the player drags one onto free cells, and any full row or column is cleared
 * for points scaled by level and combo. touchDragged snaps the dragged piece to the grid and marks
 * its shadow and the lines it would complete. touchUp places the piece, scores, clears lines,
 * refills the tray slot, tests for game over and saves. render draws every layer each frame and
 * update advances timers and the rolling score. Board, tray and counters live in three profile
 * arrays, so an unfinished game resumes after a one-second fill animation, and new players get a
 * two-step tutorial.
 */
package com.talvovex.slark.scenes.minigames.blockblast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.scenes.minigames.AnimationLoader;
import com.talvovex.slark.scenes.minigames.blockblast.BlockShapeGenerator.TetrominoShape;
import com.talvovex.slark.utils.UiUtils;

public class BlockBlastScene extends StageScene implements InputProcessor {
	/**
	 * Input is accepted only in PLAYING and TUTORIAL. PREPARING plays the fill animation, and LOST
	 * waits for the restart button.
	 */
	private enum GameState {
		PREPARING, PLAYING, CLEARING, TUTORIAL, LOST
	}

	private static final String RESOURCES_PATH = "minigames_runner/";

	/**
	 * Both board dimensions stay at 8: the profile keeps 64 board slots, and several loops bound
	 * both axes by one dimension.
	 */
	private static int boardHeight = 8;
	/**
	 * Block textures are looked up as this prefix plus a cell's or piece's color number.
	 */
	private static String blockRegionPrefix = "tetromino";
	private static String emptyRegionName = "tcell_empty";

	private static int boardWidth = 8;

	private AnimationLoader atlasLoader = new AnimationLoader();

	/**
	 * Bonus shown in the popup's second phase. awardLineBonus sets it for each clearing drop, and
	 * applyBonus may multiply it.
	 */
	private int comboBonus;

	private BlockShapeGenerator shapeGenerator;
	/**
	 * True while a shadow is marked at previewColumn/previewRow; clearPreview relies on those
	 * fields still holding the old position.
	 */
	private boolean isPreviewing;

	private Vector3 touchPoint = new Vector3();
	private Rectangle hitArea;
	/**
	 * Three tray slots; a placed piece's slot is refilled at once by generateBlock.
	 */
	private BlockPiece[] pieces;
	private int activePieceIndex;
	/**
	 * Indexed [column][row], with columns growing right and rows growing up, in world units of 120
	 * per cell.
	 */
	private BlockCell[][] cells;
	private OrthographicCamera camera;
	/**
	 * Set by updateClearFlags when the previewed drop would complete a line; checkFullLines and
	 * resolveClears consume it on drop.
	 */
	private boolean needsClear;
	private GameState state;
	/**
	 * Seconds since PREPARING began; reaching 1 starts play, and until then render fills
	 * round(timer * 8) rows.
	 */
	private float preparingTimer;

	private int previewRow;
	private int previewColumn;
	private EncryptedInteger score;
	/**
	 * Counts toward the next level; every 10 raise level by one.
	 */
	private EncryptedInteger lineProgress;
	private EncryptedInteger level;
	/**
	 * Clearless drops left before the combo resets; registerCombo sets it back to 3.
	 */
	private EncryptedInteger comboTimer;
	private EncryptedInteger combo;
	private EncryptedInteger highScore;

	private TextureAtlas blockAtlas;
	private TextureAtlas tetris4Atlas;
	private TextureAtlas tetrisAtlas;
	private NinePatchDrawable boardBackground;

	private Texture boardTexture;
	private Texture backgroundTexture;
	private TextureRegion backgroundRegion;
	private OrthographicCamera uiCamera;
	/**
	 * Half the background's drawn width, in uiCamera units.
	 */
	private int backgroundHalfWidth;
	private Texture whiteTexture;

	private CodeExecutor updater;

	private Image particleImage;

	private Sound moveSound;
	private Sound clearSound;
	private Sound hardDropSound;
	private Sound loseSound;
	private Sound placeSound;
	private Label statusLabel;

	/**
	 * Counts down in update while in CLEARING, at decayRate per second.
	 */
	private float clearTimer;
	private float decayRate = 1.0f;
	/**
	 * Popup suffixes indexed by lines cleared minus one; index 0 is empty, so a single line shows
	 * only the bonus number.
	 */
	private String[] comboMessages2 = new String[] { "", "\nGOOD!",
			"\nGREAT!", "\nAWESOME!", "\nEXCELLENT!" };
	private Texture tutorialTexture;
	/**
	 * True from a touchDown that grabbed a piece until the matching touchUp; while set, no second
	 * grab is accepted.
	 */
	private boolean isDragging;
	/**
	 * Steps 0 and 1 are the two guided drops; step 2 ends the tutorial.
	 */
	private int tutorialStep;

	private BitmapFont midFont;
	private BitmapFont bigFont;
	private Label scoreLabel;
	/**
	 * Score shown on screen, rolled toward the real score in updateTimers.
	 */
	private float displayedScore;
	private Label.LabelStyle scoreStyle;
	private Label addedScoreLabel;
	/**
	 * Seconds until the "+N" label is blanked; addScore sets it to 1.
	 */
	private float addedScoreTimer;
	/**
	 * Points added since the last update tick. touchUp's scoring calls sum up here, applyBonus
	 * multiplies the sum, and updateTimers zeroes it.
	 */
	private int addedScore;

	/**
	 * Accumulated play time in seconds, saved as bbInfo[6].
	 */
	private int playSeconds = 0;
	/**
	 * Wall-clock start of the current timing span; saveInfo adds the span to playSeconds and
	 * restarts it.
	 */
	private long lastTimeMillis;
	private long currentTime;
	/**
	 * Units per second the displayed score climbs; addScore raises it for large gaps.
	 */
	private float scoreSpeed = 40f;

	private boolean openedFromMenu = false;

	/**
	 * Reads the 64 saved slots column by column, with slot = column * 8 + row, so cell (2, 5) is
	 * slot 21. A value of -1 means empty and leaves the cell as it is; any other value marks the
	 * cell used with that color.
	 */
	private void restoreBoard() {
		int count = 0;
		for (int bx = 0; bx < boardHeight; bx++) {
			for (int by = 0; by < boardHeight; by++) {
				if (GameContext.profile.bbBoards[count] != -1) {
					cells[bx][by].used = true;
					cells[bx][by].colorNumber = GameContext.profile.bbBoards[count];
				}
				count++;
			}
		}
	}

	/**
	 * bbInfo[0] is the saved-game flag; when it is zero or the arrays are absent, the fresh board
	 * stays. updateTimers calls this once PREPARING ends.
	 */
	private void restoreSavedGame() {
		if (GameContext.profile.bbInfo != null && GameContext.profile.bbInfo[0] != 0) {
			restoreBoard();
			restorePieces();
			restoreCounters();
		}
	}

	/**
	 * bbInfo holds the flag, score, level, lineProgress, comboTimer, combo and play seconds in
	 * slots 0 to 6. Setting addedScore to the restored score before addScore(0) makes the "+N"
	 * label show the whole restored score, and addScore also picks the roll-up speed from the gap.
	 */
	private void restoreCounters() {
		score.set(GameContext.profile.bbInfo[1]);
		addedScore = GameContext.profile.bbInfo[1];
		addScore(0);
		level.set(GameContext.profile.bbInfo[2]);
		lineProgress.set(GameContext.profile.bbInfo[3]);
		comboTimer.set(GameContext.profile.bbInfo[4]);
		combo.set(GameContext.profile.bbInfo[5]);
		playSeconds = GameContext.profile.bbInfo[6];

	}

	/**
	 * Submits and stores the score only when it beats the best, then enters LOST, shows the
	 * restart button and pushes the game-over dialog. touchUp calls saveProgress right after this;
	 * seeing LOST, it wipes the saved game.
	 */
	private void gameOver() {
		loseSound.play();

		if (highScore.get() < score.get()) {
			submitScore(score.get(), level.get(), playSeconds);
			highScore.set(score.get());
			GameContext.profile.bbScore = highScore.get();
		}
		state = GameState.LOST;
		setStatus("NO SPACE LEFT");
		showRestartButton();

		GameContext.sceneManager.pushScene(new GameOverDialog(score.get(), highScore.get()));
	}

	private void updateTimers(float delta) {
		if (state == GameState.PREPARING) {
			if (preparingTimer >= 1f) {
				state = GameState.PLAYING;
				restoreSavedGame();
			} else
				preparingTimer += delta;
		}

		// Zeroed every tick, so the next addScore starts a fresh "+N" sum and a fresh fade.
		addedScore = 0;
		if (addedScoreTimer >= 0f) {
			addedScoreTimer -= delta;
			if (addedScoreTimer < 0) {
				addedScoreLabel.setText("");
			}
		}
		// Rolls displayedScore up at scoreSpeed per second, clamped so it never overshoots; a gap
		// of 250 at speed 250 closes in about one second.
		if (displayedScore < score.get()) {
			displayedScore += delta * scoreSpeed;
			displayedScore = MathUtils.clamp(displayedScore, 0, score.get());
			updateScoreLabel();
		}
	}

	/**
	 * Called on drops that clear nothing. With the timer at 3, two clearless drops take it to 1,
	 * and the third resets combo to 0.
	 */
	private void decayCombo() {
		if (comboTimer.get() > 1) {
			comboTimer.decrease(1);
		} else {
			combo.set(0);
		}
	}

	/**
	 * Placement points are one per cell times level, so a 4-cell piece at level 2 scores 8.
	 */
	private void addScoreForCells(int cellCount) {
		addScore(cellCount * level.get());
	}

	/**
	 * The callback is built with updater, which update ticks every frame. It only logs the reply,
	 * or shows a toast when the error code is nonzero.
	 */
	private void submitScore(final int score, final int level, final int time) {
		ServerRequests.blockblastGameSubmitScore(new ResponseCallback(updater) {
			@Override
			@SuppressWarnings("synthetic-access")
			protected void run() {
				// Failed requests and other status codes are ignored without any message.
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						ErrorableHttp res = ServerRequests.fromJson(ErrorableHttp.class,
								response);
						if (res.errorcode == 0) {
							Log2.debug(response);
						} else {
							UiUtils.showToast(GameContext.t.unknown_return_code(res.errorcode));
						}
					} catch (Exception e) {
						Log2.error("error processing region top", e);
					}
				}
			}
		}, score, level, time);
	}

	/**
	 * canClear is only ever set together with needsClear, so when the flag is down there is
	 * nothing to reset.
	 */
	private void clearCanClearFlags() {
		if (needsClear) {
			needsClear = false;
			int bx = 0;
			while (bx < boardWidth) {
				int by = 0;
				while (by < boardWidth) {
					BlockCell cell = cells[bx][by];
					cell.canClear = false;
					by++;
				}
				bx++;
			}
		}
	}

	private void removeButtonTable() {
		stage.getRoot().removeActor(buttonTable);
	}

	/**
	 * Must run before previewColumn/previewRow change, since it recomputes the shadowed cells from
	 * them; offsets landing off the board are skipped.
	 */
	private void clearPreview() {
		if (isPreviewing) {
			isPreviewing = false;
			int count = 0;
			while (count < pieces[activePieceIndex].blockblastCells.length) {
				BlockCell cell = pieces[activePieceIndex].blockblastCells[count];
				int x = cell.xOffset + previewColumn;
				int y = cell.yOffset + previewRow;
				if (x >= 0 && x < boardWidth && y >= 0 && y < boardHeight) {
					cells[x][y].isShadow = false;
				}
				count++;
			}
		}
	}

	/**
	 * Empties the grid but keeps each cell's colorNumber, which the PREPARING animation then
	 * draws.
	 */
	private void clearUsedFlags() {
		int by = 0;
		while (by < boardHeight) {
			int bx = 0;
			while (bx < boardWidth) {
				cells[bx][by].used = false;
				bx++;
			}
			by++;
		}
	}

	/**
	 * Resets the per-game counters, with comboTimer starting at 3; highScore is left as is.
	 */
	private void resetScores() {

		setStatus("");
		score = new EncryptedInteger(0);
		level = new EncryptedInteger(1);
		lineProgress = new EncryptedInteger(0);
		combo = new EncryptedInteger(0);
		comboTimer = new EncryptedInteger(3);

		displayedScore = 0;
		updateScoreLabel();
	}

	/**
	 * Fresh zeroed arrays: 64 board slots, 9 tray values (shape, color and rotation for three
	 * pieces) and 7 info values. The zero in bbInfo[0] means no saved game.
	 */
	private void createProfileArrays() {
		GameContext.profile.bbBoards = new int[64];
		GameContext.profile.bbBlocks = new int[9];
		GameContext.profile.bbInfo = new int[7];
	}

	/**
	 * The loop runs rotateTimes + 1 passes, each a quarter turn mapping offset (x, y) to (y, -x).
	 * With rotateTimes 1, (1, 0) becomes (0, -1) and then (-1, 0). setPiece calls this on freshly
	 * built cells, so turns never stack across calls.
	 */
	private void rotatePiece(int rotateTimes, int pieceNum) {
		for (int rotateCount = 0; rotateCount <= rotateTimes; rotateCount++) {
			int num = 0;
			while (num < pieces[pieceNum].blockblastCells.length) {
				int x = pieces[pieceNum].blockblastCells[num].xOffset;
				pieces[pieceNum].blockblastCells[num].xOffset = pieces[pieceNum].blockblastCells[num].yOffset;
				pieces[pieceNum].blockblastCells[num].yOffset = -x;
				num++;
			}
		}
	}

	private void showComboPopup(final int count) {
		final RunnableAction updateComboText = Actions.run(new Runnable() {
			@Override
			@SuppressWarnings("synthetic-access")
			public void run() {
				// Runs inside the action sequence, after registerCombo raised combo; combo 2 shows
				// COMBO and combo 3 shows COMBO 2.
				if (combo.get() >= 2)

				{
					if (combo.get() == 2)
						comboLabel.setText("COMBO");
					else
						comboLabel.setText("COMBO " + (combo.get() - 1));
				}

				else
					comboLabel.setText("");
			}
		});
		final RunnableAction updateBonusText = Actions.run(new Runnable() {
			@Override
			@SuppressWarnings("synthetic-access")
			public void run() {
				// count is lines cleared minus one; values past the last suffix reuse the final
				// one, so 6 lines still show the last message.
				if (count >= comboMessages2.length)
					comboLabel.setText("+" + comboBonus
							+ comboMessages2[comboMessages2.length - 1]);

				else
					comboLabel.setText("+" + comboBonus + comboMessages2[count]);
			}
		});

		// Dropping queued actions restarts the popup cleanly when drops come faster than its
		// roughly 1.2 s run.
		if (popupContainer.getActions().size > 0) {
			popupContainer.getActions().clear();
		}

		// Two identical phases, first with the combo text and then with the bonus text: the label
		// pops from 0.1 to 1.5 scale in 0.1 s, then fades over 0.5 s.
		SequenceAction testAnimation = Actions.sequence(Actions.hide(),
				Actions.scaleTo(0.1f, 0.1f, 0), Actions.fadeIn(0.0f),

				updateComboText,

				Actions.show(), Actions.scaleTo(1.5f, 1.5f, 0.1f), Actions.fadeOut(0.5f), Actions.hide(),
				Actions.scaleTo(0.1f, 0.1f, 0), Actions.fadeIn(0.0f),

				updateBonusText,

				Actions.show(), Actions.scaleTo(1.5f, 1.5f, 0.1f), Actions.fadeOut(0.5f));

		popupContainer.addAction(testAnimation);
		stage.addActor(popupContainer);
	}

	/**
	 * Draws only tray slot 1, the tutorial piece. At rest its cells sit 60 apart and are sized by
	 * the pulsing scale; while dragged, it uses the 120-unit layout and finger offset that render
	 * uses for play pieces. The batch keeps the board camera projection set earlier in render.
	 */
	private void drawTutorialPiece(Batch batch2) {
		batch2.begin();
		Color color = batch2.getColor();
		float r = color.r;
		float g = color.g;
		float b = color.b;
		batch2.setColor(r, g, b, 1.0f);
		if (!pieces[1].isTouching) {
			for (int i = 0; i < pieces[1].blockblastCells.length; i++) {
				float x = pieces[1].originalPosition.x
						+ pieces[1].blockblastCells[i].xOffset
						* 60;
				float y = pieces[1].originalPosition.y
						+ pieces[1].blockblastCells[i].yOffset
						* 60;
				AtlasRegion reg = blockAtlas.findRegion(blockRegionPrefix
						+ pieces[1].colorNum);
				batch2.draw(reg, x, y, pieces[1].scale, pieces[1].scale);
			}
		} else {
			for (int i = 0; i < pieces[1].blockblastCells.length; i++) {
				float x = pieces[1].position.x
						+ pieces[1].blockblastCells[i].xOffset * 120
						+ pieces[1].touchPositionOffset.x;
				float y = pieces[1].position.y
						+ pieces[1].blockblastCells[i].yOffset * 120
						+ pieces[1].touchPositionOffset.y;
				AtlasRegion reg = blockAtlas.findRegion(blockRegionPrefix
						+ pieces[1].colorNum);
				batch2.draw(reg, x, y, 120, 120);
			}
		}
		batch2.end();
	}

	/**
	 * Packs the tray as [shapes 0-2, colors 0-2, rotations 0-2]; restorePieces reads the same
	 * layout.
	 */
	private void saveBlocks() {
		for (int bx = 0; bx < pieces.length; bx++) {
			GameContext.profile.bbBlocks[bx] = pieces[bx].shapeType;
			GameContext.profile.bbBlocks[pieces.length + bx] = pieces[bx].colorNum;
			GameContext.profile.bbBlocks[pieces.length * 2 + bx] = pieces[bx].rotateTimes;
		}
	}

	/**
	 * With no saved game yet, fresh arrays are made and flagged. The board is then written in the
	 * column-major slot order restoreBoard reads.
	 */
	private void saveBoard() {
		if (GameContext.profile.bbInfo == null || GameContext.profile.bbInfo[0] == 0) {
			createProfileArrays();
			GameContext.profile.bbInfo[0] = 1;
		}
		int count = 0;
		for (int bx = 0; bx < boardHeight; bx++) {
			for (int by = 0; by < boardHeight; by++) {
				BlockCell cell = cells[bx][by];
				if (!cell.used) {
					GameContext.profile.bbBoards[count] = -1;
				} else {
					GameContext.profile.bbBoards[count] = cell.colorNumber;
				}
				count++;
			}
		}

	}

	private void saveProgress() {
		// A lost game wipes the save, counts a play and fires the play hooks, with one-off hooks
		// on the first and tenth game.
		if (state == GameState.LOST) {

			GameContext.profile.bbInfo[0] = 0;
			createProfileArrays();
			GameContext.profile.blockblastPlayTimes++;

			GameContext.runSpecific.playminigame();
			if (!GameContext.profile.log_playminigame_once) {
				GameContext.profile.log_playminigame_once = true;
				GameContext.runSpecific.playminigame_once();
			}
			if (GameContext.profile.blockblastPlayTimes == 1)
				GameContext.runSpecific.playminigame_blockblast();
			if (GameContext.profile.blockblastPlayTimes == 10)
				GameContext.runSpecific.playminigame_blockblast_10times();
		} else {
			// createProfileArrays always makes bbInfo seven long, so this branch runs for any
			// array it built. Fresh arrays leave bbInfo[0] at 0, so saveBoard allocates once more
			// and sets the flag before everything is written.
			if (GameContext.profile.bbInfo.length <= 7) {
				createProfileArrays();
				saveBoard();
				saveBlocks();
				saveInfo();
			} else {
				saveBoard();
				saveBlocks();
				saveInfo();
			}
		}
	}

	private void saveInfo() {
		GameContext.profile.bbInfo[1] = score.get();
		GameContext.profile.bbInfo[2] = level.get();
		GameContext.profile.bbInfo[3] = lineProgress.get();
		GameContext.profile.bbInfo[4] = comboTimer.get();
		GameContext.profile.bbInfo[5] = combo.get();
		// Adds the wall-clock time since lastTimeMillis, rounded to whole seconds, so 2600 ms adds
		// 3. Each save restarts the span.
		currentTime = System.currentTimeMillis();
		int seconds = (int) Math.round((currentTime - lastTimeMillis) / 1000f); // convert
																				// to
																				// secs
		playSeconds = seconds + playSeconds;
		GameContext.profile.bbInfo[6] = playSeconds;
		lastTimeMillis = System.currentTimeMillis();
	}

	private void setStatus(String status) {
		statusLabel.setText(status);
	}

	/**
	 * Reopens the combo window for three drops and raises combo. lineProgress grows by the given
	 * count, and reaching 10 subtracts 10 and raises level, so 9 + 1 gives 0 and a level up.
	 */
	private void registerCombo(int cleared) {
		comboTimer.set(3);
		combo.increase(1);
		lineProgress.increase(cleared);
		if (lineProgress.get() >= 10) {
			lineProgress.decrease(10);
			level.increase(1);
		}
	}

	private void addScore(int amt) {
		score.increase(amt);
		// The first addition since the last tick restarts the one-second fade of the "+N" label;
		// later ones in the same tick only raise the sum.
		if (addedScore == 0) {
			if (addedScoreLabel.getActions().size > 0) {
				addedScoreLabel.addAction(Actions.fadeIn(0));
			}
			addedScoreLabel
					.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(1)),
							Actions.fadeIn(0)));

		}

		addedScore += amt;
		addedScoreLabel.setText("+" + addedScore);
		addedScoreTimer = 1;
		// Large gaps set the speed to the gap, so the roll-up takes about a second: a gap of 300
		// gives speed 300, while a gap of 60 uses the base 40.
		if (score.get() - displayedScore >= 100f) {
			scoreSpeed = score.get() - displayedScore;
		} else {
			scoreSpeed = 40f;
		}

	}

	private void updateScoreLabel() {
		scoreLabel.setText("" + Math.round(displayedScore));

	}

	/**
	 * Replaces all three tray pieces with new random ones.
	 */
	private void generateBlocks() {
		for (int polyCount = 0; polyCount < pieces.length; polyCount++) {
			pieces[polyCount] = new BlockPiece();
			generateBlock(polyCount);
		}

	}

	/**
	 * Restarts the timing span and enters PREPARING, so updateTimers restores any saved game after
	 * one second.
	 */
	private void resetGame() {
		lastTimeMillis = System.currentTimeMillis();
		state = GameState.PREPARING;
		preparingTimer = 0.0f;
		resetScores();
		clearUsedFlags();
		generateBlocks();
	}

	private float scaleSpeed = 20;
	private boolean scaleGrowing = true;

	/**
	 * Pulses the tutorial piece's drawn size between 60 and 66 at 20 units per second, about 0.3 s
	 * each way, only while it is not being dragged.
	 */
	private void updateScaleAnimation(float deltaTime) {
		if (state == GameState.TUTORIAL && !isDragging) {
			if (scaleGrowing) {
				pieces[1].scale += deltaTime * scaleSpeed;

				if (pieces[1].scale >= 66) {
					pieces[1].scale = 66;
					scaleGrowing = false;
				}

			} else {
				pieces[1].scale -= deltaTime * scaleSpeed;

				if (pieces[1].scale <= 60) {
					scaleGrowing = true;
					pieces[1].scale = 60;
				}
			}
		}
	}

	/**
	 * Callers must first check that every target cell is on the board; touchDragged does this
	 * before turning the preview on.
	 */
	private void markShadow() {
		int count = 0;
		while (count < pieces[activePieceIndex].blockblastCells.length) {
			BlockCell cell = pieces[activePieceIndex].blockblastCells[count];
			int x = cell.xOffset + previewColumn;
			int y = cell.yOffset + previewRow;
			cells[x][y].isShadow = true;
			count++;
		}
	}

	/**
	 * The canClear marks come from the last drag's preview, which used the same snapped position
	 * as the drop.
	 */
	private void resolveClears() {
		if (needsClear) {
			clearSound.play();
			needsClear = false;
			int cleared = 0;
			for (int bx = 0; bx < boardWidth; bx++) {
				int by = 0;
				while (by < boardWidth) {
					BlockCell cell = cells[bx][by];
					if (cell.canClear) {
						cleared++;
						cell.used = false;
						cell.canClear = false;
						cell.isClearing = true;
					}
					by++;
				}
			}

			// Lines are cleared cells over 8, rounded. One row gives 8 / 8 = 1, and a row and
			// column sharing a cell give 15 / 8, rounded to 2.
			int lineCleared = Math
					.round((float) cleared / boardWidth);
			awardLineBonus(lineCleared);

			applyBonus(lineCleared);

			showComboPopup(lineCleared - 1);
		} else {
			// A drop without a clear only ages the combo.
			decayCombo();
		}
	}

	private boolean pendingColumnClear;
	private boolean pendingRowClear;

	/**
	 * Applies only when the drop cleared both a row and a column. total is lines times 0.75,
	 * rounded, so 2 lines give 2. The score gains addedScore, all points from this drop so far,
	 * times total, and comboBonus becomes (total + 1) times itself. The pending flags are cleared
	 * either way.
	 */
	private void applyBonus(int lineCleared) {
		if (pendingColumnClear && pendingRowClear) {
			int total = Math
					.round(lineCleared * 0.75F);

			addScore(addedScore * (total));

			comboBonus += total * comboBonus;
		}

		pendingColumnClear = false;
		pendingRowClear = false;
	}

	/**
	 * For each cell the piece would fill, checks its whole column and row, counting used or
	 * shadowed cells as filled, so markShadow must run first. A column with 7 used cells and 1
	 * shadow counts 8 and is marked. The row check compares against boardHeight, which equals
	 * boardWidth.
	 */
	private void updateClearFlags() {
		for (int i = 0; i < pieces[activePieceIndex].blockblastCells.length; i++) {
			BlockCell c = pieces[activePieceIndex].blockblastCells[i];
			int x = c.xOffset + previewColumn;
			int y = c.yOffset + previewRow;

			int count = 0;
			for (int row = 0; row < boardHeight; row++) {
				BlockCell cell = cells[x][row];
				if (!cell.used && !cell.isShadow)
					break;
				count++;
			}
			if (count == boardHeight) {
				needsClear = true;
				pendingColumnClear = true;
				for (int j = 0; j < boardHeight; j++) {
					BlockCell cell = cells[x][j];
					cell.canClear = true;
				}
			}

			count = 0;
			for (int col = 0; col < boardWidth; col++) {
				BlockCell cell = cells[col][y];
				if (!cell.used && !cell.isShadow)
					break;
				count++;
			}
			if (count == boardHeight) {
				needsClear = true;
				pendingRowClear = true;
				for (int j = 0; j < boardHeight; j++) {
					BlockCell cell = cells[j][y];
					cell.canClear = true;
				}
			}
		}
	}

	/**
	 * Runs only for a player with no best score and no saved game. It overwrites the freshly
	 * prepared board with the step-0 layout and loops a hand image from the tray piece toward the
	 * stage center.
	 */
	private void startTutorial() {
		if (GameContext.profile.bbScore == 0 && GameContext.profile.bbInfo[0] == 0) {
			state = GameState.TUTORIAL;
			FileHandle tutorialFile = Gdx.files
					.internal(RESOURCES_PATH + "blockblast/tutorial_touch.png");
			tutorialTexture = new Texture(tutorialFile);
			tutorialStep = 0;
			setupTutorialPiece(tutorialStep);

			camera.update();
			tutorialHand = new Image(tutorialTexture);
			// World positions are projected to screen pixels by the board camera, then rescaled to
			// stage units by the stage-to-screen ratio.
			Vector3 pointerPos = camera.project(new Vector3(touchPoint.x
					+ pieces[1].originalPosition.x + 100, touchPoint.y
					+ pieces[1].originalPosition.y - 100, 0));

			tutorialHand.setPosition(pointerPos.x, pointerPos.y);
			tutorialHand.setSize(450, 150);

			Vector3 defaultPos = new Vector3(pieces[1].originalPosition.x,
					pieces[1].originalPosition.y, 0);
			Vector3 defaultScreenPos = camera.project(new Vector3(defaultPos));
			tutorialHand.setPosition(
					defaultScreenPos.x
							* (stage.getWidth() / Gdx.graphics.getWidth()) - 175,
					defaultScreenPos.y
							* (stage.getHeight() / Gdx.graphics.getHeight()) - 75);

			// SequenceAction extends ParallelAction, so the steps run in order: glide to the
			// center in 2 s, rest 0.5 s, jump back, rest 0.5 s, then repeat forever.
			ParallelAction act = new SequenceAction();
			act.addAction(Actions.moveTo(stage.getWidth() / 2 - 225,
					stage.getHeight() / 2 - 40, 2.0f));
			act.addAction(Actions.moveTo(stage.getWidth() / 2 - 225,
					stage.getHeight() / 2 - 40, 0.5f));
			act.addAction(Actions.moveTo(
					defaultScreenPos.x
							* (stage.getWidth() / Gdx.graphics.getWidth())
							- 175,
					defaultScreenPos.y
							* (stage.getWidth() / Gdx.graphics.getWidth())
							- 75,
					0));
			act.addAction(Actions.moveTo(
					defaultScreenPos.x
							* (stage.getWidth() / Gdx.graphics.getWidth())
							- 175,
					defaultScreenPos.y
							* (stage.getWidth() / Gdx.graphics.getWidth())
							- 75,
					0.5f));
			tutorialHand.addAction(Actions.forever(act));

			stage.addActor(tutorialHand);
		}
	}

	/**
	 * Tries every tray piece at every anchor cell. A piece fits when each offset lands on a free
	 * cell on the board; an off-board offset breaks early and leaves validCells short. The first
	 * fit returns, and with none the game ends. touchUp calls this after refilling the placed
	 * slot, so the new piece counts.
	 */
	private void checkGameOver() {
		for (int n = 0; n < pieces.length; n++) {
			int bx = 0;
			while (bx < boardWidth) {
				int by = 0;
				while (by < boardHeight) {
					int validCells = 0;
					int bc = 0;
					while (bc < pieces[n].blockblastCells.length) {
						int x = bx
								+ pieces[n].blockblastCells[bc].xOffset;
						int y = by
								+ pieces[n].blockblastCells[bc].yOffset;
						if (x < 0 || y < 0 || x >= boardWidth || y >= boardHeight) {
							break;
						}
						if (!cells[x][y].used)
							validCells++;
						bc++;
					}
					if (validCells == pieces[n].blockblastCells.length)
						return;
					by++;
				}
				bx++;
			}
		}
		gameOver();
	}

	/**
	 * Drops the isClearing mark that resolveClears set on emptied cells.
	 */
	private void finishClearing() {

		int by = 0;
		while (by < boardHeight) {
			int bx = 0;
			while (bx < boardWidth) {
				BlockCell cell = cells[bx][by];
				if (cell.isClearing) {
					cell.isClearing = false;
				}
				bx++;
			}
			by++;
		}
	}

	/**
	 * Rebuilds the slot's cells from the generator's offset table for the shape ordinal, then
	 * rotates them. Tray slots sit at x = 960 + 350 = 1310 and y = 960 * (n + 0.5) / 3, which is
	 * 160, 480 and 800 for slots 0 to 2.
	 */
	private void setPiece(int pieceNum, int shape, int colorNum, int rotateTimes) {
		pieces[pieceNum].shapeType = shape;
		int[][] newShape = shapeGenerator
				.thisShape(TetrominoShape.values()[pieces[pieceNum].shapeType]);
		pieces[pieceNum].blockblastCells = new BlockCell[newShape.length];
		for (int i = 0; i < newShape.length; i++) {
			pieces[pieceNum].blockblastCells[i] = new BlockCell();
			pieces[pieceNum].blockblastCells[i].xOffset = newShape[i][0];
			pieces[pieceNum].blockblastCells[i].yOffset = newShape[i][1];
		}

		pieces[pieceNum].colorNum = colorNum;
		pieces[pieceNum].position = new Vector2();
		pieces[pieceNum].originalPosition = new Vector2(boardWidth * 120
				+ 350, boardHeight * 120
				* ((pieceNum + 0.5f) / 3f));
		pieces[pieceNum].rotateTimes = rotateTimes;
		rotatePiece(rotateTimes, pieceNum);
	}

	/**
	 * Gives every grid position its own cell object before anything reads the board.
	 */
	private void initBoard() {
		int by = 0;
		while (by < boardHeight) {
			int bx = 0;
			while (bx < boardWidth) {
				cells[bx][by] = new BlockCell();
				bx++;
			}
			by++;
		}
	}

	private int popupRow;

	private int popupColumn;

	private Image tutorialHand;

	/**
	 * Needs comboStyle, so it must run after loadFonts.
	 */
	private void createPopup() {
		particleImage = new Image(new Texture(
				Gdx.files.internal(RESOURCES_PATH + "blockblast/particle.png")));
		particleImage.setSize(particleSize, particleSize);
		comboLabel = new Label("", comboStyle);
		comboLabel.setAlignment(Align.center);
		popupContainer = new Container<Label>(comboLabel);
		popupContainer.setTransform(true);
	}

	private Button restartButton;
	private Table buttonTable;

	/**
	 * Each call adds a listener that removes itself on its first click, so a restart fires once
	 * per game over.
	 */
	private void showRestartButton() {
		stage.addActor(buttonTable);
		restartButton.addListener(new ChangeListener() {
			@SuppressWarnings("synthetic-access")
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				restartButton.removeListener(this);
				resetGame();
				removeButtonTable();
			}

		});
	}

	/**
	 * With sound off, every handle loads empty.wav instead, so the play() calls elsewhere need no
	 * sound-enabled checks.
	 */
	private void loadSounds() {
		if (GameContext.audioManager.isEnableSound()) {

			moveSound = Gdx.audio.newSound(Gdx.files.internal(RESOURCES_PATH
					+ "sound/" + "tetris_move.mp3"));
			placeSound = Gdx.audio.newSound(Gdx.files.internal(RESOURCES_PATH
					+ "sound/" + "tetris_place.mp3"));

			clearSound = Gdx.audio.newSound(Gdx.files.internal(RESOURCES_PATH
					+ "sound/" + "bb_clear.mp3"));
			hardDropSound = Gdx.audio.newSound(Gdx.files.internal(RESOURCES_PATH
					+ "sound/" + "tetris_harddrop.mp3"));
			loseSound = Gdx.audio.newSound(Gdx.files.internal(RESOURCES_PATH
					+ "sound/" + "tetris_lose.mp3"));

		} else {
			moveSound = Gdx.audio.newSound(Gdx.files.internal(RESOURCES_PATH
					+ "sound/" + "empty.wav"));
			placeSound = Gdx.audio.newSound(Gdx.files.internal(RESOURCES_PATH
					+ "sound/" + "empty.wav"));

			clearSound = Gdx.audio.newSound(Gdx.files.internal(RESOURCES_PATH
					+ "sound/" + "empty.wav"));
			hardDropSound = Gdx.audio.newSound(Gdx.files.internal(RESOURCES_PATH
					+ "sound/" + "empty.wav"));
			loseSound = Gdx.audio.newSound(Gdx.files.internal(RESOURCES_PATH
					+ "sound/" + "empty.wav"));
		}

	}

	private BitmapFont largeFont;
	private Label.LabelStyle comboStyle;
	private Label.LabelStyle titleStyle;
	private Label comboLabel;
	private Container<Label> popupContainer;
	private float particleSize = 112;

	/**
	 * Builds three fonts from one TTF: 48 px white with a 5 px border for score labels, 30 px for
	 * titles, and 48 px colored with a border for the combo popup. Each generator is disposed once
	 * its font exists.
	 */
	private void loadFonts() {
		FreeTypeFontGenerator ftfg = new FreeTypeFontGenerator(
				 Gdx.files.internal(RESOURCES_PATH + "super_boom.ttf"));
		FreeTypeFontParameter par = new FreeTypeFontParameter();
		par.size = 48;
		par.borderWidth = 5;
		par.borderColor = new Color(31 / 255f, 22 / 255f, 86 / 255f, 1f);
		largeFont = ftfg.generateFont(par);
		largeFont.setColor(Color.WHITE);
		ftfg.dispose();
		scoreStyle = new Label.LabelStyle();

		scoreStyle.font = largeFont;

		FreeTypeFontGenerator ftfgMid = new FreeTypeFontGenerator(
				 Gdx.files.internal(RESOURCES_PATH + "super_boom.ttf"));
		FreeTypeFontParameter parMid = new FreeTypeFontParameter();
		parMid.size = 30;
		parMid.color = new Color(255 / 255f, 238 / 255f, 200 / 255f, 1f);
		midFont = ftfgMid.generateFont(parMid);
		ftfgMid.dispose();
		titleStyle = new Label.LabelStyle();

		titleStyle.font = midFont;

		FreeTypeFontGenerator ftfgBig = new FreeTypeFontGenerator(
				 Gdx.files.internal(RESOURCES_PATH + "super_boom.ttf"));
		FreeTypeFontParameter parBig = new FreeTypeFontParameter();
		parBig.size = 48;
		parBig.borderWidth = 5;
		parBig.borderColor = new Color(134 / 255f, 47 / 255f, 47 / 255f, 1f);
		parBig.color = new Color(255 / 255f, 228 / 255f, 119 / 255f, 1f);
		bigFont = ftfgBig.generateFont(parBig);
		ftfgBig.dispose();
		comboStyle = new Label.LabelStyle();

		comboStyle.font = bigFont;
	}

	/**
	 * Step 0 fills columns 2 to 5 in every row but row 4, with a new color each filled row, and
	 * gives slot 1 shape 3; only a drop snapped to (3, 4) is then accepted. Step 1 writes the
	 * transposed layout through cells[by][bx], filling rows 2 to 5 in every column but 4, with one
	 * more quarter turn; its target is (4, 4). Any later step returns to play with a random piece
	 * in slot 1.
	 */
	private void setupTutorialPiece(int step) {
		if (step == 0) {
			pieces[1] = new BlockPiece();
			pieces[1].scale = 60;
			setPiece(1, 3, 2, 0);
			int count2 = 0;
			for (int by = 0; by < boardHeight; by++) {
				if (by != 4) {
					for (int bx = 2; bx < 6; bx++) {
						cells[bx][by].used = true;
						cells[bx][by].colorNumber = count2;
					}
					count2++;
				}
			}

		} else if (step == 1) {
			pieces[1] = new BlockPiece();
			pieces[1].scale = 60;
			setPiece(1, 3, 2, 1);
			int count = 0;
			for (int by = 0; by < boardHeight; by++) {
				if (by != 4) {
					for (int bx = 2; bx < 6; bx++) {
						cells[by][bx].used = true;
						cells[by][bx].colorNumber = count;
					}
					count++;
				}
			}

		} else

		{
			state = GameState.PLAYING;
			generateBlock(1);
		}

	}

	/**
	 * Lays out the score panel at the left, the "+N" label under it and the status label centered.
	 * It also builds the restart button table at double the button's size, which only
	 * showRestartButton adds to the stage.
	 */
	private void buildHud() {
		Table root = new Table();
		root.setFillParent(true);
		root.left();

		Table scoreTable = new Table();
		boardBackground.setMinWidth(300);
		boardBackground.setMinHeight(100);
		scoreTable.setBackground(boardBackground);
		Label title = new Label("SCORE", titleStyle);
		scoreLabel = new Label("", scoreStyle);
		scoreTable.add(title).center();
		scoreTable.row();
		scoreTable.add(scoreLabel).center();

		Table addTable = new Table();
		addedScoreLabel = new Label("", scoreStyle);
		addTable.add(addedScoreLabel);

		root.add(scoreTable);
		root.row();
		root.add(addTable);
		root.padLeft(40);
		stage.addActor(root);

		Table forLeaderboard = new Table();
		forLeaderboard.setFillParent(true);
		statusLabel = new Label("", scoreStyle);
		forLeaderboard.add(statusLabel).center();
		stage.addActor(forLeaderboard);

		restartButton = GameContext.ui.createButtonWith(new ButtonStyle(
				new TextureRegionDrawable(
						bag.get(GameContext.r.blockblastGameBtnOn,
								TextureRegion.class)),
				new TextureRegionDrawable(
						bag.get(GameContext.r.blockblastGameBtnOff,
								TextureRegion.class)), null));

		buttonTable = new Table();
		buttonTable.bottom().right();
		buttonTable.setFillParent(true);
		buttonTable.add(restartButton).size(restartButton.getWidth() * 2,
				restartButton.getHeight() * 2);
	}

	/**
	 * The base is 10 plus 10 per combo. One line scores base times level; k lines score base * k *
	 * (k - 1) with no level factor, so at combo 0, 3 lines give 10 * 3 * 2 = 60 and 2 lines give
	 * 20. comboBonus copies the amount for the popup, and registerCombo then advances combo and
	 * line progress by one for the drop.
	 */
	private void awardLineBonus(final int count) {
		if (count == 0) {
			return;
		}
		if (count == 1) {
			addScore((10 + combo.get() * 10) * level.get());

			comboBonus = (10 + combo.get() * 10) * level.get();

		} else if (count > 1) {

			int firstPart = (10 + combo.get() * 10) * count;
			int lastpart = (count - 1);

			addScore(firstPart * lastpart);

			comboBonus = (10 + combo.get() * 10) * count * (count - 1);

		}
		registerCombo(1);

	}

	/**
	 * Places a stretched particle across the cleared line, in stage units around the stage center,
	 * offset by (number - 4) * 112; row 0 sits 448 below the middle. It fades over 0.5 s while
	 * stretching 7x in y, then removes itself. The popup moves to the last cleared row and column.
	 */
	private void animateClearedLine(boolean isRow, int number) {
		Actor animatedParticle = new Image(particleImage.getDrawable());

		animatedParticle.setSize(particleImage.getWidth(),
				particleImage.getHeight());
		animatedParticle.setOrigin(Align.center);
		float column, row;
		if (isRow) {
			animatedParticle.setRotation(90);
			column = stage.getWidth() / 2 - particleSize / 2;
			row = stage.getHeight() / 2 + (number - 4) * particleSize;
			popupRow = number;
			animatedParticle.addAction(Actions.sequence(
					Actions.parallel(Actions.fadeOut(.5f),
							Actions.scaleBy(0f, 7f, .2f)), Actions
							.removeActor()));
		} else {
			column = stage.getWidth() / 2 + (number - 4) * particleSize;
			row = stage.getHeight() / 2 - particleSize / 2;
			popupColumn = number;
			animatedParticle.addAction(Actions.sequence(
					Actions.parallel(Actions.fadeOut(.5f),
							Actions.scaleBy(0f, 7f, .2f)), Actions
							.removeActor()));
		}

		animatedParticle.setPosition(column, row);

		stage.addActor(animatedParticle);

		positionPopup(popupColumn, popupRow);

	}

	/**
	 * Runs on drop after the piece cells are written but before resolveClears empties them; the
	 * first scan finds full columns and the second finds full rows.
	 */
	private void checkFullLines() {
		if (!needsClear)
			return;

		for (int bx = 0; bx < boardHeight; bx++) {
			int count = 0;
			for (int by = 0; by < boardWidth; by++) {
				if (!cells[bx][by].used)
					break;
				count++;
			}
			if (count == boardHeight) {
				animateClearedLine(false, bx);
			}
		}

		for (int by = 0; by < boardWidth; by++) {
			int count = 0;
			for (int bx = 0; bx < boardHeight; bx++) {
				if (!cells[bx][by].used)
					break;
				count++;
			}
			if (count == boardWidth) {
				animateClearedLine(true, by);
			}
		}

	}

	/**
	 * Centers the popup on cell (x, y); cell (3, 4) is world point (420, 540), projected by the
	 * board camera and scaled to stage units.
	 */
	private void positionPopup(int x, int y) {

		Vector3 pos = new Vector3(x * 120 + 60, y * 120 + 60, 0);
		Vector3 projectCoord = camera.project(new Vector3(pos));
		popupContainer.setPosition(
				projectCoord.x
						* (stage.getWidth() / Gdx.graphics.getWidth()),
				projectCoord.y
						* (stage.getHeight() / Gdx.graphics.getHeight()));

	}

	/**
	 * Reads the [shapes, colors, rotations] layout that saveBlocks writes.
	 */
	private void restorePieces() {
		for (int i = 0; i < pieces.length; i++) {
			setPiece(i, GameContext.profile.bbBlocks[i],
					GameContext.profile.bbBlocks[i + pieces.length],
					GameContext.profile.bbBlocks[i + pieces.length * 2]);
		}
	}

	/**
	 * Returns this so the call can be chained at construction; back() passes the flag on to the
	 * leaderboard scene.
	 */
	public BlockBlastScene setOpenFromMenu() {
		this.openedFromMenu = true;
		return this;
	}

	/**
	 * Always switches to the leaderboard scene and reports the event handled.
	 */
	@Override
	public boolean back() {
		super.back();

		if (!openedFromMenu) {
			GameContext.sceneManager.gotoScene(new BlockBlastLeaderboardScene());
		} else {
			GameContext.sceneManager.gotoScene(new BlockBlastLeaderboardScene()
					.setOpenFromMenu());
		}
		return true;
	}

	/**
	 * Setup order matters. Cells must exist before the tray and board are drawn, fonts before the
	 * HUD and popup, and the HUD before resetGame writes the score label. startTutorial runs last
	 * so it can override the PREPARING state. The board camera is centered on the board middle,
	 * (480, 480).
	 */
	@Override
	public void create() {
		super.createWithViewport(new ExtendViewport(1920, 1080));
		shapeGenerator = new BlockShapeGenerator();
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		cells = new BlockCell[boardWidth][boardHeight];
		blockAtlas = atlasLoader.GetDirectTextureAtlas(RESOURCES_PATH
				+ "tetris3.atlas");
		tetris4Atlas = atlasLoader.GetDirectTextureAtlas(RESOURCES_PATH
				+ "tetris4.atlas");
		tetrisAtlas = atlasLoader.GetDirectTextureAtlas(RESOURCES_PATH
				+ "tetris.atlas");
		boardBackground = new NinePatchDrawable(new NinePatch(
				tetrisAtlas.findRegion("board"), 35, 35, 35, 35));
		backgroundTexture = new Texture(
				Gdx.files.internal(RESOURCES_PATH
						+ "background.png"));
		backgroundTexture.setWrap(
				TextureWrap.Repeat,
				TextureWrap.ClampToEdge);
		backgroundRegion = new TextureRegion(backgroundTexture);
		uiCamera = new OrthographicCamera();
		uiCamera.setToOrtho(false, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		Pixmap pixmap = new Pixmap(1, 1, Format.RGBA8888);
		pixmap.setColor(new Color(24 / 255f, 27 / 255f, 31 / 255f, 1));
		pixmap.fill();
		boardTexture = new Texture(pixmap);
		pixmap.dispose();
		Pixmap whitePixmap = new Pixmap(1, 1, Format.RGBA8888);
		whitePixmap.setColor(Color.WHITE);
		whitePixmap.fill();
		whiteTexture = new Texture(whitePixmap);
		whitePixmap.dispose();
		initBoard();

		touchPoint.set(boardWidth * 120 / 2, boardHeight * 120 / 2, 0);
		camera.position.set(touchPoint.cpy());
		uiCamera.position.set(touchPoint.cpy());
		// At 1080 pixels high, the board camera's zoom is 720 / 1080 * 1.6 ≈ 1.07. When height
		// over width exceeds 0.6, as at 1024x768, it uses 1080 / 1024 * 1.87 ≈ 1.97 instead.
		uiCamera.zoom = 720f / Gdx.graphics.getHeight() * 0.75f;
		camera.zoom = (720f / Gdx.graphics.getHeight()) * 1.6f;
		if (Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth() > .6f)
			camera.zoom = (1080f / Gdx.graphics.getWidth()) * 1.87f;
		updater = new CodeExecutor();
		pieces = new BlockPiece[3];
		for (int pieceCount = 0; pieceCount < pieces.length; pieceCount++) {
			pieces[pieceCount] = new BlockPiece();
			generateBlock(pieceCount);
		}

		highScore = new EncryptedInteger(GameContext.profile.bbScore);
		// Background width follows the aspect ratio: 1920x1080 gives round(1.778 * 800) = 1422,
		// halved to 711.
		backgroundHalfWidth = Math.round(Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight()
				* 800) / 2;
		// An 80 by 80 touch box; touchDown moves it over each tray cell in turn.
		hitArea = new Rectangle(boardWidth * 120 + 300,
				boardHeight * 120 / 2, 80, 80);
		// Registers for input; dispose removes the registration.
		GameContext.inputMultiplexer.addLast(this);

		loadSounds();
		loadFonts();
		buildHud();
		resetGame();
		createPopup();
		startTutorial();

	}

	/**
	 * Frees the atlases, textures, sounds and fonts built in create and unregisters the input
	 * processor; the particle texture is reached through its drawable.
	 */
	@Override
	public void dispose() {
		super.dispose();
		blockAtlas.dispose();
		tetris4Atlas.dispose();
		tetrisAtlas.dispose();
		updater.dispose();
		updater = null;
		backgroundTexture.dispose();
		boardBackground.getPatch().getTexture().dispose();
		backgroundRegion.getTexture().dispose();
		GameContext.inputMultiplexer.remove(this);
		loseSound.dispose();
		hardDropSound.dispose();
		clearSound.dispose();
		moveSound.dispose();
		placeSound.dispose();
		largeFont.dispose();
		midFont.dispose();
		bigFont.dispose();
		boardTexture.dispose();
		whiteTexture.dispose();
		if (tutorialTexture != null)
			tutorialTexture.dispose();
		if (tutorialHand != null) {
			tutorialHand.clear();
			tutorialHand.remove();
		}

		statusLabel.remove();
		statusLabel = null;
		scoreLabel.remove();
		scoreLabel = null;
		addedScoreLabel.remove();
		addedScoreLabel = null;
		scoreStyle = null;
		titleStyle = null;
		particleImage.remove();
		((TextureRegionDrawable) particleImage.getDrawable()).getRegion().getTexture().dispose();

	}

	@Override
	public void focus() {
		super.focus();
	}

	/**
	 * A value from 0 to 1000 mod 7 gives colors 0 to 6, and mod 4 gives rotations 0 to 3.
	 */
	public void generateBlock(int pieceNum) {
		TetrominoShape shape = shapeGenerator.getRandomTetrominoShape();
		int colorNum = MathUtils.random(0, 1000) % 7;
		int rotateTimes = MathUtils.random(0, 1000) % 4;
		setPiece(pieceNum, shape.ordinal(), colorNum, rotateTimes);
	}

	@Override
	public void lostFocus() {
		super.lostFocus();
	}

	/**
	 * Draws the background in uiCamera, then the frame, base and cells in the board camera. Per
	 * state it then draws the tutorial piece and stage (returning early), the fill animation, the
	 * 40% preview, the tray or dragged pieces, and the LOST band, with the stage on top.
	 */
	@SuppressWarnings("synthetic-access")
	@Override
	public void render() {
		super.render();

		Gdx.gl.glClearColor(53 / 255f, 54 / 255f, 58 / 255f, 1f);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

		uiCamera.update();
		batch.setProjectionMatrix(uiCamera.combined);
		Color previousColor = batch.getColor();

		batch.begin();
		batch.setColor(previousColor.r, previousColor.g, previousColor.b, 1.0f);
		batch.draw(backgroundTexture, -backgroundHalfWidth + boardWidth
				* 120 / 2 - 60, -60, 0, 0, backgroundHalfWidth * 2 + boardWidth
				* 120 / 2, boardWidth * 120 + 300);
		batch.end();

		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		boardBackground.draw(batch, -30, -30, boardWidth * 120 + 60,
				boardHeight * 120 + 60);
		batch.draw(boardTexture, 0, 0, boardWidth * 120, boardHeight * 120);
		for (int bx = 0; bx < boardWidth; bx++) {
			for (int by = 0; by < boardHeight; by++) {
				batch.setColor(previousColor.r, previousColor.g,
						previousColor.b, 1.0f);
				BlockCell cell = cells[bx][by];
				// Cells marked for clearing are drawn in the dragged piece's color, showing which
				// lines the drop would complete.
				if (cell.canClear) {
					TextureRegion reg = blockAtlas.findRegion(blockRegionPrefix
							+ pieces[activePieceIndex].colorNum);
					batch.draw(reg, bx * 120, by * 120, 120, 120);
				} else if (cell.used) {
					TextureRegion reg = blockAtlas.findRegion(blockRegionPrefix
							+ cells[bx][by].colorNumber);
					batch.draw(reg, bx * 120, by * 120, 120, 120);
				} else {
					batch.setColor(previousColor.r, previousColor.g,
							previousColor.b, 0.9f);
					TextureRegion reg = blockAtlas.findRegion(emptyRegionName);
					batch.draw(reg, bx * 120, by * 120, 120, 120);
				}
			}
		}
		batch.end();

		if (state == GameState.TUTORIAL) {
			drawTutorialPiece(batch);
			stage.draw();
			return;
		}

		if (state == GameState.PREPARING) {
			batch.begin();
			// The row count grows with the timer, so 0.5 s into PREPARING draws round(0.5 * 8) = 4
			// rows.
			int preparingRow = Math.min(boardHeight, Math.round(preparingTimer
					* (boardHeight / 1)));
			for (int bx = 0; bx < boardWidth; bx++) {
				for (int row = 0; row < preparingRow; row++) {
					batch.setColor(previousColor.r, previousColor.g,
							previousColor.b, 1.0f);
					TextureRegion reg = blockAtlas.findRegion(blockRegionPrefix
							+ cells[bx][row].colorNumber);
					batch.draw(reg, bx * 120, row * 120, 120, 120);
				}
			}
			batch.end();
		}

		// render preview blocks
		if (isPreviewing) {
			batch.begin();
			batch.setColor(previousColor.r, previousColor.g, previousColor.b,
					0.4f);
			int pc = 0;
			while (pc < pieces[activePieceIndex].blockblastCells.length) {
				BlockCell cell = pieces[activePieceIndex].blockblastCells[pc];
				int x = cell.xOffset + previewColumn;
				int y = cell.yOffset + previewRow;
				TextureRegion reg = blockAtlas.findRegion(blockRegionPrefix
						+ pieces[activePieceIndex].colorNum);
				batch.draw(reg, x * 120, y * 120, 120, 120);
				pc++;
			}
			batch.end();
		}

		// Resting tray pieces draw at half size, 60 per cell around originalPosition; the dragged
		// one draws at full size, following the finger plus touchPositionOffset.
		if (state != GameState.PREPARING) {
			batch.begin();
			batch.setColor(previousColor.r, previousColor.g, previousColor.b,
					1.0f);
			for (int p = 0; p < pieces.length; p++) {
				if (!pieces[p].isTouching) {

					for (int i = 0; i < pieces[p].blockblastCells.length; i++) {
						float x = pieces[p].originalPosition.x
								+ pieces[p].blockblastCells[i].xOffset * 60;
						float y = pieces[p].originalPosition.y
								+ pieces[p].blockblastCells[i].yOffset * 60;
						AtlasRegion reg = blockAtlas
								.findRegion(blockRegionPrefix
										+ pieces[p].colorNum);
						batch.draw(reg, x, y, 60, 60);
					}
				}

				else {
					for (int i = 0; i < pieces[p].blockblastCells.length; i++) {
						float x = pieces[p].position.x
								+ pieces[p].blockblastCells[i].xOffset * 120
								+ pieces[p].touchPositionOffset.x;
						float y = pieces[p].position.y
								+ pieces[p].blockblastCells[i].yOffset * 120
								+ pieces[p].touchPositionOffset.y;
						AtlasRegion reg = blockAtlas
								.findRegion(blockRegionPrefix
										+ pieces[p].colorNum);
						batch.draw(reg, x, y, 120, 120);
					}
				}
			}
			batch.end();
		}

		if (state == GameState.LOST) {
			batch.begin();
			batch.setColor(previousColor.r, previousColor.g, previousColor.b,
					0.4f);
			// A 480-unit band at 40% alpha across the board and frame, centered on the board
			// middle, from y 240 to 720.
			batch.draw(whiteTexture, -30, touchPoint.y - 240, boardWidth * 120
					+ 60, 480);
			batch.end();
		}
		stage.draw();

	}

	/**
	 * Requests the restart button images and the pause button images.
	 */
	@Override
	public ResourceBag requireResources() {
		ResourceGroup g = new ResourceGroup();
		g.add(new JResourcePointer[] { GameContext.r.blockblastGameBtnOn,
				GameContext.r.blockblastGameBtnOff });
		g.add(GameContext.r.pauseBtnOn);
		g.add(GameContext.r.pauseBtnOff);
		return GameContext.resourceManager.add(g);
	}

	/**
	 * Resets the board camera to the new pixel size and recenters it; the zoom set in create is
	 * kept.
	 */
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		camera.setToOrtho(false, width, height);
		camera.position.set(touchPoint.cpy());
	}

	/**
	 * Only the first pointer may grab a piece, and only in PLAYING or TUTORIAL, where only slot 1
	 * counts. The hit box moves over each tray cell at originalPosition + offset * 60, matching
	 * how render lays out resting pieces, and the first hit picks the piece.
	 */
	@SuppressWarnings("synthetic-access")
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (isDragging | pointer != 0)
			return false;

		else if (state == GameState.PLAYING || state == GameState.TUTORIAL) {
			moveSound.play();
			Vector3 worldCoordinates = new Vector3(x, y, 0);
			camera.unproject(worldCoordinates);

			Vector2 tpos = new Vector2(worldCoordinates.x, worldCoordinates.y);
			for (int i = 0; i < pieces.length; i++) {
				if (state == GameState.TUTORIAL && i != 1)
					continue;

				for (int ii = 0; ii < pieces[i].blockblastCells.length; ii++) {
					hitArea.setPosition(new Vector2(
							pieces[i].originalPosition.x
									+ pieces[i].blockblastCells[ii].xOffset
									* 120 / 2,
							pieces[i].originalPosition.y
									+ pieces[i].blockblastCells[ii].yOffset
									* 120 / 2));
					if (hitArea.contains(tpos)) {
						activePieceIndex = i;
						pieces[i].isTouching = true;
						isDragging = true;
						break;
					}
				}
				if (isDragging)
					break;
			}

			if (isDragging) {
				if (state == GameState.TUTORIAL && tutorialStep == 0) {
					stage.getRoot().removeActor(tutorialHand);

				}

				Vector3 rp2 = new Vector3(x, y, 0);
				camera.unproject(rp2);
				pieces[activePieceIndex].position.x = rp2.x;
				pieces[activePieceIndex].position.y = rp2.y;

				// The dragged piece is drawn 350 units left of and 60 below the finger:
				// originalPosition.x is 1310 and the board is 960 wide, so the x offset is -(1310
				// - 960) = -350.
				pieces[activePieceIndex].touchPositionOffset = new Vector2(
						-(pieces[activePieceIndex].originalPosition.x - boardWidth * 120),
						-60);
			}

			return true;
		}
		return false;
	}

	/**
	 * Moves the piece, wipes the old shadow and clear marks, then snaps by rounding, so x 350 /
	 * 120 = 2.92 gives column 3. If any cell would land off the board or on a used cell, no
	 * preview is shown, and the tutorial also rejects every position but its target.
	 */
	@SuppressWarnings("synthetic-access")
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (!isDragging | pointer != 0)
			return false;

		else {
			Vector3 rp = new Vector3(x, y, 0);
			camera.unproject(rp);
			pieces[activePieceIndex].position.x = rp.x;
			pieces[activePieceIndex].position.y = rp.y;
			clearPreview();
			clearCanClearFlags();
			Vector2 piecePos = new Vector2(
					pieces[activePieceIndex].position.x
							+ pieces[activePieceIndex].touchPositionOffset.x,
					pieces[activePieceIndex].position.y
							+ pieces[activePieceIndex].touchPositionOffset.y);

			for (int n = 0; n < pieces[activePieceIndex].blockblastCells.length; n++) {
				int colPos = Math.round(piecePos.x / 120)
						+ pieces[activePieceIndex].blockblastCells[n].xOffset;
				int rowPos = Math.round(piecePos.y / 120)
						+ pieces[activePieceIndex].blockblastCells[n].yOffset;
				if (colPos >= boardWidth || rowPos >= boardHeight || colPos < 0
						|| rowPos < 0) {
					return true;
				}

				if (cells[colPos][rowPos].used) {
					return true;
				}
			}
			isPreviewing = true;
			previewColumn = Math.round(piecePos.x / 120);
			previewRow = Math.round(piecePos.y / 120);

			if (state == GameState.TUTORIAL) {
				if (tutorialStep == 0) {
					if (previewColumn != 3 || previewRow != 4) {
						isPreviewing = false;
						return true;
					}
				} else if (tutorialStep == 1) {
					if (previewColumn != 4 || previewRow != 4) {
						isPreviewing = false;
						return true;
					}
				}
			}

			markShadow();
			updateClearFlags();
			return true;
		}
	}

	/**
	 * Ends the drag and checks the same snapped position. A bad drop plays the hard-drop sound and
	 * returns the piece to the tray; a good one writes its cells, scores, refills the slot and
	 * clears lines.
	 */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (!isDragging | pointer != 0) {
			return false;
		} else {
			isDragging = false;
			pieces[activePieceIndex].isTouching = false;
			clearPreview();
			int pc;
			pc = 0;
			Vector2 piecePos = new Vector2(
					pieces[activePieceIndex].position.x
							+ pieces[activePieceIndex].touchPositionOffset.x,
					pieces[activePieceIndex].position.y
							+ pieces[activePieceIndex].touchPositionOffset.y);
			if (state == GameState.TUTORIAL) {
				if (tutorialStep == 0) {
					int colPos = Math.round(piecePos.x / 120);
					int rowPos = Math.round(piecePos.y / 120);
					// A wrong tutorial drop brings the hand back and leaves the board untouched.
					if (colPos != 3 || rowPos != 4) {
						stage.addActor(tutorialHand);
						return true;
					} else {
						tutorialStep++;
					}
				} else if (tutorialStep == 1) {
					int colPos = Math.round(piecePos.x / 120);
					int rowPos = Math.round(piecePos.y / 120);
					if (colPos != 4 || rowPos != 4) {

						return true;
					} else {
						tutorialStep++;
					}
				}

			}

			// The popup anchors on the piece's snapped origin until animateClearedLine moves it to
			// a cleared line.
			popupColumn = Math.round(piecePos.x / 120);
			popupRow = Math.round(piecePos.y / 120);
			while (pc < pieces[activePieceIndex].blockblastCells.length) {

				int colPos = Math.round(piecePos.x / 120)
						+ pieces[activePieceIndex].blockblastCells[pc].xOffset;
				int rowPos = Math.round(piecePos.y / 120)
						+ pieces[activePieceIndex].blockblastCells[pc].yOffset;

				if (colPos >= boardWidth || rowPos >= boardHeight || colPos < 0
						|| rowPos < 0) {
					hardDropSound.play();

					pieces[activePieceIndex].position = new Vector2(
							pieces[activePieceIndex].originalPosition.x,
							pieces[activePieceIndex].originalPosition.y);
					return true;
				}
				if (cells[colPos][rowPos].used) {
					hardDropSound.play();

					pieces[activePieceIndex].position = new Vector2(
							pieces[activePieceIndex].originalPosition.x,
							pieces[activePieceIndex].originalPosition.y);
					return true;
				}
				pc++;
			}
			placeSound.play();
			pc = 0;
			while (pc < pieces[activePieceIndex].blockblastCells.length) {
				int colPos = Math.round(piecePos.x / 120)
						+ pieces[activePieceIndex].blockblastCells[pc].xOffset;
				int rowPos = Math.round(piecePos.y / 120)
						+ pieces[activePieceIndex].blockblastCells[pc].yOffset;
				cells[colPos][rowPos].colorNumber = pieces[activePieceIndex].colorNum;

				cells[colPos][rowPos].used = true;

				pc++;
			}
			// Order matters: cell points are scored first so applyBonus can multiply them. The
			// slot is refilled before the game-over test so the new piece counts. The tutorial
			// skips the test and the save.
			addScoreForCells(pieces[activePieceIndex].blockblastCells.length);
			generateBlock(activePieceIndex);
			checkFullLines();
			resolveClears();
			if (state == GameState.TUTORIAL) {
				setupTutorialPiece(tutorialStep);
				return true;
			}
			checkGameOver();
			saveProgress();
			return true;
		}
	}

	/**
	 * Ticks updater, then ends any CLEARING pause, pulses the tutorial piece and advances the
	 * PREPARING, "+N" and score roll-up timers.
	 */
	@Override
	public void update(float delta) {
		super.update(delta);
		updater.update(delta);
		// While CLEARING, clearTimer counts down at decayRate per second; past zero, play resumes
		// and the clearing marks are dropped.
		if (state == GameState.CLEARING) {

			clearTimer -= decayRate * delta;
			if (clearTimer < 0.0f) {
				clearTimer = 0.0f;
				state = GameState.PLAYING;
				finishClearing();
			}
		}

		updateScaleAnimation(delta);
		updateTimers(delta);
	}

	/**
	 * Keyboard, mouse-move and scroll events are left to other processors by returning false.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}

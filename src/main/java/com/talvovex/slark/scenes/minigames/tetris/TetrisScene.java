/*
 * Runs a falling-block puzzle game as a stage scene on a grid 10 cells wide with 20 visible rows
 * and 4 hidden rows above, where the falling piece is four cell offsets around pieceX/pieceY.
 * create() loads atlases, fonts and sounds, builds the UI, then calls resetGame() to leave the
 * board in NOT_STARTED until a tap or PauseOrStart() calls startGame(). Each frame update()
 * advances the row-clear fade and, only while PLAYING, updateGame() spawns, drops, locks, clears
 * rows and checks for top-out. render() then draws the backdrop, grid, fade and overlays beneath
 * the stage UI. Every move follows one pattern: eraseActivePiece(), change the position or
 * offsets, drawActivePiece(); lockPiece() is what commits cells to the grid.
 */
package com.talvovex.slark.scenes.minigames.tetris;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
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
import com.talvovex.slark.scenes.minigames.tool.MinigameUtils;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.UiUtils;

/**
 * Also added to the global input multiplexer in create() so raw taps reach touchDown(); the other
 * InputProcessor callbacks return false so their events pass on.
 */
public class TetrisScene extends StageScene implements InputProcessor {
    /**
     * Board size in cells; grid is given boardHeight + 4 rows, and the top four are never drawn
     * but hold spawning pieces and are scanned for top-out.
     */
    private static int boardWidth = 10;
    private static int boardHeight = 20;
    /**
     * Edge of one cell in gameCamera world units, so the drawn board spans 400 by 800 units from
     * the origin.
     */
    private static final int cellSize = 40;
    /**
     * A piece cell's region name is this prefix plus its color number 0 to 6, e.g. "tetromino3".
     */
    private static String tetrominoRegionPrefix = "tetromino";
    private static String emptyCellRegion    = "tcell_empty";
    private static String clearingCellRegion = "tcell_clear";

    /**
     * NOT_STARTED goes to PLAYING in startGame(), PLAYING and PAUSED toggle in PauseGameAction(),
     * clearFullRows() sets CLEARING and update() returns to PLAYING after the fade, gameOver()
     * sets LOST and resetGame() returns to NOT_STARTED.
     */
    private GameState state;

    private AnimationLoader atlasLoader = new AnimationLoader();

    private BitmapFont largeFont;
    private Label.LabelStyle largeLabelStyle;
    private BitmapFont smallFont;
    private Label.LabelStyle smallLabelStyle;

    private TextureAtlas cellAtlas;
    private TextureAtlas clearAtlas;
    private TextureAtlas buttonAtlas;

    /**
     * Four cells reused for every piece; only their xOffset/yOffset relative to pieceX/pieceY and
     * isFalling are used, while textures live in grid.
     */
    private BoardCell[] showingCells;
    /**
     * Twelve preview cells forming a 3 wide by 4 tall block, indexed so that index = 4 + x + 3 * y
     * for a piece offset (x, y).
     */
    private PreviewCell[] queueCells;

    /**
     * Indexed [x][y] with y = 0 the bottom row, because gameCamera is set up with y pointing up.
     */
    private BoardCell[][] grid;
    private OrthographicCamera gameCamera;
    private OrthographicCamera backdropCamera;
    private Table touchControlsTable;
    private Table dropControlsTable;

    private Label levelLabel;
    private Label linesLabel;
    private Label scoreLabel;
    private Label statusLabel;
    private Label nextLabel;
    private Button restartButton;

    /**
     * Last joystick direction that was acted on; null means none, so the next stick push of any
     * direction triggers an action.
     */
    private Direction joyTraveledDirection;

    /**
     * Seconds accumulated toward the next one-row fall and the seconds per row; both are
     * overwritten by resetGame() and beginNewPiece().
     */
    private float fallTimer = 0.1f;
    private float fallInterval = 0.1f;
    /**
     * Alpha of the clearing-row flash, set to 1 by clearFullRows() and lowered by clearFadeSpeed
     * per second, so the fade lasts one second.
     */
    private float clearAlpha;
    private float clearFadeSpeed = 1f;

    /**
     * Color numbers equal the Tetromino ordinal chosen in randomShape() and select the atlas
     * region.
     */
    private int currentColor;
    private int nextColor;

    /**
     * Set in resetGame(), so the play time in gameOver() includes the wait on the start prompt.
     */
    private long startTime;
    private long endTime ;
    /**
     * Passed on to the menu scene created in back().
     */
    private boolean openFromMenu = false;

    private EncryptedInteger score;
    private EncryptedInteger levelCount;
    private EncryptedInteger linesCount;
    private EncryptedInteger bestScore;
    private EncryptedInteger comboCount;

    /**
     * Spawn origin (5, 22) lies in the hidden rows, so a new piece is out of sight until it falls
     * below row 20.
     */
    private int pieceSpawnX = boardWidth / 2;
    private int pieceSpawnY = boardHeight + 2;

    private Vector3 boardCenterPosition = new Vector3();
    /**
     * Reused each tap to avoid allocating; holds screen coordinates, then board coordinates after
     * unproject.
     */
    private Vector3 tapPosition = new Vector3();

    private Texture boardBackgroundTexture;
    private Texture overlayTexture;

    private NinePatchDrawable boardBackground;

    private Texture backgroundTexture;
    private TextureRegion backgroundRegion;
    /**
     * Half the backdrop width in backdrop units, derived from the screen aspect ratio in create().
     */
    private int backgroundHalfWidth;

    /**
     * softDropping speeds falling in updateGame(); hardDropping blocks moves and rotations from a
     * hard drop until beginNewPiece() clears it.
     */
    private boolean softDropping;
    private boolean hardDropping;
    private boolean leftHeld;
    private boolean rightHeld;

    /**
     * Auto-repeat timers for held left/right: they start counting in updateGame() and are zeroed
     * on release.
     */
    private float rightRepeatTimer;
    private float leftRepeatTimer;
    /**
     * Set by lockPiece() and consumed by updateGame(), so the next piece only appears on a frame
     * that is PLAYING, after any clearing fade.
     */
    private boolean needsSpawn = true;

    private Sound moveSound;
    private Sound clearSound;
    private Sound hardDropSound;
    private Sound loseSound;
    private Sound placeSound;

    private Tetromino currentShape;
    private Tetromino nextShape;

    /**
     * Board rectangle in gameCamera world units used to test taps.
     */
    private Rectangle boardBounds;

    /**
     * Advanced every frame in update() and handed to the score submission callback.
     */
    private CodeExecutor effects;

    private int pieceX;
    private int pieceY;

    /**
     * Combo bonus factor indexed by comboCount; counts past the end use the last entry, 5.
     */
    private int[] lineClearMultipliers = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 4, 5, 5, 5, 5};

    private Table restartTable;

    public enum Direction {
      TOP,
      DOWN,
      LEFT,
      RIGHT
    }

    /**
     * The ordinal doubles as the color number, so J is always color 0 and Z color 6.
     */
    private enum Tetromino {
      J,
      I,
      O,
      S,
      L,
      T,
      Z,
      ;
    }

    private enum GameState {
      NOT_STARTED,
      PLAYING,
      CLEARING,
      LOST,
      PAUSED,
      ;
    }

    @Override
    public void dispose() {
      // Releases every atlas, font, texture and sound loaded in create() and loadSounds(), and
      // unregisters this scene from the input multiplexer.
      super.dispose();
      cellAtlas.dispose();
      clearAtlas.dispose();
      buttonAtlas.dispose();
      effects.dispose();
      effects = null;
      largeFont.dispose();
      smallFont.dispose();
      boardBackgroundTexture.dispose();
      overlayTexture.dispose();
      backgroundTexture.dispose();
      backgroundRegion.getTexture().dispose();
      GameContext.inputMultiplexer.remove(this);
      loseSound.dispose();
      hardDropSound.dispose();
      clearSound.dispose();
      moveSound.dispose();
      placeSound.dispose();
    }

    /**
     * bestScore is left untouched so it survives restarts; comboCount starts at 0, so the first
     * clear after a reset scores lineClearMultipliers[1], which is 0.
     */
    private void resetCounters() {
      score = new EncryptedInteger(0);
      levelCount = new EncryptedInteger(1);
      linesCount = new EncryptedInteger(0);
      levelLabel.setText(levelCount.get()+"");
      scoreLabel.setText(score.get()+"");
      linesLabel.setText(linesCount.get()+"");
      comboCount = new EncryptedInteger(0);
    }

    /**
     * Covers the visible rows and then the four hidden rows, putting every cell back to empty
     * texture, color 0 and unused.
     */
    private void resetBoard() {
      for(int y = 0; y < boardHeight; y++) {
        for(int x = 0; x < boardWidth; x++) {
          grid[x][y].texture = cellAtlas.findRegion(emptyCellRegion);
          grid[x][y].colorNumber = 0;
          grid[x][y].used = false;
        }
      }

      for(int y = boardHeight; y < boardHeight + 4; y++) {
        for(int x = 0; x < boardWidth; x++) {
          grid[x][y].texture = cellAtlas.findRegion(emptyCellRegion);
          grid[x][y].colorNumber = 0;
          grid[x][y].used = false;
        }
      }
    }

    /**
     * Undoes showRestartDialog() by detaching the restart table from the stage root.
     */
    private void hideRestartDialog() {
      stage.getRoot().removeActor(restartTable);
    }

    /**
     * Releases every held direction and forgets the joystick direction, so pressDirection() will
     * act again even for the same direction.
     */
    public void AllKeyUp() {
      LeftButtonUp();
      RightButtonUp();
      SoftDropButtonUp();
      joyTraveledDirection = null;
    }

    /**
     * Paints the piece's current cells back to empty and clears their falling flag; cells outside
     * the columns or in the hidden rows are skipped, as they are never drawn.
     */
    private void eraseActivePiece() {
      for(int i = 0; i < showingCells.length; i++) {
        if(pieceX + showingCells[i].xOffset < 0 
            || pieceX + showingCells[i].xOffset >= boardWidth 
            || pieceY + showingCells[i].yOffset >= boardHeight) {
          continue;
        }

        grid[pieceX + showingCells[i].xOffset]
          [pieceY + showingCells[i].yOffset].texture = cellAtlas.findRegion(emptyCellRegion);
        grid[pieceX + showingCells[i].xOffset]
          [pieceY + showingCells[i].yOffset].isFalling = false;
      }
    }

    /**
     * Rotates offsets a quarter turn via (x, y) -> (-y, x) around the piece origin with no wall
     * kicks: any target cell off the board or on a used cell refuses the turn. The move sound
     * plays before the guards, so it sounds on refused turns too.
     */
    public void RotateCounterclockwise() {
      moveSound.play();
      if(currentShape == Tetromino.O) {
        return;
      }

      if(hardDropping) {
        return;
      }

      if(state != GameState.PLAYING) {
        return;
      }

      //check
      for(int i = 0; i < showingCells.length; i++) {
        // Example: T cell (0, 1) lands at pieceX - 1, pieceY, matching offset (-1, 0).
        int wouldBeX = pieceX - showingCells[i].yOffset;
        int wouldBeY = pieceY + showingCells[i].xOffset;

        if (wouldBeX < 0 || wouldBeY < 0) {
          return;
        }

        if (wouldBeX >= boardWidth) {
          return;
        }

        // Targets in the hidden rows are not tested against the grid, so a piece can turn while
        // partly above the board.
        if (wouldBeX < boardWidth && wouldBeY < boardHeight) {
          if (grid[wouldBeX][wouldBeY].used == true) {
            return;
          }
        }
      }

      // The old cells are erased before the offsets change; doing it afterwards would leave stale
      // textures at the pre-rotation cells.
      eraseActivePiece();

      for(int i = 0; i < showingCells.length; i++) {
        int oldXOffset = showingCells[i].xOffset;
        showingCells[i].xOffset = -showingCells[i].yOffset;
        showingCells[i].yOffset = oldXOffset;
      }

      drawActivePiece();
    }

    /**
     * Same as RotateCounterclockwise() with the mapping (x, y) -> (y, -x); e.g. T cell (0, 1)
     * moves to (1, 0).
     */
    public void RotateClockwise() {
      moveSound.play();
      if(currentShape == Tetromino.O) {
        return;
      }

      if(hardDropping) {
        return;
      }

      if(state != GameState.PLAYING) {
        return;
      }

      //check
      for(int i = 0; i < showingCells.length; i++) {
        int wouldBeX = pieceX + showingCells[i].yOffset;
        int wouldBeY = pieceY - showingCells[i].xOffset;

        if (wouldBeX < 0 || wouldBeY < 0) {
          return;
        }

        if (wouldBeX >= boardWidth) {
          return;
        }

        if (wouldBeX < boardWidth && wouldBeY < boardHeight) {
          if (grid[wouldBeX][wouldBeY].used == true) {
            return;
          }
        }
      }

      eraseActivePiece();

      for(int i = 0; i < showingCells.length; i++) {
        int oldXOffset = showingCells[i].xOffset;
        showingCells[i].xOffset = showingCells[i].yOffset;
        showingCells[i].yOffset = -oldXOffset;
      }

      drawActivePiece();
    }

    /**
     * Runs once the clearing fade ends; example with rows 0 and 1 both flagged: the first pass
     * shifts row 1's flag into row 0, and the second pass at the same y drops everything again,
     * two rows in total.
     */
    private void collapseClearedRows() {
      // the same row is checked again after collapsing, since a cleared row above may have moved into it
      int y = 0;
      while (y < boardHeight) {
        // Column 0 stands for the whole row, since clearFullRows() flags all columns of a full row
        // together.
        if(grid[0][y].isClearing == false) {
          y++;
          continue;
        }

        for (int x = 0; x < boardWidth; x++) {
          grid[x][y].isClearing = false;
          // Walks upward through the hidden rows too, moving each used cell down one; the cell it
          // leaves was already emptied at the previous k, so the stack shifts without gaps.
          for (int k = y + 1; k < boardHeight + 4; k++) {
            if (grid[x][k].used == true) {
              grid[x][k].used = false;
              grid[x][k].texture = cellAtlas.findRegion(emptyCellRegion);

              grid[x][k - 1].used = true;
              grid[x][k - 1].colorNumber = grid[x][k].colorNumber;
              grid[x][k - 1].texture = cellAtlas.findRegion(tetrominoRegionPrefix + grid[x][k - 1].colorNumber);

            }

            // Flags of higher cleared rows move down with the cells so the while loop finds them
            // at their new height.
            if(grid[x][k].isClearing == true) {
              grid[x][k].isClearing = false;
              grid[x][k - 1].isClearing = true;
            }
          }
        }

      }
    }

    /**
     * Prepares a fresh round without starting it; the first piece is only spawned once state
     * becomes PLAYING and updateGame() sees needsSpawn.
     */
    private void resetGame() {
      state = GameState.NOT_STARTED;
      statusLabel.setText("TAP TO START");

      softDropping = false;
      hardDropping = false;
      leftHeld = false;
      rightHeld = false;

      // One second per row, the level 1 speed; beginNewPiece() recomputes it from the level.
      fallTimer = fallInterval = 1f;
      startTime = System.currentTimeMillis();
      resetCounters();
      resetBoard();
      updatePreview();
    }

    /**
     * Toggles only between PLAYING and PAUSED; in NOT_STARTED, CLEARING and LOST it changes
     * nothing.
     */
    public void PauseGameAction() {
      if(state == GameState.NOT_STARTED) {
        return;
      }

      if(state == GameState.PLAYING) {
        statusLabel.setText("Pause");

        state = GameState.PAUSED;

      }
      else if(state == GameState.PAUSED) {
        statusLabel.setText("");
        state = GameState.PLAYING;
      }
    }

    /**
     * Single entry for start, restart after a loss, and pause toggling; a restart goes straight
     * back to NOT_STARTED rather than PLAYING.
     */
    public void PauseOrStart() {
      if(state == GameState.NOT_STARTED) {
        startGame();
      }
      else if(state == GameState.LOST) {
        resetGame();
        hideRestartDialog();
      }
      else {
        PauseGameAction();
      }
    }

    /**
     * Counts a round left through back() before losing, and only if it scored; gameOver() does the
     * same counting without the score condition, and back() skips this after a loss so a lost
     * round is counted once.
     */
    private void reportPlayStats() {
      if (score.get() > 0) {
          GameContext.profile.tetrisPlayTimes++;
          GameContext.runSpecific.playminigame();
          if (!GameContext.profile.log_playminigame_once) {
              GameContext.profile.log_playminigame_once = true;
              GameContext.runSpecific.playminigame_once();
          }
          if (GameContext.profile.tetrisPlayTimes == 1) GameContext.runSpecific.playminigame_tetris();
          if (GameContext.profile.tetrisPlayTimes == 10) GameContext.runSpecific.playminigame_tetris_10times();
      }
    }

    private void addScore(int points) {
      score.increase(points);
      scoreLabel.setText(score.get()+"");
    }

    private void addLines(int lines) {
      linesCount.increase(lines);
      linesLabel.setText(linesCount.get()+"");
    }

    /**
     * Raises the level by at most one per call, up to 10: at level 1 reaching 10 lines gives 10/10
     * = 1, not below 1, so level becomes 2; at 19 lines and level 2 it returns.
     */
    private void updateLevel() {
      if(linesCount.get()/10 < levelCount.get()) {
        return;
      }

      if(levelCount.get() < 10) {
        levelCount.increase(1);
        levelLabel.setText(levelCount.get()+"");
      }
    }

    /**
     * Scales a value given for a 1280-wide screen to the current width, e.g. 100 becomes 150 on a
     * 1920-wide screen; the Y variant uses a 720-high reference.
     */
    private float offsetXBaseOnScreen(float val){
      return  Gdx.graphics.getWidth() * val / 1280.0f;
    }

    private float offsetYBaseOnScreen(float val){
      return  Gdx.graphics.getHeight() * val / 720.0f;
    }

    /**
     * Builds the right-hand NEXT preview and score panels, the pause button and the centered
     * status label; the restart table is built here but only attached by showRestartDialog().
     */
    private void buildUi() {
      Table uiRoot = new Table();
      uiRoot.setFillParent(true);
      uiRoot.top().right();

      Table nextBox = new Table();
      nextBox.setBackground(boardBackground);
      nextBox.add(nextLabel = new Label("NEXT", largeLabelStyle)).expandX();
      nextBox.row();
      nextBox.add();
      nextBox.row();

      Table nextGrid = new Table();
      // Table rows are added top to bottom, so the first row gets indices 9 to 11, then 6 to 8, 3
      // to 5 and 0 to 2; a higher piece offset therefore shows higher, matching the board.
      int currentRegionIdx = 9;
      for(int y = 0; y < 4; y++) {
        for(int x = 0; x < 3; x++) {
          PreviewCell newCell = new PreviewCell(cellAtlas.findRegion(emptyCellRegion));
          nextGrid.add(newCell).size(60);
          queueCells[currentRegionIdx] = newCell;
          currentRegionIdx++;
        }
        currentRegionIdx -= 6;
        nextGrid.row();
      }
      nextGrid.row();

      nextBox.add(nextGrid).left().padTop(20);
      nextBox.row();

      uiRoot.add(nextBox).padRight(180f).padTop(20f).size(250f, 400f);
      uiRoot.row();

      Table scoreBox = new Table();
      scoreBox.setBackground(boardBackground);
      scoreBox.add(new Label("SCORE", smallLabelStyle));
      scoreBox.row();
      scoreBox.add(scoreLabel = new Label("", largeLabelStyle));
      scoreBox.row();
      scoreBox.add(new Label("LEVEL", smallLabelStyle)).padTop(20f);
      scoreBox.row();
      scoreBox.add(levelLabel = new Label("", largeLabelStyle));
      scoreBox.row();
      scoreBox.add(new Label("LINES", smallLabelStyle)).padTop(20f);
      scoreBox.row();
      scoreBox.add(linesLabel = new Label("", largeLabelStyle));
      scoreBox.row();

      uiRoot.add(scoreBox).fillX().padRight(180f).padTop(20f).size(250f, 380f);

      stage.addActor(uiRoot);

      Table pauseRoot = new Table();

      pauseRoot.setFillParent(true);
      pauseRoot.top().right();

      Actor pauseButton = GameContext.ui.createButtonWithTexr(buttonAtlas.findRegion("pause_btn"), buttonAtlas.findRegion("pause_btn_touch"));
      pauseButton.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          PauseGameAction();
        }
      });
      pauseRoot.add(pauseButton).size(100f);
      stage.addActor(pauseRoot);


      Table statusTable = new Table();
      statusTable.setFillParent(true);

      statusTable.add(statusLabel = new Label("", largeLabelStyle)).center();
      stage.addActor(statusTable);

      // Built from textures named in requireResources(); a change fires resetGame() just as
      // PauseOrStart() does in the LOST state.
      restartButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(
        new TextureRegionDrawable(bag.get(GameContext.r.tetrisGameBtnOn, TextureRegion.class)), 
        new TextureRegionDrawable(bag.get(GameContext.r.tetrisGameBtnOff, TextureRegion.class)), 
        null ));

      restartButton.addListener(new ChangeListener() {
        @Override
        public void changed (ChangeEvent event, Actor actor) {
            resetGame();
            hideRestartDialog();
        }
      });

      restartTable = new Table();
      restartTable.bottom().right();
      restartTable.setFillParent(true);

      // Shown at twice the button's natural size.
      restartTable.add(restartButton)
        .size(restartButton.getWidth() * 2, restartButton.getHeight() * 2);
    }

    /**
     * Left table: rotate left, left/right and soft drop; right table: rotate right and hard drop.
     * Neither table is on the stage until startGame(), and gameOver() removes both.
     */
    private void createControls() {
      touchControlsTable = new Table();

      touchControlsTable.bottom().left();

      Actor rotateRightButton = GameContext.ui.createButtonWithTexr(
          buttonAtlas.findRegion("rotate_right_btn"),
          buttonAtlas.findRegion("rotate_right_btn_touch"));

      rotateRightButton.addListener(new ClickListener() {
        public void clicked(InputEvent event, float x, float y) {
          RotateClockwise();
        }
      });

      Actor leftButton = GameContext.ui.createButtonWithTexr(
          buttonAtlas.findRegion("left_btn"),
          buttonAtlas.findRegion("left_btn_touch")
          );

      // Press and release are handled separately, instead of as a click, so holding the button
      // keeps leftHeld set and updateGame() auto-repeats.
      final ClickListener leftButtonListener = new ClickListener() {
        @Override
        public boolean touchDown (InputEvent event, float touchX, float touchY, int pointer, int button) {
          LeftButtonDown();
          return super.touchDown(event, touchX, touchY, pointer, button);
        }

        @Override
        public void touchUp (InputEvent event, float touchX, float touchY, int pointer, int button) {
          LeftButtonUp();
          super.touchUp(event, touchX, touchY, pointer, button);
        }
      };

      leftButton.addListener(leftButtonListener);

      Actor rightButton = GameContext.ui.createButtonWithTexr(
          buttonAtlas.findRegion("right_btn"),
          buttonAtlas.findRegion("right_btn_touch")
          );

      final ClickListener rightButtonListener = new ClickListener() {
        @Override
        public boolean touchDown (InputEvent event, float touchX, float touchY, int pointer, int button) {
          RightButtonDown();
          return super.touchDown(event, touchX, touchY, pointer, button);
        }

        @Override
        public void touchUp (InputEvent event, float touchX, float touchY, int pointer, int button) {
          RightButtonUp();
          super.touchUp(event, touchX, touchY, pointer, button);
        }
      };

      rightButton.addListener(rightButtonListener);

      Actor rotateLeftButton = GameContext.ui.createButtonWithTexr(
          buttonAtlas.findRegion("rotate_left_btn"),
          buttonAtlas.findRegion("rotate_left_btn_touch")
          );

      rotateLeftButton.addListener(new ClickListener() {
        public void clicked(InputEvent event, float x, float y) {
          RotateCounterclockwise();
        }
      });

      touchControlsTable.add(rotateLeftButton).size(200f).padBottom(50f).colspan(2);
      touchControlsTable.row();

      touchControlsTable.add(leftButton).size(200f);
      touchControlsTable.add(rightButton).size(200f).padLeft(60f);
      touchControlsTable.row();
      touchControlsTable.padLeft(150f).padBottom(50f);

      dropControlsTable = new Table();
      dropControlsTable.setFillParent(true);

      dropControlsTable.bottom().right();

      Actor downButton = GameContext.ui.createButtonWithTexr(
          buttonAtlas.findRegion("drop_btn"),
          buttonAtlas.findRegion("drop_btn_touch")
          );

      final ClickListener downButtonListener = new ClickListener() {
        @Override
        public boolean touchDown (InputEvent event, float touchX, float touchY, int pointer, int button) {
          SoftDropButtonDown();
          return super.touchDown(event, touchX, touchY, pointer, button);
        }

        @Override
        public void touchUp (InputEvent event, float touchX, float touchY, int pointer, int button) {
          SoftDropButtonUp();
          super.touchUp(event, touchX, touchY, pointer, button);
        }
      };

      downButton.addListener(downButtonListener);

      Actor dropButton = GameContext.ui.createButtonWithTexr(
          buttonAtlas.findRegion("harddrop_btn"),
          buttonAtlas.findRegion("harddrop_btn_touch")
          );

      // Rotations and hard drop use clicked(), which fires once on release over the button, so
      // holding them does not repeat.
      dropButton.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          MoveDownFast();
        }
      });


      dropControlsTable.add(rotateRightButton).size(200f);
      dropControlsTable.add(dropButton).size(200f).padLeft(60f);
      dropControlsTable.padRight(150f).padBottom(50f);

      // The soft drop button goes in a third row under the left/right pair, spanning both columns.
      touchControlsTable.row();
      touchControlsTable.add(downButton).size(150f).colspan(2).center();

    }

    /**
     * Offsets (x, y) for the four cells of each shape in spawn orientation, with (0, 0) the piece
     * origin; a new array is returned each call because spawnPiece() copies them into
     * showingCells.
     */
    private int[][] getCellOffset(Tetromino shape) {
      switch (shape) {
        case I: return new int[][]{{0,2},{0,1},{0,0},{0,-1}};
        case O: return new int[][]{{1,0},{1,1},{0,0},{0,1}};
        case T: return new int[][]{{0,1},{-1,0},{0,0},{1,0}};
        case Z: return new int[][]{{-1,1},{0,1},{0,0},{1,0}};
        case S: return new int[][]{{0,1},{1,1},{-1,0},{0,0}};
        case J: return new int[][]{{0,1},{0,0},{-1,-1},{0,-1}};
        case L: return new int[][]{{0,1},{0,0},{0,-1},{1,-1}};
        default:
          throw new IllegalArgumentException("Unknown tetromino shape");
      }
    }

    /**
     * Draws the next shape rather than the current one, so it must run after spawnPiece() has
     * taken nextShape and nextColor; it also picks the following shape itself.
     */
    private void updatePreview() {
      nextShape = randomShape();
      int [][] offset = getCellOffset(nextShape);

      for(int i = 0; i < queueCells.length; i++) {
        queueCells[i].setTexture(cellAtlas.findRegion(emptyCellRegion));
      }

      // the preview grid is 3 cells wide, index 4 holds the piece origin
      for(int i = 0; i < showingCells.length; i++) {
        // Example for I: offsets (0,2), (0,1), (0,0), (0,-1) fill indices 10, 7, 4 and 1, a
        // vertical bar in the middle column.
        queueCells[4 + offset[i][0] + offset[i][1] * 3].setTexture(cellAtlas.findRegion(tetrominoRegionPrefix + nextColor));
      }
    }

    /**
     * Both fonts come from one TTF file: 48 px white with a dark border for values and headings,
     * 30 px tinted for small captions.
     */
    private void loadFonts() {
      FreeTypeFontGenerator  generator = new FreeTypeFontGenerator(Gdx.files.internal("minigames_runner/" + "super_boom.ttf"));
      FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

      parameter.size = 48; 
      parameter.borderWidth = 5;
      parameter.borderColor = new Color(31f/255f, 22f/255f, 86f/255f, 1);

      largeFont = generator.generateFont(parameter);
      largeFont.setColor(Color.WHITE);
      // Fonts already generated stay usable after the generator is disposed.
      generator.dispose();

      largeLabelStyle = new Label.LabelStyle();
      largeLabelStyle.font   = largeFont;

      // Create the small font
      FreeTypeFontGenerator  smallFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("minigames_runner/" + "super_boom.ttf"));
      FreeTypeFontGenerator.FreeTypeFontParameter smallFontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

      smallFontParameter.size = 30; 
      smallFontParameter.color = new Color(1,238f/255f,200f/255f, 1);
      smallFont = smallFontGenerator.generateFont(smallFontParameter);
      smallFontGenerator.dispose();

      smallLabelStyle = new Label.LabelStyle();
      smallLabelStyle.font   = smallFont;
    }

    /**
     * With sound disabled every slot still gets a silent clip, so play() calls elsewhere need no
     * null checks.
     */
    private void loadSounds() {
      if (GameContext.audioManager.isEnableSound()) {
          moveSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/sound/" + "tetris_move.mp3"));
          placeSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/sound/" + "tetris_place.mp3"));
          clearSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/sound/" + "tetris_clear.mp3"));
          hardDropSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/sound/" + "tetris_harddrop.mp3"));
          loseSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/sound/" + "tetris_lose.mp3"));
      } else {
          moveSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/sound/" + "empty.wav"));
          placeSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/sound/" + "empty.wav"));
          clearSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/sound/" + "empty.wav"));
          hardDropSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/sound/" + "empty.wav"));
          loseSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/sound/" + "empty.wav"));
      }
    }

    /**
     * Unprojects the tap into board coordinates; a tap on the board starts the game or toggles
     * pause and is consumed, and any other tap returns false so other input handlers get it.
     */
    @Override public boolean touchDown (int x, int y, int pointer, int button) {
      tapPosition.set(x, y, 0);
      // unproject also applies the camera zoom and position, so boardBounds can be tested in the
      // same units the cells are drawn in.
      gameCamera.unproject(tapPosition);

      if (boardBounds.contains(tapPosition.x, tapPosition.y)) {
        if(state == GameState.NOT_STARTED) {
          startGame();
        }
        else {
          PauseGameAction();
        }
      }
      else {
        return false;
      }
      return true;
    }
    @Override public boolean touchUp (int x, int y, int pointer, int button) {
      return false;
    }
    @Override public boolean touchDragged (int x, int y, int pointer) {
      return false;
    }
    @Override public boolean mouseMoved (int screenX, int screenY) {
      return false;
    }
    @Override public boolean scrolled (float amountX, float amountY) {
      return false;
    }
    /**
     * Keys are not handled through events here; handleKeyboard() polls key state instead.
     */
    @Override public boolean keyDown (int keycode) {
      return false;
    }
    @Override public boolean keyUp (int keycode) {
      return false;
    }
    @Override public boolean keyTyped (char character) {
      return false;
    }

    /**
     * LEFT, RIGHT, UP and DOWN use isKeyPressed and act on every call while held; F, C and T use
     * isKeyJustPressed and act once per press.
     */
    private void handleKeyboard() {
      if (Gdx.input.isKeyPressed(Keys.LEFT)) {
        MoveLeft();
      }

      if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
        MoveRight();
      }

      if (Gdx.input.isKeyPressed(Keys.UP)) {
        RotateClockwise();
      }

      if (Gdx.input.isKeyPressed(Keys.DOWN)) {
        MoveDown();
      }

      // Left shift ends a soft drop.
      if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT)) {
        SoftDropButtonUp();
      }

      if (Gdx.input.isKeyJustPressed(Keys.F)) {
        MoveDownFast();
      }

      // Raises the level with no cap, unlike updateLevel().
      if (Gdx.input.isKeyJustPressed(Keys.C)) {
        levelCount.increase(1);
      }

      // Prints visible rows top to bottom: 1 for a used cell, - for a falling cell, 0 for empty.
      if (Gdx.input.isKeyJustPressed(Keys.T)) {

        for (int y = boardHeight - 1; y >= 0 ; y--) {
          System.out.print("[ ");
          for (int x = 0; x < boardWidth; x++) {
            if(grid[x][y].used == true) {
              System.out.print("1 ");

            }
            else if (grid[x][y].isFalling == true) {
              System.out.print("- ");
            }
            else {
              System.out.print("0 ");
            }
          }
          System.out.print("]\n");
        }
        System.out.print("********************************\n");
      }
    }

    /**
     * Moves one column at once; the held flag then lets updateGame() repeat the move after 0.5 s.
     */
    public void LeftButtonDown() {
      MoveLeft();
      leftHeld = true;
    }

    /**
     * Zeroing the timer makes the next press wait the full 0.5 s again before repeating.
     */
    public void LeftButtonUp() {
      leftHeld = false;
      leftRepeatTimer = 0;
    }

    public void RightButtonDown() {
      MoveRight();
      rightHeld = true;
    }

    public void RightButtonUp() {
      rightHeld = false;
      rightRepeatTimer = 0;
    }

    /**
     * Called every PLAYING frame while softDropping is set; the sound plays only when a soft drop
     * begins.
     */
    public void MoveDown() {
      if(state != GameState.PLAYING) {
        return;
      }

      if(softDropping == false) {
        softDropping = true;
        moveSound.play();
      }
      float delta = Gdx.graphics.getDeltaTime();
      // Adds 8 times the frame time on top of the normal delta, so falling runs 9 times faster: at
      // level 1 with a 1 s interval a row passes about every 0.11 s.
      fallTimer += delta * 8;
    }

    public void SoftDropButtonUp() {
      softDropping = false;
    }

    public void SoftDropButtonDown() {
      moveSound.play();
      softDropping = true;
    }

    /**
     * Erases the piece once, lowers pieceY until collidesBelow() reports contact, then draws,
     * locks, clears rows and checks top-out, awarding 2 points per level per row; e.g. 5 rows at
     * level 3 gives 30 points.
     */
    public void MoveDownFast() {
      if(state != GameState.PLAYING) {
        return;
      }

      hardDropSound.play();
      hardDropping = true;
      eraseActivePiece();

      for(int y = pieceY; y >= 0; y--) {
        for(int i = 0; i < showingCells.length; i++) {
          if(collidesBelow() == true) {
            drawActivePiece();
            lockPiece();
            clearFullRows();
            checkTopOut();
            return;
          }
        }

        // Only the position changes inside the loop; the piece is drawn once at its landing spot.
        pieceY--;
        addScore(levelCount.get() * 2);
      }
    }

    /**
     * Shifts one column left unless a wall or used cell is adjacent, a hard drop is running, or
     * the game is not PLAYING.
     */
    public void MoveLeft() {
      moveSound.play();
      if(collidesLeft()) {
        return;
      }

      if(hardDropping == true) {
        return;
      }

      if(state != GameState.PLAYING) {
        return;
      }

      eraseActivePiece();
      pieceX--;
      drawActivePiece();
    }

    public void MoveRight() {
      moveSound.play();
      if(collidesRight()) {
        return;
      }

      if(hardDropping == true) {
        return;
      }

      if(state != GameState.PLAYING) {
        return;
      }

      eraseActivePiece();
      pieceX++;
      drawActivePiece();
    }

    /**
     * Maps a stick vector to one of four 90 degree sectors centered on the axes; e.g. (0.1, -1)
     * gives about -84 degrees, normalized to 276, so DOWN.
     */
    public void JoyStickToTetrisButton(Vector2 p)
    {
       // atan2 returns radians; 57.295776 is 180 divided by pi, converting to degrees.
       float angle = MathUtils.atan2(p.y, p.x) * 57.295776f;
       if(angle < 0) angle += 360;
       
       if (angle >= 45f && angle < 135f)
       {
          pressDirection(Direction.TOP);
       }
       else if (angle >= 135f && angle < 225f)
       {
          pressDirection(Direction.LEFT);
       }
       else if (angle >= 225f && angle < 315f)
       {
          pressDirection(Direction.DOWN);
       }
       else
       {
          pressDirection(Direction.RIGHT);
       }
    }

    /**
     * Acts only when the direction changes, so holding the stick up rotates once while left/right
     * enter the held-repeat state; the stick's up rotates counterclockwise while the UP key
     * rotates clockwise.
     */
    private void pressDirection(Direction _direction){
      if(joyTraveledDirection != _direction){
        AllKeyUp();
        joyTraveledDirection = _direction;
        switch(_direction){
          case LEFT: {
            LeftButtonDown();
            break;
          }
          case RIGHT: {
            RightButtonDown();
            break;
          }
          case TOP: {
            RotateCounterclockwise();
            break;
          }
          case DOWN: {
            SoftDropButtonDown();
            break;
          }
          default:{
            break;
          }
        }
      }
    }
    /**
     * True if any cell would enter row -1 or a used cell; cells whose row below is still in the
     * hidden rows are ignored. Plays the place sound whenever it reports contact, so every
     * caller's landing check makes that sound.
     */
    private boolean collidesBelow() {
      for(int i = 0; i < showingCells.length; i++) {
        if(  (pieceY + showingCells[i].yOffset - 1  < boardHeight ) 
          && (pieceY + showingCells[i].yOffset - 1 < 0 
            || grid[pieceX + showingCells[i].xOffset][pieceY + showingCells[i].yOffset - 1].used == true)) {
          placeSound.play();
          return true;
        }
      }

      return false;
    }

    /**
     * Checks the wall first so the grid index x - 1 is never negative; neighbors in the hidden
     * rows are not tested.
     */
    private boolean collidesLeft() {
      for(int i = 0; i < showingCells.length; i++) {
        if(pieceX + showingCells[i].xOffset - 1 < 0) {
          return true;
        }

        if(pieceY + showingCells[i].yOffset < boardHeight && grid[pieceX + showingCells[i].xOffset - 1][pieceY + showingCells[i].yOffset].used == true) {
          return true;
        }
      }

      return false;
    }

    /**
     * Mirror of collidesLeft(); the wall check keeps x + 1 below boardWidth before the grid
     * lookup.
     */
    private boolean collidesRight() {
      for(int i = 0; i < showingCells.length; i++) {
        if(pieceX + showingCells[i].xOffset + 1 >= boardWidth) {
          return true;
        }

        if(pieceY + showingCells[i].yOffset < boardHeight && grid[pieceX + showingCells[i].xOffset + 1][pieceY + showingCells[i].yOffset].used == true) {
          return true;
        }
      }

      return false;
    }

    /**
     * Marks the piece's grid cells used with the current color; textures were already set by
     * drawActivePiece(). needsSpawn tells updateGame() to start the next piece.
     */
    private void lockPiece() {
      for(int i = 0; i < showingCells.length; i++) {
        showingCells[i].isFalling = false;
        grid[pieceX + showingCells[i].xOffset]
          [pieceY + showingCells[i].yOffset].used = true;
        grid[pieceX + showingCells[i].xOffset]
          [pieceY + showingCells[i].yOffset].isFalling = false;

        grid[pieceX + showingCells[i].xOffset]
          [pieceY + showingCells[i].yOffset].colorNumber = currentColor;
      }

      needsSpawn = true;
    }

    /**
     * Records the best score and play statistics, switches to LOST, which stops updateGame(), and
     * swaps the touch controls for the restart button.
     */
    private void gameOver() {
      loseSound.play();

      statusLabel.setText("GAME OVER!");
      endTime = System.currentTimeMillis();
      // The millisecond difference is divided as a long, so seconds are truncated before rounding;
      // e.g. 61999 ms gives 61.
      int playTimeSeconds = Math.round((endTime - startTime)/1000);

      // Only a new personal best is sent to the server and saved to the profile.
      if (bestScore.get() < score.get()) {
        submitScore(score.get(), levelCount.get(), playTimeSeconds);
        bestScore.set(score.get());
        GameContext.profile.trSc = bestScore.get();
      }

      GameContext.profile.tetrisPlayTimes++;
      GameContext.runSpecific.playminigame();
      if (!GameContext.profile.log_playminigame_once) {
          GameContext.profile.log_playminigame_once = true;
          GameContext.runSpecific.playminigame_once();
      }
      if (GameContext.profile.tetrisPlayTimes == 1) GameContext.runSpecific.playminigame_tetris();
      if (GameContext.profile.tetrisPlayTimes == 10) GameContext.runSpecific.playminigame_tetris_10times();
      
      state = GameState.LOST;
      stage.getRoot().removeActor(touchControlsTable);
      stage.getRoot().removeActor(dropControlsTable);
      showRestartDialog();
    }

    /**
     * Sends the score, level and seconds to the server and then asks for an ad; the reply is
     * handled in a callback built with the effects executor that update() advances each frame.
     */
    private void submitScore(int _score, int _level, int _playtimeSeconds) {
      ResponseCallback responseCallback = new ResponseCallback(effects) {
        @Override         
        protected void run() {
          // Only an HTTP 200 success is examined; a non-zero error code in the body is shown as a
          // toast and a parse failure is logged.
          if (requestSuccess && responseCode == HttpStatus.SC_OK) {
            try {
              ErrorableHttp ret = ServerRequests.fromJson(ErrorableHttp.class, response);
              if (ret.errorcode == 0) {
                Log2.debug(response);
              } else {
                UiUtils.showToast(GameContext.t.unknown_return_code(ret.errorcode));
              }
            } catch (Exception ex) {
              Log2.error("error processing region top", ex);
            }
          } 
        }
      };

      ServerRequests.tetrisGameSubmitScore(responseCallback, _score, _level, _playtimeSeconds);

      MinigameUtils.ShowAdsAfterCreateScene("tetris", "ingame");
    }

    /**
     * Extra points when a clear leaves the visible board empty, scaled by level: 800, 1200, 1800
     * or 2000 for 1 to 4 lines.
     */
    private void awardPerfectClear(int linesCleared) {
      switch (linesCleared) {
        case 1:
          addScore(800 * levelCount.get());
          break;
        case 2:
          addScore(1200 * levelCount.get());
          break;
        case 3:
          addScore(1800 * levelCount.get());
          break;
        case 4:
          addScore(2000 * levelCount.get());
          break;
        default:
          System.out.println("ERROR: out of bound, check again!");
          break;
      }
    }

    /**
     * Runs before the fade collapses cleared rows, but cleared cells are already unused, so any
     * used cell left anywhere in rows 0 to 19 denies the bonus; the hidden rows are not scanned.
     */
    private void checkPerfectClear(int linesCleared) {
      for (int y = 0; y < boardHeight; y++) {
        for (int x = 0; x < boardWidth; x++) {
          if (grid[x][y].used) {
            return;
          }
        }
      }

      awardPerfectClear(linesCleared);
    }

    /**
     * Base points per level for 1 to 4 lines are 100, 200, 500 and 800; e.g. four lines into an
     * empty board at level 1 give 800 plus 2000 from the perfect clear bonus, plus any combo
     * bonus.
     */
    private void awardLineClear(int linesCleared) {
      switch (linesCleared) {
        case 0:
          return;
        case 1:
          addScore(100 * levelCount.get());
          break;
        case 2:
          addScore(200 * levelCount.get());
          break;
        case 3:
          addScore(500 * levelCount.get());
          break;
        case 4:
          addScore(800 * levelCount.get());
          break;
        default:
          System.out.println("ERROR: out of bound, check again!");
          break;
      }

      checkPerfectClear(linesCleared);
      addLines(linesCleared);
      // Runs after addLines() because the level is computed from the updated line total.
      updateLevel();
    }



    /**
     * Flags each full visible row and empties it at once; the rows above are only dropped by
     * collapseClearedRows() after the one-second fade.
     */
    private void clearFullRows() {
      int lines = 0;

      for(int y = 0; y < boardHeight; y++) {
        int rowFilled = 0;

        for(int x = 0; x < boardWidth; x++) {
          if(grid[x][y].used == true) {
            rowFilled++;
          }
        }

        if(rowFilled == boardWidth) {
          // Switching to CLEARING halts updateGame() until update() finishes the fade.
          state = GameState.CLEARING;
          clearAlpha = 1f;

          lines++;

          for(int x = 0; x < boardWidth; x++) {
            grid[x][y].used = false;
            grid[x][y].isClearing = true;
            grid[x][y].texture = cellAtlas.findRegion(emptyCellRegion);
          }
        }
      }

      // A lock without a clear sets the combo to -1, so the next clear makes it 0, which earns no
      // combo bonus.
      if(lines <= 0) {
        comboCount.set(-1);
        return;
      }

      clearSound.play();

      // Example at level 2 after a miss: three clearing locks in a row raise the combo to 0, 1, 2,
      // and only the third earns lineClearMultipliers[2] * 50 * 2 = 100.
      comboCount.increase(1);

      if(comboCount.get() < lineClearMultipliers.length) {
        addScore(lineClearMultipliers[comboCount.get()] * 50 * levelCount.get());
      }
      else {
        addScore(lineClearMultipliers[lineClearMultipliers.length - 1] * 50 * levelCount.get());
      }

      awardLineClear(lines);
    }

    /**
     * Adds the control tables to the stage; the first piece spawns on the next PLAYING update
     * through needsSpawn.
     */
    private void startGame() {
      statusLabel.setText("");
      state = GameState.PLAYING;
      stage.addActor(dropControlsTable);
      stage.addActor(touchControlsTable);
    }

    /**
     * Any used cell in the four hidden rows ends the game; it runs before cleared rows collapse,
     * so such cells are judged at their pre-collapse height.
     */
    private void checkTopOut() {
      for(int y = boardHeight; y < boardHeight + 4; y++) {
        for(int x = 0; x < boardWidth; x++) {
          if(grid[x][y].used == true) {
            //TOP OUT!
            gameOver();
            return;
          }
        }
      }

    }

    /**
     * Resets the hard-drop lock, puts the piece at the spawn point and derives the fall speed from
     * the level.
     */
    private void beginNewPiece() {
      hardDropping = false;

      needsSpawn = false;

      pieceX = pieceSpawnX;
      pieceY = pieceSpawnY;
      // Seconds per row fall by 0.1 per level: level 1 gives 1.0 and level 10 gives 0.1; the timer
      // starts full, so the new piece falls one row on its first frame.
      fallTimer = 1f - (levelCount.get() - 1) * 0.1f;
      fallInterval = 1f - (levelCount.get() - 1) * 0.1f;

      spawnPiece();
    }

    /**
     * Per-frame PLAYING logic: advance timers, spawn if needed, take at most one fall step, then
     * apply soft drop and auto-repeat.
     */
    private void updateGame(float delta) {
      if(leftHeld == true) {
        leftRepeatTimer += delta;
      }
      if(rightHeld == true) {
        rightRepeatTimer += delta;
      }

      fallTimer += delta;

      if(needsSpawn == true) {
        beginNewPiece();
      }

      if(fallTimer >= fallInterval) {
        // On landing the frame ends at once, skipping soft drop and repeat handling until the next
        // piece.
        if(collidesBelow()) {
          lockPiece();
          clearFullRows();
          checkTopOut();
          return;
        }
        else {
          if(softDropping) {
            addScore(levelCount.get() * 1);
          }

          eraseActivePiece();
          pieceY--;
          drawActivePiece();

          // The interval is subtracted, not zeroed, so time beyond the interval carries into the
          // next row.
          fallTimer -= fallInterval;
        }
      }

      if(softDropping) {
        MoveDown();
      }

      // After a 0.5 s hold the timer drops back only 0.1 s per move, giving one move every 0.1 s
      // after the first delay.
      if(leftRepeatTimer >= 0.5f) {
        MoveLeft();
        leftRepeatTimer -= 0.1f;
      }

      if(rightRepeatTimer >= 0.5f) {
        MoveRight();
        rightRepeatTimer -= 0.1f;
      }
    }

    /**
     * Allocates every grid cell, including the hidden rows, with the empty texture; must run
     * before resetBoard() touches their fields.
     */
    private void createBoardCells() {
      for(int y = 0; y < boardHeight; y++) {
        for(int x = 0; x < boardWidth; x++) {
          grid[x][y] = new BoardCell(cellAtlas.findRegion(emptyCellRegion));
        }
      }

      for(int y = boardHeight; y < boardHeight + 4; y++) {
        for(int x = 0; x < boardWidth; x++) {
          grid[x][y] = new BoardCell(cellAtlas.findRegion(emptyCellRegion));
        }
      }
    }

    /**
     * The mod 7 result chooses the shape and also becomes nextColor, so each shape has a fixed
     * color.
     */
    private Tetromino randomShape() {
      int pickedColorNumber = MathUtils.random(0, 700);
      nextColor = pickedColorNumber % 7;
      return Tetromino.values()[nextColor];
    }

    /**
     * Promotes the previewed shape to the falling piece, copying its offsets into showingCells,
     * then draws a new preview; the piece is drawn by the next fall step.
     */
    private void spawnPiece() {
      currentShape = nextShape;
      currentColor = nextColor;

      int[][] offset = getCellOffset(currentShape);

      for (int i = 0; i < showingCells.length; i++) {
        showingCells[i].xOffset = offset[i][0];
        showingCells[i].yOffset = offset[i][1];
        showingCells[i].isFalling = true;

      }

      updatePreview();
    }

    /**
     * Paints the piece's visible cells with its color and marks them falling; hidden-row cells are
     * skipped just as in eraseActivePiece().
     */
    private void drawActivePiece() {
      for(int i = 0; i < showingCells.length; i++) {
        if(pieceX + showingCells[i].xOffset < 0 
            || pieceX + showingCells[i].xOffset >= boardWidth 
            || pieceY + showingCells[i].yOffset >= boardHeight) {
          continue;
        }

        grid[pieceX + showingCells[i].xOffset]
          [pieceY + showingCells[i].yOffset].texture = cellAtlas.findRegion(tetrominoRegionPrefix + currentColor);
        grid[pieceX + showingCells[i].xOffset]
          [pieceY + showingCells[i].yOffset].isFalling = true;
      }
    }

    private void showRestartDialog() {
      stage.addActor(restartTable);
    }

  /**
   * Asks the resource manager for the restart and pause button images; buildUi() reads the restart
   * images from the returned bag.
   */
  @Override
  public ResourceBag requireResources() {
      ResourceGroup group = new ResourceGroup();
      group.add(new JResourcePointer[]{GameContext.r.tetrisGameBtnOn, GameContext.r.tetrisGameBtnOff});
      group.add(GameContext.r.pauseBtnOn);
      group.add(GameContext.r.pauseBtnOff);
      return GameContext.resourceManager.add(group);
  }

    /**
     * The clearing fade runs even though updateGame() is skipped; when alpha passes 0 the state
     * goes back to PLAYING and the flagged rows collapse.
     */
    @Override
    public void update(float delta) {
        super.update(delta);

        effects.update(delta);

        if (state == GameState.CLEARING) {
          clearAlpha -= clearFadeSpeed * delta;

          if (clearAlpha < 0f) {
            clearAlpha = 0f;
            state = GameState.PLAYING;
            collapseClearedRows();
          }
        }

        if(state != GameState.PLAYING) {
          return;
        }

        updateGame(delta);
    }

    /**
     * The order matters: grid, atlases and queueCells must exist before buildUi() and resetGame(),
     * fonts before buildUi() needs the label styles, and buildUi() before resetGame() sets the
     * labels.
     */
    @Override
    public void create() {
      super.createWithViewport(new ExtendViewport(1920, 1080));

      gameCamera = new OrthographicCamera();
      // gameCamera uses raw screen pixels as its viewport; its zoom below turns them into board
      // units.
      gameCamera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
      grid = new BoardCell[boardWidth][boardHeight + 4];

      cellAtlas = atlasLoader.GetDirectTextureAtlas("minigames_runner/" + "tetris3.atlas");
      clearAtlas = atlasLoader.GetDirectTextureAtlas("minigames_runner/" + "tetris4.atlas");
      buttonAtlas = atlasLoader.GetDirectTextureAtlas("minigames_runner/" + "tetris.atlas");
      boardBackground = new NinePatchDrawable(new NinePatch(buttonAtlas.findRegion("board"),35,35,35,35));

      backgroundTexture = new Texture(Gdx.files.internal("minigames_runner/" + "background.png"));

      // Horizontal repeat lets render() draw a backdrop wider than the image by tiling it.
      backgroundTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
      backgroundRegion = new TextureRegion(backgroundTexture);

      backdropCamera = new OrthographicCamera();
      backdropCamera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

      GameContext.inputMultiplexer.addLast(this);

      // A 1x1 solid pixel texture that render() stretches over the whole board; the white one
      // below is used for the game-over band.
      Pixmap boardBackgroundPixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
      Color boardColor = new Color(24f/255f, 27f/255f, 31f/255f, 1);
      boardBackgroundPixmap.setColor(boardColor);
      boardBackgroundPixmap.fill();
      boardBackgroundTexture = new Texture(boardBackgroundPixmap);
      boardBackgroundPixmap.dispose();

      Pixmap overlayPixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
      overlayPixmap.setColor(Color.WHITE);
      overlayPixmap.fill();
      overlayTexture = new Texture(overlayPixmap);
      overlayPixmap.dispose();

      createBoardCells();

      boardBounds = new Rectangle(0, 0, boardWidth * cellSize, boardHeight * cellSize);

      boardCenterPosition.set( (boardWidth * cellSize) / 2, (boardHeight * cellSize) / 2, 0);

      gameCamera.position.set(boardCenterPosition.cpy());
      backdropCamera.position.set(boardCenterPosition.cpy());
      // Zoom of 720 / height * 1.2 shows 864 world units of height on any screen, e.g. zoom 0.8 on
      // a 1080-high screen, enough for the 800-unit board plus its 30-unit frame; the backdrop
      // zoom shows 540 units.
      backdropCamera.zoom = (720f / (float) Gdx.graphics.getHeight()) * 0.75f;
      gameCamera.zoom = (720f / (float) Gdx.graphics.getHeight()) * 1.2f;

      effects = new CodeExecutor();

      showingCells = new BoardCell[4];

      for(int i = 0; i < showingCells.length; i++) {
        showingCells[i] = new BoardCell(cellAtlas.findRegion(emptyCellRegion));
      }

      queueCells = new PreviewCell[12]; 

      bestScore = new EncryptedInteger(GameContext.profile.trSc);

      // E.g. 1920x1080: 1.777 * 800 rounds to 1422, halved to 711.
      backgroundHalfWidth = Math.round((float)Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight() * 800f) / 2;

      loadFonts();

      buildUi();
      createControls();
      resetGame();
      loadSounds();
    }

    /**
     * The controller listener is registered only while the scene has focus and removed in
     * lostFocus() and back().
     */
    @Override
    public void focus() {
        super.focus();
        ControllerInputs.addBattleControllerListener_tetris(this, this);
    }

    @Override
    public void lostFocus() {
        super.lostFocus();
        ControllerInputs.removeControllerInputListener(this);
    }

    /**
     * Draws in layers: tiled backdrop under backdropCamera, then board frame, board fill and
     * visible cells under gameCamera, then state overlays, and the stage UI last so it sits on
     * top.
     */
    @Override
    public void render() {
        super.render();

        float b = 58f / 255f;
        float g = 54f / 255f;
        float r = 53f / 255f;

        Gdx.gl.glClearColor(r, g, b, 1);
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

        backdropCamera.update();
        batch.setProjectionMatrix(backdropCamera.combined);
        batch.begin();
        // Uses the srcX/srcY/srcWidth/srcHeight form, so a source width larger than the image
        // repeats it across a strip centered on the board.
        batch.draw(backgroundTexture, -backgroundHalfWidth + (boardWidth * cellSize) / 2 - 60, -60, 0, 0, backgroundHalfWidth * 2 + (boardWidth * cellSize) / 2, 1180);
        batch.end();

        gameCamera.update();
        batch.setProjectionMatrix(gameCamera.combined);

        batch.begin();

        // The nine-patch frame extends 30 units beyond each board edge.
        boardBackground.draw(batch, -30, -30, (boardWidth * cellSize) + 60, (boardHeight * cellSize) + 60);

        //background board-------------------------------------------------------
        batch.draw(boardBackgroundTexture, 0, 0, boardWidth * cellSize, boardHeight * cellSize);

        // cells
        for(int x = 0; x < boardWidth; x++) {
          for(int y = 0; y < boardHeight; y++) {
            batch.draw(grid[x][y].texture, x * cellSize, y * cellSize, cellSize, cellSize);
          }
        }

        batch.end();

        if (state == GameState.CLEARING) {
          batch.begin();

          for(int x = 0; x < boardWidth; x++) {
            for(int y = 0; y < boardHeight; y++) {
              Color color = batch.getColor();

              batch.setColor(color.r, color.g, color.b, clearAlpha);
              if (grid[x][y].isClearing) {
                // The flash texture is swapped in only for this draw and then restored, so grid
                // keeps the empty texture that collapseClearedRows() expects.
                grid[x][y].texture = clearAtlas.findRegion(clearingCellRegion);
                batch.draw(grid[x][y].texture, x * cellSize, y * cellSize, cellSize, cellSize);
                grid[x][y].texture = cellAtlas.findRegion(emptyCellRegion);
              }
            }
          }

          // Alpha goes back to 1 so later layers draw fully opaque.
          Color color = batch.getColor();
          batch.setColor(color.r, color.g, color.b, 1f);
          batch.end();
        }

        // Covers the board with its solid fill, hiding the cells while paused or before the start.
        if (state == GameState.PAUSED || state == GameState.NOT_STARTED) {
          batch.begin();
          Color color = batch.getColor();
          batch.setColor(color.r, color.g, color.b, 1);
          batch.draw(boardBackgroundTexture, 0, 0, boardWidth * cellSize, boardHeight * cellSize);
          batch.end();
        }

        // A white band at 40% alpha, 160 units tall across the board center, behind the GAME OVER
        // status text.
        if (state == GameState.LOST) {
          batch.begin();

          Color color = batch.getColor();
          batch.setColor(color.r, color.g, color.b, 0.4f);
          batch.draw(overlayTexture, -30, boardCenterPosition.y - 80, (boardWidth * cellSize) + 60, 160);

          batch.end();
        }

        stage.draw();
    }

    /**
     * Returns this so the call can be chained on construction.
     */
    public TetrisScene setOpenFromMenu() {
        openFromMenu = true;
        return this;
    }

    /**
     * Reports an unfinished round's stats, returns to the menu scene with the same openFromMenu
     * setting and drops the controller listener; returning true marks the back action handled.
     */
    @Override
    public boolean back() {
        super.back();

        if (state != GameState.LOST) {
          reportPlayStats();
        }

        if (!openFromMenu)
            GameContext.sceneManager.gotoScene(new TetrisMenuScene());  
        else
            GameContext.sceneManager.gotoScene(new TetrisMenuScene().setOpenFromMenu());  

        ControllerInputs.removeControllerInputListener(this);
        return true;
    }

}

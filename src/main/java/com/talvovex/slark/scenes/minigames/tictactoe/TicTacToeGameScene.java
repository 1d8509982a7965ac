/*
 * Runs one tic-tac-toe match screen. Touches are unprojected through an ExtendViewport sized to
 * TicTacToeScene.WORLD_SIZE and handed to the board. render() draws the board with the world
 * camera, then draws the result text and the player's mark in screen pixels through a second
 * camera. Each win, loss or draw bumps an EncryptedInteger counter that create() seeds from the
 * profile, copies it back to the profile, posts a score of 6, 0 or 2, and advances the shared play
 * count that fires tracking events. Server replies are queued on a CodeExecutor that update()
 * drains, so create() must run before any outcome is reported.
 */
package com.talvovex.slark.scenes.minigames.tictactoe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.scenes.minigames.tool.MinigameUtils;
import com.talvovex.slark.uinew.Fonts;
import com.talvovex.slark.utils.UiUtils;

/**
 * The scene is also its own InputProcessor, registered on the shared multiplexer for the scene's
 * lifetime.
 */
public class TicTacToeGameScene extends NavigatedScene implements InputProcessor {
    private Viewport viewport;
    private OrthographicCamera camera;
    private OrthographicCamera uiCamera;
    private TicTacToeScene board;
    private Sprite markSprite;
    private BitmapFont font;
    private CodeExecutor updateTasks;
    private Button gameButton;
    private Table buttonTable;
    /**
     * Each counter is loaded from its profile total in create() and written back right after each
     * increment, so the counter and the profile field stay equal.
     */
    private EncryptedInteger winCounter = new EncryptedInteger();
    private EncryptedInteger loseCounter = new EncryptedInteger();
    private EncryptedInteger drawCounter = new EncryptedInteger();
    /**
     * Only humanMoveOk increments this and only back() reads it. The replay button sets it back to
     * 0, so it counts the touches of the current game.
     */
    private int humanMoveCount = 0;
    private boolean debugMode = true;

    /**
     * Uses polled key state, so it acts once per press on the frame it is called. W and S change
     * the X sprite's width and height by one unit each, and R prints its scale and size.
     */
    private void handleDebugKeys() {
        if (Gdx.input.isKeyJustPressed(Input.Keys.A)) {
            debugMode = !debugMode;
        }
        if (Gdx.input.isKeyJustPressed(Input.Keys.W)) {
            board.XSprite.setSize(board.XSprite.getWidth() + 1, board.XSprite.getHeight() + 1);
        }
        if (Gdx.input.isKeyJustPressed(Input.Keys.S)) {
            board.XSprite.setSize(board.XSprite.getWidth() - 1, board.XSprite.getHeight() - 1);
        }
        if (Gdx.input.isKeyJustPressed(Input.Keys.R)) {
            System.out.println("r: " + board.XSprite.getScaleX() + " & " + board.XSprite.getScaleY());
            System.out.println("t: " + board.XSprite.getWidth() + " & " + board.XSprite.getHeight());
        }
    }

    /**
     * The reply is handled in a callback bound to updateTasks, which update() drains. A 200 reply
     * with a nonzero errorcode shows a toast; one with errorcode 0 is only logged; failed or
     * non-200 requests do nothing. The ad call runs at once, without waiting for the reply.
     */
    private void submitScore(int score) {
        ServerRequests.tictactoeGameSubmitScore(new ResponseCallback(updateTasks) {

            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        ErrorableHttp http = ServerRequests.fromJson(ErrorableHttp.class, response);
                        if (!(http.errorcode == 0)) {
                            String err = GameContext.t.unknown_return_code(http.errorcode);
                            UiUtils.showToast(err);
                            return;
                        }
                        Log2.debug(response);
                    } catch (Exception e) {
                        Log2.error("error processing region top", e);
                    }
                }
            }
        }, score);
        MinigameUtils.ShowAdsAfterCreateScene("titactoe","ingame");
    }

    /**
     * Records a draw: a counter at 3 becomes 4, the profile's draw total becomes 4, and score 2 is
     * sent.
     */
    public void GameDraw() {
        drawCounter.increase(1);
        GameContext.profile.tictactoeDrawCount = drawCounter.get();
        submitScore(2);

        // This block is the same in all three outcome methods. playminigame fires on every
        // finished game, and playminigame_once fires only while the profile flag is still false.
        // Because of ==, the tictactoe events fire only when the count has just become exactly 1
        // or exactly 10; later games fire neither.
        GameContext.profile.tictactoePlayTimes++;
            GameContext.runSpecific.playminigame();
            if(!GameContext.profile.log_playminigame_once){
                GameContext.profile.log_playminigame_once = true;
                GameContext.runSpecific.playminigame_once();
            }
            if(GameContext.profile.tictactoePlayTimes == 1){
                GameContext.runSpecific.playminigame_tictactoe();
            }
            if(GameContext.profile.tictactoePlayTimes ==10 ){
                GameContext.runSpecific.playminigame_tictactoe_10times();
            }
    }

    /**
     * Same flow as GameDraw, but with the lose counter and score 0. back() calls it when the
     * player leaves a game in progress.
     */
    public void GameLose() {
        loseCounter.increase(1);
        GameContext.profile.tictactoeLoseCount = loseCounter.get();
        submitScore(0);

        GameContext.profile.tictactoePlayTimes++;
            GameContext.runSpecific.playminigame();
            if(!GameContext.profile.log_playminigame_once){
                GameContext.profile.log_playminigame_once = true;
                GameContext.runSpecific.playminigame_once();
            }
            if(GameContext.profile.tictactoePlayTimes == 1){
                GameContext.runSpecific.playminigame_tictactoe();
            }
            if(GameContext.profile.tictactoePlayTimes ==10 ){
                GameContext.runSpecific.playminigame_tictactoe_10times();
            }
    }

    /**
     * Same flow as GameDraw, but with the win counter and score 6, the highest of the three scores
     * sent.
     */
    public void GameWin() {
        winCounter.increase(1);
        GameContext.profile.tictactoeWinCount = winCounter.get();
        submitScore(6);

        GameContext.profile.tictactoePlayTimes++;
            GameContext.runSpecific.playminigame();
            if(!GameContext.profile.log_playminigame_once){
                GameContext.profile.log_playminigame_once = true;
                GameContext.runSpecific.playminigame_once();
            }
            if(GameContext.profile.tictactoePlayTimes == 1){
                GameContext.runSpecific.playminigame_tictactoe();
            }
            if(GameContext.profile.tictactoePlayTimes ==10 ){
                GameContext.runSpecific.playminigame_tictactoe_10times();
            }
    }

    /**
     * Each call builds a new button and table and adds them to the stage. A press resets the
     * board, zeroes humanMoveCount and removes both actors, so the button is gone after one press
     * and returns only on the next call.
     */
    public void ResetGame() {
        gameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(
                bag.get(GameContext.r.tictactoeGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(
                        bag.get(GameContext.r.tictactoeGameBtnOff, TextureRegion.class)),
                null
        ));
        buttonTable = new Table();
        buttonTable.bottom().right();
        buttonTable.setFillParent(true);
        stage.addActor(buttonTable);
        // The button gets a fixed 150 by 176 cell, pinned to the bottom-right corner by the
        // table's alignment.
        buttonTable.add(gameButton).size(150f, 176f);
        gameButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                board.reset();
                humanMoveCount = 0;
                gameButton.remove();
                buttonTable.remove();
            }
        });
    }

    @Override
    public boolean back() {
        // Leaving a running game after more than one human move records a loss (score 0, and the
        // play count goes up). With zero or one move, or once the game is over, the stats stay
        // unchanged.
        if (humanMoveCount > 1 && !board.isGameOver()) {
            GameLose();
        }
        // The loss is recorded before the lobby is created, so the lobby's Your Info block reads
        // the updated profile totals.
        GameContext.sceneManager.gotoScene(new TicTacToeLobbyScene());
        return super.back();
    }

    @Override
    public void create() {
        super.create();
        // dispose() removes this same processor, and the two must stay paired so touches stop
        // reaching the board once it is disposed.
        GameContext.inputMultiplexer.addLast(this);
        Vector2 worldSize = TicTacToeScene.WORLD_SIZE;
        viewport = new ExtendViewport(worldSize.x, worldSize.y);
        // Passing true centers the camera on the world. The next step forces x back to 0, so world
        // x = 0 sits in the horizontal middle of the screen.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        camera = (OrthographicCamera) viewport.getCamera();
        uiCamera = new OrthographicCamera();
        // The UI camera works in raw pixels with y pointing up, which is the space the offset
        // helpers produce.
        uiCamera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        uiCamera.update();
        camera.position.x = 0f;
        board = new TicTacToeScene(this);
        winCounter.set(GameContext.profile.tictactoeWinCount);
        loseCounter.set(GameContext.profile.tictactoeLoseCount);
        drawCounter.set(GameContext.profile.tictactoeDrawCount);
        FreeTypeFontGenerator generator = Fonts.GetFontGenerator();
        FreeTypeFontParameter fontParameter = new FreeTypeFontParameter();
        // The font height scales with the screen height using integer math. At 720 px it is 60, at
        // 1080 px it is 90, and at 1000 px it is 83, since 60000 / 720 truncates.
        fontParameter.size = Gdx.graphics.getHeight() * 60 / 720;
        font = generator.generateFont(fontParameter);
        font.setColor(Color.BLACK);
        // The generator is only needed to build the font. The font itself lives until dispose().
        generator.dispose();
        // This holds the same Sprite object as board.XSprite, so setPosition in render() and the
        // W/S keys change the board's sprite too.
        markSprite = board.XSprite;
        updateTasks = new CodeExecutor();
    }

    @Override
    public void dispose() {
        super.dispose();
        GameContext.inputMultiplexer.remove(this);
        board.dispose();
        font.dispose();
        updateTasks.dispose();
        updateTasks = null;
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(true, false);
    }

    public void humanMoveOk() {
        humanMoveCount++;
    }

    /**
     * Maps an x laid out for a 1280-wide screen onto the real width; on a 1920 px screen, 10
     * becomes 15.
     */
    public float offsetXBaseOnScreen(float f) {
        return Gdx.graphics.getWidth() * f / 1280f;
    }

    /**
     * Maps a y laid out for a 720-tall screen onto the real height; on a 1080 px screen, 550
     * becomes 825.
     */
    public float offsetYBaseOnScreen(float f) {
        return Gdx.graphics.getHeight() * f / 720f;
    }

    @Override
    public void render() {
        super.render();
        // clear screen
        Gdx.gl.glClearColor(20f / 255f, 189f / 255f, 172f / 255f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // render ui actor
        stage.act();
        stage.draw();

        // render board
        viewport.apply();
        camera.update();
        batch.setProjectionMatrix(viewport.getCamera().combined);
        board.RenderBackground(batch);
        // draw string
        batch.setProjectionMatrix(uiCamera.combined);
        batch.begin();
        font.draw(batch, board.GameResult(), offsetXBaseOnScreen(10), offsetYBaseOnScreen(550));
        // The "You are" prompt and the player's mark are shown only while the game is still
        // running.
        if (!board.isGameOver()) {
            font.draw(batch, "You are: ", offsetXBaseOnScreen(10), offsetYBaseOnScreen(550));
            markSprite.setPosition(offsetXBaseOnScreen(50), offsetYBaseOnScreen(400));
            markSprite.draw(batch);
        }
        batch.end();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceGroup group = new ResourceGroup();
        group.add(
                GameContext.r.tictactoeGameBtnOn,
                GameContext.r.tictactoeGameBtnOff
        );
        return GameContext.resourceManager.add(group);
    }

    @Override
    public void resize(int width, int height) {
        // true re-centers the camera on resize, so x is set back to 0 again to keep the same
        // horizontal framing as create().
        viewport.update(width, height, true);
        camera.position.x = 0f;
        uiCamera.setToOrtho(false, width, height);
        uiCamera.update();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen pixels, with y pointing down, become world coordinates. Returning true marks
        // every touch as handled, so the multiplexer stops passing it to later processors.
        Vector2 worldCoord = viewport.unproject(new Vector2(screenX, screenY));
        board.HandleTouch(worldCoord);
        return true; // return true to indicate the event was handled
    }

    @Override
    public void update(float delta) {
        // Draining updateTasks here is where queued score replies run.
        super.update(delta);
        updateTasks.update(delta);
    }

    // implements InputProcessor
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char c) {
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

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }
}

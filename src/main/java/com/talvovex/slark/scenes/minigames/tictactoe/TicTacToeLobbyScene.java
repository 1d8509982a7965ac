/*
 * Shows the tic-tac-toe lobby: a parallax background, a leaderboard panel filled from a server
 * request, the player's local win, lose and draw totals, and a button that opens
 * TicTacToeGameScene. buildUi() lays out a title and a loading label and sends the request. The
 * reply callback is queued on requestTasks, which update() drains, so the table fills in on a
 * later frame. create() calls buildUi() first because update() and dispose() both use
 * requestTasks.
 */
package com.talvovex.slark.scenes.minigames.tictactoe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.minigames.ParallaxLayer;
import com.talvovex.slark.scenes.minigames.model.MinigamesLeaderboardHttp;
import com.talvovex.slark.scenes.minigames.tool.MinigameUtils;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.UiUtils;

public class TicTacToeLobbyScene extends NavigatedScene {
    private OrthographicCamera camera;
    private Viewport viewport;
    private ParallaxLayer[] backgrounds;
    /**
     * Created in buildUi() rather than directly in create(), so buildUi() must run before the
     * first update().
     */
    private CodeExecutor requestTasks;
    private Table leaderboardTable;
    /**
     * This always points at whichever status label is currently in the table. It is replaced by
     * "LOAD FAILED" on errors and removed once entries are shown.
     */
    private Label statusLabel;

    private void buildUi() {
        leaderboardTable = new Table();
        leaderboardTable.top().left();
        Label titleLabel = GameContext.ui.createLabelLarge("Leaderboard");
        leaderboardTable.add(titleLabel).align(Align.left);
        leaderboardTable.row();
        statusLabel = GameContext.ui.createLabelLarge("loading leaderboard...");
        leaderboardTable.add(statusLabel).align(Align.left);
        leaderboardTable.padTop(100).padLeft(10);
        // load leaderboard data
        requestTasks = new CodeExecutor();
        // The callback runs when update() drains requestTasks, so it edits the table on the render
        // thread.
        getRegionTop(new ResponseCallback(requestTasks) {

            @Override
            protected void run() {
                // Whatever the outcome, "Your Info" and the local totals are appended afterwards.
                // A failed or non-200 request, or a parse error, swaps the status for "LOAD FAILED".
                // A nonzero errorcode leaves "loading leaderboard..." on screen.
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    Log2.debug(response);
                    try {
                        MinigamesLeaderboardHttp http = ServerRequests.fromJson(MinigamesLeaderboardHttp.class, response);
                        if (http.errorcode == 0) {
                            // A null list throws inside this try, so the catch below replaces the
                            // status with "LOAD FAILED".
                            showLeaderboard(http.list);
                            Log2.debug(response);
                        } else {
                            String err = GameContext.t.unknown_return_code(http.errorcode);
                            UiUtils.showToast(err);
                        }

                    } catch (Exception e) {
                        Log2.error("error processing region top", e);
                        leaderboardTable.removeActor(statusLabel);
                        leaderboardTable.row();
                        statusLabel = GameContext.ui.createLabelLarge("LOAD FAILED");
                        leaderboardTable.add(statusLabel).align(Align.left);
                    }
                } else {
                    leaderboardTable.removeActor(statusLabel);
                    leaderboardTable.row();
                    leaderboardTable.row();
                    leaderboardTable.row();
                    statusLabel = GameContext.ui.createLabelLarge("LOAD FAILED");
                    leaderboardTable.add(statusLabel).align(Align.left);
                }
                leaderboardTable.row();
                Label profileLabel = GameContext.ui.createLabelLarge("\nYour Info");
                leaderboardTable.add(profileLabel).align(Align.left);
                leaderboardTable.row();
                // The profile totals are read when the reply arrives, so results just recorded by
                // the game scene appear here.
                Label infoLabel = GameContext.ui.createLabel("WIN: "
                                + GameContext.profile.tictactoeWinCount + "\n" +
                                "LOSE: " + GameContext.profile.tictactoeLoseCount + "\n" +
                                "DRAW: " + GameContext.profile.tictactoeDrawCount
                );
                leaderboardTable.add(infoLabel).align(Align.left);
                leaderboardTable.padTop(100).padLeft(10);

            }
        });
        // A bordered panel at least 400 by 850. It is added to the stage before leaderboardTable,
        // so the leaderboard text draws on top of it.
        Table player = new Table();
        BaseDrawable background = GameContext.ui.createTableBorder();
        background.setMinWidth(400);
        background.setMinHeight(850);
        player.setBackground(background);

        Container playerContainer = new Container();
        playerContainer.setFillParent(true);
        playerContainer.top().left();
        // The top padding leaves room for the super bar that focus() shows.
        playerContainer.padLeft(0).padTop(UiConstants.TOP_SPACE_TO_SHOW_SUPER_TOP_BAR).padBottom(20);
        playerContainer.setActor(player);
        stage.addActor(playerContainer);

        leaderboardTable.setFillParent(true);
        stage.addActor(leaderboardTable);
    }

    /**
     * Adds one row per entry, with the rank taken from index + 1. Entry 0 with score 42 gives "1.
     * <short name>   " on the left and "42" on the right. An empty list adds no rows but still
     * removes the loading label.
     */
    private void showLeaderboard(MinigamesLeaderboardHttp.LeaderboardUser[] list) {
        leaderboardTable.row();
        for (int i = 0; i < list.length; i++) {
            Label usernameLabel = GameContext.ui.createLabel((i + 1) + ". " + MinigameUtils.shortenUsername(list[i].user_name) + "   ");
            Label highscoreLabel = GameContext.ui.createLabel("" + list[i].highestScore);
            leaderboardTable.add(usernameLabel).align(Align.left);
            leaderboardTable.add(highscoreLabel).align(Align.right);
            leaderboardTable.row();
        }
        leaderboardTable.removeActor(statusLabel);
    }

    @Override
    public boolean back() {
        super.back();
        GameContext.sceneManager.gotoScene(new HomeScene());
        return true;
    }

    @Override
    public void create() {
        super.create();
        buildUi();
        camera = new OrthographicCamera();

        viewport = new ExtendViewport(C.WIDTH, C.HEIGHT);
        // Without centering, the camera stays where the viewport put it until y is fixed at 280
        // below.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera = (OrthographicCamera) viewport.getCamera();
        camera.position.y = 280f;

        backgrounds = new ParallaxLayer[1];
        // A single layer is used, and it is shifted down 150 and scaled 1.3 times on both axes.
        backgrounds[0] = new ParallaxLayer(new Texture("minigames_runner/BG.png"), 0.1f, true, false);
        backgrounds[0].setResized(1.3f, 1.3f);
        backgrounds[0].setOffSet(0, -150);
        for (ParallaxLayer bg : backgrounds) {
            bg.setCamera(camera);
        }

        Button gameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(
                bag.get(GameContext.r.tictactoeGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(
                        bag.get(GameContext.r.tictactoeGameBtnOff, TextureRegion.class)),
                null
        ));
        Table buttonTable = new Table();
        buttonTable.bottom().right();
        buttonTable.setFillParent(true);
        stage.addActor(buttonTable);
        buttonTable.add(gameButton);
        // The game scene is opened, and this stage is removed from the multiplexer so the lobby UI
        // stops taking input.
        gameButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new TicTacToeGameScene());
                GameContext.inputMultiplexer.remove(stage);
            }
        });

        MinigameUtils.ShowAdsAfterCreateScene("titactoe","lobby");
    }

    @Override
    public void dispose() {
        super.dispose();
        // Only index 0 is freed, which covers the array because create() makes exactly one layer.
        requestTasks.dispose();
        camera = null;
        backgrounds[0].dispose();
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(true, false);
    }

    /**
     * Protected, so a subclass can change where the leaderboard comes from. buildUi() passes its
     * callback straight through.
     */
    protected void getRegionTop(ResponseCallback callback) {

        ServerRequests.tictactoeGameLeaderboard(callback);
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
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // render game objects
        viewport.apply();
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        for (ParallaxLayer bg : backgrounds) {
            // The camera is bound again every frame before each layer renders, inside one batch
            // begin/end pair.
            bg.setCamera(camera);
            bg.render((SpriteBatch) batch);
        }
        batch.end();
        // The stage is drawn last, so the leaderboard and button sit on top of the background.
        stage.draw();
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
        super.resize(width, height);
        // false keeps the camera where it is, so the fixed y of 280 survives window resizes.
        viewport.update(width, height, false);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Draining requestTasks here is what makes the leaderboard callback run.
        requestTasks.update(delta);
    }
}

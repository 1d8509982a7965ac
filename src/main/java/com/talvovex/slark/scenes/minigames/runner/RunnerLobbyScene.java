/*
 * Runs the runner minigame lobby. It draws a background and a looping character animation chosen
 * from three random entries of animationNames, and switches to the next one on the X key or a
 * touch. It also shows a server-fetched leaderboard, the player's best score and a start button
 * that opens RunnerGameScene. create must run first, because it builds the camera, viewport,
 * animation, tables and requestQueue that render, update, resize and dispose use. The leaderboard
 * callback is built with requestQueue, which update advances every frame.
 */
package com.talvovex.slark.scenes.minigames.runner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.MainMenuScene;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.scenes.minigames.AnimationLoader;
import com.talvovex.slark.scenes.minigames.model.MinigamesLeaderboardHttp;
import com.talvovex.slark.scenes.minigames.tool.MinigameUtils;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class RunnerLobbyScene extends NavigatedScene {

    private float stateTime;
    private SpriteBatch batch;
    private Texture backgroundTexture;
    private TextureRegion backgroundRegion;
    private Button startButton;
    private OrthographicCamera camera;
    private Viewport viewport;
    private Animation<TextureRegion> animation;
    private int frameIndex;
    private Label loadingLabel;
    private List<AnimationFrames> frames = new ArrayList<AnimationFrames>();
    private TextureAtlas[] atlases;
    private boolean openFromMenu = false;
    private CodeExecutor requestQueue;

    private String[] animationNames = new String[]{
            "idle",
            "run",
            "walk-normal",
            "idle-active",
            "idle-fight-pose",
            "jab-double",
            "kick-high",
            "kick-low",
            "kick-straight",
            "salto-kick"
    };

    /**
     * Draws distinct indices in [min, max] until numAnimations are collected, so numAnimations
     * must not exceed max - min + 1 or the loop never ends. Every index must also be valid in
     * animationNames. Frames are appended in HashSet iteration order, not draw order.
     */
    private void loadRandomAnimations(int min, int max, int numAnimations) {
        Random random = new Random();
        Set<Integer> numbers = new HashSet<Integer>();
        while (numbers.size() < numAnimations) {
            // The bound is inclusive: with min 0 and max 9, nextInt(10) + 0 yields 0 through 9.
            int number = random.nextInt((max - min) + 1) + min;
            numbers.add(number);
        }

        AnimationLoader animationLoader = new AnimationLoader();
        animationLoader.SetRunnerGame();
        animationLoader.GetAtlasPath();
        // The atlases array is sized to the draw count, and j keeps it parallel to the order in
        // which entries are appended to frames.
        atlases = new TextureAtlas[numAnimations];
        int j = 0;
        for (int i : numbers) {
            atlases[j] = animationLoader.GetTextureAtlas(animationNames[i]);
            TextureRegion[] textureRegions = animationLoader.GetAnimationFromAtLas(atlases[j]);
            frames.add(new AnimationFrames(textureRegions));
            j++;
        }
    }

    /**
     * Holds one animation's key frames; nextAnimation and create build Animation objects from
     * regions, and dispose walks them.
     */
    public class AnimationFrames {
        private TextureRegion[] regions;

        public AnimationFrames(TextureRegion[] regions) {
            this.regions = regions;
        }
    }

    /**
     * Cycles through frames with wraparound; with three entries frameIndex goes 0, 1, 2, 0. frames
     * must hold at least one entry.
     */
    private void nextAnimation() {
        if (frameIndex >= frames.size() - 1) {
            frameIndex = 0;
        }
        else {
            frameIndex++;
        }
        // Resetting stateTime makes the new animation start from its first key frame.
        stateTime = 0;
        animation = new Animation(0.1f,frames.get(frameIndex).regions);
        animation.setPlayMode(Animation.PlayMode.LOOP);
    }

    /**
     * Adds a bordered, top-left-anchored frame of at least 400x650 below the super top bar, then
     * adds this.table. The stage draws actors in the order they were added, so the leaderboard
     * appears over the border.
     */
    private void buildTableFrame() {
        Table table = new Table();
        BaseDrawable background = GameContext.ui.createTableBorder();
        background.setMinWidth(400);
        background.setMinHeight(650);
        table.setBackground(background);

        Container topTableContainer = new Container();
        topTableContainer.setFillParent(true);
        topTableContainer.top().left();
        topTableContainer.padLeft(0).padTop(UiConstants.TOP_SPACE_TO_SHOW_SUPER_TOP_BAR).padBottom(100);
        topTableContainer.setActor(table);

        stage.addActor(topTableContainer);


        this.table.setFillParent(true);
        stage.addActor(this.table);
    }

    private void drawScene(){
        Gdx.gl.glClearColor(67f / 255f, 132f / 255f, 255f / 255f, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        viewport.apply();
        camera.update();
        // The batch uses the viewport's camera, which create set as camera, so both names refer to
        // the same projection.
        batch.setProjectionMatrix(viewport.getCamera().combined);
        batch.begin();
        // The background starts at the camera's left and bottom edges, shifted 280 units down; the
        // character sits at a quarter of the viewport width, at y 200.
        batch.draw(backgroundRegion, camera.position.x - camera.viewportWidth/2, camera.position.y - camera.viewportHeight/2 - 280);
        batch.draw(animation.getKeyFrame(stateTime), camera.viewportWidth/4, 200);
        batch.end();
    }

    /**
     * Holds the leaderboard table. Inside create, a local variable named table refers to the
     * separate start-button table.
     */
    protected Table table;

    /**
     * Adds one rank-and-score row per user and then removes the loading label. It is only reached
     * when the response parsed with errorcode 0.
     */
    private void populateLeaderboard(MinigamesLeaderboardHttp.LeaderboardUser[] userList){
        int i = 0;
        table.row();
        for(MinigamesLeaderboardHttp.LeaderboardUser user : userList){
            // Pre-increment makes ranks 1-based: the first user shows as "1. " followed by the
            // shortened name.
            Label userName = GameContext.ui.createLabel(++i + ". " + MinigameUtils.shortenUsername(user.user_name) + "   ");
            Label score = GameContext.ui.createLabel("" + user.highestScore);
            table.add(userName).align(Align.left);
            table.add(score).align(Align.right);
            table.row();
        }
        table.removeActor(loadingLabel);
    }

    /**
     * Returns to MainMenuScene if setOpenFromMenu was called, otherwise to HomeScene, and always
     * reports the back press as handled.
     */
    @Override
    public boolean back() {
        if (openFromMenu) {
            GameContext.sceneManager.gotoScene(new MainMenuScene());
        } else {
            GameContext.sceneManager.gotoScene(new HomeScene());
        }
        return true;
    }

    @Override
    public void create () {
        super.create();

        frameIndex = 0;
        // The stage is removed from the multiplexer again when the start button is used or in
        // dispose.
        GameContext.inputMultiplexer.addLast(stage);

        backgroundTexture = new Texture("minigames_runner/BG.png");
        backgroundTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);

        camera = new OrthographicCamera();
        batch = new SpriteBatch();

        Table table = new Table();
        table.bottom().right();
        table.setFillParent(true);
        stage.addActor(table);
        table.add(
                startButton = GameContext.ui.createButtonWith(
                        new Button.ButtonStyle(
                                new TextureRegionDrawable(bag.get(GameContext.r.runnerGameBtnOn, TextureRegion.class)),
                                new TextureRegionDrawable(bag.get(GameContext.r.runnerGameBtnOff, TextureRegion.class)),
                                null
                        )
                )).padBottom(30).padRight(30);

        // Passes the menu origin on to the game scene, then takes this stage out of input
        // handling.
        startButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (openFromMenu == false) {
                    GameContext.sceneManager.gotoScene(new RunnerGameScene());
                }
                else {
                    GameContext.sceneManager.gotoScene(new RunnerGameScene().setOpenFromMenu());
                }
                GameContext.inputMultiplexer.remove(stage);
            }
        });

        // This camera replaces the one created above, so the fixed position (280, 320) applies to
        // the viewport's own camera.
        viewport = new ExtendViewport(C.WIDTH, C.HEIGHT);
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        camera = (OrthographicCamera)viewport.getCamera();
        camera.position.y = 320;
        camera.position.x = 280;

        backgroundRegion = new TextureRegion(backgroundTexture);
        // Because the texture repeats horizontally, a region wider than the texture tiles it. For
        // example, with a viewportWidth of 800 the width is (int)(800 * 2 * 1.42) = 2272. The
        // height is 1.42 times the texture height, with edge clamping.
        backgroundRegion.setRegionWidth((int) (camera.viewportWidth * 2 * 1.42f));
        backgroundRegion.setRegionHeight((int) (backgroundTexture.getHeight() * 1.42f));


        // Picks 3 of the 10 indices 0 through 9, matching the length of animationNames.
        loadRandomAnimations(0,9,3);
        animation = new Animation(0.1f, frames.get(frameIndex).regions);
        animation.setPlayMode(Animation.PlayMode.LOOP);
        stateTime = 0f;

        GameContext.topUi.superBar.show(true, false);

        this.table = new Table();
        this.table.top().left();
        Label leaderboardTextHolder = GameContext.ui.createLabelLarge("Leaderboard");
        this.table.add(leaderboardTextHolder).align(Align.left);
        this.table.row();
        loadingLabel = GameContext.ui.createLabelLarge("loading leaderboard...");
        this.table.add(loadingLabel).align(Align.left);
        this.table.padTop(100).padLeft(10);
        requestQueue = new CodeExecutor();
        // If the request fails or the status is not 200, the loading label is replaced by "LOAD
        // FAILED". Otherwise the JSON is parsed: errorcode 0 fills the table and any other code
        // shows a toast. The score label is appended in every branch.
        getRegionTop(new ResponseCallback(requestQueue) {
            @Override protected void run() {
                if (!requestSuccess || responseCode != HttpStatus.SC_OK) {

                    // Show "Loading failed" in label
                    RunnerLobbyScene.this.table.removeActor(loadingLabel);
                    RunnerLobbyScene.this.table.row();
                    RunnerLobbyScene.this.table.row();
                    RunnerLobbyScene.this.table.row();
                    loadingLabel = GameContext.ui.createLabelLarge("LOAD FAILED");
                    RunnerLobbyScene.this.table.add(loadingLabel).align(Align.left);
                } else {
                    Log2.debug(response);
                    try {
                        MinigamesLeaderboardHttp result = ServerRequests.fromJson(MinigamesLeaderboardHttp.class, response);
                        // errorcode is unboxed here, so a null value throws and ends up in the
                        // catch block as a load failure.
                        if (result.errorcode == 0) {
                            populateLeaderboard(result.list);
                            Log2.debug(response);
                        } else {
                            // On this path the loading label stays in the table.
                            UiUtils.showToast(GameContext.t.unknown_return_code(result.errorcode.intValue()));
                        }
                    } catch (Exception e) {
                        // Parse errors are logged and shown as a failure. The score label below is
                        // still added in every case.
                        Log2.error("error processing region top", e);
                        RunnerLobbyScene.this.table.removeActor(loadingLabel);
                        RunnerLobbyScene.this.table.row();
                        loadingLabel = GameContext.ui.createLabelLarge("LOAD FAILED");
                        RunnerLobbyScene.this.table.add(loadingLabel).align(Align.left);
                    }
                }
                RunnerLobbyScene.this.table.row();
                Label scoreLabel = GameContext.ui.createLabel("\nYour Score: " + GameContext.profile.runnerHighestScore);
                RunnerLobbyScene.this.table.add(scoreLabel).align(Align.left);
            }
        });

        // This must follow the building of this.table, because buildTableFrame adds that table to
        // the stage.
        buildTableFrame();
        
        // Registers the start button with the navigator and makes it the initial selection.
        navigator.add(startButton);
        navigator.ready(startButton);

        MinigameUtils.ShowAdsAfterCreateScene("runner","lobby");
    }

    /**
     * Releases requestQueue, the batch, the background and animation textures and every atlas,
     * then nulls the fields. It assumes create ran, since each of these is dereferenced.
     */
    @Override
    public void dispose() {
        GameContext.inputMultiplexer.remove(stage);
        super.dispose();
        requestQueue.dispose();
        batch.dispose();
        backgroundTexture.dispose();
        backgroundRegion.getTexture().dispose();
        for(AnimationFrames frame : frames)
        {
            for (TextureRegion region : frame.regions)
            {
                region.getTexture().dispose();
            }
        }
        for(TextureRegion region : animation.getKeyFrames())
        {
            region.getTexture().dispose();
        }
        for(TextureAtlas atlas : atlases)
        {
            atlas.dispose();
        }
        batch = null;
        backgroundTexture = null;
        camera = null;
        viewport = null;
        backgroundRegion = null;
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(true, false);
    }

    /**
     * Protected hook through which create requests the leaderboard; it delegates to
     * ServerRequests.
     */
    protected void getRegionTop(ResponseCallback resp) {
        ServerRequests.runnerGameLeaderboard(resp);
    }

    /**
     * Scales against a 1280-wide reference: f = 640 on a 1920-pixel screen gives 960.
     */
    public float offsetXBaseOnScreen(float f) {
        return Gdx.graphics.getWidth() * f / 1280f;
    }

    /**
     * Scales against a 720-high reference: f = 360 on a 1080-pixel screen gives 540.
     */
    public float offsetYBaseOnScreen(float f) {
        return Gdx.graphics.getHeight() * f / 720;
    }

    @Override
    public void render () {
        super.render();
        float delta = Gdx.graphics.getDeltaTime();
		// A key press or touch switches the animation before this frame's delta is added, so the
		// new one starts at about delta seconds.
		if (Gdx.input.isKeyJustPressed(Input.Keys.X) || Gdx.input.justTouched()){
            nextAnimation();
        }
        stateTime += delta;
        // The scene is drawn before the stage, so the UI renders over the background and
        // character.
        drawScene();
        stage.act();
        stage.draw();
	}

    /**
     * Declares the two start-button images and heroBorder; create reads the button images from
     * bag.
     */
    @Override
    public ResourceBag requireResources() {
        ResourceGroup group = new ResourceGroup();
        group.add(
                GameContext.r.runnerGameBtnOn,
                GameContext.r.runnerGameBtnOff
        );
        group.add(GameContext.r.heroBorder);
        return GameContext.resourceManager.add(group);
    }

    /**
     * Keeping the camera uncentered preserves the position set in create across window size
     * changes.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        viewport.update(width, height, false); // false to not center the camera
    }

    /**
     * Fluent setter that decides both the back target and whether the game scene is also marked as
     * opened from the menu.
     */
    public RunnerLobbyScene setOpenFromMenu() {
        this.openFromMenu = true;
        return this;
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        // Advances requestQueue, the executor the leaderboard callback was built with.
        requestQueue.update(dt);
    }
}

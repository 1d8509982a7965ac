/*
 * Runs a side-scrolling runner minigame in which the player jumps over rows of cactus sprites.
 * create loads frames, sounds, sprites, fonts and a phase table, then resetGame puts the scene in
 * START. While playState is RESUME, update calls updateRunning each frame, and render draws the
 * world through an extend viewport and the HUD through a screen-pixel camera. Touches and
 * controller input both go through gameTouch, which starts a run, jumps or restarts depending on
 * status. On a collision the run ends, profile play counters are bumped, and a new best score is
 * saved locally and sent to the server.
 */
package com.talvovex.slark.scenes.minigames.runner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.scenes.minigames.AnimationLoader;
import com.talvovex.slark.scenes.minigames.ParallaxLayer;
import com.talvovex.slark.scenes.minigames.model.GamePhase;
import com.talvovex.slark.scenes.minigames.model.RunnerGameDataLoader;
import com.talvovex.slark.scenes.minigames.tool.MinigameUtils;
import com.talvovex.slark.uinew.Fonts;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class RunnerGameScene extends StageScene implements InputProcessor {

    /**
     * Folder prefix for the sound, cactus and background files loaded in create; loadPhases spells
     * the same folder out in its own literal.
     */
    public static final String ROOT_FOLDER_NAME  = "minigames_runner/";

    private enum PlayState {
        PAUSE, RESUME
    }

    private enum RunnerStatus {
        START, RUNNING, GAMEOVER
    }

    // settings
    private static final float JUMP_VELOCITY_Y = 1400f;  //vận tốc theo y
    /**
     * Pulls playerVelocity.y down on every update; with JUMP_VELOCITY_Y of 1400 a jump peaks after
     * about 1400/4300 ≈ 0.33 s at roughly 1400²/(2·4300) ≈ 228 units, so it lasts about 0.65 s.
     */
    private static final float GRAVITY_Y = -4300f;
    private static final float STRONG_GRAVITY_Y = -18000f;
    /**
     * Floor for playerPosition.y; updateRunning clamps to it and treats reaching it as landing.
     */
    private static final float GROUND_Y = 35f;

    private OrthographicCamera worldCamera;
    private Viewport viewport;
    private OrthographicCamera hudCamera;
    private SpriteBatch batch;
    private BitmapFont scoreFont;
    private BitmapFont messageFont;
    private String message;
    private TextureAtlas idleAtlas, runAtlas, jumpAtlas;
    private TextureRegion[] idleFrames, runFrames, jumpFrames;

    //animations
    private Animation<TextureRegion> currentAnimation;


    //Obstacles
    private Sound dieSound, pointSound, jumpSound;
    private Sprite cactusSprite1, cactusSprite2, cactusSprite3;
    private float obstacleSpeed;
    /**
     * Only feeds frameDuration in this class; horizontal movement and spawn distance use the
     * phase's gameSpeed directly.
     */
    private float currentSpeed;
    /**
     * Seconds per animation frame, set from currentSpeed in rampSpeed and picked up whenever an
     * Animation is built.
     */
    private float frameDuration;
    private float phaseElapsed;
    /**
     * Length in seconds of the speed ramp after a phase change; see rampSpeed.
     */
    private float speedRampDuration = 3f;
    /**
     * Distance to travel before the next obstacle row spawns; distanceSinceSpawn counts up toward
     * it at the phase's gameSpeed.
     */
    private float nextSpawnDistance;
    private float distanceSinceSpawn;
    private float animationTime = 0f;
    /**
     * Score gained since the last point sound; each full 100 plays pointSound and the remainder is
     * kept.
     */
    private float pointsAccumulator;
    /**
     * Counts seconds in every status; it is set to 0 at game over and to 0.9 on restart, and
     * gameTouch needs it above 1 to start a run and at least 0.5 to leave game over.
     */
    private float stateTimer;

    // to track highest score in session
    private int highestScore;
    // phase index
    private int phaseIndex;

    /**
     * Filled once by loadPhases in file order and indexed by phaseIndex; resetGame reads entry 0,
     * so the list must not be empty.
     */
    private List<GamePhase> phases = new ArrayList<>();
    /**
     * Rows now in the world; they never move, the player runs past them and they are dropped once
     * behind the camera.
     */
    private Array<Obstacle> obstacles = new Array<>();
    private ParallaxLayer backgrounds[];
    private Rectangle playerBounds = new Rectangle();
    private Rectangle obstacleBounds = new Rectangle();
    private Vector2 playerPosition = new Vector2();
    private Vector2 playerVelocity = new Vector2();
    private Vector2 gravity = new Vector2();
    private float groundLevel;
    /**
     * True from a jump until landing; it blocks a second jump and raises the hitbox.
     */
    private boolean jumping;
    private boolean accelerating; // flag for speed ramping

    private float bgScrollSpeed;
    private float bgScrollOffset;

    // game score
    private EncryptedFloat score;
    /**
     * Passed on to the lobby scene in back().
     */
    private boolean openedFromMenu = false;
    private CodeExecutor frameUpdater;
    private RunnerStatus status;
    private PlayState playState = PlayState.RESUME;
    /**
     * Design resolution that offsetXBaseOnScreen and offsetYBaseOnScreen scale HUD offsets from.
     */
    private static final float std_width = 1280f;
    private static final float std_height = 720f;

    /**
     * Picks an index with chance roughly in proportion to its weight: roll is a whole number from
     * 0 to total inclusive, and the first index whose running sum reaches roll wins. With weights
     * {3, 1}, total is 4; rolls 0 to 3 give 0 and roll 4 gives 1. For non-negative weights in a
     * non-empty array the last running sum equals total, so -1 comes back only for an empty array.
     */
    private int pickWeightedIndex(int[] weights) {
        int total = 0;
        for (int w : weights) {
            total += w;
        }
        int roll = MathUtils.random(0, total);
        int cumulative = 0;
        for (int i = 0; i < weights.length; i++) {
            cumulative += weights[i];
            if (roll <= cumulative) {
                return i;
            }
        }
        return -1;
    }

    // 🚀 Play a looping animation
    private void playLoopAnimation(TextureRegion[] frames) {
        // animationTime is not reset, so a loop rebuilt on every grounded frame carries on from
        // the same time while taking the latest frameDuration.
        currentAnimation = new Animation(frameDuration, frames);
        currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
    }

    // 🚀 Play a one-time animation (like jumping)
    private void playOnceAnimation(TextureRegion[] frames) {
        animationTime = 0f; // ensure always starts fresh
        // NORMAL mode stops on the last jump frame if the player is still in the air when the
        // frames run out; landing swaps in the run loop.
        currentAnimation = new Animation(frameDuration, frames);
        currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
    }

    /**
     * Draws in two passes: world content with the viewport's camera, then score and message text
     * with hudCamera in screen pixels. Order within the first pass sets layering: backgrounds,
     * then obstacles, then the player.
     */
    private void drawFrame(){
        // Sets the GL viewport for the extend viewport before its camera matrix is used.
        viewport.apply();
        worldCamera.update();
        batch.setProjectionMatrix(viewport.getCamera().combined);


        // Draw static/repeating background at the normal camera
        batch.begin();

        for (ParallaxLayer layer : backgrounds){

            layer.render(batch);
        }


        for (Obstacle o : obstacles) {
            // Each row draws count copies one sprite width apart from position.x, matching the
            // boxes tested in updateRunning.
            for (int i = 0; i < o.count; i++) {
                batch.draw(o.sprite, o.position.x + (o.sprite.getWidth() * (i  )), o.position.y);
            }
        }

        TextureRegion currentFrame = currentAnimation.getKeyFrame(animationTime);

        // playerPosition is not the frame's corner: the frame is drawn 100 left and 40 below it,
        // while the hitbox in updateRunning starts 20 right of it, so change both together.
        batch.draw(currentFrame, playerPosition.x - 100, playerPosition.y - 40);

        batch.end();

        // HUD positions are in screen pixels, so offsets are scaled from the 1280x720 design size.
        batch.setProjectionMatrix(hudCamera.combined);
        batch.begin();
        // Score shows only during a run; START and GAMEOVER show message instead.
        if (status == RunnerStatus.RUNNING) {
            scoreFont.draw(batch, "Score: " + (int) score.get(), offsetXBaseOnScreen(10),
                    Gdx.graphics.getHeight() - offsetYBaseOnScreen(30));
        }

        // message is drawn in every status; gameTouch sets it to an empty string once a run
        // starts.
        messageFont.draw(batch, message, Gdx.graphics.getWidth() / 2 - offsetXBaseOnScreen(180), Gdx.graphics.getHeight() / 2 + offsetYBaseOnScreen(35));

        batch.end();
    }
    /**
     * Eases currentSpeed toward the current phase's gameSpeed. Each call lerps from the already
     * updated currentSpeed by t = phaseElapsed / speedRampDuration, so the gap shrinks faster as t
     * grows and closes once t reaches 1, which takes 3 seconds with the default duration.
     */
    private void rampSpeed(float dt) {
        phaseElapsed += dt;
        float t = phaseElapsed / speedRampDuration;
        //smooth increase speed
        this.currentSpeed = Interpolation.linear.apply(currentSpeed, phases.get(phaseIndex).gameSpeed,t);
        // Frame time shrinks by 0.005 s for every 100 units of speed above 500: 500 gives 0.1 s,
        // 1500 gives about 0.05 s, and near 2500 it reaches 0.
        this.frameDuration = 0.1f + ((currentSpeed - 500f) * (-0.0050000027f)) / 100f;
        // A phase whose gameSpeed is not above currentSpeed ends the ramp on its first call;
        // phaseElapsed is cleared so the next ramp starts at t = 0.
        if (this.currentSpeed >= phases.get(phaseIndex).gameSpeed) {
            accelerating = false;
            phaseElapsed = 0f;
        }
    }

    /**
     * Sends final_score to the server, with a reply handler that is given frameUpdater, which
     * update() ticks each frame. Failed requests and non-200 responses are dropped without notice,
     * errorcode 0 is only logged, and any other code shows a toast.
     */
    private void submitScore(final int final_score) {
        ServerRequests.runnerGameSubmitScore(new ResponseCallback(frameUpdater) {
            @Override
            protected void run() {
                if (!requestSuccess) {
                    return;
                }
                if (responseCode != HttpStatus.SC_OK) {
                    return;
                }
                // Parse errors are logged, not thrown.
                try {
                    ErrorableHttp ret = ServerRequests.fromJson(
                            ErrorableHttp.class, response);
                    if (ret.errorcode == 0) {
                        Log2.debug(response);
                    } else {
                        UiUtils.showToast(GameContext.t
                                .unknown_return_code(ret.errorcode));
                    }

                } catch (Exception ex) {
                    Log2.error("error processing region top", ex);
                }
            }
        }, final_score);
        // Runs right after the request is issued, without waiting for the reply; updateRunning
        // calls submitScore only on a new best, so this call is reached only then.
        MinigameUtils.ShowAdsAfterCreateScene("runner" , "ingame");

    }

    // Load phase data from JSON
    private void loadPhases() {
        // Reads the phase table from internal files and appends one GamePhase per list entry, in
        // file order. phases.get(j) assumes the list was empty before, so this must run only once
        // per scene, as create does.
        String jsonData = Gdx.files.internal("minigames_runner/data.json").readString();
        RunnerGameDataLoader gameDataLoader = ServerRequests.fromJson(RunnerGameDataLoader.class, jsonData);
        for (int j = 0; j < gameDataLoader.list.length; j++) {
            phases.add(new GamePhase(gameDataLoader.list[j].gameSpeed, gameDataLoader.list[j].gameScore, gameDataLoader.list[j].nextPhaseScore));
            phases.get(j).amountSpawn = gameDataLoader.list[j].amountSpawn;
            phases.get(j).obstacleType = gameDataLoader.list[j].obstacleType;
            phases.get(j).distanceSpawns = gameDataLoader.list[j].distanceSpawns;
        }
    }

    // Initialize with the first phase
    private void resetGame() {
        // Returns to the START state with the player idle and at phase 0's speed; the top super
        // bar shown here is hidden again when a run starts. stateTimer and animationTime keep
        // their values.
        GameContext.topUi.superBar.show(true, false);
        accelerating = false;
        phaseIndex = 0;
        distanceSinceSpawn = 0;
        // Starting below GROUND_Y is fine, because the first update clamps y to the ground.
        playerPosition.set(0,0);
        playerVelocity.set(0, 0);
        gravity.set(0, GRAVITY_Y);
        status = RunnerStatus.START;
        jumping = false;
        // The first row appears within 100 units of running; distanceSinceSpawn grows only during
        // RUNNING, so nothing spawns in START.
        nextSpawnDistance = MathUtils.random(0f, 100f);
        obstacles.clear();
        score.set(0f);
        pointsAccumulator = 0;
        message = "TAP TO START";
        // The idle loop uses a fixed 0.1 s per frame; frameDuration is reset to the same value
        // below.
        currentAnimation = new Animation(0.1f, idleFrames);
        currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
        currentSpeed = phases.get(phaseIndex).gameSpeed;
        phaseElapsed  = 0;
        frameDuration = 0.1f;
    }

    /**
     * Only sets the flag; updateRunning then calls rampSpeed on each running frame until the
     * target speed is reached.
     */
    private void startSpeedRamp() {
        accelerating = true;
    }

    /**
     * Advances one frame: scoring and phase changes only while RUNNING, physics and spawning in
     * START and RUNNING, and nothing past the timer in GAMEOVER. It returns at the first collision
     * it finds.
     */
    private void updateRunning(float dt) {
        stateTimer += dt;

        if(status == RunnerStatus.START) {
            animationTime += dt;
        }
        if (status == RunnerStatus.RUNNING) {
            animationTime += dt;
            // Distance and score use the phase's gameSpeed and gameScore per second; with
            // gameScore 10, two seconds add 20 points.
            distanceSinceSpawn += phases.get(phaseIndex).gameSpeed * dt;

            score.increaseAndGet(phases.get(phaseIndex).gameScore * dt);
            pointsAccumulator += phases.get(phaseIndex).gameScore * dt;

            // Advances at most one phase per frame; a nextPhaseScore of -1 marks the last phase,
            // and the last entry needs it or phaseIndex runs past the list.
            if (score.get() >= phases.get(phaseIndex).nextPhaseScore && phases.get(phaseIndex).nextPhaseScore != -1) {
                phaseIndex++;
                startSpeedRamp();
            }
            // Subtracting 100 instead of zeroing keeps the overshoot, so a sound plays for every
            // 100 points.
            if (pointsAccumulator >= 100f) {
                pointsAccumulator -= 100f;
                pointSound.play();
            }

            if (accelerating) rampSpeed(dt);
        }
        // Game over freezes physics, spawning and collisions; gameTouch handles the restart.
        if (status == RunnerStatus.GAMEOVER) return;


        // Velocity is updated before position. Before the first tap velocity is zero, so gravity
        // only holds the player on the ground.
        playerVelocity.mulAdd(gravity, dt);
        playerPosition.mulAdd(playerVelocity, dt);

        // Runs on every grounded frame, not only on landing; vertical velocity is left as is
        // because the next jump overwrites it.
        if (playerPosition.y <= GROUND_Y) {
            playerPosition.y = GROUND_Y;
            jumping = false;
            gravity.set(0, GRAVITY_Y);
            // Rebuilt on every grounded running frame, which ends the jump animation on landing
            // and applies the latest frameDuration.
            if (status == RunnerStatus.RUNNING) playLoopAnimation(runFrames);

        }
        // Keeps the player 0.08 of the world width from the left edge: the camera centre sits 0.42
        // of the width ahead, and half the view is 0.5.
        worldCamera.position.x = playerPosition.x + viewport.getWorldWidth() * 0.42f;


        // update player hitbox
        if (jumping)
            playerBounds.set(playerPosition.x + 20,
                             playerPosition.y + 40,
                    60, 50);
        else
            playerBounds.set(playerPosition.x + 20, playerPosition.y, 60, 50);

        // spawn obstacles after distance
        if (distanceSinceSpawn > nextSpawnDistance) {
            // Cleared before the row is added, so the gap to the next row is measured from this
            // point.
            distanceSinceSpawn = 0;
            // The next gap is chosen in two weighted steps: a distanceSpawns bucket by weight,
            // then a random value inside that bucket's range.
            int[] chanceSpawnDistance = new int[phases.get(phaseIndex).distanceSpawns.length];
            for (int i = 0; i < phases.get(phaseIndex).distanceSpawns.length; i++) {
                chanceSpawnDistance[i] = phases.get(phaseIndex).distanceSpawns[i].weight;
            }
            int chanceIndex = pickWeightedIndex(chanceSpawnDistance);
            nextSpawnDistance = MathUtils.random(phases.get(phaseIndex).distanceSpawns[chanceIndex].range[0], phases.get(phaseIndex).distanceSpawns[chanceIndex].range[1]);
            // The +1 turns index 0 into type 1 or a count of 1; any type above 2 uses the third
            // cactus sprite.
            int typeIndex = pickWeightedIndex(phases.get(phaseIndex).obstacleType) + 1;
            int amountSpawnIndex = pickWeightedIndex(phases.get(phaseIndex).amountSpawn) + 1;
            // Rows are placed 1580 units ahead of the player at y 25.
            if (typeIndex == 1)
                obstacles.add(new Obstacle(playerPosition.x + 1580, 25, cactusSprite1, amountSpawnIndex));
            else if (typeIndex == 2)
                obstacles.add(new Obstacle(playerPosition.x + 1580, 25, cactusSprite2, amountSpawnIndex));
            else
                obstacles.add(new Obstacle(playerPosition.x + 1580, 25, cactusSprite3, amountSpawnIndex));
            // Starting the counter below zero lengthens the next gap by 90 per obstacle in the
            // row: with 3 obstacles and a next distance of 400, the next row comes after 670
            // units.
            distanceSinceSpawn -= amountSpawnIndex * 90;
        }


        // move and check collisions
        for (int k = obstacles.size - 1; k >= 0; k--) {
            // Walks backwards so that removing the current row does not skip the next one.
            Obstacle o = obstacles.get(k);
            // A row is dropped once its left end is 100 units past the left edge of the view; only
            // position.x is tested, not the row's full width.
            if (o.position.x < worldCamera.position.x- worldCamera.viewportWidth/2 - 100) {
                // Drops the sprite reference only; the sprite is shared with other rows, and its
                // texture is freed in dispose.
                o.ClearRef();
                obstacles.removeValue(o, true);

            }
            else {
                for (int i = 0; i < o.count; i++) {
                    // Each copy gets its own box, placed exactly where drawFrame draws it.
                    obstacleBounds.set(o.position.x + (o.sprite.getWidth() * (i )), o.position.y, o.sprite.getWidth(), o.sprite.getHeight());
                    if (playerBounds.overlaps(obstacleBounds)) {
                        // Zeroing velocity and gravity stops the player where it is; resetGame
                        // restores gravity before the next run.
                        playerVelocity = new Vector2(0, 0);
                        gravity = new Vector2(0, 0);
                        status = RunnerStatus.GAMEOVER;
                        // Play counters and events fire only for runs that scored at least 1
                        // point; the first and tenth counted runs fire extra events.
                        if((int) score.get() > 0) {
                            GameContext.profile.runnerPlayTimes++;
                            GameContext.runSpecific.playminigame();
                            if (!GameContext.profile.log_playminigame_once) {
                                GameContext.profile.log_playminigame_once = true;
                                GameContext.runSpecific.playminigame_once();
                            }
                            if(GameContext.profile.runnerPlayTimes == 1){
                                GameContext.runSpecific.playminigame_runner();
                            }
                            if(GameContext.profile.runnerPlayTimes == 10){
                                GameContext.runSpecific.playminigame_runner_10times();
                            }
                        }
                        // A new best is written to the profile, saved and sent to the server;
                        // submitScore also makes the ad call.
                        if ((int) score.get() > highestScore) {
                            highestScore = (int) score.get();
                            GameContext.profile.runnerHighestScore = highestScore;
                            GameContext.profileSaver.save();
                            submitScore(highestScore);
                        }
                        message = "GAME OVER\nYour Score: " + (int) score.get() + "\nHighest Score: " + highestScore;
                        stateTimer = 0;
                        dieSound.play();
                        // Returning ends this frame's update at the first hit.
                        return;
                    }
                }

            }
        }
    }

    /**
     * Returns this so it can be chained after the constructor, as back() does with the lobby
     * scene.
     */
    public RunnerGameScene setOpenFromMenu(){
        openedFromMenu = true;
        return this;
    }

    /**
     * Scales a design-pixel offset to the current screen: on a 1920-pixel-wide screen, 10 becomes
     * 15.
     */
    private float offsetXBaseOnScreen(float offsetX){
        return Gdx.graphics.getWidth() * offsetX / std_width;
    }
    /**
     * Same for height: on a 1080-pixel-tall screen, 30 becomes 45.
     */
    private float offsetYBaseOnScreen(float offsetY){
        return Gdx.graphics.getHeight() * offsetY / std_height;
    }


    @Override
    public boolean back() {
        // The menu flag is carried over to the new lobby scene.
        if (!openedFromMenu)
            GameContext.sceneManager.gotoScene(new RunnerLobbyScene());
        else
            GameContext.sceneManager.gotoScene(new RunnerLobbyScene().setOpenFromMenu());
        // The controller listener is removed here as well as in lostFocus.
        ControllerInputs.removeControllerInputListener(this);
        return true;
    }

    /**
     * Order matters: phases must be loaded and score created before resetGame, which reads
     * phases.get(0) and sets score.
     */
    @Override
    public void create() {
        super.create();
        // Added last to the input multiplexer, so this scene only sees touches that earlier
        // processors leave unhandled.
        GameContext.inputMultiplexer.addLast(this);

        AnimationLoader animationLoader = new AnimationLoader();
        animationLoader.SetRunnerGame();

        animationLoader.GetAtlasPath();
        idleAtlas  = animationLoader.GetTextureAtlas("idle");
        runAtlas = animationLoader.GetTextureAtlas("run");
        jumpAtlas = animationLoader.GetTextureAtlas("jump");

        idleFrames = animationLoader.GetAnimationFromAtLas(idleAtlas);
        runFrames = animationLoader.GetAnimationFromAtLas(runAtlas);
        jumpFrames = animationLoader.GetAnimationFromAtLas(jumpAtlas);

        // With sound off, an empty file is loaded for each effect, so play() calls elsewhere need
        // no null checks.
        if (GameContext.audioManager.isEnableSound()) {
            dieSound = Gdx.audio.newSound(Gdx.files.internal(ROOT_FOLDER_NAME + "sound/die.mp3"));
            pointSound = Gdx.audio.newSound(Gdx.files.internal(ROOT_FOLDER_NAME + "sound/point.mp3"));
            jumpSound = Gdx.audio.newSound(Gdx.files.internal(ROOT_FOLDER_NAME + "sound/jump.mp3"));
        }
        else {
            dieSound = Gdx.audio.newSound(Gdx.files.internal(ROOT_FOLDER_NAME + "sound/empty.wav"));
            pointSound = Gdx.audio.newSound(Gdx.files.internal(ROOT_FOLDER_NAME + "sound/empty.wav"));
            jumpSound = Gdx.audio.newSound(Gdx.files.internal(ROOT_FOLDER_NAME + "sound/empty.wav"));
        }
        loadPhases();
        batch = new SpriteBatch();

        // Setup HUD camera
        hudCamera = new OrthographicCamera();
        // The HUD camera maps one unit to one screen pixel, with the origin at the bottom left.
        hudCamera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        hudCamera.update();

        cactusSprite1 = new Sprite(new Texture(ROOT_FOLDER_NAME + "cactus.png"));
        cactusSprite2 = new Sprite(new Texture(ROOT_FOLDER_NAME + "cactus2.png"));
        cactusSprite3 = new Sprite(new Texture(ROOT_FOLDER_NAME + "cactus3.png"));

        // ExtendViewport keeps at least C.WIDTH by C.HEIGHT world units visible and extends one
        // side to fit the screen's aspect ratio.
        viewport = new ExtendViewport(C.WIDTH, C.HEIGHT);
        viewport.update(Gdx.graphics.getWidth() , Gdx.graphics.getHeight());
        worldCamera = (OrthographicCamera) viewport.getCamera();
        // The world camera stays fixed vertically at 280; only its x follows the player in
        // updateRunning.
        worldCamera.position.y = 280;

        backgrounds = new ParallaxLayer[2];

        backgrounds[0] = new ParallaxLayer(new Texture(ROOT_FOLDER_NAME + "BG.png"),0.1f, true, false);
        backgrounds[0].setResized(1.3f, 1.3f);
        backgrounds[0].setOffSet(0, -180);
        backgrounds[1] = new ParallaxLayer(new Texture(ROOT_FOLDER_NAME + "road.png"),1.0f,true,false);
        backgrounds[1].setOffSet(0, -280);

        for (ParallaxLayer layer : backgrounds){
            layer.setCamera(worldCamera);
        }


        FreeTypeFontGenerator gen = Fonts.GetFontGenerator();
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Font size follows screen height: 720 pixels gives 40.
        param.size = Gdx.graphics.getHeight() / 18;
        scoreFont = gen.generateFont(param);
        scoreFont.setColor(Color.BLACK);
        messageFont = gen.generateFont(param);
        messageFont.setColor(Color.BLACK);
        gen.dispose();

        // The best score starts from the profile, so a run counts as a new best only if it also
        // beats earlier sessions.
        highestScore = GameContext.profile.runnerHighestScore;
        frameUpdater = new CodeExecutor();
        score = new EncryptedFloat();
        resetGame();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Removes the touch processor; the controller listener is removed in back() and
        // lostFocus().
        GameContext.inputMultiplexer.remove(this);
        frameUpdater.dispose();
        batch.dispose();
        scoreFont.dispose();
        messageFont.dispose();
        worldCamera = null;
        hudCamera = null;
        // The cactus textures were created in create and are shared by every Obstacle, so they are
        // freed here and not per row.
        cactusSprite1.getTexture().dispose();
        cactusSprite2.getTexture().dispose();
        cactusSprite3.getTexture().dispose();

        // Dispose frames
        for (TextureRegion frame : idleFrames) {
            frame.getTexture().dispose();
        }
        for (TextureRegion frame : runFrames) {
            frame.getTexture().dispose();
        }
        for (TextureRegion frame : jumpFrames) {
            frame.getTexture().dispose();
        }

        for (ParallaxLayer layer: backgrounds){
             layer.dispose();
        }

        pointSound.dispose();
        jumpSound.dispose();
        dieSound.dispose();

        idleAtlas.dispose();
        jumpAtlas.dispose();
        runAtlas.dispose();

        batch = null;
        cactusSprite1 = null;
        cactusSprite2 = null;
        cactusSprite3 = null;
        currentAnimation = null;
        scoreFont = null;
        messageFont = null;
        idleFrames = null;
        runFrames = null;
        jumpFrames = null;
        frameUpdater = null;
        viewport = null;
        pointSound = null;
        dieSound = null;
        jumpSound = null;
        idleAtlas = null;
        jumpAtlas = null;
        runAtlas = null;

    }

    /**
     * Controller input is registered while the scene has focus and removed in lostFocus; its
     * callback goes through the same gameTouch as touches.
     */
    @Override
    public void focus() {
        super.focus();

        ControllerInputs.addBattleControllerListener_Runner(this, new Runnable() {
            @Override
            public void run() {
                gameTouch();
            }
        });

    }

    /**
     * Shared tap handler with three cases. In START, once stateTimer passes 1 second, a tap
     * launches the first jump and the run; while RUNNING it jumps only when the player is on the
     * ground; in GAMEOVER, after 0.5 seconds, it resets to START.
     */
    public void gameTouch(){
        if (status == RunnerStatus.START && this.stateTimer > 1) {

            float jumpX = Gdx.input.getX();
            float jumpY= Gdx.input.getY();
            jumpSound.play();
            // Horizontal velocity is set only here and on later jumps, from the current phase's
            // gameSpeed, and gravity never changes it, so the player's x speed stays fixed between
            // jumps.
            playerVelocity.set(phases.get(phaseIndex).gameSpeed, JUMP_VELOCITY_Y);
            status = RunnerStatus.RUNNING;
            message = "";
            jumping = true;
            playOnceAnimation(jumpFrames);
            // Hides the bar that resetGame showed.
            GameContext.topUi.superBar.hide();
        } else if (status == RunnerStatus.RUNNING && !jumping) {
            jumpSound.play();
            playerVelocity.set(phases.get(phaseIndex).gameSpeed, JUMP_VELOCITY_Y);
            jumping = true;
            playOnceAnimation(jumpFrames);
        } else if (status == RunnerStatus.GAMEOVER && stateTimer >= 0.5f){
            resetGame();
            // Setting 0.9 lets the next START tap through after another 0.1 s, instead of the full
            // second needed after create.
            stateTimer = 0.9f;
        }
    }

    @Override
    public void lostFocus() {
        super.lostFocus();
        ControllerInputs.removeControllerInputListener(this);
    }

    /**
     * Only draws; game state advances in update.
     */
    @Override
    public void render () {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        drawFrame();

    }

    /**
     * Registers an empty resource group; textures, atlases and sounds are loaded directly in
     * create.
     */
    @Override
    public ResourceBag requireResources() {
        ResourceGroup b = new ResourceGroup();

        return GameContext.resourceManager.add(b);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Passing false keeps the camera position, so the player-following x and the fixed y
        // survive a resize.
        viewport.update(width, height, false);
        hudCamera.setToOrtho(false, width, height);
        hudCamera.update();

    }

    @Override
    public void update(float dt) {
        super.update(dt);
        // Ticked before the game step, so pending reply handlers run every frame.
        frameUpdater.update(dt);

        if (playState == PlayState.PAUSE) { // PAUSED
        } else if (playState == PlayState.RESUME) { // RUNNING
            updateRunning(dt);
        }
    }



    // InputProcessor methods
    @Override public boolean keyDown(int keycode) { return false; }

    @Override public boolean keyUp(int keycode) { return false; }
    @Override public boolean keyTyped(char character) { return false; }

    /**
     * Any touch anywhere counts as a tap; returning true marks it handled.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        gameTouch();

        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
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

    // A row of identical obstacles placed side by side
    static class Obstacle {
        /**
         * Bottom-left of the first copy in the row; it is never moved after spawning.
         */
        Vector2 position;
        Sprite sprite;
        /**
         * Number of copies drawn and collided side by side; 0 draws nothing.
         */
        int count;

        public Obstacle(float x, float y, Sprite sprite, int count) {
            position = new Vector2();
            position.x = x;
            position.y = y;
            this.sprite = sprite;
            this.count = count;
        }

        public void ClearRef() {
            sprite = null;
        }
    }

}

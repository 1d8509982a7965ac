/*
 * Runs one side-scrolling battle by building an Artemis entity world from the level details, the
 * per-side upgrade and equipment data and the loaded assets, and then driving that world every
 * frame. Before create runs, requireResources builds the UI and gathers the texture pointers.
 * create then assigns those resources, calls the prepareDataForWorld hook and builds the world,
 * the camera and the GameManager. Each frame, update advances the camera, the GameManager and the
 * UI, and render draws the background, the entities, the foreground and the HUD in that order.
 * GameManager reports game progress back through the listener methods here, and dispose returns
 * entities and nodes to their pools before releasing the UI and the dynamic bag.
 */
package com.talvovex.slark.scenes;

import static com.talvovex.jarvis.log.Log.debug;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.BattleMode;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.CameraController;
import com.talvovex.slark.ingame.EntityFactory;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.GameManager;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.ingame.ScrollingBackground;
import com.talvovex.slark.ingame.TurnCommandManager2;
import com.talvovex.slark.ingame.model.GameParameters;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.systems.AttachmentSystem;
import com.talvovex.slark.systems.AttributeModifierSystem;
import com.talvovex.slark.systems.BattleFieldSystem;
import com.talvovex.slark.systems.BattleRenderSystem;
import com.talvovex.slark.systems.BuffSystem;
import com.talvovex.slark.systems.CollisionEffectSystem;
import com.talvovex.slark.systems.CooldownSystem;
import com.talvovex.slark.systems.CreepSpawnSystem;
import com.talvovex.slark.systems.DeathSystem;
import com.talvovex.slark.systems.DebugRenderSystem;
import com.talvovex.slark.systems.DelayedDeathSystem;
import com.talvovex.slark.systems.EntityCommandSystem;
import com.talvovex.slark.systems.EntityRecycler;
import com.talvovex.slark.systems.EnvironmentSystem;
import com.talvovex.slark.systems.FieldBoundsSystem;
import com.talvovex.slark.systems.HealthSystem;
import com.talvovex.slark.systems.HeroSystem;
import com.talvovex.slark.systems.MovementSystem;
import com.talvovex.slark.systems.PartySystem;
import com.talvovex.slark.systems.PendingEffectSystem;
import com.talvovex.slark.systems.ProjectileSystem;
import com.talvovex.slark.systems.ResourceSystem;
import com.talvovex.slark.systems.SelectionSystem;
import com.talvovex.slark.systems.TouchSystem;
import com.talvovex.slark.systems.TowerRespawnSystem;
import com.talvovex.slark.systems.TowerSystem;
import com.talvovex.slark.systems.VisualPlaySystem;
import com.talvovex.slark.uinew.Fonts;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.KeyboardControls;
import com.talvovex.slark.utils.UiUtils;

/**
 * Battle scene driver that listens to GameManager events. This class never assigns
 * levelInGameDetails, dynamicBag, gameParams, upgradeDatas, equipments or cosmeticDatas;
 * createWorld dereferences them, so they must be set before it runs, e.g. in prepareDataForWorld.
 */
public class BattleScene extends JScene implements GameManager.GameEventListener {

	protected final BattleMode battleMode;
	protected final String level;

	/**
	 * The pick data is shared by the cookie and the UI, which both receive it unchanged.
	 */
	protected final PickData pickData;
	protected final Side playerSide;

    // UI Layer
    protected BattleUi uiBattle;

    // for dynamic resources
    protected ResourceBag dynamicBag;

    // create from resource
    protected DynamicIndex.DetailsBase levelInGameDetails;
    protected Music levelMusic;

	// super core classes
    protected BattleCookie cookie;
	/**
	 * Handed straight to the GameManager constructor in createWorld.
	 */
	protected GameParameters gameParams;
    protected GameManager gameManager;

    // player manager & turn command manager
    protected PlayerManager playerManager;
    /**
     * This class never assigns it, yet createWorld dereferences it right after the createSpecific
     * hook, so it must exist by the time that hook returns.
     */
    protected TurnCommandManager2 turnCommandManager;

    // battle field param
    protected int mapLeftX, mapRightX;
    /**
     * Each of these arrays has two slots, indexed by Side.index, one x coordinate per side.
     */
    protected int[] heroSpawnPoints;
    protected int[] generatePoints;
    protected int[] towerPoints;

    /**
     * Both arrays are indexed by Side.index; createWorld passes the left and right entries to the
     * entity factory separately.
     */
    protected UpgradeData[] upgradeDatas;
    protected DynamicIndex.Equipment[][] equipments;
    protected DynamicIndex.Cosmetic[] cosmeticDatas;

    // player main hero
    protected Entity playerHero;
    
	// ==========================
	// ====== ES Internal =======
	// ==========================
    
    protected World world;

    /**
     * Registered as a world manager; recycle runs after every world update and recycleAllCreated
     * runs on dispose.
     */
    protected EntityRecycler recycleManager;

    // this is game ES entity factory
    protected EntityFactory entityFactory;

    // encapsulate battle field information
    protected BattleFieldSystem battleFieldSystem;

    // manage touch and gesture
    protected TouchSystem touchSystem;

    // camera
    protected OrthographicCamera camera;
    protected CameraController cameraController;

    // viewport
    protected Viewport viewport;

    // environment manager
    protected ScrollingBackground environmentManager;

    // render entity system
    protected BattleRenderSystem renderSystem;

    // debug render system
    protected DebugRenderSystem debugRenderSystem;

	// ==============================================
	// ============ Create from resources ===========
	// ==============================================
	
    protected BattleScene(
			BattleMode battleMode, String level,
			PickData pickData, Side playerSide) {
    	
    	// Clear background texture cache
    	GameContext.dynamicIndex.clearLevelBackgroundCache();
			
    	this.battleMode = battleMode;
		this.level = level;

		this.pickData = pickData;
		this.playerSide = playerSide;
		// The cookie is shared by the UI, the GameManager and the HealthSystem, and it collects
		// battle results such as the win flag and the opponent hero's total health change, which
		// gameEnd reads.
		cookie = new BattleCookie(playerSide, pickData);
	}

	/**
	 * Needs uiBattle, which requireResources creates, and the base-class bag, so it only works
	 * after resources are loaded.
	 */
	protected void assignResources() {
		uiBattle.assignResources(bag);
	}

	@Override
	public boolean back() {
		// Pausing only happens when the battle UI currently receives input; returning true always
		// reports the back action as handled.
		if (containsInputProcessor(uiBattle)) {
			uiBattle.pause();
		}
		return true;
	}

	@Override
	public void create() {
		// The flag stays at 1 for the whole battle and dispose resets it to 0.
		GameContext.GameState.isInbattle = 1;

		assignResources();
		// The hook must fill the level details, dynamic bag, parameters, upgrades, equipment and
		// cosmetics, because createWorld reads them immediately.
		prepareDataForWorld();
		createWorld();
		
		// The UI only receives these references here, because createWorld is what creates the game
		// manager and battle field.
		uiBattle.setPlayerManager(playerManager);
		uiBattle.setGameManager(gameManager);
		uiBattle.setBattleField(battleFieldSystem);
        uiBattle.create();
        
		// If loading music throws, music is switched off and the config is saved, so later scenes
		// and sessions skip music altogether.
		if (GameContext.config.enableMusic) {
            try {
                JResourcePointer musicPointer = levelInGameDetails.music;
                if (musicPointer != null) {
                	levelMusic = (Music) dynamicBag.get(musicPointer, true);
                	if (levelMusic != null) {
                    	levelMusic.setLooping(true);
                	}
                }
            } catch (Exception e) {
                GameContext.config.enableMusic = false;
                GameContext.configSaver.save();
            }
        }
	}

	/**
	 * Called from requireResources, so a subclass can return its own UI before any assets are
	 * gathered.
	 */
	protected BattleUi createUiBattle() {
		return new BattleUi(batch, pickData, cookie);
	}
	
	/**
	 * Builds the map geometry, the camera and viewport, the GameManager, the entity factory, the
	 * render plugins and the systems, then runs the createSpecific hook. For a width of 2000 the
	 * bounds are -1000 and 1000; with odd widths integer division truncates, so 2001 also gives
	 * -1000 and 1000.
	 */
	protected void createWorld() {
        // map bounds
        // ---
        int mapWidth = levelInGameDetails.structure.width;
        mapLeftX = -mapWidth / 2;
        mapRightX = mapWidth / 2;

        // hero spawn positions
        // ---
        int offset = MathUtils.round(mapWidth * GameConstants.HERO_SPAWN_SPACE_RATIO_FROM_MAP_EDGE);
        // The spawn points sit offset inward from each edge by a share of the map width; for a
        // width of 2000 and a ratio of 0.1 the offset is 200, giving -800 and 800.
        heroSpawnPoints = new int[2];
        heroSpawnPoints[Side.Left.index.get()] = mapLeftX + offset;
        heroSpawnPoints[Side.Right.index.get()] = mapRightX - offset;
        
        // New units are generated exactly at the map edges.
        generatePoints = new int[2];
        generatePoints[Side.Left.index.get()] = mapLeftX;
        generatePoints[Side.Right.index.get()] = mapRightX;
        
        // Towers use a fixed inset from each edge, not one that scales with map width.
        towerPoints = new int[2];
        towerPoints[Side.Left.index.get()] = mapLeftX + GameConstants.TOWER_SPACE_FROM_EDGE;
        towerPoints[Side.Right.index.get()] = mapRightX - GameConstants.TOWER_SPACE_FROM_EDGE;

        // camera & viewport
        // ---
        float viewportWidth = C.WIDTH;
        float viewportHeight = C.HEIGHT;
        // ExtendViewport keeps at least C.WIDTH by C.HEIGHT of world visible and extends along one
        // axis to fit the screen. The immediate update sizes the camera before the first resize
        // call arrives.
        viewport = new ExtendViewport(viewportWidth, viewportHeight);
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // The two-argument ExtendViewport constructor creates an OrthographicCamera, so this cast
        // holds.
        camera = (OrthographicCamera) viewport.getCamera();
        cameraController = new CameraController(camera, GameConstants.GAME_VIEW_CAMERA_FIXED_Y, mapLeftX, mapRightX);

        // The scene passes itself as the listener, which is how the callbacks below get invoked.
        gameManager = new GameManager(battleMode, gameParams, cookie, playerSide, this);
        // environment manager
        environmentManager = new ScrollingBackground(dynamicBag, camera, mapLeftX, mapRightX,
        		GameContext.dynamicIndex.getLevelBackground(getBackgroundId()));
        // create ES stuff
        world = new World();
        entityFactory = new EntityFactory(gameManager, world, dynamicBag,
                upgradeDatas[Side.Left.index.get()], upgradeDatas[Side.Right.index.get()],
        		equipments[Side.Left.index.get()], equipments[Side.Right.index.get()], cosmeticDatas);

		// The recycler is kept in a field so gameWorldUpdated and dispose can reach it.
		world.setManager(recycleManager = new EntityRecycler());

        battleFieldSystem = new BattleFieldSystem(mapLeftX, mapRightX);

        // Rendering shares the scene's batch, so render must wrap it in the same begin/end pair as
        // the background.
        renderSystem = new BattleRenderSystem(gameManager, camera, batch);
        
        // setup shadow rendering
        renderSystem.setShadowRenderPlugin(new BattleRenderSystem.ShadowRenderPlugin(
        		bag.get(GameContext.r.shadow, TextureRegion.class)));

        // setup health bar rendering
        renderSystem.setHealthBarRenderPlugin(new BattleRenderSystem.HealthBarRenderPlugin(
        		new Drawable[] {
        			new NinePatchDrawable(new NinePatch(
        					bag.get(GameContext.r.smallHealth, TextureRegion.class), 2, 2, 2, 2))
        		},
        		new TextureRegion[] {
        			bag.get(GameContext.r.smallHealthGlass, TextureRegion.class)
        		}));

        // setup health change showers rendering
        renderSystem.setHealthChangeShowerRenderPlugin(new BattleRenderSystem.HealthChangeShowerRenderPlugin(
        		Fonts.getLargeStroke()));

        // setup battle status rendering
        Animation stunAnimation = new Animation(
        		0.1f,
        		com.talvovex.jarvis.utils.TextureRegionSplitter.split(
        				bag.get(GameContext.r.stunBattleStatus, TextureRegion.class),
        				1, 2, 2));
        // Each status loops; stun advances every 0.1s, silent every 0.3s and slow every 0.2s.
        stunAnimation.setPlayMode(Animation.PlayMode.LOOP);

        Animation silentAnimation = new Animation(
        		0.3f,
        		com.talvovex.jarvis.utils.TextureRegionSplitter.split(
        				bag.get(GameContext.r.silentBattleStatus, TextureRegion.class),
        				1, 4, 4));
        silentAnimation.setPlayMode(Animation.PlayMode.LOOP);

        Animation slowAnimation = new Animation(
        		0.2f,
        		com.talvovex.jarvis.utils.TextureRegionSplitter.split(
        				bag.get(GameContext.r.slowBattleStatus, TextureRegion.class),
        				1, 2, 2));
        slowAnimation.setPlayMode(Animation.PlayMode.LOOP);

        // Freeze and weak use a single region with a duration of 1, so they show as a static
        // image.
        Animation freezeAnimation = new Animation(
        		1,
        		bag.get(GameContext.r.freezeBattleStatus, TextureRegion.class));
        freezeAnimation.setPlayMode(Animation.PlayMode.LOOP);

        Animation weakAnimation = new Animation(
        		1,
        		bag.get(GameContext.r.weakBattleStatus, TextureRegion.class));
        weakAnimation.setPlayMode(Animation.PlayMode.LOOP);

        // The constructor receives the animations in the order stun, silent, slow, freeze, weak.
        renderSystem.setBattleStatusRenderPlugin(new BattleRenderSystem.BattleStatusRenderPlugin(
        		stunAnimation, silentAnimation, slowAnimation, freezeAnimation, weakAnimation));
        
        // Built here but registered as passive below, so world processing never runs it on its
        // own.
        debugRenderSystem = new DebugRenderSystem(camera);

        // world systems
        world.setSystem(new CreepSpawnSystem());
        // Artemis processes active systems in the order they are set, so these gameplay systems
        // run before battleFieldSystem, and renderSystem is set last.
        world.setSystem(new HeroSystem());
        world.setSystem(new MovementSystem());
        world.setSystem(new VisualPlaySystem());
        world.setSystem(new DeathSystem());
        world.setSystem(new BuffSystem());
        world.setSystem(new TowerSystem(gameManager, entityFactory, battleFieldSystem));
        world.setSystem(new PartySystem(gameManager, battleFieldSystem));
        world.setSystem(new CollisionEffectSystem(gameManager, entityFactory));
        world.setSystem(new TowerRespawnSystem(gameManager, battleFieldSystem));

        // This is the same instance the tower, party, respawn, bounds and environment systems were
        // given, so they all see one battle field.
        world.setSystem(battleFieldSystem);

        world.setSystem(new CooldownSystem(gameManager));
        world.setSystem(new FieldBoundsSystem(battleFieldSystem));
        world.setSystem(new EnvironmentSystem(gameManager, environmentManager, entityFactory, battleFieldSystem));
        world.setSystem(new ProjectileSystem());
        world.setSystem(new AttachmentSystem());
        world.setSystem(new HealthSystem(cookie));
        world.setSystem(new PendingEffectSystem());
        world.setSystem(new DelayedDeathSystem());
        world.setSystem(new AttributeModifierSystem());
        world.setSystem(new ResourceSystem(gameManager));
        world.setSystem(new SelectionSystem());
        // The touch system is kept in a field so it can receive the player manager and be wrapped
        // by the gesture detector.
        world.setSystem(touchSystem = new TouchSystem(camera));

        world.setSystem(new EntityCommandSystem(environmentManager));
        world.setSystem(renderSystem);
        
        // passive: only processed on demand in render()
        world.setSystem(debugRenderSystem, true);
        
        // Must follow every setManager and setSystem call; the entity factory is initialized only
        // afterwards because it works with the initialized world.
        world.initialize();

        entityFactory.initialize();
        
        // Runs with the world ready and before turnCommandManager and playerManager are used,
        // which is where subclasses can create them.
        createSpecific();
        
        gameManager.setTurnCommandManager(turnCommandManager);
		
		// setup turn command manager
		turnCommandManager.setPlayerManager(playerManager);
		
		// setup touch system
		touchSystem.setPlayerManager(playerManager);
	}

	/**
	 * Ends the game before recycling, so no further world updates create entities while entities
	 * and battle field nodes return to their pools. The pool and entity counts are then logged,
	 * and the turn command manager, the UI and the dynamic bag are disposed last.
	 */
	@Override
    public void dispose() {
		gameManager.terminateGame();
		
		recycleManager.recycleAllCreated();
		battleFieldSystem.recycleAllNodes();
		
		// Pool and entity counts go to the debug log only.
		PoolManager.debugPools();
		debug(
				"Entities: created ", world.getEntityManager().getTotalCreated(),
				", deleted ", world.getEntityManager().getTotalDeleted());

        turnCommandManager.dispose();
        uiBattle.dispose();
        dynamicBag.dispose();

		GameContext.GameState.isInbattle = 0;
	}

	/**
	 * Forwards the GameManager event straight to the UI.
	 */
	@Override
	public void equipmentUsed(Side side, String equipmentName) {
		uiBattle.showEquipmentUsed(side, equipmentName);
	}

	@Override
	public void focus() {
		// Keyboard and controller listeners are registered on focus and removed in lostFocus, so
		// they only act while this scene is focused.
		KeyboardControls.addBattleControllerListener(this, playerManager, uiBattle.unitBtns);
		ControllerInputs.addBattleControllerListener(this, playerManager);

		uiBattle.focus();

		// Playback failures disable music and save the config, the same way create handles load
		// failures.
		if (GameContext.config.enableMusic) {
            if (levelMusic != null) {
                try {
                	GameContext.audioManager.playBackgroundMusic(levelMusic);
                } catch (Exception e) {
                    GameContext.config.enableMusic = false;
                    GameContext.configSaver.save();
                }
            }
        }
		
		// Hides the top bar and the ad banner so neither covers the battle.
		GameContext.topUi.superBar.hide();
		AdsManager.hideBanner();
	}
	
	@Override
	public void gameBeforeEnd(Side winner) {
		// Any winner other than playerSide, null included, plays the lose animation.
		if (winner == playerSide) {
			uiBattle.playWinBattle();
		} else {
			uiBattle.playLoseBattle();
		}
	}

    @Override
    public void gameEnd(Side winner) {
    	debug("game end, winner: ", winner);
        // The GameManager passes the winner here, and cookie.win is stored before the damage total
        // is updated from it.
        cookie.win = (winner == playerSide);
        
        if (cookie.win) {
        	// increase damage
        	EncryptedLong damage = GameContext.profile.totalDamageDealed;
        	// The opponent hero's health change is negative when it took damage, so it is negated;
        	// -350 adds 350, while 0 or a positive value adds 1. The submitted score is the
        	// cumulative profile total, not this battle's damage.
        	damage.increase(
        			Math.max(1L, -cookie.totalHealthChangedOfOpponentHero.get()));
        	
        	// submit score to server
        	if (GameContext.runSpecific.enableGameServices) {
        		GameContext.runSpecific.getGameServicesHelper()
        			.submitScore(GameContext.runSpecific.LEADER_BOARD_1_ID, damage.get());
        	}
        }
    }

    @Override
    public void gameStart() {
    	debug("game start");
    	
        // The camera is set to follow the hero before the start animation plays.
        playerManager.cameraFollowHero();
        
    	uiBattle.playStartBattle();
    }

    @Override
    public void gameWorldUpdated(float delta) {
    	// Called after each world step; pending entities are recycled last, once the player
    	// manager has updated.
    	environmentManager.update(delta);
        playerManager.update(delta);
		recycleManager.recycle();
    }

    /**
     * Hook run inside createWorld after the world is initialized and before the turn command
     * manager is wired.
     */
    protected void createSpecific() {
    	// Override me
    }
    
    /**
     * Subclasses can override this to pick a background other than the level's.
     */
    protected String getBackgroundId() {
    	return levelInGameDetails.background;
    }
    
    protected String getScreenNameForAnalytic() {
        return "BATTLE_COMMON_SCENE";
    }
    
    @Override
    public void lostFocus() {
        // Undoes the listener registration made in focus and pauses, rather than stops, the music.
        KeyboardControls.removeControllerInputListener(this);
        ControllerInputs.removeControllerInputListener(this);
        GameContext.audioManager.pauseBackgroundMusic();
    }

	@Override
	public Entity needHero(Side side, int popSlot) {
		// The base scene supplies no hero here and returns null; needParty and needTower below do
		// the same.
		return null;
	}

	@Override
	public Entity[] needParty(Side side) {
		return null;
	}

	@Override
	public Entity needTower(Side side) {
		return null;
	}

    @Override
    public void render() {
        // Recomputes the combined matrix from the camera position that update just moved, before
        // the batch reads it.
        camera.update();

        // draw world here
        // ---
        batch.setProjectionMatrix(camera.combined);
        // Resets any tint left on the shared batch by earlier drawing.
        batch.setColor(Color.WHITE);
        batch.begin();

        environmentManager.beginDraw(batch);
        environmentManager.drawBackground(batch);

        // Entities are drawn between the background and foreground layers inside one batch pass,
        // so the foreground can cover units.
        renderSystem.render();

        environmentManager.drawForeground(batch);
        environmentManager.endDraw(batch);

        batch.end();
        
        if (C.DEBUG) {
        	if (C.DEBUG_RENDER_WORLD) {
                // debug world drawing while right control is held
                if (Gdx.input.isKeyPressed(Input.Keys.CONTROL_RIGHT)) {
                	// The passive debug system only runs here, when both debug flags are on and
                	// right Ctrl is held, after the batch has ended.
                	debugRenderSystem.process();
                }
        	}
        }

        // draw HUD here
        // ---
        uiBattle.draw();
    }

    @Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

    @Override
	public ResourceBag requireResources() {
        // The UI is created here, before create, because its resource list is part of what gets
        // loaded; assignResources later relies on it.
        uiBattle = createUiBattle();
        ResourceGroup resources = new ResourceGroup();
        resources.add(uiBattle.requireResources());
        // These pointers must match the bag.get calls in createWorld, or those lookups find no
        // texture.
        resources.add(new JResourcePointer[] {
        		GameContext.r.shadow,
        		GameContext.r.playerArrow
        });
        resources.add(new JResourcePointer[] {
        		GameContext.r.smallHealth,
        		GameContext.r.smallHealthGlass });
        resources.add(new JResourcePointer[] {
        		GameContext.r.stunBattleStatus,
        		GameContext.r.freezeBattleStatus,
        		GameContext.r.weakBattleStatus,
        		GameContext.r.silentBattleStatus,
        		GameContext.r.slowBattleStatus
        });
		return GameContext.resourceManager.add(resources);
	}

	@Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // Passing false keeps the camera where the camera controller put it instead of recentering
        // it.
        viewport.update(width, height, false);
		UiUtils.updateUiViewPort(uiBattle, width, height);
    }

	@Override
	public void resume() {
        // After a 0.5s delay, if this scene is still on top, back is called, which pauses the
        // battle UI after the app returns to the foreground.
        new CodeTask(GameContext.codeExecutor, 0.5f) {

			@Override
			protected void run() {
				if (GameContext.sceneManager.isSceneTopMost(BattleScene.this)) {
					BattleScene.this.back();
				}
			}
        }.addToExecutor();
	}

	protected void setupInputProcessors() {
        // The camera controller, the gesture detector that wraps touchSystem and the UI are each
        // added at the front of the input chain.
        addInputProcessorFirst(cameraController);
        addInputProcessorFirst(new GestureDetector(touchSystem));
        addInputProcessorFirst(uiBattle);
	}
    
	@Override
	public void unitGenerated(Side side, String unitName, int unitLevel) {
		uiBattle.showUnitGenerated(side, unitName, unitLevel);
	}

    @Override
    public void update(float delta) {
        // The camera moves first, then the game manager advances the game and fires its listener
        // callbacks, then the UI acts on the resulting state.
        cameraController.update(delta);

        gameManager.update(delta);

        uiBattle.act(delta);
    }
    
    /**
     * Hook called in create before createWorld; the base version does nothing.
     */
    protected void prepareDataForWorld() {
    	// override me
    }
}

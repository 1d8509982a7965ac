/*
 * A development scene that builds a cut-down battle world around one hero, unit or skill so its
 * visuals, anchors and hit box can be inspected and tuned live. Loading runs first:
 * requireResources asks for the shadow texture, and requireAdditional gathers the target's assets
 * into dynamicBag. create then builds the viewport, GameManager, Artemis World and its systems,
 * and spawns the preview entity from those assets. Each update polls held keys to nudge the entity
 * and camera, then steps the world unless paused. render draws the battle, debug shapes and a text
 * readout, while KeyHandler reacts to single key releases and tracks the cursor in world space.
 */
package com.talvovex.slark.scenes.dev;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.components.HitBox;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.SkillCaster;
import com.talvovex.slark.components.SpineAnimation;
import com.talvovex.slark.components.SpriteAnimation;
import com.talvovex.slark.components.VisualComponent;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.BattleMode;
import com.talvovex.slark.ingame.EntityFactory;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.GameManager;
import com.talvovex.slark.ingame.model.GameParameters;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.LoadingScene;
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
import com.talvovex.slark.systems.TowerRespawnSystem;
import com.talvovex.slark.systems.TowerSystem;
import com.talvovex.slark.systems.VisualPlaySystem;
import com.talvovex.slark.uinew.Fonts;
import com.talvovex.slark.utils.ResourceCollector;

public class VisualTestScene extends JScene {

    /**
     * Chooses both the DynamicIndex lookup and the EntityFactory create call, in createWorld and
     * in requireAdditional, so the two methods must stay in step.
     */
    public static enum TargetType {
        Hero, Unit, Skill
    }

    /**
     * Set by requireAdditional and handed to EntityFactory in createWorld, so loading must finish
     * before create runs; dispose releases it.
     */
    protected ResourceBag dynamicBag;

    private BitmapFont font;

    private Viewport viewport;
    private OrthographicCamera camera;

    private GameManager gameManager;

    private World world;
    private EntityFactory entityFactory;
    private EntityRecycler entityPool;
    
    private BattleRenderSystem renderSystem;
    /**
     * Registered as a passive system, so world.process skips it; render calls process on it
     * explicitly after the battle has been drawn.
     */
    private DebugRenderSystem processSystem;
    /**
     * One shared instance, passed to several system constructors and also registered as a system
     * in its own right.
     */
    private BattleFieldSystem nodeSystem;

    /**
     * The only entity the keys and the readout act on; any comparison heroes are display-only.
     */
    private Entity previewEntity;

    /**
     * Reused for every line of the readout and cleared with setLength(0) before each one, so no
     * new builder is made per frame.
     */
    private StringBuilder text = new StringBuilder();

    private final TargetType targetType;
    private final String targetName;
    
    /**
     * -1 means the world runs freely, 0 means paused, and a positive value is the number of
     * updates still to step before stopping at 0.
     */
    private int pauseState;
    
    /**
     * Cursor position in world coordinates, written by KeyHandler.mouseMoved and read by
     * drawDebugInfo.
     */
    private Vector3 mousePosition;
    
    public VisualTestScene(TargetType targetType, String targetName) {
        this.targetType = targetType;
        this.targetName = targetName;
        this.pauseState = -1;
        this.mousePosition = new Vector3();
    }

    private void createWorld() {

        // Setup view port
        float worldWidth = C.WIDTH;
        float worldHeight = C.HEIGHT;
        // Applies the current window size at once, so the camera is set up before the render
        // systems receive it.
        viewport = new ExtendViewport(worldWidth, worldHeight);
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // Setup camera
        camera = (OrthographicCamera) viewport.getCamera();

        // Setup core stuff

        GameParameters gp = new GameParameters();
        // Seeded from the clock, so random outcomes differ from run to run.
        gp.randomSeed = System.currentTimeMillis();
        gameManager = new GameManager(BattleMode.Normal, gp, null, Side.Left,
                null);
        world = new World();
        // Takes dynamicBag, so this only works after requireAdditional has filled it.
        entityFactory = new EntityFactory(gameManager, world,
                dynamicBag, new UpgradeData(), new UpgradeData(), new DynamicIndex.Equipment[0],
                new DynamicIndex.Equipment[0]);
        // The recycler is also kept in entityPool: update calls recycle after each world step, and
        // dispose calls recycleAllCreated.
        world.setManager(entityPool = new EntityRecycler());

        // Setup systems

        nodeSystem = new BattleFieldSystem(-C.WIDTH_F,
                C.WIDTH_F);

        renderSystem = new BattleRenderSystem(gameManager, camera, batch);
        // The shadow region comes from bag, which holds what requireResources asked for.
        renderSystem.setShadowRenderPlugin(new BattleRenderSystem.ShadowRenderPlugin(bag.get(
                GameContext.r.shadow, TextureRegion.class)));
        processSystem = new DebugRenderSystem(camera);

        // Artemis processes non-passive systems in the order they are registered here, so
        // reordering these calls changes the order of the per-frame logic.
        world.setSystem(new CreepSpawnSystem());
        world.setSystem(new HeroSystem());
        world.setSystem(new MovementSystem());
        world.setSystem(new VisualPlaySystem());
        world.setSystem(new DeathSystem());
        world.setSystem(new BuffSystem());
        world.setSystem(new TowerSystem(gameManager, entityFactory, nodeSystem));
        world.setSystem(new PartySystem(gameManager, nodeSystem));
        world.setSystem(new CollisionEffectSystem(gameManager, entityFactory));
        world.setSystem(new TowerRespawnSystem(gameManager, nodeSystem));
        world.setSystem(nodeSystem);
        world.setSystem(new CooldownSystem(gameManager));
        world.setSystem(new FieldBoundsSystem(nodeSystem));
        world.setSystem(new EnvironmentSystem(gameManager, null, entityFactory, nodeSystem));
        world.setSystem(new ProjectileSystem());
        world.setSystem(new AttachmentSystem());
        world.setSystem(new HealthSystem(new BattleCookie(Side.Left,
                new PickData(null, null, null))));
        world.setSystem(new PendingEffectSystem());
        world.setSystem(new DelayedDeathSystem());
        world.setSystem(new AttributeModifierSystem());
        world.setSystem(new ResourceSystem(gameManager));
        world.setSystem(new SelectionSystem());
        world.setSystem(new EntityCommandSystem(null));
        world.setSystem(renderSystem);
        // The true flag makes this system passive.
        world.setSystem(processSystem, true);

        // All systems and the manager are registered before initialize, and entities are created
        // only after it and after entityFactory.initialize.
        world.initialize();

        // Create target entity

        entityFactory.initialize();

        // Comparison heroes are placed to the right at x = 200 * (1 + i), for example at 200 and
        // 400 for a two-name list, so they don't overlap the preview at x 0.
        if (targetType == TargetType.Hero) {
            DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(targetName);
            previewEntity = entityFactory.createHero(hero, gameManager
                    .getPlayerSide(), RenderTransform.create(0, 0, GameConstants.Z_HERO));
            if (C.DEV_TEST_VISUAL_HERO_SHOW_COMPARE_LIST) {
                String[] compareList = C.DEV_TEST_VISUAL_HEROES_COMPARE_LIST;
                for (int i = 0; i < compareList.length; i++) {
                    DynamicIndex.Hero other = GameContext.dynamicIndex
                            .getHero(compareList[i]);
                    Entity e = entityFactory.createHero(other,
                            gameManager.getPlayerSide(), RenderTransform.create(
                                    200 * (1 + i), 0, GameConstants.Z_HERO));
                    // Pooling is turned off for the comparison heroes as well as the preview
                    // entity.
                    EntityRecycler.setAllowPooling(e, false);
                    e.addToWorld();
                }

            }
        } else if (targetType == TargetType.Unit) {
            DynamicIndex.Unit unit = GameContext.dynamicIndex.getUnit(targetName);
            previewEntity = entityFactory.createUnit(unit, gameManager
                    .getPlayerSide(), RenderTransform.create(0, 0, GameConstants.Z_UNIT_FRONT));
        } else if (targetType == TargetType.Skill) {
            DynamicIndex.Skill skill = GameContext.dynamicIndex.getSkill(targetName);
            // A skill is built on a fresh world entity, with z set to 20.
            previewEntity = entityFactory.createSkill(skill, gameManager
                .getPlayerSide(), world.createEntity(), RenderTransform.create(0, 0, 20), null, true, null, 0, null);
        }
        
        EntityRecycler.setAllowPooling(previewEntity, false);
        previewEntity.addToWorld();
    }

    // /////////////////////////////////////////////////////////////////////////
    // ==== Debug things

    private void handleDebugKeys(float delta) {
        // Called every update, so held keys repeat once per frame; the method stops early once the
        // preview entity is no longer active.
        if (!previewEntity.isActive())
            return;

        Input input = Gdx.input;

        RenderTransform transform = previewEntity
                .getComponent(RenderTransform.class);
        HitBox hitBox = previewEntity.getComponent(HitBox.class);
        SpriteAnimation spriteAnimation = previewEntity
                .getComponent(SpriteAnimation.class);
        SpineAnimation spineAnimation = previewEntity
                .getComponent(SpineAnimation.class);

        // Move hitbox position
        if (hitBox != null) {
            // Hit box and anchor steps are a fixed 0.5 units per frame, not scaled by delta, so
            // how fast they move depends on the frame rate.
            if (input.isKeyPressed(Input.Keys.W)) {
                hitBox.relativeCenterY += 0.5f;
            }
            if (input.isKeyPressed(Input.Keys.S)) {
                hitBox.relativeCenterY -= 0.5f;
            }
            if (input.isKeyPressed(Input.Keys.D)) {
                hitBox.relativeCenterX += 0.5f;
            }
            if (input.isKeyPressed(Input.Keys.A)) {
                hitBox.relativeCenterX -= 0.5f;
            }

            // Extend hitbox size
            if (input.isKeyPressed(Input.Keys.E)) {
                hitBox.halfWidth += 0.5f;
            }
            if (input.isKeyPressed(Input.Keys.Q)) {
                hitBox.halfWidth -= 0.5f;
            }
            if (input.isKeyPressed(Input.Keys.R)) {
                hitBox.halfHeight += 0.5f;
            }
            if (input.isKeyPressed(Input.Keys.F)) {
                hitBox.halfHeight -= 0.5f;
            }
        }

        // Move animation anchor position
        if (input.isKeyPressed(Input.Keys.UP)) {
            if (spriteAnimation != null) {
                // The signs differ between the two animation kinds: UP subtracts from the sprite
                // originY but adds to the spine dy, and LEFT/RIGHT do the same for x; keep both in
                // step when changing them.
                spriteAnimation.originY -= 0.5f;
            }
            if (spineAnimation != null) {
                spineAnimation.dy += 0.5f;
            }
        }
        if (input.isKeyPressed(Input.Keys.DOWN)) {
            if (spriteAnimation != null) {
                spriteAnimation.originY += 0.5f;
            }
            if (spineAnimation != null) {
                spineAnimation.dy -= 0.5f;
            }
        }
        if (input.isKeyPressed(Input.Keys.RIGHT)) {
            if (spriteAnimation != null) {
                spriteAnimation.originX -= 0.5f;
            }
            if (spineAnimation != null) {
                spineAnimation.dx += 0.5f;
            }
        }
        if (input.isKeyPressed(Input.Keys.LEFT)) {
            if (spriteAnimation != null) {
                spriteAnimation.originX += 0.5f;
            }
            if (spineAnimation != null) {
                spineAnimation.dx -= 0.5f;
            }
        }

        // Rotate
        if (input.isKeyPressed(Input.Keys.CONTROL_LEFT)) {
            // Scaled by delta, so a held control key turns the entity a full 360 degrees per
            // second whatever the frame rate.
            transform.rotation += delta * 360;
        }
        if (input.isKeyPressed(Input.Keys.CONTROL_RIGHT)) {
            transform.rotation -= delta * 360;
        }

        // Move camera
        if (input.isKeyPressed(Input.Keys.J)) {
            // Moves the camera 10 units per frame; render calls camera.update, so the change takes
            // effect on the next draw.
            camera.position.x += 10;
        }
        if (input.isKeyPressed(Input.Keys.L)) {
            camera.position.x -= 10;
        }
        if (input.isKeyPressed(Input.Keys.K)) {
            camera.position.y += 10;
        }
        if (input.isKeyPressed(Input.Keys.I)) {
            camera.position.y -= 10;
        }

    }

    private void drawDebugInfo() {
        // Anchors the text near the bottom-left of a WIDTH_F by HEIGHT_F area centred on the
        // camera; if WIDTH_F were 800 and the camera sat at x 0, x would be -390. Lines stack
        // upward 30 apart: hit box, then animation, world state and cursor.
        float x = -C.WIDTH_F / 2f + 10 + camera.position.x;
        float y = -C.HEIGHT_F / 2f + 25 + camera.position.y;

        // Black text reads against the light grey clear colour; the colour is set back to white at
        // the end.
        font.setColor(Color.BLACK);
        batch.begin();

        text.setLength(0);
        HitBox hitBox = previewEntity.getComponent(HitBox.class);
        if (hitBox != null) {
            text.append("Hitbox: ");
            text.append("center_x: ");
            text.append(TextFormat.niceFloat(hitBox.relativeCenterX, 1));
            text.append(", center_y: ");
            text.append(TextFormat.niceFloat(hitBox.relativeCenterY, 1));
            text.append(", width: ");
            // Shows full size as twice the half extents, for example halfWidth 12.5 shows as width
            // 25.0.
            text.append(TextFormat.niceFloat(hitBox.halfWidth * 2, 1));
            text.append(", height: ");
            text.append(TextFormat.niceFloat(hitBox.halfHeight * 2, 1));
            font.draw(batch, text, x, y);
        }

        text.setLength(0);
        SpriteAnimation spriteAnimation = previewEntity
                .getComponent(SpriteAnimation.class);
        SpineAnimation spineAnimation = previewEntity.getComponent(SpineAnimation.class);
                
        if (spriteAnimation != null) {
            text.append("Animation: ");
            text.append("center_x: ");
            // Shows the sprite origin as a fraction of the frame, for example originX 32 on a
            // 64-wide frame shows 0.50.
            text.append(TextFormat.niceFloat(spriteAnimation.originX
                    / spriteAnimation.frameWidth, 2));
            text.append(", center_y: ");
            text.append(TextFormat.niceFloat(spriteAnimation.originY
                    / spriteAnimation.frameHeight, 2));
            font.draw(batch, text, x, y + 30);
        } else if (spineAnimation != null) {
            text.append("Spine Animation: ");
            text.append("dx: ");
            text.append(spineAnimation.dx);
            text.append(", dy: ");
            text.append(spineAnimation.dy);
            font.draw(batch, text, x, y + 30);
        }

        text.setLength(0);
        text.append("World: ");
        // True only when pauseState is exactly 0, so while stepping (a positive count) the readout
        // still says play.
        text.append(pauseState <= 0 && pauseState >= 0 ? "pause" : "play");
        font.draw(batch, text, x, y + 60);
        
        if (previewEntity != null) {
            RenderTransform transform = previewEntity.getComponent(RenderTransform.class);
            text.setLength(0);
            // Cursor offset from the entity, truncated to int; a cursor at x 130.7 over an entity
            // at x 100 reads 30.
            text.append("Relative position: x = ").append((int)(mousePosition.x - transform.x.get())).append(", y = ").append((int)(mousePosition.y - transform.y.get()));
            font.draw(batch, text, x, y + 90);
        }

        batch.end();
        font.setColor(Color.WHITE);
    }

    // /////////////////////////////////////////////////////////////////////////
    // ==== Scene life cycle

    @Override
    public boolean back() {
        // Leaving this scene closes the whole application.
        Gdx.app.exit(); // Kill when back.
        return true;
    }

    @Override
    public void create() {
        font = Fonts.getNormal();
        createWorld();
        // Key releases and mouse moves go to KeyHandler; held keys are polled separately in
        // handleDebugKeys.
        addInputProcessorFirst(new KeyHandler());
    }

    @Override
    public void dispose() {
        // Ends the game, returns every created entity and field node to their pools, logs pool and
        // entity counts, and only then releases the loaded assets.
        gameManager.terminateGame();
        entityPool.recycleAllCreated();
        nodeSystem.recycleAllNodes();
        PoolManager.debugPools();
        Log2.debug("Entities: created ",
                world.getEntityManager().getTotalCreated(), ", deleted ",
                world.getEntityManager().getTotalDeleted());
        dynamicBag.dispose();
    }

    @Override
    public void render() {
        // A light grey background keeps the black readout and the shadows visible.
        Gdx.gl.glClearColor(0.8f, 0.8f, 0.8f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Needed each frame because handleDebugKeys moves the camera position directly.
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.setColor(Color.WHITE);
        batch.begin();
        renderSystem.render();
        batch.end();

        // Debug shapes are drawn after the battle and before the text, so the readout sits on top
        // of both.
        processSystem.process();

        drawDebugInfo();
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // Builds and registers the asset group only on a forced call. Later calls just advance
        // loading, so the first call must pass firstTime or dynamicBag is still null.
        if (firstTime) {
            ResourceGroup assets = new ResourceGroup();
            // For heroes, assets for every comparison-list name are collected, whether or not the
            // comparison heroes are shown.
            if (targetType == TargetType.Hero) {
                ResourceCollector.heroInGame(assets,
                        GameContext.dynamicIndex.getHero(targetName));
                for (int i = 0; i < C.DEV_TEST_VISUAL_HEROES_COMPARE_LIST.length; i++) {
                    ResourceCollector.heroInGame(assets,
                            GameContext.dynamicIndex
                                    .getHero(C.DEV_TEST_VISUAL_HEROES_COMPARE_LIST[i]));
                }
            } else if (targetType == TargetType.Unit) {
                ResourceCollector.unitInGame(assets, GameContext.dynamicIndex.getUnit(targetName));
            } else if (targetType == TargetType.Skill) {
                ResourceCollector.skillInGame(assets, GameContext.dynamicIndex.getSkill(targetName));
            }
            dynamicBag = GameContext.dynamicManager.add(assets);
        }
        dynamicBag.update();
        // Progress of the asset load as a ratio, fed to the loading scene.
        return dynamicBag.getLoadRatio();
    }

    @Override
    public LoadingScene requireLoadingScene() {
        return new LoadingScene();
    }

    @Override
    public ResourceBag requireResources() {
        // Only the shadow texture is needed up front; it feeds the ShadowRenderPlugin in
        // createWorld.
        ResourceGroup rs = new ResourceGroup();
        rs.add(GameContext.r.shadow);
        return GameContext.resourceManager.add(rs);
    }

    @Override
    public void update(float delta) {
        // Keys are handled before the pause check, so tuning still works on a frozen frame.
        this.handleDebugKeys(delta);
        
        if (pauseState < 0 || pauseState > 0) {
            
            world.setDelta(delta);
            world.process();
            // Entities removed during this step are recycled straight away, before the next
            // update.
            entityPool.recycle();
            
            if (pauseState > 0) {
                // Counts down one step per update; after O sets 1, exactly one frame runs and the
                // world then rests at 0 (paused).
                pauseState--;
            }
        }
    }

    private class KeyHandler extends InputAdapter {

        /**
         * Playback speed for the numpad animations; PLUS and MINUS change it by 0.1, and any value
         * at or below zero is reset to 0.1.
         */
        private float speed = 0.5f;

        @Override
        public boolean keyUp(int keycode) {
            // Acts on release, so each press fires once; only SPACE and the skill keys return true
            // and consume the event, and every other key falls through to return false.
            if (keycode == Input.Keys.SPACE) {
                RenderTransform transform = previewEntity.getComponent(RenderTransform.class);
                if (transform != null) {
                    transform.flipX = !transform.flipX;
                }
                return true;
            } else if (keycode == Input.Keys.Z) {
                RenderTransform transform = previewEntity.getComponent(RenderTransform.class);
                if (transform != null) {
                    transform.rotation = 0;
                }
            } else if (targetType == TargetType.Hero
                    && (keycode >= Input.Keys.NUM_1 && keycode <= Input.Keys.NUM_4)) {
                SkillCaster caster = previewEntity
                        .getComponent(SkillCaster.class);
                if (caster != null) {
                    // NUM_1 to NUM_4 map to skill slots 0 to 3, so NUM_3 queues slot 2.
                    caster.setPending(keycode - Input.Keys.NUM_1);
                }
                return true;
            } else if (keycode == Input.Keys.X) {
                RenderTransform transform = previewEntity.getComponent(RenderTransform.class);
                if (transform != null) {
                    transform.x.set(0);
                    transform.y.set(0);
                }
            } else if ((targetType == TargetType.Hero || targetType == TargetType.Unit)
                    && (keycode >= Input.Keys.NUMPAD_1 && keycode <= Input.Keys.NUMPAD_4)) {
                VisualComponent visual = previewEntity.getComponent(VisualComponent.class);
                if (visual == null) {
                    return false;
                }
                switch (keycode) {
                case Input.Keys.NUMPAD_1:
                    // Idle and walk loop, while attack and die are played with the default play
                    // type.
                    visual.play(GameConstants.A_IDLE, speed, VisualComponent.PlayType.Loop);
                    break;
                case Input.Keys.NUMPAD_2:
                    visual.play(GameConstants.A_WALK, speed, VisualComponent.PlayType.Loop);
                    break;
                case Input.Keys.NUMPAD_3:
                    visual.play(GameConstants.A_ATTACK, speed);
                    break;
                case Input.Keys.NUMPAD_4:
                    visual.play(GameConstants.A_DIE, speed);
                    break;
                }
            } else if (keycode == Input.Keys.PLUS) {
                speed += 0.1f;
            } else if (keycode == Input.Keys.MINUS) {
                speed -= 0.1f;
                if (speed <= 0) {
                    speed = 0.1f;
                }
            } else if (keycode == Input.Keys.P) {
                // P toggles between paused (0) and running (-1); during a step count it pauses.
                if (pauseState == 0) {
                    pauseState = -1;
                } else {
                    pauseState = 0;
                }
            } else if (keycode == Input.Keys.O) {
                pauseState = 1;
            }

            return false;
        }

        @Override
        public boolean mouseMoved (int screenX, int screenY) {
            // Converts screen pixels to world coordinates in place, using the camera as it was
            // last updated.
            camera.unproject(mousePosition.set(screenX, screenY, 0));
            return false;
        }
    }
    

}

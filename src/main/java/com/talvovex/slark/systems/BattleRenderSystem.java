/*
 * Draws the battle scene each frame from entities that carry a RenderTransform, kept in a list
 * sorted by depth. The entity-system hooks maintain that list: inserted and removed mark it dirty,
 * and processEntities runs only while it is dirty, re-sorting it and refreshing the id-to-index
 * map. render(), called separately, culls the list against the camera's horizontal range into
 * parallel per-entity lists. It then draws layers in a fixed order: shadows, bodies with particle
 * effects and sprite or Spine animation, health bars, status icons, damage numbers and finally one
 * hero pointer. The nested plugin classes draw the overlays, and a plugin left unset simply skips
 * its layer.
 */
package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.annotations.Mapper;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntIntMap;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.Bounce;
import com.talvovex.slark.components.DamageDisplay;
import com.talvovex.slark.components.DamageDisplay.DamageText;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.components.HitBox;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.ObjectState.ObjectKind;
import com.talvovex.slark.components.ObjectState.UnitState;
import com.talvovex.slark.components.ParticleEffects;
import com.talvovex.slark.components.ParticleEffects.EffectPosition;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.SelectionMarker;
import com.talvovex.slark.components.ShadowComponent;
import com.talvovex.slark.components.SpineAnimation;
import com.talvovex.slark.components.SpriteAnimation;
import com.talvovex.slark.components.VisualComponent;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.GameManager;
import com.talvovex.slark.ingame.model.Side;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonMeshRenderer;

import java.util.ArrayList;
import java.util.Comparator;

public class BattleRenderSystem extends EntitySystem {

    /**
     * Compile-time switch: when false, render returns at once and checkProcessing never allows
     * sorting.
     */
    private static final boolean ENABLED = true;

    private static final int INITIAL_MAP_CAPACITY = 256;
    private static final int INITIAL_LIST_CAPACITY = 64;
    /**
     * Packed white, used to reset the batch tint after a tinted draw without allocating a Color.
     */
    private static final float WHITE_FLOAT_BITS = Color.WHITE.toFloatBits();

    @Mapper
    private ComponentMapper<RenderTransform> positionMapper;
    @Mapper
    private ComponentMapper<VisualComponent> renderMapper;
    @Mapper
    private ComponentMapper<HealthComponent> healthMapper;
    @Mapper
    private ComponentMapper<SelectionMarker> offsetMapper;
    @Mapper
    private ComponentMapper<DamageDisplay> healthChangeMapper;
    @Mapper
    private ComponentMapper<ObjectState> unitMapper;
    @Mapper
    private ComponentMapper<HitBox> boundsMapper;
    @Mapper
    private ComponentMapper<ShadowComponent> shadowMapper;
    @Mapper
    private ComponentMapper<Bounce> heroPointerMapper;

    private ShadowRenderPlugin shadowPlugin;
    private HealthBarRenderPlugin healthBarPlugin;
    private HealthChangeShowerRenderPlugin healthChangeShowerPlugin;
    private HeroPointerRenderPlugin heroPointerPlugin;
    private BattleStatusRenderPlugin battleStatusPlugin;

    /**
     * Scratch matrices for drawSpine: savedMatrix keeps the batch transform so it can be restored,
     * and drawMatrix is rebuilt from it for each skeleton.
     */
    private final Matrix4 drawMatrix = new Matrix4();
    private final Matrix4 savedMatrix = new Matrix4();
    /**
     * Reused on each draw, so pos.color is copied into a scratch Color rather than passed straight
     * to the batch or shader.
     */
    private final Color tmpColor = new Color();

    private final GameManager gameManager;

    private final OrthographicCamera camera;
    private final Batch batch;
    private final SkeletonMeshRenderer spineRenderer;

    /**
     * Entities in draw order, back to front. It may hold null slots left by removed() until the
     * next processEntities cuts them off.
     */
    private final Array<Entity> sortedEntities;
    private final Comparator<Entity> entityOrder;
    /**
     * Maps an entity id to its slot in sortedEntities as of the last sort, so removed() can clear
     * a slot without searching.
     */
    private final IntIntMap entityIndexMap;

    /**
     * Set whenever the entity set changes; checkProcessing reads it, so sorting runs only after
     * inserts or removals. Position changes alone never set it, so the order can lag behind moving
     * entities until the next change.
     */
    private boolean needsRebuild = false;
    /**
     * Stays null if shader construction failed; drawSpine then draws without tinting.
     */
    private TintShaderProgram tintShader;

    /**
     * Parallel lists filled by render: index i in each refers to the same visible entity, and an
     * entry is null where that entity lacks the component.
     */
    private final ArrayList<Entity> visibleEntities;
    private final ArrayList<ObjectState> visibleUnits;
    private final ArrayList<RenderTransform> visibleTransforms;
    private final ArrayList<ShadowComponent> visibleShadows;
    private final ArrayList<VisualComponent> visibleRenders;
    private final ArrayList<HealthComponent> visibleHealths;
    private final ArrayList<SelectionMarker> visibleOffsets;
    private final ArrayList<DamageDisplay> visibleHealthChanges;

    @SuppressWarnings("unchecked")
    public BattleRenderSystem(
            GameManager gameManager,
            OrthographicCamera camera,
            Batch batch) {
        // Every entity with a RenderTransform enters this system, whatever else it carries.
        super(Aspect.getAspectForAll(RenderTransform.class));
        this.gameManager = gameManager;

        this.camera = camera;
        this.batch = batch;
        spineRenderer = GameContext.spineRenderer;

        // Ordered array, so removeValue and truncate keep the relative order of the remaining
        // entries.
        sortedEntities = new Array<Entity>(true, INITIAL_MAP_CAPACITY);
        // Lower z draws first. Within equal z, larger y draws first, so entities lower on screen
        // cover those above them: with equal z, y 100 sorts before y 50. Nulls sort last, and
        // processEntities relies on that to cut them off.
        entityOrder = new Comparator<Entity>() {
            @Override
            public int compare(Entity entity1, Entity entity2) {
                if (entity1 == entity2)
                    return 0;
                if (entity1 == null || entity2 == null)
                    return entity1 == null ? 1 : -1;

                RenderTransform a = BattleRenderSystem.this.positionMapper
                        .get(entity1);
                RenderTransform b = BattleRenderSystem.this.positionMapper
                        .get(entity2);

                if (a.z < b.z)
                    return -1;
                else if (a.z > b.z)
                    return 1;

                if (a.y.get() < b.y.get())
                    return 1;
                else if (a.y.get() > b.y.get())
                    return -1;
                return 0;
            }
        };
        entityIndexMap = new IntIntMap(INITIAL_MAP_CAPACITY);
        needsRebuild = false;

        // A shader failure is logged rather than thrown, so the system still renders, only without
        // tint.
        try {
            tintShader = new TintShaderProgram();
        } catch (Exception e) {
            Log2.error("Tint shader error", e);
        }

        visibleEntities = new ArrayList<Entity>(INITIAL_LIST_CAPACITY);
        visibleUnits = new ArrayList<ObjectState>(INITIAL_LIST_CAPACITY);
        visibleTransforms = new ArrayList<RenderTransform>(
                INITIAL_LIST_CAPACITY);
        visibleShadows = new ArrayList<ShadowComponent>(INITIAL_LIST_CAPACITY);
        visibleRenders = new ArrayList<VisualComponent>(INITIAL_LIST_CAPACITY);
        visibleHealths = new ArrayList<HealthComponent>(INITIAL_LIST_CAPACITY);
        visibleOffsets = new ArrayList<SelectionMarker>(INITIAL_LIST_CAPACITY);
        visibleHealthChanges = new ArrayList<DamageDisplay>(
                INITIAL_LIST_CAPACITY);
    }

    private void drawAnimation(Entity e, RenderTransform pos,
            SpriteAnimation anim) {
        int flipXMul = -1;
        int animationFrame = anim.frame;

        // Frame -1 means there is nothing to show and returns quietly. Any other index outside the
        // sprite array counts as a broken animation and throws.
        if (animationFrame < 0 || animationFrame >= anim.sprites.length) {
            if (animationFrame != -1) {
                throw new RuntimeException(
                        "Animation have wrong frame index to render");
            }
            return;
        }

        float drawWidth = anim.sprites[animationFrame].getRegionWidth();
        float drawHeight = anim.sprites[animationFrame].getRegionHeight();
        flipXMul = pos.flipX ? -1 : 1;

        float originCenterX = anim.originX;
        float originCenterY = anim.originY;

        // With a hitbox, the rotation pivot moves to a fixed fraction of the hitbox height above
        // its bottom edge. For example, relativeCenterY 40 and halfHeight 20 put the bottom at 20,
        // and the constant ratio times 40 is added to that.
        HitBox hb = boundsMapper.getSafe(e);
        if (hb != null) {
            originCenterY += hb.relativeCenterY - hb.halfHeight + GameConstants.ROTATION_CENTER_Y_RATIO_IN_HITBOX * 2f
                    * hb.halfHeight;
        }
        // The tint applies only to this sprite; the packed white at the end restores the batch for
        // later draws.
        batch.setColor(tmpColor.set(pos.color));
        // Shifts left by the origin, measured from the side that faces forward: originX when
        // unflipped, or the distance from the origin to the right edge when flipped.
        float posX = pos.x.get()
                - (pos.flipX ? (anim.frameWidth - anim.originX)
                        : (anim.originX));
        posX = posX + pos.getFlipX((anim.frameWidth / 2f)
                - (pos.flipX ? (anim.frameWidth - anim.originX)
                        : (anim.originX)));

        // Mirroring negates scaleX and rotation together, so a flipped sprite also rotates in the
        // mirrored sense.
        batch.draw(anim.sprites[anim.frame], posX,
                pos.y.get() - anim.originY, originCenterX, originCenterY,
                drawWidth, drawHeight, flipXMul * pos.scaleX.get(),
                pos.scaleY.get(), flipXMul * pos.rotation);
        batch.setPackedColor(WHITE_FLOAT_BITS);
    }

    private void drawBattleStatus(Entity e, ObjectState us, RenderTransform pos,
            SelectionMarker off) {
        if (battleStatusPlugin == null)
            return;

        // 0 means no status. The chain picks one icon by priority: WEAK when
        // damageTakenMultiplierDuration is positive, then FREEZE, STUN, SILENT and SLOW. A unit
        // that is both stunned and under a damage multiplier shows only WEAK.
        int statusIndex = 0;
        if (us.damageTakenMultiplierDuration > 0f)
            statusIndex = BattleStatusRenderPlugin.WEAK;
        else if (us.state == UnitState.Freeze)
            statusIndex = BattleStatusRenderPlugin.FREEZE;
        else if (us.state == UnitState.Stun)
            statusIndex = BattleStatusRenderPlugin.STUN;
        else if (us.silent)
            statusIndex = BattleStatusRenderPlugin.SILENT;
        else if (us.speedChanging < 0)
            statusIndex = BattleStatusRenderPlugin.SLOW;

        if (statusIndex != 0) {
            // The icon sits 10 units above the selection marker's ry, or 10 above the anchor when
            // the entity has no marker.
            float drawY = (off != null ? off.ry : 0) + 10;
            battleStatusPlugin.draw(statusIndex, us.statusCurrentTime, batch,
                    pos.x.get(), pos.y.get() + drawY);
        }
    }

    private void drawEffects(Entity e, RenderTransform pos, ParticleEffects eff,
            boolean showUnder) {
        Array<PooledEffect> effects = eff.playedEffects;
        Array<EffectPosition> effectsPositions = eff.playedEffectsPosition;

        // Each effect is drawn in exactly one of the two passes: with dz below zero it is drawn
        // behind the body when showUnder is set, and the rest are drawn in front. Positions are
        // read by the same index, so the position list must be at least as long as the effect
        // list.
        if (effects != null) {
            for (int i = 0, n = effects.size; i < n; i++) {
                EffectPosition ppos = effectsPositions.get(i);
                if ((showUnder && ppos.dz < 0) || (!showUnder && ppos.dz >= 0)) {

                    effects.get(i).draw(batch);
                }
            }
        }
    }

    private void drawHealthBar(Entity e, RenderTransform pos,
            SelectionMarker offset) {
        if (healthBarPlugin != null) {
            // Both components are fetched without null checks, so any entity with a
            // SelectionMarker must also have a HealthComponent and an ObjectState.
            HealthComponent h = healthMapper.get(e);
            ObjectState us = unitMapper.get(e);
            float tw = 0, th = 0;
            // Fraction of health left. For example, 30 of 120 gives 0.25 and fills a quarter of
            // the bar; the plugin clamps the value to the range 0 to 1.
            float ratio = 1f * h.current.get() / h.max.get();

            float drawX = pos.x.get() + pos.getFlipX(offset.rx);
            float drawY = pos.y.get() + offset.ry;
            // Bar size by kind: heroes 60 by 6, towers 80 by 7, everything else 20 by 4.
            if (us.objectKind == ObjectKind.Hero) {
                tw = 60;
                th = 6;
            } else if (us.objectKind == ObjectKind.Tower) {
                tw = 80;
                th = 7;
            } else {
                tw = 20;
                th = 4;
            }

            // Variant 0 selects the first background drawable.
            healthBarPlugin.draw(batch, 0, us.side, drawX, drawY, tw, th, ratio);
        }
    }

    private void drawHealthChanges(Entity e, RenderTransform pos,
            DamageDisplay h,
            HealthComponent hc) {
        if (healthChangeShowerPlugin != null) {
            healthChangeShowerPlugin.draw(batch, pos, h, hc);
        }
    }

    private void drawHeroPointer(Entity e, RenderTransform pos, Bounce b,
            HitBox hb) {
        // Drawn only while the Bounce is enabled. The height is the hitbox top, plus the bounce's
        // dy, plus an eased travel.
        if (heroPointerPlugin != null && b.enable) {
            float d = 0;

            // Top of the hitbox relative to the anchor: its center plus half its height.
            if (hb != null)
                d = hb.relativeCenterY + hb.halfHeight;

            d += b.dy;
            // pow2In eases in: at ratio 0.5 the pointer has covered 0.25 of HERO_POINTER_MOVE, and
            // it speeds up toward 1.
            d += Interpolation.pow2In.apply(b.ratio) * GameConstants.HERO_POINTER_MOVE;

            heroPointerPlugin.draw(
                    batch,
                    pos.x.get()
                            + pos.getFlipX((hb != null ? hb.relativeCenterX
                                    : 0)),
                    pos.y.get() + d);
        }
    }

    private void drawShadow(Entity e, RenderTransform pos, ShadowComponent sh) {
        // A negative radius means the shadow is not set up yet. On the first draw, the radius
        // becomes three times the hitbox half width, and fixedY locks the ground line to the
        // entity's current y. Without a hitbox the radius becomes 0, so the shadow is never drawn
        // and this setup never runs again.
        if (sh.radius < 0) {
            HitBox hb = boundsMapper.getSafe(e);
            if (hb != null) {
                sh.rx = hb.relativeCenterX;
                sh.ry = 0;
                sh.fixedY = pos.y.get();
                sh.radius = hb.halfWidth * 3;
            } else
                sh.radius = 0;
        }

        if (sh.radius <= 0)
            return;

        if (shadowPlugin != null) {
            float radius = sh.radius;

            // Above its ground line the shadow shrinks by one unit per unit of height: radius 30
            // draws as 20 at 10 units up, and nothing is drawn at 30 or more units up.
            if (pos.y.get() > sh.fixedY) {
                radius -= (pos.y.get() - sh.fixedY) * 1;
            }

            // The shadow stays on fixedY instead of following y, so a unit that rises keeps its
            // shadow on the ground.
            if (radius > 0)
                shadowPlugin.draw(batch, pos.x.get() + pos.getFlipX(sh.rx),
                        sh.fixedY + sh.ry, radius, radius * sh.heightRatio);
        }
    }

    private void drawSpine(Entity e, RenderTransform pos, SpineAnimation anim) {
        // While currentStay is set, the stored stay position, flip and rotation replace the live
        // transform.
        float drawX = anim.currentStay ? anim.currentStayX : pos.x.get();
        float drawY = anim.currentStay ? anim.currentStayY : pos.y.get();
        boolean flip = anim.currentStay ? anim.currentStayFlipX : pos.flipX;
        boolean canFlip = anim.canFlip;
        float rotation = anim.currentStay ? anim.currentStayRotation
                : pos.rotation;

        // A skeleton that cannot flip always draws unmirrored, whatever the flip flag says.
        int flipMul = flip ? -1 : 1;
        flipMul = canFlip ? flipMul : 1;

        AnimationState state = anim.animationState;
        Skeleton skeleton = anim.skeleton;

        float originCenterY = 0;

        HitBox hb = boundsMapper.getSafe(e);
        if (hb != null) {
            originCenterY = hb.relativeCenterY - hb.halfHeight + GameConstants.ROTATION_CENTER_Y_RATIO_IN_HITBOX * 2f
                    * hb.halfHeight;
        }

        boolean usingShader = true;

        // The batch's current transform is saved so it can be restored after the skeleton's own
        // matrix is used.
        savedMatrix.set(batch.getTransformMatrix());

        drawMatrix.set(savedMatrix);

        // The skeleton is placed entirely through this matrix. It translates to the anchor plus
        // the animation offset, with dx mirrored by the flip, then scales, where a negative x
        // scale mirrors the skeleton. That is why the skeleton's x and y are zeroed below.
        drawMatrix.translate(drawX + flipMul * anim.dx, drawY + anim.dy, 0);
        drawMatrix.scl(flipMul * anim.scale.get() * pos.scaleX.get(), anim.scale.get() * pos.scaleY.get(), 1);

        // Rotation is skipped for whole turns. Otherwise it pivots about a point originCenterY
        // above the anchor: move up, rotate, move back.
        if (rotation % 360 != 0) {
            drawMatrix.translate(0, originCenterY, 0);
            drawMatrix.rotate(0, 0, 1, rotation);
            drawMatrix.translate(0, -originCenterY, 0);
        }

        PolygonSpriteBatch ps = GameContext.polygonBatch;
        // Identity comparison: the exact NORMAL_BATTLE_STATE_COLOR instance, or a missing tint
        // shader, skips the tint shader. An equal but separate Color still takes the shader path.
        if (pos.color == GameConstants.NORMAL_BATTLE_STATE_COLOR || tintShader == null) {
            usingShader = false;
        } else {
            usingShader = true;
        }

        // The shader is set before the polygon batch begins, so that batch starts with it bound.
        if (usingShader)
            ps.setShader(tintShader);
        // Spine meshes are drawn with the polygon batch. If the caller's batch is a different
        // object, it is ended here and resumed afterwards, and the polygon batch takes its
        // projection.
        if (batch != ps) {
            batch.end();
            ps.setProjectionMatrix(batch.getProjectionMatrix());
            ps.begin();
        }
        ps.setTransformMatrix(drawMatrix);
        if (usingShader)
            tintShader.setColor(tmpColor.set(pos.color));
        skeleton.setX(0);
        skeleton.setY(0);
        // The animation state is applied and world transforms are updated just before drawing, so
        // the pose matches this frame.
        state.apply(skeleton);
        skeleton.updateWorldTransform();
        spineRenderer.draw(ps, skeleton);
        // Restores the transform, standard alpha blending, white tint and default shader, so
        // settings made for the skeleton do not carry into later draws on the polygon batch.
        ps.setTransformMatrix(savedMatrix);
        ps.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        ps.setPackedColor(WHITE_FLOAT_BITS);
        if (usingShader)
            ps.setShader(null);
        if (batch != ps) {
            ps.end();
            batch.begin();
        }
    }

    @Override
    protected boolean checkProcessing() {
        // Artemis calls processEntities only when this returns true, so sorting happens once after
        // each group of inserts or removals.
        return ENABLED && needsRebuild;
    }

    @Override
    protected void inserted(Entity entity) {
        // Appended unsorted at the tail; it gets its place and its index at the next processing.
        sortedEntities.add(entity);
        needsRebuild = true;
    }

    @Override
    protected void processEntities(ImmutableBag<Entity> entities) {
        // Sorting moves the nulls left by removed() to the end, so the first null found below
        // marks where the valid entries stop.
        sortedEntities.sort(entityOrder);
        needsRebuild = false;

        int size = sortedEntities.size;
        int firstNull = -1;
        for (int i = 0; i < size; i++) {
            Entity entity = sortedEntities.get(i);
            if (entity != null) {
                // Every surviving entity's index is rewritten, since sorting may have moved any of
                // them.
                entityIndexMap.put(entity.getId(), i);
            } else if (firstNull == -1) {
                firstNull = i;
            }
        }

        if (firstNull != -1)
            sortedEntities.truncate(firstNull);
    }

    /**
     * Sets the slot to null instead of removing it, so indices of other entries stay valid in
     * entityIndexMap until the next rebuild. An entity inserted since the last rebuild has no
     * index yet and sits unsorted at the tail, so it is taken out by identity.
     */
    @Override
    protected void removed(Entity entity) {
        int index = entityIndexMap.remove(entity.getId(), -1);
        if (index >= 0) {
            sortedEntities.set(index, null);
        } else {
            sortedEntities.removeValue(entity, true);
        }
        needsRebuild = true;
    }

    /**
     * Called by the owner each frame, separately from world processing, and it uses sortedEntities
     * in whatever order it currently has. When a skeleton is drawn and the caller's batch is not
     * the polygon batch, that batch must already be drawing, because drawSpine ends it and
     * restarts it.
     */
    public void render() {
        if (!ENABLED)
            return;

        // Checking visible

        float leftOver = 100f;
        // The horizontal cull range is widened by 100 on each side: with viewport width 800 and
        // camera x 400 it runs from -100 to 900. Vertical position is not tested.
        float rightOver = 100f;

        float x1 = camera.viewportWidth / 2 + camera.position.x + rightOver;
        float x2 = -camera.viewportWidth / 2 + camera.position.x - leftOver;

        visibleEntities.clear();
        visibleUnits.clear();
        visibleTransforms.clear();
        visibleShadows.clear();
        visibleRenders.clear();
        visibleHealths.clear();
        visibleOffsets.clear();
        visibleHealthChanges.clear();

        // visibleCount starts at the full size and drops once per skipped entity, so it ends equal
        // to the size of the visible lists.
        int visibleCount = sortedEntities.size;
        int entityNum = visibleCount;
        Bounce heroBounds = null;
        HitBox heroBoundsBackup = null;
        Entity heroEntityPointer = null;
        RenderTransform heroTransformPointer = null;

        for (int i = 0; i < entityNum; i++) {
            Entity e = sortedEntities.get(i);

            ObjectState us = unitMapper.getSafe(e);
            // Invisible units are hidden only from the other side, so the player's own invisible
            // units still draw. Without a game manager, nothing is hidden this way.
            if (us != null
                    && us.state == ObjectState.UnitState.Invisible
                    && gameManager != null
                    && gameManager.getPlayerSide() != us.side) {
                visibleCount--;
                continue;
            }

            RenderTransform pos = positionMapper.get(e);
            float transformLeft = pos.x.get(), transformRight = pos.x.get();
            // With a hitbox, the extent is the hitbox's horizontal span; without one, the entity
            // is a single point at x.
            HitBox hb = boundsMapper.getSafe(e);
            if (hb != null) {
                transformLeft += pos.getFlipX(hb.relativeCenterX)
                        - hb.halfWidth;
                transformRight += pos.getFlipX(hb.relativeCenterX)
                        + hb.halfWidth;
            }
            // Kept if either edge lies inside the range, or if the entity spans the whole range.
            // An entity from -150 to -50 against a range of -100 to 900 is kept because its right
            // edge is inside.
            if (!((transformLeft >= x2 && transformLeft <= x1)
                    || (transformRight >= x2 && transformRight <= x1) || (transformLeft < x2 && transformRight > x1))) {
                visibleCount--;
                continue;
            }

            ShadowComponent sh = shadowMapper.getSafe(e);
            VisualComponent rc = renderMapper.getSafe(e);
            HealthComponent hc = healthMapper.getSafe(e);
            SelectionMarker offset = offsetMapper.getSafe(e);
            DamageDisplay ch = healthChangeMapper.getSafe(e);

            visibleEntities.add(e);
            visibleUnits.add(us);
            visibleTransforms.add(pos);
            visibleShadows.add(sh);
            visibleRenders.add(rc);
            visibleHealths.add(hc);
            visibleOffsets.add(offset);
            visibleHealthChanges.add(ch);

            // The pointer goes to the first visible hero in draw order that carries a Bounce; a
            // hero without one leaves the slot open for the next hero.
            if (us != null && us.objectKind == ObjectKind.Hero) {
                if (heroBounds == null) {
                    heroBounds = heroPointerMapper.getSafe(e);
                    heroBoundsBackup = boundsMapper.getSafe(e);
                    heroEntityPointer = e;
                    heroTransformPointer = pos;
                }
            }
        }

        // All shadows are drawn before any body, so no shadow covers another entity.
        for (int i = 0; i < visibleCount; i++) {
            ShadowComponent sh = visibleShadows.get(i);
            if (sh != null) {
                drawShadow(visibleEntities.get(i), visibleTransforms.get(i), sh);
            }
        }

        for (int i = 0; i < visibleCount; i++) {
            VisualComponent rc = visibleRenders.get(i);
            if (rc != null) {
                Entity e = visibleEntities.get(i);
                RenderTransform pos = visibleTransforms.get(i);
                SpriteAnimation anim = null;
                ParticleEffects eff = rc.effectMap;
                anim = rc.animation;
                SpineAnimation spineAnim = rc.spineAnimation;

                // For each entity: effects behind the body, then the sprite, then the Spine
                // skeleton, then effects in front. One entity can have both a sprite and a
                // skeleton.
                if (eff != null)
                    drawEffects(e, pos, eff, true);
                if (anim != null) {
                    drawAnimation(e, pos, anim);
                }
                if (spineAnim != null)
                    drawSpine(e, pos, spineAnim);

                if (eff != null)
                    drawEffects(e, pos, eff, false);
            }
        }

        // Overlays are drawn in separate passes after all bodies, so bars, icons and numbers are
        // never covered by a later body.
        for (int i = 0; i < visibleCount; i++) {
            SelectionMarker of = visibleOffsets.get(i);
            if (of != null) {
                drawHealthBar(visibleEntities.get(i),
                        visibleTransforms.get(i), of);
            }
        }

        for (int i = 0; i < visibleCount; i++) {
            ObjectState us = visibleUnits.get(i);
            // Status icons appear only for object kinds whose showBattleStatus flag is set.
            if (us != null && us.objectKind.showBattleStatus) {
                drawBattleStatus(visibleEntities.get(i), us,
                        visibleTransforms.get(i), visibleOffsets.get(i));
            }
        }

        for (int i = 0; i < visibleCount; i++) {
            HealthComponent hc = visibleHealths.get(i);
            DamageDisplay ch = visibleHealthChanges.get(i);
            if (ch != null && hc != null) {
                drawHealthChanges(visibleEntities.get(i),
                        visibleTransforms.get(i), ch, hc);
            }
        }

        // Drawn last so the pointer sits above every other layer.
        if (heroBounds != null)
            drawHeroPointer(heroEntityPointer, heroTransformPointer,
                    heroBounds,
                    heroBoundsBackup);
    }

    /**
     * A plugin can be replaced or cleared at any time; a null plugin turns off its layer from the
     * next render.
     */
    public void setBattleStatusRenderPlugin(BattleStatusRenderPlugin plugin) {
        this.battleStatusPlugin = plugin;
    }

    public void setHealthBarRenderPlugin(HealthBarRenderPlugin plugin) {
        this.healthBarPlugin = plugin;
    }

    public void setHealthChangeShowerRenderPlugin(
            HealthChangeShowerRenderPlugin plugin) {
        this.healthChangeShowerPlugin = plugin;
    }

    public void setHeroPointerRenderPlugin(HeroPointerRenderPlugin plugin) {
        this.heroPointerPlugin = plugin;
    }

    public void setShadowRenderPlugin(ShadowRenderPlugin plugin) {
        this.shadowPlugin = plugin;
    }

    /**
	 * Battle Status Render Plugin
	 */
    public static class BattleStatusRenderPlugin {

        /**
         * Status codes start at 1 because drawBattleStatus uses 0 for none; an unknown code draws
         * nothing.
         */
        public static final int STUN = 1;
        public static final int SILENT = 2;
        public static final int SLOW = 3;
        public static final int FREEZE = 4;
        public static final int WEAK = 5;

        private Animation stunAnimation;
        private Animation silentAnimation;
        private Animation slowAnimation;
        private Animation freezeAnimation;
        private Animation weakAnimation;

        public BattleStatusRenderPlugin(Animation stunAnimation,
                Animation silentAnimation, Animation slowAnimation,
                Animation freezeAnimation, Animation weakAnimation) {
            super();
            this.stunAnimation = stunAnimation;
            this.silentAnimation = silentAnimation;
            this.slowAnimation = slowAnimation;
            this.freezeAnimation = freezeAnimation;
            this.weakAnimation = weakAnimation;
        }

        public void draw(final int status, final float currentTime,
                final Batch batch, final float x, final float y) {
            Animation anim = null;

            switch (status) {
            case STUN:
                anim = stunAnimation;
                break;
            case SILENT:
                anim = silentAnimation;
                break;
            case SLOW:
                anim = slowAnimation;
                break;
            case FREEZE:
                anim = freezeAnimation;
                break;
            case WEAK:
                anim = weakAnimation;
                break;
            default:
                break;
            }

            if (anim != null) {
                // The frame is chosen from the unit's status time. The icon is centered on x, with
                // its bottom edge at y.
                TextureRegion region = (TextureRegion) anim.getKeyFrame(currentTime);
                batch.draw(region, x - region.getRegionWidth() / 2f, y);
            }
        }
    }

    /**
	 * Hero Pointer Render Plugin
	 */
    public static class HeroPointerRenderPlugin {
        protected TextureRegion image;
        /**
         * Half the image width, cached so the pointer is centered on x.
         */
        protected float hw;

        public HeroPointerRenderPlugin(TextureRegion pointer) {
            super();
            this.image = pointer;
            this.hw = pointer.getRegionWidth() / 2f;
        }

        public void draw(final Batch batch, final float x, final float y) {
            batch.draw(image, x - hw, y);
        }
    }

    /**
	 * Health Change Shower Render Plugin
	 */
    public static class HealthChangeShowerRenderPlugin {
        /**
         * Upper bound for the text scale; critical entries always use it.
         */
        private static final float MAX_SCALE = 2.5f;

        protected BitmapFont font;
        protected Color color;

        /**
         * Reused to measure text width for centering without allocating on each draw.
         */
        private GlyphLayout layout;

        public HealthChangeShowerRenderPlugin(BitmapFont font) {
            super();
            this.font = font;
            this.color = new Color();
            layout = new GlyphLayout();
        }

        private void drawText(Batch batch, BitmapFont font, String text,
                float x, float y) {
            // Measured at the font's current scale, so the centering matches the scaled text.
            layout.setText(font, text);
            font.draw(batch, text, x - layout.width / 2, y);
        }

        public void draw(final Batch batch, final RenderTransform t,
                final DamageDisplay hc, final HealthComponent hp) {
            // Font scale and color change for each entry and are reset once after the loop,
            // because the font is shared with other text.
            if (hc.onGoings.size > 0) {
                float ratio = 1f;

                float maxHP = hp.max.get();
                // Reference amount for sizing: an amount equal to it draws at scale 1.
                float baseHp = maxHP * GameConstants.STANDARD_HEALTH_AMOUNT_FACTOR;

                for (DamageText dt : hc.onGoings) {
                    // The text is built once per entry and cached on it. The sign is dropped,
                    // since color shows the direction, and critical entries get the localized
                    // prefix.
                    if (dt.text == null) {
                        dt.text = TextFormat.niceInteger(Math.abs(dt.amount));
                        if (dt.critical)
                            dt.text = TextFormat.appendTmp(
                                    GameContext.t.critical_space,
                                    dt.text);
                    }

                    float tmpRatio = dt.ratio;
                    float fadeRatio = 1f;
                    // Scale curve: below 0.6 the text grows, for example ratio 0.15 gives
                    // pow2Out(0.25) = 0.4375. At 0.6 and above it follows 1 - pow3In, for example
                    // ratio 0.8 gives 0.875 and ratio 1 gives 0.
                    if (tmpRatio < 0.6f) {
                        ratio = Interpolation.pow2Out.apply(tmpRatio / 0.6f);
                    } else {
                        ratio = 1f - Interpolation.pow3In
                                .apply((tmpRatio - 0.6f) / 0.4f);
                    }
                    // pow3Out of the entry's progress drives both the alpha and the upward drift,
                    // which is scaled by hc.height.
                    fadeRatio = Interpolation.pow3Out.apply(dt.ratio);

                    // Positive amounts are green, critical negative amounts yellow, other amounts
                    // red.
                    if (dt.amount > 0) {
                        color.set(0, 1, 0, fadeRatio);
                    } else {
                        if (dt.critical) {
                            color.set(1, 1f, 0f, fadeRatio);
                        } else {
                            color.set(1f, 0f, 0f, fadeRatio);
                        }
                    }

                    font.setColor(color);

                    if (ratio > 0) {
                        // Critical text always uses MAX_SCALE. Other text scales with the amount
                        // relative to baseHp, clamped to 1 through 2.5: with baseHp 100, an amount
                        // of -180 gives 1.8, and -50 is raised to 1.
                        float fontScale = MathUtils.clamp(
                                dt.critical ? MAX_SCALE : Math.abs(dt.amount)
                                        / baseHp, 1f, MAX_SCALE);
                        // The extra lift grows with the scale, so larger numbers start higher.
                        float flySpace = fontScale * font.getLineHeight() * 0.3f;
                        // The final scale is the size factor times the grow-then-shrink curve, so
                        // the text grows in and then shrinks to nothing.
                        font.getData().setScale(fontScale * ratio);
                        drawText(batch, font, dt.text, t.x.get()
                                + t.getFlipX(hc.rx), t.y.get() + hc.ry
                                + flySpace + fadeRatio * hc.height);
                    }
                }

                font.getData().setScale(1f);
                font.setColor(Color.WHITE);
                batch.setColor(Color.WHITE);
            }
        }
    }

    /**
	 * Health Bar Render Plugin
	 */
    public static class HealthBarRenderPlugin {
        protected Drawable[] backs;
        protected TextureRegion[] fronts;
        protected int[] backsRegionWidth;

        public HealthBarRenderPlugin(Drawable[] backs, TextureRegion[] fronts) {
            this.backs = backs;
            this.fronts = fronts;
        }

        public void draw(final Batch batch, final int variant,
                final Side side, final float cx, final float cy, final float w,
                final float h, float ratio) {
            // Clamped to the range 0 to 1, so health above max or a negative value still draws
            // within the bar.
            ratio = ratio < 0 ? 0 : (ratio > 1 ? 1 : ratio);
            // The bar is centered on (cx, cy).
            float dx = cx + -w / 2;
            float dy = cy + -h / 2;
            // The same background drawable is drawn twice: first at half alpha across the full
            // width, then tinted by side across the filled width from the left edge. Side.Left
            // gets red and any other side yellow.
            batch.setColor(1f, 1f, 1f, 0.5f);
            backs[variant].draw(batch, dx, dy, w, h);
            batch.setColor(side == Side.Left ? Color.RED : Color.YELLOW);
            backs[variant].draw(batch, dx, dy, w * ratio, h);

            // The tint is reset so later draws are not colored.
            batch.setColor(Color.WHITE);
        }
    }

    /**
	 * Shadow Render Plugin
	 */
    public static class ShadowRenderPlugin {
        protected TextureRegion image;

        public ShadowRenderPlugin(TextureRegion image) {
            this.image = image;
        }

        public void draw(final Batch batch, final float x, final float y,
                final float w, final float h) {
            // The image is stretched to w by h and centered on (x, y).
            batch.draw(image, x - w / 2, y - h / 2, w / 2, h / 2, w, h, 1f, 1f,
                    0);
        }
    }
}

/*
 * Builds a horizontally scrolling map of attack-defend regions and a shop button from the dynamic
 * index, then fills each open region's rank, rank drop, boost bar and first-place badge from one
 * server request. Assets load in two stages: requireResources supplies the fixed icons and
 * particle effect in bag, and requireAdditional streams the sky, background, region and shop
 * sprite sheets into dynamicBag, which create then reads. buildRegionGroups stores per-region
 * widgets in five maps keyed by region id; refreshHousesPlace resets them on each focus and
 * getHousePlaces writes server values back through the same keys. Scene-level server callbacks run
 * on codeExecutor, which update ticks each frame.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.AnimatedImage;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.jarvis.ui.element.ProgressWidget;
import com.talvovex.jarvis.utils.TextureRegionSplitter;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend.AdRegion;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend.AdShop;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.HouseHttp;
import com.talvovex.slark.http.model.HousesPlaceHttp;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RegionSelectScene extends NavigatedScene {

    /**
     * Image that switches to the pressed animation on touch down and back to the default on touch
     * up, restarting each from its first frame; with no pressed animation it simply keeps playing
     * the default.
     */
    private static class AnimatedRegionActor extends AnimatedImage {

        public AnimatedRegionActor(final Animation defaultAnimation, final Animation pressedAnimation) {
            super(defaultAnimation);
            // Size comes from frame zero only, and callers center the actor with getWidth and
            // getHeight right after construction, so the size must be set here.
            TextureRegion tex = (TextureRegion) defaultAnimation.getKeyFrame(0);
            this.setSize(tex.getRegionWidth(), tex.getRegionHeight());
            this.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                        int pointer, int button) {
                    if (pressedAnimation != null) {
                        AnimatedRegionActor.this.setAnimation(pressedAnimation);
                        AnimatedRegionActor.this.resetAnimation();
                    }
                    // Delegating keeps ClickListener's press tracking, and its return value
                    // decides whether this listener gets the matching touchUp.
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                        int pointer, int button) {
                    // Reference check: the default is restored and restarted only if the pressed
                    // animation was swapped in, so a region with no pressed animation does not
                    // restart its loop on every release.
                    if (AnimatedRegionActor.this.getAnimation() != defaultAnimation) {
                        AnimatedRegionActor.this
                                .setAnimation(defaultAnimation);
                        AnimatedRegionActor.this.resetAnimation();
                    }
                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }

    }

    protected Stack MapStack;

    /**
     * Built by assignResources from bag; each drawable is shared by the widgets of every open
     * region.
     */
    private Drawable lvlDownDrawable;
    private Drawable firstPlaceDrawable;
    private Drawable boostIconDrawable;
    /**
     * Shared by every boost bar, so assignResources must set it before buildRegionGroups creates
     * the bars.
     */
    private ProgressWidget.Style barStyle;

    /**
     * Floor actor of the region at index 0, passed to navigator.ready in create; stays null when
     * ad.regions is empty.
     */
    private Actor firstRegionActor;

    /**
     * Holds the sprite sheets loaded by requireAdditional plus hero icons appended later by
     * getHousePlaces; disposed together with the scene.
     */
    protected ResourceBag dynamicBag;

    /**
     * Layer drawn between the background and the regions; nothing here adds to it, so it starts
     * empty.
     */
    protected Group decorationGroup;
    private final boolean pendingFlag;

    /**
     * Runs the callbacks of getHousePlaces and the first step of releaseHouse; update advances it
     * and dispose releases it.
     */
    protected CodeExecutor codeExecutor = new CodeExecutor();

    /**
     * When true, the boost icon and bar are left out of each rank row, though the bar is still
     * created and stored in boostBarMap; it must be set before create to take effect.
     */
    protected boolean isPartyVersusOrGrandArena = false;

    /**
     * Opens the map without popping up any region.
     */
    public RegionSelectScene() {
        this(null);
    }

    private final AdRegion initialRegion;

    /**
     * A non-null initialRegion makes create push that region's house scene right after the map is
     * built.
     */
    public RegionSelectScene(AdRegion initialRegion) {
        this.pendingFlag = false;
        this.initialRegion = initialRegion;
        // Every region, shop, sky and background entry used by the scene comes from this section,
        // read once here.
        this.ad = GameContext.dynamicIndex.attackDefend;
        this.placeLabelMap = new HashMap<>();
        this.placeDropLabelMap = new HashMap<>();
        this.boostBarMap = new HashMap<>();
        this.firstPlaceUserNameLabelMap = new HashMap<>();
        this.firstPlaceHeroIconCtnMap = new HashMap<>();
    }

    /**
     * Reads from bag, so it can only run once requireResources' assets are loaded; the nine-patch
     * keeps 10 pixels left and right and 2 top and bottom unstretched, drawn half-transparent red
     * behind and in color6 for the fill.
     */
    private void assignResources() {
        lvlDownDrawable = new TextureRegionDrawable(bag.get(
                GameContext.r.lvlDown, TextureRegion.class));
        firstPlaceDrawable = new TextureRegionDrawable(bag.get(
                GameContext.r.firstPlaceCircle, TextureRegion.class));
        boostIconDrawable = new TextureRegionDrawable(bag.get(
                GameContext.r.boostIcon, TextureRegion.class));

        TextureRegion trNp = bag.get(GameContext.r.boostProgressBar,
                TextureRegion.class);
        NinePatch np = new NinePatch(trNp, 10, 10, 2, 2);
        NinePatchDrawable npd = new NinePatchDrawable(np);

        barStyle = new ProgressWidget.Style();
        barStyle.background = npd.tint(new Color(1, 0, 0, 0.5f));
        barStyle.bar = npd.tint(UiStyles.color6);
    }

    /**
     * Hook for subclasses to hide a region's name label; here every name is shown.
     */
    protected boolean isNameLabelVisible(AdRegion region) {
        return true;
    }

    /**
     * anim and anim2 hold indexes into tmpStrip, not frames; each list spans its whole time, so
     * frame duration is time divided by frame count, e.g. 4 indexes over 1.0 s give 0.25 s per
     * frame. A null anim2 leaves the actor without a pressed animation and time2 and loop2 unused.
     */
    private static AnimatedRegionActor createRegionActor(TextureRegion[] tmpStrip, int[] anim, float time, boolean loop, int[] anim2, float time2, boolean loop2) {
        TextureRegion[] frames;
        Animation normalAnim, pressedAnim = null;
        frames = new TextureRegion[anim.length];
        for (int i = 0, n = anim.length; i < n; i++) {
            frames[i] = tmpStrip[anim[i]];
        }
        normalAnim = new Animation(time / frames.length, frames);
        normalAnim.setPlayMode(loop ? Animation.PlayMode.LOOP
                : Animation.PlayMode.NORMAL);

        if (anim2 != null) {
            frames = new TextureRegion[anim2.length];
            for (int i = 0, n = anim2.length; i < n; i++) {
                frames[i] = tmpStrip[anim2[i]];
            }
            pressedAnim = new Animation(time2 / frames.length,
                    frames);
            pressedAnim.setPlayMode(loop2 ? Animation.PlayMode.LOOP
                    : Animation.PlayMode.NORMAL);
        }
        return new AnimatedRegionActor(normalAnim,
                pressedAnim);
    }

    /**
     * Builds one group per entry of ad.regions, placed at the region's x and y with every child
     * offset from that center. Open regions also get a rank row, a hidden rank-drop row, a boost
     * bar and a bobbing first-place badge, registered in the maps by region id for later updates;
     * closed regions get only the floor and name. Every floor actor is also added to the
     * navigator.
     */
    private Group buildRegionGroups() {
        Group regionsGroup = new Group();

        for (int i = 0, n = ad.regions.length; i < n; i++) {
            AdRegion region = ad.regions[i];

            Group regionGroup = new Group();
            regionGroup.setSize(1, 1); // !!IMPORTANT

            // Load the animation frames of the current region
            TextureRegion[] tmpStrip = TextureRegionSplitter.split(dynamicBag.get(region.spriteSheet,
                    TextureRegion.class), region.split[1], region.split[0]);

            // Open regions use the open-floor animation with a pressed variant; closed regions use
            // the closed-floor animation and never change on press.
            Actor regionActor;

            if (region.open) {
                regionActor = createRegionActor(tmpStrip, region.floorOpen, region.floorOpenTime, region.floorOpenLoop, region.floorPressed, region.floorPressedTime, region.floorPressedLoop);
            } else {
                regionActor = createRegionActor(tmpStrip, region.floorClosed, region.floorClosedTime, region.floorClosedLoop, null, 0, false);
            }
            // Registered with the scene's navigator; create later passes the first one to
            // navigator.ready.
            navigator.add(regionActor);

            if (i == 0) {
                firstRegionActor = regionActor;
            }

            // Centering on the group origin makes region.x and region.y the floor's center, which
            // nameDy and firstPlaceDx are measured from.
            regionActor.setPosition(-regionActor.getWidth() / 2,
                    -regionActor.getHeight() / 2);
            regionGroup.addActor(regionActor);

            Label nameLabel = GameContext.ui
                    .createLabelLargeStroke(region.name.toUpperCase());
            // The name never catches a tap itself, so taps over it reach the actors beneath.
            nameLabel.setTouchable(Touchable.disabled);
            nameLabel.setColor(UiStyles.color2);
            // Centered horizontally on the region and raised by region.nameDy.
            nameLabel.setPosition(-nameLabel.getWidth() / 2, 0 + region.nameDy);
            nameLabel.setVisible(isNameLabelVisible(region));

            regionGroup.addActor(nameLabel);

            // Only open regions get these widgets, so the maps hold open region ids only and
            // getHousePlaces ignores ids without an entry.
            if (region.open) {
                // House rank
                Label placeLabel = GameContext.ui.createLabelLargeStroke(null);
                // Keyed by int region id; getHousePlaces parses the server's string keys to find
                // it.
                placeLabelMap.put(region.id, placeLabel);
                placeLabel.setColor(Color.GREEN);
                Table placeLabelTable = GameContext.ui.createTable();
                placeLabelTable
                        .add(GameContext.ui
                                .createLabelStroke(GameContext.t.rank));
                placeLabelTable.add(placeLabel).spaceLeft(10);
                // With size 1x1 the table's centered contents spread evenly around it, so x = -0.5
                // centers the row on the region; y sits 15 below the name.
                placeLabelTable.setSize(1, 1);
                placeLabelTable.setPosition(-placeLabelTable.getWidth() / 2, 0
                        + region.nameDy - 15);

                regionGroup.addActor(placeLabelTable);

                // Place drop
                Label placeDropLabel = GameContext.ui
                        .createLabelStroke(null);
                placeDropLabelMap.put(region.id, placeDropLabel);
                placeDropLabel.setColor(Color.RED);

                Table placeDropTable = GameContext.ui.createTable();
                placeDropTable.add(new Image(lvlDownDrawable)).size(32);
                placeDropTable.add(placeDropLabel).spaceLeft(5);
                // Hidden until getHousePlaces sees the rank worsen; both getHousePlaces and
                // refreshHousesPlace toggle this table through placeDropLabel.getParent(), so the
                // label must stay its direct child.
                placeDropTable.setVisible(false);
                placeDropTable.setSize(1, 1);
                placeDropTable.setPosition(-placeDropTable.getWidth() / 2, 0
                        + region.nameDy - 45);

                regionGroup.addActor(placeDropTable);

                // Boost bar
                ProgressWidget boostBar = new ProgressWidget(barStyle, 0);
                // Stored even when the bar is not shown, so getHousePlaces still sets its ratio.
                boostBarMap.put(region.id, boostBar);

                // Boost icon and bar are appended to the end of the rank row, after the rank
                // value.
                if (!isPartyVersusOrGrandArena) {
                    placeLabelTable.add(new Image(boostIconDrawable)).size(36).spaceLeft(10);
                    placeLabelTable.add(boostBar).size(50, 8).spaceLeft(0);
                }
                // First place
                Image firstPlaceImage = new Image(firstPlaceDrawable);
                // Fixed 103x90 badge centered on the first-place group's origin.
                firstPlaceImage.setSize(103, 90);
                firstPlaceImage.setPosition(-firstPlaceImage.getWidth() / 2,
                        -firstPlaceImage.getHeight() / 2);

                Label firstPlaceUserNameLabel = GameContext.ui
                        .createLabelLargeStroke(null);
                firstPlaceUserNameLabelMap.put(region.id,
                        firstPlaceUserNameLabel);
                firstPlaceUserNameLabel.setColor(UiStyles.color2);

                // Empty 42-pixel slot; getHousePlaces fills it with the first-place hero's frame
                // button and refreshHousesPlace empties it.
                Container<Actor> firstPlaceHeroIconCtn = new Container<Actor>()
                        .fill().size(42);
                firstPlaceHeroIconCtnMap.put(region.id, firstPlaceHeroIconCtn);

                Table firstPlaceLabelTable = GameContext.ui.createTable();
                // Not touchable, so taps on the name and icon fall through to the region below.
                firstPlaceLabelTable.setTouchable(Touchable.disabled);
                firstPlaceLabelTable.add(firstPlaceUserNameLabel);
                firstPlaceLabelTable.row().spaceTop(5);
                firstPlaceLabelTable.add(firstPlaceHeroIconCtn);
                firstPlaceLabelTable.setSize(1, 1);
                // Name and icon sit 25 above the badge center.
                firstPlaceLabelTable.setPosition(0, 25);

                Group firstPlaceGroup = new Group();
                firstPlaceGroup.addActor(firstPlaceImage);
                firstPlaceGroup.addActor(firstPlaceLabelTable);
                // firstPlaceDx and firstPlaceDy offset the badge from the region center.
                firstPlaceGroup.setPosition(0 + region.firstPlaceDx, 0
                        + region.firstPlaceDy);

                regionGroup.addActor(firstPlaceGroup);
                // Moves up 10 over one second and back down 10 over the next, forever; the net
                // move per cycle is zero, so the badge never drifts.
                firstPlaceGroup.addAction(Actions.forever(Actions.sequence(
                        Actions.moveBy(0, 10, 1, Interpolation.pow2),
                        Actions.moveBy(0, -10, 1, Interpolation.pow2In))));
            }

            regionGroup.setPosition(region.x, region.y);
            regionsGroup.addActor(regionGroup);

            // Add logic and listener
            addRegionLogicAndListener(region, regionGroup);
        }
        return regionsGroup;
    }

    /**
     * Builds the shop button from ad.shop the same way as a region floor, centered in a 1x1 group;
     * create adds it straight to the stage, outside the scroll pane, so it stays in place while
     * the map scrolls. A click anywhere on the group opens the shop.
     */
    private Group buildShopGroup() {
        AdShop shopIndex = ad.shop;
        Group shopGroup = new Group();
        shopGroup.setSize(1, 1); // !IMPORTANT

        TextureRegion[] tmpStrip = TextureRegionSplitter.split(dynamicBag.get(shopIndex.spriteSheet,
                TextureRegion.class), shopIndex.split[1],
                shopIndex.split[0]);

        Actor shopActor = createRegionActor(tmpStrip, shopIndex.normal, shopIndex.normalTime, shopIndex.normalLoop, shopIndex.pressed, shopIndex.pressedTime, shopIndex.pressedLoop);
        shopActor.setPosition(-shopActor.getWidth() / 2,
                -shopActor.getHeight() / 2);
        navigator.add(shopActor);

        shopGroup.addActor(shopActor);
        shopGroup.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openShop();
            }
        });
        return shopGroup;
    }

    /**
     * Releases the hero held at a closed region in up to two requests: fetch the house, and if it
     * has a hero, send back details keeping only tower_level, then clear the local hero link for
     * the region. If the house has no hero, only the local link is cleared. actor, disabled by
     * RegionTapListener before the dialog, is re-enabled by whichever callback finishes the work.
     */
    final void releaseHouse(final int regionId, final Actor actor) {
        ServerRequests.getHouse(regionId, new ResponseCallback(codeExecutor) {
            @Override
            protected void run() {
                // Set false once the update request is sent, so the inner callback rather than
                // this one re-enables the actor.
                boolean shallEnableTouch = true;
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        HouseHttp result = ServerRequests.fromJson(
                                HouseHttp.class, response);
                        if (result.details.hero != null) {
                            shallEnableTouch = false;
                            // A fresh object carries only tower_level; hero, hero_level and
                            // hero_skills_level go out as null so the update clears the hero.
                            HouseHttp.HouseDetailsHttp newDetails = new HouseHttp.HouseDetailsHttp();
                            newDetails.tower_level = result.details.tower_level;
                            newDetails.hero = null;
                            newDetails.hero_level = null;
                            newDetails.hero_skills_level = null;

                            String request = ServerRequests.toJson(newDetails);
                            ServerRequests.updateHouseDetails(regionId,
                                    request,
                                    new ResponseCallback(GameContext.codeExecutor) {
                                        @Override
                                        protected void run() {
                                            if (requestSuccess
                                                    && responseCode == HttpStatus.SC_OK) {
                                                try {
                                                    ErrorableHttp result = ServerRequests
                                                            .fromJson(
                                                                    ErrorableHttp.class,
                                                                    response);
                                                    // errorcode 0 means success and only then is the
                                                    // local hero link cleared; any other code is shown
                                                    // in a toast.
                                                    if (result.errorcode == 0) {
                                                        GameDataUtils
                                                                .ensureAtMostOneHeroIsStickedWithRegion(
                                                                        null,
                                                                        regionId);
                                                        UiUtils.showToast(GameContext.t.done);
                                                    } else {
                                                        UiUtils.showToast(GameContext.t.unknown_return_code(result.errorcode));
                                                    }
                                                } catch (Exception ex) {
                                                    Log2.error(
                                                            "error parsing update house details response",
                                                            ex);
                                                }
                                            } else {
                                                UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                                            }
                                            // Reached after success, error code, parse failure or
                                            // lost connection alike, so the region is tappable
                                            // again whatever the reply.
                                            actor.setTouchable(Touchable.enabled);
                                        }
                                    });
                        } else {
                            // The server already shows no hero here, so local state is cleared
                            // without sending an update.
                            GameDataUtils.ensureAtMostOneHeroIsStickedWithRegion(
                                    null, regionId);
                            UiUtils.showToast(GameContext.t.done);
                        }
                    } catch (Exception ex) {
                        Log2.error("error processing house response", ex);
                    }
                } else {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                }
                if (shallEnableTouch)
                    actor.setTouchable(Touchable.enabled);
            }
        });
    }

    /**
     * Open regions get a click that checks the ban flag, then the join condition, then pushes the
     * house scene. Closed regions get a RegionTapListener, which may offer to release a hero
     * stationed there.
     */
    protected void addRegionLogicAndListener(final AdRegion region,
            Group regionGroup) {
        if (region.open) {
            regionGroup.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A banned player sees a dialog and never reaches the join check or the house
                    // scene.
                    if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                        UiUtils.showMessageDialog(
                                GameContext.t.banned,
                                GameContext.t.banned_description);
                        return;
                    }
                    // C.DEV_SKIP_CONDITION_TO_JOIN_AD_REGION set to true bypasses the join
                    // condition; otherwise a failing condition shows a locked dialog describing
                    // what is missing.
                    if (!C.DEV_SKIP_CONDITION_TO_JOIN_AD_REGION
                            && !GameDataUtils
                                    .checkCondition(region.conditionToJoin)) {
                        UiUtils.showMessageDialog(
                                GameContext.t.locked,
                                GameContext.t
                                        .do_to_unlock_tmp(GameDataUtils
                                                .getConditionFailedDescription(region.conditionToJoin)));
                        return;
                    }
                    GameContext.sceneManager.pushScene(new AdHouseScene(region));
                }
            });
        } else {
            // Tap to release
            regionGroup
                    .addListener(new RegionTapListener(this, region, regionGroup));
        }
    }

    /**
     * create jumps to the right end without smoothing; 0.2 s later this turns smoothing on and
     * scrolls to the left end, so the map visibly slides across.
     */
    protected void addScrollAction(final ScrollPane pane) {
        pane.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                pane.setSmoothScrolling(true);
                pane.setScrollPercentX(0);
            }
        })));
    }

    /**
     * Pushes the region's house scene without the ban or join checks that a map click performs.
     */
    protected void popupRegion(AdRegion region) {
        GameContext.sceneManager.pushScene(new AdHouseScene(region));
    }

    /**
     * Hook run at the very end of create, after scrolling is set up; empty here.
     */
    protected void afterCreate() {
    }

    @Override
    public boolean back() {
        // Always replaces the scene with a new HomeScene rather than popping, and reports the back
        // press as handled.
        GameContext.sceneManager.gotoScene(new HomeScene());
        return true;
    }

    /**
     * Order matters: resources first, then the region groups, then the stack. The stack draws back
     * to front: sky, background, decorationGroup, regions.
     */
    @Override
    public void create() {
        super.create();

        // Must precede buildRegionGroups, which uses the drawables and barStyle set here.
        assignResources();

        Table skyTable = GameContext.ui.createTable();
        // Sky images share the table equally and stretch to fill it.
        for (int i = 0, n = ad.sky.length; i < n; i++) {
            skyTable.add(
                    new Image(dynamicBag.get(ad.sky[i],
                            TextureRegion.class))).expand().fill();
        }

        Table backgroundTable = GameContext.ui.createTable();
        // Background images form one row at their natural heights, anchored bottom-left; the
        // stack, and so the scroll range, is as wide as the widest of the sky and background rows.
        backgroundTable.bottom().left();
        for (int i = 0, n = ad.background.length; i < n; i++) {
            Image image = new Image(
                    dynamicBag.get(ad.background[i],
                            TextureRegion.class));
            backgroundTable.add(image).height(image.getHeight()).bottom();
        }

        Group regionGroup = buildRegionGroups();

        MapStack = new Stack();
        decorationGroup = new Group();
        MapStack.add(skyTable);
        MapStack.add(backgroundTable);
        MapStack.add(decorationGroup);
        MapStack.add(regionGroup);

        ScrollPane mapScrollPane = new ScrollPane(this.MapStack);
        mapScrollPane.setFillParent(true);
        // Allow only horizontal scrolling
        mapScrollPane.setScrollingDisabled(false, true);
        // No bounce past either end.
        mapScrollPane.setOverscroll(false, false);
        this.stage.addActor(mapScrollPane);

        Group shopGroup = buildShopGroup();
        // Added after the scroll pane so it draws above the map; ad.shop.y and ad.shop.x, plus the
        // overscan padding, place it from the bottom-right corner.
        this.stage.addActor(shopGroup);
        ActorAlignment.insideBottomRight(
                shopGroup,
                this.stage,
                ad.shop.y + C.OVERSCAN_VPAD,
                ad.shop.x + C.OVERSCAN_HPAD);

        // Pooled particle effect from bag, drawn above the map and shop and placed at the stage's
        // left middle with a -50 offset.
        ParticleActor pa = new ParticleActor(bag.get(
                GameContext.r.adMapEffect, ParticleEffectPool.class)
                .obtain());
        this.stage.addActor(pa);
        ActorAlignment.insideCenterLeft(pa, this.stage, -50);

        // Pushed during create, so the chosen region's house scene opens over the map on entry.
        if (initialRegion != null) {
            popupRegion(initialRegion);
        }

        // Empty 108x108 actor pinned to the top-left corner; nothing here draws it or listens on
        // it.
        Actor anchor = new Actor();
        anchor.setSize(108, 108);
        this.stage.addActor(anchor);

        if (firstRegionActor != null) {
            // !IMPORTANT Ensure view is ready
            navigator.ready(firstRegionActor);
        }
        ActorAlignment.insideTopLeft(anchor, this.stage, 0, 0);

        // Validating first lays out the pane, so the scroll percentage applies to the real content
        // width; with smoothing off the jump to the right end is immediate before addScrollAction
        // slides back.
        mapScrollPane.validate();
        mapScrollPane.setSmoothScrolling(false);
        mapScrollPane.setScrollPercentX(1);
        addScrollAction(mapScrollPane);

        afterCreate();
    }

    /**
     * dynamicBag is non-null only once requireAdditional(true) has run.
     */
    @Override
    public void dispose() {
        super.dispose();
        dynamicBag.dispose();
        codeExecutor.dispose();
    }

    /**
     * On each focus, resets all region widgets and re-requests ranks, hides the banner ad and logs
     * a screen event.
     */
    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(true, false, false, false, true);

        refreshHousesPlace();

        AdsManager.hideBanner();

        // Send analytics data
        AnalyticsEvents.screen("AD_REGION_CHOOSE_SCENE");
    }

    protected AttackDefend ad;

    /**
     * Each map is keyed by region id and holds open regions only; buildRegionGroups fills them
     * once and later code only reads them.
     */
    protected HashMap<Integer, Label> placeLabelMap;
    protected HashMap<Integer, Label> placeDropLabelMap;
    protected HashMap<Integer, ProgressWidget> boostBarMap;
    protected HashMap<Integer, Label> firstPlaceUserNameLabelMap;
    protected HashMap<Integer, Container<Actor>> firstPlaceHeroIconCtnMap;

    /**
     * Fetches ranks, boost times and first places for all regions in one request; each response
     * map is keyed by region id as a decimal string, and ids with no widget are skipped. A nonzero
     * errorcode gives a toast, an exception while parsing or applying is logged, and a failed
     * request toasts that the server can't be reached.
     */
    protected void getHousePlaces() {
        ServerRequests.getHousesPlace(new ResponseCallback(codeExecutor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        HousesPlaceHttp result = ServerRequests.fromJson(
                                HousesPlaceHttp.class, response);
                        if (result.errorcode == 0) {
                            if (result.map != null) {
                                for (Map.Entry<String, Integer> entry : result.map
                                        .entrySet()) {
                                    // parseInt throws on a non-numeric key, which skips the rest
                                    // of the response to the catch below.
                                    int regionId = Integer.parseInt(entry
                                            .getKey());
                                    int place = entry.getValue();
                                    Label placeLabel = placeLabelMap
                                            .get(regionId);
                                    if (placeLabel != null) {
                                        placeLabel.setText(TextFormat.niceIntegerTmp(place));
                                    }

                                    // Place drop
                                    Label placeDropLabel = placeDropLabelMap
                                            .get(regionId);
                                    if (placeDropLabel != null) {
                                        AdHouseUserData houseUserData = GameContext.profile
                                                .getAdHouseUserData(regionId);
                                        // A drop shows only when an earlier place was recorded
                                        // (above 0) and the new place is a larger number, e.g.
                                        // last known 3 and now 7 shows a drop of 4.
                                        int lastKnownPlace = houseUserData.lastKnownPlace;
                                        if (lastKnownPlace > 0 && lastKnownPlace < place) {
                                            placeDropLabel.setText(TextFormat.niceIntegerTmp(place - lastKnownPlace));
                                            // The parent is the rank-drop table built in
                                            // buildRegionGroups.
                                            placeDropLabel.getParent().setVisible(true);
                                        } else {
                                            placeDropLabel.getParent().setVisible(false);
                                        }
                                        // Stored whether or not a drop showed, so the next
                                        // response compares against this place.
                                        houseUserData.lastKnownPlace = place;
                                    }
                                }
                            }
                            if (result.map_boost != null) {
                                for (Map.Entry<String, Integer> entry : result.map_boost
                                        .entrySet()) {
                                    int regionId = Integer.parseInt(entry
                                            .getKey());
                                    int boost = entry.getValue();
                                    ProgressWidget bar = boostBarMap
                                            .get(regionId);
                                    if (bar == null) {
                                    } else {
                                        // Boost is shown as its share of ad.maxBoostDuration,
                                        // clamped to 0..1; e.g. 300 with a maximum of 600 gives
                                        // 0.5, and 900 gives 1.
                                        bar.setRatio(MathUtils.clamp(
                                                (boost * 1f)
                                                        / ad.maxBoostDuration
                                                                .get(), 0f, 1f));
                                    }
                                }
                            }
                            if (result.map_first_place != null) {
                                for (Map.Entry<String, HousesPlaceHttp.RegionFirstPlaceHttp> entry : result.map_first_place
                                        .entrySet()) {
                                    HousesPlaceHttp.RegionFirstPlaceHttp firstPlace = entry.getValue();
                                    // A null entry leaves the name and icon as refreshHousesPlace
                                    // cleared them.
                                    if (firstPlace != null) {
                                        int regionId = Integer.parseInt(entry.getKey());
                                        Label firstPlaceUserNameLabel = firstPlaceUserNameLabelMap
                                                .get(regionId);
                                        Container<Actor> firstPlaceHeroIconCtn = firstPlaceHeroIconCtnMap
                                                .get(regionId);
                                        if (firstPlaceUserNameLabel != null) {
                                            // Name shortened to
                                            // UiConstants.SHORTEST_USER_NAME_LENGTH.
                                            firstPlaceUserNameLabel
                                                    .setText(TextFormat.shortenTmp(firstPlace.user_name, UiConstants.SHORTEST_USER_NAME_LENGTH));
                                        }
                                        if (firstPlaceHeroIconCtn != null) {
                                            CommonEntry heroEntry = GameContext.dynamicIndex
                                                    .getHero(firstPlace.hero);
                                            // An unknown hero id leaves the icon slot empty.
                                            if (heroEntry != null) {
                                                // The icon is added to dynamicBag and finishLoading
                                                // is called before createFrameButton reads it from
                                                // the same bag.
                                                GameContext.dynamicManager
                                                        .append(dynamicBag,
                                                                heroEntry.icon);
                                                dynamicBag.finishLoading();
                                                firstPlaceHeroIconCtn
                                                        .setActor(GameContext.ui
                                                                .createFrameButton(
                                                                        dynamicBag,
                                                                        heroEntry,
                                                                        null));
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            UiUtils.showToast(GameContext.t.unknown_return_code(result.errorcode));
                        }
                    } catch (Exception ex) {
                        Log2.error("error parsing houses place", ex);
                    }
                } else {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                }
            }
        });
    }

    /**
     * Sets every region widget back to its placeholder: ranks to "-", drop rows hidden, boost bars
     * to 0, first-place names and icons cleared; then requests fresh values, which replace the
     * placeholders when the callback runs.
     */
    protected void refreshHousesPlace() {
        {
            Iterator<Map.Entry<Integer, Label>> iter = placeLabelMap.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Label> entry = iter.next();
                entry.getValue().setText("-");
            }
        }
        {
            Iterator<Map.Entry<Integer, Label>> iter = placeDropLabelMap.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Label> entry = iter.next();
                Label label = entry.getValue();
                label.setText("-");
                // Hides the enclosing drop table, not only the label.
                label.getParent().setVisible(false);
            }
        }
        {
            Iterator<Map.Entry<Integer, ProgressWidget>> iter = boostBarMap
                    .entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, ProgressWidget> entry = iter.next();
                entry.getValue().setRatio(0);
            }
        }
        {
            Iterator<Map.Entry<Integer, Label>> iter = firstPlaceUserNameLabelMap
                    .entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Label> entry = iter.next();
                entry.getValue().setText(null);
            }
        }
        {
            Iterator<Map.Entry<Integer, Container<Actor>>> iter = firstPlaceHeroIconCtnMap
                    .entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Container<Actor>> entry = iter.next();
                entry.getValue().setActor(null);
            }
        }

        getHousePlaces();
    }

    /**
     * Pushes a new AdShopScene over the map; the shop button calls it.
     */
    protected void openShop() {
        AdShopScene result = new AdShopScene();
        GameContext.sceneManager.pushScene(result);
    }

    /**
     * Called first with firstTime true to create dynamicBag, then polled; it returns the load ratio
     * from 0 to 1. A first call with firstTime false finds dynamicBag null.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            // Covers the sky, background, every region sheet and the shop sheet, which is
            // everything create and the build methods read from dynamicBag.
            ResourceGroup group = new ResourceGroup();
            group.add(ad.sky);
            group.add(ad.background);

            for (int i = 0, n = ad.regions.length; i < n; i++) {
                group.add(ad.regions[i].spriteSheet);
            }

            group.add(ad.shop.spriteSheet);

            dynamicBag = GameContext.dynamicManager.add(group);
        }

        // Each call advances loading and reports progress, so polling continues until the ratio
        // reaches 1.
        dynamicBag.update();
        return dynamicBag.getLoadRatio();
    }

    @Override
    public LoadingScene requireLoadingScene() {
        // Supplies a new LoadingScene each time it is asked.
        return new LoadingScene();
    }

    @Override
    public ResourceBag requireResources() {
        // Fixed assets for assignResources and the particle effect in create; they go through the
        // shared resource manager, unlike the sprite sheets, which go to dynamicBag.
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.lvlDown,
                GameContext.r.firstPlaceCircle);
        group.add(GameContext.r.boostIcon,
                GameContext.r.boostProgressBar);
        group.add(GameContext.r.adMapEffect);
        return GameContext.resourceManager.add(group);
    }

    @Override
    public void update(float dt) {
        // Ticks codeExecutor every frame, driving the callbacks of getHousePlaces and the first
        // step of releaseHouse.
        super.update(dt);
        codeExecutor.update(dt);
    }
}

/*
 * A developer scene for previewing one hero's Spine animations. It loads the hero's light entity
 * prototype and takes the skeleton data from it. It then shows a clickable animation list beside a
 * preview widget, with a row of transport buttons, a scrub slider and keyboard shortcuts.
 * requireAdditional loads the resources, create builds the UI and starts the first animation, and
 * update keeps the slider and time label matched to playback each frame. Shared scene fields
 * (current index, looping, speed, zoom) drive the nested PreviewSkeleton. The syncingSlider flag
 * stops the slider's own listener from reacting to programmatic updates.
 */
package com.talvovex.slark.scenes.dev;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.prototypes.SpineAnimationComponentProto;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.scenes.LoadingScene;
import com.talvovex.slark.uinew.SpineWidget;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;

import java.util.HashMap;
import java.util.Map;

/**
 * create reads hero and resourceHandle, which only requireAdditional(true) fills in. If that never
 * ran, hero stays null and the scene only shows the "No hero" message.
 */
public class AnimationPreviewScene extends StageScene {

    // ==============================================================================
    // Constants
    // ==============================================================================

    private static final float FPS = 30f;
    /**
     * Playback time scales, stepped by changeSpeed and clamped at both ends rather than wrapped;
     * DEFAULT_SPEED_INDEX 3 selects 1f.
     */
    private static final float[] SPEEDS = new float[] { 0.1f, 0.25f, 0.5f, 1f, 1.5f, 2f };
    /**
     * Multipliers applied on top of baseScale; for example, index 4 with baseScale 0.8 gives a
     * skeleton scale of 1.6.
     */
    private static final float[] ZOOMS  = new float[] { 0.5f, 0.75f, 1f, 1.5f, 2f, 3f };
    private static final int     DEFAULT_SPEED_INDEX = 3;   // 1x
    private static final int     DEFAULT_ZOOM_INDEX  = 2;   // 1.0x

    private static final Color BG_COLOR = new Color(0.13f, 0.13f, 0.15f, 1f);
    private static final Color PANEL_COLOR = new Color(0.2f, 0.21f, 0.24f, 1f);
    private static final Color TRACK_COLOR = new Color(0.3f, 0.31f, 0.35f, 1f);
    private static final Color KNOB_BEFORE_COLOR = new Color(0.45f, 0.72f, 0.95f, 1f);
    private static final Color KNOB_COLOR = new Color(1f, 0.85f, 0.4f, 1f);
    /**
     * Tint for the selected list button; it has the same value as KNOB_COLOR.
     */
    private static final Color SELECTED_COLOR = new Color(1f, 0.85f, 0.4f, 1f);

    // ==============================================================================
    // Resources
    // ==============================================================================

    private ResourceBag resourceHandle;

    // ==============================================================================
    // Data
    // ==============================================================================

    private final String heroName;
    /**
     * Null when the dynamic index has no hero for heroName; create then takes the error-label
     * path.
     */
    private DynamicIndex.Hero hero;

    /**
     * Set in create only when the hero's proto has a spine_animation; buildHeader,
     * buildPreviewArea and updateInfo read it.
     */
    private SpineAnimationComponentProto spineProto;
    private SkeletonData skeletonData;
    /**
     * Assigned only on the success path, so it stays null when the error label is shown.
     */
    private Array<Animation> animations;

    // ==============================================================================
    // Widgets
    // ==============================================================================

    private PreviewSkeleton preview;
    /**
     * Widgets are created only on the success path. The null preview is the guard that update and
     * the shortcut handler check before touching them.
     */
    private Slider timeSlider;
    private Label timeLabel;
    private Label infoLabel;
    private TextButton pauseButton;
    private TextButton loopButton;
    private TextButton speedButton;
    private TextButton zoomButton;
    /**
     * Filled in the same order as animations, so a button's position equals the animation index
     * used by selectAnimation.
     */
    private final Array<TextButton> animationButtons = new Array<TextButton>();

    // ==============================================================================
    // State
    // ==============================================================================

    private int currentIndex = -1;
    /**
     * When false, update pauses playback once the track passes the animation's end instead of
     * letting it wrap.
     */
    private boolean looping = true;
    /**
     * True only while syncSlider calls setValue, which fires a ChangeEvent; the slider listener
     * returns early on it so playback isn't paused by its own sync.
     */
    private boolean syncingSlider;
    private int speedIndex = DEFAULT_SPEED_INDEX;
    private int zoomIndex = DEFAULT_ZOOM_INDEX;
    /**
     * Product of the proto's ui_scale and scale, set in buildPreviewArea; zoom multiplies this
     * value rather than replacing it.
     */
    private float baseScale = 1f;

    // Reused to avoid per-frame garbage.
    private final StringBuilder timeText = new StringBuilder();

    // ==============================================================================
    // Constructor
    // ==============================================================================

    public AnimationPreviewScene() {
        // With no argument, previews the hero named by the dev-test constant.
        this(C.DEV_TEST_VISUAL_HERO);
    }

    public AnimationPreviewScene(String heroName) {
        this.heroName = heroName;
    }

    // ==============================================================================
    // Public Override
    // ==============================================================================

    @Override
    public float requireAdditional(boolean firstTime) {
        // On the first call, looks up the hero and queues its entity proto, or an empty group if
        // the hero is unknown. Later calls only poll the same handle.
        if (firstTime) {
            hero = GameContext.dynamicIndex.getHero(heroName);
            ResourceGroup resourceGroup = new ResourceGroup();
            if (hero != null) {
                resourceGroup.add(hero.entityLightProto);
            }
            resourceHandle = GameContext.dynamicManager.add(resourceGroup);
        }
        // Advances loading each call; the returned ratio reports progress, e.g. 0.5 when half the
        // group is loaded.
        resourceHandle.update();
        return resourceHandle.getLoadRatio();
    }

    @Override
    public LoadingScene requireLoadingScene() {
        // A fresh loading scene is handed out each time this is asked for.
        return new LoadingScene();
    }

    @Override
    public ResourceBag requireResources() {
        // The scene's own resource group is empty; everything it previews lives in resourceHandle
        // from requireAdditional.
        return GameContext.resourceManager.add(new ResourceGroup());
    }

    @Override
    public void create() {
        super.create();

		// Each step of the hero → proto → spine → skeleton chain can be null, and any null leaves
		// skeletonData null.
		if (hero != null) {
			EntityProto proto = resourceHandle.get(hero.entityLightProto, EntityProto.class);
            spineProto = (proto != null) ? proto.spine_animation : null;
            skeletonData = (spineProto != null) ? spineProto.getLoadedSkeletonData() : null;
        }

        // Dark background covering the whole screen.
        Image background = new Image(GameContext.ui.createWhiteDrawable());
        // Added before root, so it is drawn behind every other widget.
        background.setColor(BG_COLOR);
        background.setFillParent(true);
        stage.addActor(background);

        // Main layout.
        Table root = new Table();
        root.setFillParent(true);
        root.pad(10);
        stage.addActor(root);

        // The header is built before the skeleton check, so it shows on both the error and the
        // normal path.
        root.add(buildHeader()).expandX().fillX().row();

        // Error path: the message says whether the hero was unknown or only lacked animation data.
        // The shortcut handler is still installed, but it ignores keys while preview is null.
        if (skeletonData == null) {
            Label empty = GameContext.ui.createLabel((hero == null)
                ? TextFormat.appendTmp("No hero with lid: ", heroName)
                : TextFormat.appendTmp(heroName, " has no spine animation"), Align.center);
            empty.setColor(Color.RED);
            root.add(empty).expand().center().row();
            addInputProcessorFirst(new ShortcutInputHandler());
            return;
        }

        animations = skeletonData.getAnimations();

        Table body = new Table();
        // Fixed-width list on the left; the preview cell takes all remaining space.
        body.add(buildAnimationList()).width(260).expandY().fillY().padRight(10);
        // Must run before buildControls, because updateSpeedButton there already calls
        // preview.setTimeScale.
        body.add(buildPreviewArea()).expand().fill();
        root.add(body).expand().fill().padTop(8).row();

        root.add(buildControls()).expandX().fillX().padTop(8).row();
        // Creates timeSlider and timeLabel, which selectAnimation below needs, so the first
        // selection has to come after this line.
        root.add(buildTimeBar()).expandX().fillX().padTop(6).row();

        addInputProcessorFirst(new ShortcutInputHandler());

        // Starts the first animation unpaused. With zero animations selectAnimation returns early
        // and currentIndex stays -1.
        selectAnimation(0);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // Null on the error path, where there is nothing to sync.
        if (preview == null) return;

        // While the user drags the slider, the slider drives the time, so the per-frame sync is
        // skipped to avoid fighting the drag.
        if (!timeSlider.isDragging()) {
            // The track always loops internally, so raw track time keeps growing. Once it passes
            // the end, it is snapped to the clamped end and paused. For example, duration 1.2 with
            // raw time 1.23 sets the time to 1.2 − 1e-4.
            if (!looping && !preview.isPaused() && preview.getRawTime() >= preview.getDuration()) {
                preview.setTime(preview.getDuration());
                setPausedUi(true);
            }
            syncSlider();
        }
        // Runs even while dragging, so the label follows the knob.
        updateTimeLabel();
    }

    @Override
    public boolean back() {
        // Back from this scene closes the whole application.
        Gdx.app.exit();
        return true;
    }

    @Override
    public void dispose() {
        super.dispose();
        resourceHandle.dispose();
    }

    // ==============================================================================
    // Build UI
    // ==============================================================================

    private AutoScrollPane buildAnimationList() {
        // Each button reads "name  duration s". The final index copy is what the click listener
        // captures, since the loop variable changes.
        Table list = new Table();
        list.top();
        for (int i = 0; i < animations.size; i++) {
            final int index = i;
            Animation animation = animations.get(i);
            TextButton button = GameContext.ui.createTextButton(
                TextFormat.appendTmp(animation.getName(), "  ",
                    String.valueOf(TextFormat.niceFloat(animation.getDuration(), 2)), "s"));
            button.getLabel().setFontScale(0.72f);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    selectAnimation(index);
                }
            });
            animationButtons.add(button);
            list.add(button).width(235).height(46).padBottom(4).row();
        }
        AutoScrollPane scrollPane = GameContext.ui.createScrollPane(false, list);
        // Turns off horizontal scrolling only; the list scrolls vertically.
        scrollPane.setScrollingDisabled(true, false);
        return scrollPane;
    }

    /**
     * Wraps a Runnable in a ClickListener and applies the shared smaller font scale.
     */
    private TextButton createControlButton(String text, final Runnable action) {
        TextButton button = GameContext.ui.createTextButton(text);
        button.getLabel().setFontScale(0.72f);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                action.run();
            }
        });
        return button;
    }

    private Table buildControls() {
        pauseButton = createControlButton("Pause", new Runnable() {
            public void run() { setPausedUi(!preview.isPaused()); }
        });
        // Created with empty text; updateLoopButton, updateSpeedButton and updateZoomButton below
        // fill it in.
        loopButton = createControlButton("", new Runnable() {
            public void run() {
                looping = !looping;
                updateLoopButton();
            }
        });
        speedButton = createControlButton("", new Runnable() {
            // The button only steps upward and stops at the largest speed; lowering it takes the
            // MINUS key.
            public void run() { changeSpeed(1); }
        });
        zoomButton = createControlButton("", new Runnable() {
            // Like speed, clicking only zooms in until it reaches 3x; Z or the mouse wheel zooms
            // out.
            public void run() { changeZoom(1); }
        });

        // updateSpeedButton also pushes the initial 1x time scale into the preview, not just the
        // label.
        updateLoopButton();
        updateSpeedButton();
        updateZoomButton();

        Table controls = new Table();
        controls.defaults().height(46).padRight(6);
        controls.add(createControlButton("|<", new Runnable() {
            public void run() {
                // Rewind pauses first, so the track stays on frame 0 instead of playing on.
                setPausedUi(true);
                preview.setTime(0);
            }
        })).width(60);
        controls.add(createControlButton("<", new Runnable() {
            // Steps back one frame at the fixed 30 FPS.
            public void run() { stepTime(-1); }
        })).width(60);
        controls.add(pauseButton).width(120);
        controls.add(createControlButton(">", new Runnable() {
            public void run() { stepTime(1); }
        })).width(60);
        controls.add(loopButton).width(120);
        controls.add(speedButton).width(130);
        controls.add(zoomButton).width(130);
        controls.add(createControlButton("Flip", new Runnable() {
            public void run() { preview.setFlipX(!preview.isFlipX()); }
        })).width(90);
        controls.add(createControlButton("Guides", new Runnable() {
            public void run() { preview.setShowGuides(!preview.isShowGuides()); }
        })).width(110);
        // padRight(0) overrides the table default of 6. expandX().left() takes the leftover width
        // so the buttons stay packed to the left.
        controls.add(createControlButton("Reset view", new Runnable() {
            public void run() { resetView(); }
        })).width(150).padRight(0).expandX().left();
        return controls;
    }

    private Table buildHeader() {
        Table header = new Table();
        Label title = GameContext.ui.createLabel(
            TextFormat.appendTmp(hero != null ? hero.name : "?", "  [", heroName, "]"));
        title.setColor(Color.WHITE);
        header.add(title).left();

        if (skeletonData != null) {
            Label stats = GameContext.ui.createLabel(TextFormat.appendTmp(
                "animations: ", String.valueOf(skeletonData.getAnimations().size),
                "    bones: ", String.valueOf(skeletonData.getBones().size),
                "    slots: ", String.valueOf(skeletonData.getSlots().size),
                "    skeleton: ", skeletonData.getName() != null ? skeletonData.getName() : spineProto.skeleton));
            stats.setFontScale(0.7f);
            stats.setColor(0.7f, 0.7f, 0.75f, 1f);
            header.add(stats).expandX().right().padLeft(20);
        }
        return header;
    }

    private Table buildTimeBar() {
        timeSlider = buildSlider();
        timeLabel = GameContext.ui.createLabel("", Align.right);
        timeLabel.setFontScale(0.75f);
        timeLabel.setColor(Color.WHITE);

        Table bar = new Table();
        bar.add(timeSlider).height(30).expandX().fillX().padRight(10);
        bar.add(timeLabel).width(260).right();
        return bar;
    }

    /**
     * The slider is built from tinted copies of one white drawable, with minimum sizes set so the
     * thin track and 28-pixel-tall knob still render.
     */
    private Slider buildSlider() {
        TextureRegionDrawable white = GameContext.ui.createWhiteDrawable();

        BaseDrawable background = (BaseDrawable) white.tint(TRACK_COLOR);
        background.setMinWidth(10);
        background.setMinHeight(10);

        BaseDrawable before = (BaseDrawable) white.tint(KNOB_BEFORE_COLOR);
        before.setMinWidth(10);
        before.setMinHeight(10);

        BaseDrawable knob = (BaseDrawable) white.tint(KNOB_COLOR);
        knob.setMinWidth(10);
        knob.setMinHeight(28);

        Slider.SliderStyle style = new Slider.SliderStyle(background, knob);
        style.knobBefore = before;

        // Normalised position from 0 to 1 as a fraction of the current duration, with 2000 steps;
        // for example, 0.5 on a 2 s animation seeks to 1.0 s.
        final Slider slider = new Slider(0f, 1f, 0.0005f, false, style);
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (syncingSlider) return;
                // Any user change pauses playback, so the seek stays where the knob was left.
                setPausedUi(true);
                preview.setTime(slider.getValue() * preview.getDuration());
                updateTimeLabel();
            }
        });
        return slider;
    }

    private Table buildPreviewArea() {
        preview = new PreviewSkeleton(skeletonData);
        // Drops whatever listeners the widget already carried, so only the pan drag below handles
        // touches on it.
        preview.clearListeners();

        // For example, ui_scale 0.5 and scale 2 give a base of 1, and the default 1x zoom keeps
        // it.
        baseScale = spineProto.ui_scale * spineProto.scale;
        applyZoom();

        preview.addListener(new DragListener() {
            private float startPanX;
            private float startPanY;
            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                // The pan at press time is remembered, so each drag event sets an absolute pan
                // rather than adding small deltas.
                startPanX = preview.getPanX();
                startPanY = preview.getPanY();
            }
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // New pan is the start pan plus the pointer's offset from the press point; for
                // example, a start of 10 with a press at x=100 dragged to x=130 gives 40.
                preview.setPan(startPanX + x - getTouchDownX(),
                               startPanY + y - getTouchDownY());
            }
        });

        infoLabel = GameContext.ui.createLabel("");
        infoLabel.setFontScale(0.7f);
        infoLabel.setColor(0.75f, 0.75f, 0.8f, 1f);

        Table area = new Table();
        area.setBackground(GameContext.ui.createWhiteDrawable().tint(PANEL_COLOR));
        area.add(infoLabel).left().pad(6).row();
        area.add(preview).expand().fill().row();
        return area;
    }

    // ==============================================================================
    // Behaviour
    // ==============================================================================

    private void setPausedUi(boolean paused) {
        // Every pause or resume goes through here, keeping the widget flag and the button label in
        // agreement.
        preview.setPaused(paused);
        pauseButton.setText(paused ? "Play" : "Pause");
    }

    private void stepTime(int frameDelta) {
        setPausedUi(true);
        float duration = preview.getDuration();
        // One frame is 1/30 s. A negative result wraps from the end and one past the end wraps to
        // the start: at duration 1.0 and time 0.01, stepping back gives 0.9767.
        float newTime = preview.getTime() + frameDelta / FPS;
        // With zero duration no wrapping happens, and setTime then forces time 0.
        if (duration > 0) {
            if (newTime < 0) newTime += duration;
            else if (newTime >= duration) newTime -= duration;
        }
        preview.setTime(newTime);
        updateTimeLabel();
    }

    private void selectAnimation(int index) {
        int count = animations.size;
        if (count == 0) return;
        
        // Java's % can be negative, so count is added back. With 5 animations, index -1 becomes 4
        // and index 5 becomes 0, which lets UP/DOWN wrap around the list.
        currentIndex = ((index % count) + count) % count;
        for (int i = 0; i < animationButtons.size; i++) {
            animationButtons.get(i).setColor(i == currentIndex ? SELECTED_COLOR : Color.WHITE);
        }
        // Restarts the chosen animation from the start, then resumes and refreshes the slider, the
        // info line and the time label.
        preview.play(animations.get(currentIndex));
        setPausedUi(false);
        syncSlider();
        updateInfo();
        updateTimeLabel();
    }

    private void applyZoom() {
        preview.setSkeletonScale(baseScale * ZOOMS[zoomIndex]);
    }

    private void changeZoom(int indexDelta) {
        // Clamped to the table bounds, so repeated zoom-ins stay at the last entry.
        zoomIndex = MathUtils.clamp(zoomIndex + indexDelta, 0, ZOOMS.length - 1);
        applyZoom();
        updateZoomButton();
    }

    private void changeSpeed(int indexDelta) {
        speedIndex = MathUtils.clamp(speedIndex + indexDelta, 0, SPEEDS.length - 1);
        updateSpeedButton();
    }

    /**
     * Restores zoom, pan and flip only; speed, looping and guides keep their current values.
     */
    private void resetView() {
        zoomIndex = DEFAULT_ZOOM_INDEX;
        applyZoom();
        updateZoomButton();
        preview.setPan(0, 0);
        preview.setFlipX(false);
    }

    private void syncSlider() {
        float duration = preview.getDuration();
        syncingSlider = true;
        // Zero duration maps to 0 rather than dividing by zero.
        timeSlider.setValue(duration > 0 ? preview.getTime() / duration : 0f);
        syncingSlider = false;
    }

    private void updateInfo() {
        Animation animation = animations.get(currentIndex);
        StringBuilder sb = new StringBuilder();
        sb.append(animation.getName())
          .append("   ").append(TextFormat.niceFloat(animation.getDuration(), 3)).append("s")
          .append("   ").append(Math.round(animation.getDuration() * FPS)).append(" frames")
          .append("   ").append(animation.getTimelines().size).append(" timelines");

        // Reverse lookup: each key whose value equals this animation's name is shown as a game
        // name, along with that key's loop factor.
        Map<String, String> nameMap = spineProto.name_map;
        if (nameMap != null) {
            for (java.util.Map.Entry<String, String> entry : nameMap.entrySet()) {
                if (animation.getName().equals(entry.getValue())) {
                    sb.append("   game name: ").append(entry.getKey());
                    appendLoopFactor(sb, entry.getKey());
                }
            }
        }
        // When no key maps to this animation, the loop factor is looked up by the Spine name
        // itself.
        if (nameMap == null || !nameMap.containsValue(animation.getName())) {
            appendLoopFactor(sb, animation.getName());
        }
        infoLabel.setText(sb);
    }

    private void appendLoopFactor(StringBuilder sb, String key) {
        HashMap<String, Float> factors = spineProto.loop_time_factor_map;
        if (factors == null) return;
        // Keys without an entry add nothing to the line.
        Float factor = factors.get(key);
        if (factor != null) {
            sb.append("   loop time factor: x").append(factor);
        }
    }

    private void updateTimeLabel() {
        float duration = preview.getDuration();
        float time = preview.getTime();
        // Cleared and refilled each frame instead of allocating a new builder.
        timeText.setLength(0);
        timeText.append(TextFormat.niceFloat(time, 3)).append(" / ")
                .append(TextFormat.niceFloat(duration, 3)).append("s");
        // The current frame is floored and the total is rounded. For example, 0.5 s of a 1.25 s
        // animation shows frame 15 / 38.
        timeText.append("   frame ").append(MathUtils.floor(time * FPS))
                .append(" / ").append(Math.round(duration * FPS));
        timeLabel.setText(timeText);
    }

    private void updateLoopButton() {
        loopButton.setText(looping ? "Loop on" : "Loop off");
    }

    private void updateSpeedButton() {
        // Besides the label, this is where the chosen speed reaches the preview.
        preview.setTimeScale(SPEEDS[speedIndex]);
        speedButton.setText(TextFormat.appendTmp("Speed ", String.valueOf(SPEEDS[speedIndex]), "x"));
    }

    private void updateZoomButton() {
        zoomButton.setText(TextFormat.appendTmp("Zoom ", String.valueOf(ZOOMS[zoomIndex]), "x"));
    }

    // ==============================================================================
    // Shortcut handler
    // ==============================================================================

    private class ShortcutInputHandler extends InputAdapter {

        @Override
        public boolean keyDown(int keycode) {
            // Returns false while there is no preview, so the key stays unhandled by this
            // processor.
            if (preview == null) return false;
            switch (keycode) {
            case Input.Keys.UP:
                selectAnimation(currentIndex - 1);
                return true;
            case Input.Keys.DOWN:
                selectAnimation(currentIndex + 1);
                return true;
            case Input.Keys.LEFT:
                stepTime(-1);
                return true;
            case Input.Keys.RIGHT:
                stepTime(1);
                return true;
            case Input.Keys.SPACE:
                setPausedUi(!preview.isPaused());
                return true;
            case Input.Keys.R:
                setPausedUi(true);
                preview.setTime(0);
                return true;
            // PLUS and EQUALS both speed up.
            case Input.Keys.PLUS:
            case Input.Keys.EQUALS:
                changeSpeed(1);
                return true;
            case Input.Keys.MINUS:
                changeSpeed(-1);
                return true;
            case Input.Keys.X:
                changeZoom(1);
                return true;
            case Input.Keys.Z:
                changeZoom(-1);
                return true;
            case Input.Keys.L:
                looping = !looping;
                updateLoopButton();
                return true;
            case Input.Keys.G:
                preview.setShowGuides(!preview.isShowGuides());
                return true;
            case Input.Keys.F:
                preview.setFlipX(!preview.isFlipX());
                return true;
            case Input.Keys.HOME:
                resetView();
                return true;
            default:
                return false;
            }
        }

        @Override
        public boolean scrolled(float amountX, float amount) {
            if (preview == null) return false;
            changeZoom(amount > 0 ? -1 : 1);
            return true;
        }
    }

    // ==============================================================================
    // Custom skeleton widget
    // ==============================================================================

    private static class PreviewSkeleton extends SpineWidget {

        /**
         * setTime clamps to just under the duration so that getTime's modulo doesn't wrap the last
         * pose back to 0; at duration 1.0, setTime(1.0) stores 0.9999.
         */
        private static final float TIME_EPSILON = 1e-4f;

        /**
         * Used only for drawing the guide lines.
         */
        private final TextureRegionDrawable whiteDrawable = GameContext.ui.createWhiteDrawable();
        private Animation currentAnimation;
        private boolean paused;
        /**
         * Keeps the flip state readable through isFlipX.
         */
        private boolean flipX2;
        private boolean showGuides = true;
        /**
         * Pan offset in widget units; the guide lines and the drag listener read it back from
         * here.
         */
        private float panX;
        private float panY;

        public PreviewSkeleton(SkeletonData skeletonData) {
            super(skeletonData);
        }

        /**
         * Track 0 is always set to loop; non-looping playback is enforced by the scene's update.
         * The setup pose clears bone state the previous animation left on keys the new one does
         * not set.
         */
        public void play(Animation animation) {
            this.currentAnimation = animation;
            animationState.setAnimation(0, animation, true);
            skeleton.setToSetupPose();
        }

        @Override
        public void act(float delta) {
            // While paused, the widget still acts but with zero delta, so animation time does not
            // advance.
            super.act(paused ? 0 : delta);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Draws a one-unit horizontal line at the pan height and a vertical line at the centre
            // plus the pan. They are drawn before the skeleton so it appears on top, and the batch
            // colour is reset to white afterwards.
            if (showGuides) {
                batch.setColor(0.4f, 0.42f, 0.46f, parentAlpha);
                whiteDrawable.draw(batch, getX(), getY() + panY, getWidth(), 1);
                whiteDrawable.draw(batch, getX() + getWidth() / 2 + panX, getY(), 1, getHeight());
                batch.setColor(Color.WHITE);
            }
            super.draw(batch, parentAlpha);
        }

        public float getDuration() {
            // Zero before any animation has been played.
            return currentAnimation != null ? currentAnimation.getDuration() : 0;
        }

        /** Unlooped time, used for playing non-looping animations out. */
        public float getRawTime() {
            AnimationState.TrackEntry entry = animationState.getCurrent(0);
            // Zero when track 0 has no entry.
            return entry != null ? entry.getTrackTime() : 0;
        }

        /** Looped time within the animation duration, or the raw time if the duration is zero. */
        public float getTime() {
            float duration = getDuration();
            float raw = getRawTime();
            // For example, raw 2.5 on a 1.0 s animation gives 0.5.
            return duration > 0 ? raw % duration : raw;
        }

        public void setTime(float time) {
            AnimationState.TrackEntry entry = animationState.getCurrent(0);
            // Does nothing when no animation is on track 0.
            if (entry == null) return;
            
            float duration = getDuration();
            float clamped = 0;
            if (duration > 0) {
                clamped = MathUtils.clamp(time, 0, duration - TIME_EPSILON);
            }
            entry.setTrackTime(clamped);
            // Setting the last time to the same value makes the next update treat the jump as no
            // elapsed time, instead of a span between the old and new positions.
            entry.setAnimationLast(clamped);
            // The skeleton returns to its setup pose so keys the animation does not set at the new
            // time don't keep stale values.
            skeleton.setToSetupPose();
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        public boolean isPaused() {
            return paused;
        }

        @Override
        public void setFlipX(boolean flipX) {
            // Stored before delegating to the widget so isFlipX reports the same state that was
            // applied.
            this.flipX2 = flipX;
            super.setFlipX(flipX);
        }

        public boolean isFlipX() {
            return flipX2;
        }

        public void setPan(float x, float y) {
            this.panX = x;
            this.panY = y;
            setDeltaPosition(x, y);
        }

        public float getPanX() {
            return panX;
        }

        public float getPanY() {
            return panY;
        }

        public void setShowGuides(boolean showGuides) {
            this.showGuides = showGuides;
        }

        public boolean isShowGuides() {
            return showGuides;
        }
    }
}

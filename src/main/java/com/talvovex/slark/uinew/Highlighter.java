/*
 * Dims the screen around one target actor, draws a pulsing padded frame over it and intercepts
 * stage touches until the highlight is closed. The constructor only adds this group to the stage,
 * invisible and hidden; each act call re-locks outside input, then after the two count-limiter
 * gates shows the frame once, tracks the target's stage position and closes when the target leaves
 * the stage or becomes invisible. TouchCaptureListener decides on each touch whether to swallow
 * it, report it as invalid or close. close is guarded by the hidden flag, so removal, invisibility
 * and touches can all call it.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.jarvis.utils.ActorUtils;
import h.DefaultCountLimiter;

public class Highlighter extends Group {
    // ======================== SUB CLASSES ==========================
    private class TouchCaptureListener extends InputListener {
        /**
         * Set only by a touchDown that was not rejected, so touchUp closes only for a press it
         * accepted.
         */
        private boolean touched = false;
        private float startX = 0;
        private float startY = 0;

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer,
                int button) {
            startX = event.getStageX();
            startY = event.getStageY();

            boolean inside = false;
            // The hit test skips the target itself unless it is the target or one of its
            // descendants; anything else counts as an outside touch.
            Actor actor = event.getStage().hit(x, y, true);
            if (actor != null && actor.isDescendantOf(target)) {
                inside = true;
            }

            // With blocking on, an outside press is cancelled and reported, and touched stays
            // false so the matching touchUp never closes.
            if (blockOtherTouches && !inside) {
                event.cancel();

                // Inform the listener
                if (listener != null) {
                    listener.invalidTouch();
                }
            } else {
                touched = true;
                if (cancelTouches) {
                    event.cancel();
                }

                // When touch-up is ignored, the close decision runs on the press instead: the flag
                // is cleared just long enough for this direct touchUp call to get past its guard,
                // then restored so the real release does nothing.
                if (ignoreTouchUp) {
                    ignoreTouchUp = false;
                    touchUp(event, x, y, pointer, button);
                    ignoreTouchUp = true;
                }
            }

            // Returning true keeps this listener receiving touchDragged and touchUp for the same
            // pointer.
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            // Pins the event's stage coordinates to where the press started, so listeners reached
            // after this one see no drag movement.
            event.setStageX(startX);
            event.setStageY(startY);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer,
                int button) {
            if (ignoreTouchUp) {
                return;
            }

            boolean inside = false;
            Stage stage = event.getStage();
            Actor actor = stage.hit(x, y, true);
            if (actor != null && actor.isDescendantOf(target)) {
                inside = true;
            }

            if (touched) {
                if (!blockOtherTouches || inside) {
                    // Example: blocking off and closeOnOutsideTouch true, so any accepted release
                    // closes; with blocking on, only a release inside the target gets here.
                    if (inside || closeOnOutsideTouch) {
                        Highlighter.this.close();
                    }
                }
            }

            touched = false;
        }
    }

    private static final float PADDING = 15f;

    /**
     * Half of one pulse cycle: growing to the peak takes this long, and shrinking back takes it
     * again.
     */
    private static final float SCALE_DURATION = 0.5f;
    private static final float SCALE_PEAK = 1.2f;

    private static final float SCALE_NORMAL = 1.0f;

    private Actor frontActor;
    private ScrollPane scrollPane;

    private Image image;

    private TouchCaptureListener captureListener;
    private Stage captureStage;

    public static interface HighlighterListener {

        /** Invoked when the highlighter is closed. */
        void closed();

        /** Invoked when the user touches outside the highlighted actor. */
        void invalidTouch();
    }

    // ======================== STATIC CLASSES ==========================
    public static class NoOpHighlighterListener implements HighlighterListener {
        @Override
        public void closed() {
        }

        @Override
        public void invalidTouch() {
        }
    }

    private final Vector2 tmpPosition = new Vector2();

    private float actorScale = 1.0f;

    private Actor target;
    private boolean blockOtherTouches;
    private boolean cancelTouches;
    private boolean ignoreTouchUp;
    private boolean closeOnOutsideTouch;
    private float fadeDelay;

    private float alpha;
    private boolean scrollToIt;
    private boolean inputLocked;

    private DefaultCountLimiter frameGate;
    private DefaultCountLimiter showGate;

    private boolean inputDisabledByUs;
    private HighlighterListener listener;

    private boolean hidden;

    public Highlighter(Stage stage, Actor target, boolean blockOtherTouches) {
        this(stage, target, blockOtherTouches, false);
    }

    public Highlighter(Stage stage, Actor target, boolean blockOtherTouches,
            boolean cancelTouches) {
        this(stage, target, blockOtherTouches, cancelTouches, false, true, 0f,
                0f);
    }

    public Highlighter(Stage stage, Actor target, boolean blockOtherTouches,
            boolean cancelTouches, boolean ignoreTouchUp,
            boolean closeOnOutsideTouch, float fadeDelay, float alpha) {
        this.target = target;
        this.blockOtherTouches = blockOtherTouches;
        this.cancelTouches = cancelTouches;
        this.ignoreTouchUp = ignoreTouchUp;
        this.closeOnOutsideTouch = closeOnOutsideTouch;
        this.fadeDelay = fadeDelay;
        this.alpha = alpha;

        this.scrollToIt = true;
        this.inputLocked = true;

        this.frameGate = new DefaultCountLimiter();
        this.showGate = new DefaultCountLimiter();

        this.inputDisabledByUs = false;
        this.listener = null;

        // Starts hidden so close does nothing until show has run.
        this.hidden = true;

        // The highlighter joins the stage at once so act runs on it; nothing is visible yet
        // because setup sets the colour alpha to 0.
        stage.addActor(this);

        setup();
    }

    private void setup() {
        setTouchable(Touchable.disabled);
        // Transform must be on for the pulsing scale action to scale the child frame image.
        setTransform(true);

        setColor(0, 0, 0, 0);
    }

    private void show() {
        Stage stage = getStage();

        image = new Image(GameContext.ui.highlighterPatch);
        addActor(image);

        captureListener = new TouchCaptureListener();
        stage.addCaptureListener(captureListener);
        captureStage = stage;

        // Re-adding detaches this group from its current parent first, which calls setParent(null)
        // and so close; hidden is still true here, so that close returns at once, and hidden must
        // stay true until after this line.
        stage.addActor(this);
        toFront();
        if (frontActor != null) {
            frontActor.toFront();
        }

        // Alpha 1 lets the overlay show, since draw multiplies by this colour's alpha.
        setColor(0, 0, 0, 1);

        // Pulse the highlight frame
        addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(SCALE_PEAK, SCALE_PEAK, SCALE_DURATION),
                Actions.scaleTo(SCALE_NORMAL, SCALE_NORMAL, SCALE_DURATION))));

        hidden = false;

        if (scrollToIt) {
            // Scroll to the Actor if necessary
            Actor a = this.target;
            Actor parent = a.getParent();

            while (parent != null) {
                if (parent instanceof ScrollPane) {
                    ScrollPane sp = (ScrollPane) parent;
                    if (sp.getWidget() != null) {
                        // Converts the current actor's origin into the scroll widget's coordinates
                        // so scrollTo can bring its whole width and height into view.
                        a.localToAscendantCoordinates(sp.getWidget(),
                                tmpPosition.set(0, 0));
                        sp.scrollTo(tmpPosition.x, tmpPosition.y,
                                a.getWidth(), a.getHeight(), true, true);

                        if (scrollPane == null) {
                            // Keeps the innermost scroll pane, the one whose flick scrolling is
                            // turned off and later restored in close.
                            scrollPane = sp;
                        }

                        // Outer scroll panes then scroll to bring this inner pane into view
                        // instead of the target.
                        a = parent;
                    }
                }
                parent = parent.getParent();
            }

            if (scrollPane != null) {
                scrollPane.setFlickScroll(false);
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Repeated every frame while locked so the back action and top-UI input stay disabled;
        // inputDisabledByUs tells close to switch them back on.
        if (inputLocked) {
            inputDisabledByUs = true;
            GameContext.sceneManager.setAllowBack(false);
            GameContext.topUi.superBar.disableInput();
            GameContext.topUi.cardGameTopUi.disableInput();
        }

        if (frameGate.checkIn()) {
            return;
        }

        if (showGate.checkIn()) {
            show();
        }

        // The frame is centred on the group origin so the pulse grows around the target. Example:
        // target at (100, 50) sized 40x20 at scale 1 gives a 70x50 image at (-35, -25) and a group
        // at (120, 60), so the frame starts at (85, 35), 15 past each target edge.
        if (target.getStage() != null) {
            // Stay in the target Actor's position
            if (target.getParent() != null) {
                tmpPosition.set(target.getX(), target.getY());
                target.getParent().localToStageCoordinates(tmpPosition);
            } else {
                tmpPosition.set(0, 0);
            }

            float w = target.getWidth() * actorScale;
            float h = target.getHeight() * actorScale;

            image.setBounds(-w / 2 - PADDING, -h / 2 - PADDING, w + 2
                    * PADDING, h + 2 * PADDING);
            setPosition(tmpPosition.x + image.getWidth() / 2 - PADDING,
                    tmpPosition.y + image.getHeight() / 2 - PADDING);
        }

        // Losing the stage or any visible ancestor ends the highlight automatically.
        if (target.getStage() == null || !ActorUtils.isVisibleRecursive(target)) {
            close();
        }
    }

    // ---------------------------- Functions ----------------------

    public void close() {
        if (hidden) {
            return;
        }

        hidden = true;

        if (listener != null) {
            listener.closed();
        }

        // Keeps the target untouchable for fadeDelay seconds after closing; the touchable value
        // restored afterwards is the one read at this moment.
        if (fadeDelay > 0f) {
            target.addAction(Actions.sequence(Actions.touchable(Touchable.disabled),
                    Actions.delay(fadeDelay),
                    Actions.touchable(target.getTouchable())));
        }

        if (captureStage != null) {
            captureStage.removeCaptureListener(captureListener);
            captureStage = null;
        }

        if (inputDisabledByUs) {
            GameContext.sceneManager.setAllowBack(true);
            GameContext.topUi.superBar.enableInput();
            GameContext.topUi.cardGameTopUi.enableInput();
            inputLocked = false;
        }

        if (scrollPane != null) {
            scrollPane.setFlickScroll(true);
        }

        // Zero alpha stops draw from painting the dark overlay straight away.
        alpha = 0f;
        UiUtils.fadeOutThenRemove(this);
    }

    // ---------------------------- Render -------------------------

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The two shorter constructors pass alpha 0, so highlighters built through them draw only
        // the frame and no overlay.
        if (alpha > 0f) {
            if (target.getStage() != null) {
                // Draw an overlay around the target
                TextureRegion region = GameContext.ui.whiteRegion;

                float sw = getStage().getWidth();
                float sh = getStage().getHeight();

                tmpPosition.set(0, 0);
                // Takes the target's lower-left and upper-right corners in stage coordinates; the
                // four rectangles drawn next tile the whole stage except that box.
                target.localToStageCoordinates(tmpPosition);
                float x1 = tmpPosition.x;
                float y1 = tmpPosition.y;

                tmpPosition.set(target.getWidth(), target.getHeight());
                target.localToStageCoordinates(tmpPosition);
                float x2 = tmpPosition.x;
                float y2 = tmpPosition.y;

                // The overlay fades with the parent and with this group's own colour alpha, so it
                // stays invisible until show sets that alpha to 1.
                batch.setColor(0, 0, 0, alpha * parentAlpha * getColor().a);
                batch.draw(region, 0, 0, sw, y1); // Bottom
                batch.draw(region, 0, y2, sw, sh - y2); // Top
                batch.draw(region, 0, y1, x1, y2 - y1); // Left
                batch.draw(region, x2, y1, sw - x2, y2 - y1); // Right
            }
        }

        super.draw(batch, parentAlpha);
    }

    // ---------------------------- Utils --------------------------

    public void ignoreWaitOneFrame() {
        // Calls frameGate.checkIn once outside act, so the next check act makes on that gate
        // follows one that has already happened.
        this.frameGate.checkIn();
    }

    public Highlighter setActorScale(float actorScale) {
        // Read on every act to size the frame; returns this so it can be chained after
        // construction.
        this.actorScale = actorScale;
        return this;
    }

    public void setFrontActor(Actor frontActor) {
        this.frontActor = frontActor;
    }

    public void setListener(HighlighterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setParent(Group parent) {
        // Removal from the stage, including through the fade-out at the end of close, arrives
        // here; the hidden guard makes the repeated close harmless.
        super.setParent(parent);

        // If the parent is set to null, it means the group will be removed
        if (parent == null) {
            close();
        }
    }

    /**
     * Read only when show runs, so it has to be set before the highlight appears.
     */
    public void setScrollToIt(boolean scrollToIt) {
        this.scrollToIt = scrollToIt;
    }
}

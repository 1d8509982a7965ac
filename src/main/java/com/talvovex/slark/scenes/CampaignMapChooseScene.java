/*
 * Lets the player pick a campaign map from a horizontal carousel with one card per map pointer
 * whose map has needChooser set. requireAdditional loads the small background of each such card
 * into the bag that create reads from, so both loops must skip the same pointers. create builds
 * the cards, registers click and focus listeners and a gesture detector, then centres the carousel
 * on the current map. update drives both the carousel animation and the server-time requests
 * queued on updateHandler. Clicking the current map's card goes back, clicking any other card
 * switches maps, and transitionOut recentres the chosen card before fading the whole stage out.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.action.CustomActions;
import com.talvovex.jarvis.ui.navigate.NavigateListener;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameHelper;

import java.util.ArrayList;

public class CampaignMapChooseScene extends NavigatedScene {

    private CarouselLayout carousel;
    /**
     * Runs the server-time callbacks. It is advanced in update and disposed together with the
     * scene.
     */
    private final CodeExecutor updateHandler = new CodeExecutor();
    private ResourceBag dynamicResources;

    private final String currentMapId;
    /**
     * The card the player clicked, or null until a click happens. transitionOut recentres this
     * card before the fade.
     */
    private Actor selectedActor;

    public CampaignMapChooseScene(String currentMapId) {
        this.currentMapId = currentMapId;
        this.selectedActor = null;
    }

    @Override
    public boolean back() {
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();
        // A half-transparent black overlay, added first so that it sits below the title and the
        // cards.
        Image dim = new Image(GameContext.ui.createWhiteDrawable());
        dim.setColor(0, 0, 0, 0.5f);
        dim.setFillParent(true);
        stage.addActor(dim);

        Actor title = GameContext.ui
                .createLabelStroke(GameContext.t.campaign_map_changer_title);
        title.setColor(UiStyles.color2);
        stage.addActor(title);
        ActorAlignment.insideTopCenter(title, stage, 20);

        ArrayList<Actor> items = new ArrayList<Actor>();
        DynamicIndex dynamicIndex = GameContext.dynamicIndex;
        Stack currentItem = null;
        int currentChooserItem = -1;
        // k tracks the index the card will have in items: it rises on each pass and falls back
        // when a pointer is skipped. For pointers A (chooser), B (no chooser) and C (chooser), C
        // gets k = 1, which is its place in items.
        int k = -1;
        for (int i = 0, l = dynamicIndex.campaignMapPointers.size(); i < l; i++) {
            k++;
            DynamicIndex.CampaignMapPointer pointer = dynamicIndex.campaignMapPointers
                    .get(i);
            final DynamicIndex.CampaignMap map = pointer.map;
            if (!map.needChooser) {
                k--;
                continue;
            }
            Image background = new Image(dynamicResources.get(
                    pointer.smallBackground, TextureRegion.class));

            Actor mapTitle = GameContext.ui.createLabelLargeStroke(pointer.name);
            mapTitle.setColor(UiStyles.color3);

            Actor mapSubTitle = GameContext.ui.createLabelStroke(
                    pointer.description, Align.center, true);
            mapSubTitle.setColor(UiStyles.color3);

            Table textTable = GameContext.ui.createTable().pad(45, 35, 45, 35);
            textTable.add(mapTitle);
            textTable.row();
            textTable.add().expand();
            textTable.row();
            textTable.add(mapSubTitle).expandX().fill();

            final Stack item = new Stack();
            item.add(background);
            item.add(textTable);
            // The text table is stored as the user object so that CarouselLayout.update can show
            // text only on the front card.
            item.setUserObject(textTable);

            stage.addActor(item);

            items.add(item);

            item.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Choosing the current map just closes the chooser, while any other card goes
                    // to its map. selectedActor is set after either call.
                    if (pointer.lid.equals(currentMapId)) {
                        back();
                    } else {
                        GameHelper.gotoCampaignMap(pointer.lid);
                    }
                    selectedActor = item;
                }
            });
            // offsetIndex is the index in campaignMapPointers, counting skipped pointers, and it
            // sets the recentring time on focus. For example, pointer 2 takes (2 + 1) * 0.2 = 0.6
            // seconds.
            final int offsetIndex = i;
            item.addListener(new NavigateListener() {
                @Override
                public void focus(NavigateEvent event, Actor focusedActor) {
                    carousel.centerAt(focusedActor, (offsetIndex + 1) * 0.2f);
                }
            });
            navigator.add(item);

            // The current map's card gets the highlight colour and is remembered so the carousel
            // can start centred on it.
            if (pointer.lid.equals(this.currentMapId)) {
                mapTitle.setColor(UiStyles.color2);
                currentChooserItem = k;
                currentItem = item;
            }

            // A map with a weekday schedule gets a grey background when the local time derived
            // from server time falls outside its open days. A map without a schedule is left as it
            // is.
            if (map.openDaysOfWeek != null) {
                HttpServerTimeHandler handler = new HttpServerTimeHandler() {
                    @Override
                    public void success(long serverTime) {
                        long millis = DateUtils
                                .calcLocalTime(serverTime);
                        if (!map.isInOpenDaysOfWeek(millis)) {
                            background.setColor(0.4f, 0.4f, 0.4f, 1.0f);
                        }
                    }

                    @Override
                    public void failed() {
                        // The map stays shown as open.
                    }
                };
                // A cached server time is used at once while it is still usable. Otherwise a
                // request is queued on updateHandler, and the card is greyed only when the
                // response arrives.
                if (ServerRequests.isLastServerTimeOkToUse()) {
                    handler.success(ServerRequests.lastServerTime);
                } else {
                    ServerRequests.getServerTime(updateHandler, handler);
                }
            }
        }

        // At full scale a card is 300 by 440, and cards are centred vertically 10 pixels below the
        // middle of the stage.
        carousel = new CarouselLayout(stage.getWidth(),
                stage.getHeight() / 2.0f - 10, 300, 440, items);
        // The detector is added first in the input chain so that drags and flings move the
        // carousel, and each handler returns true to consume the gesture.
        this.addInputProcessorFirst(new GestureDetector(
                new GestureDetector.GestureAdapter() {
                    @Override
                    public boolean fling(float velocityX, float velocityY,
                            int button) {
                        carousel.fling(velocityX);
                        return true;
                    }

                    @Override
                    public boolean pan(float x, float y, float deltaX,
                            float deltaY) {
                        carousel.pan(deltaX);
                        return true;
                    }

                    @Override
                    public boolean panStop(float x, float y, int pointer,
                            int button) {
                        return true;
                    }
                }));

        // The initial centring animates from the carousel's start position of -3 and takes (k + 1)
        // * 0.2 seconds, for example 0.4 seconds for the second card.
        if (currentItem != null) {
            carousel.centerAt(currentItem, (currentChooserItem + 1) * 0.2f);
            navigator.ready(currentItem);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        dynamicResources.dispose();
        updateHandler.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(true, false);
        AdsManager.hideBanner();

        AnalyticsEvents.screen("CAMPAIGN_MAP_CHOOSE_SCENE");
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup res = new ResourceGroup();

            DynamicIndex dynamicIndex = GameContext.dynamicIndex;
            for (int i = 0, l = dynamicIndex.campaignMapPointers.size(); i < l; i++) {
                DynamicIndex.CampaignMapPointer pointer = dynamicIndex.campaignMapPointers
                        .get(i);
                DynamicIndex.CampaignMap map = pointer.map;
                if (!map.needChooser)
                    continue;
                res.add(pointer.smallBackground);
            }

            dynamicResources = GameContext.dynamicManager.add(res);
        }
        dynamicResources.update();
        return dynamicResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceGroup res = new ResourceGroup();
        return GameContext.resourceManager.add(res);
    }

    @Override
    public float transitionOut() {
        super.lostFocus();
        float duration = 0.0f;
        // When the clicked card is not already centred, 0.4 seconds of recentring come before the
        // fade.
        if (selectedActor != null) {
            if (carousel.centerAt(selectedActor, 0.4f)) {
                duration = 0.4f;
            }
        }
        stage.getRoot().addAction(
                Actions.sequence(Actions.delay(duration + 0.1f),
                        CustomActions.alphaTo(0, 0.3f, Interpolation.pow2Out)));
        // The total is 0.4 seconds when nothing moves and 0.8 seconds when the card recentres.
        return duration + 0.1f + 0.3f;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // updateHandler must be advanced here for queued server-time callbacks to run.
        updateHandler.update(delta);
        carousel.update(delta);
    }

    /**
     * Lays out cards along a line from a fractional position, where position p means card p is
     * centred. Size shrinks and horizontal spread grows with distance from p. The nearest card is
     * drawn on top and is the only one with visible text.
     */
    private static class CarouselLayout {

        private final float halfWidth;
        private final float centerY;
        private final int itemWidth, itemHeight;
        private final ArrayList<Actor> items;

        /**
         * position is the current fractional index. start, target, duration and elapsed describe a
         * running pow3Out animation, which is active while duration is above zero.
         */
        private float position;
        private float target;
        private float start;
        private float duration;

        private float elapsed;

        public CarouselLayout(float width, float centerY, int itemWidth,
                int itemHeight, ArrayList<Actor> items) {
            this.halfWidth = width / 2.0f;
            this.centerY = centerY;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
            this.items = items;
            // Starting at -3 places every card to the right of centre, so the first animated
            // centerAt slides the cards in from the right.
            this.position = -3;
            this.target = 0;
            this.start = 0;
            this.duration = 0;
            this.elapsed = 0;
        }

        /**
         * Returns true only when it starts an animation that actually moves. A duration of zero or
         * less jumps to the card at once and returns false, and an actor not in the list changes
         * nothing.
         */
        public boolean centerAt(Actor actor, float duration) {
            int index = items.indexOf(actor);
            if (index >= 0) {
                if (duration <= 0) {
                    this.position = index;
                } else {
                    this.target = index;
                    this.start = this.position;
                    this.duration = duration;
                    this.elapsed = 0;
                    if (Math.abs(this.target - this.start) > 0) {
                        return true; // There will be some animations
                    }
                }
            }
            return false; // There will be no animations
        }

        public void fling(float velocityX) {
            // A fling moves against its velocity, one card per 400 pixels per second, clamped to
            // half a card beyond either end. For example, with at least four cards, velocityX -800
            // from position 1 targets 3, animated over 0.6 seconds.
            this.target = MathUtils.clamp(this.position - velocityX / 400.0f,
                    -0.5f, items.size() - 0.5f);
            this.start = this.position;
            this.duration = Math.abs(this.target - this.start) * 0.3f;
            this.elapsed = 0;
        }

        public void pan(float deltaX) {
            // Dragging 200 pixels moves one card and takes effect at once. target is set as well
            // so that the layout stays at the dragged position.
            this.target = this.position = MathUtils.clamp(this.position
                    - deltaX / 200.0f, -0.5f, items.size() - 0.5f);
        }

        public void update(float delta) {
            int itemCount = items.size();
            // An even count is raised to the next odd number, so distances are scaled as if there
            // were one more card.
            if (itemCount % 2 == 0) {
                itemCount++;
            }

            // Update self to animate
            if (this.duration > 0) {
                this.elapsed += delta;
                // Once elapsed reaches duration, the position snaps to target and the animation
                // ends.
                if (this.elapsed >= this.duration) {
                    this.position = this.target;
                    this.duration = 0;
                } else {
                    float rt = this.elapsed / this.duration;
                    this.position = Interpolation.pow3Out.apply(this.start,
                            this.target, rt);
                }
            }

            int actorWithMaxScale = -1;
            float maxScale = 0.0f;

            // Update item positions and find actor with max scale
            for (int i = 0, l = items.size(); i < l; i++) {
                // Distance from centre in units of itemCount. With three items at position 0, item
                // 1 has distanceFromCentre -1/3, scale 0.73, and sits 450 pixels right of centre.
                float distanceFromCentre = 1.0f * (this.position - i) / itemCount;

                // For example, with four cards (itemCount becomes 5) at position 0, card 1 has
                // distance -0.2 and scale 0.84. It is then 252 by 370 and sits 270 pixels right of
                // centre.
                float scale = 1.0f - Math.abs(distanceFromCentre) * 0.8f;
                Actor item = items.get(i);

                int newWidth = MathUtils.round(itemWidth * scale);
                int newHeight = MathUtils.round(itemHeight * scale);
                float itemX = this.halfWidth
                        + this.itemWidth * (-distanceFromCentre * 4.5f);

                item.setSize(newWidth, newHeight);
                item.setPosition(MathUtils.round(itemX - newWidth / 2.0f),
                        MathUtils.round(this.centerY - newHeight / 2.0f));

                if (scale > maxScale) {
                    actorWithMaxScale = i;
                    maxScale = scale;
                }
            }

            // actorWithMaxScale stays -1 only when there are no cards or every scale is zero or
            // less. For example, a single card while position is still -3 has scale -1.4.
            if (actorWithMaxScale < 0)
                return;

            // Update z-index
            int ri = 1;
            // Cards on each side get z-indices counting down from itemCount as they get farther
            // from the front card, so nearer cards draw over farther ones. Their text is hidden.
            for (int i = actorWithMaxScale + 1, l = items.size(); i < l; i++, ri++) {
                Actor item = items.get(i);
                item.setZIndex(itemCount - ri);
                ((Actor) item.getUserObject()).setVisible(false);
            }
            ri = 1;
            for (int i = actorWithMaxScale - 1; i >= 0; i--, ri++) {
                Actor item = items.get(i);
                item.setZIndex(itemCount - ri);
                ((Actor) item.getUserObject()).setVisible(false);
            }
            Actor item = items.get(actorWithMaxScale);
            // The front card gets the top z-index and is the only card with visible text.
            item.setZIndex(itemCount);
            ((Actor) item.getUserObject()).setVisible(true);
        }
    }
}

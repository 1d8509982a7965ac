/*
 * Shows one card enlarged above a table describing its attack and, when it has one, its passive,
 * and closes on back or on any tap outside the card. Card images come either from a
 * DrawableContainer handed to the constructor and loaded there at once, or from a resource bag
 * that requireAdditional builds over several frames and create wraps in a new container. When
 * setCardOrigin has been called, transitionIn flies the card from that stage point to the center
 * while a tween raises the background dimming, and transitionOut reverses both. update advances
 * the tweens and copies the tweened alpha into the scene manager while animating is set.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.primitives.MutableFloat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.views.CardView;
import com.talvovex.slark.features.cardgame.data.CardData;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.Passive;
import com.talvovex.slark.features.cardgame.data.models.TutorialText;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils.DrawableContainer;
import com.talvovex.slark.scenes.basic.StageScene;

import java.util.HashMap;

public class CardDetailScene extends StageScene {
    /**
     * Length in seconds of both card flights and of the dimming tween; both transitions return it
     * as their duration.
     */
    private static final float ANIMATION_DURATION = 0.35f;

    /**
     * Point in stage coordinates that the card flies from and back to. It is read only when
     * hasCardOrigin is true, and it is copied before each conversion so it stays unchanged for
     * transitionOut.
     */
    private Vector2 cardOrigin;
    private boolean hasCardOrigin;

    private Group cardGroup;
    private CardView cardView;
    /**
     * When false, focus hides the card game top UI while this scene is shown.
     */
    private boolean showSideBar;
    Actor detailsTable;

    protected final CardGameData gameData = GameContext.dynamicIndex.cardGameWc;
    HashMap<String, String> attackInfos;
    HashMap<String, String> passiveInfos;
    /**
     * Background alpha that back() writes into the scene manager just before it closes the scene.
     */
    float backColorAlpha = 0.7f;

    /**
     * True from the start of a transition tween until its callback fires; update pushes alphaValue
     * to the scene manager only during that window.
     */
    boolean animating = false;
    /**
     * Tweened background alpha: 0 to 0.7 on the way in, then back to 0 on the way out.
     */
    MutableFloat alphaValue = new MutableFloat(0);

    public CardDetailScene(String cardId, DrawableContainer drawableContainer) {
        TutorialText tut = gameData.Tutorial;
        this.attackInfos = tut.attack_infos;
        this.passiveInfos = tut.passive_infos;

        this.cardId = cardId;
        this.cardData = GameContext.dynamicIndex.cardGameWc.CardsMap.get(cardId);

        // With a supplied container, the card image is appended to that container's bag and loaded
        // at once with finishLoading, so the face exists before create runs. requireAdditional
        // then sees cardFaces set and defers to the base class.
        if (drawableContainer != null) {
            cardFaces = drawableContainer;
            GameContext.dynamicManager.append(cardFaces.dynamicBag, cardData.Image);
            cardFaces.dynamicBag.finishLoading();
            cardFaces.addCardFaceDrawable(cardId, cardData.Image, true);
            // createIcon reads the attack and passive icons from this same bag.
            resourceBag = cardFaces.dynamicBag;
        }

        tweenManager = new TweenManager();
    }

    private String cardId;
    protected final CardData cardData;
    private DrawableContainer cardFaces;
    private ResourceBag resourceBag;
    private TweenManager tweenManager;

    @Override
    public boolean back() {
        GameContext.sceneManager.setNormalPushSceneBackColor(0, 0, 0, backColorAlpha);
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();

        // Null here means no container was supplied, so the face is built from the bag that
        // requireAdditional filled.
        if (cardFaces == null) {
            cardFaces = new DrawableContainer(gameData, resourceBag);
            cardFaces.addCardFaceDrawable(cardData.Id, cardData.Image);
        }

        cardView = CardViewUtils.createCardView(cardId, cardFaces, true);
        cardView.showFront(true);
        // The card is centered on its group's origin. layoutDetails decides where that origin sits
        // on screen, and the transitions move the card relative to it.
        cardView.setPosition(0, 0, Align.center);
        cardView.setScale(1f);

        cardGroup = new Group();
        cardGroup.addActor(cardView);

        Actor detailsTable = createDetailsTable();
        this.detailsTable = detailsTable;

        layoutDetails(cardGroup, detailsTable);


        // Invisible full-screen image pushed behind everything else, so a tap that misses the card
        // and the details reaches it and closes the scene through back().
        Image transparent = new Image(GameContext.ui.createWhiteDrawable());
        transparent.setFillParent(true);
        transparent.getColor().a = 0f;
        transparent.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                back();
            }
        });
        stage.addActor(transparent);
        transparent.toBack();
    }

    Actor createDetailsTable() {
        Table table = new Table();

        // The attack row is always added. Its text is looked up by the attack's enum name in the
        // tutorial text, and its icon by the attack value itself.
        addDetailRow(table, attackInfos.get(cardData.Attack.name()),
                GameContext.dynamicIndex.cardGameWc.attackIcons.get(cardData.Attack));
        Passive passive = cardData.Passive;
        // Cards without a passive get only the attack row.
        if (passive != null) {
            addDetailRow(table, passiveInfos.get(passive.Type.name()),
                    GameContext.dynamicIndex.cardGameWc.passiveIcons.get(cardData.Passive.Type));
        }

        table.top();

        return table;
    }

    /**
     * Each call adds two rows: a 64-pixel top-aligned icon beside a label that takes the rest of
     * the width, then an empty 10-pixel row as spacing.
     */
    void addDetailRow(Table table, String passiveName, JResourcePointer iconId) {
        Image passiveIcon = createIcon(iconId);
        Label passiveLabel = createLabel(passiveName);
        table.add(passiveIcon).size(64).top();
        table.add(passiveLabel).expandX().fill().row();
        table.add().height(10).row();
    }

    Image createIcon(JResourcePointer iconId) {
        TextureRegion icon = resourceBag.get(iconId, TextureRegion.class);
        return new Image(icon);
    }

    Label createLabel(String text) {
        return GameContext.ui.cardGameWcUi.createLabel(text, true);
    }

    @Override
    public void focus() {
        super.focus();
        if (!showSideBar) {
            GameContext.topUi.cardGameTopUi.hide();
        }
    }

    /**
     * size(1,1) caps the group at one pixel, so fill cannot stretch it and it sits at the center
     * of the expanded cell. The card, centered on the group's origin, therefore appears in the
     * middle of the space above the 500 by 200 details area.
     */
    void layoutDetails(Actor card, Actor details) {
        Table table = new Table();
        table.setFillParent(true);

        table.add(card).size(1, 1).expand().fill().row();
        table.add(details).height(200).width(500).top();

        stage.addActor(table);
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // A supplied container was already loaded in the constructor, so only the base class
        // resources remain.
        if (cardFaces != null) {
            return super.requireAdditional(firstTime);
        }
        // The first call collects the general card resources plus this card's image. Every call
        // then advances loading and returns the 0..1 ratio.
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            CardViewUtils.RequireGeneralDynamicResources(gameData, group, false, false);
            CardData cardData = GameContext.dynamicIndex.cardGameWc.CardsMap.get(cardId);
            group.add(cardData.Image);
            resourceBag = GameContext.dynamicManager.add(group);
        }

        resourceBag.update();
        return resourceBag.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        return GameContext.resourceManager.add();
    }

    public CardDetailScene setCardOrigin(Vector2 cardOrigin) {
        this.cardOrigin = cardOrigin;
        hasCardOrigin = true;
        return this;
    }

    public CardDetailScene setShowSideBar(boolean showSideBar) {
        this.showSideBar = showSideBar;
        return this;
    }

    @Override
    public float transitionIn() {
        // Without an origin no animation runs and 0 is returned, so the dimming tween never starts
        // and update leaves the background color alone.
        if (hasCardOrigin) {
            animating = true;
            // Tweens alphaValue from its current value to 0.7 on the scene's own TweenManager,
            // then clears animating in the callback.
            Timeline.createSequence()
                    .push(Tween.to(alphaValue, 0, ANIMATION_DURATION).target(0.7f))
                    .push(Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            animating = false;
                        }
                    }))
                    .start(tweenManager);
            cardView.setVisible(false);
            detailsTable.setVisible(false);
            // wait one frame so the layout is done before the origin is converted
            cardView.addAction(sequence(
                    delay(Gdx.graphics.getDeltaTime()),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            // The origin is copied because stageToLocalCoordinates overwrites the
                            // vector it is given, and cardOrigin is needed again on the way out.
                            Vector2 cardViewLocalPos = cardGroup.stageToLocalCoordinates(cardOrigin.cpy());
                            cardView.setVisible(true);
                            cardView.setPosition(cardViewLocalPos.x, cardViewLocalPos.y, Align.center);
                            // From this start, the card moves to the group origin with exp5 easing
                            // while scaling from 0.65 to 1.5 with swingOut, both over 0.35 s. The
                            // details table appears only after that.
                            cardView.setScale(0.65f);
                        }
                    }),
                    parallel(
                            moveToAligned(0, 0, Align.center, ANIMATION_DURATION, Interpolation.exp5),
                            scaleTo(1.5f, 1.5f, ANIMATION_DURATION, Interpolation.swingOut)
                    ),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            detailsTable.setVisible(true);
                        }
                    })
            ));
            return ANIMATION_DURATION;
        }
        return 0;
    }

    @Override
    public float transitionOut() {
        if (hasCardOrigin) {
            animating = true;
            // The details vanish at once, so only the card flies back.
            detailsTable.setVisible(false);
            Timeline.createSequence()
                    .push(Tween.to(alphaValue, 0, ANIMATION_DURATION).target(0f))
                    .push(Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            animating = false;
                        }
                    }))
                    .start(tweenManager);
            // Converted directly, without the one-frame wait used in transitionIn. The card
            // returns to the origin while shrinking to 0.65 with swingIn.
            Vector2 cardViewLocalPos = cardGroup.stageToLocalCoordinates(cardOrigin.cpy());
            cardView.addAction(parallel(
                    moveToAligned(cardViewLocalPos.x, cardViewLocalPos.y, Align.center, ANIMATION_DURATION, Interpolation.exp5),
                    scaleTo(0.65f, 0.65f, ANIMATION_DURATION, Interpolation.swingIn)
            ));
            return ANIMATION_DURATION;
        }
        return 0;
    }

    @Override
    public void update(float delta) {
        // Tweens advance before the alpha is read, so the color set below holds this frame's
        // value.
        tweenManager.update(delta);
        super.update(delta);
        if (animating) {
            GameContext.sceneManager.setNormalPushSceneBackColor(0, 0, 0, alphaValue.floatValue());
        }
    }

    @Override
    public boolean isNeedBlackBackground() {
        // Always requests the black background from the scene manager; its alpha is the one driven
        // through setNormalPushSceneBackColor.
        return true;
    }
}

/*
 * Shows one card enlarged, with rows of attack and passive explanations beneath it, and closes on
 * back or on a tap outside. Card images come either from a caller's drawable container, loaded
 * synchronously in the constructor, or from a bag that requireAdditional loads before create
 * builds the view. When setCardOrigin has been called, transitionIn and transitionOut fly the card
 * between that stage point and the centre. A tween drives fadeAlpha at the same time, and update
 * copies it into the scene manager's backdrop colour for as long as transitioning is set.
 */
package com.talvovex.slark.features.cardgame.scenes;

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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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
import com.talvovex.slark.scenes.basic.StageScene;

import java.util.HashMap;

public class CardDetailScene extends StageScene {
    // GENERAL
    protected final CardGameData gameData = GameContext.dynamicIndex.cardGame;
    /**
     * Resolved once in the constructor from CardsMap; create and createDetailsTable read Image,
     * Attack and Passive from it.
     */
    protected final CardData cardData;
    private String cardId;

    // UI
    Actor detailsActor;
    /**
     * Both maps are keyed by the enum constant's name(), which is how createDetailsTable looks
     * them up.
     */
    HashMap<String, String> attackInfos;
    HashMap<String, String> passiveInfos;

    /**
     * Backdrop alpha that back() restores before closing; transitionIn fades to the same 0.7.
     */
    float backAlpha = 0.7f;
    /**
     * True while a fade tween runs; update copies fadeAlpha into the backdrop only then, and each
     * tween's end callback clears it.
     */
    boolean transitioning = false;
    /**
     * Tweened through tweenManager, which only update advances.
     */
    MutableFloat fadeAlpha = new MutableFloat(0);

    private boolean showSideBar;
    /**
     * Set only by setCardOrigin; without it both transitions return 0 and the card stays where
     * create put it, at scale 1.
     */
    private boolean hasCardOrigin;
    /**
     * Point in stage coordinates; the transitions convert a copy into cardGroup's local space, so
     * the field itself is not changed.
     */
    private Vector2 cardOrigin;

    private CardView cardView;
    private Group cardGroup;

    // Shared resources
    private CardViewUtils.DrawableContainer cardFaces;

    // Dynamic resources
    private ResourceBag resources;

    // Tweens
    private TweenManager tweenManager;
    private static final float TRANSITION_SECONDS = 0.35f;

    /**
     * When cardFaces is passed, the card image is appended to its shared bag and loaded at once
     * with finishLoading, so requireAdditional has nothing left to wait for; resources then points
     * at that bag for createIcon.
     */
    public CardDetailScene(String cardId, CardViewUtils.DrawableContainer cardFaces) {
        TutorialText tutorial = gameData.Tutorial;
        attackInfos = tutorial.attack_infos;
        passiveInfos = tutorial.passive_infos;
        this.cardId = cardId;
        this.cardData = GameContext.dynamicIndex.cardGame.CardsMap.get(cardId);
        if (cardFaces != null) {
            this.cardFaces = cardFaces;
            GameContext.dynamicManager.append(cardFaces.dynamicBag, cardData.Image);
            cardFaces.dynamicBag.finishLoading();
            cardFaces.addCardFaceDrawable(this.cardId, cardData.Image, true);
            this.resources = cardFaces.dynamicBag;
        }
        tweenManager = new TweenManager();
    }

    /**
     * Resets the backdrop to backAlpha before closeScene, then reports the back press as handled.
     */
    @Override
    public boolean back() {
        GameContext.sceneManager.setNormalPushSceneBackColor(0, 0, 0, backAlpha);
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();

        // Null only when the constructor got no container; the drawable is then built over the bag
        // that requireAdditional loaded.
        if (cardFaces == null) {
            cardFaces = new CardViewUtils.DrawableContainer(gameData, resources);
            cardFaces.addCardFaceDrawable(this.cardData.Id, this.cardData.Image);
        }

        cardView = CardViewUtils.createCardView(this.cardId, cardFaces, true);
        cardView.showFront(true);
        // Centred on the group's local origin; layoutCardAndDetails makes the group a 1x1 anchor,
        // so this puts the card in the middle of the space above the details.
        cardView.setPosition(0, 0, Align.center);
        cardView.setScale(1f);

        cardGroup = new Group();
        cardGroup.addActor(cardView);

        detailsActor = createDetailsTable();

        layoutCardAndDetails(cardGroup, detailsActor);

        // Tap outside to close
        Image whiteDrawable = new Image(GameContext.ui.createWhiteDrawable());
        whiteDrawable.setFillParent(true);
        whiteDrawable.getColor().a = 0;
        whiteDrawable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                back();
            }
        });
        stage.addActor(whiteDrawable);
        whiteDrawable.toBack();
    }

    Actor createDetailsTable() {
        Table tbl = new Table();

        // The attack row is always added; the map key is the attack enum's name().
        String attackTypeInfo = attackInfos.get(cardData.Attack.name());
        addInfoRow(tbl, attackTypeInfo, GameContext.dynamicIndex.cardGame.attackIcons.get(cardData.Attack));

        Passive passive = this.cardData.Passive;
        // The passive row appears only when the card has a passive.
        if (passive != null) {
            String passiveInfo = passiveInfos.get(passive.Type.name());
            addInfoRow(tbl, passiveInfo, GameContext.dynamicIndex.cardGame.passiveIcons.get(cardData.Passive.Type));
        }

        tbl.top();

        return tbl;
    }

    /**
     * Each info adds two rows: a 64-pixel icon beside a label that takes the remaining width, then
     * an empty 10-pixel spacer row.
     */
    void addInfoRow(Table tbl, String info, JResourcePointer resId) {
        tbl.add(createIcon(resId)).size(64).top();
        tbl.add(createInfoLabel(info)).expandX().fill().row();
        tbl.add().height(10).row();
    }

    Image createIcon(JResourcePointer resId) {
        // Reads from resources, so the icon must already be loaded in whichever bag that field
        // points at.
        Image icon = new Image(resources.get(resId, TextureRegion.class));
        return icon;
    }

    Label createInfoLabel(String info) {
        return GameContext.ui.cardGameUi.createLabel(info, true);
    }

    @Override
    public void focus() {
        super.focus();
        // The card-game top bar stays visible only when setShowSideBar(true) was called.
        if (!showSideBar) {
            GameContext.topUi.cardGameTopUi.hide();
        }
    }

    void layoutCardAndDetails(Actor card, Actor details) {
        Table panel = new Table();
        panel.setFillParent(true);
        // size(1) caps the group at 1x1 while expand gives its cell all the spare height, so the
        // group sits at the centre of that space as a point for the card to centre on.
        panel.add(card).size(1).expand().fill().row();
        // Details sit in a fixed 500x200 box under the card, aligned to its top.
        panel.add(details).height(200).width(500).top();
        stage.addActor(panel);
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // A passed container was already loaded synchronously in the constructor, so only the base
        // scene's needs remain.
        if (cardFaces != null) {
            return super.requireAdditional(firstTime);
        }
        // Only the first call builds and registers the bag; every call then advances loading and
        // returns its progress ratio.
        if (firstTime) {
            ResourceGroup res = new ResourceGroup();
            CardViewUtils.RequireGeneralDynamicResources(gameData, res, false, false);
            res.add(GameContext.dynamicIndex.cardGame.CardsMap.get(cardId).Image);
            resources = GameContext.dynamicManager.add(res);
        }
        resources.update();
        return resources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // The scene has no static resources of its own, so the bag comes from add() with no group.
        return GameContext.resourceManager.add();
    }

    /**
     * Takes a point in stage coordinates and enables the flying transitions; returns this for
     * chaining.
     */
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
        if (hasCardOrigin) {
            transitioning = true;
            // The backdrop fades from 0 to 0.7 over 0.35 s, then the callback applies the last
            // value and clears transitioning.
            Timeline.createSequence().push(Tween.to(fadeAlpha, 0, TRANSITION_SECONDS).target(0.7f))
                    .push(Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    // The fade has reached its target; apply it before update stops copying.
                    GameContext.sceneManager.setNormalPushSceneBackColor(0, 0, 0, fadeAlpha.floatValue());
                    transitioning = false;
                }
            })).start(tweenManager);
            // Both start hidden so nothing shows at the create-time centre before the card is
            // moved to its origin.
            cardView.setVisible(false);
            detailsActor.setVisible(false);
            cardView.addAction(Actions.sequence(
                    Actions.delay(Gdx.graphics.getDeltaTime()), // wait one frame before placing the card
                    Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Converted only now, after the one-frame delay, from cardGroup's stage
                    // position at that moment; working on a copy leaves cardOrigin unchanged.
                    Vector2 cardPos = cardGroup.stageToLocalCoordinates(cardOrigin.cpy());
                    cardView.setVisible(true);
                    cardView.setPosition(cardPos.x, cardPos.y, Align.center);
                    // The card starts at 0.65 so it grows as it flies in; it ends at 1.5, larger
                    // than the 1 set in create.
                    cardView.setScale(0.65f);
                }
            }), Actions.parallel(
                    Actions.moveToAligned(0, 0, Align.center, TRANSITION_SECONDS, Interpolation.exp5),
                    Actions.scaleTo(1.5f, 1.5f, TRANSITION_SECONDS, Interpolation.swingOut)
            ), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // The details appear only after the move and scale have finished.
                    detailsActor.setVisible(true);
                }
            })));

            // Reports the animation length, 0.35 s, the same for the tween and the card actions.
            return TRANSITION_SECONDS;
        }
        return 0;
    }

    @Override
    public float transitionOut() {
        if (hasCardOrigin) {
            transitioning = true;
            // The details vanish at once; only the card animates back.
            detailsActor.setVisible(false);
            // The backdrop fades from the current fadeAlpha down to 0 over the same 0.35 s.
            Timeline.createSequence().push(Tween.to(fadeAlpha, 0, TRANSITION_SECONDS).target(0))
                    .push(Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    // The fade has reached its target; apply it before update stops copying.
                    GameContext.sceneManager.setNormalPushSceneBackColor(0, 0, 0, fadeAlpha.floatValue());
                    transitioning = false;
                }
            })).start(tweenManager);
            // This local shadows the field: it holds the origin in cardGroup's space, computed
            // from the group's current stage position.
            Vector2 cardOrigin = cardGroup.stageToLocalCoordinates(this.cardOrigin.cpy());
            cardView.addAction(Actions.parallel(
                    Actions.moveToAligned(cardOrigin.x, cardOrigin.y, Align.center, TRANSITION_SECONDS, Interpolation.exp5),
                    Actions.scaleTo(0.65f, 0.65f, TRANSITION_SECONDS, Interpolation.swingIn)
            ));
            return TRANSITION_SECONDS;
        }
        return 0;
    }

    @Override
    public void update(float dt) {
        // Tweens advance before the copy below, so the backdrop gets this frame's fadeAlpha rather
        // than last frame's.
        tweenManager.update(dt);
        super.update(dt);
        if (transitioning) {
            GameContext.sceneManager.setNormalPushSceneBackColor(0, 0, 0, fadeAlpha.floatValue());
        }
    }

    @Override
    public boolean isNeedBlackBackground() {
        return true;
    }
}

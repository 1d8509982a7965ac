/*
 * Plays the opening of a gacha pack: cards from a list of results are revealed one per tap, with a
 * pack-tear animation at the start of each group of three and an optional special effect on the
 * third card. requireResources and requireAdditional load the assets. create then builds the
 * actors and, through prepareSteps, a list of Timelines, and each tap starts the next Timeline on
 * a TweenManager that update advances every frame. Taps are ignored while a card is being removed,
 * while the spine open effect is still running or while the pack animates, and a tap after the
 * last step closes the scene. PackOpenActor draws and animates the pack itself.
 */
package com.talvovex.slark.features.cardgame.scenes;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.primitives.MutableFloat;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.tween_accessors.ActorAccessor;
import com.talvovex.slark.features.cardgame.components.views.CardView;
import com.talvovex.slark.features.cardgame.data.CardData;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.CardSizes;
import com.talvovex.slark.features.cardgame.data.GachaConfig;
import com.talvovex.slark.features.cardgame.data.models.GachaResult;
import com.talvovex.slark.features.cardgame.utils.CardImageLoader;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.uinew.SpineWidget;
import com.talvovex.slark.utils.SoundEffect;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class GachaOpenScene extends StageScene {

    // Data
    protected ArrayList<GachaResult> results;
    /**
     * Pack art to open; it stays null until setGachaPack is called, and requireAdditional falls
     * back to the first configured pack if it is still null on the first load.
     */
    private GachaConfig.GachaPack gachaPack;
    private CardGameData cardData = GameContext.dynamicIndex.cardGame;

    // Resources
    private ResourceBag resources;
    /**
     * Built in initAssets with a face drawable for every result card, then used by create to build
     * the CardViews.
     */
    private CardViewUtils.DrawableContainer cardFaces;
    private SoundEffect packPullSound;
    private SoundEffect packTearSound;
    private SoundEffect specialCardSound;
    private SoundEffect cardFlickSound;
    private SoundEffect cardAppearSound;
    /**
     * One effect is obtained from each pool in initAssets and kept for the life of the scene.
     */
    private ParticleEffectPool auraEffectPool;
    private ParticleEffectPool auraLoopEffectPool;

    // Actors
    protected PackOpenActor animOpenPack;
    /**
     * Filled by prepareSteps; stepIndex is the index of the next Timeline to start.
     */
    protected ArrayList<Timeline> steps;
    /**
     * Spine effect played for special cards; the tap handler waits until its track 0 completes.
     */
    private SpineWidget openEffect;
    protected ArrayList<CardView> cardViews;
    Container<Label> newLabel;
    Label duplicateLabel;
    private Group cardGroup;
    /**
     * auraEffect bursts when a card face appears; auraLoopEffect loops behind a card shown face
     * down.
     */
    ParticleActor auraEffect;
    ParticleActor auraLoopEffect;

    private int stepIndex;
    /**
     * Delay before a new pack opens, equal to the 0.5 s slide-out in removeCard, so the old card
     * has left before the tear starts.
     */
    private final float defaultDelay = 0.5f;
    // Set while a card is being removed, blocks input
    private boolean animating;

    /**
     * Drives every Timeline in this scene and advances only in update, so nothing tweens unless
     * update runs.
     */
    private TweenManager tweenManager;

    /**
     * Backdrop alpha restored in dispose.
     */
    float backColorAlpha = 0.7f;

    boolean transitioning = false;
    /**
     * transitionIn tweens this value, and update copies it to the push-scene backdrop only while
     * transitioning is true.
     */
    MutableFloat backAlpha = new MutableFloat(0);

    /**
     * Aura tint indexed directly by card rarity, so a rarity outside 0 to 5 makes showCard throw
     * ArrayIndexOutOfBoundsException.
     */
    Color[] rarityColors = new Color[] {
        Color.WHITE,
        Color.valueOf("55e692"),
        Color.valueOf("407dd4"),
        Color.valueOf("de7ee4"),
        Color.valueOf("dfd15e"),
        Color.valueOf("e67373")
    };

    /**
     * Every lookup reads the bag that requireAdditional loaded, so this can only run after loading
     * has finished; create calls it first.
     */
    private void initAssets() {
        cardFaces = new CardViewUtils.DrawableContainer(cardData, resources);
        // Add card face drawable
        for (GachaResult result : results) {
            CardData card = cardData.CardsMap.get(result.card);
            cardFaces.addCardFaceDrawable(result.card, card.Image);
        }

        // Setup common audio effects
        packPullSound = new SoundEffect((Sound) resources.get(
                GameContext.dynamicIndex.cardGame.Audio.PackPullSFX));

        packTearSound = new SoundEffect((Sound) resources.get(
                GameContext.dynamicIndex.cardGame.Audio.PackTearSFX));

        specialCardSound = new SoundEffect((Sound) resources.get(
                GameContext.dynamicIndex.cardGame.Audio.SpecialCardSFX));

        cardFlickSound = new SoundEffect ((Sound) resources.get(
                GameContext.dynamicIndex.cardGame.Audio.CardFlickSFX));

        cardAppearSound = new SoundEffect((Sound) resources.get(
                GameContext.dynamicIndex.cardGame.Audio.CardAppearSFX));

        // Setup common effect
        auraEffectPool = (ParticleEffectPool) resources.get(GameContext.dynamicIndex.cardGame.CardAuraEffect);
        // Each ParticleActor keeps its pooled effect and stays hidden until showCard turns it on
        // and replays it with reuseEffect.
        auraEffect = new ParticleActor(auraEffectPool.obtain(), Align.center);
        auraEffect.setReusable(true); auraEffect.setVisible(false); auraEffect.setSuggestSizeToScale(1.2f);

        auraLoopEffectPool = (ParticleEffectPool) resources.get(GameContext.dynamicIndex.cardGame.CardAuraLoopEffect);
        auraLoopEffect = new ParticleActor(auraLoopEffectPool.obtain(), Align.center);
        auraLoopEffect.setReusable(true); auraLoopEffect.setVisible(false); auraLoopEffect.setSuggestSizeToScale(1.2f);
    }

    private Timeline removeAndRevealCardSimple(final int index, final boolean duplicated) {
        return removeAndRevealCard(index, duplicated, false);
    }

    /**
     * Slides out the card at index - 1 while the card at index starts its reveal at once, so index
     * must be at least 1.
     */
    private Timeline removeAndRevealCard(final int index, final boolean duplicated, final boolean hidden) {
        return Timeline.createParallel()
                .push(removeCard(cardViews.get(index - 1)))
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        showCard(cardViews.get(index), hidden ,duplicated);
                    }
                }));
    }

    /**
     * With showLabel false, both labels are hidden. Otherwise a new card gets NEW, popping from
     * scale 3 to 1 in 0.2 s, and a duplicate gets Duplicate, fading in over 0.3 s.
     */
    private void updateStatusLabel(boolean showLabel, boolean duplicated) {
        if (showLabel) {
            if (!duplicated) {
                duplicateLabel.setVisible(false); newLabel.setVisible(true);
                newLabel.addAction(Actions.parallel(
                        Actions.alpha(0),
                        Actions.scaleTo(3, 3),
                        Actions.alpha(1, 0.1f),
                        Actions.scaleTo(1, 1, 0.2f))
                );
            } else {
                newLabel.setVisible(false); duplicateLabel.setVisible(true);
                duplicateLabel.addAction(Actions.parallel(
                    Actions.alpha(0),
                    Actions.alpha(1, 0.3f)
                ));
            }
        } else {
            newLabel.setVisible(false); duplicateLabel.setVisible(false);
        }
    }

    /**
     * Only allocates the lists, tween manager and labels; actors that need loaded resources are
     * built later in create.
     */
    public GachaOpenScene(final ArrayList<GachaResult> results) {
        super();

        cardViews = new ArrayList<>();
        steps = new ArrayList();
        tweenManager = new TweenManager();

        newLabel = new Container<>(GameContext.ui.cardGameUi.createLabel("NEW"));
        duplicateLabel = GameContext.ui.cardGameUi.createLabel("Duplicate");

        // Data
        this.results = results;
    }

    @Override
    public boolean back() {
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();
        initAssets();
        Table root = new Table();
        root.setTransform(true);


        // Layout

        animOpenPack = new PackOpenActor(resources, gachaPack.PackTopImg, gachaPack.PackBodyImg);

        Vector2 cardSize = CardSizes.CARD_SIZE;
        // Root is sized for one card at the 1.5 scale given to cardGroup, plus 80 in height.
        root.setSize(cardSize.x * 1.5f, cardSize.y + 80 );

        // Group
        cardGroup = new Group();
        cardGroup.setScale(1.5f);

        cardGroup.addActor(auraEffect);
        cardGroup.addActor(auraLoopEffect);
        // Cards are added to cardGroup from last to first, so the first result is drawn on top.
        // Each starts hidden and centred on the group origin, and carries its GachaResult as user
        // object so showCard can look up its card.
        for (int i = results.size() - 1; i >= 0; i--) {
            // insert at front so cardViews keeps the order of results
            GachaResult result = results.get(i);
            CardView cardView = CardViewUtils.createCardView(result.card, cardFaces);
            cardView.setTransform(true);
            cardView.setPosition(0f, 0f, Align.center);
            // Add result to card view
            cardView.setUserObject(result);
            cardView.setVisible(false);
            cardViews.add(0, cardView);
            cardGroup.addActor(cardView);
        }
        // The burst aura is drawn above every card, while auraLoopEffect, added before the cards,
        // stays behind them.
        auraEffect.toFront();

        root.add(duplicateLabel).padTop(-90f).row();
        root.add(cardGroup).size(1F).expand().fill().center().row();

        // Status
        root.addActor(newLabel);
        newLabel.setTransform(true); newLabel.fill(); newLabel.setSize(200, 50);
        Label label = newLabel.getActor();
        label.setAlignment(Align.left);
        label.setFontScale(0.39000002f);
        // NEW sits at root's top-left corner, offset by -30, and the Duplicate label sits in its
        // own row above the cards.
        ActorAlignment.insideTopLeft(newLabel, root,-30,0);
        duplicateLabel.toFront();
        newLabel.setVisible(false); duplicateLabel.setVisible(false);
        // Effect
        SkeletonData effectData = bag.get(GameContext.r.gachaOpenEffect, SkeletonData.class);
        openEffect = new SpineWidget(effectData); openEffect.setSkeletonRealSize(1f);
        openEffect.setTouchable(Touchable.disabled); openEffect.setSize(2f,2f);
        stage.addActor(root);
        stage.addActor(openEffect);

        // The pack is added after root and openEffect so it draws over them, and it is centred 10
        // units above the stage's middle.
        stage.addActor(animOpenPack);
        animOpenPack.pack();
        animOpenPack.setPosition(stage.getWidth() / 2, stage.getHeight() / 2 + 10, Align.center);

        ActorAlignment.insideCenter(root,stage);
        ActorAlignment.insideCenter(openEffect,stage);
        // Create steps
        prepareSteps();
        // Start first step
        steps.get(stepIndex++).start(tweenManager);

        // Input handler
        Image inputCapture = new Image(GameContext.ui.createWhiteDrawable());
        // Alpha 0 hides the image but it still takes hits, and since it is added to the stage last
        // it sits on top and catches every tap.
        inputCapture.setFillParent(true);inputCapture.getColor().a = 0f;
        inputCapture .addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Each check drops the tap instead of queuing it: removeCard sets animating, the
                // spine track runs during a special reveal, and the pack plays from enlargePack
                // until the tear ends.
                if (animating) return;
                AnimationState.TrackEntry entry = openEffect.getAnimationState().getCurrent(0);
                if (entry != null && !entry.isComplete()) return;
                if (animOpenPack.isPlaying()) return;

                // stepIndex already points past the step just started, so once it equals
                // steps.size() the last reveal has played and this tap closes the scene.
                if (stepIndex >= steps.size()) {
                    back(); // close scene
                } else {
                    steps.get(stepIndex++).start(tweenManager);
                }
            }
        });
        stage.addActor(inputCapture);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the dynamically loaded assets and puts the push-scene backdrop back to
        // backColorAlpha after the 0.9 set during transitionIn.
        resources.dispose();
        GameContext.sceneManager.setNormalPushSceneBackColor(0,0,0, backColorAlpha);
    }

    @Override
    public void focus() {
        super.focus();
        // Hides both top bars while this scene has focus.
        GameContext.topUi.superBar.hide();
        GameContext.topUi.cardGameTopUi.hide();
    }

    /**
     * Builds one Timeline per card, plus an extra one for a special third card. For example, 6
     * results where only card 2 qualifies give: open pack (0), reveal (1), face down (2), special
     * (2), remove 2 and open pack (3), reveal (4), reveal (5), which is 7 steps. With no results,
     * steps stays empty and create's first steps.get(0) throws.
     */
    protected void prepareSteps() {
        steps.clear();
        int count = results.size();
        for (int i = 0; i < count; i++) {
            boolean duplicated = results.get(i).isDuplicated;
            CardData card = cardData.CardsMap.get(results.get(i).card);
            // First card of each group of three: opening a fresh pack. After the first pack, the
            // previous card slides out in parallel and the opening waits defaultDelay.
            if ( i % 3 == 0) {
                if (i > 0) {
                    steps.add(Timeline.createParallel()
                            .push(removeCard(cardViews.get(i - 1)))
                            .push(showCardWithOpenAnim(cardViews.get(i), duplicated).delay(defaultDelay)));
                } else {
                    steps.add(showCardWithOpenAnim(cardViews.get(i), duplicated));
                }
            } else if ((i + 1) % 3 == 0) {
                // Conditions for play effect
                if ((!duplicated && card.Rarity.get() >= 1) || card.Rarity.get() >= 3) {
                    // This takes two steps: the card first appears face down with the looping
                    // aura, and the next tap plays the special effect and turns it face up.
                    steps.add(removeAndRevealCard(i, duplicated, true));
                    steps.add(showCardWithOpenEffect(cardViews.get(i), duplicated));
                } else {
                    steps.add(removeAndRevealCardSimple(i, duplicated));
                }
            } else {
                steps.add(removeAndRevealCardSimple(i, duplicated));
            }
        }
    }

    /**
     * Keeps animating true from the first callback until the card has slid 500 right (0.5 s) and
     * faded out (0.4 s), and hides both status labels as the card leaves.
     */
    protected Timeline removeCard(final CardView cardView) {
        // numeric tween types of the registered actor accessor
        return Timeline.createSequence()
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        animating = true;
                        cardFlickSound.play();
                        updateStatusLabel(false, false);
                    }
                }))
                .beginParallel()
                .push(Tween.to(cardView, ActorAccessor.POSITION_X, 0.5f).targetRelative(500f))
                .push(Tween.to(cardView, ActorAccessor.ALPHA, 0.4f).target(0))
                .end()
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        animating = false;
                    }
                }));
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup resourceGroup = new ResourceGroup();
            // General
            CardViewUtils.RequireGeneralDynamicResources(cardData, resourceGroup);

            // Cards in pack
            for (int i = 0; i < results.size(); i++)  {
                CardImageLoader.Card(results.get(i).card, resourceGroup, cardData);
            }

            // Pack image
            if (gachaPack == null) {
                gachaPack = cardData.Gacha.GachaPacks.get(0);
            }
            resourceGroup.add(gachaPack.PackBodyImg);
            resourceGroup.add(gachaPack.PackTopImg);
            resourceGroup.add(GameContext.dynamicIndex.cardGame.PackBody);
            resourceGroup.add(GameContext.dynamicIndex.cardGame.PackTop);
            // Audio
            resourceGroup.add(GameContext.dynamicIndex.cardGame.Audio.PackPullSFX);
            resourceGroup.add(GameContext.dynamicIndex.cardGame.Audio.PackTearSFX);
            resourceGroup.add(GameContext.dynamicIndex.cardGame.Audio.SpecialCardSFX);
            resourceGroup.add(GameContext.dynamicIndex.cardGame.Audio.CardFlickSFX);
            resourceGroup.add(GameContext.dynamicIndex.cardGame.Audio.CardAppearSFX);
            // Effect
            resourceGroup.add(GameContext.dynamicIndex.cardGame.CardAuraEffect);
            resourceGroup.add(GameContext.dynamicIndex.cardGame.CardAuraLoopEffect);
            // The resources field is set only here, and initAssets, create and dispose all depend
            // on it.
            resources = GameContext.dynamicManager.add(resourceGroup);
        }
        resources.update();
        return resources.getLoadRatio();
    }

    @Override
    public com.talvovex.jarvis.scenes.LoadingScene requireLoadingScene() {
        return new com.talvovex.slark.scenes.LoadingScene();
    }

    @Override
    public ResourceBag requireResources() {
        // Internal assets, including the spine skeleton that create fetches for openEffect.
        ResourceGroup resourceGroup = new ResourceGroup();
        CardViewUtils.RequireGeneralInternalResources(resourceGroup);
        resourceGroup.add(GameContext.r.gachaOpenEffect);
        return GameContext.resourceManager.add(resourceGroup);
    }

    public GachaOpenScene setGachaPack(GachaConfig.GachaPack pack) {
        gachaPack = pack;
        return this;
    }

    /**
     * Pops the card in from scale 0 to 1.2 (0.2 s) and back to 1 (0.3 s), then starts the aura and
     * the sound. Because the scale resets to 0 each time, a card shown face down and later face up
     * pops in twice.
     */
    protected void showCard(final CardView cardView, final boolean hidden, final boolean duplicated) {
        final CardData card = GameContext.dynamicIndex.cardGame.CardsMap.get(((GachaResult) cardView.getUserObject()).card);
        cardView.setVisible(true);
        auraLoopEffect.setVisible(false);
        cardView.setScale(0);
        cardView.showFront(!hidden);
        cardView.addAction(sequence(
                parallel(
                        run(new Runnable() {
                            @Override
                            public void run() {
                                updateStatusLabel(false, duplicated);
                            }
                        }),
                        scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sineOut)
                ),
                parallel(
                        scaleTo(1f,1f, 0.3f, Interpolation.pow5In)
                ),
                run(new Runnable() {
                    @Override
                    public void run() {

                        // The same rarity index tints both auras; only one of the two is made
                        // visible.
                        auraLoopEffect.setTintColor(rarityColors[card.Rarity.get()]);
                        // A face-down card gets only the looping aura and no status label, while a
                        // face-up card gets the burst aura and NEW or Duplicate.
                        auraLoopEffect.setVisible(hidden);
                        auraLoopEffect.reuseEffect();

                        auraEffect.setVisible(!hidden);
                        auraEffect.setTintColor(rarityColors[card.Rarity.get()]);
                        auraEffect.reuseEffect();

                        cardAppearSound.play();
                        updateStatusLabel(!hidden, duplicated);
                    }
                })

        ));
    }

    /**
     * Runs in order: pull sound, pack enlarging for 0.7 s, tear sound, then the tear animation
     * with the card shown 0.6 s into it.
     */
    protected Timeline showCardWithOpenAnim(final CardView cardView, final boolean duplicated) {
        return Timeline.createSequence()
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        packPullSound.play();
                    }
                }))
                .push(animOpenPack.enlargePack(0.7f))
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        packTearSound.play();
                    }
                }))
                .push(Timeline.createParallel()
                        .push(animOpenPack.playTearAnimation())
                        .push(Tween.call(new TweenCallback() {
                            @Override
                            public void onEvent(int i, BaseTween<?> baseTween) {
                                showCard(cardView,false, duplicated);
                            }
                        }).delay(0.6f))
                );
    }

    /**
     * The sound and the spine animation start together, and the card turns face up 1.5 s later,
     * while the tap handler also waits for the spine track to finish.
     */
    protected Timeline showCardWithOpenEffect(final CardView cardView, final boolean duplicated) {
        return  Timeline.createParallel()
            .push(Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    specialCardSound.play();
                }
            }))
            .push(Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    openEffect.playAnimation("begin", false);
                }
            }))
            .push(Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    showCard(cardView,false, duplicated);
                }
            }).delay(1.5f))
        ;
    }

    @Override
    public float transitionIn() {
        transitioning = true;
        Timeline.createSequence()
                .push(Tween.to(backAlpha, 0, 0.2f).target(0.9f))
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        // The fade has reached its target; apply it before update stops copying.
                        GameContext.sceneManager.setNormalPushSceneBackColor(0, 0, 0, backAlpha.floatValue());
                        transitioning = false;
                    }
                }))
                .start(tweenManager);
        return 0.2f;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Advances every Timeline started on tweenManager, including the reveal steps and the
        // backdrop fade.
        tweenManager.update(delta);
        if (transitioning) {
            GameContext.sceneManager.setNormalPushSceneBackColor(0, 0, 0, backAlpha.floatValue());
        }
    }
    @Override
    public boolean isNeedBlackBackground() {
        return true;
    }


    /**
     * A pack made of a body image with a top image stacked on it, which can grow and then tear
     * open; playing is true from the start of enlargePack until the tear animation ends.
     */
    public static class PackOpenActor extends WidgetGroup {
        private Image bodyImage, topImage;
        private boolean playing;

        public PackOpenActor(ResourceBag bag, JResourcePointer top, JResourcePointer body ) {
            bodyImage = new Image(bag.get(body, TextureRegion.class));
            topImage = new Image(bag.get(top, TextureRegion.class));
            addActor(bodyImage);
            addActor(topImage);
            reset();
        }

        /**
         * Resets the pack to scale 0.4, then scales it to 0.5 over the given duration.
         */
        private Timeline enlargePack(float duration) {
            return Timeline.createSequence()
                    .push(Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int i, BaseTween<?> baseTween) {
                            playing = true;
                            reset();
                        }
                    }))
                    .push(Timeline.createParallel()
                        .push(Tween.to(this, ActorAccessor.SCALE_XY, duration).target(0.5f, 0.5f))
                    );
        }

        /**
         * The top rotates to -45 and shifts by (50, 50) in 0.2 s while fading over 0.5 s, then the
         * body drops 200 and fades over 0.5 s, so the tear lasts 1.0 s before playing clears.
         */
        private Timeline playTearAnimation() {
            float animDur = 0.5f; // this is in second
            return Timeline.createSequence()
                    .push(Timeline.createParallel()
                            .push(Tween.to(topImage, ActorAccessor.ROTATION, animDur * 0.4f).target(-45f))
                            .push(Tween.to(topImage, ActorAccessor.POSITION_XY, animDur * 0.4f ).targetRelative(50, 50))
                            .push(Tween.to(topImage, ActorAccessor.ALPHA, 0.5f).target(0))
                    )
                    .push(Timeline.createParallel()
                            .push(Tween.to(bodyImage, ActorAccessor.POSITION_Y, 0.5f).targetRelative(-200f))
                            .push(Tween.to(bodyImage, ActorAccessor.ALPHA, 0.5f).target(0))
                    )
                    .push(Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int i, BaseTween<?> baseTween) {
                            playing = false;
                        }
                    }))
            ;
        }

        @Override
        public float getPrefHeight() {
            return bodyImage.getHeight() + topImage.getHeight();
        }

        @Override
        public float getPrefWidth() {
            return bodyImage.getWidth();
        }

        public boolean isPlaying() {
            return playing;
        }

        /**
         * Restores the unopened pack: top placed on the body's top edge and rotating about its
         * bottom-right corner, both images opaque, and the whole group at scale 0.4 about its
         * centre.
         */
        public void reset() {
            bodyImage.setPosition(0,0); bodyImage.setRotation(0);
            bodyImage.setColor(Color.WHITE);
            topImage.setPosition(0,bodyImage.getHeight());
            topImage.setOrigin(Align.bottomRight);
            topImage.setRotation(0);
            topImage.setColor(Color.WHITE);
            bodyImage.getColor().a = 1;
            setOrigin(Align.center); setScale(0.4f);
        }
    }
}

/*
 * Plays a gacha pack opening for a list of results. requireAdditional loads card art, pack images,
 * sounds and aura particles into a ResourceBag. create builds one hidden CardView per result, the
 * pack actor and a Spine effect, then prepareSteps turns the results into Timelines that are
 * started one per tap on a shared TweenManager. Cards at index 0, 3, 6… reopen the pack, and the
 * last card of each group of three may get the special Spine reveal. Taps are ignored while
 * inputLocked is set, the pack is playing, or the Spine track is running; a tap after the last
 * step closes the scene.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.primitives.MutableFloat;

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
import com.talvovex.slark.scenes.LoadingScene;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.uinew.SpineWidget;
import com.talvovex.slark.utils.SoundEffect;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;

public class GachaOpenScene extends StageScene {
	
	protected PackOpenActor animOpenPack;

	private GachaConfig.GachaPack gachaPack;
	private CardViewUtils.DrawableContainer cardFaceFactory;
	private ResourceBag resources;
	private SpineWidget gachaEffect;
	private Group cardGroup;
	private SoundEffect packPullSound;
	private SoundEffect packTearSound;
	private SoundEffect specialCardSound;
	private SoundEffect cardFlickSound;
	private SoundEffect cardAppearSound;

    ParticleEffectPool auraEffectPool;
    ParticleEffectPool auraLoopEffectPool;
    ParticleActor auraEffect;
	ParticleActor auraLoopEffect;
	
	private final CardGameData cardData = GameContext.dynamicIndex.cardGameWc;

	protected ArrayList<GachaResult> results;

	/**
	 * Holds the cards in the same order as results, so cardViews.get(i) is the view for
	 * results.get(i).
	 */
	protected ArrayList<CardView> cardViews = new ArrayList<>();

	/**
	 * The NEW label sits in a Container so it can be sized and positioned by hand, while Duplicate
	 * is an ordinary table row.
	 */
	Container<Label> newLabel = new Container<>(GameContext.ui.cardGameWcUi.createLabel("NEW"));
	Label duplicateLabel = GameContext.ui.cardGameWcUi.createLabel("Duplicate");

	/**
	 * Index of the next step to start. create starts step 0 at once, so taps begin at step 1.
	 */
	private int stepIndex = 0;
	private TweenManager tweenManager = new TweenManager();
	/**
	 * Back-colour alpha restored on dispose, after transitionIn has animated it.
	 */
	float disposeAlpha = 0.7f;

	public GachaOpenScene(ArrayList<GachaResult> results) {
		this.results = results;
	}

	/**
	 * Needs resources from requireAdditional to be loaded. Every result.card must exist in
	 * CardsMap, or card.Image throws a NullPointerException.
	 */
	private void setupAssets() {
		cardFaceFactory = new CardViewUtils.DrawableContainer(cardData, resources);

		for (GachaResult result : results) {
			CardData card = cardData.CardsMap.get(result.card);

			cardFaceFactory.addCardFaceDrawable(result.card, card.Image);

		}
		packPullSound = new SoundEffect(resources.get(GameContext.dynamicIndex.cardGameWc.Audio.PackPullSFX));
		packTearSound = new SoundEffect(resources.get(GameContext.dynamicIndex.cardGameWc.Audio.PackTearSFX));
		specialCardSound = new SoundEffect(resources.get(GameContext.dynamicIndex.cardGameWc.Audio.SpecialCardSFX));
		cardFlickSound = new SoundEffect(resources.get(GameContext.dynamicIndex.cardGameWc.Audio.CardFlickSFX));
		cardAppearSound = new SoundEffect(resources.get(GameContext.dynamicIndex.cardGameWc.Audio.CardAppearSFX));

        auraEffectPool = resources.get(GameContext.dynamicIndex.cardGameWc.CardAuraEffect);
        // Each aura holds a single effect from its pool. setReusable pairs with the reuseEffect
        // calls in showCard, which restart this one effect for every card.
        auraEffect = new ParticleActor(auraEffectPool.obtain(), Align.center);
        auraEffect.setReusable(true);
        auraEffect.setVisible(false);
        auraEffect.setSuggestSizeToScale(1.2f);
        auraLoopEffectPool = resources.get(GameContext.dynamicIndex.cardGameWc.CardAuraLoopEffect);
        auraLoopEffect = new ParticleActor(auraLoopEffectPool.obtain(), Align.center);
        auraLoopEffect.setReusable(true);
        auraLoopEffect.setVisible(false);
        auraLoopEffect.setSuggestSizeToScale(1.2f);
	}


	public GachaOpenScene setGachaPack(GachaConfig.GachaPack gachaPack) {
		this.gachaPack = gachaPack;
		return this;
	}

	private Timeline revealCardStep(final int index, final boolean duplicated) {
		return removeAndShowCard(index, duplicated, false);
	}

	/**
	 * index must be at least 1 because the previous card is removed. The call tween has no delay,
	 * so the new card starts appearing while the old one is still sliding out.
	 */
	private Timeline removeAndShowCard(final int index, final boolean duplicated, final boolean special) {
		return Timeline.createParallel()
				.push(removeCard(cardViews.get(index - 1)))
				.push(Tween.call(new TweenCallback() {
					public void onEvent(int i, BaseTween<?> baseTween) {
						showCard(cardViews.get(index), special, duplicated);
					}
				}));
	}

	/**
	 * Shows exactly one of NEW or Duplicate, fading it in from alpha 0 over 0.3s, or hides both
	 * when shouldShow is false.
	 */
	private void updateBadgeLabels(boolean shouldShow, boolean isDup) {

		if (shouldShow) {
			if (isDup) {
				newLabel.setVisible(false);
				duplicateLabel.setVisible(true);
				duplicateLabel.addAction(Actions.parallel(
						Actions.alpha(0),
						Actions.alpha(1, 0.3f)));
			} else {
				duplicateLabel.setVisible(false);
				newLabel.setVisible(true);
				newLabel.addAction(Actions.parallel(
						Actions.alpha(0),
						Actions.alpha(1, 0.3f)));
			}
		} else {
			newLabel.setVisible(false);
			duplicateLabel.setVisible(false);
		}
	}
	@Override
    public boolean back() {
        closeScene();
        return true;
    }

	@Override
	public void create() {
		super.create();

		// Must run first, because PackOpenActor and the card views below read from resources and
		// cardFaceFactory.
		setupAssets();

        Table rootTable = new Table();
		rootTable.setTransform(true);

		animOpenPack = new PackOpenActor(resources, gachaPack.PackTopImg, gachaPack.PackBodyImg);

        Vector2 cardSize = CardSizes.CARD_SIZE;
        // The root is 1.5 card widths wide to match the 1.5 scale of cardGroup, and 80 taller than
        // a card to leave room for the badges.
        rootTable.setSize(cardSize.x * 1.5f, cardSize.y + 80);
        // Place card group
		cardGroup = new Group();
        cardGroup.setScale(1.5f);

		cardGroup.addActor(auraEffect);
		cardGroup.addActor(auraLoopEffect);

		// Iterating backwards and inserting at 0 keeps cardViews in result order. It also adds the
		// first result to the group last, so that card is drawn on top of the stack.
		for (int i = results.size() - 1; i >= 0; i --) {
			GachaResult result = results.get(i);
			CardView cardView = CardViewUtils.createCardView(result.card, cardFaceFactory);
			cardView.setTransform(true);
			// All cards are stacked centred on the group origin and hidden until showCard reveals
			// them.
			cardView.setPosition(0, 0, Align.center);
			cardView.setUserObject(result);
			cardView.setVisible(false);
			cardViews.add(0, cardView);
			cardGroup.addActor(cardView);
		}
		// The burst aura is drawn above every card, while the loop aura, added first, stays behind
		// them.
		auraEffect.toFront();

		rootTable.add(duplicateLabel).padTop(-90).row();
		rootTable.add(cardGroup).size(1f).expand().fill().center().row();
		rootTable.addActor(newLabel);
		newLabel.setTransform(true);
		newLabel.fill();
		newLabel.setSize(200, 50);
		newLabel.getActor().setAlignment(Align.center);
		newLabel.getActor().setFontScale(0.39000002f);
		// newLabel is added as a child, not a cell, so it is positioned here by hand instead of by
		// the table layout.
		ActorAlignment.insideTopCenter(newLabel, rootTable, -75);
		duplicateLabel.toFront();

		newLabel.setVisible(false);
		duplicateLabel.setVisible(false);

		// The Spine data comes from bag, not from the dynamic resources bag.
		gachaEffect = new SpineWidget(bag.get(GameContext.r.gachaOpenEffect, SkeletonData.class));
		gachaEffect.setSkeletonRealSize(1f);
		gachaEffect.setTouchable(Touchable.disabled);
		gachaEffect.setSize(2f, 2f);

        stage.addActor(rootTable);
        stage.addActor(gachaEffect);
		stage.addActor(animOpenPack);

        // place pack
		animOpenPack.pack();
		animOpenPack.setPosition(stage.getWidth() / 2, stage.getHeight() / 2 + 10, Align.center);

        ActorAlignment.insideCenter(rootTable, stage);
		ActorAlignment.insideCenter(gachaEffect, stage);

		prepareSteps();

		// The first step starts without a tap, so the pack opens as soon as the scene is created.
		steps.get(stepIndex++).start(tweenManager);

		// A full-screen image at alpha 0 still receives touches; it is added last so it sits above
		// everything and catches every tap.
		Image backTouchImage = new Image(GameContext.ui.createWhiteDrawable());
		backTouchImage.setFillParent(true);
		backTouchImage.getColor().a = 0;
		backTouchImage.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if (inputLocked) return;
				AnimationState.TrackEntry current = gachaEffect.getAnimationState().getCurrent(0);
				if (current != null && !current.isComplete()) return;
				if (animOpenPack.isPlaying()) return;
				// Once every step has been started, the next tap closes the scene.
				if (stepIndex >= steps.size()) {
					back();
					return;
				}
				
				steps.get(stepIndex ++).start(tweenManager);
			}
		});
		stage.addActor(backTouchImage);
	}

	@Override
	public void dispose() {
		super.dispose();
		// Releases the dynamic bag loaded in requireAdditional, then puts the back colour back to
		// black at disposeAlpha.
		resources.dispose();
		GameContext.sceneManager.setNormalPushSceneBackColor(0f, 0f, 0f, disposeAlpha);
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.hide();
		GameContext.topUi.cardGameTopUi.hide();
	}

	private final float baseDelay = 0.5f;

	protected ArrayList<Timeline> steps = new ArrayList<>();

	/**
	 * Builds one step per result, plus one extra for each special third card. For example, with
	 * five plain results: step 0 opens the pack for card 0, card 1 and card 2 each replace the
	 * previous card, card 3 removes card 2 and reopens the pack after 0.5s, and card 4 replaces
	 * card 3.
	 */
	protected void prepareSteps() {
        steps.clear();

        int count = results.size();
        for (int i = 0; i < count; i ++) {
            boolean isDuplicated = results.get(i).isDuplicated;
            CardData card = cardData.CardsMap.get(results.get(i).card);

            if (i % 3 == 0) {

				if (i > 0) {
					steps.add(Timeline.createParallel()
									.push(removeCard(cardViews.get(i - 1)))
									.push(showCardWithOpenAnim(cardViews.get(i), isDuplicated).delay(0.5f))
					);
				} else {
					steps.add(showCardWithOpenAnim(cardViews.get(i), isDuplicated));
				}

            } else if ((i + 1) % 3 == 0) {
				// A card is special if it is a new card of rarity 1 or higher, or any card of
				// rarity 3 or higher. A duplicate of rarity 2 is plain, but a duplicate of rarity
				// 3 is special. Special cards take two taps: first the card appears with the loop
				// aura, then the Spine effect re-pops it.
				if ((!isDuplicated && card.Rarity.get() >= 1) || card.Rarity.get() >= 3) {
					steps.add(removeAndShowCard(i, isDuplicated, true));
					steps.add(showCardWithOpenEffect(cardViews.get(i), isDuplicated));
				} else {
					steps.add(revealCardStep(i, isDuplicated));
				}
            } else {
				steps.add(revealCardStep(i, isDuplicated));
            }
        }
	}

	private boolean inputLocked = false;

	/**
	 * Input is locked for the whole removal, so a tap cannot start the next step mid-slide. The
	 * card moves 500 right over 0.5s while fading out in 0.4s, and badges are hidden at the start.
	 */
	protected Timeline removeCard(final CardView cardView) {
		return Timeline.createSequence().push(Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int i, BaseTween<?> baseTween) {
				inputLocked = true;
				cardFlickSound.play();
				updateBadgeLabels(false, false);
			}
		})).beginParallel()
				.push(Tween.to(cardView, ActorAccessor.POSITION_X, 0.5f).targetRelative(500f))
				.push(Tween.to(cardView, ActorAccessor.ALPHA, 0.4f).target(0f))
				.end().push(Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int i, BaseTween<?> baseTween) {
				inputLocked = false;
			}
		}));
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The first call, with firstTime true, builds and queues the group. Later calls only
		// advance the same ResourceBag, so the first call must load.
		if (firstTime) {
			ResourceGroup group = new ResourceGroup();

			CardViewUtils.RequireGeneralDynamicResources(cardData, group);

            for (int i = 0; i < results.size(); i++) {
				CardImageLoader.Card(results.get(i).card, group, cardData);
            }

			// If setGachaPack was never called, the first configured pack is used; create relies
			// on gachaPack being set by this point.
			if (gachaPack == null) {
                gachaPack = cardData.Gacha.GachaPacks.get(0);
			}

			group.add(gachaPack.PackBodyImg);
			group.add(gachaPack.PackTopImg);
			group.add(GameContext.dynamicIndex.cardGameWc.PackBody);
			group.add(GameContext.dynamicIndex.cardGameWc.PackTop);
			group.add(GameContext.dynamicIndex.cardGameWc.Audio.PackPullSFX);
			group.add(GameContext.dynamicIndex.cardGameWc.Audio.PackTearSFX);
			group.add(GameContext.dynamicIndex.cardGameWc.Audio.SpecialCardSFX);
			group.add(GameContext.dynamicIndex.cardGameWc.Audio.CardFlickSFX);
			group.add(GameContext.dynamicIndex.cardGameWc.Audio.CardAppearSFX);
			group.add(GameContext.dynamicIndex.cardGameWc.CardAuraEffect);
			group.add(GameContext.dynamicIndex.cardGameWc.CardAuraLoopEffect);

			resources = GameContext.dynamicManager.add(group);
		}

		// Runs on every call to keep loading going, and the returned ratio reports progress.
		resources.update();

		return resources.getLoadRatio();
	}

	@Override
	public com.talvovex.jarvis.scenes.LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceGroup group = new ResourceGroup();

		// Internal resources plus the Spine effect, which create reads from bag.
		CardViewUtils.RequireGeneralInternalResources(group);
		group.add(GameContext.r.gachaOpenEffect);

		return GameContext.resourceManager.add(group);
	}

	/**
	 * The card pops from scale 0 to 1.2 over 0.2s with sineOut, then settles to 1 over 0.3s with
	 * pow5In. After that, it plays the aura tinted by rarity: the loop aura for special cards, the
	 * burst aura otherwise. Badges only appear for non-special cards.
	 */
	protected void showCard(final CardView targetCard, final boolean special, final boolean duplicated) {
		CardData card = GameContext.dynamicIndex.cardGameWc.CardsMap.get(((GachaResult) targetCard.getUserObject()).card);

        targetCard.setVisible(true);
		auraLoopEffect.setVisible(false);
		targetCard.setScale(0);
		targetCard.showFront(special == false);
		targetCard.addAction(Actions.sequence(
				Actions.parallel(Actions.run(new Runnable() {
					@Override
					public void run() {
						updateBadgeLabels(false, duplicated);
					}
				}), Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sineOut)),
				Actions.parallel(Actions.scaleTo(1f, 1f, 0.3f, Interpolation.pow5In)),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// card.Rarity.get() indexes rarityColors, so it must be between 0 and 5.
						auraLoopEffect.setTintColor(rarityColors[card.Rarity.get()]);
						auraLoopEffect.setVisible(special);
						auraLoopEffect.reuseEffect();
						auraEffect.setVisible(!special);
						auraEffect.setTintColor(rarityColors[card.Rarity.get()]);
						auraEffect.reuseEffect();
                        cardAppearSound.play();

						updateBadgeLabels(!special, duplicated);
                    }
				})));
	}

	/**
	 * Plays the pull sound, scales the pack from its reset 0.4 to 0.5 over 0.7s, then plays the
	 * tear sound. showCard fires 0.6s into the tear, which runs about 1s in total, so the card
	 * shows while the pack is still fading.
	 */
	protected Timeline showCardWithOpenAnim(final CardView targetCard, final boolean isDuplicated) {
		return Timeline.createSequence()
				.push(Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int i, BaseTween<?> baseTween) {
						packPullSound.play();
					}
				}))
				.push(animOpenPack.openPackTimeline(0.7f))
				.push(Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int i, BaseTween<?> baseTween) {
						packTearSound.play();
					}
				}))
				.push(Timeline.createParallel()
						.push(animOpenPack.tearPackTimeline())
						.push(Tween.call(new TweenCallback() {
							public void onEvent(int i, BaseTween<?> baseTween) {
								showCard(targetCard, false, isDuplicated);
							}
						}).delay(0.6f)));
	}

	/**
	 * The sound and the Spine "begin" animation start together, and the card re-pops 1.5s later.
	 * Taps wait on that Spine track being complete.
	 */
	protected Timeline showCardWithOpenEffect(final CardView targetCard, final boolean isDuplicated) {
		return Timeline.createParallel()
				.push(Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int i, BaseTween<?> baseTween) {
						specialCardSound.play();
					}
				}))
				.push(Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int i, BaseTween<?> baseTween) {
						gachaEffect.playAnimation("begin", false);
					}
				}))
				.push(Tween.call(new TweenCallback() {
					public void onEvent(int i, BaseTween<?> baseTween) {
						showCard(targetCard, false, isDuplicated);
					}
				}).delay(1.5f));
	}

	boolean transitioning = false;
	/**
	 * Tweened from 0 to 0.9 by transitionIn. update copies it into the back colour only while
	 * transitioning is true.
	 */
	MutableFloat fadeAlpha = new MutableFloat(0);

	@Override
	public float transitionIn() {
		transitioning = true;
		Timeline.createSequence().push(
				Tween.to(fadeAlpha, 0, 0.2f).target(0.9f)
						).push(Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int i, BaseTween<?> baseTween) {
				transitioning = false;
			}
		})).start(tweenManager);
		// The return value matches the 0.2s fade.
		return 0.2f;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Every step, pack and transition timeline runs on this manager, so none of them advance
		// without this call.
		tweenManager.update(delta);
		if (transitioning) {
			GameContext.sceneManager.setNormalPushSceneBackColor(0f, 0f, 0f, fadeAlpha.floatValue());
		}
	}

	@Override
	public boolean isNeedBlackBackground() {
		return true;
	}

	/**
	 * Indexed by card rarity, from 0 to 5; a higher rarity would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	Color[] rarityColors = new Color[] {
			Color.WHITE,
			Color.valueOf("55E692"),
			Color.valueOf("407DD4"),
			Color.valueOf("DE7EE4"),
			Color.valueOf("DFD15E"),
			Color.valueOf("E67373")
	};

	/**
	 * Stacks a top image on a body image. playing is true from the start of openPackTimeline until
	 * the end of tearPackTimeline, and the scene's tap handler waits on it.
	 */
	public static class PackOpenActor extends WidgetGroup {
		private Image bodyImage;
		private Image topImage;
		private boolean playing;

		public PackOpenActor(ResourceBag bag, JResourcePointer topPic, JResourcePointer bodyPic) {
			bodyImage = new Image(bag.get(bodyPic, TextureRegion.class));
			topImage = new Image(bag.get(topPic, TextureRegion.class));
			addActor(bodyImage);
			addActor(topImage);
			reset();
		}

		/**
		 * Resets first, so each opening starts from scale 0.4 with both images back in place, then
		 * scales the whole pack to 0.5 over the given time.
		 */
		private Timeline openPackTimeline(float time) {
			return Timeline.createSequence()
					.push(Tween.call(new TweenCallback() {
						@Override
						public void onEvent(int i, BaseTween<?> baseTween) {
							playing = true;
							reset();
						}
					}))
					.push(Timeline.createParallel()
							.push(Tween.to(this, ActorAccessor.SCALE_XY, time).target(0.5f, 0.5f)));
		}

		/**
		 * The top rotates -45 and shifts by 50,50 over 0.2s while fading over 0.5s. Then the body
		 * drops 200 and fades over 0.5s. playing is cleared only after both parts finish.
		 */
		private Timeline tearPackTimeline() {
			return Timeline.createSequence()
					.push(Timeline.createParallel()
							.push(Tween.to(topImage, ActorAccessor.ROTATION, 0.2f).target(-45f))
							.push(Tween.to(topImage, ActorAccessor.POSITION_XY, 0.2f).targetRelative(50f, 50f))
							.push(Tween.to(topImage, ActorAccessor.ALPHA, 0.5f).target(0f)))
					.push(Timeline.createParallel()
							.push(Tween.to(bodyImage, ActorAccessor.POSITION_Y, 0.5f).targetRelative(-200f))
							.push(Tween.to(bodyImage, ActorAccessor.ALPHA, 0.5f).target(0f)))
					.push(Tween.call(new TweenCallback() {
						public void onEvent(int i, BaseTween<?> baseTween) {
							playing = false;
						}
					}));
		}

		@Override
		public float getPrefHeight() {
			// The preferred size covers both stacked images, so pack() in create gives the actor
			// room for the top image above the body.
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
		 * Undoes what the tear moved. The top sits on the body and pivots from its bottom-right
		 * corner, and the whole actor scales about its centre.
		 */
		public void reset() {
			bodyImage.setPosition(0, 0);
			bodyImage.setRotation(0);
			bodyImage.setColor(Color.WHITE);
			topImage.setPosition(0, bodyImage.getHeight());
			topImage.setOrigin(Align.bottomRight);
			topImage.setRotation(0);
			topImage.setColor(Color.WHITE);
			bodyImage.getColor().a = 1;

			setOrigin(Align.center);
			setScale(0.4f);
		}
	}
}

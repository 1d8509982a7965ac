/*
 * Presents a list of gacha rewards one at a time over a dimmed backdrop, then offers buttons to
 * pull again. Resources load in two stages: requireResources loads the shared particle effect,
 * sound and spine animation, and requireAdditional loads reward icons and hero visuals into
 * resourceGroup, which showNextReward reads from. create builds the layout and reveals the first
 * reward. After that, delayed stage actions call run, which calls showNextReward, until the last
 * reward appears. The index and canAdvance fields gate progress, and back, also reached by tapping
 * the backdrop, closes the scene once the last reward and its buttons are up.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.SpineWidget;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.SoundEffect;
import com.talvovex.slark.utils.UiUtils;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;

/**
 * Implements Runnable so the scene itself can be passed to Actions.run and step to the next reward
 * from a delayed stage action.
 */
public class GachaRewardScene extends NavigatedScene implements Runnable {

	/**
	 * Each server-time request is given this executor; update ticks it every frame and dispose
	 * releases it.
	 */
	private final CodeExecutor requestManager = new CodeExecutor();

	/**
	 * Seconds the reward slot stays hidden on the first reveal while the open animation starts.
	 */
	private static final float SHORT_DELAY = 0.8f;
	/**
	 * Seconds between automatic reveals after the second reward, and before the buttons appear
	 * when there is more than one reward.
	 */
	private static final float MEDIUM_DELAY = 0.4f;
	/**
	 * Seconds before the buttons appear and taps are accepted when only one reward is shown.
	 */
	private static final float LONG_DELAY = 1.6f;

	private final int multipleTimes;
	private final DynamicIndex.Price againMultiplePrice;
	private final Runnable onAgainMultipleSuccess;
	private final DynamicIndex.Price againNowPrice;
	private final Runnable onAgainNowSuccess;

	/**
	 * Filled by requireAdditional rather than requireResources; showNextReward reads hero
	 * prototypes from it and dispose releases it.
	 */
	private ResourceBag resourceGroup;
	private ParticleActor particleElement;
	private ParticleEffectPool rewardBackEffectPool;
	private SoundEffect gachaSoundPlayer;

	private SpineWidget openEffect;
        
        private Container<Actor> slotContainer;

	private ArrayList<DynamicIndex.CommonEntry> rewards;
	private int index;
	/**
	 * While false, showNextReward returns at once; it is false only while the last reward's
	 * buttons are waiting to fade in.
	 */
	private boolean canAdvance;

	public GachaRewardScene(
		boolean isFreeGacha,
		ArrayList<DynamicIndex.CommonEntry> rewards,
		DynamicIndex.Price againNowPrice, Runnable onAgainNowSuccess,
		int multipleTimes, DynamicIndex.Price againMultiplePrice,
		Runnable onAgainMultipleSuccess) {
		this.againNowPrice = againNowPrice;
		this.onAgainNowSuccess = onAgainNowSuccess;
		this.multipleTimes = multipleTimes;
		this.againMultiplePrice = againMultiplePrice;
		this.onAgainMultipleSuccess = onAgainMultipleSuccess;
		this.rewards = rewards;
		// Starts before the first entry so the first showNextReward call moves it to 0.
		this.index = -1;
		this.canAdvance = true;
	}

	private void afterCreate() {
		showNextReward();
	}

	/**
	 * Must run before the stack is built in create, because the particle actor takes an effect
	 * from rewardBackEffectPool.
	 */
	private void assignResources() {
		rewardBackEffectPool = bag.get(GameContext.r.rewardBackEffect);
		gachaSoundPlayer = new SoundEffect(bag.get(GameContext.r.gachaSound,
			Sound.class));
	}

	// Reveals the next reward; after the last one, shows the "again" buttons.
	private void showNextReward() {
		if (!canAdvance)
			return;
		index++;
		// Reached only through back once the last reward is showing, so stepping past the end
		// closes the scene.
		if (index >= rewards.size()) {
			closeScene();
		} else {
			final DynamicIndex.CommonEntry entry = rewards.get(index);
			Profile profile = GameContext.profile;
			// Records the entry's lid in the profile once; an lid already present is not added
			// again.
			if (!profile.itemsRewardedEffect.contains(entry.lid)) {
				profile.itemsRewardedEffect.add(entry.lid);
			}
        
                        Actor rewardActor;
                        // Heroes are drawn from their prototype in a 200-unit slot; every other
                        // entry gets a framed button in a 96-unit slot.
                        if(entry instanceof DynamicIndex.Hero)
                        {
                            EntityProto entityProto = resourceGroup.get(((DynamicIndex.Hero)entry).entityLightProto, EntityProto.class);
                            rewardActor = new HeroStack(entityProto);
                            this.slotContainer.setActor(rewardActor);
                            this.slotContainer.size(200);
                        }
                        else
                        {
                            rewardActor = GameContext.ui.createFrameButton(resourceGroup, entry, null);
                            this.slotContainer.setActor(rewardActor);
                            this.slotContainer.size(96);
                        }
                        
                        // Tapping the revealed reward opens its detail view.
                        rewardActor.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                    UiUtils.showDataDetails(entry, 0);
                            }
                        });
			navigator.add(rewardActor);

			// Example with three rewards: entry 0 appears after 0.8 s and run is scheduled at 2.0
			// s to show entry 1. Entry 1 schedules entry 2 after 0.4 s. Entry 2 is last, so it
			// schedules nothing more.
			if (index == 0) {
				slotContainer.addAction(Actions.sequence(
					Actions.visible(false), Actions.delay(SHORT_DELAY),
					Actions.visible(true)));
				openEffect.playAnimation("begin", false);
				gachaSoundPlayer.play();
				if (rewards.size() > 1) {
					stage.addAction(Actions.sequence(Actions.delay(2.0f),
						Actions.run(this)));
				}
			} else {
				if (index < rewards.size() - 1) {
					stage.addAction(Actions.sequence(
						Actions.delay(MEDIUM_DELAY), Actions.run(this)));
				}
			}

			// On the last reward, canAdvance stays false until the buttons are visible, so a tap
			// during the fade-in cannot close the scene.
			if (index == rewards.size() - 1) {
				canAdvance = false;

				Table table = GameContext.ui.createTable();
				table.defaults().uniform().minWidth(120f).minHeight(80f)
					.fill();

				// The single-pull button is added only when both a price and a success callback
				// were supplied.
				if (againNowPrice != null && onAgainNowSuccess != null) {
					final PriceButton b1 = new PriceButton(
						GameContext.t.again_now, againNowPrice);
					table.add(b1);
					b1.addListener(new ChangeListener() {
						@Override
						public void changed(ChangeEvent event, Actor actor) {
							// Disabling the button stops repeat taps while the request is pending;
							// failure re-enables it and shows the top bar again.
							b1.setDisabled(true);
							GameContext.topUi.superBar.hide();
							// The server time is fetched first, and the price is charged only when
							// the server answers.
							ServerRequests.getServerTime(requestManager,
								new HttpServerTimeHandler() {
								@Override
								public void failed() {
									b1.setDisabled(false);
									GameContext.topUi.superBar.show(false);
									UiUtils.showToast(
										GameContext.t.can_not_connect_to_server);
								}

								@Override
								public void success(long serverTime) {
                                    // When the price is consumed, the scene closes before the
                                    // callback runs. Otherwise the button is re-enabled, since
                                    // consumeOrShowCashShop may have opened the cash shop.
                                    if (CurrencyUtils.consumeOrShowCashShop(againNowPrice)) {
                                        closeScene();
                                        onAgainNowSuccess.run();
                                    } else {
                                        b1.setDisabled(false);
                                    }							
								}
							});
						}
					});
					navigator.add(b1);
				}

				// The multi-pull button appears only when multipleTimes is above 1, and it passes
				// the count to both the button and the consume call.
				if (multipleTimes > 1) {
					final PriceButton b1 = new PriceButton(
						GameContext.t.again_multiple_times(multipleTimes),
						againMultiplePrice, multipleTimes);
					table.add(b1).spaceLeft(40);
					b1.addListener(new ChangeListener() {
						@Override
						public void changed(ChangeEvent event, Actor actor) {
							b1.setDisabled(true);
							GameContext.topUi.superBar.hide();
							ServerRequests.getServerTime(requestManager,
								new HttpServerTimeHandler() {
								@Override
								public void failed() {
									b1.setDisabled(false);
									GameContext.topUi.superBar.show(false);
									UiUtils.showToast(
										GameContext.t.can_not_connect_to_server);
								}

								@Override
								public void success(long serverTime) {
                                    if (CurrencyUtils.consumeOrShowCashShop(againMultiplePrice, multipleTimes)) {
                                        closeScene();
                                        onAgainMultipleSuccess.run();
                                    } else {
                                        b1.setDisabled(false);
                                    }
                                }
                            });
                        }
                    });
                    navigator.add(b1);
                }

                // The buttons fade in after the same delay that re-enables canAdvance: 0.4 s with
                // several rewards, 1.6 s with one.
                table.addAction(Actions.sequence(Actions.visible(false),
                        Actions.delay(rewards.size() > 1 ? MEDIUM_DELAY : LONG_DELAY),
                        Actions.visible(true)));
                // A full-parent, bottom-aligned wrapper keeps the button row 150 units above the
                // bottom edge.
                Table t = GameContext.ui.createTable().bottom();
                t.setFillParent(true);
                t.add(table).padBottom(150);
                stage.addActor(t);
                stage.addAction(Actions.sequence(Actions.delay(rewards
                        .size() > 1 ? MEDIUM_DELAY : LONG_DELAY), Actions
                        .run(new Runnable() {
                            @Override
                            public void run() {
                                canAdvance = true;
                            }
                        })));
            } else {
                // More rewards remain, so advancing stays allowed.
                canAdvance = true;
            }
        }
    }

    @Override
    public boolean back() {
        // Back presses and backdrop taps are ignored while the automatic reveals run. From the
        // last reward onward they advance, which closes the scene. Returning true marks the back
        // action as handled.
        if (index >= rewards.size() - 1) {
            showNextReward();
        }
        return true;
    }

    @Override
    public void create() {
        super.create();
        assignResources();

        // A 60% black overlay covers the screen, and clicking it routes to back.
        Image blackBack = new Image(GameContext.ui.createWhiteDrawable());
        blackBack.setColor(0, 0, 0, 0.6f);
        blackBack.setFillParent(true);
        blackBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                back();
            }
        });
        stage.addActor(blackBack);

        slotContainer = new Container<Actor>().fill();

        openEffect = new SpineWidget(
                bag.get(GameContext.r.gachaOpenEffect, SkeletonData.class));
        openEffect.setSkeletonRealSize(1.0f);
        openEffect.setTouchable(Touchable.disabled);

        // Stack order puts the particle effect behind the reward and the open animation on top.
        // The animation is untouchable so clicks reach the reward beneath it.
        Stack s = new Stack();
        s.add(particleElement = new ParticleActor(
                rewardBackEffectPool.obtain()));
        s.add(slotContainer);
        s.add(new Container<Actor>(openEffect).size(1.0f));

        // The prompt text depends on whether the player uses a controller, a remote or touch.
        String text = GameFlowUtils.controllerOrRemoteOrTouch(
                GameContext.t.press_to_continue_controller,
                GameContext.t.press_to_continue_remote,
                GameContext.t.tap_anywhere_to_continue);
        Actor label = GameContext.ui.createLabel(text);
        label.setTouchable(Touchable.disabled);

        Table table = GameContext.ui.createTable();
        table.setFillParent(true);
        stage.addActor(table);
        table.add(s).expand();
        table.row().spaceTop(100);
        table.add(label).padBottom(10);

        navigator.add(label);
        navigator.ready(label);

        // The first reward can only be shown once slotContainer, openEffect and the sound exist.
        afterCreate();
    }

    @Override
    public void dispose() {
        super.dispose();
        resourceGroup.dispose();
        // Returns the particle effect taken in create to its pool.
        particleElement.freeEffectToPool();
        requestManager.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(false);
        AdsManager.hideBanner();
        AnalyticsEvents.screen("GACHA_OPEN_SCENE");
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // Only the first call builds the group of icons and hero UI for all rewards; later calls
        // just update loading.
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            ResourceCollector.dataIcons(group, rewards);
            for (DynamicIndex.CommonEntry e : rewards) {
                if (e instanceof DynamicIndex.Hero) {
                    ResourceCollector.heroUi(group,
                            (DynamicIndex.Hero)e, true);
                }
            }
            resourceGroup = GameContext.dynamicManager.add(group);
        }

        resourceGroup.update();
        // Reports the fraction loaded so the loading scene can show progress.
        return resourceGroup.getLoadRatio();
    }

    @Override
    public LoadingScene requireLoadingScene() {
        return new LoadingScene();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.rewardBackEffect);
        group.add(GameContext.r.gachaSound);
        group.add(GameContext.r.gachaOpenEffect);
        return GameContext.resourceManager.add(group);
    }

    @Override
    public void run() {
        showNextReward();
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        // Ticks requestManager with each frame's time; the server-time requests in showNextReward
        // are given this executor.
        requestManager.update(dt);
    }


}

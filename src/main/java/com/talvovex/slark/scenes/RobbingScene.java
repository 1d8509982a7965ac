/*
 * Plays a short robbing sequence between two heroes, then a win or lose effect. requireResources
 * loads only the effect and sound for the given outcome. requireAdditional loads both heroes'
 * entity protos into loaded, and create reads from it, so requireAdditional must already have run
 * with firstTime true. The stage action shows the heroes for WIN_DELAY seconds, then the effect,
 * and after DEFAULT_DELAY more either closes the scene on a win or waits for input on a loss.
 * preDispose queues onFinish, and dispose releases loaded.
 */
package com.talvovex.slark.scenes;

import static com.badlogic.gdx.math.Interpolation.pow3In;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.GameFlowUtils;

public class RobbingScene extends StageScene {

	/**
	 * Serves as the hero display time for both outcomes, not only for wins.
	 */
	private static final float WIN_DELAY = 3f;
	/**
	 * Lose particle effect is paused after this many seconds.
	 */
	private static final float LOSE_DELAY = 2f;
	private static final float DEFAULT_DELAY = 2f;

	private final DynamicIndex.Hero hero1;
	private final DynamicIndex.Hero hero2;
	private final boolean won;
	/**
	 * May be null, in which case nothing is queued when the scene is disposed.
	 */
	private final CodeTask onFinish;

	/**
	 * Stays null until the first requireAdditional call.
	 */
	private ResourceBag loaded;
	/**
	 * Becomes true only on the lose path, once the continue prompt appears.
	 */
	private boolean canContinue;

	public RobbingScene(DynamicIndex.Hero hero1, DynamicIndex.Hero hero2, boolean won, CodeTask onFinish) {
		this.hero1 = hero1;
		this.hero2 = hero2;
		this.won = won;
		this.onFinish = onFinish;
		this.canContinue = false;
	}

	@Override
	public boolean back() {
		// Returns true even while ignoring the press, so back input is swallowed during the
		// animation.
		if (canContinue) {
			closeScene();
		}
		return true;
	}

	@Override
	public void create() {
		super.create();

		HeroStack stack1 = new HeroStack(loaded.get(hero1.entityLightProto, EntityProto.class));
		HeroStack stack2 = new HeroStack(loaded.get(hero2.entityLightProto, EntityProto.class));
		stack2.setFlipX(true);

		final int skipAni = 2;
		for (int i = 0; i < skipAni; i++) {
			stack1.playNextAnimation();
			stack2.playNextAnimation();
		}

		final Table table = GameContext.ui.createTable();
		table.setFillParent(true);
		// colspan(2) lets the title span both hero cells below it.
		table.add(GameContext.ui.createLabelLarge(GameContext.t.robbing)).colspan(2);
		table.row().spaceTop(15);
		table.add(stack1).size(250);
		table.add(stack2).size(250).spaceLeft(30);

		stage.addActor(table);

		stack1.toBack();
		stack2.toBack();

		// Timeline: 3 s of heroes, then the effect, then 2 s more, so a win closes about 5 s after
		// create.
		stage.addAction(sequence(delay(WIN_DELAY),
				run(new Runnable() {
					@Override
					public void run() {
						// Removing the table leaves the effect alone on the stage.
						table.remove();

						ParticleActor act;
						Sound sound;
						if (won) {
							act = new ParticleActor(bag.get(GameContext.r.battleWinEffect, ParticleEffectPool.class).obtain());
							sound = bag.get(GameContext.r.battleWinSound);
						} else {
							act = new ParticleActor(bag.get(GameContext.r.battleLoseEffect, ParticleEffectPool.class).obtain());
							act.setPauseAfterSecs(LOSE_DELAY);
							sound = bag.get(GameContext.r.battleLoseSound);
						}
						// A 1x1 actor centred on the stage puts the effect at the stage centre.
						act.setSize(1, 1);
						stage.addActor(act);
						ActorAlignment.insideCenter(act, stage);

						GameContext.audioManager.playSound(sound);
					}
				}),
				delay(DEFAULT_DELAY),
				run(new Runnable() {
					@Override
					public void run() {
						if (won) {
							closeScene();
							return;
						}

						// Lets back() close the scene from here on, alongside the tap listener
						// below.
						canContinue = true;

						Label lb = GameContext.ui.createLabel(GameFlowUtils.controllerOrRemoteOrTouch(
								GameContext.t.press_to_continue_controller,
								GameContext.t.press_to_continue_remote,
								GameContext.t.tap_anywhere_to_continue));

						stage.addActor(lb);
						ActorAlignment.insideBottomCenter(lb, stage, 15);

						// Attached to the stage, so a click anywhere closes the scene.
						stage.addListener(new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x, float y) {
								closeScene();
							}
						});
					}
				})
		));
	}

	@Override
	public void dispose() {
		super.dispose();
		// Releases the hero protos loaded in requireAdditional.
		loaded.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.hide();
		// Paired with the removal in lostFocus.
		ControllerInputs.addPressToBackControllerListener(this);
		AdsManager.hideBanner();
		AnalyticsEvents.screen("IFR_ROB_ANIMATE_SCENE");
	}

	@Override
	public void lostFocus() {
		super.lostFocus();
		ControllerInputs.removeControllerInputListener(this);
	}

	@Override
	public void preDispose() {
		if (onFinish != null) {
			// Queued for the executor rather than run inline during disposal.
			onFinish.addToExecutor();
		}
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The group is created only once, and later calls just advance loading and report
		// progress.
		if (firstTime) {
			ResourceGroup grp = new ResourceGroup();
			grp.add(hero1.entityLightProto, hero2.entityLightProto);
			loaded = GameContext.dynamicManager.add(grp);
		}
		loaded.update();
		return loaded.getLoadRatio();
	}

	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceGroup resources = new ResourceGroup();
		// Picks only the outcome's assets, matching the bag.get calls inside create.
		resources.add(won ? GameContext.r.battleWinEffect : GameContext.r.battleLoseEffect);
		resources.add(won ? GameContext.r.battleWinSound : GameContext.r.battleLoseSound);
		return GameContext.resourceManager.add(resources);
	}

	@Override
	public float transitionIn() {
		// The time returned can differ from the fade duration, and the caller receives the
		// separate return constant.
		stage.getRoot().addAction(alpha(1, UiConstants.DEFAULT_TRANSITION_IN_TIME, pow3In));
		return UiConstants.DEFAULT_TRANSITION_IN_TIME_TO_RETURN;
	}

	@Override
	public float transitionOut() {
		// Calls the parent lostFocus directly rather than this class's override before fading the
		// root out.
		super.lostFocus();
		stage.getRoot().addAction(alpha(0, UiConstants.DEFAULT_TRANSITION_OUT_TIME, pow3In));
		return UiConstants.DEFAULT_TRANSITION_OUT_TIME;
	}

}

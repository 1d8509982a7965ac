/*
 * Shows a list of reward entries one at a time over a dimmed full-screen curtain, advancing on a
 * tap or a controller press and closing after the last one. The chosen style decides which sounds
 * and particle effects requireResources loads, which of them assignResources and create take from
 * the bag, and which heading is shown. requireAdditional separately loads the icons and hero UI
 * for the rewards into a second bag, which dispose releases. The style is read by
 * requireResources, assignResources and create, so it has to be set before those run.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.SoundEffect;

import java.util.ArrayList;

public class RewardEffectScene extends StageScene {

	// ===========================================================
	// Public enums
	// ===========================================================

	public enum RewardEffectStyle {
		NewReward,
		Combine,
		Preview
	}

	// ===========================================================
	// Constructors
	// ===========================================================

	public RewardEffectScene() {
		super();
	}

	/**
	 * Starting index at -1 lets the first showNextReward call, made at the end of create, step to
	 * entry 0.
	 */
	public RewardEffectScene(ArrayList<DynamicIndex.CommonEntry> rewards) {
		this();
		this.rewards = rewards;
		this.index = -1;
	}

	public RewardEffectScene(DynamicIndex.CommonEntry reward) {
		this();
		this.rewards = new ArrayList<DynamicIndex.CommonEntry>();
		this.rewards.add(reward);
		this.index = -1;
	}

	// ===========================================================
	// Private fields, properties
	// ===========================================================

	private ParticleEffectPool backEffectPool;
	private ParticleEffectPool frontEffectPool;
	private SoundEffect newRewardSound;
	private SoundEffect combineSound;

	private Container<Actor> rewardContainer;

	private ArrayList<DynamicIndex.CommonEntry> rewards;
	/**
	 * Position of the reward on screen; -1 before the first is shown, and reaching rewards.size()
	 * ends the scene.
	 */
	private int index;
	private boolean showHeroAnimation = true;
	private ResourceBag resources;

	private Runnable onCloseAction = null;

	/**
	 * Same advance as a curtain click; focus registers it for any controller button press.
	 */
	private Runnable advanceAction = new Runnable() {
		@Override
		public void run() {
			showNextReward();
		}
	};

	private RewardEffectStyle style = RewardEffectStyle.NewReward;

	// ===========================================================
	// Private methods
	// ===========================================================

	private void assignResources() {
		// Takes from the bag exactly the assets requireResources added for the same style; Preview
		// needs none here. The back effect pool is fetched in create instead.
		switch (style) {
			case NewReward:
				newRewardSound = new SoundEffect(bag.get(GameContext.gameRoot.rewardNewSound, Sound.class));
				break;

			case Combine:
				combineSound = new SoundEffect(bag.get(GameContext.gameRoot.combineSound, Sound.class));
				frontEffectPool = bag.get(GameContext.gameRoot.combineFrontEffect, ParticleEffectPool.class);
				break;

			case Preview:
				break;
		}
	}

	/**
	 * Trace with two rewards: create shows index 0, the first tap shows 1, the second tap makes
	 * index 2, which equals the size, so the scene closes and the close action runs.
	 */
	private void showNextReward() {
		index++;

		if (index < rewards.size()) {
			DynamicIndex.CommonEntry reward = rewards.get(index);

			// Remember that the reward effect was shown for this item
			Profile profile = GameContext.profile;
			// The contains check keeps each lid in the profile list at most once, however often
			// the reward is shown.
			if (!profile.itemsRewardedEffect.contains(reward.lid))
				profile.itemsRewardedEffect.add(reward.lid);

			if (reward instanceof DynamicIndex.Hero) {
				// Heroes get an animated HeroStack at size 200 when showHeroAnimation is set;
				// otherwise they fall back to the same 96-size frame button as other items.
				if (showHeroAnimation) {
					DynamicIndex.Hero hero = (DynamicIndex.Hero)reward;
					// entityLightProto is in the bag because requireAdditional calls heroUi for
					// every hero reward.
					HeroStack heroStack = new HeroStack(resources.get(hero.entityLightProto, EntityProto.class));
					rewardContainer.setActor(heroStack);
					rewardContainer.size(200);
				} else {
					GlassButtonStack itemStack = GameContext.ui.createFrameButton(resources, reward, null);
					itemStack.setTouchable(Touchable.disabled);
					// Only Combine adds the front particle, and frontEffectPool is only assigned
					// for Combine in assignResources.
					switch (style) {
						case Combine:
							itemStack.addActor(new ParticleActor(frontEffectPool.obtain()));
							break;
					}
					rewardContainer.setActor(itemStack);

					rewardContainer.size(96);
				}
			} else {
				GlassButtonStack itemStack = GameContext.ui.createFrameButton(resources, reward, null);
				itemStack.setTouchable(Touchable.disabled);
				switch (style) {
					case Combine:
						itemStack.addActor(new ParticleActor(frontEffectPool.obtain()));
						break;
				}
				rewardContainer.setActor(itemStack);

				rewardContainer.size(96);
			}


			// Each sound is only assigned for its own style, so Preview plays nothing.
			switch (style) {
				case NewReward:
					newRewardSound.play();
					break;

				case Combine:
					combineSound.play();
					break;
			}
		} else {
			// The scene is closed first, then the optional callback runs.
			closeScene();

			// run close action if it is present
			if (onCloseAction != null) onCloseAction.run();
		}
	}

	// ===========================================================
	// Override/Implements methods
	// ===========================================================

	@Override
	public boolean back() {
		// Closing by back skips the remaining rewards and does not run onCloseAction.
		closeScene();
		return true;
	}

	@Override
	public void create() {
		super.create();

		assignResources();

		if (style != RewardEffectStyle.Preview) {
			// Matches requireResources, which only adds the back effect when the style is not
			// Preview.
			backEffectPool = (ParticleEffectPool) bag.get(GameContext.gameRoot.rewardBackEffect);
		}

		Image modalCurtain = new Image(GameContext.ui.createWhiteDrawable());
		// Preview uses a darker curtain, alpha 0.5 instead of 0.2, since it has no particle
		// backdrop.
		modalCurtain.setColor(0, 0, 0, style != RewardEffectStyle.Preview ? 0.2f : 0.5f);
		modalCurtain.setFillParent(true);
		// The fill-parent curtain catches clicks anywhere on screen; the labels are made
		// untouchable so they do not take the tap themselves.
		modalCurtain.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showNextReward();
			}
		});
		stage.addActor(modalCurtain);

		Actor headLabel;
		switch (style) {
			case NewReward:
				headLabel = GameContext.ui.createLabelLargeStroke(GameContext.translations.new_UP);
				break;
			case Combine:
				headLabel = GameContext.ui.createLabelLargeStroke(GameContext.translations.combined_UP);
				break;
			case Preview:
				headLabel = GameContext.ui.createLabelLargeStroke(GameContext.translations.preview_UP);
				break;
			default:
				headLabel = GameContext.ui.createLabelLargeStroke(null);
				break;
		}
		headLabel.setTouchable(Touchable.disabled);



		// fill() makes the shown actor take the size set in showNextReward, 200 for a hero
		// animation or 96 for a frame button.
		rewardContainer = new Container<Actor>().fill();

		Stack rewardEffect = new Stack();

		// The Stack layers the back particle under the reward container.
		if (style != RewardEffectStyle.Preview) {
			rewardEffect.add(new ParticleActor(backEffectPool.obtain()));
		}
		rewardEffect.add(rewardContainer);

		Actor continueLabel = GameContext.ui.createLabel(GameFlowUtils.controllerOrRemoteOrTouch(
				GameContext.translations.press_to_continue_controller,
				GameContext.translations.press_to_continue_remote,
				GameContext.translations.tap_anywhere_to_continue));
		continueLabel.setTouchable(Touchable.disabled);

		Table table = GameContext.ui.createTable();
		table.setFillParent(true);
		stage.addActor(table);
		table.add(headLabel);
		table.row().spaceTop(10);
		table.add(rewardEffect);
		table.row().spaceTop(60);
		table.add(continueLabel);

		headLabel.toFront();
		continueLabel.toFront();

		// The first reward is shown as soon as the layout exists.
		afterCreate();
	}

	private void afterCreate() {
		showNextReward();
	}

	@Override
	public void dispose() {
		super.dispose();
		// resources is the bag built in requireAdditional, so it is released together with the
		// scene.
		resources.dispose();
	}

	@Override
	public void focus() {
		// Paired with lostFocus, which removes this listener again when the scene loses focus.
		ControllerInputs.addPressAnyButtonControllerListener(this, advanceAction);
		GameContext.topUi.superBar.show(false, null, null);
		AdsManager.hideBanner();
		AnalyticsEvents.screen("REWARD_EFFECT_SCENE");
	}

	@Override
	public void lostFocus() {
		ControllerInputs.removeControllerInputListener(this);
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// On the first call the group is built from icons for all rewards plus hero UI for each
		// hero; later calls only advance loading and report progress.
		if (firstTime) {
			ResourceGroup group = new ResourceGroup();
			ResourceCollector.dataIcons(group, rewards);
			for (int i = 0, n = rewards.size(); i < n; i ++) {
				DynamicIndex.CommonEntry reward = rewards.get(i);
				if (reward instanceof DynamicIndex.Hero) {
					ResourceCollector.heroUi(group, (DynamicIndex.Hero)reward, true);
				}
			}
			// The bag comes from the dynamic manager, unlike requireResources, which uses
			// resourceManager.
			resources = GameContext.dynamicManager.add(group);
		}
		resources.update();
		return resources.getLoadRatio();
	}

	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceGroup group = new ResourceGroup();

		// Must stay in step with assignResources and create, which fetch exactly these assets for
		// each style.
		if (style != RewardEffectStyle.Preview) {
			group.add(GameContext.gameRoot.rewardBackEffect);
		}

		switch (style) {
			case NewReward:
				group.add(GameContext.gameRoot.rewardNewSound);
				break;

			case Combine:
				group.add(GameContext.gameRoot.combineSound);
				group.add(GameContext.gameRoot.combineFrontEffect);
				break;
		}

		return GameContext.resourceManager.add(group);
	}

	// ===========================================================
	// Public methods
	// ===========================================================

	public RewardEffectScene setOnCloseRun(Runnable action) {
		this.onCloseAction = action;
		return this;
	}

	public RewardEffectScene setRewardEffectStyle(RewardEffectStyle style) {
		this.style = style;
		return this;
	}

	public RewardEffectScene setShowHeroAnimation(boolean showHeroAnimation) {
		this.showHeroAnimation = showHeroAnimation;
		return this;
	}
}

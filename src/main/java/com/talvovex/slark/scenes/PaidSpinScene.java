/*
 * Runs a paid prize wheel: each spin charges the player, picks a reward slot by weight, grants and
 * saves it, then animates the wheel onto that slot. Hero slots the player already owns are shown
 * and granted as a random item from a fixed pool of equipment ids, so the wheel and the grant read
 * the same override map. A click first makes a server round trip: even spin counts use
 * updateProfileNow and odd counts use getServerTime. Both paths then charge and spin in the same
 * way. The spinning flag and disabled buttons block new clicks until the wheel finishes or the
 * request or charge fails.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.RandomRewardAds;
import com.talvovex.slark.dynamic.model.ItemKind;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.PrizeWheel;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class PaidSpinScene extends BoardScene {

	/**
	 * Passed to getServerTime, ticked in update() and disposed in dispose().
	 */
	private CodeExecutor executor;

	// == config ==
	private RandomRewardAds config;

	// == data ==
	private HashMap<Integer, String> heroOverrides = null;
	/**
	 * The pool of 15 equipment ids that replaces an owned hero's slot; requireAdditional preloads
	 * UI assets for all of them.
	 */
	private final String[] wheelItemIds = {
			"ew060", "ea060", "ee060",
			"ew061", "ea061", "ee061",
			"ew062", "ea062", "ee062",
			"ew063", "ea063", "ee063",
			"ewa067", "eea067", "eaa067",
	};
	/**
	 * Set when the granted entry is a DynamicIndex.Hero, so the wheel is rebuilt after the reward
	 * scene closes.
	 */
	private boolean wonHero = false;
	private Random random;
	private boolean spinning = false;
	/**
	 * Stella amount captured before the charge; grantReward subtracts the current amount and puts
	 * the difference in log tags, e.g. 120 before and 110 after gives "paidwheel-10".
	 */
	private int stellaBefore = 0;
	private ArrayList<DynamicIndex.CommonEntry> wonItems = new ArrayList<>();
	/**
	 * One entry per config.Rewards slot, in the same order, so a reward index also indexes what
	 * the wheel displays.
	 */
	private ArrayList<DynamicIndex.CommonEntry> rewardItems;

	// == ui ==
	private PrizeWheel wheel;
	private Button spinButton;
	private LabelWithIcon spinLabel;
	private ResourceBag resources;
	private Label titleLabel;

	// == creator ==

	public PaidSpinScene() {
		// The order matters: config must be set before loadRewardItems reads it, and rewardItems
		// must exist before create() builds the wheel.
		super(C.WIDTH_F * 0.8f, C.HEIGHT_F * 0.9f, true);
		this.random = new Random();
		this.config = GameContext.dynamicIndex.randomRewardAdsPaid;
		this.config.checkHash("paidspin");
		this.loadRewardItems();
		this.executor = new CodeExecutor();
	}

	// == logic ========

	private String pickRandomHeroId() {
		// Uniform choice, so each of the 15 ids has a chance of 1/15.
		int index = random.nextInt(wheelItemIds.length);
		return wheelItemIds[index];
	}

	private DynamicIndex.CommonEntry grantReward(int rewardIndex) {
		RandomRewardAds.RewardItem2 reward = config.Rewards[rewardIndex];

		config.checkHash("paidspin");

		// The override map is the one built by the last loadRewardItems, so the granted item
		// matches the one shown in that slot.
		String override = heroOverrides.get(rewardIndex);
		ItemKind kind = reward.Kind;
		String lid = reward.Lid;
		String usedLid;
		DynamicIndex.CommonEntry data;
		if (override != null) {
			// An override always turns the slot into Equipment, whatever the configured kind.
			kind = ItemKind.Equipment;
			data = GameDataUtils.getDataByKind(kind, override);
			usedLid = override;
		} else {
			data = GameDataUtils.getDataByKind(kind, lid);
			usedLid = lid;
		}

		int stellaSpent = stellaBefore - GameContext.profile.stella.get();

		// Only Hero, Equipment and Unit add anything to the profile; for other kinds the switch
		// does nothing, but the entry is still returned.
		switch (kind) {
			case Hero:
				HeroUtils.addHeroPreferA(usedLid);
				HeroUtils.addLogHero(usedLid, "paidwheel-" + stellaSpent);

				long purchaseTime = System.currentTimeMillis();
				// Records an order id from "paidwheel-", the lid and the current time in
				// milliseconds.
				GameContext.profile.normalPaymentOrdersId.add("paidwheel-" + usedLid + "-" + purchaseTime);

				break;
			case Equipment:
				HeroUtils.addEquipmentPreferA(usedLid);
				HeroUtils.addLogItem(usedLid, "paidwheel-" + stellaSpent);

				break;
			case Unit:
				HeroUtils.addUnitPreferA(usedLid);
				break;
		}

		// The profile is saved locally every time; it is sent to the server only for a user id
		// above 0.
		GameContext.profileSaver.save();
		if (GameContext.profile.getUserId() > 0) {
			ServerRequests.updateProfile();
		}

		return data;
	}

	private void spin() {
		// get random from item pool
		int[] weights = new int[config.Rewards.length];
		for (int i = 0; i < config.Rewards.length; i++) {
			weights[i] = config.Rewards[i].Weight;
		}
		// Weights are read in slot order, so the chosen index lines up with both config.Rewards
		// and the wheel items.
		int rewardIndex = GameFlowUtils.weightedChoice(weights);
		// grant reward
		wonItems.clear();
		// The reward is granted and saved before the wheel starts, so it is kept even if the
		// animation never ends.
		DynamicIndex.CommonEntry grantedReward = grantReward(rewardIndex);
		if (grantedReward instanceof DynamicIndex.Hero) {
			wonHero = true;
		}
		wonItems.add(grantedReward);
		// show wheel
		wheel.beginPlayWheel(rewardIndex);
	}

	private void loadRewardItems() {
		// Overrides are drawn again on every load, so after a hero win the newly owned hero's slot
		// gets a fresh random item.
		assignHeroOverrides();
		ArrayList<DynamicIndex.CommonEntry> items = new ArrayList<>();
		for (int i = 0; i < config.Rewards.length; i++) {
			RandomRewardAds.RewardItem2 reward = config.Rewards[i];

			ItemKind kind = reward.Kind;
			String hlid = heroOverrides.get(i);
			DynamicIndex.CommonEntry data;
			if (hlid != null) {
				data = GameDataUtils.getDataByKind(ItemKind.Equipment, hlid);
			} else {
				data = GameDataUtils.getDataByKind(reward.Kind, reward.Lid);
			}

			items.add(data);
		}
		rewardItems = items;
	}

	private void assignHeroOverrides() {
		heroOverrides = new HashMap<Integer, String>();
		for (int i = 0; i < config.Rewards.length; i++) {
			RandomRewardAds.RewardItem2 item = config.Rewards[i];
			// Only Hero slots whose hero the player already owns get an override; unowned heroes
			// stay as configured.
			if ((item.Kind == ItemKind.Hero) && HeroUtils.hasHero(item.Lid)) {
				heroOverrides.put(i, pickRandomHeroId());
			}
		}
	}

	// == ui logic ========

	private void showSpinResult() {
		// Called from the wheel's completion callback; clearing the flag here allows the next
		// spin.
		spinning = false;

		GameContext.topUi.superBar.show(false,
				true, true, false, false,
				false,
				false, false, true, 30f,
				false, false, false
		);
		GameContext.sceneManager.pushScene(new RewardEffectScene(wonItems).setOnCloseRun(new Runnable() {
			@Override
			public void run() {
				// A won hero is now owned, so the slots are rebuilt to show an override in place
				// of that hero.
				if (wonHero) {
					loadRewardItems();
					wheel.resetData(rewardItems);
					wheel.show(config.ItemPerRow);
				}
			}
		}));
	}

	// == create - dispose ========

	@Override
	public void create() {
		super.create();

		wheel = new PrizeWheel(resources, rewardItems, new Runnable() {
			@Override
			public void run() {
				// Runs when the wheel animation ends and undoes the locks set by the click
				// handler.
				spinButton.setDisabled(false);
				closeBtn.setDisabled(false);
				wheel.enableShowDataDetail();

				showSpinResult();
			}
		});

		spinLabel = GameContext.ui.createStellaLabelLarge(0);
		spinLabel.getLabel().setText("Spin 10");

		spinButton = GameContext.ui.createButton();
		spinButton.add(spinLabel);
		spinButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Ignores clicks while a request, charge or spin is already running.
				if (spinning) {
					return;
				}

				// Blocks repeated clicks until the spin ends or cannot start.
				spinning = true; // make sure one time click
				wonHero = false;

				spinButton.setDisabled(true);
				closeBtn.setDisabled(true);
				GameContext.topUi.superBar.hide();
				wheel.disableShowDataDetail();

				boolean paidSpin = false;
				Profile profile = GameContext.profile;
				// Parity only picks which request comes before the charge, and spincount grows
				// only on a successful charge. For example, count 4 uses updateProfileNow and
				// raises it to 5, so the next spin uses getServerTime.
				if (profile.spincount % 2 == 0) {
					// one in two
					paidSpin = true;
				}

				// Taken before the request so the later difference includes this spin's charge.
				stellaBefore = profile.stella.get();
				if (paidSpin) {
					ServerRequests.updateProfileNow(
							true,
							new Runnable() {
								@Override
								public void run() {
									// check and consume stella
									boolean ok = C.DEV_AD_BOOST_FREE_BUYING
											|| CurrencyUtils.consumeOrShowCashShop(
											0, 0,
											0, 0,
											0, 0,
											0, 10);
									// When the charge fails, no spin starts, and the spin button,
									// close and detail view are enabled again.
									if (!ok) {
										// The charge failed, so the locks are released with no
										// spin and no change to spincount.
										spinning = false;
										spinButton.setDisabled(false);
										closeBtn.setDisabled(false);
										wheel.enableShowDataDetail();
									} else {
										GameContext.profile.spincount++;
										GameContext.profileSaver.save();

										spin();
									}
								}
							},
							new Runnable() {
								@Override
								public void run() {
									// The request failed before any charge, so only the locks are
									// released and a toast is shown.
									spinning = false;
									spinButton.setDisabled(false);
									closeBtn.setDisabled(false);
									wheel.enableShowDataDetail();

									UiUtils.showToast(GameContext.t.can_not_connect_to_server);
								}
							},
							false
					);
				} else {
					ServerRequests.getServerTime(
							executor,
							new HttpServerTimeHandler() {

								@Override
								public void success(long serverTime) {
									boolean ok = C.DEV_AD_BOOST_FREE_BUYING
											|| CurrencyUtils.consumeOrShowCashShop(
											0, 0,
											0, 0,
											0, 0,
											0, 10
									);
									if (!ok) {
										spinning = false;
										spinButton.setDisabled(false);
										closeBtn.setDisabled(false);
										wheel.enableShowDataDetail();
									} else {
										GameContext.profile.spincount++;
										GameContext.profileSaver.save();

										spin();
									}
								}

								@Override
								public void failed() {
									spinning = false;
									spinButton.setDisabled(false);
									closeBtn.setDisabled(false);
									wheel.enableShowDataDetail();

									UiUtils.showToast(GameContext.t.can_not_connect_to_server);
								}

							});
				}
			}
		});
		navigator.add(spinButton);

		// set background
		wheel.setBackground(new NinePatchDrawable(
				new NinePatch(bag.get(GameContext.r.heroBorderFill, TextureRegion.class), 50, 50, 50, 50)));
		wheel.pad(20);

		board.add(wheel).expand().fill().row();
		wheel.show(config.ItemPerRow);
		board.add(spinButton).size(150, 80).padTop(10).center();
		this.board.padBottom(20);

		layoutBoard();
	}

	@Override
	public void dispose() {

		executor.dispose();

		super.dispose();
	}

	// == layout ========

	private void layoutBoard() {
		// The board is the wheel's preferred size plus a 40-pixel margin on each side, with the
		// spin button's height added below.
		float boardHeight = wheel.getPrefHeight() + 80 + 0 + spinButton.getPrefHeight();
		float boardWidth = wheel.getPrefWidth() + 80;
		this.board.setSize(boardWidth, boardHeight);
		ActorAlignment.insideCenter(this.board, this.stage);
		// After centring, the board moves 25 units lower.
		this.board.setPosition(this.board.getX(), this.board.getY() + -25);
		// Keeps the close button at the board's top-right corner after each layout.
		ActorAlignment.insideTopRight(this.closeBtn, this.board, 0, -closeBtn.getWidth());
	}

	// == notification ========

	@Override
	public void focus() {
		super.focus();
		// Layout is redone on focus, on resize and in create().
		layoutBoard();

		GameContext.topUi.superBar.show(false,
				true, true, false, false,
				false,
				false, false, true, 30f,
				false, false, false
		);
	}

	// == Resources ========

	@Override
	public float requireAdditional(boolean firstTime) {
		// The group is appended only when firstTime is set. update() runs on every call, and the
		// load ratio is reported.
		if (firstTime) {
			ResourceGroup group = new ResourceGroup();
			for (int i = 0; i < config.Rewards.length; i++) {
				RandomRewardAds.RewardItem2 reward = config.Rewards[i];

				// Assets are collected for the configured kinds and lids; the override pool is
				// added below, so any override chosen later also has its assets.
				DynamicIndex.CommonEntry data = GameDataUtils.getDataByKind(reward.Kind, reward.Lid);
				switch (reward.Kind) {
					case Equipment:
						ResourceCollector.equipmentUi(group, (DynamicIndex.Equipment) data);
						break;
					case Hero:
						ResourceCollector.heroUi(group, (DynamicIndex.Hero) data);
						break;
					case Unit:
						ResourceCollector.unitUi(group, (DynamicIndex.Unit) data);
						break;
				}
			}
			for (String id : wheelItemIds) {
				ResourceCollector.equipmentUi(group,
						(DynamicIndex.Equipment) GameDataUtils.getDataByKind(ItemKind.Equipment, id));
			}
			// Appends the group to any existing bag; update() then advances loading, and the ratio
			// reports progress.
			this.resources = GameContext.dynamicManager.append(this.resources, group);
		}
		this.resources.update();
		return this.resources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag parentBag = super.requireResources();
		ResourceGroup additionalGroup = new ResourceGroup();
		// heroBorderFill is needed by create() for the wheel background.
		additionalGroup.add(
				GameContext.r.heroBorderFill,
				GameContext.r.videoAdsPack
		);
		return GameContext.resourceManager.append(parentBag, additionalGroup);
	}

	// == on event ========

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		layoutBoard();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Ticks the executor that was passed to getServerTime, then the wheel animation.
		executor.update(delta);
		wheel.update(delta);
	}

}

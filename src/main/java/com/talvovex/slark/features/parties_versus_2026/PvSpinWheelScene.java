/*
 * Lets the player spend event points on one spin of a prize wheel and grants the reward it lands
 * on. The constructor picks one reward set at random and runs hash checks on it and on the config.
 * requireAdditional resolves each reward to a data entry in set order and loads its UI resources,
 * and create builds the PrizeWheel and spin button from them. A click locks the UI and asks for
 * the server time. On success the cost is checked and spent, and spinWheel picks a weighted index
 * and grants that reward before the wheel animates to it. The wheel's completion Runnable unlocks
 * the UI and pushes RewardEffectScene.
 */
package com.talvovex.slark.features.parties_versus_2026;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.Globals;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.RewardEffectScene;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.PrizeWheel;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.Random;

public class PvSpinWheelScene extends BoardScene {

	private final int itemsPerRow;
	private final int cost;
	/**
	 * Hash of cost taken in the constructor, compared by verifyCost just before points are spent.
	 */
	private final String costHash;
	private CodeExecutor timer;
	private ArrayList<CommonEntry> rewardItems;
	private ResourceBag wheelResources;
	private PrizeWheel wheel;
	private Button spinButton;
	/**
	 * Set on click and cleared in showResult or on any failure path, so repeated clicks during a
	 * spin are ignored.
	 */
	private boolean spinning = false;
	/**
	 * Holds only the entry from the latest spin, because spinWheel clears it before adding.
	 */
	private final ArrayList<CommonEntry> wonItems = new ArrayList<>();
	private LabelWithIcon pointLabel;
	private final PvRewardConfig.RewardSet chosenSet;

	public PvSpinWheelScene(PvRewardConfig config) {
		super(C.WIDTH_F * 0.8f, C.HEIGHT_F * 0.9f, true);
		// select a random set
		this.chosenSet = config.sets[new Random().nextInt(config.sets.length)];
		this.chosenSet.checkHash("cosmosspin");
		this.timer = new CodeExecutor();

		// Validate config
		config.checkHash();
		this.cost = config.cost;
		this.costHash = AntiCheatUtils.hashInt(cost);
		this.itemsPerRow = config.itemsPerRow;
	}

	private void verifyCost() {
		AntiCheatUtils.checkInt(cost, costHash);
	}

	/**
	 * The reward is added to the profile by kind. A kind outside the three cases adds nothing, but
	 * its entry is still returned and shown. The profile is saved first, and the server update is
	 * sent only when a user id exists (greater than 0).
	 */
	private CommonEntry grantReward(int idx) {
		// REWARDS
		PvRewardConfig.RewardItem2 rw = chosenSet.rewards[idx];
		chosenSet.checkHash("cosmosspin");

		CommonEntry entry = GameDataUtils.getDataByKind(rw.kind, rw.lid);
		switch (rw.kind) {
		case Equipment:
			HeroUtils.addEquipmentPreferA(rw.lid);
			HeroUtils.addLogItem(rw.lid, "comos");
			break;
		case Hero:
			HeroUtils.addHeroPreferA(rw.lid);
			HeroUtils.addLogHero(rw.lid, "cosmos");
			break;
		case Unit:
			HeroUtils.addUnitPreferA(rw.lid);
			break;
		}

		// SAVE BEFORE CALL API UPDATE PROFILE
		Globals.profileSaver.save();

		// UPDATE SERVER
		if (Globals.profile.getUserId() > 0) {
			ServerRequests.updateProfile(true);
		}
		return entry;
	}

	private void spinWheel() {
		// Weights are copied in reward order, so the chosen index matches both chosenSet.rewards
		// and the wheel's rewardItems, which requireAdditional built in the same order.
		int[] weights = new int[chosenSet.rewards.length];
		for (int i = 0; i < chosenSet.rewards.length; i++) {
			weights[i] = chosenSet.rewards[i].weight;
		}
		int idx = GameFlowUtils.weightedChoice(weights);
		wonItems.clear();
		wonItems.add(grantReward(idx));

		// The reward is already granted and saved when the animation starts, so closing during the
		// spin does not undo it.
		wheel.beginPlayWheel(idx);
	}

	private void showResult() {
		spinning = false;
		Globals.topUi.superBar.show(true);
		Globals.topUi.superBar.showPv2026Point(true);

		Globals.sceneManager.pushScene(new RewardEffectScene(wonItems));
	}

	private void layoutBoard() {
		// Board height is the wheel height plus 80 plus the button height, and width is the wheel
		// width plus 80. For example, a 500x500 wheel and an 80-high button give a 580x660 board,
		// which is centred and then moved down 25.
		float wheelSize = this.wheel.getPrefHeight() + 80 + spinButton.getPrefHeight();
		float boardSize = this.wheel.getPrefWidth() + 80;
		board.setSize(boardSize, wheelSize);
		ActorAlignment.insideCenter(board, stage);
		board.setPosition(board.getX(), board.getY() -25);
		ActorAlignment.insideTopRight(closeBtn, board, 0, -closeBtn.getWidth());
	}

	@Override
	public void create() {
		super.create();

		// WHEEL
		wheel = new PrizeWheel(wheelResources, rewardItems, new Runnable() {
			@Override
			public void run() {
				spinButton.setDisabled(false);
				closeBtn.setDisabled(false);
				wheel.enableShowDataDetail();
				showResult();
			}
		});

		// SPIN BUTTON
		pointLabel = Globals.ui.createPv2026PointLabel(cost);
		spinButton = Globals.ui.createButton();
		spinButton.add(pointLabel);

		{
			spinButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					if (spinning) {
						return;
					}
					spinning = true;
					spinButton.setDisabled(true);
					closeBtn.setDisabled(true);
					Globals.topUi.superBar.hide();
					wheel.disableShowDataDetail();

					// A successful server-time reply is what allows the spend. The time value
					// itself is not read in success.
					ServerRequests.getServerTime(timer, new HttpServerTimeHandler() {
						@Override
						public void failed() {
							// Restores exactly the state set by the click: the flag, both buttons,
							// detail display and the top bar.
							spinning = false;
							spinButton.setDisabled(false);
							closeBtn.setDisabled(false);
							wheel.enableShowDataDetail();
							Globals.topUi.superBar.show(true);
							Globals.topUi.superBar.showPv2026Point(true);

							UiUtils.showToast(Globals.t.can_not_connect_to_server);
						}

						@Override
						public void success(long serverTime) {
							// Checks cost against its hash before consuming points.
							verifyCost();
							// When consumePv2026Point returns false, no spin happens and the UI is
							// restored.
							if (CurrencyUtils.consumePv2026Point(cost)) {
								// The spin count is saved before the reward is granted.
								// grantReward saves the profile again afterwards.
								Globals.profile.spincount_pv26++;
								Globals.profileSaver.save();
								spinWheel();
							} else {
								spinning = false;
								spinButton.setDisabled(false);
								closeBtn.setDisabled(false);
								wheel.enableShowDataDetail();
								Globals.topUi.superBar.show(true);
								Globals.topUi.superBar.showPv2026Point(true);
								UiUtils.showToast("Not enough Cosmos points");
							}
						}
					});
				}
			});
		}
		navigator.add(spinButton);

		// Nine-patch background with 50-pixel fixed borders on all four sides.
		wheel.setBackground(new NinePatchDrawable(new NinePatch(bag.get(Globals.r.heroBorderFill, TextureRegion.class), 50, 50, 50, 50)));
		wheel.pad(20);
		board.add(wheel).expand().fill().row();
		wheel.show(itemsPerRow);
		board.add(spinButton).size(150, 80).padTop(10).center();
		board.padBottom(20);
		// Runs after the wheel and button are added, because it reads their preferred sizes.
		layoutBoard();
	}

	@Override
	public void dispose() {
		timer.dispose();
		super.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		layoutBoard();
		Globals.topUi.superBar.show(true);
		Globals.topUi.superBar.showPv2026Point(true);
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// Reward entries are cast by kind to load their UI resources. Other kinds are still added
		// to rewardItems but load nothing.
		if (firstTime) {
			ResourceGroup group = new ResourceGroup();
			rewardItems = new ArrayList<>();
			for (int i = 0; i < chosenSet.rewards.length; i++) {
				PvRewardConfig.RewardItem2 rw = chosenSet.rewards[i];
				CommonEntry entry = GameDataUtils.getDataByKind(rw.kind, rw.lid);
				rewardItems.add(entry);
				switch (rw.kind) {
				case Equipment:
					ResourceCollector.equipmentUi(group, (DynamicIndex.Equipment) entry);
					break;
				case Hero:
					ResourceCollector.heroUi(group, (DynamicIndex.Hero) entry);
					break;
				case Unit:
					ResourceCollector.unitUi(group, (DynamicIndex.Unit) entry);
					break;
				}
			}
			wheelResources = Globals.dynamicManager.append(wheelResources, group);
		}
		wheelResources.update();
		return wheelResources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceGroup group = new ResourceGroup();
		group.add(Globals.r.heroBorderFill);
		return Globals.resourceManager.append(super.requireResources(), group);
	}

	@Override
	public void resize(int widthInPixels, int heightInPixels) {
		super.resize(widthInPixels, heightInPixels);
		// Recomputes the board size and position and re-centres it in the resized stage.
		layoutBoard();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Advances the CodeExecutor that was handed to getServerTime, together with the wheel.
		timer.update(delta);
		wheel.update(delta);
	}
}

/*
 * Shows the outcome of a battle against another player's house in a region, reports it to the
 * server and credits the rewards. create() builds the rank label and rewards table, calls
 * submitBattleResult, then lays out the win or lose screen. On a win, the swapHousesPlace callback
 * leads to applyWinRank or showNoClimbDialog, and both fill the rewards table through showRewards.
 * A loss calls loseHouse with no callback. The resultApplied flag holds back() until one of these
 * paths finishes. The dynamicResources bag is made in requireAdditional and used by showRewards
 * and dispose.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.HousesToAttackHttp;
import com.talvovex.slark.http.model.SwapHousesPlaceResultHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.RewardHelper;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class AdBattleResultScene extends BoardScene {

	////////////////////////////////////////
	// Constructor

	private final DynamicIndex.AttackDefend.AdRegion target;
	private final String powerKey;
	private final String[] equippedItems;
	/**
	 * Handed back through CurrencyUtils.deposit only when a win fails to climb for a reason other
	 * than a processing error.
	 */
	private final EncryptedIntModelBenchmark pendingDeposit;
	private final HousesToAttackHttp.HouseToAttackHttp houseToAttack;
	private final BattleCookie battleResult;
	private final DynamicIndex.AttackDefend dynamicIndex;
	private final AdHouseUserData userHouseData;

	public AdBattleResultScene(DynamicIndex.AttackDefend.AdRegion target,
			String powerKey, String[] items, String[] equippedItems,
			int pendingDeposit,
			HousesToAttackHttp.HouseToAttackHttp houseToAttack,
			BattleCookie battleResult)
	{
		super(C.WIDTH * 0.8f, C.HEIGHT * 0.9f, false);

		this.target = target;
		this.powerKey = powerKey;
		this.equippedItems = equippedItems;
		this.pendingDeposit = new EncryptedIntModelBenchmark(pendingDeposit);
		this.houseToAttack = houseToAttack;
		this.battleResult = battleResult;
		this.dynamicIndex = GameContext.dynamicIndex.attackDefend;
		// Looked up by region id once; applyWinRank lowers its highestPlace and showNoClimbDialog
		// adds one attack chance.
		this.userHouseData = GameContext.profile.getAdHouseUserData(target.id);
		this.resultApplied = false;
		this.rewardItems = new ArrayList<DynamicIndex.CommonEntry>();
	}

	/**
	 * Sends the result for the current house and resets shared battle state; on a win the UI is
	 * finished later, in the response callback.
	 */
	private void submitBattleResult()
	{
		int power = GameHelper.calcPower(powerKey, GameContext.profile.upgradeData, equippedItems);
		// With no defending hero, the hero level passed is 0, whatever the details hold.
		int defense = GameHelper.calcDefense(
				houseToAttack.details.hero,
				(houseToAttack.details.hero != null) ? houseToAttack.details.hero_level : 0,
				houseToAttack.details.tower_level,
				houseToAttack.boost_duration);

		// A missing tower level is reported as 1.
		int defenceTowerLevel = 1;
		if (houseToAttack.details.tower_level != null) {
			defenceTowerLevel = houseToAttack.details.tower_level;
		}

		// The boost is sent as a ceiling-rounded count of max durations, e.g. boost_duration 150
		// with maxBoostDuration 100 gives 1.5, rounded up to 2; a boost of 0 gives 0.
		int boostLevel = MathUtils.ceil(
				houseToAttack.boost_duration * 1.0f /
				dynamicIndex.maxBoostDuration.get());

		// The cast drops any fractional part of the duration.
		int battleDuration = (int) battleResult.duration.get();

		if (battleResult.win) {
			ServerRequests.swapHousesPlace(
					target.id,
					houseToAttack.user_id,
					power,
					pendingDeposit.get(),
					defense,
					defenceTowerLevel,
					boostLevel,
					battleDuration,
					new ResponseCallback(GameContext.codeExecutor) {
						@Override
						protected void run() {
							// A failed request, a non-200 status or a nonzero errorcode all count
							// as a win without a climb: only the attack-win reward is given.
							if (requestSuccess && responseCode == HttpStatus.SC_OK) {
								try {
									SwapHousesPlaceResultHttp result = ServerRequests.fromJson(SwapHousesPlaceResultHttp.class, response);
									if (result.errorcode == 0) { // success
										applyWinRank(
												result.attacker_place_after,
												result.attacker_last_highest_place);
									} else if (result.errorcode == 1) { // can not change place
										showNoClimbDialog(false);
									} else { // fail
										UiUtils.showToast(GameContext.translations.unknown_return_code(result.errorcode));
										showNoClimbDialog(false);
									}
								} catch (Exception e) {
									Log2.error("error processing swap houses place result", e);
									UiUtils.showToast(GameContext.translations.unknow_error_processing_ad_battle_result);
									// Passing true skips returning the attack chance and the
									// deposit, and the message names a server error.
									showNoClimbDialog(true);
								}
							} else {
								showNoClimbDialog(false);
							}
						}
					});
		} else { // lose
		    // No response is awaited here; createLose already lets the player leave.
		    ServerRequests.loseHouse(
		    		target.id,
		    		houseToAttack.user_id,
		    		power,
		    		pendingDeposit.get(),
		    		defense,
		    		defenceTowerLevel,
					boostLevel,
					battleDuration);
		    AnalyticsEvents.adBattleLose(target.id);
		}
		// Cleared as soon as the request is sent, whatever the outcome.
		GameContext.adBattleState.adChangeId = 0;

		if (GameContext.profile.playedfirstdomination == 0) {
			GameContext.profile.playedfirstdomination = 1;
			GameContext.runSpecific.user_playedfirstdomination();
		}
	}

	////////////////////////////////////////
	// Other stuffs

	private Label rankLabel;
	/**
	 * Shows "please wait" from create() until showRewards clears and refills it.
	 */
	private Table rewardsTable;
	private ResourceBag dynamicResources;
	/**
	 * Stays false until a result path has run; back() does nothing while it is false.
	 */
	private boolean resultApplied;
	/**
	 * Collects items across showRewards calls for RewardEffectScene; it is never cleared here.
	 */
	private ArrayList<DynamicIndex.CommonEntry> rewardItems;

	////////////////////////////////////////
	// Creating

	private void createLose() {
		// The lose screen drops the board background and has no rank or rewards, only a spacer and
		// a continue button.
		board.setBackground((Drawable)null);

		Table mainTable = GameContext.ui.createTable();
		mainTable.add().height(350);
		mainTable.row();

		LayoutTable actions = new LayoutTable();
		actions.space(40);
		{ // Action continue
			Actor continueButton = GameContext.ui.createTextButton(GameContext.translations.continue_);
			continueButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					back();
				}
			});
			navigator.add(continueButton);
			navigator.ready(continueButton);
			actions.add(continueButton);
		}
		actions.pack();
		mainTable.add(actions).bottom();

		board.add(mainTable);
		// Set at once because a loss has no server response to wait for.
		resultApplied = true;
	}

	/**
	 * rankLabel starts empty and rewardsTable holds the wait label until the callback fills them,
	 * so continue does nothing until then.
	 */
	private void createWin() {
		LayoutTable actions = new LayoutTable();
		actions.space(40);
		{ // Action view rewards
			Actor viewRewardsButton = GameContext.ui.createTextButton(GameContext.translations.rewards_info);
			viewRewardsButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					GameContext.sceneManager.pushScene(new RegionAttackRewardScene());
				}
			});
			navigator.add(viewRewardsButton);
			actions.add(viewRewardsButton);
		}
		{ // Action ok
			Actor continueButton = GameContext.ui.createTextButton(GameContext.translations.continue_);
			continueButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					back();
				}
			});
			navigator.add(continueButton);
			navigator.ready(continueButton);
			actions.add(continueButton);
		}
		actions.pack();


		Table mainTable = GameContext.ui.createTable();
		mainTable.top().padTop(30);
		mainTable.add(rankLabel);
		mainTable.row().spaceTop(25);
		mainTable.add(rewardsTable);
		{
			Table t = GameContext.ui.createTable();
			t.setFillParent(true);
			// The padding places the rank and rewards inside the win background image.
			t.add(mainTable).fill().expand()
				.padLeft(130).padTop(195).padRight(130);
			t.row().spaceTop(5);
			t.add(actions).padBottom(65);
			board.addActor(t);
		}
	}

	////////////////////////////////////////
	// Core logics

	private void showRewards(ArrayList<DynamicIndex.Reward> rewards) {
		// Each reward is credited to the profile by HeroUtils under the "adbattle" source, while
		// gold, gems and tickets are summed for display.
		ArrayList<DynamicIndex.CommonEntry> wonItems = new ArrayList<DynamicIndex.CommonEntry>();
		int gold = 0;
		int gems = 0;
		int tickets = 0;

		int len = rewards.size();
		for (int i = 0; i < len; i++) {
			DynamicIndex.Reward reward = rewards.get(i);

			ArrayList<DynamicIndex.CommonEntry> append = 
				HeroUtils.addAvailableRewardToProfile(reward, "adbattle");
			
			gold += reward.gold.get();
			gems += reward.gems.get();
			tickets += reward.tickets.get();

			wonItems.addAll(append);
			RewardHelper.appendItemsToShowNewRewardEffect(rewardItems, append);
		}

		rewardsTable.clear();
		int columnCount = 0;
		// A currency label appears only for a positive total; e.g. gold and gems but no tickets
		// give two columns.
		if (gold > 0) {
			rewardsTable.add(GameContext.ui.createGoldLabelLarge(gold));
			columnCount++;
		}
		if (gems > 0) {
			rewardsTable.add(GameContext.ui.createGemsLabelLarge(gems)).spaceLeft(20);
			columnCount++;
		}
		if (tickets > 0) {
			rewardsTable.add(GameContext.ui.createTicketsLabelLarge(tickets)).spaceLeft(20);
			columnCount++;
		}
		// Kept at least 1 so the item row below spans a valid colspan even when no currency was
		// won.
		columnCount = Math.max(1, columnCount);

		DataTable dataTable = new DataTable(false, navigator);
		dataTable.show(dynamicResources, wonItems, UiUtils.dataClickListener());
		rewardsTable.row().spaceTop(20);
		rewardsTable.add(dataTable).colspan(columnCount);

		// The effect scene is pushed only when some item was won.
		if (rewardItems.size() > 0) {
			GameContext.sceneManager.pushScene(new RewardEffectScene(rewardItems));
		}
	}

	/**
	 * Pays a first-reach reward for each rewarded place between the old best place and the new
	 * one, walking rewardFirstReachPlaces from the last entry, which holds the largest place
	 * numbers, down to the first.
	 */
	private void applyWinRank(int newPlace, int lastHighestPlace) {
		ArrayList<DynamicIndex.Reward> rewards = new ArrayList<DynamicIndex.Reward>();

		DynamicIndex.RewardByRank bestRank = dynamicIndex.rewardFirstReachPlaces[dynamicIndex.rewardFirstReachPlaces.length - 1];
		// With no recorded best, every rewarded place down to newPlace counts, e.g. a last range
		// [3,10] and newPlace 5 give lastHighestPlace 11.
		if (lastHighestPlace <= 0) {
			lastHighestPlace = Math.max(
					bestRank.rankRange.length >= 2
						? bestRank.rankRange[1]
						: bestRank.rankRange[0],
					newPlace) + 1;
		} else {
			// Last highest place may be greater than all rewarded
			// places; clamp it so places that were never rewarded
			// are not excluded.
			if (bestRank.rankRange.length >= 2
					&& lastHighestPlace > bestRank.rankRange[1]
					&& newPlace <= bestRank.rankRange[1]) {
				lastHighestPlace = bestRank.rankRange[1] + 1;
			}
		}

		if (newPlace < lastHighestPlace) {
			// Tracing entries {[1]},{[2]},{[3,10]}, old best 11 and newPlace 5: places 10 down to
			// 5 are each paid from [3,10], giving 6 rewards, then nextFreePlace becomes 2 and the
			// loop stops.
			int nextFreePlace = lastHighestPlace - 1;
			for (int i = dynamicIndex.rewardFirstReachPlaces.length - 1; i >= 0; i--) {
				DynamicIndex.RewardByRank rank = dynamicIndex.rewardFirstReachPlaces[i];

				// A single-place entry pays once, and only when the new place reaches it.
				if (rank.rankRange.length == 1 && rank.rankRange[0] <= nextFreePlace) {
					if (rank.rankRange[0] >= newPlace) {
						rewards.add(rank.reward);
					}
					nextFreePlace = rank.rankRange[0] - 1;
				} else if (rank.rankRange.length >= 2 &&
						rank.rankRange[0] <= nextFreePlace &&
						rank.rankRange[1] >= nextFreePlace) {

					// A range entry pays once per place, from nextFreePlace down to newPlace or
					// the range start, whichever is higher; e.g. old best 5 and newPlace 2 pay
					// places 4 and 3 here, then place 2 from the [2] entry.
					while (nextFreePlace >= rank.rankRange[0]
							&& nextFreePlace >= newPlace) {
						rewards.add(rank.reward);
						nextFreePlace--;
					}
					nextFreePlace = rank.rankRange[0] - 1;
				}

				// Once every place from the old best down to newPlace has been checked, earlier
				// entries cannot apply.
				if (nextFreePlace < newPlace) {
					break;
				}
			}
		}

		// A value of 0 or less means no best place has been recorded yet; otherwise the lower
		// number is kept.
		if (userHouseData.highestPlace.get() > 0) {
			userHouseData.highestPlace.set(Math.min(
					userHouseData.highestPlace.get(),
					newPlace));
		} else {
			userHouseData.highestPlace.set(newPlace);
		}

		// The plain attack-win reward is added after any first-reach rewards on every successful
		// climb.
		rewards.add(dynamicIndex.attackWinReward);

		showRewards(rewards);
		rankLabel.setText(TextFormat.builderTmp(GameContext.translations.new_rank_colon_space, newPlace));
		// Saved after rewards and highestPlace are updated, so both persist together.
		GameContext.profileSaver.save();
		resultApplied = true;
		AnalyticsEvents.adBattleWin(target.id);
	}

	/**
	 * Handles a win that did not change rank; the attack-win reward is still paid.
	 */
	private void showNoClimbDialog(boolean processingServerError) {
		ArrayList<DynamicIndex.Reward> rewards = new ArrayList<DynamicIndex.Reward>();
		rewards.add(dynamicIndex.attackWinReward);
		showRewards(rewards);

		if (!processingServerError) {
			// The attack-chance increase sits between the hash check and the hash rebuild.
			userHouseData.checkHashAttackChances();
			userHouseData.attackChances.increase(1);
			userHouseData.makeHashAttackChances();

			if (pendingDeposit.get() > 0) {
				CurrencyUtils.deposit(0, 0, pendingDeposit.get());
			}
		}

		UiUtils.showMessageDialog(
				GameContext.translations.can_not_climb_rank,
				(processingServerError ? GameContext.translations.error_processing_server : GameContext.translations.ranking_sorry) + GameContext.translations.your_rank_remain,
				0.25f);
		resultApplied = true;
		AnalyticsEvents.adBattleWinButDidNotClimbPlace(target.id);
	}

	////////////////////////////////////////
	// Override methods

	@Override
	public boolean isNeedBlackBackground() {
		// Only the win screen asks for the black background.
		return battleResult.win;
	}

	@Override
	public boolean back() {
		// Returns true even before a result is applied, so the back action is taken but the scene
		// stays open.
		if (resultApplied) {
			GameContext.sceneManager.gotoScene(new RegionSelectScene(target));
		}
		return true;
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag resourceBag = super.requireResources();
		ResourceGroup group = new ResourceGroup();
		// The win background is loaded only on a win, since create() reads it from the bag only
		// then.
		if (battleResult.win) {
			group.add(GameContext.gameRoot.winBG);
		}
		return GameContext.resourceManager.append(resourceBag, group);
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			// The bag is made only on the first call; update calls and dispose() expect it to
			// exist.
			dynamicResources = GameContext.dynamicManager.add(new ResourceGroup());
		}
		dynamicResources.update();
		// Returns the load ratio of the dynamic bag for the loading progress.
		return dynamicResources.getLoadRatio();
	}

	@Override
	public void create() {
		super.create();

		// The label and table must exist before submitBattleResult, because the response path
		// writes into them.
		rankLabel = GameContext.ui.createLabelLarge(null);
		rewardsTable = GameContext.ui.createTable();
		rewardsTable.add(GameContext.ui.createLabel(GameContext.translations.please_wait_dot));

		submitBattleResult();

		// Create the UI
		if (battleResult.win) {
			board.setBackground(new TextureRegionDrawable(bag.get(GameContext.gameRoot.winBG, TextureRegion.class)));
		}
		if (battleResult.win) {
			createWin();
		} else {
			createLose();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// This assumes requireAdditional has run at least once; otherwise dynamicResources is
		// null.
		dynamicResources.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		// The top bar is shown only for a win, and on both screens music stops and the banner is
		// hidden.
		if (battleResult.win) {
			GameContext.topUi.superBar.show(false, true, true, true);
		} else {
			GameContext.topUi.superBar.hide();
		}
		GameContext.audioManager.stopBackgroundMusic();
		AdsManager.hideBanner();
		AnalyticsEvents.screen("AD_BATTLE_COMPLETED_SCENE");
	}
}

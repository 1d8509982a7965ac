/*
 * Shows the outcome of a grand arena attack on a board and reports it to the server. create builds
 * the rank label and reward table, starts submitBattleResult, then lays out either the win or the
 * lose view. On a win the swap-place response arrives in a callback that calls applyRank or
 * showRankFailure; both fill the shared rewardsTable through showRewards and set resultShown. back
 * changes scene only once resultShown is true, so a win screen cannot be left before the server
 * answer has been handled. The group loaded in requireAdditional is kept in loadedResources and
 * released in dispose.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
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
import com.talvovex.slark.http.model.GaHousesToAttackHttp;
import com.talvovex.slark.http.model.SwapHousesPlaceResultHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.RewardHelper;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class BattleCompletedScene2 extends BoardScene {
	
	/**
	 * Receives the new place in applyRank; it is created with no text in create and stays empty on
	 * the lose path and in showRankFailure.
	 */
	private Label rankLabel;
	/**
	 * Starts with a please-wait label. showRewards clears it and puts currency labels on the first
	 * row and the item grid on the second.
	 */
	private Table rewardsTable;
	/**
	 * Group registered with the dynamic manager on the first requireAdditional call. It is passed
	 * to the item grid in showRewards and released in dispose.
	 */
	private ResourceBag loadedResources;
	private final GaHousesToAttackHttp.GaHouseToAttackHttp attackedHouse;
	private final BattleCookie battleResult;
	private final AdHouseUserData houseUserData;
	/**
	 * rewardFirstReachPlaces is read from its last entry backwards in applyRank, and
	 * attackWinReward is granted on both win outcomes.
	 */
	private final DynamicIndex.AttackDefend grandArenaIndex;
	
	private final DynamicIndex.AttackDefend.AdRegion house;
	/**
	 * Gates back(). It is set at once on a loss, and on a win only after applyRank or
	 * showRankFailure has run.
	 */
	private boolean resultShown;
	
	/**
	 * Collects the entries that showRewards adds to the profile; a RewardEffectScene is pushed for
	 * them when the list is non-empty.
	 */
	private ArrayList<DynamicIndex.CommonEntry> newRewards;
	
	///////////////
	// PRIVATE
	///////////////
	
	private void createLose() {
		// The lose view has no background; the win background is only loaded and set when the
		// battle was won.
		board.setBackground((Drawable) null);
		
		Table container = GameContext.ui.createTable();
		{
			// An empty cell 350 high pushes the continue button down the board.
			container.add().height(350).row();
			
			LayoutTable buttonLayout = new LayoutTable();
			{
				buttonLayout.space(40);
				
				Actor btnContinue = GameContext.ui.createTextButton(GameContext.t.continue_);
				btnContinue.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						back();
					}
				});
				navigator.add(btnContinue);
				navigator.ready(btnContinue);
				
				buttonLayout.add(btnContinue);
				
				buttonLayout.pack();
			}
			
			container.add(buttonLayout).bottom();
		}
		board.add(container);
		
		// A loss waits for no server result on screen, so back is enabled straight away.
		resultShown = true;
	}
	
	private void createWin() {
		LayoutTable buttonLayout = new LayoutTable();
		{
			buttonLayout.space(40);
			
			Actor btnInfo = GameContext.ui.createTextButton(GameContext.t.rewards_info);
			btnInfo.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Pushed on top, so this scene stays on the stack underneath the info scene.
					GameContext.sceneManager.pushScene(new RegionAttackRewardScene());
				}
			});
			navigator.add(btnInfo);
			buttonLayout.add(btnInfo);
			
			Actor btnContinue = GameContext.ui.createTextButton(GameContext.t.continue_);
			btnContinue.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					back();
				}
			});
			navigator.add(btnContinue);
			navigator.ready(btnContinue);
			
			buttonLayout.add(btnContinue);
			
			buttonLayout.pack();
		}
		
		Table infoTable = GameContext.ui.createTable();
		{
			infoTable.top().padTop(30);
			
			infoTable.add(rankLabel);
			
			infoTable.row().spaceTop(25);
			infoTable.add(rewardsTable);
		}
		
		Table container = GameContext.ui.createTable();
		{
			container.setFillParent(true);
			
			// The info table takes the free space inside fixed side and top padding, and the
			// buttons sit under it.
			container.add(infoTable).fill().expand()
					.padLeft(130).padTop(195).padRight(130);
			
			container.row().spaceTop(5);
			container.add(buttonLayout).padBottom(65);
		}
		
		board.addActor(container);
	}
	
	private void submitBattleResult() {
		// Read and truncated once, before the background task, so both server calls report the
		// same duration.
		final int duration = (int) battleResult.duration.get();

		// The log request runs on the background executor with a null final argument, and its
		// result is not read here.
		GameContext.backgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ServerRequests.Galogteam(house.id, GameContext.gameState.battle_id, 
						attackedHouse.user_id, GameContext.gameState.attacker_team, 
						GameContext.gameState.defender_team, duration,
						GameContext.gameState.defender_nheroes, battleResult.win, null);
			}
		});
		
		// Only a win asks the server to swap places; the response handler runs through
		// GameContext.codeExecutor.
		if (battleResult.win) {
			
			ServerRequests.swapHousesPlaceGa(
					house.id, attackedHouse.user_id, duration, new ResponseCallback(GameContext.codeExecutor) {
						@Override
						protected void run() {
							// A failed request or a non-200 status still grants the win reward and
							// refunds the attack chance through showRankFailure(false).
							if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
								UiUtils.showToast(GameContext.t.can_not_connect_to_server);
								showRankFailure(false);
								return;
							}
							
							try {
								SwapHousesPlaceResultHttp ret = ServerRequests.fromJson(SwapHousesPlaceResultHttp.class, response);
								// Error code 0 carries the new place and the previous best place.
								// Code 1 goes to showRankFailure without a toast, and any other
								// code is toasted as unknown; every nonzero code refunds the
								// chance.
								if (ret.errorcode == 0) {
									applyRank(ret.attacker_place_after, ret.attacker_last_highest_place);
								} else if (ret.errorcode == 1) {
									showRankFailure(false);
								} else {
									UiUtils.showToast(GameContext.t.unknown_return_code(ret.errorcode));
									showRankFailure(false);
								}
							} catch (Exception e) {
								Log2.error("error processing swap houses place result", e);
								UiUtils.showToast(GameContext.t.unknow_error_processing_ad_battle_result);
								showRankFailure(true);
							}
						}
					});
		} else {
			// A loss is reported with no response handler here.
			ServerRequests.loseHouseGa(house.id, attackedHouse.user_id, duration);
		}
	}
	
	/**
	 * Adds each reward to the profile under the source "gabattle", totals its gold, gems and
	 * tickets, and rebuilds rewardsTable. Only totals above zero get a label, and column counts
	 * them so the item grid below spans them all. For example, gold and tickets only gives column
	 * 2; Math.max keeps colspan at 1 when no currency was given.
	 */
	private void showRewards(ArrayList<DynamicIndex.Reward> rewards) {
		int gold = 0;
		int gems = 0;
		int tickets = 0;
		ArrayList<DynamicIndex.CommonEntry> allItems = new ArrayList<DynamicIndex.CommonEntry>();
		for (DynamicIndex.Reward reward : rewards) {
			ArrayList<DynamicIndex.CommonEntry> addedEntries = HeroUtils.addAvailableRewardToProfile(reward, "gabattle");
			gold += reward.gold.get();
			gems += reward.gems.get();
			tickets += reward.tickets.get();
			allItems.addAll(addedEntries);
			RewardHelper.appendItemsToShowNewRewardEffect(this.newRewards, addedEntries);
		}

		rewardsTable.clear();
		int column = 0;
		if (gold > 0) {
			rewardsTable.add(GameContext.ui.createGoldLabelLarge(gold));
			++column;
		}
		if (gems > 0) {
			rewardsTable.add(GameContext.ui.createGemsLabelLarge(gems))
					.spaceLeft(20);
			++column;
		}
		if (tickets > 0) {
			rewardsTable.add(GameContext.ui.createTicketsLabelLarge(tickets))
					.spaceLeft(20);
			++column;
		}
		column = Math.max(1, column);
		
		DataTable<DynamicIndex.CommonEntry> lastRewardTable = new DataTable<DynamicIndex.CommonEntry>(false, navigator);
		lastRewardTable.show(loadedResources, allItems, UiUtils.dataClickListener());
		rewardsTable.row().spaceTop(20);
		rewardsTable.add(lastRewardTable).colspan(column);
		
		// The effect scene is pushed over this one only when RewardHelper put any entries into
		// newRewards.
		if (this.newRewards.size() > 0)
			GameContext.sceneManager.pushScene(new RewardEffectScene(this.newRewards));
	}
	
	/**
	 * Grants a first-reach reward for each place covered by rewardFirstReachPlaces from the
	 * previous best (exclusive) down to the new place (inclusive), plus attackWinReward. It then
	 * shows the rank, saves the profile and enables back. Smaller places are better, and the table
	 * is walked from its last entry toward the first, so entries are expected to run from best
	 * places to worst.
	 */
	private void applyRank(int place, int lastHighestPlace) {
		ArrayList<DynamicIndex.Reward> rewards = new ArrayList<DynamicIndex.Reward>();
		
		// last holds the worst rewarded places; its upper bound caps where counting starts.
		DynamicIndex.RewardByRank last = grandArenaIndex.rewardFirstReachPlaces[grandArenaIndex.rewardFirstReachPlaces.length - 1];
		// With no previous best (0 or less), counting starts one past the worst rewarded place, or
		// one past the new place if that is worse. For example, with last range [11, 50] and place
		// 48: lastHighestPlace = max(50, 48) + 1 = 51.
		if (lastHighestPlace <= 0) {
			int maxAvailablePlace = last.rankRange.length >= 2? last.rankRange[1] : last.rankRange[0];
			lastHighestPlace = Math.max(maxAvailablePlace, place) + 1;
		} else if (last.rankRange.length >= 2) {
			int maxAvailablePlace = last.rankRange[1];
			if (lastHighestPlace > maxAvailablePlace && place <= maxAvailablePlace) {
				lastHighestPlace = maxAvailablePlace + 1;
			}
		}

		if (place < lastHighestPlace) {
			// stop is the next place still to be paid, counting down toward place.
			for (int i = grandArenaIndex.rewardFirstReachPlaces.length - 1, stop = lastHighestPlace - 1; i >= 0; --i) {
				DynamicIndex.RewardByRank rr = grandArenaIndex.rewardFirstReachPlaces[i];
				// A single-place entry pays only when the new place reaches it, but it still
				// moves stop past that place.
				if (rr.rankRange.length == 1 && rr.rankRange[0] <= stop) {
					if (rr.rankRange[0] >= place) {
						rewards.add(rr.reward);
					}
					stop = rr.rankRange[0] - 1;
				} else if (rr.rankRange.length >= 2 && rr.rankRange[0] <= stop && rr.rankRange[1] >= stop) {
					while (stop >= rr.rankRange[0] && stop >= place) {
						rewards.add(rr.reward);
						--stop;
					}
					stop = rr.rankRange[0] - 1;
				}
				// Ends once every place down to the new one has been handled.
				if (stop < place) break;
			}
		}

		// Keeps the better (lower) place, so a worse place never overwrites an earlier best.
		if (houseUserData.highestPlace.get() > 0) {
			houseUserData.highestPlace.set(Math.min(houseUserData.highestPlace.get(), place));
		} else {
			houseUserData.highestPlace.set(place);
		}
		
		// The win reward is added after any first-reach rewards, whether or not a new place was
		// reached.
		rewards.add(grandArenaIndex.attackWinReward);
		
		showRewards(rewards);
		rankLabel.setText(TextFormat.builderTmp(GameContext.t.new_rank_colon_space, place));
		// Saves only after the rewards and highestPlace have been written to the profile.
		GameContext.profileSaver.save();
		resultShown = true;
	}
	
	// Grants only the attack win reward; the attack chance is refunded unless the result could not be processed.
	private void showRankFailure(boolean error) {
		ArrayList<DynamicIndex.Reward> rewards = new ArrayList<DynamicIndex.Reward>();
		rewards.add(grandArenaIndex.attackWinReward);
		
		showRewards(rewards);
		if (!error) {
			houseUserData.checkHashAttackChances();
			houseUserData.attackChances.increase(1);
			houseUserData.makeHashAttackChances();
		}
		
		// Only the first part of the message differs, a processing error or the ordinary sorry
		// text, and both are followed by the text saying the rank remains.
		UiUtils.showMessageDialog(
				GameContext.t.can_not_climb_rank
				, (error? GameContext.t.error_processing_server : GameContext.t.ranking_sorry)
				+ GameContext.t.your_rank_remain, 0.25f);
		resultShown = true;
	}
	
	///////////////
	// PUBLIC
	///////////////
	
	public BattleCompletedScene2(DynamicIndex.AttackDefend.AdRegion house, 
			GaHousesToAttackHttp.GaHouseToAttackHttp attackedHouse, BattleCookie battleResult) {
		// The board takes 80% of C.WIDTH and 90% of C.HEIGHT.
		super(C.WIDTH * 0.80f, C.HEIGHT * 0.90f, false);
		this.house = house;
		this.attackedHouse = attackedHouse;
		this.battleResult = battleResult;
		
		this.grandArenaIndex = GameContext.dynamicIndex.grandArena;
		// Per-house profile data keyed by the region id; applyRank writes highestPlace into it and
		// showRankFailure writes attackChances.
		this.houseUserData = GameContext.profile.getGaHouseUserData(house.id);
		this.resultShown = false;
		
		this.newRewards = new ArrayList<DynamicIndex.CommonEntry>();
	}
	
	@Override
	public boolean back() {
		// Always reports the back action as handled, but changes scene only after the result is
		// shown; before that it does nothing.
		if (this.resultShown) {
			GameContext.sceneManager.gotoScene(new GrandArenaScene3(house));
		}
		return true;
	}

	@Override
	public void create() {
		super.create();

		// The label and table are made before submitBattleResult because its response handler
		// writes into them.
		this.rankLabel = GameContext.ui.createLabelLarge(null);
		this.rewardsTable = GameContext.ui.createTable();
		
		this.rewardsTable.add(GameContext.ui
				.createLabel(GameContext.t.please_wait_dot));
		
		submitBattleResult();
		
		// winBG is requested in requireResources only on a win, so bag.get is limited to that
		// case.
		if (battleResult.win) {
			board.setBackground(new TextureRegionDrawable(
					bag.get(GameContext.r.winBG, TextureRegion.class)));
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
		// loadedResources is set only by requireAdditional, so this expects the loading phase to
		// have run.
		this.loadedResources.dispose();
	}
	
	@Override
	public void focus() {
		super.focus();
		
		if (battleResult.win) {
			GameContext.topUi.superBar.show(false, true, true, true, false, false, false, true, 0f, false, false, false);
		} else {
			GameContext.topUi.superBar.hide();
		}
		
		GameContext.audioManager.stopBackgroundMusic();
		AdsManager.hideBanner();
		AnalyticsEvents.screen("PV_BATTLE_COMPLETED_SCENE");
	}
	
	@Override
	public boolean isNeedBlackBackground() {
		return battleResult.win;
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The first call registers the group. Every call advances loading and returns the loaded
		// fraction.
		if (firstTime) {
			ResourceGroup rs = new ResourceGroup();
			
			this.loadedResources = GameContext.dynamicManager.add(rs);
		}
		loadedResources.update();
		return loadedResources.getLoadRatio();
	}
	
	@Override
	public ResourceBag requireResources() {
		ResourceBag parent = super.requireResources();
		
		ResourceGroup sceneResources = new ResourceGroup();
		if (battleResult.win) {
			sceneResources.add(GameContext.r.winBG);
		}
		
		return GameContext.resourceManager.append(parent, sceneResources);
	}
}

/*
 * A result screen shown after an arena battle: it reports the battle to the server and then lets
 * the player go back to opponent search. create() builds the win or loss layout and starts
 * reporting. On a win, the server's reply either updates the stored best place and shows the new
 * rank (applyRank) or shows a failure dialog (showRankFailure). The resultReady flag is shared by
 * these handlers and back(): the continue button does nothing until a rank outcome is known, and a
 * loss sets the flag at once. requireAdditional(true) must run before dispose(), because that
 * first call is the only place resourceLoader is assigned.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.NwOtherData;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.NwSearchOpponentsHttp.NwOpponentDetailsHttp;
import com.talvovex.slark.http.model.SwapHousesPlaceResultHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResponseHandler;
import com.talvovex.slark.utils.RewardHelper;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class BattleCompletedScene extends BoardScene {
	@Override
	public float requireAdditional(boolean firstTime) {
		// Only the first call, with firstTime true, creates the group; later calls just advance it and
		// report its progress.
		if (firstTime) {
			// Creates the group and registers it with the dynamic manager; later calls with
			// firstTime false rely on the group built here.
			resourceLoader = GameContext.dynamicManager.add(new ResourceGroup());
		}

		resourceLoader.update();
		// Returns the group's load progress, so the caller can poll this method until loading
		// completes.
		return resourceLoader.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag currentResources = super.requireResources();
		ResourceGroup extraResource = new ResourceGroup();
		
		// The win background is requested only for wins, matching create(), which reads it from
		// the bag only when battleResult.win is true.
		if (battleResult.win)
			extraResource.add(GameContext.gameRoot.winBG);
		
		return GameContext.resourceManager.append(currentResources, extraResource);
	}

	public BattleCompletedScene(NwOpponentDetailsHttp opponent, BattleCookie battleResult) {
		super(C.WIDTH * 0.8f, C.HEIGHT * 0.9f, false);
		this.opponent = opponent;
		this.battleResult = battleResult;
		this.grandArena = GameContext.dynamicIndex.grandArena;
		this.otherData = GameContext.profile.nwOtherData;
		// Stays false until the rank outcome is known, so back() ignores the continue button until
		// then.
		this.resultReady = false;
		this.pendingRewards = new ArrayList<CommonEntry>();
	}

	@Override
	public void create() {
		super.create();

		// Created with no text; applyRank fills it in once the server answers a win.
		rankLabel = GameContext.ui.createLabelLarge(null);
		rewardTable = GameContext.ui.createTable();
		rewardTable.add(GameContext.ui.createLabel());

		// Runs after rankLabel and rewardTable exist, because the win response handler writes to
		// rankLabel.
		reportBattleResult();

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
		// Assumes requireAdditional(true) has already assigned resourceLoader.
		resourceLoader.dispose();
	}

	@Override
	public boolean back() {
		// Always returns true, so the back event is consumed even while navigation is held back
		// waiting for the result.
		if (resultReady) {
			GameContext.sceneManager.gotoScene(new SearchBattleScene());
		}
		return true;
	}

	private void createWin() {
		LayoutTable actions = new LayoutTable();
		{
			actions.space(40);
			{
				Actor contBtn = GameContext.ui.createTextButton(GameContext.translations.continue_);
				contBtn.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						back();
					}
				});
				navigator.add(contBtn);
				navigator.ready(contBtn);
				actions.add(contBtn);
			}
			actions.pack();
		}

		Table content = GameContext.ui.createTable();
		{
			content.top().padTop(30);

			content.add(rankLabel);

			content.row().spaceTop(25);

			content.add(rewardTable);
		}

		Table main = GameContext.ui.createTable();
		{
			main.setFillParent(true);
			// Wide side and top padding keep the rank and rewards inside the win background's
			// content area.
			main.add(content).fill().expand().padLeft(130).padTop(195).padRight(130);

			main.row().spaceTop(5);

			main.add(actions).padBottom(65);
		}

		board.addActor(main);
	}

	private void createLose() {
		// Clears any board background, so a loss shows no win artwork.
		board.setBackground((Drawable) null);

		Table content = GameContext.ui.createTable();
		{
			// An empty 350-pixel-high cell pushes the continue button down toward the bottom of
			// the board.
			content.add().height(350);
			content.row();

			LayoutTable actions = new LayoutTable();
			{
				actions.space(40);
				Actor contBtn = GameContext.ui.createTextButton(GameContext.translations.continue_);
				{
					contBtn.addListener(new ChangeListener() {
						@Override
						public void changed(ChangeEvent event, Actor actor) {
							back();
						}
					});
					navigator.add(contBtn);
					navigator.ready(contBtn);
					actions.add(contBtn);
				}

				actions.pack();
				content.add(actions).bottom();
			}

		}
		board.add(content);
		// A loss waits on no server reply, so the continue button works straight away.
		resultReady = true;
	}

	/* Local data */

	private ResourceBag resourceLoader;
	private final NwOpponentDetailsHttp opponent;
	private final BattleCookie battleResult;
	private final AttackDefend grandArena;
	private final NwOtherData otherData;

	private Label rankLabel;
	private Table rewardTable;
	private ArrayList<CommonEntry> pendingRewards;
	private boolean resultReady;

	private void reportBattleResult() {
		// The duration is cut to an int before it is sent with both the log and the win or loss
		// report.
		final int duration = (int) battleResult.duration.get();

		// The team log is sent on the background executor whatever the outcome, separately from
		// the win or loss report below.
		GameContext.backgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ServerRequests.NWlogteam(GameContext.battleInfo.battle_id, opponent.user_id, GameContext.battleInfo.attacker_team,
						GameContext.battleInfo.defender_team, duration, GameContext.battleInfo.defender_nheroes, battleResult.win, null);
			}
		});

		if (battleResult.win) {

			ServerRequests.nwInformWin(new ResponseHandler(GameContext.codeExecutor) {
				@Override
				protected void handleResponse(String responseText) {
					try {
						SwapHousesPlaceResultHttp result = ServerRequests.fromJson(SwapHousesPlaceResultHttp.class, responseText);
						// Code 0 applies the new place, code 1 fails without a toast, and any
						// other code shows the unknown code before failing; none of these count as
						// a server error.
						if (result.errorcode == 0) {
							applyRank(result.attacker_place_after, result.attacker_last_highest_place);
						} else if (result.errorcode == 1) {
							showRankFailure(false);
						} else {
							UiUtils.showToast(GameContext.translations.unknown_return_code(result.errorcode));
							showRankFailure(false);
						}
					} catch (Exception error) {
						Log2.error("error processing swap houses place result", error);
						UiUtils.showToast(GameContext.translations.unknow_error_processing_ad_battle_result);
						showRankFailure(true);
					}
				}

				@Override
				protected void requestFailed() {
					// A connection failure passes false, so the attack chance is given back.
					UiUtils.showToast(GameContext.translations.can_not_connect_to_server);
					showRankFailure(false);
				}
			}, opponent, duration);
		} else {
			// A loss is reported with no response handler, so the rank is left unchanged here.
			ServerRequests.nwInformLose(opponent, duration);
		}
	}

	private void showRewards(final ArrayList<Reward> rewards) {
		ArrayList<CommonEntry> heroRewards = new ArrayList<CommonEntry>();

		int totalGold = 0;
		int totalGems = 0;
		int totalTickets = 0;
		int size = rewards.size();
		for (int i = 0; i < size; i++) {
			Reward reward = rewards.get(i);

			// Apply
			ArrayList<CommonEntry> addedEntries = HeroUtils.addAvailableRewardToProfile(reward, "nwbtl");
			// Append to reward arena
			totalGold += reward.gold.get();
			totalGems += reward.gems.get();
			totalTickets += reward.tickets.get();
			heroRewards.addAll(addedEntries);

			// add to show effect
			RewardHelper.appendItemsToShowNewRewardEffect(pendingRewards, addedEntries);
		}
		rewardTable.clear();

		int col = 0;
		if (totalGold > 0) {
			rewardTable.add(GameContext.ui.createGoldLabelLarge(totalGold));
			col++;
		}
		if (totalGems > 0) {
			rewardTable.add(GameContext.ui.createGemsLabelLarge(totalGems)).spaceLeft(20);
			col++;
		}
		if (totalTickets > 0) {
			rewardTable.add(GameContext.ui.createTicketsLabelLarge(totalTickets)).spaceLeft(20);
			col++;
		}
		col = Math.max(1, col);
		DataTable<CommonEntry> dt = new DataTable<CommonEntry>(false, navigator);
		dt.show(resourceLoader, heroRewards, UiUtils.dataClickListener());
		rewardTable.row().spaceTop(20);
		rewardTable.add(dt).colspan(col);

		// Push scene
		if (pendingRewards.size() > 0) {
			GameContext.sceneManager.pushScene(new RewardEffectScene(pendingRewards));
		}
	}

	@Override
	public void focus() {
		super.focus();
		// The top bar is shown only after a win and hidden after a loss.
		if (battleResult.win) {
			GameContext.topUi.superBar.show(
				false, 
				true, 
				true, 
				false, 
				false, 
				false, 
				false, 
				false, 0.0f, 
				false, 
				false, 
				false);
		} else {
			GameContext.topUi.superBar.hide();
		}
		GameContext.audioManager.stopBackgroundMusic();
		AdsManager.hideBanner();
		AnalyticsEvents.screen("PV_BATTLE_COMPLETED_SCENE");
	}

	@Override
	public boolean isNeedBlackBackground() {
		// Only wins ask for the black backdrop behind the board.
		return battleResult.win;
	}

	private void applyRank(int placeAfter, int newHighestPlace) {
		new ArrayList<>();

		// A stored value of zero or less counts as having no best place yet. Otherwise the lower
		// number is kept: a stored 12 with placeAfter 8 becomes 8, while a stored 5 with
		// placeAfter 8 stays 5.
		if (otherData.highestPlace.get() > 0) {
			otherData.highestPlace.set(Math.min(otherData.highestPlace.get(), placeAfter));
		} else {
			otherData.highestPlace.set(placeAfter);
		}

		rankLabel.setText(TextFormat.builderTmp(GameContext.translations.new_rank_colon_space, placeAfter));
		// Saves the profile so the updated best place is kept.
		GameContext.profileSaver.save();
		resultReady = true;
	}

	private void showRankFailure(boolean serverError) {
		if (!serverError) {
			// Rank does not change, increase attack chance
			if (otherData.attackChances.get() < GameContext.dynamicIndex.grandArena.attacksPerDay) {
				otherData.attackChances.increase(1);
			}
		}

		// The reason text depends on serverError, and the shared "rank remains" text is appended
		// to it.
		UiUtils.showMessageDialog(GameContext.translations.can_not_climb_rank, (serverError ? GameContext.translations.error_processing_server : GameContext.translations.ranking_sorry)
				+ GameContext.translations.your_rank_remain, .25f);
		// Set after the dialog is shown, so the continue button works after any failure path.
		resultReady = true;
	}
}

/*
 * Shows the result board after an endless-campaign battle and, on a win, grants the level's
 * reward. create() first runs processLevel(), which checks the reward, adds it to the profile,
 * levels up and reports progress to the server. It then builds either the win layout, with
 * resource counts and an equipment grid, or the lose layout, which has only a continue button.
 * requireResources() and requireAdditional() load the background and the equipment icons these
 * layouts draw. update() advances the requestScheduler that both server requests are given.
 * Continue and back both return to the region map for the same level.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.EndlessCampaignUserData.EndlessCampaignRegionUserData;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.utils.EndlessCampaignUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class EndlessRewardScene extends BoardScene {
	/**
	 * Compared with server time minus GameContext.gameState.endlessBattleStartTime in
	 * processLevel(); a difference below this withholds the reward.
	 */
	private static long minBattleDuration = 80;

	// data
	private ResourceBag rewardResources;
	/**
	 * Set by createWin() or createLose(), whichever runs, and passed to navigator.ready() at the
	 * end of create(), so both layouts must assign it.
	 */
	private Actor continueButton;
	private final BattleCookie battleResult;
	private Reward rewardData;
	private EndlessCampaignRegionUserData regionUserData;
	
	/**
	 * Level id wrapped in EncryptedIntModelBenchmark; every later use reads it back with get():
	 * leveling up, the server update and the return to the region map.
	 */
	private EncryptedIntModelBenchmark secureLevelId;

	/**
	 * Passed to both server requests in processLevel(); update() advances it each frame and
	 * dispose() releases it.
	 */
	private CodeExecutor requestScheduler;

	public EndlessRewardScene(int levelId, BattleCookie battleResult) {
		super(C.WIDTH * 0.8f, C.HEIGHT * 0.9f, false);
		this.battleResult = battleResult;
		// Both the displayed reward and the Reward that processLevel() grants are built from this
		// region's LevelData.Rewards.
		this.regionUserData = EndlessCampaignUtils.GetUserData(levelId);
		this.rewardData = new Reward(this.regionUserData.LevelData.Rewards);
		this.secureLevelId = new EncryptedIntModelBenchmark(
				levelId);
		this.requestScheduler = new CodeExecutor();
	}

	private void createLose() {
		// A loss clears the board background; only a win sets winBG in create().
		board.setBackground((Drawable) null);

		final Actor continueButton = GameContext.ui
				.createTextButton(GameContext.translations.continue_);
		continueButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				back();
			}
		});
		navigator.add(continueButton);
		this.continueButton = continueButton;

		// expand() with bottom() pushes the only widget to the lower edge of the board, padded 100
		// up from it.
		board.add(continueButton).expand().padBottom(100).bottom();
	}

	private void createWin() {
		int goldCount = rewardData.gold.get();
		int gemsCount = rewardData.gems.get();
		int ticketCount = rewardData.tickets.get();

		Table resourcesTable;
		// No resource row is built when all three counts are zero; the null check further down
		// then skips it.
		if (goldCount == 0 && gemsCount == 0 && ticketCount == 0) {
			resourcesTable = null;
		} else {
			resourcesTable = GameContext.ui.createTable();
			// Each label is added only when its count is nonzero, so gold 0, gems 5, tickets 2
			// gives a row of just the gems and tickets labels, each with 20 left spacing.
			if (goldCount != 0) {
				resourcesTable.add(
						GameContext.ui
								.createGoldLabelLarge(goldCount));
			}
			if (gemsCount != 0) {
				resourcesTable.add(
						GameContext.ui
								.createGemsLabelLarge(gemsCount))
						.spaceLeft(20);
			}
			if (ticketCount != 0) {
				resourcesTable.add(
						GameContext.ui
								.createTicketsLabelLarge(ticketCount))
						.spaceLeft(20);
			}
		}

		LayoutTable buttonsGroup = new LayoutTable();
		buttonsGroup.space(40);

		final Actor continueButton = GameContext.ui
				.createTextButton(GameContext.translations.continue_);
		continueButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				back();
			}
		});
		// Registered with navigator so it can take focus; create() later marks it ready.
		navigator.add(continueButton);
		this.continueButton = continueButton;

		buttonsGroup.add(continueButton);
		buttonsGroup.pack();

		Table table = GameContext.ui.createTable().top().padTop(
				10);
		table.add(
				GameContext.ui
						.createLabelLarge(GameContext.translations.reward));
		table.row().spaceTop(10);

		if (resourcesTable != null) {
			table.add(resourcesTable);
			table.row().spaceTop(10);
		}

		// Equipment rewards are laid out four per row, using the icons in rewardResources that
		// requireAdditional() loaded on a win.
		DataTable<Equipment> table_data_equipment = new DataTable<Equipment>(
				false);
		table_data_equipment.setCellsPerRow(4);
		Equipment[] equipments = GameDataUtils
				.getEquipmentsByLids(regionUserData.LevelData.Rewards.equipments);
		table_data_equipment.show(rewardResources, equipments,
				UiUtils.equipmentListener(equipments, false));

		table.add(table_data_equipment);

		Table table_top = GameContext.ui.createTable();
		table_top.setFillParent(true);
		table_top.row().spaceTop(5);

		// The scroll pane holding the reward table takes the remaining space, inset 130 on each
		// side and 195 from the top, with the buttons placed below it.
		table_top.add(
				GameContext.ui.createScrollPane(true,
						table)).expand().fill().padLeft(130)
				.padTop(195).padRight(130);
		table_top.row().spaceTop(5);
		table_top.add(buttonsGroup).padBottom(65);

		
		board.addActor(table_top);
	}

	private void processLevel() {
		// Only a win does anything here; a loss grants and reports nothing.
		if (battleResult.win) {
			regionUserData.LevelData.checkHashReward();
			
			// Wrapped in a Runnable so it can run either at once or from the server-time callback
			// below.
			final Runnable rewardJob = new Runnable() {
				public void run() {
					Reward reward = new Reward(
							regionUserData.LevelData.Rewards);

					String[] heroes = reward.heroes;
					// If the reward holds any hero, any equipment with border level 7 or higher
					// other than the two listed ids, or more than 1000000 gold, System.exit(0)
					// ends the process before anything is granted.
					if(heroes != null && heroes.length > 0){
						System.exit(0);
					}
					
					String[] equipments = reward.equipments;
					
					if(equipments != null){
						for (int i = 0; i < equipments.length; i++) {
							String lid = equipments[i];
							if(GameContext.dynamicIndex.getEquipment(lid).getBorderLevel() >= 7 && (!lid.equals("ew060") && !lid.equals("ew061"))){
								System.exit(0);
							}
						}
					}
					
					if(reward.gold.get() > 1000000){
						System.exit(0);
					}
					
					// Grant reward
					HeroUtils.addAvailableRewardToProfile(reward, "endless");
					// Save level up data into profile
					EndlessCampaignUtils.LevelUp(secureLevelId.get());
					// Send Completed data to server
					ServerRequests.ecUpdateProgress(secureLevelId.get(),
							regionUserData.GetCurrentProgress(), false, new ResponseCallback(
									requestScheduler) {
										@Override
										protected void run() {
											// Success needs both requestSuccess and status 200;
											// either way the outcome is only logged, and nothing
											// here retries a failed update.
											if (requestSuccess
													&& responseCode == HttpStatus.SC_OK) {
												Log2.debug(response);
											} else {
												Log2.debug(GameContext.translations.can_not_connect_to_server);
											}
										}
									});
				}
			};
			
			// Below 100 progress the reward is granted at once; at 100 or more it first waits for
			// a server time check.
			if(regionUserData.GetCurrentProgress() < 100){
				rewardJob.run();
			} else {
				// A start time of zero or less skips the reward without contacting the server.
				if(GameContext.gameState.endlessBattleStartTime <= 0){
					return;
				}
				
				ServerRequests.getServerTime(requestScheduler, new HttpServerTimeHandler() {
					
					@Override
					public void failed() {
						// On failure only a toast is shown and the reward is not granted.
						UiUtils.showToast(GameContext.translations.can_not_connect_to_server);
					}
					
					@Override
					public void success(long serverTime) {
						// Example: a start time of 1000 and a server time of 1050 give 50, below
						// 80, so nothing is granted; from 1080 on, rewardJob runs.
						if((serverTime - GameContext.gameState.endlessBattleStartTime) < minBattleDuration){
							return;
						}
						rewardJob.run();
					}
				});
			}
		}
	}

	// CALLBACK

	@Override
	public boolean back() {
		// The continue buttons of both layouts and the back action all lead to the region map for
		// this level; true is returned to the caller.
		GameContext.sceneManager.gotoScene(new RegionMapScene(secureLevelId.get()));
		return true;
	}

	@Override
	public void create() {
		super.create();
		// Runs before any layout is built, so the reward is granted, or its server check started,
		// while the scene is being created.
		processLevel();

		if (battleResult.win) {
			// winBG must be in bag; requireResources() adds it only on a win, matching this check.
			board.setBackground(new TextureRegionDrawable(bag.get(
					GameContext.gameRoot.winBG, TextureRegion.class)));
		}

		if (battleResult.win) {
			createWin();
		} else {
			createLose();
		}

		// continueButton was assigned by whichever create method ran above.
		navigator.ready(continueButton);
	}

	@Override
	public void dispose() {
		super.dispose();
		// rewardResources is the bag registered on the first requireAdditional() call.
		rewardResources.dispose();
		requestScheduler.dispose();
	}
	
	@Override
	public boolean isNeedBlackBackground(){
		return false;
	}

	@Override
	public void focus() {
		super.focus();
		if (battleResult.win) {
			// The super bar is shown on a win and hidden on a loss; background music stops in both
			// cases.
			GameContext.topUi.superBar.show(false);
		} else {
			GameContext.topUi.superBar.hide();
		}
		GameContext.audioManager.stopBackgroundMusic();
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			// Only the first call builds and registers the group; on a loss the group stays empty,
			// but rewardResources is still assigned.
			ResourceGroup resourceGroup = new ResourceGroup();
			if (battleResult.win) {
				ResourceCollector.dataIcons(
						resourceGroup,
						GameDataUtils
								.getEquipmentsByLids(regionUserData.LevelData.Rewards.equipments));
			}
			this.rewardResources = GameContext.dynamicManager.add(resourceGroup);
		}

		// Every call advances loading and returns the loaded fraction of rewardResources.
		rewardResources.update();
		return rewardResources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag bag = super.requireResources();

		ResourceGroup resourceGroup = new ResourceGroup();
		// The remove-ads button images load for both outcomes; winBG and the other button images
		// load only on a win.
		resourceGroup.add(GameContext.gameRoot.removeAdsUp, GameContext.gameRoot.removeAdsDown);
		if (battleResult.win) {
			resourceGroup.add(GameContext.gameRoot.winBG);
			resourceGroup.add(GameContext.gameRoot.ramadanBuyBtn, GameContext.gameRoot.ramadanBuyBtnDown);
		}
		return GameContext.resourceManager.append(bag, resourceGroup);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// requestScheduler was given to both server requests in processLevel(); it is advanced
		// here with the frame delta.
		requestScheduler.update(delta);
	}

}

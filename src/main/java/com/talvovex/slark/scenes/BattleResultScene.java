/*
 * Shows the result board after an online battle: a win or lose title, the opponent's name, hero,
 * cup and shield, a reward panel, and continue or reinvite buttons. create runs settleBetting
 * before building widgets so that gemsDelta is set when the reward label is made, and afterwards
 * runs afterCreate for screen-capture sharing and anti-cheat checks. create needs heroBag, which
 * requireAdditional(true) loads with the opponent hero's UI resources and dispose releases. For
 * match-making battles, update rewrites the reward label whenever the shared deltaDailyRaceScore
 * changes. The nested Legend scene reuses the boss-level completion screen to show total damage
 * dealt and upload the result.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.network.model.BattleCompletedNCmd;
import com.talvovex.slark.network.model.BattleType;
import com.talvovex.slark.network.model.StartBattleNCmd;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class BattleResultScene extends BoardScene {

	private final BattleCookie cookie;
	private final BattleCompletedNCmd battleCompletedCmd;
	private final StartBattleNCmd battleStartCmd;
	private final EncryptedIntModelBenchmark betting;
	private final PickData pickData;
	private final UpgradeData upgradeData;
	private Label receiveAmountLabel;
	private int gemsDelta;
	private int cupDelta;
	private int ratingDelta;
	private ResourceBag heroBag;

	public BattleResultScene(StartBattleNCmd battleStartCmd, EncryptedIntModelBenchmark betting,
			BattleCookie cookie, BattleCompletedNCmd battleCompletedCmd) {
		super(C.WIDTH * 0.6f, C.HEIGHT * 0.7f, false);

		this.battleStartCmd = battleStartCmd;
		this.betting = betting;
		this.cookie = cookie;
		this.battleCompletedCmd = battleCompletedCmd;

		// The side opposite yourSide indexes both arrays, so pickData and upgradeData describe the
		// opponent's hero and upgrades, not the player's.
		this.pickData = battleStartCmd.pickDatas[battleStartCmd.yourSide.getOpposite().index.get()];
		this.upgradeData = battleStartCmd.upgradeDatas[battleStartCmd.yourSide.getOpposite().index.get()];

		this.gemsDelta = 0;
		this.ratingDelta = 0;
		this.cupDelta = 0;
	}

	/**
	 * Only a win offers to share the last screen capture. When that call returns true, the share
	 * time is copied from state into profile and the in-range capture count goes up. The
	 * anti-cheat checks run after either outcome.
	 */
	private void afterCreate() {
		// Work with last screen capture
		if (cookie.win) {
			if (GameFlowUtils.processShareLastScreenCapture(
					GameContext.t.share_winning,
					GameContext.t.share_winning_description,
					0, GameContext.runSpecific.onlineBattleShareScreenCaptureGemsReward,
					null)) {
				GameContext.profile.onlineBattleLastScreenCaptureShareTime =
						GameContext.state.onlineBattleLastScreenCaptureShareTime;
				GameContext.profile.onlineBattleScreenCapturesInRange++;
			}
		}
		// Anti cheat
		AntiCheatUtils.getServerTimeCheckpoint(GameContext.codeExecutor);
		AntiCheatUtils.checkHackSpeed();
	}

	/**
	 * Returns the win flag of the campaign level configured as the condition for showing the
	 * battle arena button. It returns false when no level is configured. back and the reinvite
	 * button use it to choose between the arena and home.
	 */
	private boolean hasWonCampaignLevel() {
		String level = GameContext.dynamicIndex.homeButtonsShowHideCondition.battleArenaButton.showAfterWinCampaignLevel;
		if (level != null) {
			return GameContext.profile.getCampaignUserData(level).win;
		}
		return false;
	}

	private void openOpponentDetails() {
		GameContext.sceneManager.pushScene(new BattleLineupScene(battleStartCmd, cookie));
	}

	private void settleBetting() {
		// A Free battle with a positive bet settles the stake. A Free battle with no bet is still
		// logged, with a delta of 0. MatchMaking only measures the rating change, and any other
		// battle type skips straight to the achievements.
		if (battleStartCmd.battleType == BattleType.Free && betting.get() > 0) {
			if (cookie.win) {
				// Winnings are the bet times the ratio, rounded. For example, with a bet of 100
				// and a ratio of 0.5, gemsDelta is 50 and the deposit below is 150, which returns
				// the stake plus the winnings.
				this.gemsDelta = MathUtils.round(betting.get() * C.FREE_BATTLE_BETTING_GEMS_WIN_RATIO);
				CurrencyUtils.deposit(0, betting.get() + this.gemsDelta);
				GameContext.profile.receivedGemsBetting += gemsDelta;
				AnalyticsEvents.freeBattleWin();
			} else {
				// A loss deposits nothing here. The negative delta is what the reward label and
				// the server log receive.
				this.gemsDelta = -betting.get();
				AnalyticsEvents.freeBattleLose();
			}

			// Log to server
			ServerRequests.trackBetting(
					battleCompletedCmd.opponentUserId, GameContext.profile.getUserId(),
					battleStartCmd.opponentDefense , GameHelper.calcDefenseFromPickData(), gemsDelta);

		} else if (battleStartCmd.battleType == BattleType.Free) {
			// Log to server
			ServerRequests.trackBetting(
					battleCompletedCmd.opponentUserId, GameContext.profile.getUserId(),
					battleStartCmd.opponentDefense , GameHelper.calcDefenseFromPickData(), 0);

		} else if (battleStartCmd.battleType == BattleType.MatchMaking) {
			// The delta is the current rating minus the rating at battle start; for example, 1250
			// now against 1200 at start gives 50.
			ratingDelta = GameContext.profile.rating.get() - battleStartCmd.startMmRating;
			// Anylytic events
			if (cookie.win) {
				AnalyticsEvents.matchMakingWin();
			} else {
				AnalyticsEvents.matchMakingLose();
			}
		}
		// Achievement event
		if (cookie.win) {
			// Achievements are unlocked or advanced on every win of any battle type, but only when
			// game services are enabled.
			if (GameContext.runSpecific.enableGameServices) {
				GameContext.runSpecific.getGameServicesHelper()
					.unlockAchievement(GameContext.runSpecific.ACH_WIN_ONLINE);
				GameContext.runSpecific.getGameServicesHelper()
					.increaseAchievement(GameContext.runSpecific.ACH_WIN_ONLINE_X1_TIMES);
				GameContext.runSpecific.getGameServicesHelper()
					.increaseAchievement(GameContext.runSpecific.ACH_WIN_ONLINE_X2_TIMES);
			}
		}
	}

	// ==================================================================
	// Override

	@Override
	public boolean back() {
		if (hasWonCampaignLevel()) {
			GameContext.sceneManager.gotoScene(new BattleArenaScene());
		} else {
			GameContext.sceneManager.gotoScene(new HomeScene());
		}
		return true;
	}

	@Override
	public void create() {
		super.create();
		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

		// This must come before the widgets are built, because the Free reward label reads
		// gemsDelta.
		settleBetting();
		{	// Create widgets

			board.defaults().top();
			board.padLeft(25).padRight(25);

			Image title = new Image(bag.get(
					cookie.win ? GameContext.r.onlineWinTitle : GameContext.r.onlineLoseTitle,
					TextureRegion.class));
			title.setScaling(Scaling.fit);
			// The negative top padding pulls the title image up, by a different amount for the win
			// image and the lose image.
			board.add(title).height(150).expandX().fill()
				.padTop(cookie.win ? -94 : -67);
			board.row();

			Table content = GameContext.ui.createTable();
			{	// Create content
				Table leftContainer = GameContext.ui.createTable();
				Table rightContainer = GameContext.ui.createTable();
				content.add(leftContainer).left();
				content.add(rightContainer).expand().fill().pad(30, 30, 30, 0);
				{
					leftContainer.defaults().top();

					// Opponent
					Label titleLabel = GameContext.ui.createLabel(GameContext.t.your_opponent);
					leftContainer.add(titleLabel).colspan(2);
					leftContainer.row();

					Label opponentNameLabel = GameContext.ui.createLabel(battleStartCmd.opponentName);
					leftContainer.add(opponentNameLabel).colspan(2);
					leftContainer.row();

					// Hero of opponent
					CommonEntry hero = GameContext.dynamicIndex.getHero(pickData.hero);
					int level = upgradeData.getLevelIndexOf(hero.lid) + 1;
					// heroBag must already be loaded by requireAdditional, or this frame has no
					// resources to draw from.
					Actor heroButton = GameContext.ui.createFrameButton(heroBag, hero, level);
					leftContainer.add(heroButton).colspan(2);
					leftContainer.row().spaceTop(5);

					// Cup and Shield
					leftContainer.add(GameContext.ui.createCupLabel(battleStartCmd.opponentRating));
					leftContainer.add(GameContext.ui.createShieldLabel(battleStartCmd.opponentDefense)).spaceLeft(10);
					leftContainer.row();
					{	// Create buttons

						// Details button
						Actor button = GameContext.ui.createTextButton(GameContext.t.details);
						button.addListener(new ChangeListener() {

							@Override
							public void changed(ChangeEvent event,
									Actor actor) {
								openOpponentDetails();
								AnalyticsEvents.onlineBattleViewOpponentDetails();
							}
						});
						navigator.add(button);
						leftContainer.add(button).colspan(2);
					}
				}
				{
					// All four sides of the border texture are fixed at 30 pixels, so only its
					// middle stretches with the panel.
					NinePatch bg = new NinePatch(bag.get(
							GameContext.r.onlineRewardBorder,
							TextureRegion.class), 30, 30, 30, 30);
					rightContainer.setBackground(new NinePatchDrawable(bg));

					Image rewardImage = null;
					receiveAmountLabel = null;
					// For Free battles the panel shows a gem with gemsDelta. For MatchMaking it
					// shows a cup with cupDelta, which starts at 0 and is later updated by update.
					// Any other battle type leaves the image null, so the panel stays empty.
					if (battleStartCmd.battleType == BattleType.Free) {
						rewardImage = new Image(bag.get(
								GameContext.r.onlineBigGem,
								TextureRegion.class));
						String amountStr = GameContext.t.receive_lost_amout(gemsDelta).toString();
						receiveAmountLabel = GameContext.ui.createLabelLarge(amountStr);
					} else if (battleStartCmd.battleType == BattleType.MatchMaking) {
						rewardImage = new Image(bag.get(
								GameContext.r.onlineBigCup,
								TextureRegion.class));
						String amountStr = GameContext.t.receive_lost_amout(cupDelta).toString();
						receiveAmountLabel = GameContext.ui.createLabelLarge(amountStr);
					}
					if (rewardImage != null) {
						rewardImage.setScaling(Scaling.fit);
						rightContainer.add(rewardImage).expand().fill();
						rightContainer.row().spaceTop(10);
						rightContainer.add(receiveAmountLabel);
					}
				}
			}

			board.add(content).expand().fill().left();
			board.row();


			LayoutTable buttons = new LayoutTable();
			buttons.space(40);
			{	// Create buttons
				Actor reinviteButton = null;

				// Reinvite is offered only after a Free battle whose opponent connection id is
				// nonzero.
				if (battleStartCmd.battleType == BattleType.Free
						&& battleCompletedCmd.opponentConnectionId != 0) {
					reinviteButton = GameContext.ui.createTextButton(GameContext.t.reinvite);
					buttons.add(reinviteButton);
				}

				Actor continueButton = GameContext.ui.createTextButton(GameContext.t.continue_);
				buttons.add(continueButton);

				board.add(buttons).bottom();

				continueButton.addListener(new ChangeListener() {

					@Override
					public void changed(ChangeEvent event,
							Actor actor) {
						back();
					}
				});
				navigator.add(continueButton);

				if (reinviteButton != null) {
					reinviteButton.addListener(new ChangeListener() {

						@Override
						public void changed(ChangeEvent event,
								Actor actor) {
							if (hasWonCampaignLevel()) {
								// The arena scene receives the opponent's connection and user ids.
								// Without the campaign win it falls back to home, just as back
								// does.
								GameContext.sceneManager.gotoScene(new BattleArenaScene(
										battleCompletedCmd.opponentConnectionId,
										battleCompletedCmd.opponentUserId));
							} else {
								GameContext.sceneManager.gotoScene(new HomeScene());
							}
						}
					});
					navigator.add(reinviteButton);
				}
				navigator.ready(continueButton);
			}
		}

		afterCreate();
	}

	@Override
	public void dispose() {
		super.dispose();
		heroBag.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(false);
		AdsManager.hideBanner();
		AnalyticsEvents.screen("ONLINE_BATTLE_COMPLETED_SCENE");
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// Only the first call builds and registers the hero resource group. Every call advances
		// loading and returns the load ratio, so repeated calls report progress.
		if (firstTime) {
			ResourceGroup res = new ResourceGroup();
			Hero hero = GameContext.dynamicIndex.getHero(pickData.hero);
			ResourceCollector.heroUi(res, hero);
			heroBag = GameContext.dynamicManager.add(res);
		}
		heroBag.update();
		return heroBag.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag bag = super.requireResources();
		ResourceGroup res = new ResourceGroup();
		// Any type other than MatchMaking loads the big gem, although create only shows it for
		// Free battles.
		res.add(cookie.win ? GameContext.r.onlineWinTitle : GameContext.r.onlineLoseTitle);
		res.add(GameContext.r.onlineRewardBorder,
				battleStartCmd.battleType ==
				BattleType.MatchMaking ? GameContext.r.onlineBigCup : GameContext.r.onlineBigGem);
		return GameContext.resourceManager.append(bag, res);
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		// receiveAmountLabel is set in create for MatchMaking, so it is never null here. For
		// example, with cupDelta at 0 and the state at 15, the label is rewritten once and then
		// left alone until the state changes again.
		if (battleStartCmd.battleType == BattleType.MatchMaking) {
			// update delta amout when sync
			int newCupDelta = GameContext.state.deltaDailyRaceScore;
			if (newCupDelta != cupDelta) {
				cupDelta = newCupDelta;
				receiveAmountLabel.setText(GameContext.t.receive_lost_amout(cupDelta));
			}
		}
	}

	/**
	 * The constructor replaces receiveTable, and the win and lose layouts then fill it with a
	 * damage label instead of the base content.
	 */
	public static class Legend extends BossLevelCompletedScene {

		public Legend(BattleCookie battleCookie) {
			super(battleCookie);
			this.receiveTable = GameContext.ui.createTable();
		}

		/**
		 * The opponent's health change is negated to give damage dealt, so a change of -1200
		 * uploads 1200. A failed request or a non-200 response is ignored silently. A nonzero
		 * errorcode, or a response that cannot be parsed, shows a toast.
		 */
		private void uploadBattleResult() {
			ServerRequests.lbUpdateBattleResult(
					-this.cookie.totalHealthChangedOfOpponentHero.get(),
					this.cookie.duration.get(),
					new ResponseCallback(GameContext.codeExecutor) {
				@Override
				protected void run() {
					if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
						return;
					}
					try {
						Log2.info(response);
						ErrorableHttp errObj = ServerRequests.fromJson(ErrorableHttp.class, response);
						if (errObj.errorcode != 0) {
							UiUtils.showToast(GameContext.t.error_processing_server);
						}
					} catch (Exception e) {
						UiUtils.showToast("error parsing result");
					}
				}
			});
		}

		@Override
		public boolean back() {
			GameContext.sceneManager.gotoScene(new LegendBattleScene());
			return true;
		}

		@Override
		protected void createLose() {
			// The lose layout expands the cell both ways and pins the label to the bottom, while
			// the win layout centers it horizontally.
			super.createLose();
			this.receiveTable.clear();
			this.receiveTable.add(
					GameContext.ui.createLabel(
							TextFormat.append("Total damage dealt: ",
									TextFormat.niceInteger(-cookie.totalHealthChangedOfOpponentHero.get())))).
					expand().bottom();
		}

		@Override
		protected void createWin() {
			super.createWin();
			this.receiveTable.clear();
			this.receiveTable.add(
					GameContext.ui.createLabel(
							TextFormat.append("Total damage dealt: ",
									TextFormat.niceInteger(-cookie.totalHealthChangedOfOpponentHero.get())))).
					expandX().center();
		}

		@Override
		protected void processLevel() {
			// super is not called, so the upload is the only level processing this scene does.
			this.uploadBattleResult();
		}

	}
}

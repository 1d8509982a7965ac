/*
 * Runs the pre-battle deal screen between two connected players: each side picks a gem bet, both
 * must agree on it, then each pays and signals ready before a battle request goes out. Server
 * messages arrive through the kryonet listener added in create and removed in dispose. received
 * routes them to processDeal, payAndReady, the ready-label swap or leaveDeal. The readySent flag
 * marks one outstanding request, deal or ready, and blocks a second until a reply clears it.
 * readyCount counts the local and the opponent's completed readies, and only payAndReady checks it
 * for a start.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.network.NetworkConstants;
import com.talvovex.slark.network.NetworkHelper;
import com.talvovex.slark.network.model.ChatLocalNCmd;
import com.talvovex.slark.network.model.DealNCmd;
import com.talvovex.slark.network.model.FastNCmd;
import com.talvovex.slark.network.model.RequestStartBatttleNCmd;
import com.talvovex.slark.network.model.ShowDealNCmd;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.uinew.ChatBox;
import com.talvovex.slark.uinew.Highlighter;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.UiUtils;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import java.util.concurrent.TimeUnit;

public class DealScene extends BoardScene implements ChatBox.ChatBoxListener {

	/**
	 * Kryonet's Listener is a class, so the game client's calls reach this scene through this
	 * listener, which hands each one on.
	 */
	private final Listener listener = new Listener() {
		@Override
		public void connected(Connection connection) {
			DealScene.this.connected(connection);
		}

		@Override
		public void disconnected(Connection connection) {
			DealScene.this.disconnected(connection);
		}

		@Override
		public void received(Connection connection, Object object) {
			DealScene.this.received(connection, object);
		}

		@Override
		public void idle(Connection connection) {
			DealScene.this.idle(connection);
		}
	};
	private static final int AVATAR_SIZE = 96;

	private ChatBox chatBox;
	private ButtonGroup<Button> buttonGroup;
	private ScrollPane scrollPane;
	private Cell<?> scrollCell;
	private TextButton readyButton;
	/**
	 * The checkbox of the last agreed bet; clicks on other boxes are undone back to it until
	 * processDeal moves it.
	 */
	private Button selectedButton;
	private ResourceBag heroResources;

	private final ShowDealNCmd dealInfo;
	/**
	 * Set while a DealNCmd or READY request is awaiting the opponent's answer; DEAL_REJECT,
	 * READY_PING_BACK, READY_REJECT and an accepted deal echo clear it.
	 */
	private boolean readySent;
	/**
	 * Gems already paid in payAndReady, held so leaveDeal can deposit them back if the deal is
	 * abandoned.
	 */
	private EncryptedInteger lockedGems;
	/**
	 * Reaches 1 when either side finishes readying and 2 when both have; a READY_DONE from the
	 * opponent and the local payAndReady each add one.
	 */
	private int readyCount;

	public DealScene(ShowDealNCmd dealInfo) {
		super(C.WIDTH * 0.7f, C.HEIGHT * 0.7f, true);
		this.dealInfo = dealInfo;
		this.readySent = false;
		this.lockedGems = new EncryptedInteger(0);
		this.readyCount = 0;
	}

	/**
	 * sendServer is true when the local player leaves, so the opponent gets DEAL_SCENE_QUIT. It is
	 * false when OPPONENT_DISCONNECTED or DEAL_SCENE_QUIT arrived from the opponent.
	 */
	private void leaveDeal(boolean sendServer) {
		if (sendServer) {
			// Notify opponent
			GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.DEAL_SCENE_QUIT));
		} else {
			UiUtils.showToast(GameContext.t.opponent_cancel_deal);
		}

		// Only a player who already paid has gems to return; clearing the value afterwards keeps a
		// second call from depositing twice.
		if (lockedGems.get() > 0) {
			CurrencyUtils
					.deposit(0, lockedGems.get());
			GameContext.profileSaver.save();
			UiUtils.showToast(GameContext.t.return_gems_btmp(lockedGems
					.get()));
			lockedGems.set(0);
		}
		closeScene();
	}

	private void tryStartBattle() {
		// Each side counts its own ready plus the opponent's READY_DONE. The request carries the
		// amount actually paid.
		if (readyCount == 2) {
			// Start battle
			RequestStartBatttleNCmd cmd = new RequestStartBatttleNCmd(
					lockedGems.get());
			GameContext.gameClient.sendTCP(cmd);
		}
	}

	private Actor buildBettingPanel() {

		Label label = GameContext.ui
				.createLabel(GameContext.t.betting_colon);

		buttonGroup = new ButtonGroup<Button>();

		Table table = GameContext.ui.createTable().top().left();

		// Build a list of betting gems
		for (int i = 0, n = NetworkConstants.getBettingGemsCount(); i < n; ++i) {
			Button gemCheckBox = GameContext.ui.createCheckBox();
			buttonGroup.add(gemCheckBox);

			// Each checkbox index matches a NetworkConstants bet index, and that index is what
			// travels in DealNCmd.gemsBetIndex.
			int bettingGems = NetworkConstants.getBettingGems(i);
			LabelWithIcon gemsWithIcon = GameContext.ui
					.createGemsLabel(bettingGems);
			Cell<?> gemsCbCell = table.add(gemCheckBox);
			table.add(gemsWithIcon).left().spaceLeft(5);

			// The first bet starts as the agreed one, so selectedButton is never null when a click
			// handler reads it.
			if (i == 0) {
				this.selectedButton = gemCheckBox;
			}

			// Starts a new row after every second checkbox, giving two bets per row; for i = 1 the
			// second checkbox gets the wider left gap that separates it from the first pair.
			if ((i + 1) % 2 == 0) {
				table.row().spaceTop(10);
				gemsCbCell.spaceLeft(20);
			}

			final int betIndex = i;
			Runnable onClick = new Runnable() {
				@Override
				public void run() {
					if (isBettingUnlocked()) {
						int cooldownMins = getBettingCooldownMinutes();
						// A bet proposal goes out only with betting unlocked, no cooldown and
						// nothing pending; readySent then blocks further proposals until the
						// opponent's echo or a rejection clears it.
						if (cooldownMins == 0) {
							if (!readySent) {
								DealNCmd dealNCmd = new DealNCmd();
								dealNCmd.gemsBetIndex = betIndex;
								GameContext.gameClient.sendTCP(dealNCmd);
								readySent = true;
							}
						} else if (cooldownMins == -1) {
							UiUtils.showToast(GameContext.t.can_not_connect_to_server);
						} else {
							// Show the remaining cooldown
							T_ ts = GameContext.t;
							UiUtils.showMessageDialog(
									ts.betting_gems_cooldown_title,
									ts.betting_cooldown_description_tmp(cooldownMins));
						}
					} else {
						DynamicIndex dIndex = GameContext.dynamicIndex;
						String campaignLevelId = dIndex.constants.winCampaignLevelToBetGems;
						UiUtils.showToast(GameContext.t.win_campaign_level_to_betting_tmp(dIndex.getCampaignLevel(campaignLevelId).name));
					}
				}
			};

			
			// Add listener for the checkbox
			gemCheckBox.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					onClick.run();
					// Puts the check back on the agreed bet, so a click only proposes; the box
					// changes when the opponent's echoed DealNCmd reaches processDeal.
					if (selectedButton != gemCheckBox) {
						selectedButton.setChecked(true);
					}
				}
			});
			
			navigator.add(gemCheckBox);
		}

		readyButton = GameContext.ui
				.createTextButton(GameContext.t.ready);

		// --------
		// Assembly
		Table innerPane = GameContext.ui.createTable().top().left();
		innerPane.add(label).left();

		innerPane.row().spaceTop(5);
		scrollCell = innerPane.add(
				scrollPane = GameContext.ui.createScrollPane(false, table))
				.expand().fill().top();

		innerPane.row().spaceTop(5);
		innerPane.add(readyButton).fill().minHeight(80);

		readyButton.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {

				final Runnable action = new Runnable() {
					@Override
					public void run() {
						if (readySent) {
							UiUtils.showToast(GameContext.t.cant_ready_right_now);
						} else {
							readySent = true;
							GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.READY));
						}
					}
				};

				// The bet is read from the checked box, which holds the agreed bet once a deal
				// round trip has finished.
				int index = buttonGroup.getButtons().indexOf(
						buttonGroup.getChecked(), true);
				int bettingGems = NetworkConstants.getBettingGems(index);

				// With readyCount 1 the opponent is already ready, so readying now fixes the bet;
				// only a nonzero bet asks for confirmation first.
				if (readyCount != 1 || bettingGems <= 0) {
					action.run();
				} else {
					// If you ready, the opponent will also
					// be ready (no more betting allowed)
					T_ ls = GameContext.t;
					JSceneResultHandler<Boolean> rh = new JSceneResultHandler<Boolean>() {
						@Override
						public void handleSceneResult(Object attachedObject,
								Boolean result) {
							// result is true meant yes
							if (result == true) {
								// Sending READY only starts the handshake; payment happens in
								// payAndReady once the opponent answers READY_PING_BACK.
								action.run();
							}
						}
					};
					GameContext.sceneManager.pushSceneReturnResult(
							new ConfirmDialogScene(ls.confirm_betting, ls.confirm_betting_description), rh);
				}
			}
		});

		// Add button to navigator
		navigator.add(readyButton);
		navigator.ready(readyButton);

		return innerPane;
	}

	private void showReadyLabel() {
		// Called both after the local ready and on the opponent's READY_DONE; the identity check
		// swaps the bet list for the summary only the first time.
		if (scrollCell.getActor() == scrollPane) {
			int index = buttonGroup.getButtons().indexOf(
					buttonGroup.getChecked(), true);
			int bettingGems = NetworkConstants.getBettingGems(index);

			// ---------------
			// Ready - the deal can no longer be changed
			Label label = GameContext.ui.createLabel(
					GameContext.t.player_already_ready_cant_change_deal, Align.center,
					true);
			LabelWithIcon bettingLabel = GameContext.ui
					.createGemsLabel(GameContext.t.final_betting_btmp(bettingGems));

			Table readyTable = GameContext.ui.createTable().top();
			readyTable.add(label).expandX().fill();
			readyTable.row().spaceTop(10);
			readyTable.add(bettingLabel);

			scrollCell.setActor(readyTable);
		}
	}

	/** 0 - not cooldown, -1 - error, >0 - cooldown minutes left */
	private int getBettingCooldownMinutes() {
		Profile profile = GameContext.profile;

		// The fetch runs on the background executor, so the value read below is whatever an
		// earlier fetch stored; a first call with no stored time returns -1.
		if (profile.bettingCooldown > 0) {
			// Fetch server time
			GameContext.backgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					GameContext.runSpecific.servertimenow = ServerRequests
							.getServerTimeNow();
				}
			});

			Long now = GameContext.runSpecific.servertimenow;
			if (now != null) {
				long lastBettingTimeMs = profile.lastBettingTime;
				// Example: bettingCooldown 30 and 12 minutes since lastBettingTime gives 18; after
				// 40 minutes the result is negative, so the cooldown is cleared and 0 returned.
				int timeSinceLastBettingMins = (int) TimeUnit.MILLISECONDS
						.toMinutes(now - lastBettingTimeMs);
				int cooldownMins = profile.bettingCooldown
						- timeSinceLastBettingMins;
				if (cooldownMins <= 0) {
					profile.bettingCooldown = 0;
					return 0;
				} else {
					return cooldownMins;
				}
			} else {
				return -1;
			}
		} else {
			return 0;
		}
	}

	private boolean isBettingUnlocked() {
		// The dev flag skips the campaign check entirely.
		if (C.DEV_IGNORE_WIN_CAMPAIGN_LEVEL_TO_BET_GEMS) {
			return true;
		}
		
		String campaignLevelId = GameContext.dynamicIndex.constants.winCampaignLevelToBetGems;
		return GameContext.profile.getCampaignUserData(campaignLevelId).win;
	}

	private void processDeal(DealNCmd dealNCmd) {

		// A disabled ready button means the local player already paid, so the bet can no longer
		// change.
		if (readyButton.isDisabled()) {
			GameContext.gameClient
					.sendTCP(new FastNCmd(FastNCmd.DEAL_REJECT));
			return;
		}

		// Check own betting cooldown before accepting the deal
		int timeLeftMins = getBettingCooldownMinutes();

		if (!isBettingUnlocked()
				|| timeLeftMins == -1 || timeLeftMins > 0) {
			// Ignore
			GameContext.gameClient
					.sendTCP(new FastNCmd(FastNCmd.DEAL_REJECT_OPPONENT_NOT_ALLOW_TO_BET_GEMS));
			return;
		}

		// passed counts how often the proposal has been received. The proposer accepts only on 2,
		// once the opponent has echoed it back; the receiving side takes the bet at its first
		// receipt.
		dealNCmd.passed++;

		Array<Button> buttons = buttonGroup.getButtons();
		// Keeps a remote index inside the local button list; with 4 buttons, 7 becomes 3 and -1
		// becomes 0.
		dealNCmd.gemsBetIndex = MathUtils.clamp(dealNCmd.gemsBetIndex, 0,
				buttons.size - 1);
		Log2.debug("deal gems index: ", dealNCmd.gemsBetIndex);

		if (this.readySent) {
			// A deal arriving while a local proposal is pending must be our own echoed back; any
			// other count is refused.
			if (dealNCmd.passed != 2) {
				// Ignore invalid state
				GameContext.gameClient
						.sendTCP(new FastNCmd(FastNCmd.DEAL_REJECT));
				return;
			}
			this.readySent = false;
		} else {
			try {
				// Echoing the proposal back tells the proposer it was accepted and lets its count
				// reach 2.
				GameContext.gameClient.sendTCP(dealNCmd);
			} catch (IllegalArgumentException e) {
				System.out
						.println("talvovex DealScene.processDeal ============================== "
								+ e.toString());
				System.exit(0);
				return;
			}
		}

		selectedButton = buttons.get(dealNCmd.gemsBetIndex);
		selectedButton.setChecked(true);
	}

	private void payAndReady() {

		// Guards against paying twice once the local player is ready.
		if (readyButton.isDisabled()) {
			return;
		}

		int index = buttonGroup.getButtons().indexOf(buttonGroup.getChecked(),
				true);
		int bettingGems = NetworkConstants.getBettingGems(index);

		// If the gems cannot be taken, the method stops before any state changes and readySent is
		// already false, so the player can try again.
		boolean result = CurrencyUtils.consumeOrShowCashShop(0,
				bettingGems);
		if (!result) {
			return;
		}

		// Update profile
		GameContext.profile.increaseSaveCount(100);
		GameContext.profileSaver.save();
		ServerRequests.updateProfile(true);

		// Recorded only after payment succeeds, so leaveDeal refunds exactly what was taken.
		this.lockedGems.set(bettingGems);
		this.readyButton.setText(GameContext.t.waiting);
		this.readyButton.setDisabled(true);

		showReadyLabel();
		// The opponent's READY_DONE handler adds one to its readyCount and shows the same ready
		// summary.
		GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.READY_DONE));

		this.readyCount += 1;

		tryStartBattle();
		AnalyticsEvents.freeBattleReady();
	}

	
	public void connected(Connection connection) {
	}

	
	public void disconnected(Connection connection) {
	}

	
	public void idle(Connection connection) {
	}

	
	public void received(Connection connection, Object object) {
		if (object instanceof FastNCmd) {
			FastNCmd lnCmd = (FastNCmd) object;
			switch (lnCmd.code) {
			case FastNCmd.OPPONENT_DISCONNECTED:
			case FastNCmd.DEAL_SCENE_QUIT: {
				// Opponent left the deal
				leaveDeal(false);
			}
				break;
			// Falls through on purpose: after the toast this case also clears readySent like
			// DEAL_REJECT, letting the player propose again.
			case FastNCmd.DEAL_REJECT_OPPONENT_NOT_ALLOW_TO_BET_GEMS:
				UiUtils.showToast(GameContext.t.opponent_not_allowed_to_bet);
			case FastNCmd.DEAL_REJECT:
				// Deal was refused, so allow to change deal again
				readySent = false;
				break;
			case FastNCmd.READY: {
				// Opponent asks to get ready

				if (readySent) {
					// Ignore
					connection
							.sendTCP(new FastNCmd(FastNCmd.READY_REJECT));
					return;
				}
				connection
						.sendTCP(new FastNCmd(FastNCmd.READY_PING_BACK));
			}
				break;
			case FastNCmd.READY_PING_BACK: {
				// Ready request confirmed

				readySent = false;
				payAndReady();
				return;
			}
			case FastNCmd.READY_REJECT: {
				// Ready request rejected
				readySent = false;
				UiUtils.showToast(GameContext.t.ready_rejected);
				return;
			}
				
			case FastNCmd.READY_DONE: {
				// Opponent is ready

				showReadyLabel();

				readyCount += 1;

				// Present a guide for battle
				if (readyCount == 1) {
					new Highlighter(stage, readyButton, false);
				}

				return;
			}
			}
		} else if (object instanceof ChatLocalNCmd) {
			ChatLocalNCmd chatCmd = (ChatLocalNCmd) object;
			chatBox.addChat(chatCmd.sender, chatCmd.content);
			chatBox.scrollToEnd();
		} else if (object instanceof DealNCmd) {
			processDeal((DealNCmd) object);
		}
	}

	@Override
	public boolean back() {
		// Leaving by back always tells the opponent and refunds any paid gems; returning true
		// marks the back action as handled.
		leaveDeal(true);
		return true;
	}

	@Override
	public void chatSend(String content) {
		// Send chat request to opponent
		content = NetworkHelper.trimChatContent(content);
		String me = GameContext.profile.getUserName();

		// The message is sent to the opponent and also added to the local chat box here.
		ChatLocalNCmd chatCmd = new ChatLocalNCmd(me, content);
		GameContext.gameClient.sendTCP(chatCmd);

		// Show chat on UI
		chatBox.addChat(me, content);
		chatBox.scrollToEnd();
		AnalyticsEvents.freeBattleChatSend();
	}

	@Override
	public void create() {
		super.create();

		// ----------------
		// Build UI
		Label title = GameContext.ui.createLabel(GameContext.t.deal);

		Table infoTable = GameContext.ui.createTable();
		infoTable.defaults().left();
		infoTable.add(GameContext.ui.createLabel(dealInfo.opponent.userName));
		infoTable.row().spaceTop(5);
		infoTable.add(GameContext.ui.createCupLabel(dealInfo.opponent.rating));
		infoTable.row().spaceTop(5);
		infoTable.add(GameContext.ui
				.createShieldLabel(dealInfo.opponent.defense));

			
		Table opponentTable = GameContext.ui.createTable();
		opponentTable.add(GameContext.ui
				.createLabel(GameContext.t.your_opponent));
		opponentTable.row().spaceTop(5);
		// heroResources must already hold the opponent's hero icon; requireAdditional sets it on
		// its first call.
		opponentTable.add(
				GameContext.ui.createFrameButton(heroResources,
						GameContext.dynamicIndex.getHero(dealInfo.opponent.hero),
						dealInfo.opponent.heroLevel)).size(AVATAR_SIZE);
		opponentTable.add(infoTable).spaceLeft(10);

		chatBox = new ChatBox(navigator);
		chatBox.hideChatBox();
		chatBox.setListener(this);

		Table mainPane = GameContext.ui.createTable();
		mainPane.add(opponentTable).left().padLeft(20);
		mainPane.row().spaceTop(10);
		mainPane.add(chatBox).expand().fill();

		board.top().left();
		board.add(title).expandX().colspan(2);
		board.row().spaceTop(5);
		board.add(mainPane).expand().fill();
		board.add(buildBettingPanel()).fill().spaceLeft(10).minWidth(250);

		// ----------------
		// Listeners
		GameContext.gameClient.addListener(listener);
		// ----------------
		
		afterCreate();
	}

	@Override
	public void dispose() {
		super.dispose();
		GameContext.gameClient.removeListener(listener);
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(false);
		AdsManager.hideBanner();
		AnalyticsEvents.screen("DEAL_SCENE");
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			// Only the first call registers the opponent's hero icon; later calls just advance
			// that load.
			ResourceGroup group = new ResourceGroup();
			group.add(GameContext.dynamicIndex.getHero(dealInfo.opponent.hero).icon);

			this.heroResources = GameContext.dynamicManager.add(group);
		}

		this.heroResources.update();
		// The returned ratio reports how far the opponent's hero icon has loaded.
		return this.heroResources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag superBag = super.requireResources();
		
		ResourceGroup group;
		group = new ResourceGroup();
		group.add(GameContext.r.missionBorder);
		
		return GameContext.resourceManager.append(superBag, group);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		chatBox.update(delta);
	}
	
	// Intentionally empty
	private void afterCreate() {}
}

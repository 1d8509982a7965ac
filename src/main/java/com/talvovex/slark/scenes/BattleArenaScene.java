/*
 * Runs the battle arena screen: a left column with the player's own hero card and a chat box, and
 * a right tab panel with three modes, namely match making with daily, weekly and monthly race
 * rankings, a free-battle player list with invitations, and a server boss page. Game-server
 * messages arrive through the kryonet listener registered in create and are routed by received to
 * onFastCmd, onChat and addPlayer. HTTP replies come back through ResponseCallbacks built on
 * asyncRunner, which update advances every frame. create builds every widget before it calls
 * afterCreate, which sends the first requests, so the fields those handlers touch already exist
 * when replies arrive. resourceBag is made in requireAdditional, grows lazily as heroes appear,
 * and dispose releases it together with the executor and the listener.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.JPageStack;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.TutorialTriggers;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.model.ServerBossUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpErrorCodes;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.RaceInfoHttp;
import com.talvovex.slark.http.model.RaceType;
import com.talvovex.slark.http.model.RaceUserInfoHttp;
import com.talvovex.slark.http.model.ServerBossHttp;
import com.talvovex.slark.http.model.ServerBossStatusHttp;
import com.talvovex.slark.http.model.ServerBossTrackHttp;
import com.talvovex.slark.http.model.ServerBossUserLastFightTime;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.network.NetworkConstants;
import com.talvovex.slark.network.NetworkHelper;
import com.talvovex.slark.network.model.ChatNCmd;
import com.talvovex.slark.network.model.FastNCmd;
import com.talvovex.slark.network.model.InviteNCmd;
import com.talvovex.slark.network.model.PlayerInfoSimpleNCmd;
import com.talvovex.slark.network.model.RequestFreeBattleListNCmd;
import com.talvovex.slark.network.model.RequestRecentChatsNCmd;
import com.talvovex.slark.network.model.ShowDealNCmd;
import com.talvovex.slark.network.model.StartBotBattleNCmd;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.ChatBox;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.uinew.SideStatusBar;
import com.talvovex.slark.uinew.TabPanel;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.LoginUtils;
import com.talvovex.slark.utils.UiUtils;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Implements ChatBox.ChatBoxListener because createChatPanel registers this scene with
 * chatBox.setListener, so a sent chat line comes back here through chatSend.
 */
public class BattleArenaScene extends NavigatedScene implements ChatBox.ChatBoxListener {

	/**
	 * Kryonet's Listener is a class, so the game client's calls reach this scene through this
	 * listener, which hands each one on.
	 */
	private final Listener listener = new Listener() {
		@Override
		public void connected(Connection connection) {
			BattleArenaScene.this.connected(connection);
		}

		@Override
		public void disconnected(Connection connection) {
			BattleArenaScene.this.disconnected(connection);
		}

		@Override
		public void received(Connection connection, Object object) {
			// Every network object goes to the scene's received, which picks a handler by the
			// object's class and ignores any other type.
			BattleArenaScene.this.received(connection, object);
		}

		@Override
		public void idle(Connection connection) {
			BattleArenaScene.this.idle(connection);
		}
	};

	// ======================================================================
	private static final String BOSS_HERO_ID = "b006";
	
	/**
	 * Period of the recent-chats poll in update; chatSend also sets the timer to this value, so
	 * the next poll comes a full period after a line the player sent.
	 */
	private static final float CHAT_REFRESH_SECONDS = 5f;
	private static final float ENTER_COOLDOWN_SECONDS = 2f;
	private static final float SKIP_COOLDOWN_SECONDS = 2f;
	private static final float REFRESH_SECONDS = 5f;
	/**
	 * Length of the invite cooldown: each invite button is disabled this long, and the shared
	 * gameState.freebattlecooldowntimer is set to it so that no other row can invite until update
	 * has counted it down.
	 */
	private static final float INVITE_COOLDOWN_SECONDS = 10f;
	private static final float CHAT_SCROLL_SECONDS = 5f;
	private static final float WAIT_FIGHT_SECONDS = 15f;
	/**
	 * Used as the delay of the endless action in loadLastFightAndTopAction, so the boss top list
	 * is fetched once at once and then again every 30 seconds until the fight button's actions are
	 * cleared.
	 */
	private static final float AUTO_RETURN_SECONDS = 30f;

	/**
	 * Side of a player avatar in the free-battle rows; the player's own frame in the chat panel
	 * uses this size minus 2, that is 94.
	 */
	private static final float FRAME_SIZE = 96f;
	private static final float AVATAR_SIZE = FRAME_SIZE;
	/**
	 * Width of the modes panel; focus passes the same value to the super top bar so the bar lines
	 * up with the panel.
	 */
	private static final float PANEL_WIDTH = 560;

	/**
	 * Page names are the keys of the JPageStacks, and cancelMatchMaking and cancelInvite test the
	 * current page name against the wait pages, so the visible page also records whether a request
	 * to the game server is still pending.
	 */
	private static final String MATCH_MAKING_VIEW_PAGE = "MM_View";
	private static final String MATCH_MAKING_WAIT_PAGE = "MM_Wait";

	private static final String FREE_BATTLE_LIST_PAGE = "FB_List";
	private static final String FREE_BATTLE_WAIT_PAGE = "FB_Wait";

	private static final String SERVER_BOSS_CURRENT_PAGE = "SB_Current";
	private static final String SERVER_BOSS_NEXT_PAGE = "SB_Next";
	private static final String SERVER_BOSS_NONE_PAGE = "SB_No";

	/**
	 * AI type set on the boss details together with BOSS_HERO_ID; fightCallback later picks the
	 * fixed boss level only when the AI type is BigBoss.
	 */
	private static final AiType BIG_BOSS_AI_TYPE = AiType.BigBoss;
	
	// ======================================================================
	private ResourceBag resourceBag;

	/**
	 * The player's own hero frame; on FastNCmd.CLIENT_BANNED its bottom actor is replaced with the
	 * banned icon.
	 */
	private GlassButtonStack heroButton;
	private Table freeBattleList;
	private JPageStack matchMakingPages, freeBattlePages;

	/**
	 * Kept so that afterCreate can hand the match button to the battle arena tutorial.
	 */
	private Actor matchButton;

	/**
	 * These four arrays hold one slot per RaceType, indexed by RaceType.index and sized 3 in the
	 * constructor; createRacePage fills each slot once and loadRace reads it back to refresh that
	 * race.
	 */
	private Table[] raceTables;
	private Label[] raceLabels;
	private CountdownLabel[] raceCountdowns;
	private RewardTable[] raceRewardViews;

	/**
	 * Stays null when music is off or loading it failed; focus touches it only while music is
	 * enabled, and an exception there switches music off in the saved config.
	 */
	private Music homeMusic;

	/**
	 * Both drawables are made in assignResources, which create calls before building any page,
	 * because the race, boss and ranking views use them.
	 */
	private TextureRegionDrawable bannedDrawable;
	private NinePatchDrawable panelBackground;

	/**
	 * The three tab names are read once in the constructor and reused as page keys for
	 * shopTabs.switchToPage.
	 */
	private TabPanel shopTabs;
	private final String matchMakingTabName;
	private final String freeBattleTabName;
	private final String serverBossTabName;
	private ChatBox chatBox;

	/**
	 * Holds one of the four RequestFreeBattleListNCmd sort constants and is sent with every list
	 * request; the sort buttons toggle it.
	 */
	private byte freeBattleSortType;
	/**
	 * needsListRefresh lets only one free-battle list request be in flight: requestFreeBattleList
	 * sends only while it is true and clears it, and only the three list-end messages from the
	 * server set it again. chatAutoScroll decides whether a finished batch of chats scrolls to the
	 * end; banned blocks invites, boss fights and reward claims.
	 */
	private boolean needsListRefresh, chatAutoScroll, serverBossOnStart, banned;
	/**
	 * Starts at 0, so the first update already polls the recent chats.
	 */
	private float chatRefreshTimer;
	/**
	 * lastChatIndex is the highest chat index seen and freeBattleListIndex the index of the last
	 * player row added; both start at -1 so the first request asks from index 0. A pending id of 0
	 * means no invite waits for afterCreate.
	 */
	private int lastChatIndex, freeBattleListIndex, pendingConnectionId, pendingUserId;
	
	/**
	 * Executor for this scene's HTTP callbacks; update advances it every frame and dispose
	 * releases it.
	 */
	private final CodeExecutor asyncRunner;

	// ======================================================================
	private BattleArenaScene(int pendingConnectionId, int pendingUserId, boolean serverBossOnStart) {
		// Only plain state is set here; every widget is built later in create, which needs the
		// resources loaded before it.
		super();
		matchMakingTabName = GameContext.t.match_making;
		freeBattleTabName = GameContext.t.free_battle;
		serverBossTabName = GameContext.t.server_boss;
		asyncRunner = new CodeExecutor();

		this.pendingConnectionId = pendingConnectionId;
		this.pendingUserId = pendingUserId;
		this.serverBossOnStart = serverBossOnStart;
		banned = false;

		// With -1, requestRecentChats asks for index 0 on its first call.
		lastChatIndex = -1;
		chatAutoScroll = true;
		chatRefreshTimer = 0;

		// One slot per race type: daily, weekly and monthly.
		raceCountdowns = new CountdownLabel[3];
		raceLabels = new Label[3];
		raceRewardViews = new RewardTable[3];
		raceTables = new Table[3];

		freeBattleSortType = RequestFreeBattleListNCmd.SORT_TYPE_TIME_DESCENDING;
		freeBattleListIndex = -1;
		// True so the first requestFreeBattleList in afterCreate is sent.
		needsListRefresh = true;
	}

	/**
	 * Opens the arena and invites the given player at once; afterCreate acts on these ids only
	 * when both are nonzero.
	 */
	public BattleArenaScene(int pendingConnectionId, int pendingUserId) {
		this(pendingConnectionId, pendingUserId, false);
	}

	/**
	 * Asks for the server boss tab to be shown on start; afterCreate switches to it only when the
	 * tutorial trigger returns true.
	 */
	public BattleArenaScene(boolean serverBossOnStart) {
		this(0, 0, serverBossOnStart);
	}

	public BattleArenaScene() {
		this(0, 0, false);
	}

	// ======================================================================
	// FREE BATTLE
	
	private Table createFreeBattlePage() {
		// Rows are appended by addPlayer and addMoreButton and removed only by
		// requestFreeBattleList(true).
		freeBattleList = GameContext.ui.createTable().top().left();
		freeBattleList.top().left();
		final AutoScrollPane listScroll = GameContext.ui.createScrollPane(true, freeBattleList);
		Table listTable = GameContext.ui.createTable();
		listTable.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.missionBG,
				TextureRegion.class), 10, 10, 10, 10)));
		listTable.add(listScroll).expand().fill();

		Label sortByLabel = GameContext.ui.createLabel(GameContext.t.sort_by_colon);
		final TextButton timeSortButton = GameContext.ui.createTextButton(GameContext.t.time);
		final TextButton defenseSortButton = GameContext.ui.createTextButton(GameContext.t.defense);
		final Button refreshButton = GameContext.ui.createTextButton(GameContext.t.refresh);

		Table sortTable = GameContext.ui.createTable();
		sortTable.add(sortByLabel);
		sortTable.add(timeSortButton).spaceLeft(5).width(100);
		sortTable.add(defenseSortButton).spaceLeft(5).width(100);
		sortTable.add().expand();
		sortTable.add(refreshButton).width(100);

		Table listPage = GameContext.ui.createTable();
		listPage.add(listTable).expand().fill();
		listPage.row();
		listPage.add(sortTable).expandX().fill().padBottom(10);

		Label waitLabel = GameContext.ui.createLabel(GameContext.t.wait_for_opponent_answer, Align.center, true);
		Actor cancelButton = GameContext.ui.createTextButton(GameContext.t.cancel);

		Table waitTable = GameContext.ui.createTable();
		waitTable.add(waitLabel).width(300);
		waitTable.row().spaceTop(15);
		waitTable.add(cancelButton);

		freeBattlePages = new JPageStack();
		freeBattlePages.addPage(FREE_BATTLE_LIST_PAGE, listPage);
		freeBattlePages.addPage(FREE_BATTLE_WAIT_PAGE, waitTable);

		Table table = GameContext.ui.createTable().top().left();
		table.add(freeBattlePages).expand().fill();

		// Disables all three list buttons for 2 seconds together after any of them is pressed, so
		// a sort change and a refresh can't be fired back to back.
		final Runnable disableButtons = new Runnable() {
			@Override
			public void run() {
				UiUtils.disableButtonForWhile(refreshButton, 2f);
				UiUtils.disableButtonForWhile(defenseSortButton, 2f);
				UiUtils.disableButtonForWhile(timeSortButton, 2f);
			}
		};
		refreshButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent e, Actor a) {
				disableButtons.run();
				// With clear set the list restarts at index 0, but only when no list request is
				// outstanding; otherwise the press does nothing beyond the cooldown.
				requestFreeBattleList(true);
			}
		});
		navigator.add(refreshButton);

		defenseSortButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent e, Actor a) {
				disableButtons.run();
				// Pressing defense again flips descending to ascending; from any other sort, time
				// sorts included, it starts at descending. For example time-descending, then
				// defense gives defense-descending, defense again gives defense-ascending, and a
				// third press gives defense-descending.
				if (freeBattleSortType == RequestFreeBattleListNCmd.SORT_TYPE_DEFENSE_DESCENDING) {
					freeBattleSortType = RequestFreeBattleListNCmd.SORT_TYPE_DEFENSE_ASCENDING;
				} else {
					freeBattleSortType = RequestFreeBattleListNCmd.SORT_TYPE_DEFENSE_DESCENDING;
				}
				requestFreeBattleList(true);
			}
		});
		navigator.add(defenseSortButton);

		timeSortButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent e, Actor a) {
				disableButtons.run();
				// Same toggle for time: time-descending flips to time-ascending, and any other
				// sort returns to time-descending.
				if (freeBattleSortType == RequestFreeBattleListNCmd.SORT_TYPE_TIME_DESCENDING) {
					freeBattleSortType = RequestFreeBattleListNCmd.SORT_TYPE_TIME_ASCENDING;
				} else {
					freeBattleSortType = RequestFreeBattleListNCmd.SORT_TYPE_TIME_DESCENDING;
				}
				requestFreeBattleList(true);
			}
		});
		navigator.add(timeSortButton);

		cancelButton.addListener(new ChangeListener() {
			public void changed(ChangeEvent e, Actor a) {
				// Leaves the wait page and sends FastNCmd.REMOVE_INVITE, since cancelInvite acts
				// only while that page is shown.
				cancelInvite();
			}
		});
		navigator.add(cancelButton);
		
		return table;
	}
	
	// ======================================================================
	// CHAT
	
	private Table createChatPanel() {
		// The chat box gets the scene's navigator so its controls join the same focus order as the
		// other buttons.
		chatBox = new ChatBox(this.navigator);
		chatBox.setChatBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.missionBorder,
				TextureRegion.class), 15, 15, 15, 15)));
		chatBox.setListener(this);

		Table leftTable = GameContext.ui.createTable();
		leftTable.setBackground(new NinePatchDrawable(GameContext.ui.getTableBorder()));
		leftTable.pad(0);

		Table heroTable = GameContext.ui.createTable();
		heroTable.left();
		// The level shown is the profile's level index plus one, so index 0 shows level 1;
		// createInviteCmd sends the same number.
		heroButton = GameContext.ui.createFrameButton(resourceBag,
				GameContext.dynamicIndex.getHero(GameContext.profile.hero),
				GameContext.profile.upgradeData.getLevelIndexOf(GameContext.profile.hero) + 1);
		// The frame is only a picture here, so touches pass it by.
		heroButton.setTouchable(Touchable.disabled);

		Label nameLabel = GameContext.ui.createLabel(LoginUtils.getShortenTmpUsername(
				GameContext.profile.getUserName(), GameContext.profile.getUserId(), 16));
		LabelWithIcon cupLabel = GameContext.ui.createCupLabel(GameContext.profile.rating.get());
		LabelWithIcon shieldLabel = GameContext.ui.createShieldLabel(GameHelper.calcDefenseFromPickData());

		final Button ignoreInviteBox = GameContext.ui.createCheckBox();
		ignoreInviteBox.setChecked(GameContext.config.ignoreInvite);
		// The ignore-invite choice is written to the config and saved at once on every change.
		ignoreInviteBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent e, Actor a) {
				GameContext.config.ignoreInvite = ignoreInviteBox.isChecked();
				GameContext.configSaver.save();
			}
		});
		Table infoTable = GameContext.ui.createTable();
		infoTable.defaults().left();
		infoTable.add(nameLabel).colspan(2);
		infoTable.row().spaceTop(5);
		infoTable.add(cupLabel).colspan(2);
		infoTable.row().spaceTop(5);
		infoTable.add(shieldLabel).colspan(2);
		infoTable.row().spaceTop(5);
		infoTable.add(ignoreInviteBox).spaceTop(5);
		infoTable.add(GameContext.ui.createLabel(GameContext.t.ignore_invite));

		heroTable.add(heroButton).size(FRAME_SIZE - 2);
		heroTable.add(infoTable).spaceLeft(10).top().left();

		Table chatBoxTable = GameContext.ui.createTable().top().left();
		chatBoxTable.add(chatBox).expand().fill().pad(5);

		leftTable.add(heroTable).left().padTop(20).padLeft(20);
		leftTable.row();
		leftTable.add(chatBoxTable).bottom().expand().fill();
		
		Table table = GameContext.ui.createTable();
		// An empty cell reserves the space the super top bar and its back button cover, so the
		// chat panel starts below them.
		table.add().height(UiConstants.TOP_SPACE_TO_SHOW_SUPER_TOP_BAR).padLeft(UiConstants.LEFT_SPACE_TO_SHOW_BACK_BUTTON_SUPER_TOP_BAR);
		table.row();
		table.add(leftTable).expand().fill().padTop(-5);
		
		return table;
	}

	// ======================================================================
	// MATCH MAKING

	private Actor createMatchMakingPage() {
		TabPanel raceTabs = new TabPanel(TabPanel.TabStyle.Pvp, navigator);
		final Actor dailyTable = createRacePage(RaceType.Daily);
		final Actor weeklyTable = createRacePage(RaceType.Weekly);
		final Actor monthlyTable = createRacePage(RaceType.Monthly);
		
		raceTabs.addTab(GameContext.t.daily, dailyTable);
		raceTabs.addTab(GameContext.t.weekly, weeklyTable);
		raceTabs.addTab(GameContext.t.monthly, monthlyTable);
		
		// Sends one analytics event per race tab shown, matched by page actor.
		raceTabs.setListener(new JPageStack.JPageStackListener() {
			@Override
			public void pageChanged(JPageStack.Page newPage) {
				if (newPage.getActor() == dailyTable) {
					AnalyticsEvents.raceDaily();
				} else if (newPage.getActor() == weeklyTable) {
					AnalyticsEvents.raceWeekly();
				} else if (newPage.getActor() == monthlyTable) {
					AnalyticsEvents.raceMonthly();
				}
			}
			@Override
			public void pageChanging(JPageStack.Page currentPage, JPageStack.Page newPage) {
				
			}
		});

		// Up and down images, plus a disabled image used while UiUtils.disableButtonForWhile holds
		// the button.
		Button.ButtonStyle matchButtonStyle = new Button.ButtonStyle(new TextureRegionDrawable(
				bag.get(GameContext.r.findMatchBtnOn, TextureRegion.class)), new TextureRegionDrawable(
				bag.get(GameContext.r.findMatchBtnOff, TextureRegion.class)), null);
		matchButtonStyle.disabled = new TextureRegionDrawable(bag.get(GameContext.r.findMatchBtnDisable,
				TextureRegion.class));
		final Button matchButton = GameContext.ui.createButtonWith(matchButtonStyle);
		this.matchButton = matchButton;

		final Button refreshButton = GameContext.ui.createTextButton(GameContext.t.refresh);
		final Button infoButton = GameContext.ui.createTextButton(GameContext.t.history);

		Table leftTable = GameContext.ui.createTable().top();
		leftTable.add(matchButton).top().left();
		leftTable.row();
		leftTable.add().expand().fill();
		leftTable.row();
		leftTable.add(refreshButton).spaceTop(5).fill();
		leftTable.row();
		leftTable.add(infoButton).spaceTop(5).fill();

		Table mainTable = GameContext.ui.createTable().top().left();
		mainTable.add(raceTabs).expand().fill().top().left();
		mainTable.add(leftTable).expandY().fill().spaceLeft(10).padRight(10);

		Label waitMatchLabel = GameContext.ui.createLabel(GameContext.t.waiting_for_match);
		Actor cancelButton = GameContext.ui.createTextButton(GameContext.t.cancel);

		Table waitTable = GameContext.ui.createTable();
		waitTable.add(waitMatchLabel);
		waitTable.row().spaceTop(10);
		waitTable.add(cancelButton);

		matchMakingPages = new JPageStack();
		matchMakingPages.addPage(MATCH_MAKING_VIEW_PAGE, mainTable);
		matchMakingPages.addPage(MATCH_MAKING_WAIT_PAGE, waitTable);

		matchButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent e, Actor a) {
				// Disabled for 5 seconds so a double tap can't queue twice.
				UiUtils.disableButtonForWhile(matchButton, 5f);
				GameContext.topUi.notice.hideLastInvite();
				// cancelInvite sends its own command when an invite answer is pending.
				// FastNCmd.MATCHMAKING_INVITE_CANCEL is sent only when there was no pending invite.
				if (!cancelInvite()) {
					GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.MATCHMAKING_INVITE_CANCEL));
				}
				// Player info is sent before the queue command so the server has current data when
				// it starts matching.
				GameHelper.sendPlayerInfoToGameServer();
				GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.QUEUE_MATCHMAKING));
				// The wait page is what cancelMatchMaking and back test to know a queue request is
				// pending.
				matchMakingPages.switchToPage(MATCH_MAKING_WAIT_PAGE);
				AnalyticsEvents.matchMakingFindMatch();
			}
		});
		navigator.add(matchButton);
		navigator.ready(matchButton);

		refreshButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent e, Actor a) {
				UiUtils.disableButtonForWhile(refreshButton, 2f);
				// Re-requests all three races; loadRace blanks each view first, so stale rankings
				// are not shown while the requests run.
				loadRaces();
				AnalyticsEvents.racesRefresh();
			}
		});
		navigator.add(refreshButton);

		navigator.setNextInDirections(refreshButton, null, null, matchButton, null);

		infoButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent e, Actor a) {
				UiUtils.disableButtonForWhile(infoButton, 5f);
				GameContext.sceneManager.pushScene(new RaceHistoryScene());
				AnalyticsEvents.racesHistory();
			}
		});
		navigator.add(infoButton);

		cancelButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent e, Actor a) {
				cancelMatchMaking();
			}
		});
		navigator.add(cancelButton);
		
		return matchMakingPages;
	}
	
	/**
	 * Stores the countdown, reward label, rank table and reward view at raceType.index so loadRace
	 * can refresh them later; panelBackground must already be set by assignResources.
	 */
	private Actor createRacePage(RaceType raceType) {
		final CountdownLabel countdownLabel = new CountdownLabel(GameContext.t.after_space);
		raceCountdowns[raceType.index] = countdownLabel;

		final Label rewardLabel = GameContext.ui.createLabel(null);
		raceLabels[raceType.index] = rewardLabel;

		final Table rankTable = GameContext.ui.createTable().top().left();
		raceTables[raceType.index] = rankTable;

		final AutoScrollPane scrollPane = GameContext.ui.createScrollPane(true, rankTable);
		navigator.add(scrollPane);

		final RewardTable rewardView = new RewardTable(null, null, navigator);
		rewardView.setDynamicBag(resourceBag);
		raceRewardViews[raceType.index] = rewardView;

		Table rewardBox = GameContext.ui.createTable();
		rewardBox.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.missionRewardBorder,
				TextureRegion.class), 15, 15, 15, 15)));
		rewardBox.pad(15);
		rewardBox.add(countdownLabel);
		rewardBox.row();
		rewardBox.add(rewardLabel);
		rewardBox.row();
		rewardBox.add(rewardView);

		Table table = GameContext.ui.createTable().top().left();
		table.pad(10);
		table.add(rewardBox).expandX().fill();
		table.row().spaceTop(10);
		table.add(scrollPane).expand().fill();
		table.setBackground(panelBackground);
		table.pad(0);
		
		return table;
	}

	// ======================================================================
	// MODE TABS

	private Actor createModesPanel() {
		// All three pages are built first so that addTab can hand back each tab button, which the
		// help tutorial then points at.
		shopTabs = new TabPanel(TabPanel.TabStyle.Shop, navigator);
		final Actor matchMakingPage = createMatchMakingPage();
		final Actor freeBattlePage = createFreeBattlePage();
		final Actor serverBossPage = createServerBossPage();
		final Button matchMakingTab = shopTabs.addTab(matchMakingTabName, matchMakingPage);
		final Button freeBattleTab = shopTabs.addTab(freeBattleTabName, freeBattlePage);
		final Button serverBossTab = shopTabs.addTab(serverBossTabName, serverBossPage);
		shopTabs.setBackground(new NinePatchDrawable(GameContext.ui.getTableBorder()));
		shopTabs.pad(15);

		TextButton helpButton = GameContext.ui.createTextButton(" ? ");
		helpButton.setStyle(GameContext.ui.getShopTabStyle());

		Stack stack = new Stack();
		stack.add(shopTabs);
		stack.add(new Container<Actor>(helpButton).top().right().pad(15));

		helpButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent e, Actor a) {
				// Cancelling the change event keeps the help button from staying checked, since
				// scene2d's Button reverts a check whose change event was cancelled.
				e.cancel();
				TutorialTriggers.helpBattleArena(navigator, stage, matchMakingTab, freeBattleTab, serverBossTab);
			}
		});
		navigator.add(helpButton);

		// Only the match making and free battle tabs log an analytics event; showing the server
		// boss tab logs none.
		shopTabs.setListener(new JPageStack.JPageStackListener() {
			@Override
			public void pageChanged(JPageStack.Page newPage) {
				if (newPage.getActor() == matchMakingPage) {
					AnalyticsEvents.matchMaking();
				} else if (newPage.getActor() == freeBattlePage) {
					AnalyticsEvents.freeBattle();
				}
			}
			@Override
			public void pageChanging(JPageStack.Page currentPage, JPageStack.Page newPage) {

			}
		});

		return stack;
	}
	
	// ======================================================================
	// SERVER BOSS
	
	private Actor createServerBossPage() {
		// Boss avatar holder; previewServerBoss puts a frame built from the boss hero's icon into
		// it.
		final Container avatarContainer = new Container<Actor>().size(AVATAR_SIZE);
		final Label bossNameLabel = GameContext.ui.createLabel();
		Table leftTable = GameContext.ui.createTable();
		leftTable.add(bossNameLabel);
		leftTable.row().spaceTop(0);
		leftTable.add(avatarContainer);

		final Label bossTitle = GameContext.ui.createLabelLarge(null);
		// A side status bar serves as the boss health bar: its ratio is remaining health over
		// total health and its text is the remaining health.
		final SideStatusBar heroStack = new SideStatusBar(Side.Left);
		final Label bossStatusLabel = GameContext.ui.createLabel(GameContext.t.kill_server_boss_and_get_reward, Align.center, true);
		final CountdownLabel bossCountdown = new CountdownLabel(GameContext.t.before_it_gone_in_space);

		heroStack.removeDelay(true);
		
		Table infoTable = GameContext.ui.createTable().top();
		infoTable.add(bossTitle);
		infoTable.row().spaceTop(5);
		infoTable.add(heroStack).height(25).expandX().fill();
		infoTable.row().spaceTop(0);
		infoTable.add(bossStatusLabel);
		infoTable.row().spaceTop(0);
		infoTable.add(bossCountdown);

		final Table topTable = GameContext.ui.createTable().top();
		final AutoScrollPane topScroll = GameContext.ui.createScrollPane(true, topTable);
		Table topScrollPanel = GameContext.ui.createTable();
		topScrollPanel.add(topScroll).expand().fill();
		topScrollPanel.setBackground(panelBackground);
		topScrollPanel.pad(10);

		final TextButton rewardButton = GameContext.ui.createTextButton(GameContext.t.claim_enter_reward);
		
		Button.ButtonStyle fightButtonStyle = new Button.ButtonStyle(new TextureRegionDrawable(bag.get(
				GameContext.r.fight_btn, TextureRegion.class)), new TextureRegionDrawable(bag.get(
				GameContext.r.fight_btn_touched, TextureRegion.class)), null);
		fightButtonStyle.disabled = new TextureRegionDrawable(bag.get(GameContext.r.fight_btn_disable,
				TextureRegion.class));
		final Button fightButton = GameContext.ui.createButtonWith(fightButtonStyle);
		// Starts disabled and is enabled only once the status reply says the wait is 0 or the
		// fight countdown reaches zero.
		fightButton.setDisabled(true);

		final CountdownLabel fightCountdown = new CountdownLabel(GameContext.t.please_wait_enter);
		fightCountdown.setAlignment(Align.center);
		fightCountdown.setVisible(false);

		// The reward button lies under the fight button and its countdown; onBossGone and
		// onBossDead hide the fight button, which reveals the reward button.
		Stack fightStack = new Stack();
		fightStack.add(rewardButton);
		fightStack.add(fightButton);
		fightStack.add(fightCountdown);

		// Hidden, with cost 0, until a status reply shows a positive wait and updateLastSkipCost
		// sets the gem price.
		final PriceButton skipButton = new PriceButton(GameContext.t.skip, 0, 0, PriceButton.Layout2.Upgrade);
		skipButton.setVisible(false);

		Actor infoButton = GameContext.ui.createTextButton(GameContext.t.info);

		Table rightTable = GameContext.ui.createTable();
		rightTable.add(fightStack).fill().height(100).minWidth(0);
		rightTable.row().spaceTop(5);
		rightTable.add(skipButton).expandX().fill();
		rightTable.row();
		rightTable.add().expand();
		rightTable.row();
		rightTable.add(infoButton).fill();

		Table bottomTable = GameContext.ui.createTable();
		bottomTable.add(GameContext.ui.createLabel(GameContext.t.top_damage_dealer));
		bottomTable.row();
		bottomTable.add(topScrollPanel).expand().fill();
		bottomTable.add(rightTable).expandY().fill().width(180).spaceLeft(15);

		Table contentTable = GameContext.ui.createTable().top().left().pad(10).padBottom(0);
		contentTable.add(leftTable);
		contentTable.add(infoTable).spaceLeft(10).expandX().fill();
		contentTable.row().spaceTop(5);
		contentTable.add(bottomTable).colspan(2).expand().fill();

		final Label nextBossTitle = GameContext.ui.createLabelLarge(null);
		final HeroStack nextHeroStack = new HeroStack();
		final Label nextDescriptionLabel = GameContext.ui.createLabel(null, Align.center, true);
		final CountdownLabel nextBossCountdown = new CountdownLabel(GameContext.t.start_after_space, null, false, true);

		Table nextTable = GameContext.ui.createTable().top().pad(10);
		nextTable.add(nextBossTitle);
		nextTable.row().spaceTop(10);
		nextTable.add(nextHeroStack).expand().fill();
		nextTable.row().spaceTop(10);
		nextTable.add(nextDescriptionLabel).expandX().fill();
		nextTable.row().spaceTop(20);
		nextTable.add(nextBossCountdown).padBottom(30);

		nextHeroStack.toBack();

		Table noTable = GameContext.ui.createTable();
		final Label noReasonLabel = GameContext.ui.createLabel(null, Align.center, true);
		final Button retryButton = GameContext.ui.createTextButton(GameContext.t.retry);
		noTable.add(noReasonLabel).fill().width(350);
		noTable.row().spaceTop(15);
		noTable.add(retryButton);

		// An empty page named none precedes the current-boss, next-boss and no-boss pages; every
		// handler below chooses among them by name.
		final JPageStack pageStack = new JPageStack();
		pageStack.addPage("none", new Actor());
		pageStack.addPage(SERVER_BOSS_CURRENT_PAGE, contentTable);
		pageStack.addPage(SERVER_BOSS_NEXT_PAGE, nextTable);
		pageStack.addPage(SERVER_BOSS_NONE_PAGE, noTable);

		// Gem price of the next wait skip; updateLastSkipCost writes it and the skip button reads
		// it when pressed.
		final EncryptedInteger lastSkipCost = new EncryptedInteger(0);
		// Shown once the boss period is over: clearing the fight button's actions stops the
		// repeating top-list fetch, and the fight controls are hidden so only the disabled reward
		// button is left.
		final Runnable onBossGone = new Runnable() {
			@Override
			public void run() {
				fightButton.clearActions();
				rewardButton.setText(GameContext.t.no_enter_reward);
				fightButton.setVisible(false);
				rewardButton.setDisabled(true);
				fightCountdown.setVisible(false);
				skipButton.setVisible(false);
				bossStatusLabel.setText(GameContext.t.boss_is_gone_and_still_alive);
				bossCountdown.setVisible(false);
			}
		};
		// The current boss is read from the fight button's user object, where previewServerBoss
		// stores it and every later handler finds it. The reward button is enabled only when the
		// player has a recorded fight time above 0; with saved data but no such time the reward
		// counts as already received, and with no saved data it stays disabled with its text
		// unchanged.
		final Runnable onBossDead = new Runnable() {
			@Override
			public void run() {
				ServerBossHttp boss = (ServerBossHttp) fightButton.getUserObject();
				heroStack.setRatio(0);
				heroStack.setText(GameContext.t.dead);
				bossStatusLabel.setText(GameContext.t.boss_is_dead_claim_reward);
				bossCountdown.setVisible(false);
				fightButton.clearActions();
				fightButton.setVisible(false);
				fightCountdown.setVisible(false);
				skipButton.setVisible(false);
				rewardButton.setDisabled(true);
				ServerBossUserData userData = GameContext.profile.serverBossUserDataMap.get(boss.id);
				if (userData != null) {
					if (userData.lastFightTime > 0) {
						rewardButton.setDisabled(false);
					} else {
						bossStatusLabel.setText(GameContext.t.next_boss_come_later);
						rewardButton.setText(GameContext.t.reward_enter_received);
					}
				}
			}
		};
		// Picks the first tier in gems_to_skip_wait above the price last paid, or the last tier if
		// none is higher. With tiers 10, 20, 40: nothing paid yet gives 10, a last price of 20
		// gives 40, and 40 gives 40 again. An empty tier list leaves the previous price.
		final Runnable updateLastSkipCost = new Runnable() {
			@Override
			public void run() {
				ServerBossHttp boss = (ServerBossHttp) fightButton.getUserObject();
				ServerBossUserData userData = GameContext.profile.serverBossUserDataMap.get(boss.id);
				int lastSkipWait = userData != null ? userData.lastSkipGems.get() : 0;
				int len = boss.info.gems_to_skip_wait.length;
				for (int i = 0; i < len; ++i) {
					int v = boss.info.gems_to_skip_wait[i];
					if (v > lastSkipWait || i == len - 1) {
						lastSkipCost.set(v);
						break;
					}
				}
				skipButton.setGems(lastSkipCost.get());
			}
		};

		// Applies a boss status reply to the page. With health 1000 and damage 250 the bar shows
		// 0.75 and 750. getFightWaitSeconds then decides: 0 enables the fight button, a positive
		// wait shows the countdown and the skip button, and a negative value shows its absolute
		// value as a countdown without skip.
		final ResponseCallback lastFightAndSbStatus = new ResponseCallback(asyncRunner) {
			@Override
			protected void run() {
				if (this.requestSuccess && this.responseCode == HttpStatus.SC_OK) {
					try {
						ServerBossHttp boss = (ServerBossHttp) fightButton.getUserObject();
						ServerBossStatusHttp status = ServerRequests.fromJson(ServerBossStatusHttp.class, this.response);
						// Damage beyond total health is clamped to 0, so an overkilled boss takes
						// the dead branch.
						long bossHealth = Math.max(0, status.health - status.damaged);
						if (bossHealth > 0) {
							heroStack.setRatio(bossHealth * 1f / status.health);
							heroStack.setText(TextFormat.niceIntegerTmp(bossHealth));
							
							bossCountdown.setRemainSeconds(TimeUnit.MILLISECONDS.toSeconds(
									DateUtils.getMillisFromSqlDateTime(boss.due_date) - status.current_time));

							long remaining = getFightWaitSeconds(boss, status);
							if (remaining == 0) {
								fightButton.setDisabled(false);
								fightCountdown.setVisible(false);
								skipButton.setVisible(false);
							} else if (remaining > 0) {
								fightButton.setDisabled(true);
								fightCountdown.setVisible(true);
								fightCountdown.setRemainSeconds(remaining);
								skipButton.setVisible(true);
								updateLastSkipCost.run();
							} else {
								fightButton.setDisabled(true);
								fightCountdown.setRemainSeconds(remaining * -1);
								fightCountdown.setVisible(true);
								skipButton.setVisible(false);
							}
							// Checked after the wait branches so that, once the due date has
							// passed, onBossGone hides whatever those branches just showed.
							if (status.current_time >= DateUtils.getMillisFromSqlDateTime(boss.due_date)) {
								onBossGone.run();
							}
						} else {
							onBossDead.run();
						}
					} catch (Exception e) {
						Log2.error("error while reading server boss status", e);
					}
				}
			}
		};
		
		// Rebuilds the top damage list. The icons of every listed hero are appended in one group,
		// and finishLoading waits for them because createFrameButton reads from resourceBag;
		// banned players show the banned icon and the player's own name is red.
		final ResponseCallback topCallback = new ResponseCallback(asyncRunner) {
			@Override
			protected void run() {
				if (this.requestSuccess && this.responseCode == HttpStatus.SC_OK) {
					try {
						ServerBossTrackHttp[] tracks = ServerRequests.fromJson(ServerBossTrackHttp[].class,
								ServerBossTrackHttp.class, this.response);
						int userId = GameContext.profile.getUserId();

						if (tracks != null) {

							DynamicIndex index = GameContext.dynamicIndex;

							// make sure we have all needed resources by lazy loading them
							ResourceGroup rgroup = new ResourceGroup();
							for (ServerBossTrackHttp track : tracks) {
								DynamicIndex.Hero heroInfo = index.getHero(track.last_hero);
								if (heroInfo != null) {
									rgroup.add(heroInfo.icon);
								}
							}
							GameContext.dynamicManager.append(resourceBag, rgroup);
							resourceBag.finishLoading();

							// Old rows are removed only after the new reply has been parsed, so a
							// failed fetch leaves the last list in place.
							topTable.clearChildren();
							for (ServerBossTrackHttp track : tracks) {
								if (track != null) {

									final Table basicTable = GameContext.ui.createTable();
									basicTable.top().left();
									basicTable.defaults().left();

									basicTable.add(GameContext.ui.createLabel(TextFormat.niceIntegerTmp(track.rank.intValue()), Align.center))
											.minWidth(40);
									
									Actor avatarHero;
									if (track.banned != null && track.banned == true) {
										avatarHero = GameContext.ui.createFrameImage(new Image(bannedDrawable), 0, null);
									} else {
										avatarHero = GameContext.ui.createFrameButton(resourceBag, index.getHero(track.last_hero), null);
									}
									avatarHero.setTouchable(Touchable.disabled);
									basicTable.add(avatarHero).size(48).padLeft(10);

									Table infoTable = GameContext.ui.createTable();
									String shortUserName = LoginUtils.getShortenTmpUsername(track.user_name, track.user_id);
									Actor usernameLabel = GameContext.ui.createLabel(shortUserName);
									if (track.user_id != null &&
											track.user_id == userId) {
										usernameLabel.setColor(Color.RED);
									}
									infoTable.add(usernameLabel).top().left();
									infoTable.row();
									infoTable.add(GameContext.ui.createSwordScoreLabel(TextFormat.niceIntegerTmp(track.damage.longValue())))
											.top().left();

									basicTable.add(infoTable).left().top().padLeft(10);
									basicTable.row();

									Table underlineTable = GameContext.ui.createTable();
									underlineTable.top().left();
									underlineTable.add(basicTable).top().left();
									underlineTable.row();
									underlineTable.add(new Image(GameContext.ui.getTabLineDrawable())).expandX().fillX();

									topTable.add(underlineTable).top().left().expandX().fill();
									topTable.row();
								}
							}
						}
					} catch (Exception e) {
						Log2.error("error while reading server boss top", e);
					}
				}
			}
		};
		
		// Reply to the status request made by the fight button. If the boss is alive and the wait
		// is 0, the server's current time is saved locally as the last fight time, the server is
		// told, and the battle scene opens only when that update returns errorcode 0. If a wait is
		// left, the same reply is replayed into lastFightAndSbStatus so the page shows the
		// countdown.
		final ResponseCallback fightCallback = new ResponseCallback(asyncRunner) {
			@Override
			protected void run() {
				if (this.requestSuccess && this.responseCode == HttpStatus.SC_OK) {
					try {
						final ServerBossHttp boss = (ServerBossHttp) fightButton.getUserObject();
						if (GameContext.dynamicIndex.getHero(boss.in_game_details.hero.hero) != null) {
							boss.in_game_details.hero.hero = BOSS_HERO_ID;
							boss.in_game_details.hero.ai_type = BIG_BOSS_AI_TYPE;
						}
						final ServerBossStatusHttp status = ServerRequests.fromJson(ServerBossStatusHttp.class, this.response);
						long bossHealth = Math.max(0, status.health - status.damaged);
						if (bossHealth > 0) {
							long remaining = getFightWaitSeconds(boss, status);
							if (remaining == 0) {
								ServerBossUserData userData = GameContext.profile.serverBossUserDataMap.get(boss.id);
								if (userData == null) {
									userData = new ServerBossUserData();
									GameContext.profile.serverBossUserDataMap.put(boss.id, userData);
								}
								userData.lastFightTime = status.current_time;
								GameContext.profileSaver.save();
								ServerRequests.updateServerBossUserFightTime(boss.id, new ResponseCallback(codeExecutor) {
									@Override
									protected void run() {
										if (this.requestSuccess && this.responseCode == HttpStatus.SC_OK) {
											ErrorableHttp ret = ServerRequests.fromJson(ErrorableHttp.class, this.response);
											Log2.info(this.response);
											if (ret.errorcode == 0) {
												String levelId;
												// The substitution above sets BigBoss whenever the
												// boss hero is known, so a random online level is
												// used only for a boss hero missing from the dynamic
												// index.
												if (boss.in_game_details.hero.ai_type == AiType.BigBoss) {
													levelId = "mb006";
												} else {
													levelId = GameContext.dynamicIndex.getRandomOnlineLevel().lid;
												}
												GameContext.sceneManager.gotoScene(
														new ServerBossBattleScene(levelId, Side.Left, GameHelper.generatePickData(), GameContext.profile.upgradeData, boss, status)
													);
												AnalyticsEvents.fightServerBoss(boss.id);
											} else {
												UiUtils.showToast("Error update time to server");
											}
										}
									}
								});
							} else {
								UiUtils.showToast(GameContext.t.can_not_fight_right_now);
								// set copies this reply's fields into the shared status callback
								// and addToExecutor queues it, which refreshes the page without a
								// new request.
								lastFightAndSbStatus.set(this.requestSuccess, this.responseCode, this.response);
								lastFightAndSbStatus.addToExecutor();
							}
							
						} else {
							UiUtils.showToast(GameContext.t.boss_is_dead);
							onBossDead.run();
						}
					} catch (Exception e) {
						Log2.error("error while reading server boss status to fight", e);
					}
				}
			}
		};
		
		// Finds the player's own row in the top list and maps its rank to a reward. The reward
		// scene opens only if a fight time was recorded, and the button is then marked received.
		// With no own row it stays disabled; a parse error or failed request enables it again for
		// another try.
		final ResponseCallback claimRewardCallback = new ResponseCallback(asyncRunner) {
			@Override
			protected void run() {
				if (this.requestSuccess && this.responseCode == HttpStatus.SC_OK) {
					try {
						ServerBossTrackHttp[] tracks = ServerRequests.fromJson(ServerBossTrackHttp[].class,
								ServerBossTrackHttp.class, this.response);
						ServerBossHttp boss = (ServerBossHttp) fightButton.getUserObject();
						int userId = GameContext.profile.getUserId();
						ServerBossTrackHttp mine = null;
						for (ServerBossTrackHttp track : tracks) {
							if (track.user_id != null && track.user_id == userId) {
								mine = track;
								break;
							}
						}
						if (mine != null) {
							ServerBossHttp.ServerBossInfoHttp.ServerBossRewardsHttp rwd = boss.info.rewards;
							DynamicIndex.Reward reward = GameDataUtils.getRewardByRank(mine.rank, rwd.byRanks());
							if (reward != null) {
								ServerBossUserData userData = GameContext.profile.serverBossUserDataMap.get(boss.id);
								if (userData != null && userData.lastFightTime > 0) {
									GameContext.sceneManager.pushScene(new ServerBossRewardScene(boss.id, mine.rank, reward));
								}
								rewardButton.setDisabled(true);
								rewardButton.setText(GameContext.t.reward_enter_received);
								bossStatusLabel.setText(GameContext.t.next_boss_come_later);
							}
						} else {
							UiUtils.showToast(GameContext.t.not_have_reward_to_claim);
							rewardButton.setDisabled(true);
						}
					} catch (Exception e) {
						Log2.error("error while reading server boss top to claim reward", e);
						UiUtils.showToast(GameContext.t.can_not_claim_reward);
						rewardButton.setDisabled(false);
					}
				} else {
					UiUtils.showToast(GameContext.t.can_not_connect_to_server);
					rewardButton.setDisabled(false);
				}
			}
		};
		
		// Loads the saved last fight time first and requests the boss status only after it is
		// stored, because getFightWaitSeconds reads that time. It also starts the endless top-list
		// fetch on the fight button, which onBossGone and onBossDead stop by clearing its actions.
		final Runnable loadLastFightAndTopAction = new Runnable() {
			@Override
			public void run() {
				final ServerBossHttp boss = (ServerBossHttp) fightButton.getUserObject();

				ServerRequests.getServerBossUserLastFightTime(boss.id, new ResponseCallback(asyncRunner) {
					@Override
					protected void run() {
						if (this.requestSuccess && this.responseCode == HttpStatus.SC_OK) {
							try {
								Log2.info(this.response);
								ServerBossUserLastFightTime res = ServerRequests.fromJson(ServerBossUserLastFightTime.class,
										this.response);
								if (res.errorcode == 0) {
									long time = DateUtils.getMillisFromSqlDateTime(res.last_fight_time);
									ServerBossUserData userData = GameContext.profile.serverBossUserDataMap
											.get(boss.id);
									if (userData == null) {
										userData = new ServerBossUserData();
										GameContext.profile.serverBossUserDataMap.put(boss.id, userData);
									}
									userData.lastFightTime = time;
									ServerRequests.getServerBossStatus(boss.id, lastFightAndSbStatus);
								} else {
									UiUtils.showToast(GameContext.t.error_processing_server);
								}
							} catch (Exception e) {
								UiUtils.showToast(GameContext.t.error_processing_server);
							}
						}
					}
				});

				fightButton.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
					@Override
					public void run() {
						ServerRequests.getServerBossTop(boss.id, boss.info.top_size, topCallback);
					}
				}), Actions.delay(AUTO_RETURN_SECONDS))));
			}
		};

		// Reply to getServerBoss, the entry point of the boss page. Within the reward window it
		// first sends any damage left unsent from an earlier battle, then may swap to the next
		// boss, converts the time ranges and stores the boss on the fight button. Past the reward
		// window it throws, and the catch shows the unknown-error page.
		final ResponseCallback previewServerBoss = new ResponseCallback(asyncRunner) {
			@Override
			protected void run() {
				if (this.requestSuccess && this.responseCode == HttpStatus.SC_OK) {
					try {
						ServerBossHttp boss = ServerRequests.fromJson(ServerBossHttp.class, this.response);
						if (boss.errorcode == 0) {
							if (boss.now.compareTo(boss.reward_due_date) < 0) {
								final ServerBossUserData userData = GameContext.profile.serverBossUserDataMap.get(boss.id);
								if (userData != null) {
									final long damageToSend = userData.pendingDamage;
									if (damageToSend > 0) {
										final int duration = userData.pendingBattleDuration;
										// The pending values are zeroed before the request so the
										// same damage is not sent twice while it runs; on failure
										// they are added back.
										userData.pendingDamage = 0;
										userData.pendingBattleDuration = 0;
										ServerRequests.updateServerBossTrack(boss.id,
												GameContext.profile.hero,
												damageToSend, false, duration,
												new ResponseCallback(GameContext.codeExecutor) {
													@Override
													protected void run() {
														if (this.requestSuccess && this.responseCode == HttpStatus.SC_OK) {
															this.response = this.response.trim();
															// The reply is trimmed before comparing, so
															// surrounding whitespace still matches ok or last
															// hit, and the sent damage then moves into the
															// confirmed total.
															if (this.response.equals("ok") || this.response.equals("last hit")) {
																userData.damage += damageToSend;
																return;
															}
														}
														// A failed send adds the amount back to what is
														// pending now; if 500 was sent and 200 more was
														// recorded meanwhile, 700 is pending, and the longer
														// duration is kept.
														userData.pendingDamage += damageToSend;
														userData.pendingBattleDuration = Math.max(userData.pendingBattleDuration, duration);
													}
												}
										);
									}
								}
								// When the boss is past its due date or fully damaged and the
								// player has no stake in it (no saved data, a negative fight time,
								// or no confirmed damage), the next boss is shown instead,
								// provided its reward window is still open.
								if ((boss.now.compareTo(boss.due_date) >= 0 || boss.damaged >= boss.health)
										&& (userData == null || userData.lastFightTime < 0 || userData.damage <= 0)) {
									ServerBossHttp nextBoss = boss.next_server_boss;
									if (nextBoss != null && boss.now.compareTo(nextBoss.reward_due_date) < 0) {
										boss = boss.next_server_boss;
									}
								}
							} else {
								throw new Exception("server boss from server not make sense");
							}
							// getFightWaitSeconds reads these TimeRange objects, and they are
							// built before the boss is stored on the fight button, so every later
							// handler sees them.
							int timeRangeCount = boss.info.time_ranges.length;
							boss.info.timeRanges = new DynamicIndex.TimeRange[timeRangeCount];
							for (int i = 0; i < timeRangeCount; ++i) {
								boss.info.timeRanges[i] = new DynamicIndex.TimeRange(boss.info.time_ranges[i]);
							}
							fightButton.setUserObject(boss);
						} else {
							pageStack.switchToPage(SERVER_BOSS_NONE_PAGE);
							// Code 1 is reported as no boss and hides retry; an invalid token
							// shows the token, asks for a new one and keeps retry; any other code
							// throws, and the catch shows the unknown-error page.
							switch (boss.errorcode) {
							case 1:
								noReasonLabel.setText(GameContext.t.not_have_server_boss);
								retryButton.setVisible(false);
								break;
							case HttpErrorCodes.ERROR_CODE_INVALID_CLIENT_TOKEN:
								noReasonLabel.setText(GameContext.t
										.invalid_token(GameContext.config.clientToken));
								ServerRequests.retrieveServerToken();
								break;
							default:
								throw new Exception("unknown error code");
							}
							return;
						}

						DynamicIndex.Hero heroInfo = GameContext.dynamicIndex.getHero(
								boss.in_game_details.hero.hero);
						// Same hero substitution as in fightCallback. The icon used is then the
						// boss hero's icon. A hero the data lacks is kept, as fightCallback keeps
						// it, and the preview shows an empty frame and no hero for it.
						if (heroInfo != null) {
							boss.in_game_details.hero.hero = BOSS_HERO_ID;
							boss.in_game_details.hero.ai_type = BIG_BOSS_AI_TYPE;
							heroInfo = GameContext.dynamicIndex.getHero(BOSS_HERO_ID);
							GameContext.dynamicManager.append(resourceBag, heroInfo.icon);
						}

						// A started boss gets the current page and its fight data at once. A boss
						// still to come gets the next page, a countdown from now to its start, and
						// its light entity prototype queued in the same load as the icon.
						boolean topLoaded = false;
						if (boss.now.compareTo(boss.start_date) >= 0) {
							pageStack.switchToPage(SERVER_BOSS_CURRENT_PAGE);
							topLoaded = true;
							loadLastFightAndTopAction.run();
						} else {
							if (heroInfo != null) {
								GameContext.dynamicManager.append(resourceBag, heroInfo.entityLightProto);
							}
							pageStack.switchToPage(SERVER_BOSS_NEXT_PAGE);
							nextBossTitle.setText(GameContext.t.server_boss_title);
							nextDescriptionLabel.setText(GameContext.t.kill_server_boss_and_get_reward);
							nextBossCountdown.setRemainSeconds(TimeUnit.MILLISECONDS
									.toSeconds(DateUtils.getMillisFromSqlDateTime(boss.start_date)
											- DateUtils.getMillisFromSqlDateTime(boss.now)));
						}
						// Waits until the icon and prototype appended above are loaded, since
						// createFrameButton and resourceBag.get below read them.
						resourceBag.finishLoading();
						
						avatarContainer.setActor(GameContext.ui.createFrameButton(resourceBag, heroInfo, null));

						bossNameLabel.setText("Bahamut");
						bossCountdown.setRemainSeconds(TimeUnit.MILLISECONDS
								.toSeconds(DateUtils.getMillisFromSqlDateTime(boss.due_date)
										- DateUtils.getMillisFromSqlDateTime(boss.now)));
						if (!topLoaded && heroInfo != null) {
							nextHeroStack.showHero(resourceBag.get(
									heroInfo.entityLightProto, AnimatedEntityProto.class));
							nextHeroStack.setFlipX(true);
						}

						bossTitle.setText(GameContext.t.server_boss_title);

						// Switches to the boss tab the first time a boss is shown in this game
						// state, unless serverBossOnStart is set; the flag makes it happen only
						// once.
						if (!GameContext.gameState.openedServerBoss && !serverBossOnStart) {
							GameContext.gameState.openedServerBoss = true;
							shopTabs.switchToPage(serverBossTabName);
						}
					} catch (Exception e) {
						Log2.error("error while reading server boss", e);
						pageStack.switchToPage(SERVER_BOSS_NONE_PAGE);
						noReasonLabel.setText(GameContext.t.unknown_erro_get_server_boss);
					}
				} else {
					pageStack.switchToPage(SERVER_BOSS_NONE_PAGE);
					noReasonLabel.setText(GameContext.t.can_not_connect_to_server);
				}
			}
		};
		
		// When the next boss starts, the page moves to the current view and loads fight data
		// without fetching the boss again.
		nextBossCountdown.setZeroListener(new Runnable() {
			@Override
			public void run() {
				pageStack.switchToPage(SERVER_BOSS_CURRENT_PAGE);
				loadLastFightAndTopAction.run();
			}
		});

		// The wait ends on the client clock, so the fight button is enabled without asking the
		// server; the fight press still checks the status first.
		fightCountdown.setZeroListener(new Runnable() {
			@Override
			public void run() {
				fightButton.setDisabled(false);
				fightCountdown.setVisible(false);
				skipButton.setVisible(false);
			}
		});

		bossCountdown.setZeroListener(new Runnable() {
			@Override
			public void run() {
				onBossGone.run();
			}
		});

		// Fetches the boss for the game server this client is on; the response runs through
		// previewServerBoss.
		retryButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent e, Actor a) {
				ServerRequests.getServerBoss(GameContext.gameClient.getServerId(), previewServerBoss);
			}
		});
		navigator.add(retryButton);

		fightButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent e, Actor a) {
				if (!banned) {
					// Disabled at once so a double tap can't send two fight requests; the error
					// paths enable it again, and otherwise fightCallback decides its state.
					fightButton.setDisabled(true);
					final ServerBossHttp boss = (ServerBossHttp) fightButton.getUserObject();
					ServerRequests.getServerBossUserLastFightTime(boss.id, new ResponseCallback(asyncRunner) {
						@Override
						protected void run() {
							if (this.requestSuccess && this.responseCode == HttpStatus.SC_OK) {
								try {
									Log2.info(this.response);
									ServerBossUserLastFightTime res = ServerRequests.fromJson(
											ServerBossUserLastFightTime.class, this.response);
									if (res.errorcode == 0) {
										long time = DateUtils.getMillisFromSqlDateTime(res.last_fight_time);
										ServerBossUserData userData = GameContext.profile.serverBossUserDataMap
												.get(boss.id);
										if (userData == null) {
											userData = new ServerBossUserData();
											GameContext.profile.serverBossUserDataMap.put(boss.id, userData);
										}
										userData.lastFightTime = time;
										ServerRequests.getServerBossStatus(boss.id, fightCallback);
									} else {
										UiUtils.showToast(GameContext.t.error_processing_server);
										fightButton.setDisabled(false);
									}
								} catch (Exception ex) {
									UiUtils.showToast(GameContext.t.error);
									fightButton.setDisabled(false);
								}
							}
						}
					});
				} else {
					UiUtils.showToast(GameContext.t.banned_can_not_fight_server_boss);
				}
			}
		});
		navigator.add(fightButton);

		skipButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent e, Actor a) {
				final int cost = lastSkipCost.get();
				// The price read here is the one shown on the button; the server records the skip
				// first, and the gems are taken only after it returns errorcode 0.
				if (CurrencyUtils.checkIfEnoughResourcesToConsume(0, cost, 0, 0)) {
					final ServerBossHttp boss = (ServerBossHttp) fightButton.getUserObject();
					ServerRequests.updateServerBossUserSkipWaitTime(boss.id, new ResponseCallback(asyncRunner) {
						@Override
						protected void run() {
							if (this.requestSuccess && this.responseCode == HttpStatus.SC_OK) {
								try {
									Log2.info(this.response);
									ErrorableHttp ret = ServerRequests.fromJson(ErrorableHttp.class, this.response);
									if (ret.errorcode == 0) {
										if (CurrencyUtils.consumeOrShowCashShop(0, cost)) {
											ServerBossUserData userData = GameContext.profile.serverBossUserDataMap
													.get(boss.id);
											// Storing the price paid moves the next skip to the
											// next tier in updateLastSkipCost.
											userData.lastSkipGems.set(cost);
											GameContext.profileSaver.save();
											fightButton.setDisabled(false);
											fightCountdown.setVisible(false);
											skipButton.setVisible(false);
											AnalyticsEvents.skipWaitServerBoss(cost);
										}
									} else {
										UiUtils.showToast(GameContext.t.error_processing_server);
									}
								} catch (Exception ex) {
									UiUtils.showToast(GameContext.t.error_processing_server);
								}
							} else {
								UiUtils.showToast(GameContext.t.error_processing_server);
							}
						}
					});
				}
			}
		});
		navigator.add(skipButton);

		rewardButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent e, Actor a) {
				if (!banned) {
					// Disabled while the top list is fetched; claimRewardCallback sets the final
					// state.
					rewardButton.setDisabled(true);
					ServerBossHttp boss = (ServerBossHttp) fightButton.getUserObject();
					ServerRequests.getServerBossTop(boss.id, boss.info.top_size, claimRewardCallback);
				} else {
					UiUtils.showToast(GameContext.t.banned_can_not_claim_reward);
				}
			}
		});
		navigator.add(rewardButton);

		infoButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent e, Actor a) {
				ServerBossHttp boss = (ServerBossHttp) fightButton.getUserObject();
				GameContext.sceneManager.pushScene(new ServerBossRewardsScene(boss));
			}
		});
		navigator.add(infoButton);

		// Checking the retry button fires its ChangeListener, which sends the first getServerBoss
		// request; this is how the boss page first loads.
		retryButton.setChecked(true);

		return pageStack;
	}

	/**
	 * Starts a battle against a scripted bot when match making times out. The hardness is the
	 * lower of the highest available and the profile's current level, so with 5 and 3 only bots of
	 * hardness 3 stay in a filtered copy of the list. One is picked at random, the start rating is
	 * recorded and the daily race delta reset, then the scene changes and the server is told.
	 * Returns false when no bot matches.
	 */
	private boolean startOnlineBotBattle() {
		int maxHard = GameContext.dynamicIndex.highestOnlineBotHard;
		maxHard = Math.min(maxHard, GameContext.profile.currentOnlineBotHard);
		final ArrayList<DynamicIndex.OnlineBot> bots = new ArrayList<DynamicIndex.OnlineBot>(
				GameContext.dynamicIndex.onlineBots);
		boolean hasBot = false;
		Iterator<DynamicIndex.OnlineBot> iter = bots.iterator();
		while (iter.hasNext()) {
			DynamicIndex.OnlineBot bot = iter.next();
			if (bot.hard == maxHard) {
				hasBot = true;
			} else {
				iter.remove();
			}
		}
		if (hasBot) {
			// MathUtils.random with ints includes both bounds, so every remaining bot can be
			// picked.
			DynamicIndex.OnlineBot bot = bots.get(MathUtils.random(0, bots.size() - 1));
			GameContext.gameState.onlineBotStartRating = GameContext.profile.rating.get();
			GameContext.gameState.deltaDailyRaceScore = 0;
			GameContext.sceneManager.gotoScene(
					new OnlineBotBattleScene(GameContext.dynamicIndex.getRandomOnlineLevel().lid,
							Side.Left, GameHelper.generatePickData(), GameContext.profile.upgradeData, bot));
			GameContext.gameClient.sendTCP(new StartBotBattleNCmd(bot.rating));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns -1 outside the boss period, 0 if the player can fight now, a positive
	 * number of seconds to wait after the last fight, or the negated number of seconds
	 * to wait when the player could only fight in a later time range.
	 */
	private long getFightWaitSeconds(ServerBossHttp boss, ServerBossStatusHttp status) {
		// Outside the boss period the fight is refused with -1 before any wait is worked out.
		if (status.current_time < DateUtils.getMillisFromSqlDateTime(boss.start_date)
				|| status.current_time >= DateUtils.getMillisFromSqlDateTime(boss.due_date)) {
			return -1;
		}
		// Inside a fight time range the wait is what remains of wait_after_fight since the last
		// fight; with 600 seconds required and a fight 200 seconds ago it is 400. With no saved
		// data the last fight time is 0, so the elapsed time is huge and the wait is 0.
		long needSecond = 0;

		if (DateUtils.isInTimeRanges(status.current_time, boss.info.timeRanges)) {
			ServerBossUserData userData = GameContext.profile.serverBossUserDataMap.get(boss.id);
			long userLastFightTime = (userData != null) ? userData.lastFightTime : 0;
			long timeSinceLastFight = status.current_time - userLastFightTime;
			long secondsSinceLastFight = TimeUnit.MILLISECONDS.toSeconds(timeSinceLastFight);
			if (secondsSinceLastFight < boss.info.wait_after_fight) {
				needSecond = boss.info.wait_after_fight - secondsSinceLastFight;
			}
		}
		
		// make sure that the future can fight
		long futureTime = status.current_time + TimeUnit.SECONDS.toMillis(needSecond);
		// If the moment the wait ends falls outside every range, the larger of the wait and the
		// seconds to the next range is returned negated. Outside any range now, the wait is 0 and
		// the result is minus the seconds to the next range.
		if (!DateUtils.isInTimeRanges(futureTime, boss.info.timeRanges)) {
			long nextTimeRange = DateUtils.remainSecondsToNextTimeRange(
					status.current_time, boss.info.timeRanges);
			return Math.max(needSecond, nextTimeRange) * -1;
		}

		return needSecond;
	}
	
	// ======================================================================
	// METHODS

	private void invitePlayer(int connectionId, int userId) {
		// A queued match-making request is withdrawn first, and fresh player info is sent before
		// the invite so the server has current data.
		cancelMatchMaking();
		GameHelper.sendPlayerInfoToGameServer();
		InviteNCmd invCmd = createInviteCmd();
		invCmd.toConnectionId = connectionId;
		invCmd.toUserId = userId;
		GameContext.gameClient.sendTCP(invCmd);
		// Shows the wait page and starts the client-side timeout that withdraws the invite.
		waitForInviteAnswer();
		AnalyticsEvents.freeBattleInvite();
	}

	private void onChat(Connection c, ChatNCmd ca) {
		// Tracks the highest chat index seen, so the next poll asks only for newer lines.
		if (ca.index > lastChatIndex) {
			lastChatIndex = ca.index;
		}
		// A banned sender's line is kept in order but shown masked, with a fixed color.
		if (ca.banned) {
			ca.color = -1717986817;
			ca.content = "************";
		}
		chatBox.addChat(ca.sender, ca.content, ca.color);
	}

	/**
	 * Handles single-code messages from the game server: chat batch bounds, ban and
	 * duplicate-login notices, invite outcomes, free-battle list paging, and match-making
	 * timeouts.
	 */
	private void onFastCmd(Connection c, FastNCmd f) {
		switch (f.code) {
		case FastNCmd.BEGIN_RECENT_CHATS:
			// BEGIN_RECENT_CHATS marks a batch start; if auto-scroll was not already requested, it
			// follows whether the player was already at the end, so someone reading older lines is
			// not pulled down.
			if (!chatAutoScroll) {
				chatAutoScroll = chatBox.isScrollAtEnd();
			}
			break;
		case FastNCmd.END_RECENT_CHATS:
			if (chatAutoScroll) {
				chatBox.scrollToEnd();
			}
			// Reset after each batch, so only a send or a view already at the end scrolls the next
			// batch.
			chatAutoScroll = false;
			break;
		case FastNCmd.CLIENT_BANNED:
			heroButton.replaceBottomActor(new Image(bannedDrawable));
			UiUtils.showMessageDialog(GameContext.t.banned, GameContext.t.banned_description);
			banned = true;
			// Requests the list again so rows are rebuilt without invite buttons, as addPlayer
			// gives none while banned; this goes out only if no list request is pending.
			requestFreeBattleList(true);
			break;
		case FastNCmd.ALREADY_HAVE_SAME_USER_ID_IN_SERVER:
			// back leaves for the home scene before the dialog is shown.
			back();
			UiUtils.showMessageDialog(GameContext.t.same_user_in_server,
					GameContext.t.same_user_in_server_description);
			break;
		case FastNCmd.REMOVE_INVITE:
			cancelMatchMaking();
			break;
		case FastNCmd.CANCEL_INVITATION:
			UiUtils.showToast(GameContext.t.opponent_cancel_invitation);
			freeBattlePages.switchToPage(FREE_BATTLE_LIST_PAGE);
			AnalyticsEvents.freeBattleInviteDeny();
			break;
		case FastNCmd.ACCEPT_INVITATION:
			AnalyticsEvents.freeBattleInviteAccept();
			break;
		case FastNCmd.INVITE_LOOP:
			UiUtils.showToast(GameContext.t.inviting_player_invited_you);
			freeBattlePages.switchToPage(FREE_BATTLE_LIST_PAGE);
			break;
		case FastNCmd.INVITED_BY_OTHER:
			UiUtils.showToast(GameContext.t.invited_by_other_player);
			freeBattlePages.switchToPage(FREE_BATTLE_LIST_PAGE);
			break;
		case FastNCmd.FREE_BATTLE_LIST_HAVE_MORE:
			addMoreButton();
			// Each list-end code re-arms needsListRefresh, so the next list request can be sent.
			needsListRefresh = true;
			break;
		case FastNCmd.FREE_BATTLE_LIST_END:
			needsListRefresh = true;
			break;
		case FastNCmd.FREE_BATTLE_LIST_END_NEED_BOTS:
			addOnlineBots();
			needsListRefresh = true;
			break;
		case FastNCmd.QUEUE_MATCHMAKING_TIME_OUT_NEED_BOT:
			if (startOnlineBotBattle()) {
				Log2.info("need bot");
				break;
			}
			// no bot available: handled as a failed match making
		case FastNCmd.QUEUE_MATCHMAKING_TIME_OUT:
			UiUtils.showToast(GameContext.t.fail_to_match_making);
			matchMakingPages.switchToPage(MATCH_MAKING_VIEW_PAGE);
			AnalyticsEvents.matchMakingFindMatchFailed();
			// After a failed match search the client rejoins the free-battle list on the same
			// connection.
			c.sendTCP(new FastNCmd(FastNCmd.JOIN_FREE_BATTLE));
			break;
		case FastNCmd.MATCHMAKING_INVITE_RANDOM:
			// The server asked for a match-making invite; it goes out flagged as match making,
			// with no target ids set here.
			InviteNCmd invMM = createInviteCmd();
			invMM.isMatchMaking = true;
			c.sendTCP(invMM);
			break;
		}
	}
	
	/**
	 * Blanks the race view first (no time, top 0, no reward, no rows), then fills it from the
	 * reply; a missing remain time or top size is shown as 0.
	 */
	private void loadRace(RaceType type) {
		final CountdownLabel countdown = raceCountdowns[type.index];
		countdown.setRemainSeconds(0);
		final Label rewardLabel = raceLabels[type.index];
		rewardLabel.setText(GameContext.t.top_players_will_receive_btmp(0));
		
		final RewardTable rewardList = raceRewardViews[type.index];
		rewardList.clearChildren();
		final Table rankTable = raceTables[type.index];
		rankTable.clearChildren();

		ServerRequests.getCurrentRace(type, new ResponseCallback(asyncRunner) {
			@Override
			protected void run() {
				if (this.requestSuccess && this.responseCode == HttpStatus.SC_OK) {
					try {
						final RaceInfoHttp info = ServerRequests.fromJson(RaceInfoHttp.class, this.response);
						rewardList.setReward(new DynamicIndex.Reward(info.reward));
						rewardList.loadRewardResources();
						rewardList.show(RewardTable.DisplayMode.Conquer, false);
						countdown.setRemainSeconds(info.remain_seconds != null ? info.remain_seconds : 0);
						rewardLabel.setText(GameContext.t.top_players_will_receive_btmp(
								info.top_size != null ? info.top_size : 0));
						showRaceRanking(info, rankTable);
					} catch (Exception e) {
						Log2.error("process currente race response error", e);
					}
				} else {
					Log2.info("request get current race failed");
				}
			}
		});
	}

	/**
	 * Three independent requests; each reply fills only its own race.
	 */
	private void loadRaces() {
		loadRace(RaceType.Daily);
		loadRace(RaceType.Weekly);
		loadRace(RaceType.Monthly);
	}

	/**
	 * Returns true only when an invite answer was pending, in which case it has already sent
	 * FastNCmd.REMOVE_INVITE; callers use this to avoid sending a second cancel.
	 */
	private boolean cancelInvite() {
		if (freeBattlePages.getCurrentPageName().equals(FREE_BATTLE_WAIT_PAGE)) {
			freeBattlePages.switchToPage(FREE_BATTLE_LIST_PAGE);
			GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.REMOVE_INVITE));
			return true;
		} else {
			return false;
		}
	}

	private void requestRecentChats() {
		// Asks for chats after the last one seen, so after index 41 it asks from 42.
		GameContext.gameClient.sendTCP(new RequestRecentChatsNCmd(lastChatIndex + 1));
	}

	/**
	 * With clear, the rows are removed and paging restarts at index 0; without it, the request
	 * continues after the index of the last player row that addPlayer stored. Nothing is sent
	 * while an earlier list request is still open.
	 */
	private void requestFreeBattleList(boolean clear) {
		if (needsListRefresh) {
			if (clear) {
				freeBattleList.clearChildren();
				freeBattleListIndex = -1;
			}
			needsListRefresh = false;
			GameContext.gameClient.sendTCP(new RequestFreeBattleListNCmd(freeBattleSortType, freeBattleListIndex + 1));
		}
	}

	/**
	 * clearActions drops any earlier timeout, so only the newest invite's timer runs; when it ends
	 * cancelInvite does nothing if the wait page has already been left.
	 */
	private void waitForInviteAnswer() {
		freeBattlePages.switchToPage(FREE_BATTLE_WAIT_PAGE);

		freeBattlePages.clearActions();
		freeBattlePages.addAction(Actions.sequence(Actions.delay(NetworkConstants.INVITE_WAIT_TIME_AT_CLIENT), Actions.run(new Runnable() {
			@Override
			public void run() {
				cancelInvite();
			}
		})));
	}
	
	/**
	 * Sends the first requests once the UI exists: races, the free-battle list, arena entry, and
	 * joining free battle unless an invite is already under way. A pending invite runs once and
	 * its ids are zeroed.
	 */
	private void afterCreate() {
		loadRaces();
		requestFreeBattleList(true);
		
		GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.ENTER_BATTLE_ARENA));
		
		if (!GameContext.gameClient.isBeingInvited()) {
			GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.JOIN_FREE_BATTLE));
		}

		if (pendingConnectionId != 0 && pendingUserId != 0) {
			shopTabs.switchToPage(freeBattleTabName);
			invitePlayer(pendingConnectionId, pendingUserId);
			pendingConnectionId = 0;
			pendingUserId = 0;
		}

		// When the tutorial trigger returns true, a requested boss tab is shown; otherwise
		// serverBossOnStart is set, which stops previewServerBoss from switching tabs by itself.
		if (TutorialTriggers.battleArena(this.navigator, this.stage, matchButton)) {
			if (serverBossOnStart) {
				shopTabs.switchToPage(serverBossTabName);
			}
		} else {
			serverBossOnStart = true;
		}

		GameContext.profileSaver.save();
		
		AntiCheatUtils.getServerTimeCheckpoint(asyncRunner);
		AntiCheatUtils.checkHackSpeed();
	}

	/**
	 * A music asset that fails to load turns music off and saves that choice, so focus won't try
	 * to play it.
	 */
	private void assignResources() {
		if (GameContext.config.enableMusic) {
			try {
				homeMusic = (Music) bag.get(GameContext.r.homeMusic);
			} catch (Exception ex) {
				GameContext.config.enableMusic = false;
				GameContext.configSaver.save();
			}
		}
		bannedDrawable = new TextureRegionDrawable(bag.get(GameContext.r.bannedIcon, TextureRegion.class));
		panelBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.missionBG,
				TextureRegion.class), 15, 15, 15, 15));
	}

	/**
	 * Adds randomly chosen bots as list rows when the server asks for them. Shuffling all indices
	 * and keeping the first min(limit, size) gives distinct bots, so 8 bots with a limit of 3 give
	 * 3 different ones.
	 */
	private void addOnlineBots() {
		DynamicIndex index = GameContext.dynamicIndex;
		ArrayList<DynamicIndex.OnlineBot> botInfoList = index.onlineBots;
		int numLimit = index.constants.onlineBotsToShow;
		if (botInfoList.size() > 0 && numLimit > 0) {
			int realLimit = Math.min(numLimit, botInfoList.size());
			Random random = new Random(System.currentTimeMillis());
			ArrayList<Integer> intArr = new ArrayList<Integer>();
			for (int i = 0, len = botInfoList.size(); i < len; ++i) {
				intArr.add(i);
			}
			Collections.shuffle(intArr, random);
			while (intArr.size() > realLimit) {
				intArr.remove(intArr.size() - 1);
			}
			for (int i = 0; i < realLimit; ++i) {
				DynamicIndex.OnlineBot botInfo = botInfoList.get(intArr.get(i));
				DynamicIndex.OnlineBotDetails data = botInfo.details();
				PlayerInfoSimpleNCmd m = new PlayerInfoSimpleNCmd();
				m.connectionId = 0;
				m.hero = data.hero.hero;
				m.heroLevel = data.heroLevel;
				m.index = 0;
				m.rating = botInfo.rating;
				m.defense = data.defense;
				// Bots get a random match-making status, which makes addPlayer show them without
				// an invite button; their ping is from 10 to 109.
				m.status = random.nextBoolean() ? PlayerInfoSimpleNCmd.STATUS_QUEUE_FOR_MATCH_MAKING : PlayerInfoSimpleNCmd.STATUS_IN_MATCH_MAKING;
				m.ping = 10 + random.nextInt(100);
				m.userId = 0;
				m.userName = botInfo.name;
				addPlayer(m);
			}
		}
	}

	/**
	 * Builds the ranking rows for one race. All hero icons are loaded in one group and awaited
	 * before the rows are built; a missing rank or score shows a dash, banned players show the
	 * banned icon, and the player's own name is red.
	 */
	private void showRaceRanking(RaceInfoHttp info, Table table) {
		int userId = GameContext.profile.getUserId();
		if (info.list != null && info.list.length > 0) {
			DynamicIndex index = GameContext.dynamicIndex;
			ResourceGroup rgroup = new ResourceGroup();
			for (int i = 0, len = info.list.length; i < len; ++i) {
				DynamicIndex.Hero heroInfo = index.getHero(info.list[i].last_hero);
				if (heroInfo != null) {
					rgroup.add(heroInfo.icon);
				}
			}
			GameContext.dynamicManager.append(resourceBag, rgroup);
			resourceBag.finishLoading();
			for (int i = 0, len = info.list.length; i < len; ++i) {
				RaceUserInfoHttp userInfo = info.list[i];
				if (userInfo != null) {
					Table basicTable = GameContext.ui.createTable();
					basicTable.top().left();
					basicTable.defaults().left();
					basicTable.add(
							GameContext.ui.createLabel(userInfo.rank != null ? TextFormat.niceIntegerTmp(userInfo.rank.intValue()) : "-", Align.center))
							.minWidth(40);
					Actor avatarHero;
					if (userInfo.banned != null && userInfo.banned == true) {
						avatarHero = GameContext.ui.createFrameImage(new Image(bannedDrawable), 0, null);
					} else {
						avatarHero = GameContext.ui.createFrameButton(resourceBag,
								index.getHero(userInfo.last_hero), null);
					}
					avatarHero.setTouchable(Touchable.disabled);
					basicTable.add(avatarHero).size(48).padLeft(10);

					Table infoTable = GameContext.ui.createTable();
					String shortUserName = LoginUtils.getShortenTmpUsername(userInfo.user_name, userInfo.user_id);
					Actor usernameLabel = GameContext.ui.createLabel(shortUserName);
					if (userInfo.user_id != null &&
							userInfo.user_id == userId) {
						usernameLabel.setColor(Color.RED);
					}
					infoTable.add(usernameLabel).top().left();
					infoTable.row();
					infoTable.add(
							GameContext.ui.createCupScoreLabel(userInfo.score != null ? TextFormat.niceIntegerTmp(userInfo.score.intValue())
									: "-")).top().left();

					basicTable.add(infoTable).left().top().padLeft(10);
					basicTable.row();

					Table underlineTable = GameContext.ui.createTable();
					underlineTable.top().left();
					underlineTable.add(basicTable).top().left();
					underlineTable.row();
					underlineTable.add(new Image(GameContext.ui.getTabLineDrawable())).expandX().fillX();

					navigator.add(underlineTable);
					table.add(underlineTable).top().left().padLeft(20).padRight(20).expandX().fill();
					table.row();
				}
			}
		}
	}

	/**
	 * Appends a more button at the end of the list. Pressing it empties its cell and removes the
	 * spacing, then requests the next page without clearing.
	 */
	private void addMoreButton() {
		final Actor loadMoreBtn = GameContext.ui.createTextButton(GameContext.t.more);
		final Cell<Actor> cell = freeBattleList.add(loadMoreBtn).expandX();
		freeBattleList.row();
		loadMoreBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent e, Actor a) {
				cell.spaceTop(0);
				cell.setActor(null);
				requestFreeBattleList(false);
			}
		});
		navigator.add(loadMoreBtn);
	}

	/**
	 * Adds one free-battle row from a player message. Only a player available for free battle gets
	 * an invite button, and never while this client is banned; an unknown status shows none. The
	 * hero icon is loaded synchronously before the frame is built.
	 */
	private void addPlayer(PlayerInfoSimpleNCmd m) {
		boolean canInvite = true;
		String name;
		switch (m.status) {
		case PlayerInfoSimpleNCmd.STATUS_AVAILABLE_FOR_FREE_BATTLE:
			name = GameContext.runSpecific.showGameServerPing ? GameContext.t
					.text_then_ping_tmp(GameContext.t.avaiable, m.ping)
					: GameContext.t.avaiable;
			break;
		case PlayerInfoSimpleNCmd.STATUS_IN_FREE_BATTLE:
			canInvite = false;
			name = GameContext.runSpecific.showGameServerPing ? GameContext.t
					.text_then_ping_tmp(GameContext.t.in_free_battle, m.ping)
					: GameContext.t.in_free_battle;
			break;
		case PlayerInfoSimpleNCmd.STATUS_QUEUE_FOR_MATCH_MAKING:
			canInvite = false;
			name = GameContext.t.queue_in_match_making;
			break;
		case PlayerInfoSimpleNCmd.STATUS_IN_MATCH_MAKING:
			canInvite = false;
			name = GameContext.t.in_match_making;
			break;
		case PlayerInfoSimpleNCmd.STATUS_BANNED:
			canInvite = false;
			name = GameContext.t.banned;
			break;
		default:
			canInvite = false;
			name = GameContext.t.none;
			break;
		}
		if (banned) {
			canInvite = false;
		}

		Label nameLabel = GameContext.ui.createLabel(LoginUtils.getShortenTmpUsername(m.userName, m.userId,
				16));

		DynamicIndex.Hero heroInfo = GameContext.dynamicIndex.getHero(m.hero);
		if (heroInfo != null) {
			GameContext.dynamicManager.append(resourceBag, heroInfo.icon);
			resourceBag.finishLoading();
		}

		final Actor avatar;
		if (m.status == PlayerInfoSimpleNCmd.STATUS_BANNED) {
			avatar = GameContext.ui.createFrameImage(new Image(bannedDrawable), 0, null);
		} else {
			avatar = GameContext.ui.createFrameButton(resourceBag,
					GameContext.dynamicIndex.getHero(m.hero), m.heroLevel);
		}
		avatar.setTouchable(Touchable.disabled);

		LabelWithIcon cupLabel = GameContext.ui.createCupLabel(m.rating);
		LabelWithIcon shieldLabel = GameContext.ui.createShieldLabel(m.defense);
		Label statusLabel = GameContext.ui.createLabel(name);

		Table statTable = GameContext.ui.createTable().top().left();
		statTable.defaults().left();
		statTable.add(nameLabel).colspan(2);
		statTable.row();
		statTable.add(cupLabel);
		statTable.add(shieldLabel).spaceLeft(10).expandX();
		statTable.row().spaceTop(5);
		statTable.add(statusLabel).colspan(2);

		final Button inviteButton = canInvite ? GameContext.ui.createTextButton(GameContext.t.invite) : null;

		Table table = GameContext.ui.createTable();
		table.add(avatar).size(FRAME_SIZE);
		table.add(statTable).expand().fill().spaceLeft(5);
		if (inviteButton != null) {
			table.add(inviteButton).spaceLeft(10).width(100);
		}

		freeBattleList.add(table).expandX().fill().top().left().padLeft(15).padRight(15).padTop(15);
		freeBattleList.row();
		freeBattleList.add(new Image(GameContext.ui.getTabLineDrawable())).expandX().fillX().padRight(10)
				.padLeft(10);
		freeBattleList.row().spaceTop(15);

		if (inviteButton != null) {
			final int finalConnectionId = m.connectionId;
			final int finalUserId = m.userId;
			inviteButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent e, Actor a) {
					// The button is disabled for the cooldown in any case, but the invite goes out
					// only when the shared cooldown from update has run out.
					UiUtils.disableButtonForWhile(inviteButton, INVITE_COOLDOWN_SECONDS);
					if (GameContext.gameState.freebattlecooldowntimer <= 0) {
						GameContext.gameState.freebattlecooldowntimer = INVITE_COOLDOWN_SECONDS;
						invitePlayer(finalConnectionId, finalUserId);
					}
				}
			});
			navigator.add(inviteButton);
		}

		// The row's index becomes the point the next list page continues from.
		freeBattleListIndex = m.index;
	}

	/**
	 * Acts only while the match-making wait page is shown, so it is harmless to call from other
	 * paths.
	 */
	private void cancelMatchMaking() {
		if (matchMakingPages.getCurrentPageName().equals(MATCH_MAKING_WAIT_PAGE)) {
			GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.REMOVE_FROM_QUEUE_MATCHMAKING));
			matchMakingPages.switchToPage(MATCH_MAKING_VIEW_PAGE);
		}
	}

	/**
	 * Builds the invite from the current profile; the hero level is the level index plus one, as
	 * in the chat panel.
	 */
	private InviteNCmd createInviteCmd() {
		Profile profile = GameContext.profile;
		InviteNCmd invCmd = new InviteNCmd();
		invCmd.fromUserId = profile.getUserId();
		invCmd.fromUserName = profile.getUserName();
		invCmd.fromPower = GameHelper.calcDefenseFromPickData();
		invCmd.fromMmRating = profile.rating.get();
		invCmd.fromHero = profile.hero;
		invCmd.fromHeroLevel = profile.upgradeData.getLevelIndexOf(profile.hero) + 1;
		return invCmd;
	}

	// ======================================================================
	
	public void connected(Connection connection) {

	}

	/**
	 * Always leaves for the home scene and returns true after withdrawing any pending invite or
	 * queue.
	 */
	@Override
	public boolean back() {
		// With no pending invite but a match-making wait, FastNCmd.REMOVE_INVITE is sent before
		// cancelMatchMaking sends its own cancel.
		if (cancelInvite() == false) {
			if (matchMakingPages.getCurrentPageName().equals(MATCH_MAKING_WAIT_PAGE)) {
				GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.REMOVE_INVITE));
			}
		}
		cancelMatchMaking();
		GameContext.sceneManager.gotoScene(new HomeScene());
		return true;
	}

	
	/**
	 * Connection events other than received need no handling on this screen.
	 */
	public void disconnected(Connection connection) {

	}

	
	public void idle(Connection connection) {

	}

	/**
	 * Sends the trimmed line and polls at once, so the player sees it without waiting for the next
	 * poll; auto-scroll is forced on for that batch.
	 */
	@Override
	public void chatSend(String content) {
		String processedContent = NetworkHelper.trimChatContent(content);
		GameContext.gameClient.sendTCP(new ChatNCmd(processedContent, -1));
		requestRecentChats();
		chatRefreshTimer = CHAT_REFRESH_SECONDS;
		chatAutoScroll = true;
	}

	/**
	 * The order matters: resources first, since the pages use them; then the widgets; then the
	 * listener; and afterCreate last, so no reply can arrive before the fields exist.
	 */
	@Override
	public void create() {
		super.create();

		assignResources();

		Image background = new Image(bag.get(UiUtils.getSuitableBackground(), TextureRegion.class));
		background.setScaling(Scaling.fill);
		background.setFillParent(true);
		stage.addActor(background);

		Table table = GameContext.ui.createTable();
		table.setFillParent(true);
		table.add(createChatPanel()).expandY().fill().pad(10, 10, 10, 0);
		table.add(createModesPanel()).expandY().fill().pad(10, 0, 10, 10).spaceLeft(10).width(PANEL_WIDTH);

		stage.addActor(table);

		GameContext.gameClient.addListener(listener);

		afterCreate();
	}

	/**
	 * The listener is removed so game-server messages stop reaching a disposed scene.
	 */
	@Override
	public void dispose() {
		super.dispose();
		resourceBag.dispose();
		asyncRunner.dispose();
		GameContext.gameClient.removeListener(listener);
	}

	/**
	 * Music problems here also turn music off in the saved config instead of failing the scene.
	 */
	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(true, false, true, false, false, PANEL_WIDTH);

		if (GameContext.config.enableMusic) {
			try {
				homeMusic.setVolume(UiConstants.DEFAULT_BACKGROUND_MUSIC_VOLUME);
				GameContext.audioManager.playBackgroundMusic(homeMusic);
			} catch (Exception ex) {
				GameContext.config.enableMusic = false;
				GameContext.configSaver.save();
			}
		}
		AdsManager.hideBanner();
		AnalyticsEvents.screen("BATTLE_ARENA_SCENE");
	}

	
	public void received(Connection c, Object o) {
		if (o instanceof FastNCmd) {
			onFastCmd(c, (FastNCmd) o);
		} else if (o instanceof ChatNCmd) {
			onChat(c, (ChatNCmd) o);
		} else if (o instanceof PlayerInfoSimpleNCmd) {
			addPlayer((PlayerInfoSimpleNCmd) o);
		} else if (o instanceof ShowDealNCmd) {
			// A deal message returns the free-battle pages to the list.
			freeBattlePages.switchToPage(FREE_BATTLE_LIST_PAGE);
		}
	}

	/**
	 * On the first call resourceBag is created with the player's hero icon; each call advances
	 * loading and returns the ratio, so the scene waits until the bag that createChatPanel uses is
	 * ready.
	 */
	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			ResourceGroup resourceGroup = new ResourceGroup();
			resourceGroup.add(GameContext.dynamicIndex.getHero(GameContext.profile.hero).icon);
			resourceBag = GameContext.dynamicManager.add(resourceGroup);
		}
		resourceBag.update();
		return resourceBag.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceGroup resourceGroup = new ResourceGroup();
		resourceGroup.add(UiUtils.getSuitableBackground());
		resourceGroup.add(GameContext.r.homeMusic);
		resourceGroup.add(GameContext.r.missionBG);
		resourceGroup.add(GameContext.r.missionBorder);
		resourceGroup.add(GameContext.r.missionRewardBorder);
		resourceGroup.add(new JResourcePointer[] { GameContext.r.findMatchBtnOn, GameContext.r.findMatchBtnOff,
				GameContext.r.findMatchBtnDisable });
		resourceGroup.add(new JResourcePointer[] { GameContext.r.fight_btn, GameContext.r.fight_btn_touched,
				GameContext.r.fight_btn_disable });
		resourceGroup.add(GameContext.r.bannedIcon);
		return GameContext.resourceManager.add(resourceGroup);
	}

	/**
	 * Advances the HTTP callbacks and the chat box, then runs the two timers.
	 */
	@Override
	public void update(float delta) {
		super.update(delta);

		asyncRunner.update(delta);
		chatBox.update(delta);

		chatRefreshTimer -= delta;
		if (chatRefreshTimer <= 0) {
			// The period is added, not reset, so the poll keeps its average rate: a timer at 0.02
			// with a delta of 0.05 goes to -0.03 and then to 4.97.
			chatRefreshTimer += CHAT_REFRESH_SECONDS;
			requestRecentChats();
		}

		// The invite cooldown shared by all rows counts down only while positive.
		if (GameContext.gameState.freebattlecooldowntimer > 0) {
			GameContext.gameState.freebattlecooldowntimer -= delta;
		}
	}
}

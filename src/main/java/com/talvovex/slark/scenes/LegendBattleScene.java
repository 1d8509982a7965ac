/*
 * Builds and drives a leaderboard screen for one ranked boss: a header with the boss title and a
 * scrolling ranking list, a panel with an idle hero animation and Battle and Reward Info buttons,
 * and a season summary pinned to the top right. requireResources loads the fixed UI textures, and
 * requireAdditional loads the level details plus the hero and boss art in steps. create then lays
 * out the widgets and asks the server for season info. That reply fills the ranking, grants last
 * season's reward when a new season starts, and enables Battle from server time. HTTP callbacks
 * are bound to httpTasks, which update() advances every frame and dispose() releases.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.JPageStack;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.DummyUserData;
import com.talvovex.slark.common.model.LegendBattleUserData;
import com.talvovex.slark.dynamic.BigBossConfig;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.RankedBoss;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.UnitWaveText;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.DummyLeaderBoardHttp;
import com.talvovex.slark.http.model.LBGetServerInfoHttp;
import com.talvovex.slark.http.model.ServerBossHttp;
import com.talvovex.slark.http.model.ServerBossStatusHttp;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.HashMap;

public class LegendBattleScene extends NavigatedScene {

	/**
	 * Filled from the resource bag on the first pass of requireAdditional.
	 */
	private DynamicIndex.IngameDetails levelDetails;

	private Button               battleButton;
	private Button               rewardInfoButton;
	private CountdownLabel       seasonTimer;
	private Label                totalDamageLabel;
	private Label                seasonLabel;
	private Label                totalAttemptsLabel;
	private Table                rankingTable;
	/**
	 * Taken from the dynamic index; its BigBossLevelLid selects bossLevel, and its pointers supply
	 * the title, backgrounds and ranking rewards.
	 */
	private RankedBoss           legendBoss;
	private DynamicIndex.BossLevel  bossLevel;
	/**
	 * Dynamic resources owned by this scene: in-game details, hero UI and boss art. They are
	 * released in dispose().
	 */
	private ResourceBag          resources;
	/**
	 * Shared profile instance, so season setup and stored rewards made here land on the profile
	 * itself.
	 */
	private LegendBattleUserData userData;
	/**
	 * Executor that HTTP callbacks are bound to; update() advances it and dispose() releases it.
	 */
	private CodeExecutor         httpTasks;

	/**
	 * Only registers the level's in-game details pointer here; loading finishes in
	 * requireAdditional, before any field reads it.
	 */
	public LegendBattleScene() {
		DynamicIndex dynamicIndex = GameContext.dynamicIndex;
		legendBoss = dynamicIndex.legendBoss;
		bossLevel = dynamicIndex.getBossLevel(legendBoss.BigBossLevelLid);
		resources = GameContext.dynamicManager.add(new JResourcePointer[] { bossLevel.inGameDetails });
		userData = GameContext.profile.lbUserData;
		httpTasks = new CodeExecutor();
	}

	/**
	 * Runs at the end of create so the labels, ranking table and battle button that the server
	 * reply writes into already exist.
	 */
	private void afterCreate() {
		loadSeasonInfo();
	}

	/**
	 * Ends the current row, adds a 2px line at 40% black, then starts a new row so the next entry
	 * sits below it; colspan 4 spans the two-cell ranking rows.
	 */
	private void addDivider(Table partyTable) {
		partyTable.row();
		Image bottomDivider = new Image(GameContext.ui.createWhiteDrawable());
		bottomDivider.setColor(0f, 0f, 0f, 0.4f);
		partyTable.add(bottomDivider).height(2).expandX().fill().pad(5).colspan(4);
		partyTable.row();
	}

	/**
	 * Converts local level data into the server boss format. The escalation intervals and amounts
	 * come from the dummyBoss config, the hero from the level's first AI hero, and equipment and
	 * waves from the level. Only heroes[0] is read, so the level needs at least one hero.
	 */
	public static ServerBossHttp.ServerBossInGameDetailsHttp generateIngameLevelDetails(DynamicIndex.IngameDetails lvlDetails) {
		BigBossConfig boss = GameContext.dynamicIndex.dummyBoss;
		DynamicIndex.AiHero dummyAi = lvlDetails.heroes[0];
		DynamicIndex.Hero dummy = GameContext.dynamicIndex.getHero(dummyAi.hero);

		ServerBossHttp.ServerBossInGameDetailsHttp result = new ServerBossHttp.ServerBossInGameDetailsHttp();
		result.double_armor_interval = boss.DoubleArmorInterval.get();
		result.double_damage_interval = boss.DoubleDamageInterval.get();
		result.increase_armor = boss.IncreaseArmor.get();
		result.increase_armor_interval = boss.IncreaseArmorInterval.get();
		result.increase_damage = boss.IncreaseDamage.get();
		result.increase_damage_interval = boss.IncreaseDamageInterval.get();
		result.upgrades = new HashMap<String, Integer>();

		AiHeroText dummyTeam = new AiHeroText();
		result.hero = dummyTeam;
		dummyTeam.hero = dummy.lid;
		dummyTeam.ai_level = lvlDetails.heroes[0].aiLevel;
		dummyTeam.ai_type = lvlDetails.heroes[0].aiType;
		// Multiplying by 1f makes the result float-typed.
		dummyTeam.spawn_delta_x = lvlDetails.additionalHeroSpawnPointX * 1f;

		// The hero lid and every skill lid get upgrade level 100; a hero with three skills yields
		// four map entries, and a repeated lid simply overwrites with the same value.
		int level = 100;
		result.upgrades.put(dummyTeam.hero, level);
		for (int i = 0; i < dummy.details().skills.length; i++) {
			String skillLid = dummy.details().skills[i].lid;
			result.upgrades.put(skillLid, level);
		}

		// Filled element by element, so the result has its own array rather than the level's.
		result.equipments = new String[lvlDetails.equipments.length];
		for (int i = 0; i < lvlDetails.equipments.length; i++) {
			result.equipments[i] = lvlDetails.equipments[i];
		}

		result.waves = new UnitWaveText[lvlDetails.waves.length];

		for (int i = 0; i < lvlDetails.waves.length; i++) {
			UnitWaveText uw = new UnitWaveText();

			uw.units = lvlDetails.waves[i].units;
			uw.time = lvlDetails.waves[i].time;
			uw.loop_time = lvlDetails.waves[i].loopTime;

			result.waves[i] = uw;
		}

		return result;
	}

	/**
	 * Builds the right-hand panel. The hero shown is heroes[0] of levelDetails, so
	 * requireAdditional must have run first.
	 */
	private Table createBattlePanel() {
		Table battlePanel = GameContext.ui.createTable();

		HeroStack dummyDisplay = new HeroStack();
		dummyDisplay.setFlipX(true);
		DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(levelDetails.heroes[0].hero);
		dummyDisplay.showHero(resources.get(hero.entityLightProto, AnimatedEntityProto.class));
		dummyDisplay.playAnimation("idle", true);

		battlePanel.add(dummyDisplay).size(300, 250).expand().fill().bottom().row();

		// Starts disabled; loadSeasonInfo enables it once the server reply shows a battle is
		// allowed.
		battleButton = GameContext.ui.createTextButton("Battle");
		battleButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				// Re-checks eligibility against freshly fetched server time, not the device clock,
				// before pushing the boss scene.
				ServerRequests.getServerTime(httpTasks, new HttpServerTimeHandler() {
					@Override
					public void success(long serverTime) {
						if (userData.CanBattle(serverTime)) {
							Log2.info("======= can battle");
							GameContext.sceneManager.pushScene(new LegendBossScene());
						} else {
							Log2.info("======= cant battle");
						}
					}

					@Override
					public void failed() {
					}
				});
			}
		});
		// A disabled scene2d Button fires no ChangeEvent, so this separate ClickListener is what
		// reacts to taps while disabled and shows the toast.
		battleButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (battleButton.isDisabled()) {
					UiUtils.showToast("Already battle today. Come back tomorrow!");
				}
			}
		});
		battleButton.setDisabled(true);
		navigator.add(battleButton);
		navigator.ready(battleButton);
		rewardInfoButton = GameContext.ui.createTextButton("Reward Info");
		rewardInfoButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				GameContext.sceneManager.pushScene(new RankingRewardScene());
			}
		});
		navigator.add(rewardInfoButton);
		Table buttonTable = GameContext.ui.createTable();
		buttonTable.add(battleButton).size(150, 75).fill();
		buttonTable.add(rewardInfoButton).size(150, 75).fill();
		battlePanel.add(buttonTable).expandX();

		return battlePanel;
	}

	/**
	 * The nine-patch background comes from the scene bag (requireResources), while the boss title
	 * comes from resources (requireAdditional), so both loads must be complete.
	 */
	private Table createHeaderPanel() {
		Table headerPanel = GameContext.ui.createTable();

		NinePatch ninePatch = new NinePatch(bag.get(GameContext.r.superBossesHeader,
				TextureRegion.class), 100, 100, 100, 100);
		NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(ninePatch);
		headerPanel.setBackground(ninePatchDrawable);
		headerPanel.pad(60, 80, 50, 80);

		TextureRegion bossTitle = resources.get(legendBoss.Title, TextureRegion.class);
		Image bossTitleImg = new Image(bossTitle);
		// Row height is the title image height plus 10; a 90px title gets a 100px row.
		headerPanel.add(bossTitleImg).height(bossTitle.getRegionHeight() + 10).colspan(2).row();

		JPageStack controlTabs = new JPageStack();
		controlTabs.addPage("team", createLeaderboardPanel());
		// The -50 side padding cancels most of the panel's 80px horizontal padding, so the
		// leaderboard reaches 30px from each panel edge.
		headerPanel.add(controlTabs).colspan(2).expand().padLeft(-50).padRight(-50).fill().row();
		return headerPanel;
	}

	/**
	 * Creates the season labels with placeholder values that updateSeasonInfo overwrites. The
	 * table goes straight onto the stage rather than into a layout, so its 400x300 size is set
	 * explicitly for ActorAlignment to use.
	 */
	private Table createSeasonInfoPanel() {
		Table seasonTable = GameContext.ui.createTable();

		GameContext.profile.dummyUserData.ensureMaxDamageInitialize();

		seasonTable.setWidth(400);
		seasonTable.setHeight(300);
		seasonTable.top().right();

		seasonTable.add(GameContext.ui.createLabelStroke("Season: ")).left();
		seasonTable.add(seasonLabel = GameContext.ui.createLabelStroke("")).spaceLeft(10).left().row();

		seasonTable.add(GameContext.ui.createLabelStroke("Total damage:")).left();
		seasonTable.add(totalDamageLabel = GameContext.ui.createLabelStroke(TextFormat.niceInteger(0L))).spaceLeft(
				10).left().row();

		seasonTable.add(GameContext.ui.createLabelStroke("Total attempts:")).left();
		seasonTable.add(totalAttemptsLabel = GameContext.ui.createLabelStroke(TextFormat.niceInteger(0L))).spaceLeft(
				10).left().row();

		seasonTable.add(GameContext.ui.createLabelStroke("Season ends in:")).left();
		seasonTable.add(seasonTimer = new CountdownLabel("")).spaceLeft(10).left();

		seasonLabel.setColor(Color.GREEN);
		totalDamageLabel.setColor(Color.WHITE);
		totalAttemptsLabel.setColor(Color.WHITE);
		seasonTimer.setColor(Color.WHITE);

		seasonTimer.setStyle(GameContext.ui.getLabelStyleNormalStroke());

		return seasonTable;
	}

	/**
	 * Wraps rankingTable in a scroll pane on a nine-patch background (left/right 60, top/bottom
	 * 50). The "please wait" label stays until displayCurrentRanking clears the table.
	 */
	private Table createLeaderboardPanel() {
		Table leaderboardPanel = GameContext.ui.createTable();

		rankingTable = GameContext.ui.createTable().pad(0, 10, 0, 10);

		AutoScrollPane leaderboardScrollPane = GameContext.ui.createScrollPane(true, rankingTable);
		Container<AutoScrollPane> expandable = new Container<AutoScrollPane>(leaderboardScrollPane).fill();
		JResourcePointer pointer = legendBoss.TeamLeaderBoardBG;
		NinePatch ninePatch = new NinePatch(resources.get(pointer, TextureRegion.class), 60, 60, 50, 50);
		NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(ninePatch);
		expandable.setBackground(ninePatchDrawable);

		leaderboardPanel.add(expandable).expand().fill();
		rankingTable.add(GameContext.ui.createLabel(GameContext.t.please_wait_dot));

		navigator.add(leaderboardScrollPane);
		navigator.ready(leaderboardScrollPane);
		return leaderboardPanel;
	}

	/**
	 * All values come from the server reply. Remaining time is end minus current server time, in
	 * whole seconds.
	 */
	private void updateSeasonInfo(int seasonId, String endTimeStr, int totalDamage,
			int totalAttempts, String currentTimeStr) {
		seasonLabel.setText(TextFormat.niceInteger(seasonId));

		totalDamageLabel.setText(TextFormat.niceInteger(totalDamage));

		totalAttemptsLabel.setText(TextFormat.niceInteger(totalAttempts));

		long endTime = DateUtils.getMillisFromSqlDateTime(endTimeStr);
		long currentTime = DateUtils.getMillisFromSqlDateTime(currentTimeStr);

		Log2.info(TextFormat.append("end     time: ", endTime,
				"================================"));

		Log2.info(TextFormat.append("current time: ", currentTime,
				"================================"));

		// Integer division drops the sub-second part: 90,500 ms left gives 90 seconds. If the end
		// is already past, the value is negative.
		seasonTimer.setRemainSeconds((endTime - currentTime) / 1000);
	}

	/**
	 * Parses user.info as a JSON array of heroes and returns the first one. Any exception,
	 * including an empty array or a null parse result reaching heroes.length, is logged and turns
	 * into null.
	 */
	@SuppressWarnings("unchecked")
	private DummyUserData.SoloHeroDeserialized deserializeTeam(DummyLeaderBoardHttp.UserInfo user) {
		try {
			DummyUserData.SoloHeroDeserialized[] heroes = (DummyUserData.SoloHeroDeserialized[]) ServerRequests.fromJson(
					DummyUserData.SoloHeroDeserialized[].class, user.info);
			Log2.debug("heroLeng:" + heroes.length);
			return heroes[0];
		} catch (Exception ex) {
			Log2.debug("getSerializedHero team failed");
			Log2.debug(user.info);
			return null;
		}
	}

	/**
	 * Only a successful request with HTTP 200 and errorcode 0 changes the screen. Any exception
	 * thrown while parsing or updating the widgets is logged and shown as the generic server-error
	 * toast.
	 */
	private void loadSeasonInfo() {
		ServerRequests.lbGetSeasonInfo(new ResponseCallback(httpTasks) {

			@Override
			protected void run() {
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						LBGetServerInfoHttp info = ServerRequests.fromJson(
								LBGetServerInfoHttp.class, response);
						Log2.info("response =============== " + response);
						if (info.errorcode.intValue() == 0) {
							Log2.info("errorcode 0");
							// Runs before the ranking refresh, so last season's reward is granted
							// only when CheckAndSetupNewSeason reports true for this season_id.
							if (userData.CheckAndSetupNewSeason(info.season_id)) {
								Log2.info("new season");
								rewardIfRanked(info.last_season_ranking);
							}
							displayCurrentRanking(info.current_ranking_list,
									rankingTable, 10);
							updateSeasonInfo(info.season_id, info.end_date, info.lb_info.total_damage,
									info.lb_info.num_battles,
									info.current_time_string);
							// Uses the server's millisecond time, so eligibility does not depend
							// on the device clock.
							battleButton.setDisabled(!userData.CanBattle(info.current_time_in_milis));
						}
					} catch (Exception e) {
						Log2.error("legendBattleGetSeasonInfo: error parsing result", e.getMessage());
						Log2.info(response);
						UiUtils.showToast(GameContext.t.error_processing_server);
					}
				} else {
					UiUtils.showToast(GameContext.t.error_processing_server);
				}
			}
		});
	}

	/**
	 * Builds a boss locally instead of fetching one, then hands the level lid, pick data, the
	 * player's upgrades and a fresh status to ServerBossBattleScene2 through gotoScene.
	 */
	private void startBossBattle() {
		Side mySide = Side.Left;
		PickData pickData = GameHelper.generatePickData();
		UpgradeData upgradeData = GameContext.profile.upgradeData;

		ServerBossHttp.ServerBossInGameDetailsHttp ingameLevelDetails = generateIngameLevelDetails(levelDetails);

		ServerBossStatusHttp finalBossStatus = new ServerBossStatusHttp();

		ServerBossHttp boss = new ServerBossHttp();
		boss.in_game_details = ingameLevelDetails;

		// 80 billion does not fit in an int, which is why the literal needs the L suffix.
		finalBossStatus.health = 80_000_000_000L;
		finalBossStatus.damaged = finalBossStatus.current_time = 0L;

		GameContext.sceneManager.gotoScene(new ServerBossBattleScene2(bossLevel.lid, mySide, pickData, upgradeData,
				boss, finalBossStatus));
	}

	/**
	 * The list position decides both the rank and the reward: a user found at index 2 sees "Rank:
	 * 3" and gets RankingRewards[2]. The reward is shown, added to the profile with the tag
	 * "legendbtl", and recorded in userData. The break stops at the first match, so a repeated
	 * entry is not rewarded twice.
	 */
	private void rewardIfRanked(LBGetServerInfoHttp.LBRankingInfo rankingInfo[]) {
		for (int i = 0; i < rankingInfo.length; i++) {
			LBGetServerInfoHttp.LBRankingInfo item = rankingInfo[i];
			if (item.user_id.intValue() != GameContext.profile.getUserId()) {
				continue;
			}
			DynamicIndex.Reward reward = this.legendBoss.RankingRewards[i];
			GameContext.sceneManager.pushScene(new RewardScene("Season Reward",
					TextFormat.append("Rank: ", i + 1),
					reward,
					true));
			HeroUtils.addAvailableRewardToProfile(reward, "legendbtl");
			userData.storeRankingReward(item.season_id, i + 1, reward);
			break;
		}
	}

	@Override
	public boolean back() {
		// Switches to the home scene before running the base back handling.
		GameContext.sceneManager.gotoScene(new HomeScene());
		return super.back();
	}

	@Override
	public void create() {
		super.create();

		Table mainTable = GameContext.ui.createTable();

		Table battlePanel = createBattlePanel();

		mainTable.setFillParent(true);
		mainTable.setBackground(new TextureRegionDrawable(bag.get(UiUtils.getSuitableBackground(),
				TextureRegion.class)));
		mainTable.add(createHeaderPanel()).width(600).fill();
		mainTable.add(battlePanel).expand().fill().padBottom(50);
		mainTable.padTop(30);
		stage.addActor(mainTable);

		Table seasonInfo = createSeasonInfoPanel();
		stage.addActor(seasonInfo);

		ActorAlignment.insideTopRight(seasonInfo, stage, 80, 20);

		afterCreate();
	}

	/**
	 * Unboxes cost, so a null value throws NullPointerException.
	 */
	protected LabelWithIcon createPointLabel(Integer cost) {
		return GameContext.ui.createAdPointLabel(cost.intValue());
	}

	/**
	 * Rebuilds the list from scratch. Index 0 to 2 get medal icons; later rows get a numeric rank
	 * up to numToDisplay and a blank rank after that. The current user's name is drawn in red, and
	 * so is their numeric rank. With 12 entries and numToDisplay 10, a divider, a ". . ." row and
	 * a second divider follow row 10, then rows 11 and 12 have empty rank labels.
	 */
	protected void displayCurrentRanking(LBGetServerInfoHttp.LBRankingInfo rankingInfo[], Table table, int numToDisplay) {
		// Removes the "please wait" placeholder and any earlier rows.
		table.clear();
		table.padTop(15);
		table.top();

		ResourceGroup rootGroup = new ResourceGroup();
		// Appends an empty group and blocks until the bag has finished loading before any rows are
		// built.
		GameContext.dynamicManager.append(resources, rootGroup);
		resources.finishLoading();

		int currentUserId = GameContext.profile.getUserId();
		int max = rankingInfo.length;

		for (int i = 0; i < max; i++) {
			LBGetServerInfoHttp.LBRankingInfo info = rankingInfo[i];

			Actor rankActor;
			if (i < 3) {
				if (i == 0) {
					rankActor = new Image(bag.get(GameContext.r.guildRankingIcon1,
							TextureRegion.class));
				} else if (i == 1) {
					rankActor = new Image(bag.get(GameContext.r.guildRankingIcon2,
							TextureRegion.class));
				} else {
					rankActor = new Image(bag.get(GameContext.r.guildRankingIcon3,
							TextureRegion.class));
				}
				((Image) rankActor).setScaling(Scaling.fit);
				rankActor.setWidth(48);
				rankActor.setHeight(48);
			} else {
				Label label = GameContext.ui.createLabelLargeStroke("");
				if (i >= numToDisplay) {
					label.setText("");
				} else {
					label.setText(TextFormat.niceIntegerTmp(i + 1));
				}
				if (info.user_id.intValue() == currentUserId) {
					label.setColor(Color.RED);
				}
				// centered
				label.setAlignment(Align.center);
				rankActor = label;
			}

			// Long names are shortened to 16 characters.
			Label nameLabel = GameContext.ui.createLabelLarge(TextFormat
					.shortenTmp(info.user_name, 16));
			if (info.user_id.intValue() == currentUserId) {
				nameLabel.setColor(Color.RED);
			}

			Label damageLabel = GameContext.ui.createLabel();
			damageLabel.setText(TextFormat.niceIntegerTmp(info.total_damage.longValue()));

			Table dcInfoTable = GameContext.ui.createTable();

			dcInfoTable.add(nameLabel).expand().left();
			dcInfoTable.row().expandY();
			dcInfoTable.add(damageLabel).expand().right().spaceLeft(10);

			table.add(rankActor).center().size(64);
			table.add(dcInfoTable).expandX().fill().spaceLeft(10);

			navigator.add(rankActor);
			navigator.add(dcInfoTable);

			// A divider goes only between rows, never after the last one.
			if (i < max - 1) {
				addDivider(table);

				if (i == numToDisplay - 1) {
					// The ellipsis is added only when the list length differs from numToDisplay;
					// because it sits inside i < max - 1, more rows always follow it.
					if (numToDisplay != rankingInfo.length) {
						Label noticeLabel = GameContext.ui.createLabel(". . .");
						table.add(noticeLabel).colspan(4);
						addDivider(table);
					}
				}
			}
		}
	}

	@Override
	public void dispose() {
		// Releasing httpTasks here means callbacks bound to it belong to this scene's lifetime.
		resources.dispose();
		httpTasks.dispose();

		super.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(Boolean.TRUE);
	}

	/**
	 * The first call finishes loading the level details synchronously, reads them, then queues the
	 * hero UI, both leaderboard backgrounds and the title. Every call advances loading and returns
	 * the current load ratio.
	 */
	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			resources.finishLoading();

			ResourceGroup rootGroup = new ResourceGroup();
			// levelDetails is assigned only here, on the first pass. createBattlePanel and
			// startBossBattle read levelDetails.heroes[0], so this must have run before create(),
			// and the details need at least one hero.
			levelDetails = resources.get(bossLevel.inGameDetails,
					DynamicIndex.IngameDetails.class);
			ResourceCollector.heroUi(rootGroup, GameContext.dynamicIndex.getHero(levelDetails.heroes[0].hero),
					true);
			rootGroup.add(this.legendBoss.SoloLeaderBoardBG);
			rootGroup.add(this.legendBoss.TeamLeaderBoardBG);
			rootGroup.add(this.legendBoss.Title);
			GameContext.dynamicManager.append(resources, rootGroup);
		}

		resources.update();
		return resources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		// Fixed textures read through bag: the background, the header nine-patch and the three
		// medal icons used in the ranking rows.
		ResourceGroup g = new ResourceGroup();

		g.add(UiUtils.getSuitableBackground());
		g.add(GameContext.r.superBossesHeader);
		g.add(GameContext.r.specialHeaderDecoration);
		g.add(GameContext.r.heroBorderFill);
		g.add(GameContext.r.guildRankingIcon1);
		g.add(GameContext.r.guildRankingIcon2);
		g.add(GameContext.r.guildRankingIcon3);

		return GameContext.resourceManager.add(g);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Advances httpTasks every frame alongside the base scene update.
		httpTasks.update(delta);
	}
}

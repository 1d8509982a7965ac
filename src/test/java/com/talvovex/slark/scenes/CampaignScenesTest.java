package com.talvovex.slark.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.ResourceKeyProvider;
import com.talvovex.slark.common.model.CampaignLevelUserData;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.HousesToAttackHttp;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.systems.BattleFieldSystem;
import com.talvovex.warcry.WarCryGame;
import com.talvovex.warcry.desktop.DesktopLauncher;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import standin.assets.AssetPacker;
import standin.server.StandInServer;

/**
 * The campaign as a new player plays it from home, headless as StartScenesTest runs the game
 * (assets packed from assets-src, the stand-in server on loopback, a GL that accepts every call):
 * each test taps the scenes' own actors and goes on from where the one before left the player.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CampaignScenesTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static StandInServer server;
	private static WarCryGame game;
	private static final ArrayList<Runnable> posted = new ArrayList<Runnable>();

	@BeforeClass
	public static void setUp() throws Exception {
		GdxNativesLoader.load();
		C.setKeyProvider(new ResourceKeyProvider());
		C.initKeys();
		ServerRequests.initCryptoKey();

		File dir = tmp.getRoot();
		File assets = new File(dir, "assets");
		AssetPacker.main(new String[] { "assets-src", assets.getPath() });
		int httpPort = freePort();
		// another player's house holds the first place of the first attack and defend region (the
		// battle tower's test attacks it)
		java.nio.file.Files.write(new File(dir, "store.json").toPath(), ("{\"arena\":{\"regions\":[{\"kind\":\"ad\",\"id\":1,"
				+ "\"houses\":[{\"user_id\":9999,\"user_name\":\"defender\",\"highest_place\":1,"
				+ "\"details\":\"{\\\"hero\\\":\\\"h001\\\",\\\"hero_level\\\":1,\\\"tower_level\\\":1}\"}]}]}}").getBytes("UTF-8"));
		server = new StandInServer("127.0.0.1", httpPort, freePort(), freePort(), new File(dir, "store.json"));
		server.start();

		Gdx.files = new StartScenesTest.RootedFiles(assets, new File(dir, "local"));
		new File(dir, "local").mkdirs();
		Gdx.gl = Gdx.gl20 = gl();
		Gdx.graphics = graphics();
		Gdx.app = app();
		Gdx.input = dummy(Input.class);
		Gdx.audio = audio();
		Gdx.net = dummy(Net.class);

		game = new WarCryGame(new String[0], new GameConfig2(DesktopLauncher.settings(
				new String[] { "server=http://127.0.0.1:" + httpPort + "/" })));
		game.create();
		game.resize(1138, 640);
		until(MainMenuScene.class);
		// a new player: the first data (hero, gold, the spearman card) as the main menu gives it
		com.talvovex.slark.utils.HeroUtils.ensureReceivedFirstData();
		GameContext.sceneManager.gotoScene(new HomeScene());
		until(HomeScene.class);
	}

	@AfterClass
	public static void tearDown() {
		java.util.concurrent.ExecutorService background = GameContext.backgroundExecutor;
		if (game != null) game.dispose();
		if (background != null) background.shutdownNow();
		if (server != null) server.stop();
	}

	// ---------------------------------------------------------------------------------------------
	// The jobs

	@Test
	public void a_campaignButtonOpensTheDefaultMapWithItsLevelsState() {
		JScene map = fromHome("campaignButton", CampaignMapScene.class);
		assertEquals("cm001", ((com.talvovex.slark.dynamic.DynamicIndex.CampaignMap) field(map, "mapData")).lid);
		// the first level opens, the ones after it wait for the level before
		assertTrue(levelButton(map, "cl001") != null);
		assertNull(levelButton(map, "cl002"));
		assertFalse(GameContext.profile.getCampaignUserData("cl002").unlocked);
		assertEquals("cl001", GameContext.profile.campaignLastUnlockedLevel);
	}

	@Test
	public void b_aLockedMapShowsItsToastInTheChooser() {
		JScene map = top();
		assertTrue(map instanceof CampaignMapScene);
		tap(byText(map, "2"));
		JScene chooser = until(CampaignMapChooseScene.class);
		tap(chooserItem(chooser, "Dark Forest"));
		steps(10);
		assertTrue(topBarTexts(), topBarTexts().contains("Level 3"));
		assertTrue(top() instanceof CampaignMapChooseScene);
		tap(chooserItem(chooser, "First Lands"));
		until(CampaignMapScene.class);
	}

	@Test
	public void c_theFirstLevelIsPlayedFromItsStartToAWinThatOpensTheNextLevel() {
		JScene start = openLevel("cl001");
		long gold = GameContext.profile.gold.get(), gems = GameContext.profile.gems.get();
		tap((Actor) field(start, "fightButton"));
		JScene battle = until(CampaignBattleScene.class);
		PlayerManager pm = (PlayerManager) field(battle, "playerManager");
		assertEquals(1, pm.getUnitCount());

		JScene end = fight(battle, true, CampaignLevelCompleteScene.class);
		// mana filled, the normal attack cooled down, the level's waves came, cards were played
		assertTrue(maxMana > 0);
		assertTrue(sawCooldown);
		assertTrue(maxEnemies > 1);
		assertTrue(((com.talvovex.slark.ingame.BattleCookie) field(battle, "cookie")).unitsGenerated.get() > 0);

		assertTrue(((com.talvovex.slark.ingame.BattleCookie) field(end, "result")).win);
		CampaignLevelUserData won = GameContext.profile.getCampaignUserData("cl001");
		assertTrue(won.win);
		assertEquals(1, won.wins);
		assertTrue(won.completedMissions.contains("cl001m1"));
		// the level's win gold and its mission's gems are in the profile, the next level opened
		assertEquals(gold + 100, GameContext.profile.gold.get());
		assertEquals(gems + 5, GameContext.profile.gems.get());
		assertTrue(GameContext.profile.getCampaignUserData("cl002").unlocked);
		assertEquals("cl002", GameContext.profile.campaignLastUnlockedLevel);

		tap(byText(end, "Continue"));
		until(HomeScene.class);
		// home's online features ask for this win
		assertTrue(GameContext.profile.getCampaignUserData(
				GameContext.dynamicIndex.constants.winCampaignLevelToJoinOnline).win);
		JScene map = fromHome("campaignButton", CampaignMapScene.class);
		assertNotNull(levelButton(map, "cl002"));
		assertNull(levelButton(map, "cl003"));
	}

	@Test
	public void d_aBattleIsPausedAndQuitToHome() {
		JScene start = openLevel("cl002");
		tap((Actor) field(start, "fightButton"));
		JScene battle = until(CampaignBattleScene.class);
		// level 2's tutorial holds the battle and points at the pause button
		BattleUi ui = (BattleUi) field(battle, "uiBattle");
		for (int frame = 0; frame < 600 && tutorialTarget() != ui.tutorialPauseBtn; frame++) step();
		tap(ui.tutorialPauseBtn);
		JScene pause = until(CampaignPauseScene.class);
		assertNotNull(byText(pause, "Resume"));
		tap(byText(pause, "Quit"));
		until(HomeScene.class);
		CampaignLevelUserData quit = GameContext.profile.getCampaignUserData("cl002");
		assertEquals(1, quit.plays);
		assertFalse(quit.win);
	}

	@Test
	public void e_aLostBattleShowsTheLostBoard() {
		JScene start = openLevel("cl002");
		tap((Actor) field(start, "fightButton"));
		JScene end = fight(until(CampaignBattleScene.class), false, CampaignLevelCompleteScene.class);
		assertFalse(((com.talvovex.slark.ingame.BattleCookie) field(end, "result")).win);
		assertNotNull(byText(end, "Play again"));
		assertFalse(GameContext.profile.getCampaignUserData("cl002").win);
		assertEquals("cl002", GameContext.profile.campaignLastUnlockedLevel);
		tap(byText(end, "Continue"));
		until(HomeScene.class);
	}

	@Test
	public void f_aWonLevelFightsItselfWithAutoFight() {
		JScene start = openLevel("cl001");
		Group row = (Group) field(start, "autoFightRow");
		assertNotNull(row.getStage());
		tap(row.getChildren().get(0));
		assertTrue(((com.badlogic.gdx.scenes.scene2d.ui.Button) row.getChildren().get(0)).isChecked());
		int plays = GameContext.profile.getCampaignUserData("cl001").plays;
		tap((Actor) field(start, "fightButton"));
		until(CampaignAutoFightScene.class);
		// the countdown runs on the server's clock, the result is drawn from the win ratio
		JScene end = until(CampaignLevelCompleteScene.class, 60 * 120);
		assertTrue((Boolean) field(end, "isReplay"));
		CampaignLevelUserData data = GameContext.profile.getCampaignUserData("cl001");
		assertEquals(((com.talvovex.slark.ingame.BattleCookie) field(end, "result")).win ? 2 : 1, data.wins);
		assertEquals(plays, data.plays);
		tap(byText(end, "Continue"));
		assertTrue(until(CampaignLevelStartScene.class) == start);
		// the board's tutorial on auto fight, then back to the map
		followTutorial(null);
		GameContext.sceneManager.simulateBackPress();
		until(CampaignMapScene.class);
	}

	@Test
	public void g_theMapsBossPlaceIsFoughtForItsReward() {
		JScene map = top() instanceof CampaignMapScene ? top() : fromHome("campaignButton", CampaignMapScene.class);
		long gold = GameContext.profile.gold.get(), gems = GameContext.profile.gems.get();
		tap(bossButton(map));
		JScene start = until(BossLevelStartScene.class);
		Actor fight = null;
		// the fight button shows once the server's time says the place is open
		for (int frame = 0; frame < 600 && fight == null; frame++) {
			pause();
			fight = byListener(start, "com.talvovex.slark.scenes.BossLevelStartScene$");
		}
		tap(fight);
		JScene end = fight(until(BossBattleScene2.class), true, BossLevelCompletedScene.class);
		assertTrue(((com.talvovex.slark.ingame.BattleCookie) field(end, "cookie")).win);
		assertEquals(gold + 300, GameContext.profile.gold.get());
		assertEquals(gems + 5, GameContext.profile.gems.get());
		assertTrue(GameContext.profile.getBossPlaceUserData("cbp001").completedLevels.contains("cb001"));
		tap(byText(end, "Continue"));
		until(HomeScene.class);
	}

	@Test
	public void h_theWeeklyDungeonOpensItsMapAndLevel() {
		JScene map = fromHome("weeklyDungeonButton", CampaignMapScene.class);
		assertEquals("cm008", ((com.talvovex.slark.dynamic.DynamicIndex.CampaignMap) field(map, "mapData")).lid);
		JScene start = openLevel("wd001");
		tap((Actor) field(start, "fightButton"));
		JScene end = fight(until(CampaignBattleScene.class), true, CampaignLevelCompleteScene.class);
		assertTrue(GameContext.profile.getCampaignUserData("wd001").win);
		tap(byText(end, "Continue"));
		until(HomeScene.class);
	}

	@Test
	public void j_aHousesTowerIsAttackedInTheBattleTower() {
		// as the attack on a house found in a region starts it: the houses the server finds to
		// attack above the (registered) player's own, its hero, a hired spearman, no equipment
		DynamicIndex.AttackDefend.AdRegion region = GameContext.dynamicIndex.attackDefend.regions[0];
		final HousesToAttackHttp[] found = new HousesToAttackHttp[1];
		ServerRequests.findHousesToAttack(region.id, new com.talvovex.jarvis.http.ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				found[0] = ServerRequests.fromJson(HousesToAttackHttp.class, response);
			}
		});
		for (int frame = 0; frame < 3600 && found[0] == null; frame++) pause();
		HousesToAttackHttp.HouseToAttackHttp house = found[0].list[0];
		assertEquals("defender", house.user_name);
		GameContext.sceneManager.gotoScene(new BattleTowerScene(region, "h001", new String[] { "u001" }, new String[0], 0, house));
		JScene battle = until(BattleTowerScene.class);
		JScene end = fight(battle, true, AdBattleResultScene.class);
		// the tower stood in the battle, and the battle ended with a result for the region
		assertNotNull(((com.talvovex.slark.ingame.GameManager) field(battle, "gameManager")).getTower());
		assertTrue(((com.talvovex.slark.ingame.BattleCookie) field(end, "battleResult")).duration.get() > 0);
		// the server took the win: the player's house has the defender's first place
		for (int frame = 0; frame < 3600 && !(Boolean) field(end, "resultApplied"); frame++) pause();
		assertTrue(top() == end);
		assertEquals(1, GameContext.profile.getAdHouseUserData(region.id).highestPlace.get());
	}

	@Test
	public void k_theAttackShopHiresForALevelWithAForcedTeam() {
		// a profile that won Level 2, was shown the campaign's promotion and took its daily reward
		// today (home shows the daily rewards once Level 2 is won)
		GameContext.profile.getCampaignUserData("cl002").win = true;
		GameContext.profile.lastTimeShowPromoInCampaign = System.currentTimeMillis();
		GameContext.profile.lastDailyRewardReceivedTime = com.talvovex.slark.utils.DateUtils.calcLocalTime(System.currentTimeMillis());
		GameContext.sceneManager.gotoScene(new CampaignMapScene(GameContext.dynamicIndex.getCampaignMap("cm001")));
		until(CampaignMapScene.class);
		JScene start = openLevel("cl003");
		long tickets = GameContext.profile.tickets.get();
		tap((Actor) field(start, "fightButton"));
		JScene shop = until(CampaignAttackShopScene.class);
		Actor buy = null;
		for (int frame = 0; frame < 600 && buy == null; frame++) {
			pause();
			buy = buyButton(shop);
		}
		tap(buy);
		assertTrue(GameContext.profile.tickets.get() < tickets);
		tap(byListener(shop, "com.talvovex.slark.scenes.HireShopScene$"));
		JScene battle = until(CampaignBattleScene.class);
		// the level's forced spearman and the hired one
		assertEquals(2, ((PlayerManager) field(battle, "playerManager")).getUnitCount());
		JScene end = fight(battle, true, CampaignLevelCompleteScene.class);
		assertTrue(GameContext.profile.getCampaignUserData("cl003").win);
		tap(byText(end, "Continue"));
		// a forced team's level goes back to the map
		until(CampaignMapScene.class);
	}

	@Test
	public void i_theEndlessCampaignIsFoughtFromItsRegionMapAndItsLevelReported() {
		// endless asks for a logged-in player: the player registers on the way
		fromHome("endlessCampaignButton", LoginRegisterScene.class);
		for (int frame = 0; frame < 3600 && !(top() instanceof RegionMapScene); frame++) {
			pause();
			if (frame % 60 == 30 && top() instanceof LoginRegisterScene) {
				// the page on show: its two fields, then its Register button (the log-in page's
				// switch button reads Register too and leads to the register page)
				ArrayList<Actor> l = new ArrayList<Actor>();
				all(stage(top()).getRoot(), l);
				int n = 0;
				for (Actor a : l)
					if (a instanceof com.badlogic.gdx.scenes.scene2d.ui.TextField) {
						((com.badlogic.gdx.scenes.scene2d.ui.TextField) a).setText(n++ == 0 ? "endlessplayer" : "Xq7pLm29vz");
					}
				tap(byText(top(), "Register"));
			}
		}
		JScene map = until(RegionMapScene.class);
		tap((Actor) field(map, "nextButton"));
		JScene level = until(EndlessLevelScene.class);
		long gold = GameContext.profile.gold.get();
		tap(byListener(level, "com.talvovex.slark.scenes.EndlessLevelScene$"));
		JScene end = fight(until(CampaignBattleScene2.class), true, EndlessRewardScene.class);
		assertTrue(((com.talvovex.slark.ingame.BattleCookie) field(end, "battleResult")).win);
		// the difficulty's reward and the next level, which the scene tells the server
		assertEquals(gold + 100, GameContext.profile.gold.get());
		assertEquals(1, (int) com.talvovex.slark.utils.EndlessCampaignUtils.GetUserData(1).GetCurrentProgress());
		// the player reads the board while the server hears of the level
		for (int frame = 0; frame < 200; frame++) pause();
		tap(byText(end, "Continue"));
		// back on the region map, which opens the region's next level
		until(EndlessLevelScene.class);

		// home asks the server for the player's endless levels (again on a later visit, should the
		// level's report still be on its way)
		int highest = 0;
		for (int visit = 0; visit < 10 && highest == 0; visit++) {
			GameContext.endlessState.gotendlessvaiable = false;
			GameContext.sceneManager.gotoScene(new HomeScene());
			until(HomeScene.class);
			for (int frame = 0; frame < 600 && !GameContext.endlessState.gotendlessvaiable; frame++) pause();
			highest = GameContext.endlessState.endlessVariable.highest_level_endlesscamp;
		}
		assertEquals(1, highest);
	}

	@Test
	public void l_theDamageSummaryKeepsTheBestDamageOfASoloRun() {
		// what a dummy boss battle hands on: its cookie, the opponent's health change
		com.talvovex.slark.ingame.BattleCookie cookie = new com.talvovex.slark.ingame.BattleCookie(Side.Left,
				com.talvovex.slark.utils.GameHelper.generatePickData());
		cookie.win = true;
		cookie.totalHealthChangedOfOpponentHero.set(-1234);
		GameContext.sceneManager.pushScene(new DamageSummaryScene(cookie, true));
		JScene summary = until(DamageSummaryScene.class);
		assertNotNull(byText(summary, "Continue"));
		assertEquals(1234, GameContext.profile.dummyUserData.maxDamageSolo.get());
		cookie.totalHealthChangedOfOpponentHero.set(-500);
		GameContext.sceneManager.gotoScene(new DamageSummaryScene(cookie, true));
		until(DamageSummaryScene.class);
		steps(30);
		assertEquals(1234, GameContext.profile.dummyUserData.maxDamageSolo.get());
		tap(byText(top(), "Continue"));
		until(BossLeaderBoardScene.class);
	}

	@Test
	public void m_aBossPartyQuickPassTheServerRefusesGivesTheKeyBackInTheSavedProfile() {
		// the party the points were won in is over by the time the server hears of them
		GameContext.profile.currentBossPartyId = -1;
		int keys = GameContext.profile.bossPartyKeys.get();
		DynamicIndex.BossParty.BossPartyLevelExtra level = GameContext.dynamicIndex.bossParty.levels[0];
		com.talvovex.slark.ingame.BattleCookie cookie = new com.talvovex.slark.ingame.BattleCookie(Side.Left, null);
		cookie.win = true;
		GameContext.sceneManager.pushScene(new BossLevelCompletedScene(null, level.level, cookie).setBossParty(level.winPoints));
		until(BossLevelCompletedScene.class);
		for (int frame = 0; frame < 3600 && GameContext.profile.bossPartyKeys.get() == keys; frame++) pause();
		assertEquals(keys + 1, GameContext.profile.bossPartyKeys.get());
		com.talvovex.jarvis.localsaving.LocalSaving<com.talvovex.slark.common.model.Profile> saved =
				new com.talvovex.jarvis.localsaving.LocalSaving<com.talvovex.slark.common.model.Profile>(
						com.talvovex.slark.common.model.Profile.class,
						com.talvovex.jarvis.file.JFileHandle.local(C.LOCAL_SAVING_KEY, "profile"), null);
		assertTrue(saved.load());
		assertEquals(keys + 1, saved.getData().bossPartyKeys.get());
	}

	// ---------------------------------------------------------------------------------------------
	// The harness

	private static int maxMana, maxEnemies;
	private static boolean sawCooldown;

	/** From home (or the map), the map's level and its start board. */
	private static JScene openLevel(String lid) {
		JScene map = top() instanceof CampaignMapScene ? top() : fromHome("campaignButton", CampaignMapScene.class);
		tap(levelButton(map, lid));
		return until(CampaignLevelStartScene.class);
	}

	private static void key(int code, boolean down) {
		if (down) GameContext.inputMultiplexer.keyDown(code);
		else GameContext.inputMultiplexer.keyUp(code);
	}

	/**
	 * Plays the battle until the result scene: a playing player sends a spearman from the first
	 * card whenever it is ready, walks the hero (D, or A) to the nearest enemy and strikes it with
	 * skill 0 once it is in reach; an idle one does nothing.
	 */
	private static JScene fight(JScene battle, boolean playing, Class<? extends JScene> result) {
		PlayerManager pm = (PlayerManager) field(battle, "playerManager");
		BattleUi ui = (BattleUi) field(battle, "uiBattle");
		BattleFieldSystem field = (BattleFieldSystem) field(battle, "battleFieldSystem");
		Entity hero = (Entity) field(pm, "hero");
		maxMana = maxEnemies = 0;
		sawCooldown = false;
		int moving = 0;
		for (int frame = 0; frame < 60 * 300 && !result.isInstance(top()); frame++) {
			step();
			if (top() instanceof ControllerGuideScene2 && frame % 60 == 0) {
				// the keyboard guide that the battle opens once: the player closes it
				GameContext.sceneManager.simulateBackPress();
			}
			if (top() != battle || frame % 10 != 0) continue;
			maxMana = Math.max(maxMana, pm.getCurrentMana());
			maxEnemies = Math.max(maxEnemies, field.getCountOf(Side.Right));
			sawCooldown |= pm.getSkillCoolDown(0) > 0;
			if (!playing || !hero.isActive()) continue;
			if (pm.getGeneratingUnitStatus(0) == PlayerManager.GenerateStatus.OK) tap(ui.unitBtns[0]);
			float x = hero.getComponent(RenderTransform.class).x.get();
			Entity near = field.getNearestTarget(hero, Side.Right);
			float nx = near != null ? near.getComponent(RenderTransform.class).x.get() : x;
			int want = Math.abs(nx - x) < 90 ? 0 : nx > x ? 1 : -1;
			if (want != moving) {
				if (moving != 0) key(moving > 0 ? Input.Keys.D : Input.Keys.A, false);
				if (want != 0) key(want > 0 ? Input.Keys.D : Input.Keys.A, true);
				moving = want;
			}
			if (want == 0 && near != null && pm.getUsingSkillStatus(0) == PlayerManager.UseSkillStatus.OK) {
				tap(ui.tutorialFirstSkillBtn);
			}
		}
		if (moving != 0) key(moving > 0 ? Input.Keys.D : Input.Keys.A, false);
		return until(result);
	}

	private static JScene top() {
		return GameContext.sceneManager.getTopMostScene();
	}

	/** From home, taps home's button (a field of HomeScene) and waits for the scene. */
	private static JScene fromHome(String button, Class<? extends JScene> then) {
		if (!(top() instanceof HomeScene)) {
			GameContext.sceneManager.gotoScene(new HomeScene());
			until(HomeScene.class);
		}
		Actor b = (Actor) field(top(), button);
		followTutorial(b);
		tap(b);
		return until(then);
	}

	/** The actor that the scene's tutorial pointer asks the player to tap, null with none on. */
	private static Actor tutorialTarget() {
		Stage stage = top() instanceof BattleScene ? (BattleUi) field(top(), "uiBattle") : stage(top());
		for (EventListener l : stage.getRoot().getCaptureListeners()) {
			if (l.getClass().getName().endsWith("Highlighter$TouchCaptureListener")) {
				return (Actor) field(field(l, "this$0"), "target");
			}
		}
		return null;
	}

	/** Taps through the tutorial's pointers as a new player does, until it points at the actor. */
	private static void followTutorial(Actor then) {
		for (int i = 0; i < 10; i++) {
			steps(150);
			Actor target = tutorialTarget();
			if (target == null || target == then) return;
			if (target.getParent() == null) {
				// a pointer that only tells points at the whole stage: a tap anywhere
				Stage stage = target.getStage();
				target = stage.hit(stage.getWidth() / 2, stage.getHeight() / 2, true);
			}
			tap(target);
		}
	}

	private static void step() {
		ArrayList<Runnable> now;
		synchronized (posted) {
			now = new ArrayList<Runnable>(posted);
			posted.clear();
		}
		for (Runnable r : now) {
			r.run();
		}
		game.render();
	}

	/** A frame, and time for the server's answers to come. */
	private static void pause() {
		step();
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private static void steps(int n) {
		for (int i = 0; i < n; i++) step();
	}

	/** Steps until the scene is on top and has had its transition, for at most a minute of frames. */
	private static JScene until(Class<? extends JScene> type) {
		return until(type, 3600);
	}

	private static JScene until(Class<? extends JScene> type, int frames) {
		for (int frame = 0; frame < frames && !type.isInstance(top()); frame++) {
			step();
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("expected " + type.getSimpleName() + ", on " + top(), type.isInstance(top()));
		JScene scene = top();
		steps(40);
		// a request that the scene sent as it showed: its loading board closes on the server's answer
		for (int frame = 0; frame < 3600 && top() instanceof com.talvovex.slark.scenes.basic.LoadingScene; frame++) pause();
		return scene;
	}

	static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// the superclass then
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + o);
	}

	private static Stage stage(JScene s) {
		return (Stage) field(s, "stage");
	}

	private static void all(Actor a, ArrayList<Actor> out) {
		if (!a.isVisible()) return;
		out.add(a);
		if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) all(c, out);
	}

	private static String text(Actor a) {
		if (a instanceof Label) return ((Label) a).getText().toString();
		if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) {
			String s = text(c);
			if (s != null && !s.trim().isEmpty()) return s;
		}
		return null;
	}

	private static boolean listens(Actor a) {
		for (EventListener l : a.getListeners())
			if (l instanceof com.badlogic.gdx.scenes.scene2d.InputListener) return true;
		return false;
	}

	/** The actor with a listener whose text is t. */
	private static Actor byText(JScene s, String t) {
		ArrayList<Actor> l = new ArrayList<Actor>();
		all(stage(s).getRoot(), l);
		for (Actor a : l)
			if (listens(a) && t.equals(text(a))) return a;
		StringBuilder seen = new StringBuilder();
		for (Actor a : l)
			if (a instanceof Label) seen.append(a.getParent() != null ? a.getParent().getClass().getSimpleName() : "-").append(':').append(((Label) a).getText()).append(listens(a.getParent()) ? "*" : "").append(" | ");
		throw new AssertionError("nothing to tap reads " + t + " on " + s + ": " + seen);
	}

	/** The chooser's map: it keeps its name table, which shows on the front map only. */
	private static Actor chooserItem(JScene chooser, String name) {
		ArrayList<Actor> l = new ArrayList<Actor>();
		all(stage(chooser).getRoot(), l);
		for (Actor a : l)
			if (listens(a) && a.getUserObject() instanceof Actor && name.equals(text((Actor) a.getUserObject()))) return a;
		throw new AssertionError("no map " + name);
	}

	/** The map's button that takes taps and carries no level: the boss place. */
	private static Actor bossButton(JScene map) {
		ArrayList<Actor> l = new ArrayList<Actor>();
		all(stage(map).getRoot(), l);
		for (Actor a : l)
			if (a.getClass().getSimpleName().equals("LevelButton") && a.getUserObject() == null && listens(a)) return a;
		throw new AssertionError("no boss place");
	}

	/** A buy button of the shop's items (the refresh button aside). */
	private static Actor buyButton(JScene shop) {
		ArrayList<Actor> l = new ArrayList<Actor>();
		all(stage(shop).getRoot(), l);
		for (Actor a : l)
			if (a instanceof com.talvovex.slark.uinew.RandomShop) {
				Object refresh = field(a, "refreshButton");
				for (Actor b : l)
					if (b instanceof com.talvovex.slark.uinew.PriceButton && b != refresh && b.isDescendantOf(a)) return b;
			}
		return null;
	}

	/** The actor with a listener of a class named with the prefix. */
	private static Actor byListener(JScene s, String prefix) {
		ArrayList<Actor> l = new ArrayList<Actor>();
		all(stage(s).getRoot(), l);
		for (Actor a : l)
			for (EventListener e : a.getListeners())
				if (e.getClass().getName().startsWith(prefix)) return a;
		return null;
	}

	/** The map's button of the level, null when it takes no taps (a locked level). */
	private static Actor levelButton(JScene map, String lid) {
		ArrayList<Actor> l = new ArrayList<Actor>();
		all(stage(map).getRoot(), l);
		for (Actor a : l)
			if (lid.equals(a.getUserObject()) && listens(a)) return a;
		return null;
	}

	private static String topBarTexts() {
		ArrayList<Actor> l = new ArrayList<Actor>();
		all(((Stage) GameContext.topUi).getRoot(), l);
		StringBuilder b = new StringBuilder();
		for (Actor a : l)
			if (a instanceof Label) b.append(((Label) a).getText()).append(" | ");
		return b.toString();
	}

	/**
	 * A finger down and up on the actor, a third in from its left (home's scroll pane takes a touch
	 * at its right edge for its scroll bar).
	 */
	private static void tap(Actor a) {
		assertNotNull(a);
		HeadlessGame.touch(a, a.localToStageCoordinates(new Vector2(a.getWidth() / 3, a.getHeight() / 2)));
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T dummy(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> zero(method.getReturnType()));
	}

	private static Object zero(Class<?> t) {
		if (t == boolean.class) return false;
		if (t == int.class) return 0;
		if (t == long.class) return 0L;
		if (t == float.class) return 0f;
		if (t == double.class) return 0d;
		if (t == short.class) return (short) 0;
		if (t == byte.class) return (byte) 0;
		if (t == char.class) return (char) 0;
		return null;
	}

	/** As StartScenesTest's: shaders and programs report success, textures and buffers get ids. */
	private static GL20 gl() {
		final int[] ids = { 1 };
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glCreateShader") || name.equals("glCreateProgram") || name.equals("glGenTexture")
							|| name.equals("glGenBuffer") || name.equals("glGenFramebuffer") || name.equals("glGenRenderbuffer")) {
						return ids[0]++;
					}
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
						((IntBuffer) args[2]).put(0, 1);
						return null;
					}
					if (name.equals("glCheckFramebufferStatus")) {
						return GL20.GL_FRAMEBUFFER_COMPLETE;
					}
					if (method.getReturnType() == String.class) {
						return "";
					}
					return zero(method.getReturnType());
				});
	}

	private static Graphics graphics() {
		return (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] { Graphics.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getWidth":
					case "getBackBufferWidth":
						return 1138;
					case "getHeight":
					case "getBackBufferHeight":
						return 640;
					case "getDeltaTime":
					case "getRawDeltaTime":
						return 1 / 60f;
					case "getDensity":
						return 1f;
					default:
						return zero(method.getReturnType());
					}
				});
	}

	private static Application app() {
		final HashMap<String, Object> prefs = new HashMap<String, Object>();
		final Object preferences = Proxy.newProxyInstance(com.badlogic.gdx.Preferences.class.getClassLoader(),
				new Class<?>[] { com.badlogic.gdx.Preferences.class }, (proxy, method, args) -> {
					String name = method.getName();
					if (name.startsWith("put") && args != null && args.length == 2) {
						prefs.put((String) args[0], args[1]);
						return proxy;
					}
					if (name.startsWith("get") && args != null && args.length >= 1) {
						Object v = prefs.get(args[0]);
						return v != null ? v : (args.length == 2 ? args[1] : zero(method.getReturnType()));
					}
					return zero(method.getReturnType());
				});
		return (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getType":
						return Application.ApplicationType.HeadlessDesktop;
					case "postRunnable":
						synchronized (posted) {
							posted.add((Runnable) args[0]);
						}
						return null;
					case "getPreferences":
						return preferences;
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					default:
						return zero(method.getReturnType());
					}
				});
	}

	private static Audio audio() {
		return (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] { Audio.class },
				(proxy, method, args) -> {
					if (method.getName().equals("newMusic")) return dummy(Music.class);
					if (method.getName().equals("newSound")) return dummy(Sound.class);
					return zero(method.getReturnType());
				});
	}
}

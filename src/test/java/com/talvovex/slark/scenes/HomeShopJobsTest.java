/*
 * Plays the game headless under JUnit from a logged-in player's home. setUp packs the assets,
 * starts a StandInServer on loopback, installs proxy-based Gdx backends, creates the game, waits
 * for the main menu and registers a player. Each test then starts from a fresh HomeScene, finds
 * actors by private field names (read by reflection) or by their label text, fires touches on
 * them, advances frames and asserts on the shared Profile p or on what the server's store
 * recorded. A frame is step(): it drains the Runnables the app proxy collected through
 * postRunnable, then renders; pause() adds a 5 ms sleep so HTTP answers can arrive. One game,
 * profile and server serve the whole class, so what a test changes carries into later tests unless
 * that test restores it.
 */
package com.talvovex.slark.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.ResourceKeyProvider;
import com.talvovex.slark.common.model.NwUserData;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.NewsHttp;
import com.talvovex.slark.http.model.UserSignInResultHttp;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.warcry.WarCryGame;
import com.talvovex.warcry.desktop.DesktopLauncher;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.assets.AssetPacker;
import standin.server.ShopApi;
import standin.server.StandInServer;

/**
 * Heroes, items, shops and rewards as a logged-in player who has won the first level plays them
 * from home, headless as StartScenesTest runs the game (assets packed from assets-src, the
 * stand-in server on loopback, a GL that accepts every call): each test starts at home, taps the
 * scenes' own actors and reads the result in the profile.
 */
public class HomeShopJobsTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The server the game is pointed at; its private "store" field is read by reflection in shop()
	 * and in the news test.
	 */
	private static StandInServer server;
	/**
	 * Given to the game as its server URL, and also used to build the news image URL that the
	 * server answers.
	 */
	private static int httpPort;
	private static WarCryGame game;
	/**
	 * Runnables handed to Gdx.app.postRunnable, run on the test thread at the start of the next
	 * step(); both the proxy and step() touch it only inside synchronized(posted).
	 */
	private static final ArrayList<Runnable> posted = new ArrayList<Runnable>();
	/**
	 * GameContext.profile, captured once the main menu is up; every test reads it and many change
	 * it.
	 */
	private static Profile p;

	@BeforeClass
	public static void setUp() throws Exception {
		// The native libraries are loaded first, before any Gdx backend or game code is set up.
		GdxNativesLoader.load();
		C.setKeyProvider(new ResourceKeyProvider());
		C.initKeys();
		// Keys and the request crypto key are initialised before the game sends any request.
		ServerRequests.initCryptoKey();
		File dir = tmp.getRoot();
		File assets = new File(dir, "assets");
		// Packs assets-src into tmp/assets, which RootedFiles then serves as the game's internal
		// files.
		AssetPacker.main(new String[] { "assets-src", assets.getPath() });
		// The first free port is the one the game's server URL names; StandInServer gets two more
		// from freePort for its own uses.
		httpPort = freePort();
		server = new StandInServer("127.0.0.1", httpPort, freePort(), freePort(), new File(dir, "store.json"));
		server.start();
		// Internal reads resolve under the packed assets and local reads or writes under
		// tmp/local, which the next line creates.
		Gdx.files = new StartScenesTest.RootedFiles(assets, new File(dir, "local"));
		new File(dir, "local").mkdirs();
		// One GL proxy is used for both Gdx.gl and Gdx.gl20.
		Gdx.gl = Gdx.gl20 = gl();
		Gdx.graphics = graphics();
		// Must be set before game.create(), since postRunnable and getPreferences are served by
		// this proxy.
		Gdx.app = app();
		Gdx.input = dummy(Input.class);
		Gdx.audio = audio();
		Gdx.net = dummy(Net.class);
		// The server URL reaches the game as a "server=" launch argument parsed by
		// DesktopLauncher.settings.
		game = new WarCryGame(new String[0], new GameConfig2(DesktopLauncher.settings(
				new String[] { "server=http://127.0.0.1:" + httpPort + "/" })));
		game.create();
		// Matches the 1138 by 640 that the graphics proxy reports for its width and height.
		game.resize(1138, 640);
		// Waits up to 3600 paused frames for the main menu to be on top and stay there.
		until(MainMenuScene.class);
		HeroUtils.ensureReceivedFirstData();
		p = GameContext.profile;
		// a registered player who has won the first level (the campaign's own tests play it)
		final String[] reg = new String[1];
		// The callback stores the raw response; it is parsed once the loop below has seen it
		// arrive.
		ServerRequests.register("shopper", "secret77", new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				reg[0] = response;
			}
		});
		// Up to 2000 pauses, at least 10 seconds of sleeps, in which frames keep running while the
		// response comes in.
		for (int i = 0; i < 2000 && reg[0] == null; i++) pause();
		p.setUserId(ServerRequests.fromJson(UserSignInResultHttp.class, reg[0]).user_id);
		p.setUserName("shopper");
		p.setPassword("secret77");
		// Marks the first campaign level unlocked and won in the profile.
		p.getCampaignUserData("cl001").unlocked = true;
		p.getCampaignUserData("cl001").win = true;
		// and has seen home's tutorials
		for (int i = 0; i < 40; i++) p.tutorialStatus.add(1);
	}

	/**
	 * Each resource is null-checked because setUp may have thrown before assigning it.
	 */
	@AfterClass
	public static void tearDown() {
		// The executor is read from GameContext before game.dispose() and shut down after it.
		java.util.concurrent.ExecutorService background = GameContext.backgroundExecutor;
		if (game != null) game.dispose();
		if (background != null) background.shutdownNow();
		if (server != null) server.stop();
	}

	/**
	 * Also called by discountListOpensEachShop once per shop, to return to a fresh home between
	 * rows.
	 */
	@Before
	public void home() {
		// gotoScene with a new HomeScene, so each test starts on a newly built home.
		GameContext.sceneManager.gotoScene(new HomeScene());
		until(HomeScene.class);
	}

	// ---------------------------------------------------------------------------------------------
	// Heroes

	@Test
	public void upgradeTakesGoldRaisesTheHeroAndTheSkillsThatUpgradeWithIt() {
		// 1000 gold in the first deposit position, so the upgrade can be paid.
		CurrencyUtils.deposit(1000);
		// Level index before the upgrade; the asserts expect it to rise by exactly one.
		int gold = p.gold.get(), level = p.upgradeData.getLevelIndexOf(p.hero);
		// upgradeButton is a private field of the top scene, HomeScene here.
		tap(f(top(), "upgradeButton"));
		// Plain steps with no sleep: the upgrade is expected to apply without waiting on the
		// server.
		steps(10);
		assertEquals(level + 1, p.upgradeData.getLevelIndexOf(p.hero));
		assertTrue(gold > p.gold.get());
		// the skill's details, from home's skill table, name the hero's new level
		Table skills = (Table) f(top(), "heroRosterTable");
		// The second clickable of the roster table, in all()'s depth-first order, opens the skill
		// details.
		tap(clickables(skills).get(1));
		JScene details = until(ItemDetailsScene.class);
		// Level indexes start at 0 and the text at 1: an index of 0 before the upgrade is 1 after
		// it, and the details read "(Level 2)".
		assertTrue(texts(details), texts(details).contains("(Level " + (level + 2) + ")"));
	}

	@Test
	public void homesTextButtonRestsOnTheGeneralButtonsOffLook() {
		// The game UI's private resourceManager, read as a ResourceBag, supplies the generalBtnOff
		// region.
		TextureRegion off = ((ResourceBag) field(GameContext.ui, "resourceManager")).get(GameContext.r.generalBtnOff, TextureRegion.class);
		// The hero button's up drawable is a NinePatchDrawable, whose patch the assert inspects.
		NinePatch up = ((NinePatchDrawable) ((TextButton) f(top(), "heroButton")).getStyle().up).getPatch();
		// the patch's first vertex is a corner of the region it was cut from
		float[] v = (float[]) field(up, "vertices");
		// libGDX lays out each NinePatch vertex as x, y, color, u, v, so v[3] and v[4] are the
		// first vertex's u and v; both must fall inside the region's u..u2 and v..v2.
		assertTrue(v[3] >= off.getU() && v[3] <= off.getU2() && v[4] >= off.getV() && v[4] <= off.getV2());
	}

	@Test
	public void heroButtonSwitchesToAnOwnedHero() {
		// A second owned hero, so the select scene has a hero to switch to.
		HeroUtils.addHeroPreferA("h004");
		String was = p.hero;
		tap(f(top(), "heroButton"));
		// The hero button opens HeroSelectScene2; its clickable that reads exactly "Select"
		// confirms.
		JScene select = until(HeroSelectScene2.class);
		tap(byText(select, "Select"));
		until(HomeScene.class);
		// The new current hero differs from the old one and is owned, and the old hero is still
		// owned.
		assertTrue(!p.hero.equals(was) && HeroUtils.hasHero(p.hero));
		assertTrue(p.heroes.contains(was));
		// Switches back because the profile is shared: later tests expect the same current hero.
		HeroUtils.switchCurrentHero(was);
	}

	@Test
	public void heroListPreviewsAHero() {
		tap(f(top(), "heroButton"));
		JScene select = until(HeroSelectScene2.class);
		// The last clickable on the select scene's stage opens the hero list.
		tap(last(clickables(stage(select).getRoot())));
		JScene list = until(HeroListScene.class);
		// The fourth clickable on the list's stage is the hero expected to preview as "Archer".
		tap(clickables(stage(list).getRoot()).get(3));
		JScene preview = until(EntityPreviewScene.class);
		assertTrue(texts(preview).contains("Archer"));
	}

	@Test
	public void fusionTurnsFourHeroesIntoThePaladin() {
		// Three heroes are added and h001 made current, so four heroes are owned for the fusion.
		for (String h : new String[] { "h002", "h003", "h004" }) HeroUtils.addHeroPreferA(h);
		HeroUtils.switchCurrentHero("h001");
		p.getCampaignUserData("cl020").win = true;
		// Pushed directly on top of home rather than reached through a button.
		GameContext.sceneManager.pushScene(new HeroFusionScene());
		JScene fusion = until(HeroFusionScene.class);
		tap(f(fusion, "fuseButton"));
		until(RewardEffectScene.class);
		assertTrue(HeroUtils.hasHero("h005"));
		// The fusion gives h005 and takes h002 and h003.
		assertTrue(!HeroUtils.hasHero("h002") && !HeroUtils.hasHero("h003"));
		// The server records the combination on its own time, so this waits up to 1000 pauses for
		// the first entry.
		for (int i = 0; i < 1000 && shop().combinations.isEmpty(); i++) pause();
		assertTrue(shop().combinations.get(0).contains("h005"));
	}

	@Test
	public void cosmeticBoughtForGemsIsWornByTheHero() {
		// 100 gems in the second deposit position.
		CurrencyUtils.deposit(0, 100);
		JScene shop = fromHome("shopButton", ShopScene.class);
		// Selects the "Arcana" tab; 20 steps let its list build before the price button is looked
		// up.
		tap(byText(shop, "Arcana"));
		steps(20);
		int gems = p.gems.get();
		// The first visible PriceButton in depth-first order is the item bought.
		tap(first(shop, PriceButton.class));
		steps(10);
		// The asserts expect exactly 20 gems spent and c001 recorded as owned.
		assertEquals(gems - 20, p.gems.get());
		assertTrue(p.getCosmeticUserDataLids().contains("c001"));
		// Campaign cl040 is marked won before the cosmetic manager is pushed.
		p.getCampaignUserData("cl040").win = true;
		GameContext.sceneManager.pushScene(new CosmeticManagerScene());
		JScene manager = until(CosmeticManagerScene.class);
		// A double tap on the first slot of the manager's "slots" list that holds an item puts it
		// on the hero.
		tap2(filled((List<?>) field(manager, "slots")));
		steps(10);
		assertEquals("c001", p.getCosmeticOfHero(p.hero));
	}

	// ---------------------------------------------------------------------------------------------
	// Units, support and equipment

	@Test
	public void unitIsUnequippedEquippedAndUpgraded() {
		// 1000 gold for the unit upgrade at the end.
		CurrencyUtils.deposit(1000);
		// The spearman's count in p.units; an unequip followed by an equip should leave it
		// unchanged.
		int inUnits = count(p.units, "u001");
		// The home's unit table is the button that opens DataManagerScene.
		JScene manager = fromHome("unitTable", DataManagerScene.class);
		// the spearman back to the army, then into its slot again
		tap2(filled((List<?>) field(manager, "arraySelect")));
		steps(10);
		// A double tap on the first filled inventory slot puts a unit back.
		tap2(filled((List<?>) field(manager, "invenArray")));
		steps(10);
		// A single tap selects the slot, so the upgrade button acts on it.
		tap(filled((List<?>) field(manager, "arraySelect")));
		steps(5);
		// The trailing space is part of the text: byText compares with equals, not trim.
		tap(byText(manager, "Upgrade "));
		steps(5);
		tap(f(manager, "closeBtn"));
		until(HomeScene.class);
		assertEquals(inUnits, count(p.units, "u001"));
		// A level index above 0 means at least one upgrade was applied.
		assertTrue(p.upgradeData.getLevelIndexOf("u001") > 0);
	}

	@Test
	public void lockedSlotIsUnlockedForGems() {
		CurrencyUtils.deposit(0, 100);
		int slots = p.getUnitSlots(), gems = p.gems.get();
		// The clickables of home's unit table, in depth-first order; the last is expected to be
		// the locked slot.
		List<Actor> table = clickables((Group) f(top(), "unitTable"));
		tap(table.get(table.size() - 1));
		JScene confirm = until(ConfirmDialogScene.class);
		// Confirming spends gems and the flow lands on DataManagerScene, which the next line waits
		// for.
		tap(byText(confirm, "Yes"));
		until(DataManagerScene.class);
		assertEquals(slots + 1, p.getUnitSlots());
		assertTrue(gems > p.gems.get());
	}

	@Test
	public void equipmentFromTheInventoryIsEquipped() {
		// Puts e002 into the inventory so the inventory list has an item to equip.
		HeroUtils.addEquipmentPreferA("e002");
		JScene manager = fromHome("equipmentTable", DataManagerScene.class);
		// A double tap on the first filled inventory slot equips it.
		tap2(filled((List<?>) field(manager, "invenArray")));
		steps(5);
		tap(f(manager, "closeBtn"));
		until(HomeScene.class);
		assertTrue(p.equipments.contains("e002"));
		// Removes one e002 entry again so later tests find equipments as before.
		p.equipments.remove("e002");
	}

	@Test
	public void dummyBossLoadoutTakesEquipment() {
		HeroUtils.addEquipmentPreferA("e003");
		// The dummy boss button opens BossSelectScene, which holds the loadout.
		JScene boss = fromHome("dummyBossButton", BossSelectScene.class);
		// the loadout's six equipment slots
		List<Actor> slots = null;
		// Keeps the last DataTable with more than six clickables, since each match overwrites
		// slots.
		for (Actor table : all(stage(boss).getRoot()))
			if (table instanceof com.talvovex.slark.uinew.DataTable && clickables(table).size() > 6) slots = clickables(table);
		// The second clickable of that table is an equipment slot, which opens EquipSelectScene.
		tap(slots.get(1));
		JScene select = until(EquipSelectScene.class);
		tap2(filled((List<?>) field(select, "invenArray")));
		steps(5);
		tap(f(select, "closeBtn"));
		until(BossSelectScene.class);
		// The equipment lands in the dummy's solo loadout, not in p.equipments.
		assertTrue(p.dummyUserData.soloEquipmentsList.contains("e003"));
	}

	@Test
	public void nationWarHeroTakesEquipment() {
		HeroUtils.addEquipmentPreferA("e004");
		// The guild button opens SearchBattleScene; "Manage" leads to the nation war city.
		JScene search = fromHome("guildButton", SearchBattleScene.class);
		tap(byText(search, "Manage"));
		JScene city = until(NationWarCityScene.class);
		List<Actor> slots = clickables(stage(city).getRoot());
		// The hero slot is counted from the rename button: three clickables after it in
		// depth-first order.
		int hero = slots.indexOf(f(city, "changeNameButton")) + 3;
		tap(slots.get(hero));
		// The first select button of the hero scene puts a hero into that slot.
		tap(f(until(HeroSelectScene2.class), "firstSelectButton"));
		until(NationWarCityScene.class);
		// The clickables are read again after returning, since the city may rebuild; the one after
		// the hero slot opens the hero's equipment.
		tap(clickables(stage(city).getRoot()).get(hero + 1));
		JScene edit = until(EquipmentEditScene.class);
		tap2(filled((List<?>) field(edit, "invenArray")));
		steps(5);
		tap(f(edit, "closeBtn"));
		until(NationWarCityScene.class);
		// The first hero of the first city's team now carries e004.
		assertTrue(p.nwData.GetCity(NwUserData.cityIds[0]).team.get(0).getEquipment().contains("e004"));
	}

	// ---------------------------------------------------------------------------------------------
	// Academy and crafting

	@Test
	public void academyCombinesTwoSwordsIntoARing() {
		// Two swords, the inputs the academy's first combination is expected to take.
		HeroUtils.addEquipmentPreferA("e001");
		HeroUtils.addEquipmentPreferA("e001");
		CurrencyUtils.deposit(1000);
		// Counts before the combine; the asserts expect one ring more, two swords fewer and 100
		// gold less.
		int rings = count(p.inventory, "e003"), swords = count(p.inventory, "e001"), gold = p.gold.get();
		JScene academy = fromHome("academyButton", AcademyScene.class);
		// The academy's firstButton runs the combination, which ends on RewardEffectScene.
		tap(f(academy, "firstButton"));
		until(RewardEffectScene.class);
		assertEquals(rings + 1, count(p.inventory, "e003"));
		assertEquals(swords - 2, count(p.inventory, "e001"));
		assertEquals(gold - 100, p.gold.get());
	}

	@Test
	public void craftingTurnsEquipmentIntoGems() throws Exception {
		HeroUtils.addEquipmentPreferA("e004");
		CurrencyUtils.deposit(1000);
		int gems = p.gems.get();
		JScene craft = fromHome("craftGemsButton", CraftingScene.class);
		// Scans all visible actors for the ItemSlot whose CommonEntry is e004 and taps its glass
		// button; break stops at the first match.
		for (Object slot : all(stage(craft).getRoot()))
			if (slot instanceof ItemSlot && ((ItemSlot<?>) slot).getData() != null
					&& "e004".equals(((com.talvovex.slark.dynamic.DynamicIndex.CommonEntry) ((ItemSlot<?>) slot).getData()).lid)) {
				tap(((ItemSlot<?>) slot).getGlassButton());
				break;
			}
		steps(5);
		// The first PriceButton starts the craft once the slot is selected.
		tap(first(craft, PriceButton.class));
		// Waits up to 200 pauses for the profile to record the craft.
		for (int i = 0; i < 200 && p.craftingEquipments.isEmpty(); i++) pause();
		// The exact string means e004 is the only equipment being crafted.
		assertEquals("[e004]", p.craftingEquipments.toString());
		// the gems are ready after half the craft's seconds
		for (int i = 0; i < 40 && p.gems.get() == gems; i++) {
			// Real time must pass for the craft, so each round sleeps 250 ms; up to 40 rounds
			// gives at least 10 seconds.
			Thread.sleep(250);
			steps(5);
			PriceButton get = first(craft, PriceButton.class);
			// Taps the first PriceButton once any label on the scene contains "ready"; the loop
			// ends when the gem count changes.
			if (texts(craft).contains("ready")) tap(get);
		}
		// The craft is expected to yield exactly one gem.
		assertEquals(gems + 1, p.gems.get());
	}

	// ---------------------------------------------------------------------------------------------
	// Shops

	@Test
	public void shopSellsAHeroForGoldAndItsCashComboEndsUnpaid() {
		// 1000 gold, and h002 removed so the hero shop has it for sale.
		CurrencyUtils.deposit(1000);
		notOwned("h002");
		int gold = p.gold.get();
		JScene shop = fromHome("shopButton", ShopScene.class);
		tap(byText(shop, "Promotion"));
		steps(10);
		// The first clickable whose text starts with "$" is a cash price; headless, the purchase
		// ends in "Purchase failed".
		tap(byTextStart(shop, "$"));
		// The failure message is a label on GameContext.topUi, not on the shop's own stage.
		for (int i = 0; i < 100 && !topTexts().contains("Purchase failed"); i++) pause();
		assertTrue(topTexts().contains("Purchase failed"));
		assertTrue(!HeroUtils.hasHero("h002"));
		tap(byText(shop, "Heroes"));
		steps(10);
		// On the "Heroes" tab the first PriceButton is expected to sell h002 for 500 gold.
		tap(first(shop, PriceButton.class));
		until(RewardEffectScene.class);
		assertTrue(HeroUtils.hasHero("h002"));
		assertEquals(gold - 500, p.gold.get());
	}

	/** Every shop the discount list names opens, and a purchase for real money ends unpaid. */
	@Test
	public void discountListOpensEachShop() {
		// Row i of the discount list must open shops[i], so the array's order follows the list's
		// rows.
		Class<?>[] shops = { DiscountPackScene.class, HeroShopScene3.class, HeroShopScene2.class, HeroPackageShopScene.class,
				SpecialOfferScene.class, AdsWheelScene.class, PaidSpinScene.class, HeroSubscriptionScene.class, SubscriptionScene.class,
				CashShopScene.class };
		// These heroes are removed so the list keeps offering the hero shops.
		notOwned("h002", "h003", "h004");
		// a player who never paid: the list offers the buyer discount only to payers (a spin test pays)
		p.normalPaymentOrdersId.clear();
		for (int i = 0; i < shops.length; i++) {
			// Back to a fresh home each round, so the discount button sits on the same super bar.
			home();
			// The discount button belongs to the top UI's super bar, not to HomeScene.
			tap(f(GameContext.topUi.superBar, "discountButton"));
			JScene list = until(HeroDiscountScene.class);
			// The list's listContainer holds a Table whose children are the rows, tapped by index.
			Table items = (Table) ((com.badlogic.gdx.scenes.scene2d.ui.Container<?>) f(list, "listContainer")).getActor();
			tap(items.getChildren().get(i));
			// Opening a shop may wait on the server, so this pauses up to 300 times for the
			// expected scene.
			for (int k = 0; k < 300 && !shops[i].isInstance(top()); k++) pause();
			assertTrue(shops[i].getSimpleName() + " " + top(), shops[i].isInstance(top()));
		}
		// After the loop the top scene is the last in the array, CashShopScene, where the cash
		// purchase is tried.
		JScene cash = top();
		tap(byTextStart(cash, "$"));
		for (int i = 0; i < 100 && !topTexts().contains("Purchase failed"); i++) pause();
		assertTrue(topTexts().contains("Purchase failed"));
	}

	/** The attack and defend map's rook exchange: a refresh for gems, an item for ad points. */
	@Test
	public void rookExchangeRefreshesForGemsAndSellsForAdPoints() {
		// 10 gems in the second deposit position and 10 ad points in the fourth.
		CurrencyUtils.deposit(0, 10, 0, 10);
		// Everything owned, counted over inventory, heroes and units; the ad point purchase should
		// add one to the total.
		int gems = p.gems.get(), adPoints = p.adPoint.get(), owned = p.inventory.size() + p.heroes.size() + p.units.size();
		// The map's openShop is called directly; the cast holds because fromHome waited for
		// RegionSelectScene.
		RegionSelectScene map = (RegionSelectScene) fromHome("attackDefendButton", RegionSelectScene.class);
		map.openShop();
		JScene shop = until(AdShopScene.class);
		// the refresh waits on the server's time
		PriceButton refresh = first(shop, PriceButton.class);
		// Up to 400 pauses for the refresh button to be enabled.
		for (int i = 0; i < 400 && refresh.isDisabled(); i++) pause();
		tap(refresh);
		steps(5);
		assertTrue(p.gems.get() < gems);
		// The first AdPointButton buys with ad points and ends on RewardEffectScene.
		tap(first(shop, com.talvovex.slark.uinew.AdPointButton.class));
		until(RewardEffectScene.class);
		assertTrue(p.adPoint.get() < adPoints);
		assertEquals(owned + 1, p.inventory.size() + p.heroes.size() + p.units.size());
	}

	@Test
	public void spinsTakeStellaOrTicketsAndGiveAnItem() {
		// 2000 tickets in the third deposit position and 20 stella in the eighth.
		CurrencyUtils.deposit(0, 0, 2000, 0, 0, 0, 0, 20);
		GameContext.sceneManager.pushScene(new PaidSpinScene());
		// until with 2000 frames waits for each reward screen with a smaller budget than the
		// default 3600.
		tap(f(until(PaidSpinScene.class), "spinButton"));
		until(RewardEffectScene.class, 2000);
		// Each stella spin costs 10 in this test: 20 after the deposit, 10 after PaidSpinScene, 0
		// after PaidWheelScene.
		assertEquals(10, p.stella.get());
		// the paid wheel home rolls among its start-up promotions
		GameContext.sceneManager.pushScene(new PaidWheelScene());
		tap(f(until(PaidWheelScene.class), "spinButton"));
		until(RewardEffectScene.class, 2000);
		assertEquals(0, p.stella.get());
		GameContext.sceneManager.pushScene(new AdsWheelScene());
		JScene wheel = until(AdsWheelScene.class);
		tap(f(wheel, "spinButton"));
		until(RewardEffectScene.class, 2000);
		// The ads wheel takes tickets instead of stella.
		assertTrue(p.tickets.get() < 2000);
	}

	@Test
	public void aPaidSpinShortOfTicketsLeavesTheWheelToSpinAgain() {
		// The current tickets, all consumed on the next line and put back in finally even when an
		// assert fails.
		int tickets = p.tickets.get();
		CurrencyUtils.consumeOrShowCashShop(0, 0, tickets);
		try {
			GameContext.sceneManager.pushScene(new AdsWheelScene());
			JScene wheel = until(AdsWheelScene.class);
			tap(f(wheel, "spinButton"));
			// short of tickets, crafting opens for them; the player comes back to the wheel
			until(CraftingScene.class);
			GameContext.sceneManager.simulateBackPress();
			// The same wheel instance must be on top again after the back press.
			assertTrue(until(AdsWheelScene.class) == wheel);
			// busy must be cleared and the spin button enabled, so the wheel can spin again.
			assertFalse((Boolean) field(wheel, "busy"));
			assertFalse(((PriceButton) f(wheel, "spinButton")).isDisabled());
		} finally {
			CurrencyUtils.deposit(0, 0, tickets, 0);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Gacha

	@Test
	public void gachaOpensAChestAndTheCollectionExchangesItems() {
		// 1000 gold for the chest and for the exchange's 100-gold cost.
		CurrencyUtils.deposit(1000);
		// each chest item is new to the player, so the count tells the open
		notOwned("h002", "h004");
		// Owned count over inventory, army, units and heroes; the chest should add exactly one
		// entry.
		int owned = p.inventory.size() + p.army.size() + p.units.size() + p.heroes.size();
		JScene gacha = fromHome("gachaButton", GachaScene.class);
		// The first PriceButton in the gacha scene opens a chest.
		tap(first(gacha, PriceButton.class));
		until(GachaRewardScene.class);
		// 120 steps for the reward screen to play out before counting.
		steps(120);
		assertEquals(owned + 1, p.inventory.size() + p.army.size() + p.units.size() + p.heroes.size());
		// A back press returns from the reward screen to the gacha scene.
		GameContext.sceneManager.simulateBackPress();
		until(GachaScene.class);
		// A sword and e002, the items the collection exchange is expected to take for a ring.
		HeroUtils.addEquipmentPreferA("e001");
		HeroUtils.addEquipmentPreferA("e002");
		int rings = count(p.inventory, "e003"), gold = p.gold.get();
		tap(f(gacha, "collectionButton"));
		JScene collection = until(GachaCollectionScene.class);
		// Taps clickables carrying a listener of a GachaCollectionScene inner class; the ring
		// count check stops further taps once a ring has arrived.
		for (Actor a : clickables(stage(collection).getRoot()))
			for (EventListener l : a.getListeners())
				if (l.getClass().getName().startsWith(GachaCollectionScene.class.getName() + "$") && count(p.inventory, "e003") == rings) tap(a);
		steps(10);
		// One ring more and 100 gold less after the exchange.
		assertEquals(rings + 1, count(p.inventory, "e003"));
		assertEquals(gold - 100, p.gold.get());
	}

	/** Two of the day's three free chests opened, the last just now: the next is an interval away. */
	@Test
	public void gachaCountsDownTheIntervalWhileAFreeChestIsLeftToday() {
		// The first range's first pack; its user data holds the free-open counter and time.
		com.talvovex.slark.dynamic.DynamicIndex.Gacha.GachaRange range = GameContext.dynamicIndex.gacha.ranges[0];
		com.talvovex.slark.common.model.GachaRangePackUserData data = p.getGachaRangePackUserData(
				com.talvovex.slark.utils.GameDataUtils.getGachaRangePackId(range, range.packs[0]));
		// The test relies on three free opens a day: two used leaves one, so the countdown
		// applies.
		assertEquals(3, range.packs[0].maxFreeOpenPerDay);
		int count = data.freeOpenCountToday;
		// Saved so the profile can be put back before the asserts run.
		long last = data.lastFreeOpenTime;
		data.freeOpenCountToday = 2;
		// The last free open is set to now, in the game's local time.
		data.lastFreeOpenTime = com.talvovex.slark.utils.DateUtils.calcLocalTime(System.currentTimeMillis());
		JScene gacha = fromHome("gachaButton", GachaScene.class);
		com.talvovex.slark.uinew.CountdownLabel countdown = first(gacha, com.talvovex.slark.uinew.CountdownLabel.class);
		// Up to 300 pauses for the countdown label to show.
		for (int i = 0; i < 300 && !countdown.isVisible(); i++) pause();
		long remain = countdown.getRemainSeconds();
		// Restored before asserting so a failure does not leave the changed counter in the shared
		// profile.
		data.freeOpenCountToday = count;
		data.lastFreeOpenTime = last;
		assertTrue(countdown.isVisible());
		// An interval of 3600 seconds, less up to 100 seconds for the frames since the open time
		// was set.
		assertTrue(String.valueOf(remain), remain > 3500 && remain <= 3600);
	}

	// ---------------------------------------------------------------------------------------------
	// Rewards

	@Test
	public void freeGemsAreClaimedAndAVideoHasNoFill() {
		int gems = p.gems.get();
		// The free gems button sits on the top UI's super bar.
		tap(f(GameContext.topUi.superBar, "freeGemsButton"));
		JScene free = until(FreeGemsScene.class);
		// The "Claim" label comes after the server answers, so this waits up to 400 pauses.
		for (int i = 0; i < 400 && !texts(free).contains("Claim"); i++) pause();
		tap(byText(free, "Claim"));
		// Waits up to 400 pauses for the claimed gems to be added.
		for (int i = 0; i < 400 && p.gems.get() == gems; i++) pause();
		assertTrue(p.gems.get() > gems);
		GameContext.sceneManager.pushScene(new AdsWheelScene());
		// Headless, the ads wheel's watch button leads to a "Video is not ready" label on the top
		// UI.
		tap(f(until(AdsWheelScene.class), "watchAdsButton"));
		steps(5);
		assertTrue(topTexts(), topTexts().contains("Video is not ready"));
	}

	@Test
	public void dailyRewardIsClaimedOncePerDay() {
		int gold = p.gold.get();
		// The reward button opens DailyRewardScene.
		JScene daily = fromHome("rewardButton", DailyRewardScene.class);
		// A tap on the "1,000" label reaches the listeners of the cell holding it, as label()
		// says.
		tap(label(daily, "1,000"));
		steps(5);
		assertEquals(gold + 1000, p.gold.get());
		// The first daily reward is received, and the gold rises by exactly 1000.
		assertEquals(1, p.receivedDailyRewards.get());
	}

	@Test
	public void autoGiftFromTheServerIsReceivedOnce() {
		// A gift with id 7 and 300 gold, added to the server's shop store before the free gems
		// screen asks for gifts.
		ShopApi.AutoGift gift = new ShopApi.AutoGift();
		gift.auto_gift_id = 7;
		gift.gold = 300;
		gift.gems = 0;
		gift.message = "A gift";
		shop().autoGifts.add(gift);
		int gold = p.gold.get();
		tap(f(GameContext.topUi.superBar, "freeGemsButton"));
		until(AutoGiftScene.class);
		// The gold is already credited once AutoGiftScene has settled.
		assertEquals(gold + 300, p.gold.get());
		assertTrue(p.receivedAutoGift.contains(7));
		// Waits up to 200 pauses for the server to record the claim.
		for (int i = 0; i < 200 && shop().autoGiftClaims.isEmpty(); i++) pause();
		// The list's exact toString means this claim, "7 " plus the user id, is the only entry at
		// this point.
		assertEquals("[7 " + p.getUserId() + "]", shop().autoGiftClaims.toString());
	}

	@Test
	public void newsShowsItsPictureAndItsLinkOpensTheShop() {
		// A news item whose link and image URL both point to things the server can answer.
		NewsHttp n = new NewsHttp();
		n.nid = "n001";
		n.link = "ingame://pboss_shop";
		n.image = "http://127.0.0.1:" + httpPort + "/news/images/n001.png";
		((StandInServer.Store) field(server, "store")).news.add(n);
		// Dispose, then retrieve, so the news is fetched again and includes n001.
		com.talvovex.slark.common.NewsManager.dispose();
		com.talvovex.slark.common.NewsManager.retrieveNews();
		// the picture is written where the news list finds it; the list is read once it is whole
		for (int i = 0; i < 4000 && ((Integer) staticField(com.talvovex.slark.common.NewsManager.class, "pendingDownloads") > 0
				|| !com.talvovex.slark.common.NewsManager.getNewsImage("n001").exists()); i++) pause();
		tap(f(top(), "newsButton"));
		JScene news = until(NewsScene.class);
		// Tapping the news image follows its ingame link, which is expected to open
		// HeroShopScene2.
		tap(f(news, "newsImage"));
		until(HeroShopScene2.class);
	}

	// ---------------------------------------------------------------------------------------------
	// The harness

	/** What the stand-in's shop part keeps. */
	private static ShopApi.ShopStore shop() {
		// The store field is private to StandInServer; its shop part holds gifts, claims and
		// combinations.
		return ((StandInServer.Store) field(server, "store")).shop;
	}

	private static JScene top() {
		return GameContext.sceneManager.getTopMostScene();
	}

	/**
	 * Taps a named field of whatever scene is on top, then waits for the expected scene.
	 */
	private static JScene fromHome(String button, Class<? extends JScene> then) {
		tap(f(top(), button));
		return until(then);
	}

	/**
	 * A copy is taken and the list cleared under the lock, then the copy runs outside it, so
	 * Runnables posted while they run wait for the next step.
	 */
	private static void step() {
		ArrayList<Runnable> now;
		synchronized (posted) {
			now = new ArrayList<Runnable>(posted);
			posted.clear();
		}
		for (Runnable r : now) r.run();
		// render runs after the posted work, so a frame sees what the Runnables changed.
		game.render();
	}

	/** A frame, and time for the server's answers to come. */
	private static void pause() {
		// One frame followed by a 5 ms sleep; an interrupt becomes a RuntimeException.
		step();
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Frames with no sleep between, so a server answer may not arrive within n steps.
	 */
	private static void steps(int n) {
		for (int i = 0; i < n; i++) step();
	}

	private static JScene until(Class<? extends JScene> type) {
		// 3600 tries, each with at least a 5 ms sleep, so at least 18 seconds before failing.
		return until(type, 3600);
	}

	/** Steps until the scene is on top, then lets it settle. */
	private static JScene until(Class<? extends JScene> type, int frames) {
		// Each try costs one frame from the budget; the 40 settling steps are not counted, and a
		// scene that leaves during them sends the loop back to waiting.
		for (int i = 0; i < frames; i++) {
			pause();
			if (type.isInstance(top())) {
				// settled: still on top after its transition (a waiting scene may come and go)
				steps(40);
				if (type.isInstance(top())) return top();
			}
		}
		// The message names the expected type and the scene actually on top.
		throw new AssertionError("expected " + type.getSimpleName() + ", on " + top());
	}

	/**
	 * Reads a private static field; reflection errors are wrapped in a RuntimeException.
	 */
	private static Object staticField(Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The field's value cast to Actor; a field of another type fails with ClassCastException.
	 */
	private static Actor f(Object o, String name) {
		return (Actor) field(o, name);
	}

	/**
	 * Walks from the object's class up its superclasses; the first class declaring the name wins,
	 * so a subclass field hides one of the same name above it.
	 */
	private static Object field(Object o, String name) {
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
		// No class in the chain declares the name.
		throw new AssertionError("no field " + name + " in " + o);
	}

	private static Stage stage(JScene s) {
		// Each scene keeps its actors on a private "stage" field, read here.
		return (Stage) field(s, "stage");
	}

	/**
	 * Depth-first, parent before children; an invisible actor drops itself and its whole subtree,
	 * so an invisible root gives an empty list.
	 */
	private static List<Actor> all(Actor a) {
		ArrayList<Actor> out = new ArrayList<Actor>();
		if (!a.isVisible()) return out;
		out.add(a);
		if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) out.addAll(all(c));
		return out;
	}

	/**
	 * Actors with any InputListener (which includes ClickListener) or ActorGestureListener, in
	 * all()'s order; the break adds each actor once, and the tests' indexes depend on this order.
	 */
	private static List<Actor> clickables(Actor root) {
		ArrayList<Actor> out = new ArrayList<Actor>();
		for (Actor a : all(root))
			for (EventListener l : a.getListeners())
				if (l instanceof InputListener || l instanceof com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener) {
					out.add(a);
					break;
				}
		return out;
	}

	private static Actor last(List<Actor> l) {
		// The last element; an empty list throws IndexOutOfBoundsException.
		return l.get(l.size() - 1);
	}

	/**
	 * A Label's own text, else the first non-blank text found depth-first among a group's
	 * children, visible or not; null when there is none.
	 */
	private static String text(Actor a) {
		if (a instanceof Label) return ((Label) a).getText().toString();
		if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) {
			String s = text(c);
			if (s != null && !s.trim().isEmpty()) return s;
		}
		return null;
	}

	private static String texts(JScene s) {
		// Every visible label's text joined by " | ", used for contains checks and in failure
		// messages.
		StringBuilder b = new StringBuilder();
		for (Actor a : all(stage(s).getRoot()))
			if (a instanceof Label) b.append(((Label) a).getText()).append(" | ");
		return b.toString();
	}

	private static String topTexts() {
		// The same over the top UI's root, where overlays like "Purchase failed" show.
		StringBuilder b = new StringBuilder();
		for (Actor a : all(GameContext.topUi.getRoot()))
			if (a instanceof Label) b.append(((Label) a).getText()).append(" | ");
		return b.toString();
	}

	private static Actor byText(JScene s, String t) {
		// The first clickable whose text() equals t exactly.
		for (Actor a : clickables(stage(s).getRoot()))
			if (t.equals(text(a))) return a;
		throw new AssertionError("nothing to tap reads " + t + " in " + texts(s));
	}

	private static Actor byTextStart(JScene s, String t) {
		// The first clickable whose text() starts with t, as a price starting with "$".
		for (Actor a : clickables(stage(s).getRoot()))
			if (text(a) != null && text(a).startsWith(t)) return a;
		throw new AssertionError("nothing to tap starts with " + t + " in " + texts(s));
	}

	/** A label with the text: a tap on it reaches the listeners of the cell that holds it. */
	private static Actor label(JScene s, String t) {
		// Searches all visible actors, not clickables, because a Label usually carries no listener
		// itself.
		for (Actor a : all(stage(s).getRoot()))
			if (a instanceof Label && t.equals(text(a))) return a;
		throw new AssertionError("no label " + t);
	}

	@SuppressWarnings("unchecked")
	private static <T> T first(JScene s, Class<T> type) {
		for (Actor a : all(stage(s).getRoot()))
			if (type.isInstance(a)) return (T) a;
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The first slot of the list that holds something. */
	private static Actor filled(List<?> slots) {
		// Every entry is cast to ItemSlot; the first with non-null data is returned.
		for (Object o : slots)
			if (((ItemSlot<?>) o).getData() != null) return (Actor) o;
		throw new AssertionError("all slots empty");
	}

	/** The heroes leave the player (not the one it plays with). */
	private static void notOwned(String... heroes) {
		// The current hero is kept, so the player is never left without the hero it plays.
		for (String h : heroes)
			if (!h.equals(p.hero)) HeroUtils.removeHero(h);
	}

	/**
	 * Counts entries equal to lid, so duplicates count separately.
	 */
	private static int count(List<String> l, String lid) {
		int n = 0;
		for (String s : l)
			if (s.equals(lid)) n++;
		return n;
	}

	/**
	 * Touch down and up at the actor's centre in stage coordinates, fired straight on the actor
	 * rather than through the stage's hit test; unlike HeadlessGame.tap no frames follow.
	 */
	private static void tap(Actor a) {
		assertNotNull(a);
		HeadlessGame.touch(a, a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
	}

	/** Two taps at once: the double tap that equips. */
	private static void tap2(Actor a) {
		tap(a);
		tap(a);
	}

	/**
	 * Binds port 0 so the system picks a free port, then closes the socket and returns its number.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Every method of the proxy returns zero() for its return type.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T dummy(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> zero(method.getReturnType()));
	}

	/**
	 * Zero or false for primitive return types; null for every object type, Strings included.
	 */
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
					// A compile or link status query writes 1 at index 0 of the passed IntBuffer,
					// so shaders compile and programs link.
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
						((IntBuffer) args[2]).put(0, 1);
						return null;
					}
					if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
					// Strings, such as info logs, come back empty rather than null.
					if (method.getReturnType() == String.class) return "";
					return zero(method.getReturnType());
				});
	}

	/**
	 * 1138 by 640 to match the resize in setUp; each frame reports a 1/60 s delta, so game time
	 * advances by about 16.7 ms per render whatever the real time.
	 */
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

	/**
	 * Every preference name maps to the same proxy, backed by one HashMap.
	 */
	private static Application app() {
		final HashMap<String, Object> prefs = new HashMap<String, Object>();
		final Object preferences = Proxy.newProxyInstance(com.badlogic.gdx.Preferences.class.getClassLoader(),
				new Class<?>[] { com.badlogic.gdx.Preferences.class }, (proxy, method, args) -> {
					String name = method.getName();
					// A two-argument put stores the value and returns the proxy, so chained calls
					// keep working.
					if (name.startsWith("put") && args != null && args.length == 2) {
						prefs.put((String) args[0], args[1]);
						return proxy;
					}
					if (name.startsWith("get") && args != null && args.length >= 1) {
						Object v = prefs.get(args[0]);
						// A stored value if present, else the caller's default when one is passed,
						// else zero().
						return v != null ? v : (args.length == 2 ? args[1] : zero(method.getReturnType()));
					}
					return zero(method.getReturnType());
				});
		return (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getType":
						// The game sees a headless desktop application.
						return Application.ApplicationType.HeadlessDesktop;
					case "postRunnable":
						synchronized (posted) {
							posted.add((Runnable) args[0]);
						}
						return null;
					case "getPreferences":
						return preferences;
					// Identity hashCode and equals, since zero() would give 0 and false for every
					// call.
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
					// Music and sounds are dummies whose methods do nothing and return zero
					// values.
					if (method.getName().equals("newMusic")) return dummy(Music.class);
					if (method.getName().equals("newSound")) return dummy(Sound.class);
					return zero(method.getReturnType());
				});
	}



	/** A big chest draws three items: a hero it shows is a hero the player gets, never one shown twice. */
	@Test
	public void aBigChestGivesEveryHeroItShows() {
		JScene gacha = fromHome("gachaButton", GachaScene.class);
		com.talvovex.slark.dynamic.DynamicIndex.Gacha.GachaRange range = GameContext.dynamicIndex.gacha.ranges[0];
		com.talvovex.slark.common.model.GachaRangePackUserData data = p.getGachaRangePackUserData(
				com.talvovex.slark.utils.GameDataUtils.getGachaRangePackId(range, range.packs[1]));
		// Twenty opens of the second pack of the first range.
		for (int i = 0; i < 20; i++) {
			// The heroes are removed every round so each hero shown is new and should raise the
			// owned count by one.
			notOwned("h002", "h003", "h004");
			int heroes = p.heroes.size(), shown = 0;
			((GachaScene) gacha).openPack(false, true, range, range.packs[1], data);
			// Counts the Hero entries in the reward scene's private rewards list.
			for (Object e : (List<?>) field(until(GachaRewardScene.class), "rewards"))
				if (e instanceof com.talvovex.slark.dynamic.DynamicIndex.Hero) shown++;
			assertEquals(shown, p.heroes.size() - heroes);
			// Presses back, with 20 steps each, up to 100 times until the gacha scene is on top
			// again.
			for (int k = 0; k < 100 && top() != gacha; k++) {
				GameContext.sceneManager.simulateBackPress();
				steps(20);
			}
		}
	}

	/** A tap on an item the collection asks for shows that item, not the stack's reward. */
	@Test
	public void theCollectionShowsARequiredItemsDetails() {
		JScene gacha = fromHome("gachaButton", GachaScene.class);
		tap(f(gacha, "collectionButton"));
		JScene collection = until(GachaCollectionScene.class);
		Actor required = null;
		// Picks the first clickable with a GachaCollectionScene inner-class listener whose parent
		// is a GlassButtonStack; the null check keeps the first match.
		for (Actor a : clickables(stage(collection).getRoot()))
			for (EventListener l : a.getListeners())
				if (l.getClass().getName().startsWith(GachaCollectionScene.class.getName() + "$")
						&& a.getParent() instanceof com.talvovex.slark.uinew.GlassButtonStack && required == null) required = a;
		tap(required);
		com.talvovex.slark.dynamic.DynamicIndex.Equipment shown =
				(com.talvovex.slark.dynamic.DynamicIndex.Equipment) field(until(ItemDetailsScene.class), "equip");
		assertNotNull(shown);
		// The shown item must be one of the items the test expects the collection to ask for.
		assertTrue(shown.lid, java.util.Arrays.asList("e001", "e002", "e004").contains(shown.lid));
	}



	@Test
	public void aPaidSpinShortOfStellaLeavesTheWheelToSpinAgain() {
		// The heroes are removed before the paid spin scene is pushed.
		notOwned("h002", "h003", "h004");
		int stella = p.stella.get();
		// All stella is taken away and put back in finally.
		CurrencyUtils.consumeOrShowCashShop(0, 0, 0, 0, 0, 0, 0, stella);
		try {
			GameContext.sceneManager.pushScene(new PaidSpinScene());
			JScene wheel = until(PaidSpinScene.class);
			tap(f(wheel, "spinButton"));
			// short of stella, the cash shop opens; the player comes back to the wheel
			until(CashShopScene.class);
			GameContext.sceneManager.simulateBackPress();
			// The same wheel instance is on top after the back press, with spinning cleared and
			// the button enabled.
			assertTrue(until(PaidSpinScene.class) == wheel);
			assertFalse((Boolean) field(wheel, "spinning"));
			assertFalse(((com.badlogic.gdx.scenes.scene2d.ui.Button) f(wheel, "spinButton")).isDisabled());
		} finally {
			CurrencyUtils.deposit(0, 0, 0, 0, 0, 0, 0, stella);
		}
	}

	/** Equipment listed at one quantity, with no list of its own per entry, keeps it when paged. */
	@Test
	public void equipmentDetailsPagedKeepTheirQuantity() {
		com.talvovex.slark.dynamic.DynamicIndex.Equipment[] equips = { GameContext.dynamicIndex.getEquipment("e001"),
				GameContext.dynamicIndex.getEquipment("e002") };
		GameContext.sceneManager.pushScene(ItemDetailsScene.create(com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Equip)
				.setupDataForEquipment(equips, equips[0], false, 3, null));
		JScene details = until(ItemDetailsScene.class);
		tap(f(details, "nextButton"));
		steps(5);
		// After paging, the scene shows the second equipment, compared by identity.
		assertTrue(field(details, "equip") == equips[1]);
		// The level stays 3 after paging.
		assertEquals(3, field(details, "level"));
	}

	/** A hero subscription claim whose order has no entry yet pays the list's first reward. */
	@Test
	public void heroSubscriptionClaimWithoutAnOrderEntryPaysTheFirstReward() {
		notOwned("h003");
		// Runs on a new HeroSubscriptionUserData with no scene; h003 is removed before and after
		// so the claim finds it not owned and leaves it not owned.
		com.talvovex.slark.common.model.HeroSubscriptionUserData subs = new com.talvovex.slark.common.model.HeroSubscriptionUserData();
		assertTrue(subs.claimNextSubscriptionReward(System.currentTimeMillis(), "h003").success);
		// Without an order entry the claim is expected to use reward index 0.
		assertEquals(0, subs.getCurrentSubsRewardIndex());
		assertTrue(subs.getCurrentSubscriptionInfo().boughtHero.contains("h003"));
		notOwned("h003");
	}

	@Test
	public void autoGiftWithoutAMessageIsReceived() {
		ShopApi.AutoGift gift = new ShopApi.AutoGift();
		// Gift 8 carries 200 gold and leaves message unset.
		gift.auto_gift_id = 8;
		gift.gold = 200;
		gift.gems = 0;
		shop().autoGifts.add(gift);
		int gold = p.gold.get();
		tap(f(GameContext.topUi.superBar, "freeGemsButton"));
		until(AutoGiftScene.class);
		assertEquals(gold + 200, p.gold.get());
		// Waits up to 200 pauses for the claim, then takes the gift and its claim out of the
		// server's store so later tests don't see them.
		for (int i = 0; i < 200 && !shop().autoGiftClaims.contains("8 " + p.getUserId()); i++) pause();
		shop().autoGifts.remove(gift);
		assertTrue(shop().autoGiftClaims.remove("8 " + p.getUserId()));
	}

	@Test
	public void twoAutoGiftsRewardingAnItemReleaseItsIconOnClosing() {
		// The icon's reference count is read before any gift scene takes one.
		com.talvovex.jarvis.resources.JResourcePointer icon = GameContext.dynamicIndex.getEquipment("ea060").icon;
		int held = icon.getRefCount();
		ArrayList<ShopApi.AutoGift> gifts = new ArrayList<ShopApi.AutoGift>();
		for (int id : new int[] { 9, 10 }) {
			ShopApi.AutoGift gift = new ShopApi.AutoGift();
			gift.auto_gift_id = id;
			gift.gold = 0;
			gift.gems = 0;
			// Both gifts reward ea060 and no currency, so the icon is used twice in one scene.
			gift.additional_reward = new com.talvovex.slark.dynamic.model.RewardText();
			gift.additional_reward.equipments = new String[] { "ea060" };
			gifts.add(gift);
		}
		shop().autoGifts.addAll(gifts);
		tap(f(GameContext.topUi.superBar, "freeGemsButton"));
		until(AutoGiftScene.class);
		// Leaving the gift scene should release each reference it took.
		GameContext.sceneManager.simulateBackPress();
		until(FreeGemsScene.class);
		// Read before cleanup; the assert waits until the server store is tidied.
		int after = icon.getRefCount();
		for (int i = 0; i < 200 && !shop().autoGiftClaims.contains("10 " + p.getUserId()); i++) pause();
		shop().autoGifts.removeAll(gifts);
		shop().autoGiftClaims.removeAll(java.util.Arrays.asList("9 " + p.getUserId(), "10 " + p.getUserId()));
		assertEquals(held, after);
	}

	/** The server's time last read yesterday, when the last reward was taken: today's is claimed. */
	@Test
	public void dailyRewardReadsTheServersTimeOfTheTap() {
		// One day before now in milliseconds; both the server time and the last claim are set to
		// it.
		long yesterday = System.currentTimeMillis() - java.util.concurrent.TimeUnit.DAYS.toMillis(1);
		long last = p.lastDailyRewardReceivedTime;
		int received = p.receivedDailyRewards.get();
		String group = p.currentDailyRewardGroup;
		// The reward group is set to dr001 and restored in finally with the claim time and count.
		p.currentDailyRewardGroup = "dr001";
		GameContext.runSpecific.servertimenow = yesterday;
		p.lastDailyRewardReceivedTime = com.talvovex.slark.utils.DateUtils.calcLocalTime(yesterday);
		try {
			JScene daily = fromHome("rewardButton", DailyRewardScene.class);
			// The scene's receivedCount is the index of today's reward.
			int today = (Integer) field(daily, "receivedCount");
			// Taps every visible actor whose user object equals that index.
			for (Actor a : all(stage(daily).getRoot()))
				if (Integer.valueOf(today).equals(a.getUserObject())) tap(a);
			steps(5);
			// One more reward received than before the tap.
			assertEquals(today + 1, p.receivedDailyRewards.get());
		} finally {
			p.lastDailyRewardReceivedTime = last;
			p.receivedDailyRewards.set(received);
			p.currentDailyRewardGroup = group;
		}
	}

	/** A collection stack that asks for a unit loads that unit's icon for its slot. */
	@Test
	public void gachaStackAskingForAUnitLoadsTheUnitsIcon() {
		// A stack built by hand that asks for two of unit u001.
		com.talvovex.slark.dynamic.model.GachaCollectionText.GachaStackText text = new com.talvovex.slark.dynamic.model.GachaCollectionText.GachaStackText();
		text.lid = "gc_unit";
		text.hero = "h004";
		text.require_unit = "u001";
		text.require_unit_amount = 2;
		com.talvovex.jarvis.resources.ResourceGroup group = new com.talvovex.jarvis.resources.ResourceGroup();
		// The collector adds the stack's resources to the group.
		com.talvovex.slark.utils.ResourceCollector.gachaStack(group, new com.talvovex.slark.dynamic.DynamicIndex.GachaCollection.GachaStack(0, text));
		// The group's private pointers list must hold the unit's icon.
		assertTrue(((List<?>) field(group, "pointers")).contains(GameContext.dynamicIndex.getUnit("u001").icon));
	}
}

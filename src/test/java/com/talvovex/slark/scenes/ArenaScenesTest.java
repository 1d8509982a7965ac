/*
 * Drives the arena modes through their real scenes on one headless game with one registered
 * player, so profile changes carry from test to test. Each test opens a scene, usually from a
 * fresh HomeScene, waits for the scene it expects with until, reads private fields by reflection
 * with held and taps the actors found there. shown and texts walk the visible actor tree, button
 * finds an enabled TextButton by its text, and fight plays a battle by moving the hero and
 * striking. Two tests change the server's store and put it back in a finally block.
 */
package com.talvovex.slark.scenes;

import static com.talvovex.slark.scenes.HeadlessGame.frames;
import static com.talvovex.slark.scenes.HeadlessGame.tap;
import static com.talvovex.slark.scenes.HeadlessGame.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.artemis.Entity;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.parties_versus_2026.PartiesVersusScene;
import com.talvovex.slark.http.model.HouseHttp;
import com.talvovex.slark.http.model.HousesToAttackHttp;
import com.talvovex.slark.ingame.GameManager;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.systems.BattleFieldSystem;
import com.talvovex.slark.scenes.basic.NavigatedScene;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Home's attack and defend, grand arena, parties versus and conquer, played headless as a player
 * who won the first level and logged in: the game started as StartScenesTest starts it, against
 * the stand-in server, taps on each scene's own actors.
 */
public class ArenaScenesTest {

	@BeforeClass
	public static void start() throws Exception {
		HeadlessGame.start();
		// A player who won the first level and has seen the tutorials (HeadlessGame), then registered.
		HeadlessGame.register("arenascenes", "Xq7pLm29vz");
	}

	@AfterClass
	public static void stop() {
		HeadlessGame.stop();
	}

	@SuppressWarnings("unchecked")
	private static <T> T until(Class<T> type) {
		// Up to 3000 frames. A subclass of type is not accepted here unless type is JScene itself,
		// which accepts any scene.
		for (int i = 0; i < 3000; i++) {
			frames(1);
			if (type.isInstance(top()) && (top().getClass() == type || type == JScene.class)) {
				// settled: still on top once a loading board its request brings has come and gone
				frames(30);
				// After the 30 frames only isInstance is checked, so a subclass on top would pass
				// at this point.
				if (type.isInstance(top())) return (T) top();
			}
		}
		// The message names the scene that was on top instead, which helps tell a wrong turn from
		// a slow load.
		throw new AssertionError("waited for " + type.getSimpleName() + ", on " + top());
	}

	private static Object held(Object scene, String field) throws Exception {
		// Walks up from the runtime class, so private fields of superclasses are found. The first
		// class that declares the name wins, so a subclass field hides one of the same name above
		// it.
		for (Class<?> c = scene.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(field);
				f.setAccessible(true);
				return f.get(scene);
			} catch (NoSuchFieldException e) {
				// the field is the superclass's
			}
		}
		// Thrown only after Object has been searched without a match.
		throw new NoSuchFieldException(field);
	}

	private static ArrayList<Actor> shown(Actor a, ArrayList<Actor> out) {
		// An invisible actor hides its whole subtree, even children that are visible themselves.
		// Parents come before their children in the output.
		if (a.isVisible()) {
			out.add(a);
			if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) shown(c, out);
		}
		return out;
	}

	private static ArrayList<String> texts(NavigatedScene scene) {
		ArrayList<String> out = new ArrayList<String>();
		for (Actor a : shown(scene.stage.getRoot(), new ArrayList<Actor>())) {
			if (a instanceof Label) out.add(((Label) a).getText().toString());
		}
		return out;
	}

	/** From a new home, taps its button. */
	private static void fromHome(String button) throws Exception {
		GameContext.sceneManager.gotoScene(new HomeScene());
		HomeScene home = until(HomeScene.class);
		tap((Actor) held(home, button));
	}

	/** What the stand-in server keeps. */
	private static standin.server.StandInServer.Store store() throws Exception {
		// Reads StartScenesTest's server field, then that server's store field.
		return com.talvovex.slark.scenes.minigames.MinigameTestKit.get(
				com.talvovex.slark.scenes.minigames.MinigameTestKit.get(StartScenesTest.class, "server"), "store");
	}

	/** Taps the first region of the map on show: the house of that region opens. */
	private static void firstRegion(RegionSelectScene map) throws Exception {
		tap((Actor) held(map, "firstRegionActor"));
	}

	/** The player walks to the nearest enemy (the guard, then the tower) and strikes it until the battle ends. */
	private static void fight(BattleScene battle) throws Exception {
		PlayerManager pm = (PlayerManager) held(battle, "playerManager");
		GameManager gm = (GameManager) held(battle, "gameManager");
		BattleFieldSystem field = (BattleFieldSystem) held(battle, "battleFieldSystem");
		Entity hero = (Entity) held(battle, "playerHero");
		// At most 60 * 120 = 7200 frames; the loop ends as soon as the battle scene leaves the
		// top.
		for (int frame = 0; frame < 60 * 120 && top() == battle; frame++) {
			frames(1);
			// The player acts on one frame in five and only while the hero is available; the other
			// frames just advance time.
			if (frame % 5 != 0 || !gm.isAvailable(hero)) continue;
			pm.generateUnit(0);
			// Targets are looked for on the side opposite the player's, whichever side the scene
			// gives the player.
			Entity near = field.getNearestTarget(hero, gm.getPlayerSide().getOpposite());
			float x = hero.getComponent(RenderTransform.class).x.get();
			float nx = near != null ? near.getComponent(RenderTransform.class).x.get() : x;
			// Within 90 the hero stops and strikes, as in CampaignBattleTest; for example, x 100
			// and nx 150 are in reach. Further off a move is sent only when the hero is not
			// already moving that way.
			if (Math.abs(nx - x) < 90) {
				if (!pm.isHeroStopping()) pm.stopMoveHero();
				pm.useSkill(0);
			} else if (nx > x && !pm.isHeroMovingRight()) {
				pm.moveHeroRight();
			} else if (nx < x && !pm.isHeroMovingLeft()) {
				pm.moveHeroLeft();
			}
		}
	}

	@Test
	public void attackAndDefendShowsTheRegionsAndTheHouseTakesItsPlace() throws Exception {
		fromHome("attackDefendButton");
		RegionSelectScene map = until(RegionSelectScene.class);
		// Each open region has its rank label; the server gave the player no house yet.
		assertEquals(2, ((HashMap<?, ?>) held(map, "placeLabelMap")).size());
		firstRegion(map);
		AdHouseScene house = until(AdHouseScene.class);
		frames(60);
		// The 60 frames let the house load before its rank is read, and it must show place 1.
		assertEquals("1", ((Label) held(house, "rankLabel")).getText().toString());
	}

	@Test
	public void grandArenaOpensItsHouseWithThreeTeams() throws Exception {
		fromHome("grandArenaButton");
		firstRegion(until(GrandArenaScene3.class));
		GaHouseScene house = until(GaHouseScene.class);
		frames(60);
		// If the check fails, the message lists every visible label.
		assertTrue(texts(house).toString(), texts(house).contains("Team 3"));
		assertEquals("1", ((Label) held(house, "placeLabel")).getText().toString());
	}

	@Test
	public void theLargeGrandArenaPointLabelShowsTheGrandArenaPointIcon() {
		// Both labels must hold the very same Drawable, compared by identity.
		Image icon = (Image) GameContext.ui.createGaPointLabel(5).getIcon();
		assertSame(icon.getDrawable(), ((Image) GameContext.ui.createGaPointLabelLarge(5).getIcon()).getDrawable());
	}

	@Test
	public void theSplashNoticesThatTheGrandArenaHouseLostItsPlace() throws Exception {
		fromHome("grandArenaButton");
		firstRegion(until(GrandArenaScene3.class));
		until(GaHouseScene.class);
		// Another player's house comes before the player's: its place is 2, last seen 1; the
		// parties versus house of the same id has not moved.
		standin.server.ArenaApi.Region region = null;
		// The last region of kind ga in the store is the one used.
		for (standin.server.ArenaApi.Region r : store().arena.regions) if (r.kind.equals("ga")) region = r;
		standin.server.ArenaApi.House other = new standin.server.ArenaApi.House();
		other.user_id = 99;
		other.details = region.houses.get(0).details;
		// The new house takes index 0 with the same details, so the player's house moves down one
		// place.
		region.houses.add(0, other);
		try {
			GameContext.profile.getGaHouseUserData(region.id).lastKnownPlace = 1;
			GameContext.profile.getPvHouseUserData(region.id).lastKnownPlace = 2;
			GameContext.notices.noticeGaPlaceDrop = false;
			// A fresh SplashScene leads to HomeScene, and the notice flag must be set by the time
			// home is on top.
			GameContext.sceneManager.gotoScene(new SplashScene(new HomeScene()));
			until(HomeScene.class);
			assertTrue(GameContext.notices.noticeGaPlaceDrop);
		} finally {
			// Removed in finally, so later tests see the region as it was even when an assertion
			// fails.
			region.houses.remove(other);
		}
	}

	@Test
	public void eachPartiesVersusEditionOpensItsHouse() throws Exception {
		fromHome("partiesVersusButton");
		firstRegion(until(PartyVersusScene.class));
		until(PvHouseScene.class);
		fromHome("partiesVersus2024Button");
		firstRegion(until(PartyVersusScene2.class));
		until(PvHouseScene2.class);
		fromHome("partiesVersus2026Button");
		firstRegion(until(PartiesVersusScene.class));
		until(com.talvovex.slark.features.parties_versus_2026.PvHouseScene.class);
	}

	@Test
	public void aHousesGuardFallsAndIsRevivedUntilTheBattlesResult() throws Exception {
		// What the attack's choose and hire steps hand on: a house whose tower a hero guards.
		HousesToAttackHttp.HouseToAttackHttp house = new HousesToAttackHttp.HouseToAttackHttp();
		house.user_id = 99;
		house.user_name = "defender";
		house.place = 1;
		house.point_gain_per_hour = 100;
		house.boost_duration = 0;
		house.details = new HouseHttp.HouseDetailsHttp();
		house.details.hero = "h001";
		house.details.hero_level = 1;
		house.details.tower_level = 1;
		// The house built above goes straight to the battle without the choose and hire scenes,
		// with the first attack and defend region and hero h001.
		GameContext.sceneManager.gotoScene(new BattleTowerScene(GameContext.dynamicIndex.attackDefend.regions[0],
				"h001", new String[0], new String[0], 0, house));
		BattleTowerScene battle = until(BattleTowerScene.class);
		fight(battle);
		until(AdBattleResultScene.class);
		// The guard fell and the revive timer brought it back before the battle's end.
		assertTrue((int) held(battle, "reviveIndex") > 1);
	}

	@Test
	public void aBattleArenaMatchWithNobodyQueuedIsABotBattleWhoseResultChangesTheRating() throws Exception {
		fromHome("battleArenaButton");
		BattleArenaScene arena = until(BattleArenaScene.class);
		// The rating is read before matching, so any change in either direction passes.
		int before = GameContext.profile.rating.get();
		tap((Actor) held(arena, "matchButton"));
		// Nobody else queues: after its wait the game server gives the player a bot.
		for (int i = 0; i < 20000 && !(top() instanceof OnlineBotBattleScene); i++) {
			frames(1);
		}
		fight(until(OnlineBotBattleScene.class));
		until(BattleResultScene.class);
		assertTrue(GameContext.profile.rating.get() != before);
	}

	@Test
	public void theArenaChatSendsAgainWhenAnotherChatBoxRanTheSharedCooldownOut() throws Exception {
		fromHome("battleArenaButton");
		com.talvovex.slark.uinew.ChatBox chat = (com.talvovex.slark.uinew.ChatBox) held(until(BattleArenaScene.class), "chatBox");
		((com.badlogic.gdx.scenes.scene2d.ui.TextField) held(chat, "textField")).setText("hello");
		com.badlogic.gdx.scenes.scene2d.ui.Button send = (com.badlogic.gdx.scenes.scene2d.ui.Button) held(chat, "button");
		tap(send);
		// Sending disables the button at once, which starts the cooldown.
		assertTrue(send.isDisabled());
		// a deal's chat box, pushed over the arena, is the one updated while the cooldown runs out
		new com.talvovex.slark.uinew.ChatBox().update(11f);
		frames(1);
		assertFalse(send.isDisabled());
	}

	@Test
	public void theServerBossOfAHeroTheDataLacksIsStillPreviewed() throws Exception {
		standin.server.BossApi.Bosses bosses = com.talvovex.slark.scenes.minigames.MinigameTestKit.get(store(), "bosses");
		// A hero id the data lacks; b006 is put back in finally whatever happens.
		bosses.serverBossHero = "h999";
		try {
			fromHome("battleArenaButton");
			BattleArenaScene arena = until(BattleArenaScene.class);
			((com.talvovex.slark.uinew.TabPanel) held(arena, "shopTabs")).switchToPage(GameContext.t.server_boss);
			frames(30);
			// The title must be among the visible labels, and the message lists them all when it
			// is missing.
			assertTrue(texts(arena).toString(), texts(arena).contains(GameContext.t.server_boss_title));
		} finally {
			bosses.serverBossHero = "b006";
		}
	}

	@Test
	public void partiesVersusHonorPointExchangeSellsForPoints() throws Exception {
		com.talvovex.slark.utils.CurrencyUtils.deposit(0, 0, 0, 0, 0, 100);
		int points = GameContext.profile.pvPoint.get();
		// Owned things are counted across inventory, heroes and units, since the reward may land
		// in any of them; exactly one more is expected.
		int owned = GameContext.profile.inventory.size() + GameContext.profile.heroes.size() + GameContext.profile.units.size();
		fromHome("partiesVersusButton");
		until(PartyVersusScene.class).openShop();
		PvPointShopScene shop = until(PvPointShopScene.class);
		// Taps the first visible PvPointButton in tree order and stops there.
		for (Actor a : shown(shop.stage.getRoot(), new ArrayList<Actor>())) {
			if (a instanceof com.talvovex.slark.uinew.PvPointButton) {
				tap(a);
				break;
			}
		}
		until(RewardEffectScene.class);
		// The points must fall and the count must rise by one, so the sale took points and gave
		// something.
		assertTrue(GameContext.profile.pvPoint.get() < points);
		assertEquals(owned + 1, GameContext.profile.inventory.size() + GameContext.profile.heroes.size() + GameContext.profile.units.size());
	}

	@Test
	public void theCosmosWheelShowsThePointsAgainWhenTooFewAreLeftToSpin() throws Exception {
		// a player without the Cosmos points a spin costs opens the 2026 edition's wheel, taps spin
		fromHome("partiesVersus2026Button");
		until(PartiesVersusScene.class);
		GameContext.sceneManager.pushScene(new com.talvovex.slark.features.parties_versus_2026.PvSpinWheelScene(
				GameContext.dynamicIndex.pv2026RandomRewards));
		JScene wheel = until(com.talvovex.slark.features.parties_versus_2026.PvSpinWheelScene.class);
		// A precondition: the profile must hold fewer points than the wheel's cost.
		assertTrue(GameContext.profile.pv2026Point.get() < (int) held(wheel, "cost"));
		tap((Actor) held(wheel, "spinButton"));
		// Up to 600 frames while the wheel says it is spinning.
		for (int i = 0; i < 600 && (Boolean) held(wheel, "spinning"); i++) frames(1);
		assertTrue(top() == wheel && !(Boolean) held(wheel, "spinning"));
		// the bar with the points is on show again
		assertTrue(((Actor) held(GameContext.topUi.superBar, "topTable")).isVisible());
	}

	@Test
	public void conquerStartsAQuest() throws Exception {
		fromHome("conquerButton");
		ConquerScene conquer = until(ConquerScene.class);
		tap((TextButton) held(conquer, "firstQuestButton"));
		frames(10);
		// Exactly one quest in the profile may carry a start time.
		assertEquals(1, GameContext.profile.conquerQuestUserDataList.stream().filter(q -> q.startTime > 0).count());
	}

	@Test
	public void conquerCompletesAQuestNowForThePriceOnItsButton() throws Exception {
		com.talvovex.slark.utils.CurrencyUtils.deposit(0, 100);
		fromHome("conquerButton");
		ConquerScene conquer = until(ConquerScene.class);
		// an upgrade that raises the price of completing now by half
		com.talvovex.slark.dynamic.model.ConquerText.ConquerUpgradeText upgrade = new com.talvovex.slark.dynamic.model.ConquerText.ConquerUpgradeText();
		upgrade.fast_complete_price_factor = 1.5f;
		// The upgrade is set straight on the scene before the quest starts, so the complete now
		// button is priced with it.
		conquer.currentUpgrade = new com.talvovex.slark.dynamic.DynamicIndex.Conquer.ConquerUpgrade(upgrade);
		tap((TextButton) held(conquer, "firstQuestButton"));
		frames(10);
		com.talvovex.slark.uinew.PriceButton now = null;
		// The loop does not break, so when several buttons match, the last one in tree order is
		// used.
		for (Actor a : shown(conquer.stage.getRoot(), new ArrayList<Actor>())) {
			if (a instanceof com.talvovex.slark.uinew.PriceButton && ((TextButton) a).getText().toString().equals(GameContext.t.complete_now)) now = (com.talvovex.slark.uinew.PriceButton) a;
		}
		// The price is read from the button rather than worked out, so the test holds whatever the
		// factor yields.
		int shown = ((com.talvovex.jarvis.crypto.EncryptedInteger) held(now, "gems")).get();
		int used = GameContext.profile.usedGems;
		tap(now);
		JScene confirm = until(com.talvovex.slark.scenes.basic.ConfirmDialogScene.class);
		for (Actor a : shown(((com.badlogic.gdx.scenes.scene2d.Stage) held(confirm, "stage")).getRoot(), new ArrayList<Actor>())) {
			// Every visible button whose text is the yes text is tapped.
			if (a instanceof TextButton && GameContext.t.yes.equals(((TextButton) a).getText().toString())) tap(a);
		}
		until(ConquerScene.class);
		// usedGems must grow by exactly the price the button showed.
		assertEquals(used + shown, GameContext.profile.usedGems);
	}

	@Test
	public void theEndlessTeamVersusEnemyTeamIsReleasedOnLeavingItsBoard() throws Exception {
		// The profile is changed before home is shown, so the scenes opened from it see level
		// cl020 as won.
		GameContext.profile.getCampaignUserData("cl020").win = true;
		fromHome("endlessTeamVsButton");
		tap(button(until(com.talvovex.slark.features.endless_team_vs.scenes.EndlessTeamVsScene.class), "Next Battle"));
		JScene prepare = until(com.talvovex.slark.features.endless_team_vs.scenes.EndlessTeamVsPrepareScene.class);
		// The prepare scene's bag is taken before leaving; after the back press it must be
		// disposed.
		com.talvovex.jarvis.resources.ResourceBag enemies = (com.talvovex.jarvis.resources.ResourceBag) held(prepare, "dynamicResources");
		GameContext.sceneManager.simulateBackPress();
		until(com.talvovex.slark.features.endless_team_vs.scenes.EndlessTeamVsScene.class);
		assertTrue(enemies.isDisposed());
	}

	@Test
	public void theLegendBossKeepsTheDaysBattleWhenNoneOfTheRequiredHeroesIsOwned() throws Exception {
		// the season asks for the Paladin, whom the player does not own
		GameContext.profile.lbUserData.RequiredHeroes = new ArrayList<String>(java.util.Arrays.asList("h005"));
		// The last battle time is remembered so the test can show that the Start taps left it
		// untouched.
		long last = GameContext.profile.lbUserData.LastBattleTime;
		fromHome("legendBossButton");
		LegendBossScene boss = until(LegendBossScene.class);
		for (Actor a : shown(boss.stage.getRoot(), new ArrayList<Actor>())) {
			// The loop does not stop at the first match, so every visible Start button is tapped.
			if (a instanceof TextButton && "Start".equals(((TextButton) a).getText().toString())) {
				tap(a);
			}
		}
		frames(120);
		assertEquals(last, GameContext.profile.lbUserData.LastBattleTime);
	}

	@Test
	public void aPartiesVersusHeroTakenOutAfterAnAttackIsFreedOnLeaving() throws Exception {
		String hero = "h002";
		com.talvovex.slark.utils.HeroUtils.addHeroPreferA(hero);
		fromHome("partiesVersusButton");
		firstRegion(until(PartyVersusScene.class));
		PvHouseScene house = until(PvHouseScene.class);
		// The glass button of slot 0 is kept, and the same actor is tapped again later.
		Actor slot = ((com.talvovex.slark.uinew.ItemSlot<?>[]) held(house, "heroSlots"))[0].getGlassButton();
		tap(slot);
		tap(button(until(HeroSelectScene2.class), GameContext.t.select));
		until(PvHouseScene.class);
		// the attack saves the party first
		tap((Actor) held(house, "attackButton"));
		until(PvArenaScene.class);
		// After the attack the profile maps the hero to the id of the house's region.
		assertEquals(((com.talvovex.slark.dynamic.DynamicIndex.AttackDefend.AdRegion) held(house, "house")).id,
				(int) GameContext.profile.heroAtPvRegionMap.get(hero));
		GameContext.sceneManager.simulateBackPress();
		until(PvHouseScene.class);
		// the slot's own hero is taken out again, and leaving saves the party again
		tap(slot);
		tap(button(until(HeroSelectScene2.class), GameContext.t.unselect));
		until(PvHouseScene.class);
		GameContext.sceneManager.simulateBackPress();
		until(PartyVersusScene.class);
		// The save after leaving may take some frames, so up to 600 are waited for the entry to
		// go.
		for (int i = 0; i < 600 && GameContext.profile.heroAtPvRegionMap.get(hero) != null; i++) frames(1);
		assertEquals(null, GameContext.profile.heroAtPvRegionMap.get(hero));
	}

	private static Actor button(JScene scene, String text) throws Exception {
		for (Actor a : shown(((com.badlogic.gdx.scenes.scene2d.Stage) held(scene, "stage")).getRoot(), new ArrayList<Actor>())) {
			// Disabled buttons are skipped, and the first enabled match in tree order is returned.
			if (a instanceof TextButton && !((TextButton) a).isDisabled() && text.equals(((TextButton) a).getText().toString())) return a;
		}
		throw new AssertionError("no " + text + " on " + scene);
	}
}

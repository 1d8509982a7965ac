package com.talvovex.slark.scenes;

import static com.talvovex.slark.scenes.HeadlessGame.frames;
import static com.talvovex.slark.scenes.HeadlessGame.tap;
import static com.talvovex.slark.scenes.HeadlessGame.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.utils.HeroUtils;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Ramadan event as a player checks in, headless as StartScenesTest runs the game against the
 * stand-in server: one check-in a day on the event's board, and the event's hero on the last one.
 */
public class EventScenesTest {

	@BeforeClass
	public static void start() throws Exception {
		HeadlessGame.start();
		GameContext.sceneManager.gotoScene(new HomeScene());
		until(HomeScene.class);
		// The check-in reads the server's time, which home asked for.
		for (int i = 0; i < 3000 && ServerRequests.getServerTimeNow() == null; i++) {
			frames(1);
		}
	}

	@AfterClass
	public static void stop() {
		HeadlessGame.stop();
	}

	@SuppressWarnings("unchecked")
	private static <T> T until(Class<T> type) {
		for (int i = 0; i < 3000 && (top() == null || top().getClass() != type); i++) {
			frames(1);
		}
		assertEquals(type, top().getClass());
		frames(30);
		return (T) top();
	}

	/** The event board's check-in slots, in order (the buttons with a checked look). */
	private static ArrayList<Button> slots(Actor a, ArrayList<Button> out) {
		if (a.getClass() == Button.class && ((Button) a).getStyle().checked != null) out.add((Button) a);
		if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) slots(c, out);
		return out;
	}

	/** Opens the event's board anew and taps the check-in slot that is open today. */
	private static void checkIn() {
		if (top() instanceof SpecialEventRamadanScene) GameContext.sceneManager.simulateBackPress();
		until(HomeScene.class);
		GameContext.sceneManager.pushScene(new SpecialEventRamadanScene());
		SpecialEventRamadanScene event = until(SpecialEventRamadanScene.class);
		ArrayList<Button> slots = slots(event.stage.getRoot(), new ArrayList<Button>());
		assertEquals(SpecialEventRamadanScene.MaxCheckInCount.get(), slots.size());
		int open = GameContext.profile.getSpecialEventHeroCheckinCount(event.FreeHero);
		for (int i = 0; i < slots.size(); i++) {
			assertEquals(i == open ? Touchable.enabled : Touchable.disabled, slots.get(i).getTouchable());
		}
		tap(slots.get(open));
	}

	@Test
	public void ramadanTakesOneCheckInADayAndGivesTheHeroOnTheLast() {
		Profile p = GameContext.profile;
		String hero = GameContext.dynamicIndex.discount.specialEventHeroPack.heroes[0];
		assertFalse(HeroUtils.hasHero(hero));
		checkIn();
		assertEquals(1, p.getSpecialEventHeroCheckinCount(hero));
		// Again the same day: nothing more.
		checkIn();
		assertEquals(1, p.getSpecialEventHeroCheckinCount(hero));
		// The last day's check-in, a day after the one before, brings the hero.
		p.specialEventHeroCheckinCount.get(hero).set(SpecialEventRamadanScene.MaxCheckInCount.get() - 1);
		p.ramadanLastCheckInTime -= 24L * 3600 * 1000;
		checkIn();
		assertEquals(SpecialEventRamadanScene.MaxCheckInCount.get(), p.getSpecialEventHeroCheckinCount(hero));
		assertTrue(HeroUtils.hasHero(hero));
		until(RewardEffectScene.class);
	}

	@Test
	public void inNoelTimeHomesEventButtonOpensTheBoardOfItsFourItems() throws Exception {
		// 20 December of the server's clock
		GameContext.runSpecific.servertimenow = new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-12-20").getTime();
		GameContext.sceneManager.gotoScene(new HomeScene());
		HomeScene home = until(HomeScene.class);
		java.lang.reflect.Field f = HomeScene.class.getDeclaredField("eventButton");
		f.setAccessible(true);
		Actor button = (Actor) f.get(home);
		assertTrue(button.getStage() != null);
		tap(button);
		NoelEventScene noel = until(NoelEventScene.class);
		ArrayList<String> texts = new ArrayList<String>();
		labels(noel.stage.getRoot(), texts);
		for (String id : com.talvovex.slark.utils.NoelEvent.ALL_ITEMS) {
			assertTrue(texts.toString(), texts.contains(GameContext.dynamicIndex.getEquipment(id).name));
		}
		GameContext.sceneManager.simulateBackPress();
		until(HomeScene.class);
	}

	private static void labels(Actor a, ArrayList<String> out) {
		if (a instanceof com.badlogic.gdx.scenes.scene2d.ui.Label) out.add(((com.badlogic.gdx.scenes.scene2d.ui.Label) a).getText().toString());
		if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) labels(c, out);
	}
}

package com.talvovex.slark.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.talvovex.jarvis.localsaving.LocalSaving;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.slark.common.GameAssetManager;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.utils.SuperBossAttempts;
import com.talvovex.warcry.desktop.DesktopLauncher;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/**
 * The shipped boss tables as the boss scenes read them: each names a boss level whose in-game
 * details load and name a known boss hero (the scenes show heroes[0]); the boss party's key
 * regeneration has its cap and hours; a super boss takes its attempts of the day, then waits for
 * the next day.
 */
public class BossTablesTest {

	@Test
	public void bossScenesFindTheirLevelsAndASuperBossRunsOutOfAttemptsForTheDay() throws Exception {
		GdxNativesLoader.load();
		FileHandleResolver data = name -> new FileHandle(new File("assets-src/dynamic-data", name));
		GameContext.runSpecific = new GameConfig2(DesktopLauncher.settings(new String[0]));
		DynamicIndex.init();
		DynamicIndex index = GameContext.dynamicIndex = new DynamicIndex(data, "en");

		// BossPartyScene3 reads the cap and the hours of regeneration, SuperBossScene,
		// BossSelectScene, LegendBossScene and EndlessTeamVsMenuScene their boss levels.
		assertEquals(2, index.bossParty.keysRegenEachXHours.length);
		assertTrue(index.bossParty.levels.length >= 1 && index.bossParty.levels.length <= 3);
		GameAssetManager manager = new GameAssetManager(data);
		for (String lid : new String[] { index.bossParty.levels[0].level, index.superBosses.bosses[0].bossLevel,
				index.dummyBoss.BigBossLevelLid, index.legendBoss.BigBossLevelLid, index.endlessTeamVs.BossChallenge.BigBossLevelLid }) {
			DynamicIndex.BossLevel level = index.getBossLevel(lid);
			assertNotNull(lid, level);
			ResourceBag bag = manager.add(level.inGameDetails);
			bag.finishLoading();
			DynamicIndex.IngameDetails details = bag.get(level.inGameDetails, DynamicIndex.IngameDetails.class);
			assertNotNull(lid, index.getHero(details.heroes[0].hero));
			assertNotNull(lid, level.details.reward);
		}

		File dir = Files.createTempDirectory("superboss").toFile();
		GameContext.profileSaver = new LocalSaving<Profile>(Profile.class, new FileHandle(new File(dir, "profile")));
		GameContext.profileSaver.load();
		GameContext.profile = GameContext.profileSaver.getData();
		String boss = index.superBosses.bosses[0].lid;
		long today = 40L * 24 * 3600 * 1000;
		SuperBossAttempts.RefreshAttempts(today);
		int max = SuperBossAttempts.getMaxAttempts(boss);
		assertTrue(max > 0);
		for (int i = 0; i < max; i++) {
			assertTrue(SuperBossAttempts.startBattle(boss));
		}
		assertFalse(SuperBossAttempts.startBattle(boss));
		assertEquals(max, SuperBossAttempts.getCurrentAttempt(boss));
		// Later the same day nothing comes back; the next day every attempt does.
		SuperBossAttempts.RefreshAttempts(today + 3600 * 1000);
		assertFalse(SuperBossAttempts.canStartBattle(boss));
		SuperBossAttempts.RefreshAttempts(today + 24 * 3600 * 1000);
		assertTrue(SuperBossAttempts.startBattle(boss));
	}
}

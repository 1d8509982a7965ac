package com.talvovex.slark.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.slark.common.GameAssetManager;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.NwUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.warcry.desktop.DesktopLauncher;

import org.junit.Test;

import java.io.File;

/**
 * The shipped guild and nation war tables as their scenes read them: the guild's icons, boss
 * (a known hero on a boss level that loads), boss levels with a win point per boss, two key
 * regeneration values, ten ranking rewards; the nation war's city per city id, guardians that are
 * heroes, and a point cap for every place.
 */
public class GuildTablesTest {

	@Test
	public void guildAndNationWarScenesFindWhatTheyIndex() throws Exception {
		GdxNativesLoader.load();
		FileHandleResolver data = name -> new FileHandle(new File("assets-src/dynamic-data", name));
		GameContext.runSpecific = new GameConfig2(DesktopLauncher.settings(new String[0]));
		DynamicIndex.init();
		DynamicIndex index = GameContext.dynamicIndex = new DynamicIndex(data, "en");

		DynamicIndex.GuildConfig guild = index.guild;
		assertTrue(guild.icons.length > 0);
		assertEquals(2, guild.keysRegenEachXHours.length);
		assertEquals(10, guild.guildRankingRewardPoint.length);
		for (DynamicIndex.GuildConfig.GuildBossLevel level : guild.boss_level) {
			assertEquals(guild.bossList.size(), level.winPoint.length);
		}
		DynamicIndex.GuildConfig.GuildBoss boss = guild.bossList.get(0);
		assertNotNull(index.getHero(boss.lid));
		DynamicIndex.BossLevel level = index.getBossLevel(boss.level);
		ResourceBag bag = new GameAssetManager(data).add(level.inGameDetails);
		bag.finishLoading();
		assertNotNull(index.getHero(bag.get(level.inGameDetails, DynamicIndex.IngameDetails.class).heroes[0].hero));
		for (String lid : guild.shop.heroes) {
			assertNotNull(lid, index.getHero(lid));
		}

		DynamicIndex.NationWar war = index.nationWar;
		assertTrue(war.cities.length >= NwUserData.cityIds.length);
		for (DynamicIndex.NationWar.NationWarGuardian guardian : war.guardians) {
			assertNotNull(guardian.lid, index.getHero(guardian.lid));
		}
		// NationWarCityScene caps the points it claims by the player's place, whatever it is.
		DynamicIndex.AttackDefend.MaxPointGainByPlace last = war.maxPointGainByPlaces[war.maxPointGainByPlaces.length - 1];
		assertTrue(last.rank_range.length == 2 && last.point > 0);
	}
}

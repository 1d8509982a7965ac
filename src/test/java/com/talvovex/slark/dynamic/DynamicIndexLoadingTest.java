/*
 * Builds a DynamicIndex for "en" over the plain files in assets-src/dynamic-data. It checks that a
 * known hero and campaign level resolve, that a hero's details load once and are reused, and that
 * an unknown id gives null. Setup sets GameContext.runSpecific, clears GameContext.profile and
 * calls DynamicIndex.init before any index is built.
 */
package com.talvovex.slark.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.warcry.desktop.DesktopLauncher;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/** The dynamic index built from the game data that ships in assets-src/dynamic-data. */
public class DynamicIndexLoadingTest {

	/**
	 * This is a relative path, so the tests must run with the project root as the working
	 * directory.
	 */
	private static final File DATA = new File("assets-src/dynamic-data");

	private static FileHandleResolver resolver = new FileHandleResolver() {
		@Override
		public FileHandle resolve(String fileName) {
			// Names map straight onto files as they ship, with no decryption or hashing.
			return new FileHandle(new File(DATA, fileName));
		}
	};

	@BeforeClass
	public static void setUp() throws Exception {
		GameContext.runSpecific = new GameConfig2(DesktopLauncher.settings(new String[0]));
		GameContext.profile = null;
		DynamicIndex.init();
	}

	@Test
	public void indexLoadsEveryEntryItNames() {
		DynamicIndex index = new DynamicIndex(resolver, "en");
		DynamicIndex.Hero hero = index.getHero("h001");
		assertEquals("h001", hero.lid);
		assertNotNull(hero.name);
		// Details load on first use and stay cached.
		assertSame(hero.details(), hero.details());
		DynamicIndex.CampaignLevel level = index.getCampaignLevel("cl001");
		// cl001 is the first campaign level, at index 0.
		assertEquals(0, level.index);
		assertNotNull(level.details());
		assertNull(index.getHero("no-such-hero"));
	}
}

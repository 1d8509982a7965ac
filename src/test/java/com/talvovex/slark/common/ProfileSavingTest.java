/*
 * Saves and reloads the game's Profile through LocalSaving, using JEncryptedFileHandle files keyed
 * by C.LOCAL_SAVING_KEY. Each test sets currencies and calls makeHashAll before saving. The tests
 * check a plain round trip, and that a value changed after its hash makes save throw while the
 * file keeps its old value. They also check which copy wins on load when the sub file missed
 * saves.
 */
package com.talvovex.slark.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.files.FileHandle;
import com.talvovex.jarvis.file.JEncryptedFileHandle;
import com.talvovex.jarvis.localsaving.LocalSaving;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.warcry.desktop.DesktopLauncher;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The player profile saved through LocalSaving, as WarCryGame keeps it. */
public class ProfileSavingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUp() throws Exception {
		C.setKeyProvider(new C.KeyProvider() {
			public byte[] getLocalSavingKey() { return "profile-test-key".getBytes(StandardCharsets.UTF_8); }
			public byte[] getInternalResourceKey() { return new byte[] { 2 }; }
			public byte[] getDynamicResourceKey() { return new byte[] { 3 }; }
			public String getHttpCryptoKey() { return "h"; }
		});
		C.initKeys();
		// GameContext.runSpecific gets the settings DesktopLauncher builds for an empty argument
		// list, set once before any Profile is created.
		GameContext.runSpecific = new GameConfig2(DesktopLauncher.settings(new String[0]));
	}

	private LocalSaving<Profile> saver(File main, File sub) {
		// Passing a null sub gives a saver with only a main file.
		return new LocalSaving<Profile>(Profile.class, new JEncryptedFileHandle(C.LOCAL_SAVING_KEY, new FileHandle(main)),
				sub == null ? null : new JEncryptedFileHandle(C.LOCAL_SAVING_KEY, new FileHandle(sub)));
	}

	@Test
	public void currenciesComeBackFromTheEncryptedFile() throws Exception {
		File main = new File(tmp.getRoot(), "profile");
		LocalSaving<Profile> saving = saver(main, null);
		// No file exists yet, so load returns false and leaves a fresh Profile to fill.
		assertFalse(saving.load());
		Profile p = saving.getData();
		p.gold.set(500);
		p.gems.set(80);
		// 30 of the 80 gems are marked as claimed today.
		p.everydayGemsClaimed.set(30);
		// Recomputes the hashes after the sets. The second test shows that a value set without
		// this makes save throw.
		p.makeHashAll();
		assertTrue(saving.save());
		// Gems claimed today are kept out of the saved total and put back after saving.
		assertEquals(80, p.gems.get());
		// The raw file must not contain the field name "goldDecrypted" in plain text.
		assertFalse(new String(new FileHandle(main).readBytes(), StandardCharsets.UTF_8).contains("goldDecrypted"));

		LocalSaving<Profile> again = saver(main, null);
		assertTrue(again.load());
		assertEquals(500, again.getData().gold.get());
		assertEquals(80, again.getData().gems.get());
	}

	@Test
	public void aValueChangedBehindTheHashIsNotSaved() throws Exception {
		File main = new File(tmp.getRoot(), "profile");
		LocalSaving<Profile> saving = saver(main, null);
		saving.load();
		saving.getData().gold.set(100);
		saving.getData().makeHashAll();
		saving.save();
		// This set has no makeHashAll after it, so gold no longer matches its hash.
		saving.getData().gold.set(999999);
		try {
			saving.save();
			fail("a gold value without its hash was saved");
		} catch (RuntimeException expected) {
		}
		LocalSaving<Profile> again = saver(main, null);
		again.load();
		// The failed save did not overwrite the file, so it still holds 100.
		assertEquals(100, again.getData().gold.get());
	}

	@Test
	public void theCopySavedMoreOftenWins() throws Exception {
		File main = new File(tmp.getRoot(), "main");
		File sub = new File(tmp.getRoot(), "sub");
		LocalSaving<Profile> saving = saver(main, sub);
		saving.load();
		saving.getData().gold.set(10);
		saving.getData().makeHashAll();
		saving.save();
		// From here, saves write only the main file. After the next two saves, main holds gold 20
		// from three saves and sub holds gold 10 from one.
		saving.setIgnoreSubFile(true);
		saving.getData().gold.set(20);
		saving.getData().makeHashAll();
		saving.save();
		saving.save();
		// The sub file missed the last two saves, so the main file's profile stays.
		LocalSaving<Profile> again = saver(main, sub);
		again.load();
		assertEquals(20, again.getData().gold.get());
		// Saved more often than the main file, the sub file's profile replaces it.
		LocalSaving<Profile> subOnly = saver(sub, main);
		subOnly.load();
		assertEquals(20, subOnly.getData().gold.get());
	}
}

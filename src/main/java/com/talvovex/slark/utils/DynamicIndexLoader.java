/*
 * Builds the file-resolver chain and asset manager for the game's dynamic data, then parses that
 * data into a DynamicIndex stored on GameContext. renewDynamicManager has to run first, because
 * loadDynamicIndex reads the resolver from GameContext.dynamicManager and throws when the manager
 * is null. Resolvers are stacked: a source of files (the internal folder or a list of zip
 * archives) is optionally wrapped by a keyed resolver. After parsing, loading applies the enabled
 * C development flags to GameContext.profile, and loadDynamicIndexAsync runs the same load on a
 * caller-supplied executor. All state lives in static GameContext fields, and nothing here
 * synchronizes access to them.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.file.JEncryptedFileHandleResolver;
import com.talvovex.jarvis.file.JFileHandle;
import com.talvovex.jarvis.file.JInZipFileHandleResolver;
import com.talvovex.jarvis.file.JInsideFileHandleResolver;
import com.talvovex.jarvis.file.JSuperEncryptedFileHandleResolver;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.DebugCommandHandler;
import com.talvovex.slark.common.GameAssetManager;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.RunSpecific.Platform;
import com.talvovex.slark.common.model.CosmeticUserData;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.utils.ZipArchives.ZipArchiveList;
import com.talvovex.slark.utils.ZipArchives.ZipArchiveList.ZipSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;

public class DynamicIndexLoader {

	/**
	 * A version whose checksum equals this value gets no archive, just like a version with no
	 * checksum entry at all.
	 */
	public static final String DYNAMIC_DATA_ZIP_CHECKSUM_HOLE = "hole";
	public static final String DYNAMIC_DATA_ZIP_CHECKSUM_IGNORE_CHECKSUM = "ignore_checksum";

	/**
	 * Private constructor, since the class offers only static methods.
	 */
	private DynamicIndexLoader() {
	};

	/**
	 * Runs after the index is built and changes the profile in place. Portable-skill units and
	 * equipment are topped up to a per-item target rather than added once: with a target of 5 and
	 * 2 copies already held, the loop adds 3. The closing fillAllEquipementToMap_before call runs
	 * whatever the flags are.
	 */
	private static final void applyDevCheats() {
		if (C.DEV_SUPER_INPUT) {
			GameContext.inputMultiplexer.addLast(new DebugCommandHandler());
		}

		// At this point dynamic resource is loaded
		DynamicIndex index = GameContext.dynamicIndex;
		Profile profile = GameContext.profile;
		if (C.DEV_HAVE_ALL_HEROES) {
			for (DynamicIndex.Hero hero : index.heroList) {
				if (!HeroUtils.hasHero(hero.lid)) {
					profile.heroes.add(hero.lid);
					profile.makeHashHeroesList();
				}
			}
		}
		if (C.DEV_HAVE_ALL_UNITS) {
			for (DynamicIndex.Unit unit : index.unitList) {

				if (unit.isPortableSkill) {
					// Counts the copies already in the army so that repeated loads add only the
					// shortfall.
					int count = 0;

					int sz = profile.army.size();
					for (int i = 0; i < sz; i++) {
						if (profile.army.get(i).equals(unit.lid)) {
							++count;
						}
					}
					for (; count < C.DEV_HAVE_ALL_UNITS_PORTABLE_SKILL_AMOUNT_EACH; ++count) {
						profile.army.add(unit.lid);
					}
				} else {
					// Check if player already has that unit
					if (!HeroUtils.hasUnit(unit.lid)) {
						profile.army.add(unit.lid);
					}
				}

			}
		}
		if (C.DEV_HAVE_ALL_EQUIPMENTS) {

			for (DynamicIndex.Equipment equipment : index.equipmentList) {
				int count = 0;

				int sz = profile.inventory.size();
				for (int i = 0; i < sz; i++) {
					if (profile.inventory.get(i).equals(equipment.lid)) {
						++count;
					}
				}
				for (; count < C.DEV_HAVE_ALL_EQUIPMENTS_AMOUNT_EACH; ++count) {
					profile.inventory.add(equipment.lid);
				}
			}
		}
		if (C.DEV_ADD_SOME_EQUIPMENTS) {

			for (DynamicIndex.Equipment equipment : index.equipmentList) {
				// Math.random() scaled by 100 gives 0 to 99, so values 0 to 49 add one copy, about
				// half the time. Nothing caps the copies over repeated loads.
				int p = (int) (Math.random() * 100);
				if (p < 50) {
					profile.inventory.add(equipment.lid);
				}
			}
		}
		if (C.DEV_HAVE_ALL_COSMETIC) {
			for (DynamicIndex.Cosmetic entries : GameContext.dynamicIndex.cosmeticList) {
				CosmeticUserData data = GameContext.profile.getCosmeticUserData(entries.lid);
				// Only cosmetics missing from the profile are created, each with use_count 100.
				// Existing entries keep their values.
				if (data == null) {
					data = new CosmeticUserData(entries.lid);
					data.use_count.set(100);
					GameContext.profile.cosmetics.add(data);
				}
			}
		}
		if (C.DEV_USE_FAKE_USER_ID_NAME) {
			profile.setUserId(-5);
			profile.setUserName("test_3");
		}
		profile.fillAllEquipementToMap_before();
	}

	/**
	 * Builds the index synchronously from the manager's resolver and the profile's language short
	 * name, and logs the elapsed milliseconds. HeroUtils.ensureReceivedFirstData then runs before
	 * applyDevCheats.
	 */
	public static void loadDynamicIndex() {
		if (GameContext.dynamicManager == null) {
			throw new RuntimeException("Null dynamic manager to load dynamic index");
		}
		if (GameContext.dynamicIndex != null) {
			// Cleared before construction, so if the DynamicIndex constructor throws, the field
			// stays null rather than holding the previous index.
			GameContext.dynamicIndex = null;
		}
		long now = System.currentTimeMillis();
		GameContext.dynamicIndex = new DynamicIndex(GameContext.dynamicManager.getResolver(), GameContext.profile.language.shortName);
		Log2.debug("Dynamic index load time: ", (System.currentTimeMillis() - now));
		HeroUtils.ensureReceivedFirstData();
		applyDevCheats();
	}

	public static void loadDynamicIndexAsync(Executor executor,
			final CodeTask task) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				loadDynamicIndex();
				// A null task is allowed. The task is queued only if loadDynamicIndex returned
				// without throwing, on the executor's thread.
				if (task != null) {
					task.addToExecutor();
				}
			}
		};
		executor.execute(runnable);
	}

	/**
	 * Unlike loadDynamicIndex, this has no null check on the manager and skips the first-data and
	 * development steps, so the profile is left untouched.
	 */
	public static void reloadDynamicIndex() {
		GameContext.dynamicIndex = new DynamicIndex(GameContext.dynamicManager.getResolver(), GameContext.profile.language.shortName);
	}

	/**
	 * Disposes any previous manager first, then builds a new resolver chain. The index is not
	 * rebuilt here: loadDynamicIndex or reloadDynamicIndex must be called to read through the new
	 * manager.
	 */
	public static void renewDynamicManager() {
		FileHandleResolver normalResolver = null;
		if (GameContext.dynamicManager != null) {
			GameContext.dynamicManager.dispose();
			GameContext.dynamicManager = null;
		}
		if (C.DEV_USE_INTERNAL_FOR_DYNAMIC_DATA) {
			// when use internal folder for dynamic resource
			FileHandleResolver internalResolver = null;
			// The keyed resolver is skipped if either not-encrypt flag is set.
			if (!C.DEV_NOT_ENCRYPT_INTERNAL_RESOURCE
					&& !C.DEV_NOT_ENCRYPT_DYNAMIC_RESOURCE) {
				if (C.USE_SUPER_ENCRYPT_FOR_INTERNAL_RESOURCE) {
					internalResolver = new JSuperEncryptedFileHandleResolver(
							C.INTERNAL_RESOURCE_KEY,
							C.ENCRYPT_EXCLUDE_POSTFIXES,
							C.COMPRESS_POSTFIXES,
							new InternalFileHandleResolver(), null);
				} else {
					internalResolver = JFileHandle.internalResolver(
							C.INTERNAL_RESOURCE_KEY,
							C.ENCRYPT_EXCLUDE_POSTFIXES);
				}
			} else {
				internalResolver = new InternalFileHandleResolver();
			}
			// Dynamic paths are resolved under the "dynamic-data/" prefix of the internal
			// resolver.
			normalResolver = new JInsideFileHandleResolver(internalResolver,
					"dynamic-data/");
		} else {
			FileHandle folderHandle = GameContext.runSpecific.getExtendedLocalFolder();
			ArrayList<ZipSource> sources = new ArrayList<ZipSource>();
			// A bundled version of 0 or below adds no base archive, so only the externally stored
			// versions are listed.
			if (C.INTERNAL_DYNAMIC_DATA_VERSION > 0) {
				ZipSource zipSource = null;
				if (GameContext.runSpecific.platform == Platform.Android) {
					// Add files from OBB
					File[] parts = GameContext.runSpecific.getAndroidApkExpansionFiles();
					// On Android, each expansion file becomes its own source. Without any, the APK
					// itself is read from its assets folder for the dynamic data.
					if (parts == null || parts.length <= 0) {
						// No expansion files: take the dynamic data inside the apk
						zipSource = new ZipSource(GameContext.runSpecific.getAndroidApkFile(), "assets/" + C.INTERNAL_DYNAMIC_DATA_FOLDER);
					} else {
						for (File part : parts) {
							sources.add(new ZipSource(part));
						}
					}
				} else if (GameContext.runSpecific.platform == Platform.iOS) {
					// iOS uses the bundled dynamic data zip
					zipSource = new ZipSource(Gdx.files.internal(C.INTERNAL_DYNAMIC_DATA_ZIP).file());
				} else {
					// Other platforms use the bundled dynamic data zip
					zipSource = new ZipSource(Gdx.files.internal(C.INTERNAL_DYNAMIC_DATA_ZIP).file());
				}
				// Stays null on Android when expansion files were found, because those were
				// already added in the loop.
				if (zipSource != null) {
					sources.add(zipSource);
				}
			}
			HashMap<Integer, String> hashMap = GameContext.config.externalDynamicDataChecksumMap;
			// Walks the versions after the bundled one, up to the config version inclusive. For
			// example, a bundled version of 3 and a config version of 6 checks 4, 5 and 6,
			// appending each after the bundled sources in ascending order.
			for (int i = C.INTERNAL_DYNAMIC_DATA_VERSION + 1, sz = GameContext.config.dynamicDataVersion; i <= sz; i++) {
				String checksum = hashMap.get(i);
				// skip versions without a checksum or marked as hole
				if (checksum == null || checksum.equals(
						DYNAMIC_DATA_ZIP_CHECKSUM_HOLE)) {
					continue;
				} else {
					// The file is named C.DYNAMIC_DATA_V followed by the version number, inside
					// the extended local folder.
					ZipSource zipSource = new ZipSource(folderHandle.child((C.DYNAMIC_DATA_V + i)).file(), null);
					sources.add(zipSource);
				}
			}
			ZipArchiveList zipArchiveList = new ZipArchiveList(sources);

			FileHandleResolver dynamicResolver = new JInZipFileHandleResolver(
					zipArchiveList);
			// Either the zip resolver is used as is, or it is wrapped with C.DYNAMIC_RESOURCE_KEY,
			// so reads go through the archives first.
			if (C.DEV_NOT_ENCRYPT_DYNAMIC_RESOURCE) {
				normalResolver = dynamicResolver;
			} else if (C.USE_SUPER_ENCRYPT_FOR_DYNAMIC_RESOURCE) {
				normalResolver = new JSuperEncryptedFileHandleResolver(
						C.DYNAMIC_RESOURCE_KEY,
						C.ENCRYPT_EXCLUDE_POSTFIXES,
						C.COMPRESS_POSTFIXES, dynamicResolver, null,
						true);
			} else {
				normalResolver = new JEncryptedFileHandleResolver(
						C.DYNAMIC_RESOURCE_KEY,
						C.ENCRYPT_EXCLUDE_POSTFIXES, dynamicResolver);
			}
		}

		GameContext.dynamicManager = new GameAssetManager(normalResolver);
	}
}

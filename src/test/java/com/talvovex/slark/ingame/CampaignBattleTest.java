/*
 * Runs the first campaign level headless on the packed dynamic data. loadLevel packs the data into
 * a temporary folder, reads it through encrypted zip resolvers, stubs the GL, graphics and app,
 * then loads the level, its hero, skills and wave units into one shared ResourceBag. Scene builds
 * the manager, the world's logic systems, the player's hero, PlayerManager and WaveSpawnAi, and
 * acts as listener: it makes the AI hero on demand, steps the AI and player each frame and keeps
 * the cookie at the end. fight drives a Scene to its result; the camera, wave and forced skill
 * tests work on their own.
 */
package com.talvovex.slark.ingame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.EntitySystem;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.talvovex.jarvis.file.JInZipFileHandleResolver;
import com.talvovex.jarvis.file.JSuperEncryptedFileHandleResolver;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameAssetManager;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.PackedArtTest;
import com.talvovex.slark.common.ResourceKeyProvider;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.SkillCaster;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.model.UnitWaveText;
import com.talvovex.slark.ingame.ai.AiController;
import com.talvovex.slark.ingame.ai.WaveSpawnAi;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.model.GameParameters;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.systems.AttachmentSystem;
import com.talvovex.slark.systems.AttributeModifierSystem;
import com.talvovex.slark.systems.BattleRenderSystem;
import com.talvovex.slark.systems.BattleWorld;
import com.talvovex.slark.systems.CollisionEffectSystem;
import com.talvovex.slark.systems.CooldownSystem;
import com.talvovex.slark.systems.EnvironmentSystem;
import com.talvovex.slark.systems.ResourceSystem;
import com.talvovex.slark.turncommands.model.GameTCmd;
import com.talvovex.slark.systems.EntityRecycler;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.ZipArchives.ZipArchiveList;
import com.talvovex.warcry.desktop.DesktopLauncher;

import java.io.File;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.assets.AssetPacker;

/**
 * The first campaign level from the shipped dynamic data, set up as CampaignBattleScene sets it up
 * (its GL parts, drawing, camera moves and UI, left out): the player's hero and units against
 * the level's AI hero and unit waves, run until GameManager hands the result to the scene.
 */
public class CampaignBattleTest {

	/**
	 * The path is relative to the working directory, and its parent folder is what AssetPacker
	 * packs.
	 */
	private static final File DATA = new File("assets-src/dynamic-data");

	/** CampaignBattleScene's createSpecific, needHero, gameWorldUpdated and gameEnd. */
	private static class Scene implements GameManager.GameEventListener {
		/**
		 * Hero h001, an empty second list and the single unit u001, whose card is the one that
		 * fight's generateUnit(0) uses.
		 */
		final PickData pickData = new PickData("h001", new String[0], new String[] { "u001" });
		final Side playerSide = Side.Left;
		final BattleCookie cookie = new BattleCookie(playerSide, pickData);
		final DynamicIndex.IngameDetails details;
		final GameManager gameManager;
		final BattleWorld battle;
		/**
		 * Assigned inside the BattleWorld callback; the constructor uses it right after the
		 * BattleWorld is built, so that callback must have run by then.
		 */
		EntityFactory entityFactory;
		final PlayerManager playerManager;
		final ArrayList<AiController> aiControllers = new ArrayList<AiController>();
		/**
		 * The left and right edges, minus and plus half the level width; for example, a width of
		 * 1000 gives -500 and 500. The player spawns at the first edge and the AI side at the
		 * second.
		 */
		final int[] spawnPoints;
		/**
		 * In both arrays index 0 is the player's side and index 1 the level's. The player's
		 * equipment comes from the pick and the enemy's from the level's ids.
		 */
		final UpgradeData[] upgradeDatas = new UpgradeData[2];
		final DynamicIndex.Equipment[][] equipments = new DynamicIndex.Equipment[2][];
		Entity playerHero, enemyHero;
		BattleCookie handedOn;

		Scene(DynamicIndex.CampaignLevel level, ResourceBag bag) {
			details = bag.get(level.inGameDetails, DynamicIndex.IngameDetails.class);
			int halfWidth = details.structure.width / 2;
			spawnPoints = new int[] { -halfWidth, halfWidth };

			// prepareDataForWorld
			equipments[0] = GameDataUtils.getEquipmentsFromPickData(pickData);
			equipments[1] = GameDataUtils.getEquipmentsByLids(details.equipments);
			upgradeDatas[0] = new UpgradeData();
			upgradeDatas[1] = new UpgradeData(details.upgrades);

			GameParameters params = new GameParameters();
			// The seed is fixed, so each Scene's random parts start from the same value.
			params.randomSeed = 7;
			gameManager = new GameManager(BattleMode.Normal, params, cookie, playerSide, this);
			// createWorld: the logic systems of BattleScene, those over the EntityFactory among them
			battle = new BattleWorld(gameManager, cookie, b -> {
				entityFactory = new EntityFactory(gameManager, b.world, bag, upgradeDatas[0],
						upgradeDatas[1], equipments[0], equipments[1], new DynamicIndex.Cosmetic[2]);
				return new EntitySystem[] { new CollisionEffectSystem(gameManager, entityFactory),
						new CooldownSystem(gameManager),
						new EnvironmentSystem(gameManager, null, entityFactory, b.battleField),
						new AttachmentSystem(), new AttributeModifierSystem(), new ResourceSystem(gameManager),
						// drawn by the scene, here only kept in order as entities come and go
						new BattleRenderSystem(gameManager, null, null) };
			});
			// The battlefield is bounded by the same two x values that the heroes spawn at and
			// that the camera is given below.
			battle.battleField.setMinX(spawnPoints[0]);
			battle.battleField.setMaxX(spawnPoints[1]);

			// createSpecific
			TurnCommandManager turnCommandManager = new TurnCommandManager(gameManager, cookie,
					battle.world, entityFactory, battle.battleField);
			// The player's hero is made from the picked id at the left edge and added to the world
			// before PlayerManager takes it.
			playerHero = entityFactory.createHero(GameContext.dynamicIndex.getHero(pickData.hero),
					playerSide, RenderTransform.create(spawnPoints[0], 0, 21));
			playerHero.addToWorld();
			playerManager = new PlayerManager(true, cookie, pickData, upgradeDatas[0], equipments[1],
					playerSide, spawnPoints[0], playerHero, turnCommandManager,
					new CameraController(new OrthographicCamera(C.WIDTH, C.HEIGHT), 60,
							spawnPoints[0], spawnPoints[1]));
			aiControllers.add(new WaveSpawnAi(turnCommandManager, Side.Right, spawnPoints[1], details.waves));
			// The manager gets its command manager only after the hero and the wave AI exist, and
			// the player manager is attached to it last.
			gameManager.setTurnCommandManager(turnCommandManager);
			turnCommandManager.setPlayerManager(playerManager);
		}

		@Override public void equipmentUsed(Side side, String name) { }
		@Override public void unitGenerated(Side side, String unitName, int unitLevel) { }
		@Override public Entity[] needParty(Side side) { return null; }
		@Override public Entity needTower(Side side) { return null; }
		@Override public void gameStart() { }
		@Override public void gameBeforeEnd(Side winner) { }

		@Override
		public Entity needHero(Side side, int index) {
			// The player's side has one hero and no respawn, so every index past 0 gets null.
			if (side == playerSide) return index == 0 ? playerHero : null;
			// There is one AI hero for each entry of details.heroes, and past the end of that list
			// null is returned.
			if (index >= details.heroes.length) return null;
			DynamicIndex.AiHero aiHero = details.heroes[index];
			DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(aiHero.hero);
			enemyHero = entityFactory.createHero(hero, side,
					RenderTransform.create(spawnPoints[1] - details.additionalHeroSpawnPointX - aiHero.spawnDeltaX, 0, 20));
			enemyHero.addToWorld();
			// Each AI hero gets its own controller, appended to the list that gameWorldUpdated
			// steps, while enemyHero keeps only the latest hero.
			aiControllers.add(EsapController.createAiController(aiHero.aiType, aiHero.aiLevel, enemyHero,
					hero, upgradeDatas[1], equipments[1], equipments[0], side, gameManager,
					battle.battleField, playerHero));
			return enemyHero;
		}

		@Override
		public void gameWorldUpdated(float delta) {
			// An indexed loop keeps working when the list grows while it runs, which a for-each
			// over an ArrayList would not.
			for (int i = 0; i < aiControllers.size(); i++) aiControllers.get(i).update(delta);
			playerManager.update(delta);
			// Entities deleted during the frame are recycled at its end, after the AI and the
			// player have acted on them.
			battle.world.getManager(EntityRecycler.class).recycle();
		}

		@Override
		public void gameEnd(Side winner) {
			// the scene hands its cookie on to CampaignLevelCompleteScene
			handedOn = cookie;
		}
	}

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static ResourceBag bag;
	private static DynamicIndex.CampaignLevel level;

	@BeforeClass
	public static void loadLevel() throws Exception {
		GdxNativesLoader.load();
		// The dynamic data as the game reads it, packed with the bodies' skeletons and their art
		// (textures get ids from a GL that accepts every call).
		C.setKeyProvider(new ResourceKeyProvider());
		C.initKeys();
		// Packs DATA's parent into the temporary folder; the zip opened below is the one written
		// there under C's file name.
		AssetPacker.main(new String[] { DATA.getParentFile().getPath(), tmp.getRoot().getPath() });
		ArrayList<ZipArchiveList.ZipSource> zips = new ArrayList<ZipArchiveList.ZipSource>();
		zips.add(new ZipArchiveList.ZipSource(new File(tmp.getRoot(), C.INTERNAL_DYNAMIC_DATA_ZIP)));
		// The zip resolver is wrapped by the encrypted one, which gets the dynamic resource key
		// and C's postfix lists.
		FileHandleResolver data = new JSuperEncryptedFileHandleResolver(C.DYNAMIC_RESOURCE_KEY, C.ENCRYPT_EXCLUDE_POSTFIXES,
				C.COMPRESS_POSTFIXES, new JInZipFileHandleResolver(new ZipArchiveList(zips)), null, true);
		Gdx.gl = Gdx.gl20 = PackedArtTest.stub(GL20.class);
		Gdx.graphics = PackedArtTest.stub(Graphics.class);
		Gdx.app = PackedArtTest.stub(Application.class);
		GameContext.runSpecific = new GameConfig2(DesktopLauncher.settings(new String[0]));
		GameContext.profile = null;
		// init runs before the index is built. The index is stored in GameContext, where Scene
		// reads heroes from it.
		DynamicIndex.init();
		GameContext.dynamicIndex = new DynamicIndex(data, "en");
		level = GameContext.dynamicIndex.getCampaignLevel("cl001");

		// requireAdditional and ResourceCollector's in-game entries
		GameAssetManager manager = new GameAssetManager(data);
		// The level's details load first because the wave units below are read from them. Each
		// append adds to the same bag, and the second finishLoading waits for those additions.
		bag = manager.add(level.inGameDetails);
		bag.finishLoading();
		DynamicIndex.IngameDetails details = bag.get(level.inGameDetails, DynamicIndex.IngameDetails.class);
		DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero("h001");
		manager.append(bag, hero.entityProto);
		for (DynamicIndex.Skill skill : hero.details().skills) manager.append(bag, skill.entityProto);
		for (DynamicIndex.Unit unit : GameDataUtils.getUnitsInWaves(details.waves)) {
			manager.append(bag, unit.entityProto);
		}
		bag.finishLoading();
	}

	/** Runs the battle to its result; a playing player does what a player does with the controls. */
	private static Scene fight(boolean playing) {
		Scene scene = new Scene(level, bag);
		// Frames are 0.02 s with a 300 s cap, about 15000 updates, and the loop ends as soon as
		// gameEnd hands the cookie on.
		for (float t = 0; t < 300 && scene.handedOn == null; t += 0.02f) {
			// Input is given only while the manager still counts the player's hero as available.
			if (playing && scene.gameManager.isAvailable(scene.playerHero)) {
				// a spearman from the card whenever it is ready; the hero walks to the nearest
				// enemy and strikes it (skill 0, the normal attack) once it is in reach
				scene.playerManager.generateUnit(0);
				Entity enemy = scene.battle.battleField.getNearestTarget(scene.playerHero, Side.Right);
				float x = scene.playerHero.getComponent(RenderTransform.class).x.get();
				// With no enemy, ex equals x, so the distance is 0 and the hero stops and uses
				// skill 0 where it stands.
				float ex = enemy != null ? enemy.getComponent(RenderTransform.class).x.get() : x;
				// Within 90 the hero stops and strikes; for example, a hero at 100 and an enemy at
				// 170 are 70 apart. Further off it turns toward the enemy, and a move is sent only
				// when the hero is not already moving that way.
				if (Math.abs(ex - x) < 90) {
					if (!scene.playerManager.isHeroStopping()) scene.playerManager.stopMoveHero();
					scene.playerManager.useSkill(0);
				} else if (ex > x && !scene.playerManager.isHeroMovingRight()) {
					scene.playerManager.moveHeroRight();
				} else if (ex < x && !scene.playerManager.isHeroMovingLeft()) {
					scene.playerManager.moveHeroLeft();
				}
			}
			scene.gameManager.update(0.02f);
		}
		// This fails when 300 s pass without a result.
		assertNotNull("the battle ended", scene.handedOn);
		assertSame(scene.cookie, scene.handedOn);
		// the side whose hero fell lost
		Entity loser = scene.cookie.win ? scene.enemyHero : scene.playerHero;
		Entity winner = scene.cookie.win ? scene.playerHero : scene.enemyHero;
		assertFalse(scene.gameManager.isAvailable(loser));
		assertTrue(scene.gameManager.isAvailable(winner));
		assertTrue(winner.getComponent(HealthComponent.class).current.get() > 0);
		return scene;
	}

	@Test
	public void aPlayerWinsTheFirstLevelWithUnitsSkillsAndMoves() {
		Scene scene = fight(true);
		assertTrue(scene.cookie.win);
		// The player must have sent units and used the normal attack, so the win came from the
		// scripted controls.
		assertTrue(scene.cookie.unitsGenerated.get() > 0);
		assertTrue(scene.cookie.usedSkills[0] > 0);
	}

	@Test
	public void afterAWaitTheCameraPansOnFromWhereItStands() {
		// as a boss party battle opens: the camera follows the hero, then waits and pans to the boss
		OrthographicCamera view = new OrthographicCamera(C.WIDTH, C.HEIGHT);
		// The camera gets a width of 60 and bounds from -2276 to 2276 for this test.
		CameraController camera = new CameraController(view, 60, -2276, 2276);
		camera.follow(200, 0, false);
		// Fifty frames of 0.02 s make one second of following x 200, after which the view is
		// expected past 300.
		for (int i = 0; i < 50; i++) camera.update(0.02f);
		float from = view.position.x;
		assertTrue(from > 300);
		camera.waitThenView(1f, 900, 0);
		for (int i = 0; i < 100; i++) {
			camera.update(0.02f);
			// The view may not move back at any frame: the pan must start from where the camera
			// stands.
			assertTrue(view.position.x >= from);
		}
		// One hundred frames make 2 s, which hold the 1 s wait and then the pan, and the pan must
		// end within 1 of x 900.
		assertTrue(Math.abs(view.position.x - 900) < 1);
	}

	@Test
	public void aLoopingWaveBeforeANonLoopingOneComesAgain() {
		// a level's waves: a spearman at 3 s that comes again every 5 s, a last one at 4 s alone
		UnitWaveText looping = new UnitWaveText(), last = new UnitWaveText();
		looping.time = 3f;
		looping.loop_time = 5f;
		looping.units = new String[] { "u001" };
		last.time = 4f;
		last.units = new String[] { "u001" };
		final int[] sent = new int[1];
		// This command manager counts each add, always allows auto commands and passes update's
		// time straight back.
		TurnCommandManager2 commands = new TurnCommandManager2(null, null, new World(), null, null) {
			@Override public void add(GameTCmd cmd) { sent[0]++; }
			@Override public boolean canAddAutoCommand() { return true; }
			@Override public float update(float dt) { return dt; }
		};
		WaveSpawnAi waves = new WaveSpawnAi(commands, Side.Right, 1000,
				new DynamicIndex.UnitWave[] { new DynamicIndex.UnitWave(looping), new DynamicIndex.UnitWave(last) });
		// Two hundred steps of 0.1 s make 20 s in all.
		for (float t = 0; t < 20; t += 0.1f) waves.update(0.1f);
		// both waves once, then the looping one at about 5, 10 and 15 s after the first pass
		assertTrue(sent[0] >= 4);
	}

	@Test
	public void aPlayerWhoDoesNothingLoses() {
		// heroes fight only through their player's skills; the level's knight and waves win
		assertFalse(fight(false).cookie.win);
	}

	@Test
	public void aForcedSkillAtAnUnseenOpponentSpendsNoMana() {
		// the level's knight is made to use its shield (10 mana) while the player's hero is invisible
		Scene scene = new Scene(level, bag);
		// Makes the AI hero and its EsapController, the last one added to the list.
		scene.needHero(Side.Right, 0);
		EsapController ai = (EsapController) scene.aiControllers.get(scene.aiControllers.size() - 1);
		scene.playerHero.getComponent(ObjectState.class).state = ObjectState.UnitState.Invisible;
		// as BuffSystem leaves it after the first frame
		scene.enemyHero.getComponent(ObjectState.class).silent = false;
		SkillCaster caster = scene.enemyHero.getComponent(SkillCaster.class);
		// Mana starts full, so any spending would show as a drop below the maximum.
		caster.mana.set(caster.maxMana.get());
		EsapController.UseSkillState use = (EsapController.UseSkillState) ai.createState(EsapController.UseSkillState.class);
		use.in(EsapController.UseSkillState.createParams(true, 1, 1f));
		// Ten frames of 0.02 s make 0.2 s of the state's update.
		for (int i = 0; i < 10; i++) use.update(0.02f);
		assertFalse(caster.isPending());
		// Compared exactly with a delta of 0: no mana at all may be spent.
		assertEquals(caster.maxMana.get(), caster.mana.get(), 0f);
	}
}

/*
 * Runs a single-player campaign battle: the player's one hero against a series of AI enemy heroes
 * and waves of units, all driven by the level's in-game details. requireAdditional loads those
 * details and their resources first, prepareDataForWorld and createWorld then build each side's
 * equipment, upgrades, cosmetics and spawn points, and createSpecific sets up the player and the
 * AI controllers. Enemy heroes arrive one at a time through needHero, which can widen the map,
 * swap the active hero AI and show story dialogs. gameWorldUpdated ticks every AI controller each
 * frame, and gameEnd shows the closing story before the level-complete scene.
 */
package com.talvovex.slark.scenes;

import com.artemis.Entity;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.TutorialTriggers;
import com.talvovex.slark.common.model.CampaignLevelUserData;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.BattleMode;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.CampaignBattle;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.ingame.TurnCommandManager;
import com.talvovex.slark.ingame.ai.AiController;
import com.talvovex.slark.ingame.ai.HeroAiController;
import com.talvovex.slark.ingame.ai.SkillCastController;
import com.talvovex.slark.ingame.ai.UnitSpawner;
import com.talvovex.slark.ingame.ai.WaveSpawnAi;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.GameParameters;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class CampaignBattleScene extends BattleScene {
	
	/**
	 * Campaign level entry found by getLevelData; its inGameDetails key names the bag that
	 * requireAdditional loads.
	 */
	protected final DynamicIndex.LevelBase levelData;
	
	protected final UpgradeData upgradeData;
	
	protected ArrayList<AiController> aiControllers;
	
	protected WaveSpawnAi unitAiController;
	
	/**
	 * Controller of the enemy hero now on the field, kept so createEnemyHero can take it out of
	 * aiControllers when the next hero spawns.
	 */
	protected AiController lastHeroAiController;
	
	/**
	 * Passed to PlayerManager inverted.
	 */
	private final boolean flipped;
	
	private DynamicIndex.DetailsBase customLevelInGameDetails;
	
	/**
	 * Set only by setCustomLevelIngameDetails; when true, enemy hero lists come from the custom
	 * details, while waves, story on start and end, equipment and upgrades still come from
	 * levelInGameDetails.
	 */
	private boolean hasCustomLevelDetails = false;
	
	private boolean pauseForTutorial;
	
	/**
	 * Result of the cosmetic use-count decrease in afterCreate; gameEnd shows a toast when it is
	 * true.
	 */
	private boolean cosmeticOutOfUse;

	public CampaignBattleScene(String name, Side playerSide, PickData pickData,
			UpgradeData upgradeData, boolean flipped) {
		super(BattleMode.Normal, name, pickData, playerSide);
		this.levelData = getLevelData(name);
		this.upgradeData = upgradeData;
		this.flipped = flipped;
		this.pauseForTutorial = false;
		gameParams = new GameParameters();
		// Seed is the current time, so each play of a level gets different random values.
		gameParams.randomSeed = System.currentTimeMillis();
	}
	
	// Widens the map on the given side and moves that side's spawn points to the new edge
	private void expandBattleField(Side side, int deltaX) {
		// Left moves mapLeftX down and Right moves mapRightX up; any other side returns before the
		// spawn points are touched. Example: mapRightX 1000 with deltaX 300 gives 1300, and the
		// right side's hero and unit spawn points both become 1300.
		int newEdgeX;
		if (side == Side.Left) {
			mapLeftX -= deltaX;
			newEdgeX = mapLeftX;
			battleFieldSystem.setMinX(mapLeftX);
			cameraController.setMinX(mapLeftX);
			environmentManager.setMapLeftX(mapLeftX);
		} else if (side == Side.Right) {
			mapRightX += deltaX;
			newEdgeX = mapRightX;
			battleFieldSystem.setMaxX(mapRightX);
			cameraController.setMaxX(mapRightX);
			environmentManager.setMapRightX(mapRightX);
		} else {
			return;
		}
		
		heroSpawnPoints[side.index.get()] = newEdgeX;
		generatePoints[side.index.get()] = newEdgeX;
		// The new unit spawn point goes to whichever object spawns units for that side:
		// PlayerManager for the player, the wave AI otherwise.
		if (side == playerSide) {
			playerManager.setGenerateX(generatePoints[side.index.get()]);
		} else {
			unitAiController.setGenerateX(generatePoints[side.index.get()]);
		}
	}
	
	private Entity createEnemyHero(Side side, int index) {
		// Uses the same details source as needHero, so heroes[index] matches the index it checked.
		DynamicIndex.IngameDetails ingameDetails = (DynamicIndex.IngameDetails) (hasCustomLevelDetails ? customLevelInGameDetails : levelInGameDetails);
		DynamicIndex.AiHero aiHero = ingameDetails.heroes[index];
		DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(aiHero.hero);
		
		// spawnDeltaX pushes the hero toward the map centre: added on the left, subtracted on the
		// right. Example: spawn point 1300, spawnDeltaX 100 on the right gives x = 1200.
		RenderTransform rt = RenderTransform.create(
				heroSpawnPoints[side.index.get()] + aiHero.spawnDeltaX * (side == Side.Left ? 1 : -1),
				0, GameConstants.Z_HERO);
		Entity heroEntity = entityFactory.createHero(hero, side, rt);
		heroEntity.addToWorld();
		// Only the newest hero's AI stays in the list; cosmetic controllers added for earlier
		// heroes are not removed here.
		if (lastHeroAiController != null) {
			aiControllers.remove(lastHeroAiController);
		}
		
		// A skill-cast AI is used for a big boss that asks for the big-boss AI, or for any hero
		// the level marks with AiType.BigBoss; every other hero gets an EsapController built from
		// its side's upgrades and both sides' equipment.
		if ((hero.details().bigBoss && hero.details().useBigBossAi)
				|| aiHero.aiType == AiType.BigBoss
				) {
			this.lastHeroAiController = new SkillCastController(world, gameManager, side, heroEntity, aiHero.aiLevel);
		} else {
			this.lastHeroAiController =
				EsapController.createAiController(aiHero.aiType, aiHero.aiLevel,
					heroEntity, hero,
					upgradeDatas[side.index.get()],
					equipments[side.index.get()],
					equipments[side.getOpposite().index.get()],
					side,
					gameManager, battleFieldSystem, playerHero);
		}
		
		aiControllers.add(this.lastHeroAiController);
		if (hero.details().bigBoss) {
			cameraController.setBigBoss(true);
		}

		DynamicIndex.Cosmetic cosmeticData = cosmeticDatas[side.index.get()];
		if (cosmeticData != null) {
			RenderTransform cosmeticTransform = RenderTransform.create(
				heroSpawnPoints[side.index.get()],
				0, 
				GameConstants.Z_HERO + cosmeticData.details().deltaZWithOwner);
			
			Entity cosmeticEntity =
				entityFactory.createCosmetic(cosmeticData, heroEntity, cosmeticTransform, side);
			cosmeticEntity.addToWorld();
			
			aiControllers.add(new HeroAiController(cosmeticData, cosmeticEntity, heroEntity, battleFieldSystem, side));
		}
		
		return heroEntity;
	}

	/**
	 * Marks the level unlocked and counts one more play in the profile as soon as the scene is
	 * created, before the battle is decided.
	 */
	private void processLevel() {
		CampaignLevelUserData levelUserData =
				GameContext.profile.getCampaignUserData(level);
		levelUserData.unlocked = true;
		levelUserData.plays += 1;
	}
	
	protected void afterCreate() {
		// The second tutorial step is tried only when the first trigger returns true.
		if (TutorialTriggers.inBattleLevel1(level, null, uiBattle, uiBattle.tutorialMoveBtn,
				uiBattle.tutorialFirstSkillBtn, uiBattle.tutorialFirstUnitBtn,
				uiBattle.tutorialFirstSupportSkillBtn, this)) {
			TutorialTriggers.inBattleLevel2(level, null, uiBattle, uiBattle.tutorialPauseBtn);
		}
		if (pickData.cosmetic != null) {
			// Spends one use of the picked cosmetic.
			cosmeticOutOfUse = GameContext.profile.decreaseCosmeticUseCount(pickData.cosmetic);
		}
	}
	
	@Override
	public void create() {
		// Profile update and dynamic bag come before super.create; input processors and tutorial
		// setup follow it.
		processLevel();
		uiBattle.setDynamicBag(dynamicBag);
		super.create();
		setupInputProcessors();
		afterCreate();
	}
	
	/**
	 * Built as a Runnable so gameEnd can either run it at once or hand it to a story dialog to run
	 * once the dialog is done.
	 */
	protected Runnable createShowLevelCompletedJob() {
		return new Runnable() {
			@Override
			public void run() {
				GameContext.sceneManager.pushScene(
				new CampaignLevelCompleteScene(level, cookie));
			}
		};
	}
	
	@Override
	protected void createSpecific() {
		// Created first because PlayerManager and the wave AI both take it.
		turnCommandManager = new TurnCommandManager(gameManager, cookie, world, entityFactory, battleFieldSystem);
		DynamicIndex.Hero playerHeroData = GameContext.dynamicIndex.getHero(pickData.hero);

		playerHero = entityFactory.createHero(
			playerHeroData, playerSide,
			RenderTransform.create(heroSpawnPoints[playerSide.index.get()], 0, GameConstants.Z_PLAYER_HERO));
		playerHero.addToWorld();
		
		playerManager = new PlayerManager(
			!flipped,
			cookie, pickData, upgradeData,
			equipments[playerSide.getOpposite().index.get()],
			playerSide,
			generatePoints[playerSide.index.get()],
			
			playerHero,
			turnCommandManager,
			cameraController);
		
		// Reset here, so controllers from an earlier creation are dropped.
		aiControllers = new ArrayList<AiController>();
		lastHeroAiController = null;
				
		unitAiController = new WaveSpawnAi(turnCommandManager,
				playerSide.getOpposite(),
				generatePoints[playerSide.getOpposite().index.get()],
				((DynamicIndex.IngameDetails)levelInGameDetails).waves);
		aiControllers.add(unitAiController);
		
		// An extra UnitSpawner controller is added only when a game controller is connected.
		if (ControllerInputs.hasController()) {
			aiControllers.add(new UnitSpawner(playerManager));
		}
		
		DynamicIndex.Cosmetic cosmeticData = cosmeticDatas[playerSide.index.get()];
		if (cosmeticData != null) {
			Entity cosmeticEntity = entityFactory.createCosmetic(cosmeticData, playerHero,
					RenderTransform.create(heroSpawnPoints[playerSide.index.get()], 0, 
							GameConstants.Z_PLAYER_HERO + cosmeticData.details().deltaZWithOwner),
						playerSide);
				cosmeticEntity.addToWorld();
				
			aiControllers.add(new HeroAiController(cosmeticData, cosmeticEntity, playerHero, battleFieldSystem, playerSide));
		}
	}
	
	@Override
	protected BattleUi createUiBattle() {
		return new CampaignBattle(level, batch, pickData, cookie);
	}
	
	@Override
	protected void createWorld() {
		super.createWorld();
		DynamicIndex.IngameDetails ingameDetails = (DynamicIndex.IngameDetails) levelInGameDetails;
		Side sideAi = playerSide.getOpposite();
		// Shifts the AI hero spawn point inward: subtracted when the AI is on the right, added on
		// the left. Example: right spawn 1000 with additionalHeroSpawnPointX 200 becomes 800.
		heroSpawnPoints[sideAi.index.get()] += ingameDetails.additionalHeroSpawnPointX * (sideAi == Side.Right ? -1 : 1);
	}
	
	@Override
	public void gameEnd(Side winSide) {
		super.gameEnd(winSide);
		
		DynamicIndex.IngameDetails ingameDetails = (DynamicIndex.IngameDetails) levelInGameDetails;
		
		// Win or lose talks are picked from cookie.win; with no story or no talks for that
		// outcome, the level-complete scene is pushed straight away.
		Runnable showLevelCompletedJob = createShowLevelCompletedJob();
		
		DynamicIndex.CampaignStory campaignStory = ingameDetails.story;
		if (campaignStory != null) {
			DynamicIndex.CampaignTalk[] talks =
					cookie.win ? campaignStory.win : campaignStory.lose;
			if (talks != null) {
				GameContext.sceneManager.pushScene(new StoryDialogScene(campaignStory, talks, showLevelCompletedJob));
			} else {
				showLevelCompletedJob.run();
			}
		} else {
			showLevelCompletedJob.run();
		}
		
		if (cosmeticOutOfUse) {
			DynamicIndex.Cosmetic cosmetic =
					GameContext.dynamicIndex.cosmeticMap.get(pickData.cosmetic);
			if (cosmetic != null) {
				UiUtils.showToast(
					GameContext.t.cosmetic_out_of_use(
						cosmetic.name));
			}
		}
	}
	
	@Override
	public void gameStart() {
		// The start dialog is pushed before super.gameStart runs.
		DynamicIndex.IngameDetails ingameDetails = (DynamicIndex.IngameDetails) levelInGameDetails;
		DynamicIndex.CampaignStory campaignStory = ingameDetails.story;
		
		if (campaignStory != null) {
			DynamicIndex.CampaignTalk[] talks = campaignStory.start;
			if (talks != null) {
				GameContext.sceneManager.pushScene(new StoryDialogScene(campaignStory, talks));
			}
		}
		
		super.gameStart();
	}
	
	@Override
	public void gameWorldUpdated(float delta) {
		// Size is read once, so a controller added during this loop is first updated next frame.
		// Controllers tick in the order they were added, before the base world update.
		int size = aiControllers.size();
		for (int i = 0; i < size; i++) {
			aiControllers.get(i).update(delta);
		}
		super.gameWorldUpdated(delta);
	}
	
	/**
	 * Called from the constructor.
	 */
	protected DynamicIndex.LevelBase getLevelData(String name) {
		return GameContext.dynamicIndex.getCampaignLevel(name);
	}
	
	@Override
	protected String getScreenNameForAnalytic() {
		return "BATTLE_CAMPAIGN_SCENE";
	}
	
	@Override
	public Entity needHero(Side side, int index) {
		// Enemy heroes come from the custom details when they are set.
		DynamicIndex.IngameDetails data = (DynamicIndex.IngameDetails) (hasCustomLevelDetails ? customLevelInGameDetails : levelInGameDetails);
		if (side == playerSide) {
			// The player has a single hero: index 0 returns it, and any later index removes the
			// battle UI's input processor and returns null.
			if (index == 0) {
				DynamicIndex.Hero heroData =
						GameContext.dynamicIndex.getHero(pickData.hero);
				uiBattle.setHero(side, heroData.name, heroData, playerHero);
				
				return playerHero;
			} else {
				removeInputProcessor(uiBattle);
				return null;
			}
		} else {
			// An enemy index past the end of heroes returns null, which ends the enemy's heroes.
			if (index < data.heroes.length) {
				if (data.story != null &&
						index < data.story.heroesTalk.length) {
					DynamicIndex.CampaignTalk[] talks =
							data.story.heroesTalk[index];
					// A hero with an empty talk list gets no dialog.
					if (talks.length > 0){
						GameContext.sceneManager.pushScene(
								new StoryDialogScene(data.story, talks));
					}
				}
				// Each enemy hero after the first widens the enemy side of the map by a fixed
				// distance before it spawns.
				if (index > 0) {
					expandBattleField(side, GameConstants.MAP_EXPAND_DISTANCE_FOR_NEW_AI_HERO);
				}
				
				Log2.info("create enemy hero ", index);
				Entity h = createEnemyHero(side, index);
				DynamicIndex.Hero heroData = GameContext.dynamicIndex.getHero(data.heroes[index].hero);
				uiBattle.setHero(side, heroData.name, heroData, h);
				
				DynamicIndex.Hero nextHeroData = null;
				// The last hero has no successor, so the UI gets null. Example: with three heroes,
				// index 2 passes null.
				if (index < data.heroes.length - 1) {
					nextHeroData = GameContext.dynamicIndex.getHero(data.heroes[index + 1].hero);
				}
				uiBattle.setNextHero(side, nextHeroData);
				
				RenderTransform rt = h.getComponent(RenderTransform.class);
				cameraController.viewThenBack(rt.x.get(), rt.y.get(), GameConstants.VIEW_NEW_ENEMY_DURATION);
				
				// The next-hero UI effect plays only for replacement heroes, not for the first
				// one.
				if (index > 0) {
					((CampaignBattle)uiBattle).playNextHero();
				}
				
				return h;
			} else {
				return null;
			}
		}
	}
	
	@Override
	protected void prepareDataForWorld() {
		DynamicIndex.IngameDetails ingameDetails = (DynamicIndex.IngameDetails) levelInGameDetails;
		// Each array has two slots indexed by side.
		equipments = new DynamicIndex.Equipment[2][];

		equipments[playerSide.index.get()] = GameDataUtils.getEquipmentsFromPickData(pickData);
		if (ingameDetails.equipments != null) {
			equipments[playerSide.getOpposite().index.get()] = 
					GameDataUtils.getEquipmentsByLids(ingameDetails.equipments);
		} else {
			// An enemy with no listed equipment gets an empty array rather than null.
			equipments[playerSide.getOpposite().index.get()] = new DynamicIndex.Equipment[0];
		}

		upgradeDatas = new UpgradeData[2];
		upgradeDatas[playerSide.index.get()] = upgradeData;
		upgradeDatas[playerSide.getOpposite().index.get()] = new UpgradeData(ingameDetails.upgrades);
		
		cosmeticDatas = new DynamicIndex.Cosmetic[2];
		cosmeticDatas[playerSide.index.get()] = GameContext.dynamicIndex.cosmeticMap.get(pickData.cosmetic);
		cosmeticDatas[playerSide.getOpposite().index.get()] =
				ingameDetails.cosmetic != null ? GameContext.dynamicIndex.cosmeticMap.get(ingameDetails.cosmetic) : null;
	}
	
	@Override
	public float requireAdditional(boolean firstTime) {
		// On the first call the in-game details bag loads synchronously, so levelInGameDetails can
		// be read at once to collect the battle resources. Later calls only advance the loading.
		if (firstTime) {
			dynamicBag = GameContext.dynamicManager.add(levelData.inGameDetails);
			dynamicBag.finishLoading();
			levelInGameDetails = dynamicBag.get(levelData.inGameDetails, DynamicIndex.IngameDetails.class);
			ResourceGroup group = new ResourceGroup();
			
			ResourceCollector.pickDataInGame(group, pickData);
			requireAdditional2(group);
			
			// Music is added only when music is enabled and the level names a track.
			if (GameContext.config.enableMusic && levelInGameDetails.music != null) {
				group.add(levelInGameDetails.music);
			}
			
			GameContext.dynamicManager.append(dynamicBag, group);
			
		}
		dynamicBag.update();
		
		// Loading progress taken from the dynamic bag.
		return dynamicBag.getLoadRatio();
	}
	
	protected void requireAdditional2(ResourceGroup group) {
		// Casts levelData to CampaignLevel, so it expects the getLevelData result to be a campaign
		// level.
		DynamicIndex.CampaignLevel levelSpecific = (DynamicIndex.CampaignLevel) levelData;
		ResourceCollector.campaignLevelInGame(group, (DynamicIndex.IngameDetails)levelInGameDetails);
		group.add(((CampaignBattle)uiBattle).requireDynamicResources(levelSpecific.details(), (DynamicIndex.IngameDetails)levelInGameDetails));
	}
	
	/**
	 * Returns this so it can be chained after construction. Only needHero and createEnemyHero
	 * read the custom details.
	 */
	public CampaignBattleScene setCustomLevelIngameDetails(DynamicIndex.DetailsBase customLevelInGameDetails) {
		this.customLevelInGameDetails = customLevelInGameDetails;
		this.hasCustomLevelDetails = true;
		return this;
	}

	public void setPauseForTutorial(boolean pauseForTutorial) {
		this.pauseForTutorial = pauseForTutorial;
	}
	
	@Override
	public void update(float delta) {
		// While paused for a tutorial, only the battle UI acts; the world and the AI do not
		// advance.
		if (pauseForTutorial) {
			uiBattle.act(delta);
		} else {
			super.update(delta);
		}
	}
	
}

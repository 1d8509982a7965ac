/*
 * Runs a party battle in which every hero on both sides is driven by an AI controller. The
 * constructor stores both hero id lists and picks a random background. prepareDataForWorld fills
 * per-side equipment, upgrade and cosmetic arrays, which createSpecific then reads when it spawns
 * the heroes and gives each an EsapController aimed at the same-index enemy. requireAdditional2
 * and requireResources gather the level, background, UI, party icon and hero assets. While the
 * battle runs, update keeps the camera on the player's key hero and needParty hands each side's
 * heroes to the UI.
 */
package com.talvovex.slark.scenes;

import com.artemis.Entity;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend.AdRegion;
import com.talvovex.slark.dynamic.DynamicIndex.Cosmetic;
import com.talvovex.slark.dynamic.DynamicIndex.DynamicConstants;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.IngameDetails;
import com.talvovex.slark.dynamic.DynamicIndex.LevelBackground;
import com.talvovex.slark.http.model.PvHousesToAttackHttp;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.BossBattleBase;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.ingame.PvTowerBattle;
import com.talvovex.slark.ingame.TurnCommandManager;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.KeyboardControls;
import com.talvovex.slark.utils.ResourceCollector;

import java.util.ArrayList;
import java.util.Random;

public class BossPartyScene extends CampaignBattleScene {
	private String[] playerHeroIds;
	private String[] opponentHeroIds;
	private UpgradeData opponentUpgradeData;
	private Entity[] playerHeroes;
	private Entity[] opponentHeroes;
	private AdRegion campaignState;
	private PvHousesToAttackHttp.PvHouseToAttackHttp opponentHouse;
	/**
	 * Spawn delay passed to createHero4 for every hero on both sides.
	 */
	private static float heroSpawnDelay = 6;
	/**
	 * Pool of background ids; the constructor picks one at random.
	 */
	private static final String[] backgroundIds = new String[] { 
			"bg001", 
			"bg002", 
			"bg003", 
			"bg004", 
			"bg005", 
			"bg006", };
	
	private String backgroundId;

	public BossPartyScene(AdRegion campaignState, PvHousesToAttackHttp.PvHouseToAttackHttp opponentHouse, Side playerSide, String[] playerHeroIds, UpgradeData upgradeData, 
			String[] opponentHeroIds, UpgradeData opponentUpgradeData) {
		// The base scene gets a PickData built from only the first player hero with empty extra
		// arrays, so playerHeroIds must hold at least one id or index 0 throws.
		super("cl001", playerSide, new PickData(playerHeroIds[0], new String[0], new String[0]), upgradeData, false);
		this.backgroundId = backgroundIds[0];
		this.playerHeroIds = playerHeroIds;
		this.opponentHeroIds = opponentHeroIds;
		this.opponentUpgradeData = opponentUpgradeData;
		// Both entity arrays match the id list lengths and stay empty until createSpecific fills
		// them index by index.
		this.playerHeroes = new Entity[playerHeroIds.length];
		this.opponentHeroes = new Entity[opponentHeroIds.length];
		this.campaignState = campaignState;
		this.opponentHouse = opponentHouse;
		Random rand = new Random();
		// The background is chosen here because requireAdditional2 loads its back and front images
		// by this id.
		this.backgroundId = backgroundIds[rand.nextInt(backgroundIds.length)];
	}
	
	@Override
	protected Runnable createShowLevelCompletedJob() {
		// On completion, pushes the result scene built from the campaign state, the attacked house
		// and the cookie.
		return new Runnable() {
			@Override
			public void run() {
				GameContext.sceneManager.pushScene(
						new PvBattleCompletedScene(
								campaignState, 
								opponentHouse, 
								cookie));
			}
		};
	}

	@Override
	protected void createSpecific() {
		turnCommandManager = new TurnCommandManager(gameManager, cookie, world, this.entityFactory, this.battleFieldSystem);
		this.aiControllers = new ArrayList<>();
		DynamicConstants dc = GameContext.dynamicIndex.constants;
		int addSpeed = dc.bossPartyHeroAddSpeed;
		int addAttackSpeed = dc.bossPartyHeroAddAttackSpeed;
		// Spawns the player's heroes in id order, so playerHeroes[i] always matches
		// playerHeroIds[i].
		for (int i = 0, n = playerHeroes.length; i < n; i++) {
			String heroId = playerHeroIds[i];
			Hero hero = GameContext.dynamicIndex.getHero(heroId);
			Side side = playerSide;
			// x starts at the side's spawn point and moves up to PARTY_SPAWN_X_AHEAD_RANGE toward
			// the enemy. For example, with spawn point 100 and range 50, a Left hero lands in
			// [100, 150) and a Right hero in (50, 100].
			float x = heroSpawnPoints[playerSide.index.get()] + 
					gameManager.rand.nextFloat() * GameConstants.PARTY_SPAWN_X_AHEAD_RANGE * (playerSide == Side.Left ? 1 : -1);
			// Maps nextFloat's [0, 1) onto [-PARTY_SPAWN_Y_RANGE, PARTY_SPAWN_Y_RANGE).
			float y = (gameManager.rand.nextFloat() - 0.5f) * 2 * GameConstants.PARTY_SPAWN_Y_RANGE;
			// z falls as y rises: y = -5 gives z = 26 and y = 5 gives z = 16.
			float z = 21 - y;
			Entity entity = entityFactory.createHero4(hero, side, 
					RenderTransform.create(x, y, z), addSpeed, addAttackSpeed, heroSpawnDelay);
			entity.addToWorld();
			playerHeroes[i] = entity;
			// The first player hero becomes playerHero, which PlayerManager receives below and
			// which is tracked as the key hero.
			if (i == 0) playerHero = entity;
		}
		// Mirrors the player loop for the opposite side, using that side's spawn point and forward
		// direction.
		for (int i = 0, n = opponentHeroes.length; i < n; i++) {
			String heroId = opponentHeroIds[i];
			Hero hero = GameContext.dynamicIndex.getHero(heroId);
			Side side = playerSide.getOpposite();
			float x = heroSpawnPoints[playerSide.getOpposite().index.get()] + 
					gameManager.rand.nextFloat() * GameConstants.PARTY_SPAWN_X_AHEAD_RANGE * (playerSide.getOpposite() == Side.Left ? 1 : -1);
			float y = (gameManager.rand.nextFloat() - 0.5f) * 2 * GameConstants.PARTY_SPAWN_Y_RANGE;
			float z = 21 - y;
			Entity entity = entityFactory.createHero4(hero, side,
					RenderTransform.create(x, y, z), addSpeed, addAttackSpeed, heroSpawnDelay);
			entity.addToWorld();
			opponentHeroes[i] = entity;
		}
		// Built only after the spawn loops, because it needs playerHero to be set.
		playerManager = new PlayerManager(true, cookie,
				pickData, this.upgradeData, equipments[playerSide.getOpposite().index
						.get()], playerSide, generatePoints[playerSide.index.get()],
				playerHero, turnCommandManager, cameraController);
		// Each player hero gets a Party AI at PARTY_HERO_AI_LEVEL, aimed at the opponent with the
		// same index. Extra heroes fall back to the last opponent: with 3 player heroes against 2
		// opponents, hero 2 targets opponentHeroes[1]. An empty opponent list would make that
		// index -1.
		for (int i = 0, n = playerHeroes.length; i < n; i++) {
			final AiType type = AiType.Party;
			Entity entity = playerHeroes[i];
			Hero heroDetail = GameContext.dynamicIndex.getHero(playerHeroIds[i]);
			EsapController controller = EsapController.createAiController(
					type, GameConstants.PARTY_HERO_AI_LEVEL, entity, heroDetail, upgradeData,
					equipments[playerSide.index.get()],
					equipments[playerSide.getOpposite().index.get()],
					playerSide, gameManager, battleFieldSystem,
					(i < opponentHeroes.length) 
							? opponentHeroes[i] 
							: opponentHeroes[opponentHeroes.length - 1])
					.setOpponentParty(opponentHeroes);
			this.aiControllers.add(controller);
		}	
		// Each opponent hero gets an Offensive AI at level 3 with the opponent's upgrade data and
		// swapped equipment slots. It follows the same index pairing, falling back to the last
		// player hero.
		for (int i = 0, n = opponentHeroes.length; i < n; i++) {
			final AiType type = AiType.Offensive;
			Entity entity = opponentHeroes[i];
			Hero heroDetail = GameContext.dynamicIndex.getHero(opponentHeroIds[i]);
			EsapController controller = EsapController.createAiController(
					type, 3, entity, heroDetail, opponentUpgradeData,
					equipments[playerSide.getOpposite().index.get()],
					equipments[playerSide.index.get()],
					playerSide.getOpposite(), gameManager, battleFieldSystem,
					(i < playerHeroes.length) 
						? playerHeroes[i] 
						: playerHeroes[playerHeroes.length - 1])
						.setOpponentParty(playerHeroes);
			this.aiControllers.add(controller);
		}			
	}
	
	@Override
	protected BattleUi createUiBattle() {
		// The battle UI is a PvTowerBattle flagged as a boss party, with control turned off
		// because no hero takes direct player input.
		PvTowerBattle battle = (PvTowerBattle) new PvTowerBattle(level, batch, pickData, cookie,
				campaignState, opponentHouse)
				.setIsBossParty(true);
		battle.setNeedControl(false);
		return battle;
	}

	@Override
	protected void setupInputProcessors() {
		// Only the camera and battle UI take input here; no hero-control processor is registered.
		addInputProcessorFirst(cameraController);
		addInputProcessorFirst(uiBattle);
	}

	@Override
	public void focus() {
		// After the base focus runs, the scene stops listening to controller and keyboard input.
		super.focus();
		ControllerInputs.removeControllerInputListener(this);
		KeyboardControls.removeControllerInputListener(this);
	}

	@Override
	protected String getBackgroundId() {
		return backgroundId;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Despite its name, leftHero is the player side's key hero, whichever side that is.
		Entity leftHero = gameManager.getKeyHero(playerSide);
		Entity rightHero = gameManager.getKeyHero(playerSide.getOpposite());
		// Once either key hero is inactive the frame returns early, so the camera stays where it
		// last was.
		if (!leftHero.isActive() || !rightHero.isActive()) {
			return;// Somebody lost
		}
		RenderTransform leftTransform = leftHero.getComponent(RenderTransform.class);
		cameraController.follow(leftTransform.x.get(), leftTransform.y.get(), false);
	}

	@Override
	public Entity[] needParty(Side side) {
		// Registers the party with the UI before returning it: the player's party is labelled with
		// the profile user name, the opponent's with the house's user_name, and both use the party
		// icon.
		if (side == playerSide) {
			uiBattle.setParty(side, GameContext.profile.getUserName(),
					GameContext.gameRoot.heroesPartyIcon, playerHeroes);
			return playerHeroes;
		} else {
			uiBattle.setParty(side, opponentHouse.user_name,
					GameContext.gameRoot.heroesPartyIcon, opponentHeroes);
			return opponentHeroes;
		}
	}
	@Override
	protected void prepareDataForWorld() {
		// Only the player side gets equipment, taken from pickData; the opponent gets an empty
		// array, and both cosmetic slots stay null.
		this.equipments = new Equipment[2][];
		this.equipments[playerSide.index.get()] = GameDataUtils.getEquipmentsFromPickData(pickData);
		this.equipments[playerSide.getOpposite().index.get()] = new Equipment[0];
		this.upgradeDatas = new UpgradeData[2];
		this.upgradeDatas[playerSide.index.get()] = upgradeData;
		this.upgradeDatas[playerSide.getOpposite().index.get()] = opponentUpgradeData;
		
		this.cosmeticDatas = new Cosmetic[2];
		this.cosmeticDatas[playerSide.index.get()] = null;
		this.cosmeticDatas[playerSide.getOpposite().index.get()] = null;
	}
	
	@Override
	protected void requireAdditional2(ResourceGroup resources) {
		// The casts require levelInGameDetails to be IngameDetails and uiBattle to be created
		// already and be a BossBattleBase.
		ResourceCollector.campaignLevelInGame(resources, (IngameDetails) this.levelInGameDetails, false);	
		LevelBackground bg = GameContext.dynamicIndex.getLevelBackground(backgroundId);
		resources.add(new JResourcePointer[] { bg.back, bg.front });
		resources.add(((BossBattleBase) uiBattle)
				.requireDynamicResources((IngameDetails) this.levelInGameDetails));
		// Adds in-game assets for each hero on both sides, looked up by id.
		for (int i = 0, n = playerHeroIds.length; i < n; i++) {
			String heroId = playerHeroIds[i];
			Hero hero = GameContext.dynamicIndex.getHero(heroId);
			ResourceCollector.heroInGame(resources, hero);
		}
		for (int i = 0, n = opponentHeroIds.length; i < n; i++) {
			String heroId = opponentHeroIds[i];
			Hero hero = GameContext.dynamicIndex.getHero(heroId);
			ResourceCollector.heroInGame(resources, hero);
		}
	}
	

	@Override
	public ResourceBag requireResources() {
		// Adds the party icon, which needParty passes to the UI, to the base scene's resource bag.
		ResourceBag bag = super.requireResources();
		ResourceGroup resources = new ResourceGroup();
		resources.add(GameContext.gameRoot.heroesPartyIcon);
		return GameContext.resourceManager.append(bag, resources);
	}
}

/*
 * Sets up and runs a battle between two hero parties. The constructor stores each side's hero ids,
 * per-hero equipment lid lists and upgrades. prepareDataForWorld fills the per-side equipment,
 * upgrade and cosmetic arrays, which createSpecific then reads while it spawns every hero of both
 * parties near its side's spawn point and gives each one an AI controller. needParty hands either
 * hero array to the battle UI, and update has the camera follow the player's key hero while both
 * key heroes are active. A completed level pushes a result scene with the same region and opponent
 * house.
 */
package com.talvovex.slark.features.parties_versus_2026;

import com.artemis.Entity;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.PvHousesToAttackHttp;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.BossBattleBase;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.ingame.TurnCommandManager;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.CampaignBattleScene;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.KeyboardControls;
import com.talvovex.slark.utils.ResourceCollector;

import java.util.ArrayList;

public class PartyVersusScene extends CampaignBattleScene {
	/**
	 * Scale passed to createHeroWithEquipments for every hero of both parties.
	 */
	private static float heroScale = 6f;

	private String[] playerHeroIds;
	private String[] opponentHeroIds;
	/**
	 * The outer index matches the hero index in playerHeroIds, and each inner list holds that
	 * hero's equipment lids. An inner list may be absent, null or empty (see loadEquipments).
	 */
	private ArrayList<ArrayList<String>> playerEquipmentLids;
	private ArrayList<ArrayList<String>> opponentEquipmentLids;
	private UpgradeData opponentUpgrade;
	private Entity[] playerHeroes;
	private Entity[] opponentHeroes;
	private DynamicIndex.AttackDefend.AdRegion battleDetail;
	private PvHousesToAttackHttp.PvHouseToAttackHttp opponentHouse;

	public PartyVersusScene(DynamicIndex.AttackDefend.AdRegion battleDetail, PvHousesToAttackHttp.PvHouseToAttackHttp opponentHouse,
							Side playerSide, String[] playerHeroIds, ArrayList<ArrayList<String>> playerEquipmentLids, UpgradeData playerUpgrade,
							String[] opponentHeroIds, ArrayList<ArrayList<String>> opponentEquipmentLids, UpgradeData opponentUpgrade) {
		// The base scene gets pick data built from the first player hero alone, with two empty
		// arrays, so playerHeroIds must hold at least one id or indexing [0] throws.
		super("cl001", playerSide, new PickData(playerHeroIds[0], new String[0], new String[0]), playerUpgrade, false);
		this.playerHeroIds = playerHeroIds;
		this.opponentHeroIds = opponentHeroIds;
		this.playerEquipmentLids = playerEquipmentLids;
		this.opponentEquipmentLids = opponentEquipmentLids;
		this.opponentUpgrade = opponentUpgrade;
		// The slots are sized here and filled in createSpecific, in the same order as the id
		// arrays.
		this.playerHeroes = new Entity[playerHeroIds.length];
		this.opponentHeroes = new Entity[opponentHeroIds.length];
		this.battleDetail = battleDetail;
		this.opponentHouse = opponentHouse;
	}

	/**
	 * Returns null when the outer list is null, has no entry at idx, or that entry is null or
	 * empty. For example, with two inner lists, idx 2 yields null. The null is passed on to
	 * createHeroWithEquipments unchanged.
	 */
	private DynamicIndex.Equipment[] loadEquipments(ArrayList<ArrayList<String>> equipmentLids, int idx) {
		DynamicIndex.Equipment[] eqs = null;
		if (equipmentLids != null && idx < equipmentLids.size()) {
			ArrayList<String> heroEquipmentLids = equipmentLids.get(idx);
			if (heroEquipmentLids != null && !heroEquipmentLids.isEmpty()) {
				eqs = GameDataUtils.getEquipmentsByLids(heroEquipmentLids);
			}
		}
		return eqs;
	}


	@Override
	protected Runnable createShowLevelCompletedJob() {
		return new Runnable() {
			@Override
			public void run() {
				// Runs when the level completes and hands the result scene the same region and
				// opponent house as this battle, plus the cookie.
				GameContext.sceneManager.pushScene(new BattleResultScene(battleDetail, opponentHouse, cookie));
			}
		};
	}
	
	@Override
	protected void createSpecific() {
		turnCommandManager = new TurnCommandManager(gameManager, cookie, world, entityFactory, battleFieldSystem);
		aiControllers = new ArrayList<>();
		

		DynamicIndex.DynamicConstants dc = GameContext.dynamicIndex.constants;
		// Both parties get the same speed and attack-speed bonuses, read from the boss-party
		// constants.
		int VERSUS_ADD_SPEED = dc.bossPartyHeroAddSpeed;
		int VERSUS_ADD_ATTACK_SPEED = dc.bossPartyHeroAddAttackSpeed;
		
		for (int i = 0, l = playerHeroes.length; i < l; i++) {
			DynamicIndex.Equipment[] hes = loadEquipments(playerEquipmentLids, i);
			// x starts at this side's spawn point and moves forward by a random amount up to
			// PARTY_SPAWN_X_AHEAD_RANGE: positive for Side.Left, negative otherwise. For y, (r -
			// 0.5) * 2 maps r in [0, 1) to [-1, 1), so y falls between minus and plus
			// PARTY_SPAWN_Y_RANGE.
			float x = heroSpawnPoints[playerSide.index.get()] + gameManager.rand.nextFloat()*GameConstants.PARTY_SPAWN_X_AHEAD_RANGE*(playerSide == Side.Left ? +1 : -1);
			float y = (gameManager.rand.nextFloat() - .5f)*2f*GameConstants.PARTY_SPAWN_Y_RANGE;
			// The third transform value is 21 minus y, so a lower hero gets a larger value. For
			// example, y = -3 gives 24 and y = 3 gives 18.
			Entity hero = entityFactory.createHeroWithEquipments(
					GameContext.dynamicIndex.getHero(playerHeroIds[i]),
					playerSide,
					RenderTransform.create(x, y, 21f - y),
					hes, 0L, 0L, VERSUS_ADD_SPEED,
					VERSUS_ADD_ATTACK_SPEED, heroScale);
			hero.addToWorld();
			playerHeroes[i] = hero;
			// Only the first player hero becomes playerHero, which is later passed to
			// PlayerManager.
			if (i == 0) {
				this.playerHero = hero;
			}
		}
		
		for (int i = 0, l = opponentHeroes.length; i < l; i++) {
			DynamicIndex.Equipment[] hes = loadEquipments(opponentEquipmentLids, i);
			// Mirrors the player loop using the opposite side's spawn point and direction.
			float x = heroSpawnPoints[playerSide.getOpposite().index.get()] + gameManager.rand.nextFloat()*GameConstants.PARTY_SPAWN_X_AHEAD_RANGE*(playerSide.getOpposite() == Side.Left ? +1 : -1);
			float y = (gameManager.rand.nextFloat() - .5f)*2f*GameConstants.PARTY_SPAWN_Y_RANGE;
			Entity hero = entityFactory.createHeroWithEquipments(
					GameContext.dynamicIndex.getHero(opponentHeroIds[i]),
					playerSide.getOpposite(),
					RenderTransform.create(x, y, 21f - y),
					hes, 0L, 0L, VERSUS_ADD_SPEED,
					VERSUS_ADD_ATTACK_SPEED, heroScale);
			hero.addToWorld();
			opponentHeroes[i] = hero;
		}
		
		
		
		// Built after the heroes exist because it takes playerHero. Its equipment argument is the
		// opposite side's slot, which prepareDataForWorld set to an empty array.
		playerManager = new PlayerManager(true, cookie, pickData, upgradeData, equipments[playerSide.getOpposite().index.get()],
				playerSide, generatePoints[playerSide.index.get()], playerHero, turnCommandManager, cameraController);
		

			// Each player hero gets a Party AI at PARTY_HERO_AI_LEVEL, and hero i targets opponent
			// i, or the last opponent when the player party is larger. For example, three player
			// heroes against two opponents pair hero 2 with opponent 1. An empty opponent array
			// makes that index -1.
			for (int i = 0, l = playerHeroes.length; i < l; i++) {
				EsapController aiController = EsapController.createAiController(
						AiType.Party, GameConstants.PARTY_HERO_AI_LEVEL, playerHeroes[i],
						GameContext.dynamicIndex.getHero(playerHeroIds[i]),
						upgradeData,
						equipments[playerSide.index.get()],
						equipments[playerSide.getOpposite().index.get()],
						playerSide, gameManager, battleFieldSystem, i < opponentHeroes.length ? opponentHeroes[i] : opponentHeroes[opponentHeroes.length - 1]
						).setOpponentParty(opponentHeroes);
				aiControllers.add(aiController);
			}
			

			// Opponent heroes get Offensive AI at level 3 with opponentUpgrade, with the two
			// equipment slots swapped and targets paired the same way.
			for (int i = 0, l = opponentHeroes.length; i < l; i++) {
				EsapController aiController = EsapController.createAiController(
						AiType.Offensive, 3, opponentHeroes[i],
						GameContext.dynamicIndex.getHero(opponentHeroIds[i]),
						opponentUpgrade,
						equipments[playerSide.getOpposite().index.get()],
						equipments[playerSide.index.get()],
						playerSide.getOpposite(), gameManager, battleFieldSystem, i < playerHeroes.length ? playerHeroes[i] : playerHeroes[playerHeroes.length - 1]
						).setOpponentParty(playerHeroes);
				aiControllers.add(aiController);
			}
	}
	
	@Override
	protected BattleUi createUiBattle() {
		// Marked as a boss-party UI and given no control, since every hero on both sides is driven
		// by AI.
		BossBattleBase uiBattle = new PvQuitBattleScene(level, batch, pickData, cookie, battleDetail, opponentHouse)
			.setIsBossParty(true);
		uiBattle.setNeedControl(false);
		return uiBattle;
	}
	
	@Override
	public void focus() {
		super.focus();
		// Runs after the base focus, so the listeners it registers for controller and keyboard
		// input are removed again for this scene.
		ControllerInputs.removeControllerInputListener(this);
		KeyboardControls.removeControllerInputListener(this);
	}
	

	@Override
	public Entity[] needParty(Side side) {
		if (side == playerSide) {
			// Also registers the party with the battle UI, labelled with the profile user name for
			// playerSide. Any other side is treated as the opponent and labelled with the opponent
			// house's user_name.
			uiBattle.setParty(side, GameContext.profile.getUserName(), GameContext.gameRoot.heroesPartyIcon, playerHeroes);
			return playerHeroes;
		} else {
			uiBattle.setParty(side, opponentHouse.user_name, GameContext.gameRoot.heroesPartyIcon, opponentHeroes);
			return opponentHeroes;
		}
	}


	@Override
	protected void prepareDataForWorld() {
		// Two-slot arrays indexed by Side index: the player slot takes equipment from pickData,
		// the opponent slot gets an empty array, and both cosmetic slots stay null.
		equipments = new DynamicIndex.Equipment[2][];
		equipments[playerSide.index.get()] = GameDataUtils.getEquipmentsFromPickData(pickData);
		equipments[playerSide.getOpposite().index.get()] = new DynamicIndex.Equipment[0];
		
		upgradeDatas = new UpgradeData[2];
		upgradeDatas[playerSide.index.get()] = upgradeData;
		upgradeDatas[playerSide.getOpposite().index.get()] = opponentUpgrade;

		cosmeticDatas = new DynamicIndex.Cosmetic[2];
		cosmeticDatas[playerSide.index.get()] = null;
		cosmeticDatas[playerSide.getOpposite().index.get()] = null;
	}


	@Override
	protected void requireAdditional2(ResourceGroup group) {
		// Requests the level's resources, the UI's dynamic resources and the in-game resources of
		// every hero in both parties. uiBattle is cast to BossBattleBase, which is the type
		// createUiBattle builds.
		ResourceCollector.campaignLevelInGame(group, (DynamicIndex.IngameDetails) levelInGameDetails);
		group.add(((BossBattleBase)uiBattle).requireDynamicResources((DynamicIndex.IngameDetails) levelInGameDetails));
		for (int i = 0, j = playerHeroIds.length; i < j; i++) {
			ResourceCollector.heroInGame(group, GameContext.dynamicIndex.getHero(playerHeroIds[i]));
		}
		for (int i = 0, j = opponentHeroIds.length; i < j; i++) {
			ResourceCollector.heroInGame(group, GameContext.dynamicIndex.getHero(opponentHeroIds[i]));
		}
	}
	
	@Override
	public ResourceBag requireResources() {
		ResourceBag bag = super.requireResources();
		ResourceGroup newBag = new ResourceGroup();
		// Adds the party icon that needParty passes to the UI on top of the base scene's
		// resources.
		newBag.add(GameContext.gameRoot.heroesPartyIcon);
		return GameContext.resourceManager.append(bag, newBag);
	}
	

	@Override
	protected void setupInputProcessors() {
		addInputProcessorFirst(cameraController);
		addInputProcessorFirst(uiBattle);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		
		Entity keyHero1 = gameManager.getKeyHero(playerSide);
		Entity keyHero2 = gameManager.getKeyHero(playerSide.getOpposite());
		// The follow call is skipped once either key hero is inactive. The camera tracks the
		// player side's key hero, using its RenderTransform x and y.
		if (keyHero1.isActive() && keyHero2.isActive()) {
			RenderTransform p1tf = keyHero1.getComponent(RenderTransform.class);
			cameraController.follow(p1tf.x.get(), p1tf.y.get(), false);
		}
	}
}

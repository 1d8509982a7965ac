/*
 * Runs a battle between the player's network party and an opponent's party, in which every hero
 * slot is given an AI controller and the scene drops controller and keyboard listeners on focus.
 * The constructor removes null heroes and sizes one entity array per side, with a last slot kept
 * for an optional extra hero. prepareDataForWorld() fills the per-side equipment, upgrade and
 * cosmetic arrays. createSpecific() then spawns both parties and pairs each hero with a
 * controller, and requireAdditional2() collects the resources of every hero involved. When the
 * battle ends, the completed job records the round result and pushes an NwAttackScene, while
 * update() keeps the camera on the player's key hero.
 */
package com.talvovex.slark.scenes;

import com.artemis.Entity;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.NwUserData.NwHero;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.dynamic.DynamicIndex.IngameDetails;
import com.talvovex.slark.dynamic.DynamicIndex.Cosmetic;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Hero2;
import com.talvovex.slark.dynamic.DynamicIndex.Skill;
import com.talvovex.slark.http.model.NwSearchOpponentsHttp.NwOpponentDetailsHttp;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.BossBattleBase;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.NetworkOpponentBattle;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.ingame.TurnCommandManager;
import com.talvovex.slark.ingame.ai.SkillCastController;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.KeyboardControls;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.jarvis.log.Log2;

import java.util.ArrayList;

public class NwBattleScene extends CampaignBattleScene {
	/**
	 * Hero id whose in-game resources requireAdditional2() adds every time, besides those of the
	 * two parties.
	 */
	private static final String defaultHeroId = "b001";
	@SuppressWarnings("unused")
	private static final int unusedCount = 1;

	// dependencies
	private NwOpponentDetailsHttp opponentDetails;

	/**
	 * Scale passed for every hero entity on either side.
	 */
	private static float heroScale = 6;

	/**
	 * Per-side upgrade data, placed into upgradeDatas by prepareDataForWorld(); the opponent's
	 * copy also goes to the opponent AI controllers.
	 */
	private UpgradeData playerUpgradeData;
	private UpgradeData opponentUpgradeData;

	private ArrayList<NwHero> playerHeroes;
	private NwHero playerExtraHero;

	private ArrayList<NwHero> opponentHeroes;
	private NwHero opponentExtraHero;

	/**
	 * One entity per valid hero, plus one trailing slot when that side has an extra hero;
	 * playerParty[0] also becomes playerHero.
	 */
	private Entity[] playerParty;
	private Entity[] opponentParty;

	public NwBattleScene(NwOpponentDetailsHttp opponentDetails,
			ArrayList<NwHero> playerHeroes, NwHero playerExtraHero,
			ArrayList<NwHero> opponentHeroes, NwHero opponentExtraHero,
			UpgradeData opponentUpgradeData) {
		// PickData takes the first hero id from the unfiltered list, with two empty string arrays.
		super(
				"cl001",
				Side.Left,
				new PickData(playerHeroes.get(0).hero_id, new String[] {},
						new String[] {}),
				GameContext.profile.upgradeData,
				false
				);
		this.opponentDetails = opponentDetails;
		// upgradeData is the inherited field, read once super(...) has run with the profile's
		// upgrade data.
		this.playerUpgradeData = upgradeData;
		this.opponentUpgradeData = opponentUpgradeData;
		this.playerHeroes = filterValidHeroes(playerHeroes);
		this.playerExtraHero = playerExtraHero;
		this.opponentHeroes = filterValidHeroes(opponentHeroes);
		this.opponentExtraHero = opponentExtraHero;

		// Example: three valid heroes plus an extra hero give length 4, with the extra hero at
		// index 3; without an extra hero the length stays 3.
		this.playerParty = new Entity[this.playerHeroes.size()
				+ (playerExtraHero == null ? 0 : 1)];
		this.opponentParty = new Entity[this.opponentHeroes.size()
				+ (opponentExtraHero == null ? 0 : 1)];
	}

	/**
	 * Called only for extra heroes: x is the side's spawn point pushed ahead by up to
	 * PARTY_SPAWN_X_AHEAD_RANGE, mirrored for the right side; y is 0, depth is 21 and no equipment
	 * is attached.
	 */
	private Entity createHeroEntity(Side side, String heroId) {
		RenderTransform renderTransform = RenderTransform.create(
				heroSpawnPoints[side.index.get()]
						+ (gameManager.rand.nextFloat() * GameConstants.PARTY_SPAWN_X_AHEAD_RANGE)
						* (side == Side.Left ? 1 : -1), 0, 21);
		Entity hero = entityFactory.createHeroWithEquipments(
				GameContext.dynamicIndex.getHero(heroId), side, renderTransform,
				null, 0, 0, 0, 0, heroScale);
		return hero;
	}

	/**
	 * Works on a copy, so the caller's list is left as it was, and walks backwards so a removal
	 * never shifts an index not yet visited. Example: [a, null, b] keeps b, removes index 1 and
	 * keeps a, giving [a, b].
	 */
	private ArrayList<NwHero> filterValidHeroes(ArrayList<NwHero> heroes) {
		ArrayList<NwHero> validHeroes = new ArrayList<NwHero>(heroes);
		for (int i = validHeroes.size() - 1; i >= 0; i--) {
			if (validHeroes.get(i) == null || validHeroes.get(i).hero_id == null) {
				validHeroes.remove(i);
			}
		}
		return validHeroes;
	}

	private void applyHeroUpgrades(UpgradeData upgradeData, String heroId, int upgradeLevel) {
		Hero2 dataHero = GameContext.dynamicIndex.getHero(heroId).details();
		upgradeData.putUpgrade(heroId, upgradeLevel);
		for (Skill dataSkill : dataHero.skills) {
			upgradeData.putUpgrade(dataSkill.lid, upgradeLevel);
		}
	}

	@Override
	protected Runnable createShowLevelCompletedJob() {
		// Adds this battle's duration to the network total and advances the round as won or lost.
		// It then pushes an NwAttackScene, passing 3 when the opponent's defenseMode is 0 and 5
		// otherwise.
		return new Runnable() {
			public void run() {
				GameContext.gameState.nwTotalBattleDuration += cookie.duration.get();
				if (cookie.win) {
					Log2.info("nw win round ", GameContext.gameState.nwCurrentRound);
					GameContext.gameState.winNwCurrentRoundAndProceedNextRound();
				} else {
					Log2.info("nw lose round ", GameContext.gameState.nwCurrentRound);
					GameContext.gameState.loseNwCurrentRoundAndProceedNextRound();
				}
				NwAttackScene nwAttackScene = new NwAttackScene(opponentDetails, 
						opponentDetails.details.defenseMode == 0 ? 3 : 5, false);
				GameContext.sceneManager.pushScene(nwAttackScene);
			}
		};
	}

	@Override
	protected void createSpecific() {
		// The turn manager and a fresh controller list exist before any entity is spawned;
		// controllers are appended in party order.
		turnCommandManager = new TurnCommandManager(gameManager, cookie, world,
				entityFactory, battleFieldSystem);
		aiControllers = new ArrayList<>();

		// Hero entities

		{
			// create player heroes
			final int length = playerParty.length;
			for (int i = 0; i < length; i++) {
				Entity hero;
				// Every slot holds a listed hero except the last one when an extra hero exists;
				// the controller loops below use the same test to pick the controller type.
				if (i < length - 1 || playerExtraHero == null) {
					NwHero nwHero = playerHeroes.get(i);
					// Called only for the player's listed heroes, before their entity is built.
					nwHero.checkHashHero();
					float x = heroSpawnPoints[playerSide.index.get()]
							+ (gameManager.rand.nextFloat() * GameConstants.PARTY_SPAWN_X_AHEAD_RANGE)
							* (playerSide == Side.Left ? 1 : -1);
					// y lies in [-PARTY_SPAWN_Y_RANGE, PARTY_SPAWN_Y_RANGE] and depth is 21 - y,
					// so a random 0.75 gives y = 0.5 * range and depth 21 - 0.5 * range.
					float y = (gameManager.rand.nextFloat() - 0.5f) * 2 * GameConstants.PARTY_SPAWN_Y_RANGE;
					RenderTransform renderTransform = RenderTransform.create(x, y, 21 - y);
					hero = entityFactory.createHeroWithEquipments(
							GameContext.dynamicIndex.getHero(nwHero.hero_id),
							playerSide, renderTransform,
							GameDataUtils.getEquipmentsByLids(nwHero.getEquipment()), 0, 0, 0, 0,
							heroScale);
					hero.addToWorld();
					playerParty[i] = hero;
					if (i == 0) {
						// The first listed hero becomes playerHero, which the PlayerManager below
						// receives, so it must be set before that manager is built.
						playerHero = hero;
					}
				} else {
					hero = createHeroEntity(playerSide, playerExtraHero.hero_id);
					hero.addToWorld();
					playerParty[i] = hero;
				}
			}

			// create opponent heroes
			final int length2 = opponentParty.length;
			for (int i = 0; i < length2; i++) {
				Entity hero;
				if (i < length2 - 1 || opponentExtraHero == null) {
					NwHero nwHero = opponentHeroes.get(i);
					// Opponents spawn from the opposite side's point and advance in the mirrored
					// direction.
					float x = heroSpawnPoints[playerSide.getOpposite().index.get()]
							+ (gameManager.rand.nextFloat() * GameConstants.PARTY_SPAWN_X_AHEAD_RANGE)
							* (playerSide.getOpposite() == Side.Left ? 1 : -1);
					float y = (gameManager.rand.nextFloat() - 0.5f) * 2 * GameConstants.PARTY_SPAWN_Y_RANGE;
					RenderTransform renderTransform = RenderTransform.create(x, y, 21 - y);
					hero = entityFactory.createHeroWithEquipments(
							GameContext.dynamicIndex.getHero(nwHero.hero_id),
							playerSide.getOpposite(), renderTransform,
							GameDataUtils.getEquipmentsByLids(nwHero.getEquipment()), 0, 0, 0,
							0, heroScale);
					hero.addToWorld();
					opponentParty[i] = hero;
				} else {
					hero = createHeroEntity(playerSide.getOpposite(),
							opponentExtraHero.hero_id);
					hero.addToWorld();
					opponentParty[i] = hero;
				}
			}
		}

		// Managers

		playerManager = new PlayerManager(true, cookie, pickData, upgradeData,
				equipments[playerSide.getOpposite().index.get()], playerSide,
				generatePoints[playerSide.index.get()], playerHero,
				turnCommandManager, cameraController);

		// Ai Controllers

		final int length = playerParty.length;
		for (int i = 0; i < length; i++) {
			// Each listed player hero gets a party-type EsapController aimed at the opponent in
			// the same slot, or at the last opponent when the opposing party is shorter. For
			// example, with 4 player slots and 2 opponents, slots 2 and 3 both target
			// opponentParty[1]. setOpponentParty also gives it the whole opposing array.
			if (i < length - 1 || playerExtraHero == null) {
				EsapController aiController = EsapController.createAiController(
						AiType.Party, GameConstants.PARTY_HERO_AI_LEVEL, playerParty[i],
						GameContext.dynamicIndex.getHero(playerHeroes.get(i).hero_id),
						upgradeData, equipments[playerSide.index.get()],
						equipments[playerSide.getOpposite().index.get()], playerSide,
						gameManager, battleFieldSystem, i < opponentParty.length ? opponentParty[i]
								: opponentParty[opponentParty.length - 1])
						.setOpponentParty(opponentParty);
				aiControllers.add(aiController);
			} else {
				// Extra heroes get a SkillCastController, built with 5 as its last argument, in
				// place of an EsapController.
				SkillCastController skillCastController = new SkillCastController(
						world, gameManager, playerSide, playerParty[i], 5);
				aiControllers.add(skillCastController);
			}
		}

		final int length2 = opponentParty.length;
		for (int i = 0; i < length2; i++) {
			if (i < length2 - 1 || opponentExtraHero == null) {
				// Opponent heroes get an offensive controller at level 3, built with
				// opponentUpgradeData and with the two equipment arrays in swapped order.
				EsapController aiController = EsapController.createAiController(
						AiType.Offensive,
						3,
						opponentParty[i],
						GameContext.dynamicIndex.getHero(opponentHeroes.get(i).hero_id),
						opponentUpgradeData,
						equipments[playerSide.getOpposite().index.get()],
						equipments[playerSide.index.get()],
						playerSide.getOpposite(),
						gameManager,
						battleFieldSystem,
						i < playerParty.length ? playerParty[i]
								: playerParty[playerParty.length - 1])
						.setOpponentParty(playerParty);
				aiControllers.add(aiController);
			} else {
				SkillCastController skillCastController = new SkillCastController(
						world, gameManager, playerSide.getOpposite(),
						opponentParty[i], 5);
				aiControllers.add(skillCastController);
			}
		}
	}

	@Override
	protected BattleUi createUiBattle() {
		// Built with the opponent details; the result of setIsBossParty(true) is cast back to
		// NetworkOpponentBattle so setNeedControl(false) can follow.
		NetworkOpponentBattle uiBattle = (NetworkOpponentBattle) new NetworkOpponentBattle(level,
				batch, pickData, cookie, opponentDetails).setIsBossParty(true);
		uiBattle.setNeedControl(false);
		return uiBattle;
	}

	// CALLBACK

	@Override
	public void focus() {
		super.focus();
		// Runs after super.focus(), leaving this scene without gamepad or keyboard listener input.
		ControllerInputs.removeControllerInputListener(this);
		KeyboardControls.removeControllerInputListener(this);
	}

	@Override
	public Entity[] needParty(Side side) {
		// Each call also pushes the side's name, party icon and entities to uiBattle before
		// returning the array.
		if (side == playerSide) {
			uiBattle.setParty(side, GameContext.profile.getUserName(),
					GameContext.gameRoot.heroesPartyIcon, playerParty);
			return playerParty;
		} else {
			uiBattle.setParty(side, opponentDetails.user_name, GameContext.gameRoot.heroesPartyIcon, opponentParty);
			return opponentParty;
		}
	}

	// PROTECTED

	@Override
	protected void prepareDataForWorld() {
		// Arrays are indexed by Side.index; the player's equipment comes from pickData, the
		// opponent gets an empty array, and neither side gets cosmetic data.
		equipments = new Equipment[2][];
		equipments[playerSide.index.get()] = GameDataUtils.getEquipmentsFromPickData(pickData);
		equipments[playerSide.getOpposite().index.get()] = new Equipment[0];
		upgradeDatas = new UpgradeData[2];
		upgradeDatas[playerSide.index.get()] = playerUpgradeData;
		upgradeDatas[playerSide.getOpposite().index.get()] = opponentUpgradeData;

		cosmeticDatas = new Cosmetic[2];
		cosmeticDatas[playerSide.index.get()] = null;
		cosmeticDatas[playerSide.getOpposite().index.get()] = null;
	}

	@Override
	protected void requireAdditional2(ResourceGroup resourceGroup) {
		// Both casts require levelInGameDetails to be a IngameDetails and uiBattle a
		// BossBattleBase, or a ClassCastException is thrown.
		ResourceCollector.campaignLevelInGame(resourceGroup, (IngameDetails) levelInGameDetails);
		resourceGroup
				.add(((BossBattleBase) uiBattle)
						.requireDynamicResources((IngameDetails) levelInGameDetails));

		// Each hero's in-game resources are collected, extra heroes included, so every entity
		// spawned in createSpecific() has its assets.
		for (int i = 0, length = playerHeroes.size(); i < length; i++) {
			ResourceCollector.heroInGame(resourceGroup,
					GameContext.dynamicIndex.getHero(playerHeroes.get(i).hero_id));
		}
		if (playerExtraHero != null) {
			ResourceCollector.heroInGame(resourceGroup,
					GameContext.dynamicIndex.getHero(playerExtraHero.hero_id));
		}
		for (int i = 0, length = opponentHeroes.size(); i < length; i++) {
			ResourceCollector.heroInGame(resourceGroup,
					GameContext.dynamicIndex.getHero(opponentHeroes.get(i).hero_id));
		}
		if (opponentExtraHero != null) {
			ResourceCollector.heroInGame(resourceGroup,
					GameContext.dynamicIndex.getHero(opponentExtraHero.hero_id));
		}
		// defaultHeroId is added every time, whether or not a party uses it.
		ResourceCollector.heroInGame(resourceGroup,
				GameContext.dynamicIndex.getHero(defaultHeroId));
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag bag = super.requireResources();

		ResourceGroup group = new ResourceGroup();
		// heroesPartyIcon is the icon needParty() passes to uiBattle for both sides.
		group.add(GameContext.gameRoot.heroesPartyIcon);
		return GameContext.resourceManager.append(bag, group);
	}

	@Override
	protected void setupInputProcessors() {
		// Only the camera controller and the battle UI are registered as input processors here.
		addInputProcessorFirst(cameraController);
		addInputProcessorFirst(uiBattle);
	}

	// PUBLIC
	
	@Override
	public void update(float delta) {
		super.update(delta);
		Entity playerKey = gameManager.getKeyHero(playerSide);
		Entity opponentKey = gameManager.getKeyHero(playerSide.getOpposite());
		// The camera follows the player's key hero only while both key heroes are active.
		if (playerKey.isActive() && opponentKey.isActive()) {
			RenderTransform renderTransform = playerKey.getComponent(RenderTransform.class);
			cameraController.follow(renderTransform.x.get(), renderTransform.y.get(), false);
		}
	}

}

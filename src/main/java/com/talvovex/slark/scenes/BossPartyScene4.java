/*
 * Runs a party-versus-party battle on top of the campaign battle scene. The constructor stores
 * each side's hero lids and upgrade data and sizes the entity arrays. prepareDataForWorld fills
 * the per-side equipment and upgrade tables, indexed by Side.index. createSpecific then spawns one
 * hero entity per lid on each side and attaches an AI controller to every hero, the player's
 * heroes included. needParty hands those arrays to the battle UI, and update keeps the camera on
 * the player's key hero. The completion job records the round result in the shared game state
 * before pushing GrandArenaScene2.
 */
package com.talvovex.slark.scenes;

import com.artemis.Entity;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.dynamic.DynamicIndex.Cosmetic;
import com.talvovex.slark.dynamic.DynamicIndex.DynamicConstants;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend.AdRegion;
import com.talvovex.slark.dynamic.DynamicIndex.IngameDetails;
import com.talvovex.slark.http.model.GaHousesToAttackHttp.GaHouseToAttackHttp;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.BossBattleBase;
import com.talvovex.slark.ingame.GaTowerBattle;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.PlayerManager;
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

public class BossPartyScene4 extends CampaignBattleScene {
	/**
	 * Passed as the scale of every hero created by createHero4, on both sides.
	 */
	private static float defaultScale = 6;

	private String[] playerHeroLids;
	private String[] opponentHeroLids;
	private UpgradeData opponentUpgradeData;
	private Entity[] playerParty;
	private Entity[] opponentParty;

	private AdRegion levelData;
	private GaHouseToAttackHttp opponentHouse;

	public BossPartyScene4(AdRegion levelData, GaHouseToAttackHttp opponentHouse,
			Side playerSide, String[] playerHeroLids, UpgradeData upgradeData,
			String[] opponentHeroLids, UpgradeData opponentUpgradeData) {
		// The base class receives a PickData built only from the first player hero lid, with empty
		// arrays, so playerHeroLids must hold at least one lid or indexing [0] throws.
		super("cl001", playerSide, new PickData(playerHeroLids[0], new String[] {}, new String[] {}),
				upgradeData, false);
		this.playerHeroLids = playerHeroLids;
		this.opponentHeroLids = opponentHeroLids;
		this.opponentUpgradeData = opponentUpgradeData;
		// Both arrays are sized to the lid counts here, but their entries stay null until
		// createSpecific spawns the entities.
		playerParty = new Entity[playerHeroLids.length];
		this.opponentParty = new Entity[opponentHeroLids.length];
		this.levelData = levelData;
		this.opponentHouse = opponentHouse;
	}

	@Override
	protected Runnable createShowLevelCompletedJob() {
		return new Runnable() {
			@Override
			public void run() {
				// cookie.win picks which game-state call advances the round. Both paths then push
				// GrandArenaScene2 with the game state's userTeam and opponentHouse, not this
				// scene's opponentHouse field.
				if (cookie.win) {
					GameContext.GameState.winGaCurrentRoundAndProceedNextRound();
				} else {
					GameContext.GameState.loseGaCurrentRoundAndProceedNextRound();
				}
				GrandArenaScene2 nextScene = new GrandArenaScene2(levelData, GameContext.GameState.userTeam,
						GameContext.GameState.opponentHouse, false);
				GameContext.sceneManager.pushScene(nextScene);
			}
		};
	}

	@Override
	protected void createSpecific() {
		this.turnCommandManager = new TurnCommandManager(gameManager, cookie, world, entityFactory,
				battleFieldSystem);
		this.aiControllers = new ArrayList<>();
		DynamicConstants constants = GameContext.dynamicIndex.constants;
		int addSpeed = constants.bossPartyHeroAddSpeed;
		int addAttackSpeed = constants.bossPartyHeroAddAttackSpeed;
		// Create player party
		for (int i = 0, n = playerParty.length; i < n; i++) {
			// Spawn x is the side's spawn point plus a random offset in [0,
			// PARTY_SPAWN_X_AHEAD_RANGE), positive for the Left side and negative for the Right.
			// With spawn 100, range 50 and rand 0.4 this gives 120 on the Left and 80 on the
			// Right.
			float x = heroSpawnPoints[playerSide.index.get()]
					+ gameManager.rand.nextFloat() * GameConstants.PARTY_SPAWN_X_AHEAD_RANGE
					* (playerSide == Side.Left ? 1 : -1);
			// y is uniform in [-PARTY_SPAWN_Y_RANGE, PARTY_SPAWN_Y_RANGE), so rand 0.75 gives half
			// the range. The third transform value is 21 - y, which grows as y falls.
			float y = (gameManager.rand.nextFloat() - 0.5f) * 2 * GameConstants.PARTY_SPAWN_Y_RANGE;
			Entity e = entityFactory
					.createHero4(GameContext.dynamicIndex.getHero(playerHeroLids[i]), playerSide,
							RenderTransform.create(x, y, 21 - y),
							addSpeed, addAttackSpeed, defaultScale);
			e.addToWorld();
			playerParty[i] = e;
			// Mark primary hero
			if (i == 0) {
				// The first hero in the party becomes playerHero, which PlayerManager below
				// receives.
				playerHero = e;
			}
		}
		// Create opponent party
		for (int i = 0, n = opponentParty.length; i < n; i++) {
			// Mirrors the player loop for the opposite side, with the offset sign taken from that
			// side.
			float x = heroSpawnPoints[playerSide.getOpposite().index.get()]
					+ gameManager.rand.nextFloat() * GameConstants.PARTY_SPAWN_X_AHEAD_RANGE
					* (playerSide.getOpposite() == Side.Left ? 1 : -1);
			float y = (gameManager.rand.nextFloat() - 0.5f) * 2 * GameConstants.PARTY_SPAWN_Y_RANGE;
			Entity e = entityFactory.createHero4(GameContext.dynamicIndex.getHero(opponentHeroLids[i]),
					playerSide.getOpposite(), RenderTransform.create(x, y, 21 - y), addSpeed,
					addAttackSpeed, defaultScale);
			e.addToWorld();
			opponentParty[i] = e;
		}
		// This must come after the spawn loops because it is given playerHero, which is only set
		// there.
		this.playerManager = new PlayerManager(true, cookie, pickData, upgradeData,
				equipments[playerSide.getOpposite().index.get()], playerSide, generatePoints[playerSide.index.get()],
				playerHero, turnCommandManager, cameraController);
		// Create AI
		for (int i = 0, n = playerParty.length; i < n; i++) {
			// Each player hero gets a Party AI aimed at the opponent with the same index, or at
			// the last opponent when the player party is larger. With 3 players against 2
			// opponents, player 2 targets opponent 1. An empty opponent party would throw here.
			EsapController ai = EsapController
					.createAiController(AiType.Party, GameConstants.PARTY_HERO_AI_LEVEL, playerParty[i],
							GameContext.dynamicIndex.getHero(playerHeroLids[i]), upgradeData,
							equipments[playerSide.index.get()],
							equipments[playerSide.getOpposite().index.get()], playerSide, gameManager,
							battleFieldSystem,
							i < opponentParty.length ? opponentParty[i]
									: opponentParty[opponentParty.length - 1])
					.setOpponentParty(opponentParty);
			aiControllers.add(ai);
		}
		for (int i = 0, n = opponentParty.length; i < n; i++) {
			// Opponent heroes get an Offensive AI at level 3, with sides, equipments and upgrade
			// data swapped, paired by index the same way.
			EsapController ai = EsapController.createAiController(AiType.Offensive, 3,
					opponentParty[i], GameContext.dynamicIndex.getHero(opponentHeroLids[i]),
					opponentUpgradeData, equipments[playerSide.getOpposite().index.get()],
					equipments[playerSide.index.get()], playerSide.getOpposite(), gameManager,
					battleFieldSystem, i < playerParty.length ? playerParty[i] : playerParty[playerParty.length - 1])
					.setOpponentParty(playerParty);
			aiControllers.add(ai);
		}
	}

	@Override
	protected BattleUi createUiBattle() {
		BattleUi ui = new GaTowerBattle(level, batch, pickData, cookie, levelData, opponentHouse)
				.setIsBossParty(true);
		// Control is disabled on the battle UI. focus also drops the controller and keyboard
		// listeners, so the heroes act through their AI controllers.
		ui.setNeedControl(false);
		return ui;
	}

	@Override
	public void focus() {
		super.focus();
		// This runs after super.focus, so it removes any listeners the base class registers there.
		ControllerInputs.removeControllerInputListener(this);
		KeyboardControls.removeControllerInputListener(this);
	}

	@Override
	public Entity[] needParty(Side side) {
		// Besides returning the array, this pushes a name, the party icon and the entities into
		// the battle UI. The opponent name comes from opponentHouse.user_name.
		if (side == playerSide) {
			uiBattle.setParty(side, GameContext.profile.getUserName(),
					GameContext.r.heroesPartyIcon, playerParty);
			return playerParty;
		} else {
			uiBattle.setParty(side, opponentHouse.user_name, GameContext.r.heroesPartyIcon,
					opponentParty);
			return opponentParty;
		}
	}

	@Override
	protected void prepareDataForWorld() {
		this.equipments = new Equipment[2][];
		// Player equipment is derived from pickData, which holds only the lead hero, while the
		// opponent gets an empty array. Both cosmetics stay null.
		equipments[playerSide.index.get()] = GameDataUtils.getEquipmentsFromPickData(pickData);
		equipments[playerSide.getOpposite().index.get()] = new Equipment[0];
		this.upgradeDatas = new UpgradeData[2];
		upgradeDatas[playerSide.index.get()] = upgradeData;
		upgradeDatas[playerSide.getOpposite().index.get()] = opponentUpgradeData;
		this.cosmeticDatas = new Cosmetic[2];
		this.cosmeticDatas[playerSide.index.get()] = null;
		this.cosmeticDatas[playerSide.getOpposite().index.get()] = null;
	}

	@Override
	protected void requireAdditional2(ResourceGroup group) {
		// The casts require levelInGameDetails to be an IngameDetails and uiBattle to be a
		// BossBattleBase already created at this point.
		ResourceCollector.campaignLevelInGame(group, (IngameDetails) levelInGameDetails);
		group.add(((BossBattleBase) uiBattle).requireDynamicResources((IngameDetails) levelInGameDetails));
		// Heroes
		for (int i = 0, n = playerHeroLids.length; i < n; i++) {
			ResourceCollector.heroInGame(group, GameContext.dynamicIndex.getHero(playerHeroLids[i]));
		}
		for (int i = 0, n = opponentHeroLids.length; i < n; i++) {
			ResourceCollector.heroInGame(group, GameContext.dynamicIndex.getHero(opponentHeroLids[i]));
		}
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag bag = super.requireResources();
		ResourceGroup group = new ResourceGroup();
		// needParty passes this icon to the battle UI, so it is loaded alongside the base
		// resources.
		group.add(GameContext.r.heroesPartyIcon);

		return GameContext.resourceManager.append(bag, group);
	}

	@Override
	protected void setupInputProcessors() {
		addInputProcessorFirst(cameraController);
		addInputProcessorFirst(uiBattle);
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		// Update camera
		{
			Entity playerKeyHero = gameManager.getKeyHero(playerSide);
			Entity opponentKeyHero = gameManager.getKeyHero(playerSide.getOpposite());
			// The camera follows only while both key heroes are active; once either becomes
			// inactive it stays at its last position. getKeyHero must return non-null entities.
			if (playerKeyHero.isActive() && opponentKeyHero.isActive()) {
				RenderTransform playerTransform = playerKeyHero.getComponent(RenderTransform.class);
				cameraController.follow(playerTransform.x.get(), playerTransform.y.get(), false);
			}
		}
	}
}

/*
 * Runs a boss battle in which the player fields a whole team instead of one hero. The constructor
 * passes the first member's hero as the pick data. createSpecific then spawns every member with
 * its equipment into partyEntities, makes the first one the player hero, and sets up a wave
 * spawner for the boss side. When the boss side's first hero appears, needHero adds a party AI for
 * each member aimed at it, and createEnemyHero gives idle-random enemy AIs the party as opponents.
 * The timer comes from the mode's configuration, and the end of the game always opens the result
 * scene.
 */
package com.talvovex.slark.features.endless_team_vs.scenes;

import com.artemis.Entity;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.features.endless_team_vs.components.EndlessTeamVsBattle;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVSUserData.TeamMember;
import com.talvovex.slark.http.model.ServerBossHttp;
import com.talvovex.slark.http.model.ServerBossStatusHttp;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.ingame.TurnCommandManager;
import com.talvovex.slark.ingame.ai.AiController;
import com.talvovex.slark.ingame.ai.WaveSpawnAi;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.ai.esap.controllers.IdleRandomController;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.scenes.ServerBossBattleScene;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.KeyboardControls;
import com.talvovex.slark.utils.ResourceCollector;

import java.util.ArrayList;

public class BossChallengeBattleScene extends ServerBossBattleScene {

	public BossChallengeBattleScene(ArrayList<TeamMember> myTeam, ServerBossHttp bossInfos, ServerBossStatusHttp yourBossCookie) {
		// myTeam must hold at least one member, since get(0) supplies the hero for the pick data.
		super(GameContext.dynamicIndex.endlessTeamVs.BossChallenge.BigBossLevelLid, Side.Left, createPickData(myTeam.get(0).Hero),
				GameContext.profile.upgradeData, bossInfos, yourBossCookie, true);
		teamMembers = myTeam;
		// One slot per member, filled in the same order by createSpecific.
		partyEntities = new Entity[teamMembers.size()];
	}
	
	private static PickData createPickData(String playerHeroLid) {
		// The pick data carries only the hero id, with two empty arrays and a null last argument.
		return new PickData(playerHeroLid, new String[]{}, new String[]{}, null);
	}

	private final ArrayList<TeamMember> teamMembers;
	private final Entity[] partyEntities;
	
	@Override
	protected Entity createEnemyHero(Side ownerSide, int orderIndex) {
		Entity enemy = super.createEnemyHero(ownerSide, orderIndex);
		// Only an IdleRandomController receives the party array as its opposing party; other
		// controller types are left as they are.
		if (this.lastHeroAiController instanceof IdleRandomController) {
			IdleRandomController ctrl = (IdleRandomController) this.lastHeroAiController;
			ctrl.setOpponentParty(partyEntities);
		}
		return enemy;
	}

	@Override
	protected void createSpecific() {
		this.turnCommandManager = new TurnCommandManager(gameManager, cookie, world, entityFactory, battleFieldSystem);
		
		int moveSpeed = GameContext.dynamicIndex.constants.bossPartyHeroAddSpeed;
		int attackSpeed = GameContext.dynamicIndex.constants.bossPartyHeroAddAttackSpeed;
		Entity aHero;
		// Each member spawns with its own equipment, the boss-party speed and attack-speed bonuses
		// from the constants, and zero for both long arguments.
		for (int i = 0, size = teamMembers.size(); i < size; i++) {
			TeamMember member = teamMembers.get(i);
			// Create at random position
			float x = heroSpawnPoints[playerSide.index.get()] + gameManager.rand.nextFloat() * GameConstants.PARTY_SPAWN_X_AHEAD_RANGE * (playerSide == Side.Left ? 1 : -1);
			// x, set just above, lies ahead of the side's spawn point: toward +x on the left side
			// and -x on the right. y is spread evenly over [-PARTY_SPAWN_Y_RANGE,
			// +PARTY_SPAWN_Y_RANGE); a draw of 0.75 gives 0.5 times the range.
			float y = (gameManager.rand.nextFloat() - 0.5f) * 2 * GameConstants.PARTY_SPAWN_Y_RANGE;
			// Depth is 21 - y, so a hero with a smaller y gets a larger depth value.
			RenderTransform rt = RenderTransform.create(x, y, 21f - y);
			
			aHero = entityFactory.createHeroWithEquipments(
					GameContext.dynamicIndex.getHero(member.Hero),
					playerSide, rt,
					GameDataUtils.getEquipmentsByLids(member.Equipments),
					0L, 0L, moveSpeed, attackSpeed, 1f);
			aHero.addToWorld();
			partyEntities[i] = aHero;
			
			// The first member becomes playerHero, the hero handed to PlayerManager below.
			if (i == 0) playerHero = aHero;
		}
		
		// Managers/Manipulators //
		this.playerManager = new PlayerManager(
			true, cookie, pickData, upgradeDatas[playerSide.index.get()], equipments[playerSide.getOpposite().index.get()],
			playerSide,
			generatePoints[playerSide.index.get()],
			playerHero, this.turnCommandManager, cameraController
		);
		
		// The AI list is rebuilt from scratch. At start its only entry is the wave spawner for the
		// opposing side; party AIs are added later by needHero.
		this.aiControllers = new ArrayList<AiController>();
		this.lastHeroAiController = null;
		this.aiControllers.add(new WaveSpawnAi(
			turnCommandManager, 
			playerSide.getOpposite(), 
			generatePoints[playerSide.getOpposite().index.get()], bossWaves));
	}
	
	@Override
	protected BattleUi createUiBattle() {
		return new EndlessTeamVsBattle(
				batch, pickData, pickDatas,
				cookie);
	}
	
	@Override
	protected void createWorld() {
		super.createWorld();
		// Set after super.createWorld, so the configured boss challenge duration is the timer this
		// scene is left with.
		gameManager.SetTimer(GameContext.dynamicIndex.endlessTeamVs.BossChallenge.BattleDuration.get());
	}

	@Override
	public void focus() {
		super.focus();
		// Removes this scene as a controller and keyboard listener after super.focus, so those
		// inputs do not reach it in this mode.
		ControllerInputs.removeControllerInputListener(this);
		KeyboardControls.removeControllerInputListener(this);
	}

	@Override
	public void gameEnd(Side winSide) {
		// Opens the result scene whichever side wins; the cookie carries the win flag and the
		// damage totals.
		GameContext.sceneManager.pushScene(new EndlessTeamVsResultScene(cookie));
	}
	
	@Override
	public void gameWorldUpdated(float delta) {
		super.gameWorldUpdated(delta);
	}
	
	@Override
	public Entity needHero(Side side, int indexInSide) {
		Entity hero = super.needHero(side, indexInSide);
		
		if (side == playerSide.getOpposite()) {
			// Runs only when the opposing side's first hero is supplied. The camera pans to that
			// hero after VIEW_PARTY_DURATION, and each party member, the player hero included,
			// gets a party AI targeting it.
			if (hero != null && indexInSide == 0) {
				RenderTransform rt = hero.getComponent(RenderTransform.class);
				cameraController.waitThenView(GameConstants.VIEW_PARTY_DURATION, rt.x.get(), rt.y.get());
				
				for (int i = 0, size = teamMembers.size(); i < size; i++) {
					EsapController esapAi = EsapController.createAiController(
							AiType.Party, GameConstants.PARTY_HERO_AI_LEVEL, partyEntities[i], GameContext.dynamicIndex.getHero(teamMembers.get(i).Hero), upgradeDatas[playerSide.index.get()],
							equipments[playerSide.index.get()], equipments[playerSide.getOpposite().index.get()],
							playerSide, gameManager, battleFieldSystem,
							hero);
					aiControllers.add(esapAi);
				}
			}
		}
		
		return hero;
	}
	
	@Override
	public Entity[] needParty(Side side) {
		// Only the player side has a party, and the UI is given the same array that is returned
		// here.
		if (side == playerSide) {
			uiBattle.setParty(side, GameContext.t.party, GameContext.r.heroesPartyIcon, partyEntities);
			return partyEntities;
		} else {
			return null;
		}
	}
	
	@Override
	public float requireAdditional(boolean firstTime) {
		// Member hero resources are appended only on the first call. The bag is updated and its load
		// ratio returned on every call.
		if (firstTime) {
			super.requireAdditional(true);
			ResourceGroup group = new ResourceGroup();
			
			// Each member hero's in-game resources go into one group, which is appended to
			// dynamicBag.
			for (TeamMember member : teamMembers) {
				ResourceCollector.heroInGame(group, GameContext.dynamicIndex.getHero(member.Hero));
			}
			
			GameContext.dynamicManager.append(dynamicBag, group);
		}
		dynamicBag.update();
		return dynamicBag.getLoadRatio();
	}
	
	@Override
	public ResourceBag requireResources() {
		// Adds the party icon, which needParty hands to the UI, to the base scene's resources.
		ResourceGroup group = new ResourceGroup();
		group.add(GameContext.r.heroesPartyIcon);
		return GameContext.resourceManager.append(super.requireResources(), group);
	}

	@Override
	protected void setupInputProcessors() {
		addInputProcessorFirst(cameraController);
		addInputProcessorFirst(uiBattle);
	}
}

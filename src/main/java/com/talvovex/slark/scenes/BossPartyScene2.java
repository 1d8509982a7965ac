/*
 * Runs a boss battle in which the player fields a whole party of heroes instead of one picked
 * hero. The constructor keeps the hero ids, and createSpecific spawns one entity per id near the
 * player's spawn point, making the first one playerHero and building the player and enemy-unit
 * managers around it. When needHero returns the opposing side's hero at index 0, the camera pans
 * to it and one Party AI controller per party hero is attached with that hero as target. needParty
 * hands the same hero array to the battle UI. Controller and keyboard listeners are removed on
 * focus, so input reaches only the camera and the battle UI.
 */
package com.talvovex.slark.scenes;

import com.artemis.Entity;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.BossBattleBase;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.ingame.TurnCommandManager;
import com.talvovex.slark.ingame.ai.WaveSpawnAi;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.KeyboardControls;
import com.talvovex.slark.utils.ResourceCollector;

import java.util.ArrayList;

public class BossPartyScene2 extends BossBattleScene2 {

  /**
   * Handed to BossLevelCompletedScene when the level ends; it stays null unless setWinPoints was
   * called.
   */
  protected EncryptedIntModelBenchmark winPoints;
  private String[] heroIds;
  private Entity[] heroEntities;

  public BossPartyScene2(String bossPlaceLid, Side playerSide,
      String[] heroIds, UpgradeData allUpgradeData) {
    // Only heroIds[0] becomes the pick, with empty arrays for the other picks, so heroIds must
    // hold at least one id or this line throws.
    super(null, bossPlaceLid, playerSide, new PickData(heroIds[0], new String[0],
        new String[0]), allUpgradeData);
    this.heroIds = heroIds;
    // The slots stay null until createSpecific fills them, and needParty returns this same array.
    heroEntities = new Entity[heroIds.length];
  }

  @Override
  protected Runnable createShowLevelCompletedJob() {
    return new Runnable() {
      @Override
      public void run() {
        GameContext.sceneManager.pushScene(new BossLevelCompletedScene(bossPlaceLid,
            level, cookie).setBossParty(winPoints));
      }
    };
  }

  @Override
  protected void createSpecific() {

    turnCommandManager = new TurnCommandManager(gameManager, cookie, world,
        entityFactory, battleFieldSystem);

    DynamicIndex.DynamicConstants dc = GameContext.dynamicIndex.constants;
    int addSpeed = dc.bossPartyHeroAddSpeed;
    int addAtkSpeed = dc.bossPartyHeroAddAttackSpeed;

    // x is spread only forward from the spawn point: on the left side it adds rand times the
    // range, and on the right side it subtracts it. y = (rand - 0.5) * 2 * range falls in [-range,
    // range). The third coordinate is 21 - y, so y = -3 gives 24.
    for (int i = 0, len = heroEntities.length; i < len; i++) {
      float x = heroSpawnPoints[playerSide.index.get()] + gameManager.rand.nextFloat()
          * GameConstants.PARTY_SPAWN_X_AHEAD_RANGE * (playerSide == Side.Left ? 1 : -1);
      float y = (gameManager.rand.nextFloat() - 0.5f) * 2.0f * GameConstants.PARTY_SPAWN_Y_RANGE;
      Entity h = entityFactory.createHero3(GameContext.dynamicIndex.getHero(heroIds[i]),
          playerSide,
          RenderTransform.create(x, y, 21.0f - y),
          addSpeed, addAtkSpeed);
      h.addToWorld();
      heroEntities[i] = h;
      // The first hero becomes playerHero, which PlayerManager below needs, so that manager is
      // built only after the loop.
      if (i == 0) {
        playerHero = h;
      }
    }

    playerManager = new PlayerManager(true, cookie, pickData, upgradeData,
        equipments[playerSide.getOpposite().index.get()], playerSide,
        generatePoints[playerSide.index.get()], playerHero,
        turnCommandManager, cameraController);

    // Starts empty; needHero appends one controller per party hero.
    aiControllers = new ArrayList<>();
    lastHeroAiController = null;

    // An empty wave array gives this AI no scheduled unit waves for the opposing side.
    unitAiController = new WaveSpawnAi(turnCommandManager,
        playerSide.getOpposite(),
        generatePoints[playerSide.getOpposite().index.get()], new DynamicIndex.UnitWave[0]);
  }

  @Override
  protected BattleUi createUiBattle() {
    BattleUi r = new BossBattleBase(level, batch, pickData, cookie).setIsBossParty(true);
    // The party is driven by the EsapController instances added in needHero rather than by a hero
    // control.
    r.setNeedControl(false);
    return r;
  }

  @Override
  protected void createWorld() {
    super.createWorld();
    // Runs after super.createWorld so cameraController already exists.
    cameraController.setFixedY(GameConstants.PARTY_BATTLE_CAMERA_FIXED_Y);
  }

  @Override
  public void focus() {
    super.focus();
    // super.focus() runs first, so any listeners it registers for this scene are removed right
    // after.
    ControllerInputs.removeControllerInputListener(this);
    KeyboardControls.removeControllerInputListener(this);
  }

  @Override
  protected String getScreenNameForAnalytic() {
    return "BATTLE_BOSS_PARTY_SCENE";
  }

  @Override
  public Entity needHero(Side side, int index) {
    Entity result = super.needHero(side, index);
    // Each call that returns a non-null opposing hero at index 0 pans the camera to it and adds
    // one controller per party hero. Every controller gets that hero entity as its last argument.
    if (side == playerSide.getOpposite() && result != null) {
      if (index == 0) {
        RenderTransform rt = result.getComponent(RenderTransform.class);
        cameraController.waitThenView(GameConstants.VIEW_PARTY_DURATION, rt.x.get(), rt.y.get());
        for (int i = 0, len = heroEntities.length; i < len; i++) {
          EsapController controller = EsapController.createAiController(
              AiType.Party, GameConstants.PARTY_HERO_AI_LEVEL, heroEntities[i],
              GameContext.dynamicIndex.getHero(heroIds[i]),
              upgradeData,
              equipments[playerSide.index.get()],
              equipments[playerSide.getOpposite().index.get()],
              playerSide, gameManager, battleFieldSystem, result);
          aiControllers.add(controller);

        }
      }
    }
    return result;
  }

  @Override
  public Entity[] needParty(Side side) {
    // Only the player's side has a party. The UI is given the party icon, which requireResources
    // loads.
    if (side == playerSide) {
      uiBattle.setParty(side, GameContext.t.party,
          GameContext.r.heroesPartyIcon, heroEntities);
      return heroEntities;
    }
    return null;
  }

  @Override
  protected void requireAdditional2(ResourceGroup group) {
    ResourceCollector.campaignLevelInGame(group, (DynamicIndex.IngameDetails) levelInGameDetails);
    // The cast holds because createUiBattle returns a BossBattleBase, so uiBattle must already
    // exist when this runs.
    group.add(((BossBattleBase) uiBattle).requireDynamicResources((DynamicIndex.IngameDetails) levelInGameDetails));
    // Loads the in-game resources of every party hero, not only the first one picked.
    for (int i = 0, len = heroIds.length; i < len; i++) {
      ResourceCollector.heroInGame(group, GameContext.dynamicIndex.getHero(heroIds[i]));
    }
  }

  @Override
  public ResourceBag requireResources() {
    ResourceBag dependencyResources = super.requireResources();

    ResourceGroup g = new ResourceGroup();

    g.add(GameContext.r.heroesPartyIcon);

    return GameContext.resourceManager.append(dependencyResources, g);
  }

  public BossPartyScene2 setWinPoints(EncryptedIntModelBenchmark winPoints) {
    this.winPoints = winPoints;
    return this;
  }

  @Override
  protected void setupInputProcessors() {
    // super is not called, so these two are the only processors this method adds.
    addInputProcessorFirst(cameraController);
    addInputProcessorFirst(uiBattle);
  }

}

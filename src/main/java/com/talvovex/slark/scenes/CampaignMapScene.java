/*
 * Builds the scrolling campaign map scene. requireAdditional loads the map's own assets into
 * resources. create then sets up the stage and UI navigator, builds per-button animations, stacks
 * decoration layers, background and a level group, and centers the map on a target x chosen while
 * building. The level group holds boss navigators, boss place buttons (state from an HTTP message,
 * the days of the week or a server-time check), island buttons and campaign level buttons, which
 * also write unlock flags and first-locked and last-unlocked level ids into the profile. Each
 * update advances requestTracker and keeps the sky scroll in step with the map scroll.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.AnimatedImage;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.jarvis.ui.element.ProgressWidget;
import com.talvovex.jarvis.utils.TextureRegionSplitter;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.CommonResources;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.BossPlaceUserData;
import com.talvovex.slark.common.model.CampaignLevelUserData;
import com.talvovex.slark.common.model.IslandUserData;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpCheckNewVersionHandler;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.Highlighter;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.uinew.SpineWidget;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.CampaignRuleHelper;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.LoginUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CampaignMapScene extends NavigatedScene {

  // -- Constants

  private static final int MARGIN = 100;
  /**
   * Peak scale of the pulsing level pointer, reached from 1.0 in half a second and back again.
   */
  private static final float PULSE_SCALE = 1.3f;

  /**
   * Fill ratio shown by the debug overlay's stars bar previews.
   */
  private static final float HALF_PROGRESS = 0.5f;
  private static final boolean DEV_MODE = C.DEV;

  // -- Styles

  private ProgressWidget.Style starsStyle;
  /**
   * Mark drawn on island buttons whose farm done time has passed; loaded from bag by
   * loadStarsImages.
   */
  private Drawable islandCheckDrawable;

  // -- Borrow bag

  private ScrollPane tableScroll;
  private ScrollPane mapScroll;
  /**
   * Map-specific assets. Assigned only in requireAdditional(true), so create and every builder
   * that reads it need that call first; disposed in dispose.
   */
  private ResourceBag resources;

  /**
   * Lid of a campaign level, island or boss place to scroll to and highlight; when null, the next
   * main-flow level is targeted instead.
   */
  private final String focusLevelId;
  final DynamicIndex.CampaignMap mapData;

  /**
   * Animations per button name in mapData.levelButtons, filled by buildButtonAnimations.
   * decorAnimations holds only buttons with a decor state, so lookups there may return null.
   */
  private HashMap<String, Animation> decorAnimations;
  private HashMap<String, Animation> lockedAnimations;
  private HashMap<String, Animation> unlockedAnimations;
  private HashMap<String, Animation> pressedAnimations;
  private HashMap<String, Animation> passedAnimations;
  private HashMap<String, Animation> passedPressedAnimations;

  /**
   * Boss navigators by boss place lid; a place gets one only if findNextBossLevel found a level
   * for it at build time.
   */
  HashMap<String, BossNavigator> navigatorsByLid;
  /**
   * Map x to center on after create; -1 means unset. Focused boss places and islands overwrite it,
   * while campaign levels claim it only while it is still -1, and boss places and islands are
   * built before levels.
   */
  private float scrollTargetX;

  /**
   * Debug overlay state, created only in DEV_MODE; debugCurrent stays null otherwise, which update
   * checks before touching the overlay.
   */
  private ArrayList<Group> debugGroups;
  private Group debugCurrent;

  private VerticalGroup coordinateGroup;

  private Button suggestButton;
  /**
   * Button of the level with lid cl002, set once when that level's button is built.
   */
  private Actor targetLevelButton;

  /**
   * Executor for this scene's requests; advanced each frame in update and disposed with the scene.
   */
  private final CodeExecutor requestTracker = new CodeExecutor();

  /**
   * Scratch vector reused by every debug mouse event.
   */
  private final Vector2 tmpVector = new Vector2();

  // -- Constructors

  public CampaignMapScene(DynamicIndex.CampaignMap mapData) {
    this(mapData, null);
  }

  public CampaignMapScene(DynamicIndex.CampaignMap mapData, String focusLevelId) {
    super();
    this.focusLevelId = focusLevelId;
    this.mapData = mapData;
    this.decorAnimations = new HashMap<>();
    this.lockedAnimations = new HashMap<>();
    this.unlockedAnimations = new HashMap<>();
    this.pressedAnimations = new HashMap<>();
    this.passedAnimations = new HashMap<>();
    this.passedPressedAnimations = new HashMap<>();
    this.navigatorsByLid = new HashMap<>();
    // -1 marks the scroll target as unset until a level or place claims it.
    this.scrollTargetX = -1;

    if (DEV_MODE) {
      debugGroups = new ArrayList<>();
      debugCurrent = null;
    }
  }

  // -- Methods

  private void setupDebugOverlay() {
    // Builds one preview group per button configuration, each a level button plus a half-filled
    // stars bar. It shows the first preview and adds a debug input processor ahead of the others,
    // which moves the preview and prints map coordinates.
    Group debugGroup = null;

    for (Map.Entry<String, DynamicIndex.CampaignMap.CampaignLevelButton> it : mapData.levelButtons.entrySet()) {
      String buttonName = it.getKey();
      debugGroup = new Group();
      debugGroup.setSize(0, 0);
      debugGroup.setTouchable(Touchable.disabled);

      // Level button
      LevelButton levelButton = new LevelButton(it.getValue().centerX, it.getValue().centerY,
          lockedAnimations.get(buttonName), unlockedAnimations.get(buttonName),
          pressedAnimations.get(buttonName));
      levelButton.setPosition(levelButton.offsetX, levelButton.offsetY);
      debugGroup.addActor(levelButton);

      // Progress
      final ProgressWidget actor = new ProgressWidget(starsStyle, HALF_PROGRESS);
      actor.setTouchable(Touchable.disabled);
      actor.setPosition(-actor.getWidth() / 2 , 0);
      debugGroup.addActor(actor);

      debugGroups.add(debugGroup);
    }

    if (debugGroups.size() > 0) {
      final Label xLabel;
      final Label yLabel;

      // Info group

      this.coordinateGroup = new VerticalGroup();
      coordinateGroup.space(5);
      coordinateGroup.left();
      coordinateGroup.setTouchable(Touchable.disabled);

      xLabel = new Label(null, GameContext.ui.skin);
      xLabel.setColor(Color.BLACK);
      coordinateGroup.addActor(xLabel);

      yLabel = new Label(null, GameContext.ui.skin);
      yLabel.setColor(Color.BLACK);
      coordinateGroup.addActor(yLabel);

      coordinateGroup.pack();
      coordinateGroup.setPosition(10, stage.getHeight() - coordinateGroup.getHeight() - 80);

      stage.addActor(coordinateGroup);

      // First debug group
      debugCurrent = debugGroups.get(0);
      stage.addActor(debugCurrent);

      // Input
      this.addInputProcessorFirst(new InputAdapter() {
        @Override
        public boolean mouseMoved(int screenX, int screenY) {
          // Moves the preview under the pointer in stage coordinates, then converts the same
          // vector into the map content's local space, so the printed x and y follow the map
          // scroll.
          stage.screenToStageCoordinates(tmpVector.set(screenX, screenY));
          debugCurrent.setPosition(tmpVector.x, tmpVector.y);

          mapScroll.getWidget().stageToLocalCoordinates(tmpVector);
          xLabel.setText(TextFormat.appendTmp("x: ", MathUtils.round(tmpVector.x)));
          yLabel.setText(TextFormat.appendTmp("y: ", MathUtils.round(tmpVector.y)));

          // Returning false lets the event continue to the stage and the other processors.
          return false;
        }

        @Override
        public boolean scrolled(float amountX, float amountY) {
          debugCurrent.remove();
          // Cycles to the next preview with wrap-around: with 3 previews, index 2 goes to (2 + 1)
          // % 3 = 0.
          debugCurrent = debugGroups.get((debugGroups.indexOf(debugCurrent) + 1) % debugGroups.size());
          stage.addActor(debugCurrent);
          return false;
        }
      });
    }
  }

  /**
   * Walks bossPlace.levels in order and returns the first level not yet completed. A completed
   * last level is returned again only with loopLastLevel; all completed, or no levels, gives null.
   * For example, levels [a, b, c] with a and b completed gives c; with all three completed it
   * gives c if looping, else null.
   */
  private static DynamicIndex.BossLevel findNextBossLevel(DynamicIndex.CampaignMap.BossPlace bossPlace) {
    BossPlaceUserData data = GameContext.profile.getBossPlaceUserData(bossPlace.lid);
    for (int i = 0, ii = bossPlace.levels.length; i < ii; i++) {
      String level = bossPlace.levels[i];
      if (data.completedLevels.contains(level)) {
        if (i == bossPlace.levels.length - 1 && bossPlace.loopLastLevel) {
          return GameContext.dynamicIndex.getBossLevel(level);
        } else {
          continue;
        }
      } else {
        return GameContext.dynamicIndex.getBossLevel(level);
      }
    }
    return null;
  }

  /**
   * Builds five animations per button from its split sprite sheet, plus a sixth for decor when
   * configured; all of them share the same regions array.
   */
  private void buildButtonAnimations() {
    for (Map.Entry<String, DynamicIndex.CampaignMap.CampaignLevelButton> it : mapData.levelButtons.entrySet()) {
      String name = it.getKey();
      DynamicIndex.CampaignMap.CampaignLevelButton button = it.getValue();

      // split[1] and split[0] go in the argument positions that create fills with a decoration
      // sheet's rows and columns.
      TextureRegion[] regions = TextureRegionSplitter.split(resources.get(button.spriteSheet, TextureRegion.class), button.split[1], button.split[0]);
      if (button.decor != null) {
        decorAnimations.put(name, buildAnimation(regions, button.decor));
      }
      lockedAnimations.put(name, buildAnimation(regions, button.locked));
      unlockedAnimations.put(name, buildAnimation(regions, button.unlocked));
      pressedAnimations.put(name, buildAnimation(regions, button.pressed));
      passedAnimations.put(name, buildAnimation(regions, button.passed));
      passedPressedAnimations.put(name, buildAnimation(regions, button.passedPressed));
    }
  }

  /**
   * Shared UI textures come from bag (see requireResources), not from the map's own resources.
   */
  private void loadStarsImages() {
    starsStyle = new ProgressWidget.Style();
    starsStyle.background = new TextureRegionDrawable(bag.get(GameContext.r.starsBarEmpty, TextureRegion.class));
    starsStyle.bar = new TextureRegionDrawable(bag.get(GameContext.r.starsBarFull, TextureRegion.class));
    islandCheckDrawable = new TextureRegionDrawable(bag.get(GameContext.r.islandCheck, TextureRegion.class));
  }

  /**
   * Always requests fresh server time rather than using the cached value, and ties the request to
   * requestTracker. BossPlaceTimeHandler then enables the button or shows a countdown, removing
   * actor first when it is set; the countdown's zero listener calls back here.
   */
  final void checkBossPlaceTime(final Group group, final LevelButton levelButton, final DynamicIndex.CampaignMap.BossPlace bossPlace, final DynamicIndex.BossLevel bossLevel, final Actor actor) {
    ServerRequests.getServerTime(requestTracker, new BossPlaceTimeHandler(this, bossPlace, levelButton, actor, group, bossLevel));
  }

  private void afterCreate() {
    // Validate first so the scroll pane has laid out its content and size before setScrollX uses
    // them.
    mapScroll.validate();

    // With nothing claimed, the target becomes x = 0.
    if (scrollTargetX == -1) {
      scrollTargetX = 0;
    }
    // Centers the target: with a pane width of 853 and a target of 1200, scrollX is 1200 - 426.5 =
    // 773.5.
    mapScroll.setScrollX(scrollTargetX - mapScroll.getWidth() / 2);
  }

  /**
   * Chooses the boss place state. With an httpCase the server decides; with openDaysOfWeek the
   * server time decides (the cached one when usable, else asked for); otherwise the place is available at once. Without a next boss
   * level the place is always unavailable. On the http path the button is added later, from the
   * response callback.
   */
  private void addBossPlaceButton(final Group group, final DynamicIndex.CampaignMap.BossPlace bossPlace) {
    final DynamicIndex.BossLevel bossLevel = findNextBossLevel(bossPlace);
    boolean highlightBossPlace = false;
    // A focused boss place claims the scroll target before levels are built, so campaign levels,
    // which claim it only while unset, leave it alone.
    if (this.focusLevelId != null && this.focusLevelId.equals(bossPlace.lid)) {      
      this.scrollTargetX = bossPlace.x;
      highlightBossPlace = true;
    }
    // Effectively final copy for the anonymous handlers below.
    final boolean shouldHighlight = highlightBossPlace;

    if (bossLevel != null) {
      if (bossPlace.httpCase != null) {
        final HashMap<String, Boolean> gsMap = GameContext.GameState.campaignBossHttpConditionLastResultMap;
        Boolean lastResult = gsMap.get(bossPlace.lid);

        // A stored false skips the request and shows the place unavailable. Within this class only
        // the reply handler below writes this map.
        if (lastResult == null || lastResult) {
          ServerRequests.getHttpMessage(bossPlace.httpCase, requestTracker, new DynamicIndex.HttpMessage.HttpMessageResponseHandler() {
            private static final String DECOR_PREFIX = "decor ";
            private static final String ENABLE_KEY = "enable";

            @Override
            public void httpMessageFailed(String reason) {
              // A failed request is shown as a decor reply carrying the cannot-connect text, so
              // the place appears locked with that message.
              httpMessageSuccess(TextFormat.appendTmp(DECOR_PREFIX, GameContext.t.can_not_connect_to_server));
            }

            @Override
            public void httpMessageSuccess(String response) {
              if (response.startsWith(DECOR_PREFIX)) {
                // Strips the prefix: "decor Opens at noon" leaves "Opens at noon" as the click
                // message.
                String message = response.substring(DECOR_PREFIX.length(), response.length());
                addLockedBossPlace(group, bossPlace, message, shouldHighlight);
                gsMap.put(bossPlace.lid, true);
              } else {
                if (response.equals(ENABLE_KEY)) {
                  addAvailableBossPlace(group, bossPlace, bossLevel, shouldHighlight);
                  gsMap.put(bossPlace.lid, true);
                } else {
                  // Any other reply makes the place unavailable. The text is toasted only when the
                  // stored result was not already false, then false is stored.
                  Boolean lastResult = gsMap.get(bossPlace.lid);
                  if (lastResult == null || lastResult) {
                    gsMap.put(bossPlace.lid, false);
                    UiUtils.showToast(response);
                  }
                  addUnavailableBossPlace(group, bossPlace, shouldHighlight);
                }
              }
            }
          });
        } else {
          addUnavailableBossPlace(group, bossPlace, shouldHighlight);
        }
      } else if (mapData.openDaysOfWeek != null) {
        HttpServerTimeHandler handler = new HttpServerTimeHandler() {
          @Override
          public void success(long serverTime) {
            final long localTime = DateUtils.calcLocalTime(serverTime);
            if (mapData.isInOpenDaysOfWeek(localTime)) {
              addAvailableBossPlace(group, bossPlace, bossLevel, shouldHighlight);
            } else {
              addLockedBossPlace(group, bossPlace, GameContext.t.level_only_open_at_days_of_week(mapData.openDaysOfWeek), shouldHighlight);
            }
          }

          @Override
          public void failed() {
            addLockedBossPlace(group, bossPlace, GameContext.t.can_not_connect_to_server, shouldHighlight);
          }
        };

        // A usable cached server time runs the handler at once, without a request.
        if (ServerRequests.isLastServerTimeOkToUse()) {
          handler.success(ServerRequests.lastServerTime);
        } else {
          ServerRequests.getServerTime(requestTracker, handler);
        }
      } else {
        addAvailableBossPlace(group, bossPlace, bossLevel, shouldHighlight);
      }
    } else {
      // No next boss level, and buildLevelGroup made no navigator for this place either.
      addUnavailableBossPlace(group, bossPlace, shouldHighlight);
    }
  }

  /**
   * A non-null message gives the decor look (the decor animation, or the locked one when the
   * button has none) and a click that shows the message. Null gives the passed animation, hides
   * the navigator and adds no click. The button is disabled either way, so pressListener never
   * plays its pressed animation.
   */
  private void addLockedBossPlace(Group group, final DynamicIndex.CampaignMap.BossPlace bossPlace, final String message, boolean shouldHighlight) {
    boolean isDecor = message != null;
    final Group bossPlaceGroup = new Group();

    DynamicIndex.CampaignMap.CampaignLevelButton levelButtonSettings = mapData.levelButtons.get(bossPlace.button);

    // Level button

    final LevelButton levelButton = new LevelButton(levelButtonSettings.centerX, levelButtonSettings.centerY,
        isDecor ? decorAnimations.get(bossPlace.button) == null ? lockedAnimations.get(bossPlace.button) : decorAnimations.get(bossPlace.button) : passedAnimations.get(bossPlace.button),
        unlockedAnimations.get(bossPlace.button),
        pressedAnimations.get(bossPlace.button));
    levelButton.setPosition(levelButton.offsetX, levelButton.offsetY);
    levelButton.setEnable(false);
    bossPlaceGroup.addActor(levelButton);

    bossPlaceGroup.setPosition(bossPlace.x, bossPlace.y);

    // hide keeps the navigator invisible on every later updatePosition.
    if (!isDecor) {
      BossNavigator bossNavigator = navigatorsByLid.get(bossPlace.lid);
      if (bossNavigator != null)
        bossNavigator.hide();
    }

    if (message != null)  {
      levelButton.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            UiUtils.showMessageDialog(GameContext.t.info, message);
        }
      });
      // Only a clickable place joins the UI navigator.
      navigator.add(levelButton);
    }

    group.addActor(bossPlaceGroup);
    if (shouldHighlight) {
      // Scrolling is left to scrollTargetX, so the highlighter does not scroll.
      Highlighter highlighter = new Highlighter(stage, levelButton, false);
      highlighter.setScrollToIt(false);
    }
  }

  private void addUnavailableBossPlace(Group group, final DynamicIndex.CampaignMap.BossPlace bossPlace, boolean shouldHighlight) {
    addLockedBossPlace(group, bossPlace, null, shouldHighlight);
  }

  /**
   * The button starts disabled and opens the boss start through its click listener. The first
   * checkBossPlaceTime call, with no earlier actor to remove, later enables the button and opens
   * the navigator once the server time shows an open range.
   */
  private void addAvailableBossPlace(Group group, final DynamicIndex.CampaignMap.BossPlace bossPlace,
                                     final DynamicIndex.BossLevel bossLevel, boolean shouldHighlight) {
    final DynamicIndex.BossLevelDetails bossLevelDetails = bossLevel.details;
    final Group bossPlaceGroup = new Group();

    DynamicIndex.CampaignMap.CampaignLevelButton levelButtonSettings = mapData.levelButtons.get(bossPlace.button);

    // Level button

    final LevelButton levelButton = new LevelButton(levelButtonSettings.centerX, levelButtonSettings.centerY,
        lockedAnimations.get(bossPlace.button), unlockedAnimations.get(bossPlace.button),
        pressedAnimations.get(bossPlace.button));
    levelButton.setPosition(levelButton.offsetX, levelButton.offsetY);
    levelButton.setEnable(false);
    bossPlaceGroup.addActor(levelButton);

    // Reward

    bossLevelDetails.reward.checkHashReward();
    final RewardTable rewardTable = new RewardTable(null, bossLevelDetails.reward, navigator);
    rewardTable.setTouchable(Touchable.disabled);
    rewardTable.setDynamicBag(resources);
    rewardTable.show(RewardTable.DisplayMode.BossPlace, false);
    rewardTable.pack();
    bossPlaceGroup.addActor(rewardTable);

    // The following setY replaces the y set by insideBottomCenter so the table's middle sits at y
    // = 140; a 60-high table, for example, gets y = 110.
    ActorAlignment.insideBottomCenter(rewardTable, bossPlaceGroup, 0);
    rewardTable.setY(140 - rewardTable.getHeight() / 2);

    // Time enter
    // Check and calculate local time
    checkBossPlaceTime(bossPlaceGroup, levelButton, bossPlace, bossLevel, null);

    bossPlaceGroup.setPosition(bossPlace.x, bossPlace.y);

    levelButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        GameHelper.showBossStart(mapData, bossPlace.lid, bossLevel.lid);
        AnalyticsEvents.boss();
      }
    });

    navigator.add(levelButton);
    group.addActor(bossPlaceGroup);
    if (shouldHighlight) {
      Highlighter highlighter = new Highlighter(stage, levelButton, false);
      highlighter.setScrollToIt(false);
    }
  }

  /**
   * Picks frames from the split regions by index and spreads state.time evenly over them. loop
   * chooses LOOP; otherwise NORMAL plays once and holds the last frame.
   */
  private Animation buildAnimation(TextureRegion[] regions, DynamicIndex.CampaignMap.CampaignLevelButton.CampaignLevelButtonState state) {
    TextureRegion[] frames = new TextureRegion[state.frames.length];
    for (int i = 0, ii = frames.length; i < ii; i++) {
      frames[i] = regions[state.frames[i]];
    }
    Animation ret = new Animation(state.time / state.frames.length, frames);
    ret.setPlayMode(state.loop ? Animation.PlayMode.LOOP : Animation.PlayMode.NORMAL);
    return ret;
  }

  /**
   * Island buttons need the unlock level won (unless the dev flag skips that) and show a check
   * mark when the cached server time is past the farm done time. A click on an enabled button
   * disables it and marks it busy while a version check runs. Both version outcomes go on to the
   * island scene, or to login first, and a failed check re-enables the button.
   */
  private Actor createIslandButton(final DynamicIndex.Island island, final DynamicIndex.CampaignMap.CampaignLevelPosition position) {
    final Group levelBody = new Group();
    final Image checkImage;
    levelBody.setSize(0, 0);

    // Level button

    DynamicIndex.CampaignMap.CampaignLevelButton levelButtonSettings = mapData.levelButtons.get(position.button);

    final LevelButton levelButton = new LevelButton(levelButtonSettings.centerX, levelButtonSettings.centerY,
        lockedAnimations.get(position.button), unlockedAnimations.get(position.button),
        pressedAnimations.get(position.button));

    levelButton.setPosition(levelButton.offsetX, levelButton.offsetY);

    levelBody.setPosition(position.x, position.y);

    levelBody.addActor(levelButton);

    if (!C.DEV_IGNORE_WIN_LEVEL_TO_UNLOCK_ISLAND) {
      if (position.winLevelToUnlock != null) {
        levelButton.setEnable(GameContext.profile.getCampaignUserData(position.winLevelToUnlock).win);
      }
    }

    if (ServerRequests.isLastServerTimeOkToUse()) {
      Long serverTime = ServerRequests.lastServerTime;
      IslandUserData islandUserData = GameContext.profile.getIslandUserData(GameDataUtils.getPublisherIdIslandLid(island));

      if (islandUserData.nextFarmDoneTime != null) {
        if (serverTime != null && serverTime > islandUserData.nextFarmDoneTime) {
          checkImage = new Image(islandCheckDrawable);
          // The check mark sits right of and above the button's lower left corner: for a 140 by
          // 120 button, at x + 100 and y + 30.
          checkImage.setPosition(levelButton.getX() + levelButton.getWidth() / 1.4f, levelButton.getY() + levelButton.getHeight() / 4f);
          levelBody.addActor(checkImage);
        } else {
          checkImage = null;
        }
      } else {// No growing
        checkImage = null;
      }
    } else {
      checkImage = null;
    }

    // Mutable flag the anonymous listener can change; true only while a version check is pending.
    final AtomicBoolean busy = new AtomicBoolean(false);

    levelButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        if (levelButton.isEnable()) {
          levelButton.setEnable(false);
          busy.set(true);

          ServerRequests.checkForNewVersion("island_farm_rob", requestTracker, new HttpCheckNewVersionHandler() {
            @Override
            public void hasNewVersion(boolean needUpdateApplication, boolean needUpdateData) {
              // A newer version is handled the same as being on the latest one.
              latestVersion();
            }

            @Override
            public void latestVersion() {
              levelButton.setEnable(true);
              busy.set(false);

              if (LoginUtils.isLoggedIn()) {
                GameContext.sceneManager.pushScene(new IslandActionScene(island, ServerRequests.lastServerTime));
              } else {
                UiUtils.showToast(GameContext.t.log_in_to_join_islands);
                LoginUtils.ensureLoggedInToRun(new Runnable() {
                  @Override
                  public void run() {
                    GameHelper.gotoCampaignMapWithIsland(island.lid);
                  }
                });
              }
            }

            @Override
            public void failedToCheckNewVersion(int responseCode) {
              if (C.SHOW_SERVER_RESPONSE_CODE)
                UiUtils.showMessageDialog(GameContext.t.can_not_connect_to_server, GameContext.t.cant_connect_to_server + " ResponseCode: " + responseCode);
              else
                UiUtils.showMessageDialog(GameContext.t.can_not_connect_to_server, GameContext.t.cant_connect_to_server);
              levelButton.setEnable(true);
              busy.set(false);
            }
          });

        } else if (!busy.get()) {
          // Reached only for a disabled, not busy button, which here means the unlock level is not
          // won, so winLevelToUnlock is set.
          UiUtils.showToast(GameContext.t.win_level_to_unlock_tmp(GameContext.dynamicIndex.getCampaignLevel(position.winLevelToUnlock).name));
        }
        // The check mark goes away on any click, locked or not.
        if (checkImage != null)
          checkImage.remove();
      }
    });
    navigator.add(levelButton);

    // Focus
    if (focusLevelId != null && focusLevelId.equals(island.lid)) {
      // A focused island overwrites the scroll target even if a boss place set it.
      scrollTargetX = position.x;

      Highlighter highlighter = new Highlighter(stage, levelButton, false);
      highlighter.setScrollToIt(false);
    }

    return levelBody;
  }

  /**
   * Unlocks the level in the profile once its unlock level is won, or at once when it has none,
   * and records main-flow progress. The button uses passed animations when won. It is disabled
   * when locked, or when the level opens on one weekday and the cached server time is not that
   * day. It also decides the stars bar, the pulsing pointer and the scroll target.
   */
  private Group createCampaignLevelButton(final DynamicIndex.CampaignLevel level, final DynamicIndex.CampaignMap.CampaignLevelPosition position) {
    final Profile profile = GameContext.profile;
    CampaignLevelUserData data = profile.getCampaignUserData(level.lid);
    
    if (!data.unlocked) {
      if (position.winLevelToUnlock != null)
        data.unlocked = profile.getCampaignUserData(position.winLevelToUnlock).win;
      else
        data.unlocked = true;
    }

    // Called in campaignLevels order, so campaignLastUnlockedLevel ends as the last unlocked
    // main-flow level on this map. campaignFirstLockedLevel ends as the first locked one, after
    // buildLevelGroup resets it.
    if (level.inMainFlow) {
      if (data.unlocked) {
        profile.campaignLastUnlockedLevel = level.lid;
      } else {
        if (profile.campaignFirstLockedLevel == null) profile.campaignFirstLockedLevel = level.lid;
      }
    }

    final Group levelBody = new Group();
    levelBody.setSize(0, 0);

    // Level button

    DynamicIndex.CampaignMap.CampaignLevelButton levelButtonSettings = mapData.levelButtons.get(position.button);

    final float centerX = levelButtonSettings.centerX;
    final float centerY = levelButtonSettings.centerY;

    final LevelButton levelButton = new LevelButton(centerX, centerY,
        lockedAnimations.get(position.button),
        data.win ? passedAnimations.get(position.button) : unlockedAnimations.get(position.button),
        data.win ? passedPressedAnimations.get(position.button) : pressedAnimations.get(position.button));

    levelButton.setPosition(levelButton.offsetX, levelButton.offsetY);

    levelBody.addActor(levelButton);

    // Check open of week

    int openDayOfWeek = level.details().dayOfWeekToOpen;
    // A negative dayOfWeekToOpen means any day.
    boolean hasOpenDayOfWeek = openDayOfWeek >= 0;
    boolean serverDayOfWeekOk;
    if (hasOpenDayOfWeek) {
      // Without a usable cached server time the day is treated as wrong.
      serverDayOfWeekOk = ServerRequests.isLastServerTimeOkToUse()
          && DateUtils.getDayOfWeek(DateUtils.calcLocalTime(ServerRequests.lastServerTime)) == openDayOfWeek;
    } else {
      serverDayOfWeekOk = true;
    }

    if ((data.unlocked || C.DEV_TEMPORARY_ENABLE_ALL_CAMPAIGN_LEVEL_BUTTONS) && (serverDayOfWeekOk)) {
      if (level.details().missions.length > 0) {
        int totalMission = CampaignRuleHelper.getCanSeeMissionsSorted(level.details(), level.lid).size();
        // Completed over visible missions: 5 of 6 gives 0.833 and stays, 9 of 10 gives 0.9 and
        // becomes 0.84, and 10 of 10 stays 1.
        float curProgress = data.completedMissions.size() * 1f / totalMission;
        // Keep incomplete progress visibly below a full bar
        if (curProgress < 1 && curProgress > 0.84f) {
          curProgress = 0.84f;
        }
        final ProgressWidget actor = new ProgressWidget(starsStyle, curProgress);
        actor.setTouchable(Touchable.disabled);
        actor.setPosition(-actor.getWidth() / 2 , 0);
        levelBody.addActor(actor);
      }
    } else {
      levelButton.setEnable(false);
    }

    // Level name
    final Label levelNameLabel = GameContext.ui.createLabelStroke(level.name);
    levelNameLabel.setTouchable(Touchable.disabled);
    levelNameLabel.setColor(UiStyles.color2);
    levelNameLabel.setPosition(-levelNameLabel.getWidth() / 2, 95 - levelNameLabel.getHeight() + levelButtonSettings.nameDy);
    levelBody.addActor(levelNameLabel);

    // Count
    if (C.DEV_SHOW_WINS_IN_CAMPAIGN_MAP) {
      final Label textLabel = GameContext.ui.createLabelStroke(TextFormat.builderTmp("W: ", data.wins));
      textLabel.setColor(UiStyles.color2);
      levelBody.addActor(textLabel);

      ActorAlignment.insideBottomCenter(textLabel, levelBody, -25);
    }

    // Index Pointer
    boolean showIndexPointer = false;
    boolean specialPointer = false;
    // Unlocked, open today and not yet won: the default target when nothing is focused.
    boolean nextInMainFlow = level.inMainFlow && data.unlocked && serverDayOfWeekOk && !data.win;
    // && binds before ||. The level claims the scroll target and the pointer only if none is set
    // yet, and only if it is the focused lid or, with no focus, the next main-flow level.
    if (scrollTargetX == -1
        && (this.focusLevelId != null && this.focusLevelId.equals(level.lid) || this.focusLevelId == null && nextInMainFlow)) {
      scrollTargetX = position.x;
      showIndexPointer = true;
    } else {
      // Levels with a daily win reward not yet taken today
      DynamicIndex.RewardInTime rewardOncePerDay = level.details().winRewardOncePerDay;
      if (rewardOncePerDay != null && ServerRequests.isLastServerTimeOkToUse()) {
        long localTime = DateUtils.calcLocalTime(ServerRequests.lastServerTime);
        // openDaysOfWeek is indexed by DateUtils.getDayOfWeek. The pointer shows when today is
        // open and the last processed daily win reward is not from today's date.
        if (rewardOncePerDay.openDaysOfWeek != null
            && rewardOncePerDay.openDaysOfWeek[DateUtils.getDayOfWeek(localTime)]
            && !DateUtils.isSameDate(data.lastProcessWinRewardOncePerDayTime, localTime)) {
          showIndexPointer = true;
          specialPointer = true;
        }
      }
    }
    if (mapData.needLevelPointer && showIndexPointer) {
      TextureRegion indexTex = bag.get(GameContext.r.levelPointer, TextureRegion.class);
      Image image = new Image(indexTex);

      if (specialPointer) {
        // A green tint marks a daily reward pointer rather than the target level.
        image.setColor(0, 1, 0.5f, 1);
      }

      image.setTouchable(Touchable.disabled);
      image.setPosition(-image.getWidth() / 2, -image.getHeight() / 2 + 35);
      image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
      image.addAction(Actions.forever(
          Actions.sequence(
              Actions.scaleTo(PULSE_SCALE, PULSE_SCALE, 0.5f, Interpolation.pow3In),
              Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.pow2Out))));
      levelBody.addActor(image);
      // Keeps the pointer behind the button and the labels.
      image.toBack();
    }

    // Position for level body
    levelBody.setPosition(position.x, position.y);

    // Day-locked levels keep a click listener even though disabled; levels locked otherwise get
    // none and stay out of the UI navigator.
    if (levelButton.isEnable() || (hasOpenDayOfWeek && !serverDayOfWeekOk)) {
      levelButton.setUserObject(level.lid);
      levelButton.addListener(levelClickListener);
      navigator.add(levelButton);

      if (showIndexPointer) {
        navigator.ready(levelButton);
      }
    }

    if (targetLevelButton == null) {
      if (level.lid.equals("cl002")) {
        targetLevelButton = levelButton;
      }
    }

    return levelBody;
  }

  /**
   * Adds, in order: a navigator for each boss place that has a next level, the boss place buttons,
   * the islands this map positions, then the campaign levels it positions. Children added earlier
   * draw below later ones, and this order also decides which builder claims scrollTargetX.
   */
  private Group buildLevelGroup() {
    final Group levelGroup = new Group();

    // Boss navigator

    for (int i = 0, ii = mapData.bossPlaces.length; i < ii; i++) {
      DynamicIndex.CampaignMap.BossPlace bossPlace = mapData.bossPlaces[i];

      if (findNextBossLevel(bossPlace) != null) {
        BossNavigator bossNavigator = new BossNavigator(bossPlace.x, i, mapData.bossPlaces.length, bossPlace.customNavigator, bossPlace.customNavigatorDisable);
        bossNavigator.setY(C.OVERSCAN_VPAD);
        navigatorsByLid.put(bossPlace.lid, bossNavigator);
        levelGroup.addActor(bossNavigator);
      }
    }

    // Boss level buttons

    for (int i = 0, ii = mapData.bossPlaces.length; i < ii; i++) {
      DynamicIndex.CampaignMap.BossPlace bossPlace = mapData.bossPlaces[i];
      addBossPlaceButton(levelGroup, bossPlace);
    }

    // Campaign island buttons

    if (mapData.islands != null) {
      ArrayList<DynamicIndex.Island> islands = GameContext.dynamicIndex.islands;
      for (int i = 0, ii = islands.size(); i < ii; i++) {
        final DynamicIndex.Island island = islands.get(i);
        DynamicIndex.CampaignMap.CampaignLevelPosition position = mapData.islands.get(island.lid);
        if (position != null) {
          levelGroup.addActor(createIslandButton(island, position));
        }
      }
    }

    // Campaign level buttons

    Profile profile = GameContext.profile;

    // Reset so createCampaignLevelButton records the first locked level of this build;
    // campaignLastUnlockedLevel is not reset.
    profile.campaignFirstLockedLevel = null;
    for (int i = 0, ii = GameContext.dynamicIndex.campaignLevels.size(); i < ii; i++) {
      final DynamicIndex.CampaignLevel level = GameContext.dynamicIndex.campaignLevels.get(i);
      DynamicIndex.CampaignMap.CampaignLevelPosition position = mapData.levels.get(level.lid);
      if (position != null) {
        Group levelButton = createCampaignLevelButton(level, position);
        levelGroup.addActor(levelButton);
      }
    }

    return levelGroup;
  }

  // -- Override and implement methods

  public void alternateCreate() {
    // ExtendViewport keeps at least 853 by 640 world units visible and widens one axis to fit the
    // screen; the stage takes input before the other processors.
    this.stage = new Stage(
        new ExtendViewport(853, 640),
        batch);
    this.addInputProcessorFirst(this.stage);

    // The UI navigator must exist before any builder adds buttons to it.
    this.navigator = GameFlowUtils.createUiNavigator();
  }

  @Override
  public boolean back() {
    // Replaces this scene with a new HomeScene and reports the key as handled.
    GameContext.sceneManager.gotoScene(new HomeScene());
    return true;
  }

  @Override
  public void create() {
    // Order matters: the stage and navigator come first, then the stars style and button
    // animations that buildLevelGroup reads.
    alternateCreate();
    loadStarsImages();
    buildButtonAnimations();

    final Table sky = GameContext.ui.createTable();
    for (int i = 0, ii = mapData.sky.length; i < ii; i++) {
      final Image imageLand = new Image(resources.get(mapData.sky[i], TextureRegion.class));
      sky.add(imageLand).expand().fill();
    }

    final Group landGroup = new HorizontalGroup().align(Align.bottomLeft);
    for (int i = 0, ii = mapData.background.length; i < ii; i++) {
      final Image landImage = new Image(resources.get(mapData.background[i], TextureRegion.class));
      landGroup.addActor(landImage);
    }

    Group decorationGroup = null;
    Group decorationGroupAboveMid = null;
    Group decorationGroupBelow = null;
    Group decorationGroupAboveAll = null;

    // Decorations go by z: below zero under the background, zero between background and levels, 1
    // to 99 above the levels, and 100 or more on the stage itself, outside the scrolling map.
    if (mapData.decorations != null && mapData.decorations.length > 0) {
      decorationGroupBelow = new Group();
      decorationGroupBelow.setTouchable(Touchable.childrenOnly);
      decorationGroup = new Group();
      decorationGroup.setTouchable(Touchable.childrenOnly);
      decorationGroupAboveMid = new Group();
      decorationGroupAboveMid.setTouchable(Touchable.childrenOnly);
      decorationGroupAboveAll = new Group();
      decorationGroupAboveAll.setTouchable(Touchable.childrenOnly);
      for (int i = 0, ii = mapData.decorations.length; i < ii; i++) {
        final DynamicIndex.CampaignMap.CampaignMapDecoration decoration = mapData.decorations[i];

        Actor actor = null;

        // Create item first
        if (decoration.spriteSheet != null) {
          TextureRegion[] regions = TextureRegionSplitter.split(resources.get(decoration.spriteSheet, TextureRegion.class),
              decoration.spriteSheetRows, decoration.spriteSheetCols);
          TextureRegion[] frames = new TextureRegion[decoration.spriteSheetFrames.length];
          for (int f = 0, ff = frames.length; f < ff; f++) {
            frames[f] = regions[decoration.spriteSheetFrames[f]];
          }
          // Uses the same even split as buildAnimation, always looping.
          Animation animation = new Animation(decoration.spriteSheetDuration / decoration.spriteSheetFrames.length, frames);
          animation.setPlayMode(Animation.PlayMode.LOOP);
          AnimatedImage image = new AnimatedImage(animation);
          image.setScaling(Scaling.fit);
          actor = image;
        } else if (decoration.spine != null) {
          SpineWidget spine = new SpineWidget(resources.get(decoration.spine, SkeletonData.class));
          spine.playAnimation(decoration.spinePlay);
          actor = spine;
        } else if (decoration.effect != null) {
          ParticleEffectPool effectPool = resources.get(decoration.effect, ParticleEffectPool.class);
          ParticleActor image = new ParticleActor(effectPool.obtain());
          actor = image;
        }

        // Group it
        if (actor != null) {
          actor.setPosition(decoration.x, decoration.y);
          actor.setSize(decoration.width, decoration.height);
          actor.setTouchable(decoration.touchable ? Touchable.enabled : Touchable.disabled);

          if (decoration.z < 0) {
            decorationGroupBelow.addActor(actor);
          } else if (decoration.z == 0) {
            decorationGroup.addActor(actor);
          } else if (decoration.z < 100) {
            decorationGroupAboveMid.addActor(actor);
          } else {
            decorationGroupAboveAll.addActor(actor);
            // Stage-level decorations are shifted by a fraction of the stage size: hudAnchorX 1 on
            // an 853-wide stage adds 853 to x.
            actor.setPosition(actor.getX() +  stage.getWidth() * decoration.hudAnchorX, actor.getY() + stage.getHeight() * decoration.hudAnchorY);
          }
        }
      }
      // Empty layers are dropped; the above-all group is not checked and is added to the stage
      // even when empty.
      if (decorationGroupBelow.getChildren().size == 0) decorationGroupBelow = null;
      if (decorationGroup.getChildren().size == 0) decorationGroup = null;
      if (decorationGroupAboveMid.getChildren().size == 0) decorationGroupAboveMid = null;
    }

    final Group levelGroup = buildLevelGroup();

    // Stack draws children in add order and sizes each to itself, so the layers overlap from the
    // same origin.
    final Stack stack = new Stack();
    if (decorationGroupBelow != null)
      stack.add(decorationGroupBelow);
    stack.add(landGroup);
    if (decorationGroup != null)
      stack.add(decorationGroup);
    stack.add(levelGroup);
    if (decorationGroupAboveMid != null)
      stack.add(decorationGroupAboveMid);
    // The sky pane takes no input and does not smooth, so setScrollPercentX in update moves it
    // straight to the map's scroll percentage.
    tableScroll = new ScrollPane(sky);
    tableScroll.setFillParent(true);
    tableScroll.setTouchable(Touchable.disabled);
    tableScroll.setSmoothScrolling(false);
    stage.addActor(tableScroll);

    mapScroll = new ScrollPane(stack);
    mapScroll.setFillParent(true);
    mapScroll.setOverscroll(false, false);
    stage.addActor(mapScroll);

    if (decorationGroupAboveAll != null)
      stage.addActor(decorationGroupAboveAll);

    // Add suggest button
    final TextButton.TextButtonStyle textButtonStyle =
        new TextButton.TextButtonStyle(
            new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.suggestButton, TextureRegion.class), 20, 20, 20, 20)),
            new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.suggestButtonDown, TextureRegion.class), 20, 20, 20, 20)),
            null,
            GameContext.ui.getFontNormal());
    textButtonStyle.fontColor = UiStyles.color1;

    suggestButton = new TextButton(GameContext.t.suggest, textButtonStyle);

    suggestButton.setHeight(60);
    // Read after buildLevelGroup, so it holds the last unlocked main-flow level of this build; the
    // listener uses this snapshot.
    final String lastUnlocked = GameContext.profile.campaignLastUnlockedLevel;
    suggestButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        if (lastUnlocked != null) {
          GameContext.sceneManager.pushScene(new SuggestScene(lastUnlocked));
        }
      }
    });
    navigator.add(suggestButton);

    if (lastUnlocked == null || !CampaignRuleHelper.hasSuggest(lastUnlocked)) {
      suggestButton.setVisible(false);
    }

    // Bounces the button up 20 units and back once a second while the profile asks for the
    // highlight; focus clears it once the flag is false.
    if (GameContext.profile.campaignNeedHighlightSuggest) {
      suggestButton.addAction(Actions.forever(
          Actions.sequence(
              Actions.moveBy(0, 20, 0.5f, Interpolation.pow2Out),
              Actions.moveBy(0, -20, 0.5f, Interpolation.pow2In))));
    }

    stage.addActor(suggestButton);
    ActorAlignment.insideTopRight(suggestButton, stage, 5 + C.OVERSCAN_VPAD, 10 + C.OVERSCAN_HPAD);

    if (mapData.needChooser) {
      // Add map chooser button
      Button mapChangerButton = GameContext.ui.createButtonWithTexr(
          bag.get(GameContext.r.mapChangerButton, TextureRegion.class),
          bag.get(GameContext.r.mapChangerButtonDown, TextureRegion.class));
      stage.addActor(mapChangerButton);
      mapChangerButton.setSize(100, 80);
      ActorAlignment.insideBottomLeft(mapChangerButton, stage, 10 + C.OVERSCAN_VPAD, 10 + C.OVERSCAN_HPAD);
      mapChangerButton.addListener(new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
          GameContext.sceneManager.pushScene(new CampaignMapChooseScene(mapData.lid));
        }
      });
      navigator.add(mapChangerButton);

      // Counts maps with a chooser; the number appears on the button only when there is more than
      // one.
      int count = 0;
      for (DynamicIndex.CampaignMapPointer pointer : GameContext.dynamicIndex.campaignMapPointers) {
        if (pointer.map.needChooser)
          count++;
      }
      if (count > 1) {
        Label level = GameContext.ui.createLabelLargeStroke(TextFormat.builderTmp(count));
        level.setColor(UiStyles.color2);
        mapChangerButton.addActor(level);
        ActorAlignment.insideBottomCenter(level, mapChangerButton, 0);
      }

      // Daily map update
      if (mapData.openDaysOfWeek != null) {
        // Marks the chooser with ! when this map is closed today; a failed lookup leaves it
        // unmarked. This request runs on GameContext.codeExecutor, not requestTracker.
        HttpServerTimeHandler handler = new HttpServerTimeHandler() {
          @Override
          public void success(long serverTime) {
            final long localTime = DateUtils.calcLocalTime(serverTime);
            if (!mapData.isInOpenDaysOfWeek(localTime)) {
              mapChangerButton.addActor(GameContext.ui.createStickLabel("!"));
            }
          }

          @Override
          public void failed() {
            // Ignore
          }
        };

        if (ServerRequests.isLastServerTimeOkToUse())
          handler.success(ServerRequests.lastServerTime);
        else
          ServerRequests.getServerTime(GameContext.codeExecutor, handler);
      }
    }

    if (DEV_MODE) {
      setupDebugOverlay();
    }

    // Called after every button has been added to the navigator.
    navigator.ready();

    // Do after create progress
    afterCreate();
  }

  @Override
  public void dispose() {
    // Frees the map's own assets and the scene's request executor after the base cleanup.
    super.dispose();

    resources.dispose();
    requestTracker.dispose();
  }

  @Override
  public void focus() {
    super.focus();

    GameContext.topUi.superBar.show(true, false);

    // Stops the bounce once the profile no longer asks for it.
    if (!GameContext.profile.campaignNeedHighlightSuggest) {
      suggestButton.clearActions();
    }

    AnalyticsEvents.screen("CAMPAIGN_MAP_SCENE");
  }

  @Override
  public void render() {
    // Culls outside the stage grown by 150 units on each side: x and y start at -150, and each
    // size is the stage's + 300.
    UiUtils.setCullingAreaRecursively(this.stage.getRoot(), -MARGIN * 1.5f, -MARGIN * 1.5f, this.stage.getWidth() + MARGIN * 3, this.stage.getHeight() + MARGIN * 3);
    super.render();
  }

  @Override
  public float requireAdditional(boolean firstTime) {
    // The dynamic bag is created on the first call only; every call advances loading and returns
    // the ratio loaded so far.
    if (firstTime) {
      ResourceGroup requirement = new ResourceGroup();
      ResourceCollector.campaignMap(requirement, mapData);
      this.resources = GameContext.dynamicManager.add(requirement);
    }

    resources.update();
    return resources.getLoadRatio();
  }

  @Override
  public LoadingScene requireLoadingScene() {
    return new LoadingScene();
  }

  @Override
  public ResourceBag requireResources() {
    // Shared textures the scene reads through bag; map-specific ones come from requireAdditional.
    ResourceGroup resourceGroup = new ResourceGroup();

    CommonResources common = GameContext.r;

    resourceGroup.add(common.starsBarFull,
        common.starsBarEmpty,
        common.levelPointer);

    resourceGroup.add(common.bossNavigatorOpen,
        common.bossNavigatorClose);

    // Button
    resourceGroup.add(common.suggestButton,
        common.suggestButtonDown);

    // Avatar
    resourceGroup.add(GameContext.r.facebookDefaultAvatar);

    // Map chooser button
    resourceGroup.add(common.mapChangerButton,
        common.mapChangerButtonDown);

    resourceGroup.add(GameContext.r.islandCheck);

    return GameContext.resourceManager.add(resourceGroup);
  }

  @Override
  public void update(float delta) {
    super.update(delta);

    // Advances this scene's requests every frame.
    requestTracker.update(delta);

    // Keeps the sky aligned with the map by matching scroll percentages.
    tableScroll.setScrollPercentX(mapScroll.getScrollPercentX());

    if (debugCurrent != null) {
      // The debug preview and coordinates show only while right Alt is held.
      debugCurrent.setVisible(Gdx.input.isKeyPressed(Input.Keys.ALT_RIGHT));
      coordinateGroup.setVisible(debugCurrent.isVisible());
    }
  }

  // ---------------------------------------------------------------------------------------------------------------
  // INNER CLASSES
  // ---------------------------------------------------------------------------------------------------------------

  class BossNavigator extends Container<Actor> {
    private Button button;

    private final float baseX;
    private final float anchorX;
    private final int index;
    private final int count;
    private final JResourcePointer openTexture;
    private final JResourcePointer closeTexture;
    private ScrollPane scrollPane;
    private boolean shown;

    /**
     * Edge arrow pointing toward a boss place at map x anchorX while it is out of view; index and
     * count spread several arrows side by side around the view center. It starts closed.
     */
    public BossNavigator(float anchorX, int index, int count, JResourcePointer openTexture, JResourcePointer closeTexture) {
      // Distance from anchorX within which the place counts as in view.
      baseX = 100;

      this.anchorX = anchorX;
      this.index = index;
      this.count = count;
      this.openTexture = openTexture;
      this.closeTexture = closeTexture;
      this.scrollPane = null;
      this.shown = true;

      this.fill();
      this.left();

      setup();

      setSize(getPrefWidth(), getPrefHeight());

      setOpen(false);
    }

    private void updatePosition() {
      // Until act finds the enclosing scroll pane, the arrow stays hidden.
      if (scrollPane != null) {
        setVisible(shown);

        float x = scrollPane.getScrollX();
        float innerWidth = scrollPane.getWidth();
        float navigatorWidth = button.getWidth();

        float navigatorSizeWithPad = navigatorWidth * 2 + 20;
        // Content x that puts each arrow at a fixed screen spot, spaced half of 2 × width + 20
        // apart. For example, with a view 853 wide, an arrow 60 wide and count 3, index 0 gets
        // (853 - 60 - 140) / 2 = 326.5 plus scrollX, and each next index sits 70 further right.
        float start = (innerWidth - navigatorWidth + (index - (count - 1) / 2f) * navigatorSizeWithPad) / 2 + x;

        setX(start);

        // A scroll x past anchorX - 100 means the place is left of the view or within 100 of its
        // left edge, so the arrow is mirrored. A view ending before anchorX + 100 means the place
        // is to the right. Otherwise the place counts as visible and the arrow hides.
        if (x > anchorX - baseX) {
          // Left side
          button.setScaleX(-1f);
        } else if (x + innerWidth < anchorX + baseX) {
          // Right side
          button.setScaleX(1f);
        } else {
          // In between
          setVisible(false);
        }
      } else {
        setVisible(false);
      }
    }

    private ScrollPane findScrollPane() {
      // Walks up the parents; returns null while the navigator is not yet inside a ScrollPane.
      Actor curActor = getParent();
      while (curActor != null) {
        if (curActor instanceof ScrollPane) {
          return (ScrollPane) curActor;
        }
        curActor = curActor.getParent();
      }

      return null;
    }

    private void setup() {
      Button.ButtonStyle style = new Button.ButtonStyle();

      TextureRegion upRegion, disableRegion;

      // Custom textures come from the map's resources; otherwise the shared ones come from bag.
      upRegion = openTexture != null ? resources.get(openTexture, TextureRegion.class) : bag.get(GameContext.r.bossNavigatorOpen, TextureRegion.class);
      disableRegion = closeTexture != null ? resources.get(closeTexture, TextureRegion.class) : bag.get(GameContext.r.bossNavigatorClose, TextureRegion.class);

      style.up = new TextureRegionDrawable(upRegion);
      style.disabled = new TextureRegionDrawable(disableRegion);

      this.button = new Button(style);
      // Transform on and origin centered so setScaleX(-1) mirrors the arrow in place.
      this.button.setTransform(true);
      this.button.setOrigin(button.getWidth() / 2, button.getHeight() / 2);
      this.setActor(button);

      this.button.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          ScrollPane scrollPane = findScrollPane();
          if (scrollPane != null) {
            // Clicking centers the map on the boss place.
            scrollPane.setScrollX(anchorX - scrollPane.getWidth() / 2);
          }
        }
      });

      navigator.add(button);
    }

    @Override
    public void act(float delta) {
      super.act(delta);
      // Looked up lazily because the parent chain exists only once the level group sits in the map
      // scroll pane.
      if (scrollPane == null) scrollPane = findScrollPane();
      updatePosition();
    }

    public void hide() {
      shown = false;
    }

    public void setOpen(boolean open) {
      // Closed arrows show the disabled texture; opening adds a 10-unit left-and-back nudge every
      // 1.2 seconds.
      this.button.setDisabled(!open);
      if (open) {
        this.button.addAction(Actions.forever(
            Actions.sequence(
                Actions.moveBy(-10, 0, 0.6f, Interpolation.pow3In),
                Actions.moveBy(10, 0, 0.6f, Interpolation.pow3Out))));
      }
    }
  }

  /**
   * Animated level button with its own enabled flag in place of a Button's disabled state,
   * swapping between disabled, enabled and pressed animations. offsetX and offsetY put the point
   * (centerX, centerY), given as fractions of the size, at the parent's origin: a 120-wide button
   * with centerX 0.5 gets offsetX -60.
   */
  static class LevelButton extends AnimatedImage {
    public final float offsetX;
    public final float offsetY;
    private Animation disabledAnimation;
    private Animation enabledAnimation;
    private Animation pressedAnimation;

    private boolean enabled;

    /**
     * One listener shared by all level buttons; it finds its button from the event. Returning
     * super's result keeps the touch tracked so touchUp arrives.
     */
    private static final ClickListener pressListener = new ClickListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        LevelButton levelButton = (LevelButton) event.getListenerActor();
        if (levelButton.enabled) {
          levelButton.setAnimation(levelButton.pressedAnimation);
          levelButton.resetAnimation();
        }
        return super.touchDown(event, x, y, pointer, button);
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);

        LevelButton button_ = (LevelButton) event.getListenerActor();
        if (button_.enabled) {
          button_.setAnimation(button_.enabledAnimation);
          button_.resetAnimation();
        } else {
          // Disabled buttons only restart their current animation.
          button_.resetAnimation();
        }
      }
    };

    private void setup() {
      this.addListener(pressListener);
    }

    public boolean isEnable() {
      return enabled;
    }

    public void setEnable(boolean value) {
      // Swaps only on a change; buttons start enabled, so setEnable(true) on a new button does
      // nothing.
      if (this.enabled != value) {
        this.enabled = value;

        if (value) {
          setAnimation(enabledAnimation);
        } else {
          setAnimation(disabledAnimation);
        }
      }
    }

    private LevelButton(float centerX, float centerY, Animation disabledAnimation, Animation enabledAnimation, Animation pressedAnimation) {
      super(enabledAnimation);

      // Size comes from the enabled animation's first frame, so enabledAnimation must not be null.
      final float width = ((TextureRegion) enabledAnimation.getKeyFrame(0)).getRegionWidth();
      final float height = ((TextureRegion) enabledAnimation.getKeyFrame(0)).getRegionHeight();

      this.setSize(width, height);
      this.offsetX = - (width * centerX);
      this.offsetY = - (height * centerY);

      this.disabledAnimation = disabledAnimation;
      this.enabledAnimation = enabledAnimation;
      this.pressedAnimation = pressedAnimation;
      this.enabled = true;
      setup();
    }
  }

  /**
   * Shared by all campaign level buttons; the lid comes from the user object set before the
   * listener is added.
   */
  private final ClickListener levelClickListener = new ClickListener() {
    @Override
    public void clicked(InputEvent event, float x, float y) {
      final String lid = (String) event.getListenerActor().getUserObject();

      DynamicIndex.CampaignLevel level = GameContext.dynamicIndex.getCampaignLevel(lid);
      DynamicIndex.Condition condition = level.details().conditionToUnlock;

      // Check condition
      if (!C.DEV_SKIP_CAMPAIGN_LEVEL_UNLOCK_CONDITION && !GameDataUtils.checkCondition(condition)) {
        // Reached when the unlock condition fails and the dev flag does not skip the check; the
        // dialog shows what to do instead of opening the level.
        T_ t = GameContext.t;
        UiUtils.showMessageDialog(t.locked, t.do_to_unlock_tmp(GameDataUtils.getConditionFailedDescription(condition)));
      } else {
        DynamicIndex.CampaignMap mapData = CampaignMapScene.this.mapData;
        GameHelper.showCampaignStart(mapData, lid);
        AnalyticsEvents.campaignLevel(lid);
      }
    }
  };

}

/*
 * Shows a closable board with a title, a message, the contents of a reward and an OK button.
 * Several constructors turn a shop combo, special offer, IAP ads pack or cash package into a
 * DynamicIndex.Reward, and then all of them go through the main constructor. requireAdditional
 * loads the reward's assets into resources on its first call. create hands them to RewardTable,
 * and dispose releases them.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.model.RewardText;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.ResourceCollector;

public class RewardScene extends BoardScene {

  private final String title;
  private final String message;
  private final DynamicIndex.Reward reward;
  /**
   * Passed to RewardTable.setShowOnlyAvailableReward. Every convenience constructor sets it to
   * false.
   */
  private final boolean showOnlyAvailable;

  /**
   * Set only by requireAdditional(true). create and dispose both use it, so that call must run
   * before them.
   */
  private ResourceBag resources;

  public RewardScene(String title, String message, DynamicIndex.Reward reward,
      boolean showOnlyAvailable) {
    super(C.WIDTH * 0.5f, C.HEIGHT * 0.6f, false);
    this.title = title;
    this.message = message;
    this.reward = reward;
    this.showOnlyAvailable = showOnlyAvailable;
  }

  public RewardScene(String title, String message,
      DynamicIndex.Shop.ShopCombo shopCombo) {
    // The instance initializer copies only heroes, units and equipments from the combo, so every
    // other reward field keeps its default.
    this(title, message, new DynamicIndex.Reward(new RewardText() {
      {
        heroes = shopCombo.heroes;
        units = shopCombo.units;
        equipments = shopCombo.equipments;
      }
    }), false);
  }
  
  public RewardScene(String title, String message,
      DynamicIndex.SpecialOfferShop.SpecialOffer specialOffer) {
    this(title, message, specialOffer.content, false);
  }

  public RewardScene(String title, String message,
      DynamicIndex.IapAds.IapAdsPack iapAdsPack) {
    this(title, message, iapAdsPack.content, false);
  }

  public RewardScene(String title, String message,
      DynamicIndex.CashShop.CashPackage cashPackage) {
    // Only gold and gems are read out of the cash package, through get().
    this(title, message, new DynamicIndex.Reward(new RewardText() {
      {
        gold = cashPackage.value.gold.get();
        gems = cashPackage.value.gems.get();
      }
    }), false);
  }

  @Override
  public boolean back() {
    // Returns true after closing the scene, reporting the back action as handled.
    closeScene();
    return true;
  }

  @Override
  public void create() {
    super.create();

    Label titleLabel = GameContext.ui.createLabel(title);
    Label messageLabel = GameContext.ui.createLabel(message, Align.center, true);
    RewardTable rewardTable = new RewardTable(resources, reward, navigator);
    rewardTable.setShowOnlyAvailableReward(showOnlyAvailable);
    rewardTable.show(RewardTable.DisplayMode.VerticalLarge, false);

    Actor backButton = GameContext.ui
        .createTextButton(GameContext.t.ok);

    LayoutTable lt = new LayoutTable().space(40f).minWidth(120f);
    lt.add(backButton);

    board.add(titleLabel);
    board.row().spaceTop(10f);
    board.add(messageLabel).expandX().fill();
    board.row().spaceTop(5f);
    board.add(rewardTable).expand().fill().top().left();
    board.row().spaceTop(15f);
    board.add(lt);

    backButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        back();
      }
    });
    navigator.add(backButton);
    // Sizing runs after every row is added, so the board fits its final content.
    fitToContent(false, true);
  }

  @Override
  public void dispose() {
    super.dispose();
    // Releases the dynamically loaded reward assets, which super.dispose does not cover here.
    resources.dispose();
  }

  @Override
  public void focus() {
    super.focus();
    GameContext.topUi.superBar.show(false, true, null);
    AdsManager.hideBanner();
    AnalyticsEvents.screen("REWARD_SHOWING_SCENE");
  }

  @Override
  public float requireAdditional(boolean firstTime) {
    // Only the first call collects the reward's resources and registers them. Each call then
    // advances loading and returns the current load ratio.
    if (firstTime) {
      ResourceGroup g = new ResourceGroup();
      ResourceCollector.reward(g, reward);
      resources = GameContext.dynamicManager.add(g);
    }
    resources.update();
    return resources.getLoadRatio();
  }

  @Override
  public ResourceBag requireResources() {
    ResourceBag dependencyResources = super.requireResources();

    // The group is empty, so only the base scene's resources are returned. The reward assets come
    // from requireAdditional instead.
    ResourceGroup g = new ResourceGroup();
    return GameContext.resourceManager.append(dependencyResources, g);
  }

}

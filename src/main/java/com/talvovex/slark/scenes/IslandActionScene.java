/*
 * Shows a small island menu with the island's name and three buttons; farm, rob and history each
 * push their own scene for the island. focus() redraws the button badges from the profile's island
 * data each time the scene gains focus, so changes made in a pushed scene appear on return. The
 * farm badge compares the farm done time the caller passed in with the stored one.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.IslandUserData;
import com.talvovex.slark.dynamic.DynamicIndex.Island;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.UiUtils;

public class IslandActionScene extends BoardScene {

    /**
     * Farm completion time the caller saw before opening this menu; focus() compares it with the
     * profile's current nextFarmDoneTime.
     */
    private final Long previousFarmDoneTime;
    private final Island island;
    /**
     * Key used to look up this island's data in the profile, derived once from the island in the
     * constructor.
     */
    private final String islandLid;
    
    private Button farmButton;
    private Button robButton;

    public IslandActionScene(Island island, Long previousFarmDoneTime) {
        super(C.WIDTH * 0.6f, C.HEIGHT * 0.4f, true, true);
        this.island = island; 
        this.previousFarmDoneTime = previousFarmDoneTime;
        this.islandLid = GameDataUtils.getPublisherIdIslandLid(island);
    }

    @Override
    public void create() {
        super.create();
        // Moves the board down by 120 plus half of the stage height beyond C.HEIGHT; for example,
        // a stage 200 taller than C.HEIGHT moves it by -220.
        board.moveBy(0, - 120 - (stage.getHeight() - C.HEIGHT) / 2);
        
        Label islandName = GameContext.ui.createLabelLarge(island.name, Align.center, true);
        
        farmButton = GameContext.ui.createButtonWithTexr(
                bag.get(GameContext.r.ifrFarmBtn, TextureRegion.class),
                bag.get(GameContext.r.ifrFarmBtnDown, TextureRegion.class));
        farmButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(
                        new IslandFarmScene(island));
            }
        });
        navigator.add(farmButton);
        
        robButton = GameContext.ui.createButtonWithTexr(
                bag.get(GameContext.r.ifrRobBtn, TextureRegion.class),
                bag.get(GameContext.r.ifrRobBtnDown, TextureRegion.class),
                bag.get(GameContext.r.ifrRobBtnDisable, TextureRegion.class));
        robButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(
                        new IfrRobScene(island));
            }
        });
        navigator.add(robButton);
        
        Button historyButton = GameContext.ui.createButtonWithTexr(
                bag.get(GameContext.r.ifrHistoryBtn, TextureRegion.class),
                bag.get(GameContext.r.ifrHistoryBtnDown, TextureRegion.class));
        historyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(
                        new FarmRobHistoryScene(island));
            }
        });
        navigator.add(historyButton);
        
        Table buttonsTable = GameContext.ui.createTable();
        buttonsTable.defaults().space(40).expandY();
        
        buttonsTable.add(farmButton);
        buttonsTable.add(robButton);
        buttonsTable.add(historyButton);
        
        buttonsTable.pack();

        board.add(islandName).fillX();
        board.row().spaceTop(5);
        board.add(buttonsTable).expand().fill().top().minHeight(100)
                .pad(0, 10, 0, 10);

        // Called only after all three buttons are added to the navigator, with the farm button
        // passed as the argument.
        navigator.ready(farmButton);
    }
    
    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.hide();
        
        IslandUserData islandData = GameContext.profile.getIslandUserData(islandLid);
        
        // Old badges are removed before new ones are added, so repeated focus calls never stack
        // labels.
        UiUtils.removeStickLabel(farmButton);
        // A badge appears only when both times are known and the stored done time is now earlier
        // than the one passed in; for example, 5000 passed in against 3000 stored shows it.
        if (islandData.nextFarmDoneTime != null && previousFarmDoneTime != null) {
            if (previousFarmDoneTime > islandData.nextFarmDoneTime) {
                farmButton.addActor(GameContext.ui.createStickLabel(null));
            }
        }
        
        UiUtils.removeStickLabel(robButton);
        // Robbing needs a current hero; with one, the button is enabled and shows the number of
        // available robs when above zero.
        if (islandData.currentHero != null) {
            robButton.setDisabled(false);
            if (islandData.availableRobs.get() > 0) {
                robButton.addActor(GameContext.ui.createStickLabel(islandData.availableRobs.get()));
            }
        } else {
            robButton.setDisabled(true);
        }
        
        AdsManager.hideBanner();
        
        AnalyticsEvents.screen("IFR_CHOOSE_ACTION_SCENE");
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag r0 = super.requireResources();

        ResourceGroup r = new ResourceGroup();
        r.add(GameContext.r.ifrFarmBtn,
                GameContext.r.ifrFarmBtnDown,
                GameContext.r.ifrRobBtn,
                GameContext.r.ifrRobBtnDown,
                GameContext.r.ifrRobBtnDisable,
                GameContext.r.ifrHistoryBtn,
                GameContext.r.ifrHistoryBtnDown);
        return GameContext.resourceManager.append(r0, r);
    }

}

/*
 * Shows a board popup that lists the legend boss's ranking rewards, one row per reward with its
 * rank number and a RewardTable. requireAdditional loads the textures those rewards need into a
 * separate bag. create builds the header and a bordered container, then buildRankingList fills it
 * from that bag. dispose releases the extra bag along with the base scene's resources.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.RankedBoss;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.utils.ResourceCollector;

public class RankingRewardScene extends BoardScene {
    /**
     * Read once in the constructor; requireAdditional and buildRankingList both iterate its
     * RankingRewards, so they load and show the same rewards in the same order.
     */
    private RankedBoss legendBoss;
    private Container<Actor> rewardContainer;
    /**
     * Owned by this scene: created on the first requireAdditional call and disposed in dispose.
     */
    private ResourceBag rewardResources;

    public RankingRewardScene() {
        super(C.WIDTH_F * 0.45f, C.HEIGHT_F * 0.76f, true);
        this.legendBoss = GameContext.dynamicIndex.legendBoss;
    }

    private void buildRankingList() {
        RankedBoss legendBoss = this.legendBoss;
        Table content = GameContext.ui.createTable();

        GameContext.ui.getLine();
        // Ranks follow list order starting at 1, so the third reward is labelled 3.
        int count = 0;
        for (DynamicIndex.Reward reward : legendBoss.RankingRewards) {
            count++;
            content.add(GameContext.ui.createLabel(TextFormat.niceInteger(count))).expandX().pad(5);
            RewardTable rewardTable = new RewardTable(rewardResources, reward
                    , navigator);
            content.add(rewardTable)
                    .expandX().fill().pad(5).row();
                    
            // A 1-unit-tall divider spanning both columns under each row.
            content.add(new Image(GameContext.ui.getLine())).height(1)
                    .colspan(2).expand().fill().row();

            rewardTable.show(RewardTable.DisplayMode.HorizontalAll, false);
        }

        AutoScrollPane listContent = GameContext.ui.createScrollPane(false, content);
        rewardContainer.setActor(listContent);
        // fill makes the scroll pane take the container's full size inside its padding.
        rewardContainer.fill();
    }

    @Override
    public void create() {
        super.create();

        Image specialHeaderDecorationImg = new Image(bag.get(GameContext.r.specialHeaderDecoration, TextureRegion.class));
        // The negative top padding raises the decoration above the board's first row.
        board.add(specialHeaderDecorationImg).padTop(-60).size(340, 80).colspan(2).row();
        board.add(GameContext.ui.createLabelLarge("Ranking Reward Info")).colspan(2).row();
        board.add(GameContext.ui.createLabel(GameContext.t.rank)).expandX();
        board.add(GameContext.ui.createLabel(GameContext.t.reward)).expandX().row();

        rewardContainer = new Container<Actor>().fill();
        // Nine-patch with 50-unit borders on all four sides, so the corners keep their size as the
        // container stretches.
        rewardContainer.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorder, TextureRegion.class), 50, 50, 50, 50)));
        rewardContainer.pad(10);
        board.add(rewardContainer).colspan(2).expand().fill().row();

        buildRankingList();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Null when requireAdditional never ran its first-time branch.
        if (rewardResources != null) {
            rewardResources.dispose();
        }
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // The first call collects every ranking reward's resources into one group and registers
        // it; each call then steps loading once and returns the bag's load ratio.
        if (firstTime) {
            ResourceGroup rg = new ResourceGroup();
            for (DynamicIndex.Reward reward : legendBoss.RankingRewards) {
                ResourceCollector.reward(rg, reward);
            }
            rewardResources = GameContext.dynamicManager.add(rg);
        }
        rewardResources.update();
        return rewardResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag superBag = super.requireResources();
        // Adds heroBorder and specialHeaderDecoration, which create draws, to the base scene's
        // bag.
        ResourceGroup ownedResources = new ResourceGroup();
        ownedResources.add(new JResourcePointer[]{
                GameContext.r.heroBorder
                , GameContext.r.specialHeaderDecoration
        });
        return GameContext.resourceManager.append(superBag, ownedResources);
    }
}

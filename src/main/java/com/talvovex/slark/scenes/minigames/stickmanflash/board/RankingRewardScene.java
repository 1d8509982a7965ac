/*
 * Builds a scrollable board that lists every weekly stick-fight ranking reward, one numbered row
 * per rank. requireAdditional(true) gathers the resources of all ranking rewards into a dynamic
 * bag and reports loading progress on each later call. requireResources adds the shared border and
 * header decoration to the base scene's bag. create sets the board background and the title and
 * column headers, then fills a content container with the ranking table. dispose frees the two
 * generated fonts and the separator texture.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.Game;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightWeeklyReward;
import com.talvovex.slark.utils.ResourceCollector;

public class RankingRewardScene extends BoardScene {

    /**
     * Dynamic bag holding the resources of all ranking rewards; each row's RewardPanel receives
     * it.
     */
    private ResourceBag resourceBag;
    /**
     * After loadFonts this points to the row font; the header font stays reachable only through
     * headerStyle.font.
     */
    private BitmapFont font;
    private LabelStyle headerStyle;
    private LabelStyle rowStyle;
    private Container<Actor> contentContainer;
    private Texture barrier;
    /**
     * Read from the global dynamic index once, when the scene is constructed.
     */
    private StickFightWeeklyReward weeklyReward = Game.dynamicIndex.stickFightDynamicIndex.stickFightWeeklyReward;

    public RankingRewardScene() {
        // The board is 75% of the screen width and 76% of its height.
        super(C.WIDTH_F * 0.75f, C.HEIGHT_F * 0.76f, false, true);
        loadFonts();
    }

    /**
     * Generates two white fonts from one font file: 30 px for headers and 25 px for rows, both
     * with linear filtering for smoother scaling.
     */
    private void loadFonts() {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("minigames_runner/MainFont.otf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 30;
        parameter.color = new Color(1, 1, 1, 1);
        font = generator.generateFont(parameter);
        headerStyle = new LabelStyle();
        headerStyle.font = font;
        headerStyle.font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);
        FreeTypeFontGenerator.FreeTypeFontParameter rowParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        rowParameter.size = 25;
        rowParameter.color = new Color(1, 1, 1, 1);
        font = generator.generateFont(rowParameter);
        rowStyle = new LabelStyle();
        rowStyle.font = font;
        rowStyle.font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);
        // The fonts already generated stay usable after the generator is disposed, so disposing it
        // here only frees the font file.
        generator.dispose();
    }

    /**
     * Lays out three cells per rank: the rank number, that rank's RewardPanel, and a separator
     * line across both columns.
     */
    private void buildRankingList() {
        Table table = Game.ui.createTable();
        // A single texture is loaded once and shared by every separator image in the loop.
        barrier = new Texture(
                Gdx.files.internal("minigames_runner/stickmanflash/ui/barrier.png"));
        for (int i = 0, n = weeklyReward.RankingRewards.length; i < n; i++) {
            Reward reward = weeklyReward.RankingRewards[i];
            // Ranks are shown 1-based, so index 0 is labelled as rank 1.
            table.add(new Label(TextFormat.niceInteger(i + 1), rowStyle))
                    .expandX().pad(5);
            RewardPanel uiRewardList = new RewardPanel(resourceBag, reward,
                    navigator);
            table.add(uiRewardList).expandX().fill().pad(5).row();
            table.add(new Image(barrier)).width(550f).height(3f).colspan(2)
                    .expand().fill().row();
            // The style must be set before show, because the HorizontalAll layout applies it to
            // the currency labels.
            uiRewardList.setStyle(rowStyle);
            uiRewardList.show(RewardPanel.LayoutStyle.HorizontalAll, false);
        }
        // Take care of overflow by put table into scrollpane
        ScrollPane scrollPane = Game.ui.createScrollPane(false, table);
        scrollPane.setFadeScrollBars(false);
        // Put scrollpane to a place at window
        contentContainer.setActor(scrollPane);
        contentContainer.fill();
    }

    @Override
    public void create() {
        super.create();

        // With all four split sizes at zero, the nine-patch stretches the whole image over the
        // board.
        NinePatch ninePatch = new NinePatch(new Texture(
                Gdx.files.internal("minigames_runner/stickmanflash/ui/board.png")), 0, 0, 0, 0);
        // Apply background for board
        NinePatchDrawable boardBack = new NinePatchDrawable(ninePatch);
        board.setBackground(boardBack);
        // Decoration

        Image decorationHeader = new Image(bag.get(
                Game.r.specialHeaderDecoration,
                TextureRegion.class));
        // Header Title
        board.add(new Label("Ranking Reward Info", headerStyle)).colspan(2).padLeft(40f)
                .row();

        // The negative left padding shifts the column headers to the left.
        board.add(new Label(Game.t.rank, headerStyle)).expandX()
                .padTop(20f).padLeft(-50f);
        board.add(new Label(Game.t.reward, headerStyle)).expandX()
                .padTop(20f).padLeft(-100f).row();

        // Reward Content currently empty
        contentContainer = new Container<Actor>();
        contentContainer.fill();
        contentContainer.pad(10);
        board.add(contentContainer).colspan(2).expand().fill().row();

        buildRankingList();
    }

    @Override
    public void dispose() {
        super.dispose();
        headerStyle.font.dispose();
        rowStyle.font.dispose();
        if (barrier != null)
            barrier.dispose();
    }

    /**
     * The first call must pass firstTime true, or resourceBag is still null. Each call advances
     * loading and returns its progress ratio.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        // Only the first call builds the group; later calls reuse the existing bag and just
        // advance its loading.
        if (firstTime) {
            ResourceGroup resources = new ResourceGroup();
            Reward[] rankRewards = weeklyReward.RankingRewards;
            for (Reward reward : rankRewards) {
                ResourceCollector.reward(resources, reward);
            }
            resourceBag = Game.dynamicManager.add(resources);
        }
        resourceBag.update();
        return resourceBag.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();
        ResourceGroup res = new ResourceGroup();
        // specialHeaderDecoration must be in this bag because create reads it back with bag.get.
        res.add(new JResourcePointer[]{Game.r.heroBorder, Game.r.specialHeaderDecoration});
        return Game.resourceManager.append(bag, res);
    }
}

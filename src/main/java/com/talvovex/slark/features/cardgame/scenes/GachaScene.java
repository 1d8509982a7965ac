/*
 * Builds the card game's pack screen: a pack image with an open button that shows the gold price,
 * plus help, beginner-mission and daily-mission buttons anchored to the bottom right. Assets
 * arrive in two steps: requireResources adds the mission button and notification assets to the
 * base bag, while requireAdditional loads the pack images and shadows into resources, which create
 * then reads, so create depends on that load being done. Each focus re-shows the pack table, calls
 * checkHashAll and re-runs the tutorial flows. Those flows set openMode, which decides whether the
 * open button grants a free tutorial pack or buys one with gold, and whether the side buttons are
 * hidden.
 */
package com.talvovex.slark.features.cardgame.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.IconButton;
import com.talvovex.slark.features.cardgame.components.Tutorials;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.GachaConfig;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.data.models.GachaResult;
import com.talvovex.slark.features.cardgame.data.models.MissionsText;
import com.talvovex.slark.features.cardgame.utils.BitUtils;
import com.talvovex.slark.features.cardgame.utils.CardGameProfileUtils;
import com.talvovex.slark.features.cardgame.utils.FontManager;
import com.talvovex.slark.features.cardgame.utils.GachaUtils;
import com.talvovex.slark.features.cardgame.utils.MissionUtils;
import com.talvovex.slark.features.cardgame.utils.SceneOpener;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.MainMenuScene;

import java.util.ArrayList;

public class GachaScene extends HomeMenuScene {

    /**
     * Captured once in the constructor from GameContext, whereas showPendingRewards and
     * updatePriceLabel read GameContext directly each time they run.
     */
    private final CardGameData gameData;
    private final CardGameUserdata userdata;

    /**
     * Stays null until requireAdditional runs with firstTime true; create and requireAdditional's
     * later calls dereference it.
     */
    private ResourceBag resources;
    private Table rootTable;
    private TextButton openButton;
    /**
     * Always the LabelWithIcon built in create; updatePriceLabel casts it back to that type to
     * change its text.
     */
    private Actor goldLabel;

    /**
     * These three are assigned only in create, and updateButtonVisibility dereferences them, so
     * refreshFlows must not run before create.
     */
    private Actor beginnerButton;
    private Actor dailyButton;
    private Actor helpButton;

    /**
     * -1 means no tutorial flow is active; otherwise it holds the Tutorials flow constant chosen
     * by refreshFlows.
     */
    private int openMode;

    /**
     * Chosen once at construction and shared by requireAdditional (which assets to load), create
     * (which images to show) and openPack (passed on to the open-pack scene).
     */
    private GachaConfig.GachaPack packInfo;


    public GachaScene() {
        gameData = GameContext.dynamicIndex.cardGame;
        userdata = GameContext.profile.cardGameUserdata;
        openMode = -1;
        packInfo = GachaUtils.GetPack(gameData, userdata);
    }


    /**
     * The icon comes from the superclass bag, which holds cardGame_missionBtn because
     * requireResources appends it; row() puts the caption on a line below the icon.
     */
    private Button createMissionButton(String lang) {
        IconButton btn = new IconButton(
                bag.get(GameContext.gameRoot.cardGame_missionBtn, TextureRegion.class), new Button.ButtonStyle());
        Label lbl = new Label(lang, FontManager.getLblStyle(0));
        lbl.setFontScale(FontManager.UI_SCALE);
        btn.row();
        btn.add(lbl);
        return btn;
    }

    /**
     * Fill-parent plus top-right alignment pins the dot to the upper-right corner of whichever
     * button it is added to as a plain actor.
     */
    private Container<Image> createNewDot() {
        Container<Image> dot = new Container<>(new Image(GameContext.ui.getNewDotDrawable()));
        dot.top().right();
        dot.setFillParent(true);
        return dot;
    }

    /**
     * During either pack-opening tutorial step the side buttons are hidden, leaving the open
     * button as the only control beside the pack.
     */
    private void updateButtonVisibility() {
        boolean hidden = openMode == Tutorials.FLOW_OPEN_PACK_1 || openMode == Tutorials.FLOW_OPEN_PACK_2;
        beginnerButton.setVisible(!hidden);
        dailyButton.setVisible(!hidden);
        helpButton.setVisible(!hidden);
    }

    /**
     * Static and reads the profile through GameContext; create schedules it on the stage rather
     * than calling it directly.
     */
    private static void showPendingRewards() {
        CardGameProfileUtils.showPendingRewardsPack(
                GameContext.dynamicIndex.cardGame,
                GameContext.profile.cardGameUserdata);
    }

    /**
     * Tutorial steps take a scripted pack instead of a paid one; in both branches the pack table
     * is hidden only once a result is handed to the open-pack scene, and focus makes it visible
     * again.
     */
    private void openPack() {
        GameContext.ui.cardGameUi.clickSound.play();
        if (openMode == Tutorials.FLOW_OPEN_PACK_1 || openMode == Tutorials.FLOW_OPEN_PACK_2) {
            // The flow maps to an index: FLOW_OPEN_PACK_1 passes 0 and FLOW_OPEN_PACK_2 passes 1.
            SceneOpener.OpenGachaOpenPackScene(GachaUtils.DoBeginnerGachaPack(gameData, userdata, openMode == Tutorials.FLOW_OPEN_PACK_1 ? 0 : 1), packInfo, gameData.IsWc);
            rootTable.setVisible(false);
        } else {
            ArrayList<GachaResult> result = GachaUtils.BuyGachaPack(gameData, userdata);
            // A null result from BuyGachaPack opens nothing and leaves the pack table visible, so
            // the player stays on this screen.
            if (result != null) {
                SceneOpener.OpenGachaOpenPackScene(result, packInfo, gameData.IsWc);
                rootTable.setVisible(false);
            }
        }
    }

    /**
     * Flows are checked in a fixed order and only the first match sets openMode. If none of the
     * first three match, openMode is reset to -1.
     */
    private void refreshFlows() {
        // Reset first so a mode left over from an earlier focus cannot survive when no flow
        // matches now.
        openMode = -1;
        if (Tutorials.flowOpenPack(openButton, Tutorials.FLOW_OPEN_PACK_1, userdata, GameContext.ui.cardGameUi.speakerDrawable)) openMode = Tutorials.FLOW_OPEN_PACK_1;
        else if (Tutorials.flowOpenPack(openButton, Tutorials.FLOW_OPEN_PACK_2, userdata, GameContext.ui.cardGameUi.speakerDrawable))
            openMode = Tutorials.FLOW_OPEN_PACK_2;
        else if (Tutorials.flowHomeToCampaign(campaignButton, userdata, GameContext.ui.cardGameUi.speakerDrawable)) {
            // Of the modes set here, only the two pack flows change the price text, button
            // visibility and openPack, so this mode behaves like -1 for all three.
            openMode = Tutorials.FLOW_HOME_TO_CAMPAIGN;
        } else
            Tutorials.flowMissionBtn(beginnerButton, userdata, gameData.Tutorial, GameContext.ui.cardGameUi.speakerDrawable);
        // Both updates read openMode, so they must follow the flow checks above.
        updatePriceLabel();
        updateButtonVisibility();
    }

    private void updatePriceLabel() {
        // In a pack tutorial step the label reads "FREE"; otherwise it shows the configured gold
        // price formatted by TextFormat.niceInteger.
        if (openMode == Tutorials.FLOW_OPEN_PACK_1 || openMode == Tutorials.FLOW_OPEN_PACK_2) ((LabelWithIcon) goldLabel).setText("FREE");
        else ((LabelWithIcon) goldLabel).setText(TextFormat.niceInteger(GameContext.dynamicIndex.cardGame.Gacha.GoldRequired.get()));
    }

    @Override
    public boolean back() {
        // A value of 2, stored through setOpenFrom, sends the player to the home scene; any other
        // value goes to the main menu.
        if (GameContext.GameState.opencardgamefromhome == 2)
            GameContext.sceneManager.gotoScene(new HomeScene()); // opened from home, go back there
        else GameContext.sceneManager.gotoScene(new MainMenuScene());

        // Returning true reports the back action as handled.
        return true;
    }

    @Override
    public void create() {
        super.create();
        Content.pack();

        // With pedantic off, libGDX shader programs do not throw when a uniform or attribute that
        // the shader lacks is set.
        ShaderProgram.pedantic = false;

        // These run before the new-dot checks further down, so the dots read mission state after
        // these two calls.
        Tutorials.firstCheckShouldPlayTutorial(userdata);
        MissionUtils.CheckTimeDailyActions(userdata);

        rootTable = new Table();

        // The button is built with the blue style and then switched to the yellow one; row()
        // places the gold label added below on its own line under the caption.
        openButton = new TextButton("Open",
                (TextButton.TextButtonStyle) GameContext.ui.cardGameUi.blueButtonStyle);
        openButton.setStyle(GameContext.ui.cardGameUi.yellowButtonStyle);
        openButton.pad(20f);
        openButton.getLabel().setFontScale(FontManager.UI_SCALE);
        openButton.row();

        // This first price text is overwritten by updatePriceLabel on each focus.
        LabelWithIcon lbl = GameContext.ui.cardGameUi.createGoldIconLabel(GameContext.dynamicIndex.cardGame.Gacha.GoldRequired.get());
        lbl.getLabel().setStyle(FontManager.getLblStyle(0));
        lbl.getLabel().setFontScale(FontManager.UI_SCALE);
        lbl.getLabel().setColor(Color.WHITE);

        goldLabel = lbl;

        openButton.add(lbl);
        openButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                openPack();
            }
        });

        // Add pack image
        Table packTable = new Table();
        // Both regions must already be loaded by requireAdditional, since resources is only filled
        // there.
        Actor packTopAct = new Image(resources.get(packInfo.PackTopImg, TextureRegion.class));
        Actor packBodyAct = new Image(resources.get(packInfo.PackBodyImg, TextureRegion.class));

        // Cells are sized at 40% of the region size, e.g. a 500x300 region gets a 200x120 cell.
        Vector2 sizeTop = new Vector2(packTopAct.getWidth(), packTopAct.getHeight()).scl(0.4f);
        Vector2 sizeBody = new Vector2(packBodyAct.getWidth(), packBodyAct.getHeight()).scl(0.4f);

        // The 30-pixel borders keep their size while the middle stretches to whatever size the
        // shadow container is given.
        NinePatch cardShadow = new NinePatch(
                resources.get(GameContext.dynamicIndex.cardGame.CardShadow, TextureRegion.class),
                30, 30, 30, 30);
        NinePatchDrawable cardShadowDrawable = new NinePatchDrawable(cardShadow);
        Container<Image> shadowAct = new Container<Image>(new Image(cardShadowDrawable));
        shadowAct.setFillParent(true);
        shadowAct.fill();
        // Negative padding lets the shadow spill 16 pixels past the pack table on every side.
        shadowAct.pad(-16f);

        // Added as a plain actor, not a cell, so the table layout ignores it; added before the
        // images, so it is drawn behind them.
        packTable.addActor(shadowAct);
        packTable.add(packTopAct).size(sizeTop.x, sizeTop.y).row();
        packTable.add(packBodyAct).size(sizeBody.x, sizeBody.y).row();

        // Add pack table and open button
        rootTable.add(packTable).row();
        rootTable.add(openButton).size(150, 100).spaceTop(20);
        // Content expands and fills, so rootTable takes the free space of the scene's content
        // area.
        Content.add(rootTable).spaceTop(10).expand().fill();


        Table buttonTable = new Table();

        // Fill-parent with right-bottom alignment and padding keeps the column 20 pixels from the
        // bottom-right corner of the stage.
        buttonTable.setFillParent(true);
        buttonTable.right().bottom();
        buttonTable.padRight(20.0f).padBottom(20f);

        Button btnBeginner = createMissionButton("Beginner");
        beginnerButton = btnBeginner;
        final Container<Image> newDotBeginner = createNewDot();
        // The dot shows only when some beginner mission is completed and still claimable; it is
        // computed once here, at create time.
        newDotBeginner.setVisible(MissionUtils.CheckAnyClaimableBeginnerMissionCompleted(gameData, userdata));
        btnBeginner.addActor(newDotBeginner);
        btnBeginner.addListener(new ChangeListener() {

            // These helpers adapt MissionUtils calls to the functions MissionListScene takes; the
            // Void parameters are ignored.
            private Integer getActionLogs(MissionsText.MissionType missionType) {
                return MissionUtils.GetBeginnerActionLogs(userdata, missionType);
            }

            private Boolean isRewardClaimed(Integer level) {
                return MissionUtils.IsBeginnerMissionRewardClaimed(userdata, level);
            }

            private void claimReward(Integer level) {
                MissionUtils.ClaimBeginnerMissionReward(gameData, userdata, level);
            }

            private Integer countClaimedRewards(Void input) {
                // Counts the set bits of the claimed mask, e.g. a mask of 0b1011 gives 3 claimed
                // rewards.
                return BitUtils.countBitSet(userdata.BeginnerMissionRewardClaimed.get());
            }

            private Boolean canClaimFinalReward(Void input) {
                return MissionUtils.canClaimBeginnerMissionFinalReward(gameData, userdata);
            }

            private void claimFinalReward() {
                MissionUtils.ClaimBeginnerMissionFinalReward(gameData, userdata);;
            }

            private Boolean isFinalRewardClaimed(Void input) {
                return userdata.BeginnerMissionFinalRewardClaimed;
            }

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The button's center in stage coordinates becomes the origin point handed to the
                // mission list.
                Vector2 vec = btnBeginner.localToStageCoordinates(new Vector2(btnBeginner.getWidth() / 2.0f, btnBeginner.getHeight() / 2.0f));
                Log2.info("Position: ", btnBeginner.getX(Align.center), " ", btnBeginner.getY(Align.center));

                Log2.info("stage position: ", vec.x , " " , vec.y);

                // The dot is hidden on any tap, whether or not anything is claimed, and is only
                // recomputed when create runs again.
                newDotBeginner.setVisible(false);

                // Create mission screen
                GameContext.sceneManager.pushScene(
                        new MissionListScene(gameData.BeginnerMissions)
                                .setOriginPos(vec.x, vec.y)
                                .setGetActionLogFunc((MissionsText.MissionType t) -> getActionLogs(t))
                                .setIsClaimFunc((Integer lvl) -> isRewardClaimed(lvl))
                                .setClaimRewardRunnable((Integer lvl) -> claimReward(lvl))
                                .setGetTotalMissionClaimedFunc((Void v) -> countClaimedRewards(v) )
                                .setCanClaimFinalRewardFunc((Void v) -> canClaimFinalReward(v))
                                .setClaimFinalRewardFunc(() -> claimFinalReward())
                                .setCheckFinalRewardClaimed((Void v) -> isFinalRewardClaimed(v))
                );
            }
        });

        // Same wiring as the beginner button, but every helper reads the daily mission data and
        // profile fields.
        Button btnDaily = createMissionButton("Daily");
        dailyButton = btnDaily;
        final Container<Image> newDotDaily = createNewDot();
        newDotDaily.setVisible(MissionUtils.CheckAnyClaimableDailyMissionCompleted(gameData, userdata));
        btnDaily.addActor(newDotDaily);
        btnDaily.addListener(new ChangeListener() {

            private Integer getActionLogs(MissionsText.MissionType missionType) {
                return MissionUtils.GetDailyActionLogs(userdata, missionType);
            }

            private Boolean isRewardClaimed(Integer level) {
                return MissionUtils.IsDailyMissionRewardClaimed(userdata, level);
            }

            private void claimReward(Integer level) {
                MissionUtils.ClaimDailyMissionReward(gameData, userdata, level);
            }

            private Integer countClaimedRewards(Void input) {
                return BitUtils.countBitSet(userdata.DailyMissionRewardClaimed.get());
            }

            private Boolean canClaimFinalReward(Void input) {
                return MissionUtils.canClaimDailyMissionFinalReward(gameData, userdata);
            }

            private void claimFinalReward() {
                MissionUtils.ClaimDailyMissionFinalReward(gameData, userdata);
            }

            private Boolean isFinalRewardClaimed(Void input) {
                return userdata.DailyMissionFinalRewardClaimed;
            }

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Vector2 vec = btnDaily.localToStageCoordinates(new Vector2(btnDaily.getWidth()/2, btnDaily.getHeight()/2));
                Log2.info("Position: ", btnDaily.getX(Align.center), " ", btnDaily.getY(Align.center));

                Log2.info("stage position: ", vec.x , " " , vec.y);

                newDotDaily.setVisible(false);

                // Create mission screen
                GameContext.sceneManager.pushScene(
                        new MissionListScene(gameData.DailyMissions)
                                .setOriginPos(vec.x, vec.y)
                                .setGetActionLogFunc((MissionsText.MissionType t) -> getActionLogs(t))
                                .setIsClaimFunc((Integer lvl) -> isRewardClaimed(lvl))
                                .setClaimRewardRunnable((Integer lvl) -> claimReward(lvl))
                                .setGetTotalMissionClaimedFunc((Void v) -> countClaimedRewards(v) )
                                .setCanClaimFinalRewardFunc((Void v) -> canClaimFinalReward(v))
                                .setClaimFinalRewardFunc(() -> claimFinalReward())
                                .setCheckFinalRewardClaimed((Void v) -> isFinalRewardClaimed(v))
                );
            }
        });

        Actor btnHelp = GameContext.ui.cardGameUi.createTextButton("?");
        helpButton = btnHelp;
        btnHelp.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The popup is given null instead of card data.
                GameContext.sceneManager.pushScene(new CardDetailPopup(null));
            }
        });


        // Help sits at the top of the column; the empty cell with expandY takes the spare height,
        // pushing the two mission buttons to the bottom.
        buttonTable.add(btnHelp).size(100, 80).padTop(100).row();
        buttonTable.add().expandY().row();
        buttonTable.add(btnBeginner).size(120).spaceBottom(30).row();
        buttonTable.add(btnDaily).size(120);

        buttonTable.pack();
        Content.pack();

        // The column goes straight onto the stage rather than into Content, so it overlays the
        // pack layout.
        stage.addActor(buttonTable);

        Actor win =  GameContext.ui.createTextButton("test win");
        win.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(new GameResultScene(true));
            }
        });

        Actor lose =  GameContext.ui.createTextButton("test lose");
        lose.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(new GameResultScene(false));
            }
        });

        Actor tut =  GameContext.ui.createTextButton("test tutorial battle");
        tut.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

            }
        });

        Actor tut2 =  GameContext.ui.createTextButton("test tutorial battle 2");
        tut2.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

            }
        });

        Table tbTest = new Table();
        tbTest.setFillParent(true);
        tbTest.add(win);
        tbTest.add(lose);
        tbTest.add(tut);
        tbTest.add(tut2);

        tbTest.bottom().right();

        // The stage runs this 0.2 seconds after create, during its act updates, instead of inside
        // create itself.
        stage.addAction(Actions.delay(0.2f, Actions.run(() -> GachaScene.showPendingRewards())));
    }

    @Override
    public void focus() {
        super.focus();

        // openPack hides the pack table before moving on; returning to this scene shows it again.
        rootTable.setVisible(true);

        setCurrentTab(MenuTab.Home);
        GameContext.topUi.cardGameTopUi.setTitle("");

        // The hash check runs before refreshFlows, which reads the same profile data.
        GameContext.profile.cardGameUserdata.checkHashAll();
        this.refreshFlows();
    }

    /**
     * Called repeatedly while loading. Only the first call builds and registers the resource group,
     * and later calls just advance it. The return value is the load ratio from 0 to 1.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        // Only the first call builds and registers the group; later calls reuse the bag stored in
        // resources.
        if (firstTime) {
            ResourceGroup ag = new ResourceGroup();
            ag.add(packInfo.PackTopImg);
            ag.add(packInfo.PackBodyImg);
            ag.add(GameContext.dynamicIndex.cardGame.PackShadow);
            ag.add(GameContext.dynamicIndex.cardGame.CardShadow);
            resources = GameContext.dynamicManager.add(ag);
        }
        resources.update();
        // The ratio lets the loader wait, e.g. 2 of 4 assets loaded returns 0.5.
        return resources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // The base bag from the superclass is extended with two more assets, not replaced.
        ResourceBag bag = super.requireResources();

        ResourceGroup ag = new ResourceGroup();
        ag.add(GameContext.gameRoot.cardGame_missionBtn);
        ag.add(GameContext.gameRoot.freegemnotif);

        return GameContext.resourceManager.append(bag, ag);
    }

    /**
     * Writes a global GameState value, not a field of this scene, so it also affects any later
     * GachaScene until set again; returns this for chaining.
     */
    public GachaScene setOpenFrom(int mode) {
        GameContext.GameState.opencardgamefromhome = mode;
        return this;
    }

}

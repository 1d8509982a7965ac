/*
 * Shows the card game campaign as a horizontal, scrollable track of milestone cells above a trophy
 * progress bar, lets the player claim rewards for reached milestones, and launches fights through
 * a deck scene. requireResources and requireAdditional load the board textures and the reward
 * images before create runs. create then builds the styles, the track and the fight button, and
 * schedules a scroll to the current milestone. Each focus re-runs the tutorial flows, which may
 * set pendingFight and fightTutorial; startFight reads that pair when the fight button fires. Each
 * cell calls back into OnBtnClick through its onClaim hook.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.RunnableWithReturn;
import com.talvovex.slark.features.cardgame.components.Tutorials;
import com.talvovex.slark.features.cardgame.components.RewardPackTable;
import com.talvovex.slark.features.cardgame.components.logics.BattleEngine;
import com.talvovex.slark.features.cardgame.data.CampaignData;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.Reward;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.utils.CampaignRewards;
import com.talvovex.slark.features.cardgame.utils.CardGameProfileUtils;
import com.talvovex.slark.features.cardgame.utils.CardImageLoader;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;
import com.talvovex.slark.features.cardgame.utils.ChallengeUtils;
import com.talvovex.slark.features.cardgame.utils.FontManager;
import com.talvovex.slark.features.cardgame.utils.SceneOpener;
import com.talvovex.slark.scenes.LoadingScene;

import java.util.ArrayList;
import java.util.Arrays;

public class CampaignScene extends HomeMenuScene {

    /**
     * Captured once when the scene is constructed, so every method here reads and writes the same
     * campaign progress object from the current profile.
     */
    private final CardGameUserdata.CampaignUserdata campaignUserdata = GameContext.profile.cardGameWCUserdata.Campaign;
    private final CampaignData campaignData;
    private final CardGameData cardGameData;
    private ResourceBag dynamicResources;
    private ScrollPane milestoneScroll;
    private Drawable boardBackground;
    private ProgressBar.ProgressBarStyle progressBarStyle;
    private CampaignScene.MilestoneStyle cellStyle;
    /**
     * Kept so the tutorial flows in handleCampaignFlows can point at the button that create built.
     */
    private Actor fightButton;
    private boolean pendingFight;
    private int fightTutorial;
    /**
     * Filled in milestone order by createMilestoneTables, so list index i is the cell for
     * milestone i; refresh and scrollToNearestMilestone rely on that.
     */
    private ArrayList<MilestoneCell> milestoneCells;

    public CampaignScene() {
        CardGameData data = GameContext.dynamicIndex.cardGameWc;
        this.campaignData = data.Campaign;
        this.cardGameData = data;
        this.milestoneCells = new ArrayList<MilestoneCell>();
    }

    /**
     * Picks one of three fight setups. The two tutorial setups use fixed decks from the tutorial
     * data; only the first also saves its player deck into the profile. In both, OnFight ignores
     * its arguments and opens a guided battle with the captured decks. The normal setup offers the
     * saved deck against generated enemy decks. Every path reports the current trophy count to
     * runSpecific before the battle opens.
     */
    private void startFight() {
        if (pendingFight) {
            if (fightTutorial == Tutorials.FLOW_CAMPAIGN_FIGHT_BTN) {
                ArrayList<String> playerDeck = new ArrayList<String>(Arrays.asList(cardGameData.Tutorial.battle_1_player_deck));
                ArrayList<String> enemyDeck = new ArrayList<String>(Arrays.asList(cardGameData.Tutorial.battle_1_enemy_deck));
                CardGameProfileUtils.setDeck(GameContext.profile.cardGameWCUserdata, playerDeck);
                GameContext.sceneManager.gotoScene(new CardGameDeckScene(playerDeck, enemyDeck) {
                    @Override
                    protected void OnFight(ArrayList<String> playerDecks, ArrayList<String> enemyDecks) {
                        GameContext.runSpecific.playminigame_cardduel(GameContext.profile.cardGameWCUserdata.Campaign.GetTrophy());
                        SceneOpener.OpenTutorialBattleSceneWC(playerDeck, enemyDeck, Tutorials.BATTLE_GUIDE_1);
                    }
                });
            } else if (fightTutorial == Tutorials.FLOW_CAMPAIGN_FIGHT_BTN_2) {
                ArrayList<String> playerDeck = new ArrayList<String>(Arrays.asList(cardGameData.Tutorial.battle_2_player_deck));
                ArrayList<String> enemyDeck = CampaignRewards.GenerateEnemyDecks(campaignData, campaignUserdata);
                GameContext.sceneManager.gotoScene(new CardGameDeckScene(playerDeck, enemyDeck) {
                    @Override
                    protected void OnFight(ArrayList<String> playerDecks, ArrayList<String> enemyDecks) {
                        GameContext.runSpecific.playminigame_cardduel(GameContext.profile.cardGameWCUserdata.Campaign.GetTrophy());
                        SceneOpener.OpenTutorialBattleSceneWC(playerDeck, enemyDeck, Tutorials.BATTLE_GUIDE_2);
                    }
                });
            }
        } else {
            // In the normal path OnFight does use the decks handed back by the deck scene, so
            // edits made there reach the battle, with the player on side P1.
            GameContext.sceneManager.gotoScene(new CardGameDeckScene(CardGameProfileUtils.GetDeck(GameContext.profile.cardGameWCUserdata),
                    CampaignRewards.GenerateEnemyDecks(campaignData, campaignUserdata)) {
                @Override
                protected void OnFight(ArrayList<String> playerDecks, ArrayList<String> enemyDecks) {
                    GameContext.runSpecific.playminigame_cardduel(GameContext.profile.cardGameWCUserdata.Campaign.GetTrophy());
                    GameContext.sceneManager.gotoScene(new ResultBattleScene(new BattleScene.BattleParams() {{
                        PlayerSide = BattleEngine.Side2.P1;
                        P1Decks = playerDecks;
                        P2Decks = enemyDecks;
                    }}));
                }
            });

        }
    }

    /**
     * Needs bag to hold every texture added in requireResources, and dynamicResources to exist
     * (set by requireAdditional), because rewardStyle wraps it. It must run before
     * createMilestoneTables, which reads cellStyle and progressBarStyle. Pads and overlays are
     * nine-patches with 50-pixel borders on every side.
     */
    private void loadStyles() {
        boardBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_second_board, TextureRegion.class), 50, 50, 50, 50));
        cellStyle = new CampaignScene.MilestoneStyle();
        cellStyle.claimedBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_campaignPadGreen, TextureRegion.class), 50, 50, 50, 50));
        cellStyle.lockedBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_campaignPadGray, TextureRegion.class), 50, 50, 50, 50));
        cellStyle.readyBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_campaignPadYellow, TextureRegion.class), 50, 50, 50, 50));
        cellStyle.tickIcon = new TextureRegionDrawable(bag.get(GameContext.r.cardGameWc_green_tick, TextureRegion.class));
        cellStyle.claimOverlay = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_campaignPadClaim, TextureRegion.class), 50, 50, 50, 50));
        CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle();
        checkBoxStyle.checked = new TextureRegionDrawable(bag.get(GameContext.r.cardGameWc_campaignCheckpoint_checked, TextureRegion.class));
        checkBoxStyle.up = new TextureRegionDrawable(bag.get(GameContext.r.cardGameWc_campaignCheckpoint, TextureRegion.class));
        cellStyle.checkStyle = checkBoxStyle;
        cellStyle.rewardStyle = new CardViewUtils.DrawableContainer(cardGameData, dynamicResources);
        progressBarStyle = new ProgressBar.ProgressBarStyle();
        // The bar background stretches only between 5-pixel left and right borders; its top and
        // bottom are not protected.
        progressBarStyle.background = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_campaignProgressBar, TextureRegion.class), 5, 5, 0, 0));
        progressBarStyle.knobBefore = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_campaignProgressBarFilled, TextureRegion.class)));
        // A zero minimum width lets the filled part shrink to nothing when the value is at the
        // bar's minimum, instead of always drawing at the texture's own width.
        progressBarStyle.knobBefore.setMinWidth(0);
    }

    /**
     * Clears pendingFight first, so a fight is normal unless one of the tutorial flows below
     * starts this time. The flows are tried in order and the first one that returns true ends the
     * method. The reward flow is tried only once milestone 0 is reached and reads
     * milestoneCells.get(0), so at least one milestone must exist.
     */
    private void handleCampaignFlows() {
        pendingFight = false;

        if (CampaignRewards.MilestoneReached(campaignData, campaignUserdata, 0)) {
            if (Tutorials.flowCampaignReward(milestoneCells.get(0), GameContext.profile.cardGameWCUserdata, GameContext.ui.cardGameWcUi.speakerDrawable)) {
                return;
            }
        }

        if (Tutorials.flowCampaignFightBtn(fightButton, Tutorials.FLOW_CAMPAIGN_FIGHT_BTN, GameContext.profile.cardGameWCUserdata, GameContext.ui.cardGameWcUi.speakerDrawable)) {
            // startFight reads this pair. handleCampaignFlows only ever sets the tutorial to 20 or
            // 27, the two cases startFight handles.
            pendingFight = true;
            fightTutorial = Tutorials.FLOW_CAMPAIGN_FIGHT_BTN;
            return;
        }
        if (Tutorials.flowCampaignFightBtn(fightButton, Tutorials.FLOW_CAMPAIGN_FIGHT_BTN_2, GameContext.profile.cardGameWCUserdata, GameContext.ui.cardGameWcUi.speakerDrawable)) {
            pendingFight = true;
            fightTutorial = Tutorials.FLOW_CAMPAIGN_FIGHT_BTN_2;
            return;
        }
    }

    /**
     * Called by a cell's click listener. It returns true only when the milestone is reached and
     * ClaimMilestoneReward reports success, and the cell then plays its reward effect. A challenge
     * milestone also unlocks its challenge and moves to ChallengeScene right after the claim. The
     * cell is refreshed either way, so it shows the claimed state.
     */
    public boolean OnBtnClick(MilestoneCell src) {
        if (!CampaignRewards.MilestoneReached(campaignData, campaignUserdata, src.milestoneIndex.get())) {
            return false;
        }
        CampaignData.CampaignMilestone milestoneData = GameContext.dynamicIndex.cardGameWc.Campaign.Milestones.get(src.milestoneIndex.get());
        if (CampaignRewards.ClaimMilestoneReward(
                GameContext.dynamicIndex.cardGameWc, campaignData, GameContext.profile.cardGameWCUserdata,
                src.milestoneIndex.get())) {
            if (milestoneData.IsChallenge) {
                ChallengeUtils.unlockChallenge(GameContext.profile.cardGameWCUserdata,
                        milestoneData.ChallengeId);
                GameContext.sceneManager.gotoScene(new ChallengeScene());
            }
            src.refresh(campaignData, campaignUserdata);
            return true;

        }
        return false;
    }

    @Override
    public boolean back() {
        GameContext.sceneManager.gotoScene(new MainMenuScene());
        return true;
    }

    @Override
    public void create() {
        // The parent must build Content and stage first, since both are used below.
        super.create();
        loadStyles();
        Table campaignTable = new Table();
        WidgetGroup milestoneTable = createMilestoneTables();
        // The milestone group reports a fixed preferred size, so the pane has content wider than
        // the board to scroll over.
        milestoneScroll = GameContext.ui.createScrollPane(false, milestoneTable);
        campaignTable.add(milestoneScroll).expand().fill();
        campaignTable.setBackground(boardBackground);
        campaignTable.pad(10);
        Table bottomTable = new Table();

        Button fightButton = GameContext.ui.cardGameWcUi.createTextButton("FIGHT");
        ((TextButton) fightButton).setStyle(GameContext.ui.cardGameWcUi.orangeButtonStyle);
        fightButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                startFight();
            }
        });
        this.fightButton = fightButton;
        bottomTable.add(fightButton).size(200, 100);

        Content.add(campaignTable).expand()
                .fill()
                .pad(10)
                .padTop(16)
                .padBottom(20)
                .row();
        Content.add(bottomTable);

        // The short delay runs the scroll after the stage has laid out the pane, since the scroll
        // target uses the pane's width.
        stage.addAction(
                Actions.delay(0.05f, Actions.run(this::scrollToNearestMilestone))
        );
    }

    /**
     * Lays the track out in 300-unit steps. Cell i is centred at x = 100 + 300 * (i + 1) + 2, and
     * a progress value v sits at x = 100 + v. So milestone i is reached at value 300 * (i + 1).
     * With 5 milestones the group is 1800 wide and the bar runs from 0 to 1500.
     */
    public WidgetGroup createMilestoneTables() {
        milestoneCells.clear();
        float milestonesWidth = campaignData.Milestones.size() * 300 + 300;
        WidgetGroup milestoneGroup = new WidgetGroup() {
            @Override
            public float getPrefWidth() {
                return milestonesWidth;
            }

            @Override
            public float getPrefHeight() {
                return 300;
            }
        };
        ProgressBar progressBar = new ProgressBar(0, campaignData.Milestones.size() * 300, 1, false,
                progressBarStyle);
        progressBar.setSize(campaignData.Milestones.size() * 300 + 10, 30);
        progressBar.setPosition(95, 100);

        // As an example, suppose the current milestone index is 1, the thresholds are 100 and 250,
        // and the player has 175 trophies. The value is then 300 * 1 + 75 / 150 * 300 = 450, half
        // way between the first two cells.
        int desired_trophy = campaignUserdata.GetTrophy();
        int nearest_trophy_idx = CampaignRewards.GetCurrentMilestoneIndex(campaignData, campaignUserdata);
        int prev_trophy_idx = CampaignRewards.GetCurrentMilestoneIndex(campaignData, campaignUserdata) - 1;
        int nearest_trophy = campaignData.Milestones.get(nearest_trophy_idx).Trophy.get();
        int prev_trophy = prev_trophy_idx < 0 ? 0 : campaignData.Milestones.get(prev_trophy_idx).Trophy.get();
        // 300 units per milestone, plus the fraction of the way towards the current one
        float progress_value = 300 * (prev_trophy_idx + 1) + (desired_trophy - prev_trophy) * 1f / (nearest_trophy - prev_trophy) * 300f;

        // The old value is set while the animate duration is still zero, so the bar jumps there.
        // Only the later setValue(progress_value) then animates over half a second. Storing the
        // current count here means a rebuild with unchanged trophies does not replay the
        // animation.
        if (GameContext.GameState.cardgamewc_trophy_old != campaignUserdata.GetTrophy()) {
            // start from the previously shown trophy count and animate to the current one
            int target_trophy = GameContext.GameState.cardgamewc_trophy_old;
            int prev_target_trophy_idx = CampaignRewards.GetMilestoneIndexBaseOnTrophy(campaignData, target_trophy);
            int prev_target_trophy_milestone_idx = prev_target_trophy_idx - 1;
            int nearest_target_trophy = CampaignRewards.GetMilestoneData(campaignData, prev_target_trophy_idx).Trophy.get();
            int prev_target_trophy = prev_target_trophy_milestone_idx < 0 ? 0 : campaignData.Milestones.get(prev_target_trophy_milestone_idx).Trophy.get();
            float target_progress_value = 300 * prev_target_trophy_idx + (target_trophy - prev_target_trophy) * 1f / (nearest_target_trophy - prev_target_trophy) * 300f;
            progressBar.setValue(target_progress_value);
            GameContext.GameState.cardgamewc_trophy_old = campaignUserdata.GetTrophy();
            progressBar.setAnimateDuration(.5f);
            progressBar.setAnimateInterpolation(Interpolation.sineOut);
        }
        progressBar.setValue(progress_value);
        milestoneGroup.addActor(progressBar);

        TextureRegionDrawable whiteDrawable = GameContext.ui.createWhiteDrawable();

        // Each milestone gets a cell above the bar, its threshold label below the bar at y 80, and
        // a 5 by 10 tick hanging down from y 105, all on the same x as the cell centre.
        for (int i = 0; i < campaignData.Milestones.size(); i++) {
            MilestoneCell cell = new MilestoneCell(i, campaignData.Milestones.get(i), dynamicResources, cellStyle);
            cell.onClaim = this::OnBtnClick;
            cell.refresh(campaignData, campaignUserdata);
            cell.setSize(180, 200);
            cell.setPosition(100 + 300 * i + 300 + 2, 265, Align.center);
            Label trophy = new Label(TextFormat.niceInteger(campaignData.Milestones.get(i).Trophy.get()),
                    FontManager.getLblStyle(0));
            trophy.setFontScale(FontManager.UI_SCALE);
            trophy.setHeight(50);
            trophy.setWidth(100);
            trophy.setAlignment(Align.center);
            trophy.setPosition(100 + 300 * i + 300 + 2, 80, Align.center);
            Image image = new Image(whiteDrawable);
            image.setWidth(5);
            image.setHeight(10);
            image.setPosition(100 + 300 * i + 300 + 2, 105, Align.top);
            image.setColor(Color.valueOf("e5a459ff"));
            milestoneGroup.addActor(cell);
            milestoneGroup.addActor(trophy);
            milestoneGroup.addActor(image);
            milestoneCells.add(cell);
        }
        // The player's own trophy label sits just above the bar at the final fill end, not at the
        // animated start.
        Label trophy = GameContext.ui.cardGameWcUi.createLabel(TextFormat.niceInteger(campaignUserdata.GetTrophy()));
        trophy.setAlignment(Align.center);
        trophy.setPosition(100 + progress_value, 115, Align.center);
        milestoneGroup.addActor(trophy);

        return milestoneGroup;
    }

    @Override
    public void focus() {
        super.focus();
        setCurrentTab(HomeMenuScene.MenuTab.Campaign);
        GameContext.topUi.cardGameTopUi.setTitle("Campaign");
        handleCampaignFlows();
    }

    /**
     * Assumes create has already filled milestoneCells with one cell per milestone, and re-reads
     * each cell's claimed and reached state from the profile.
     */
    public void refresh() {
        for (int i = 0; i < campaignData.Milestones.size(); i++) {
            milestoneCells.get(i).refresh(campaignData, campaignUserdata);
        }
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // dynamicResources is created only on a call with firstTime true; later calls only advance
        // loading. The returned ratio drives the loading scene.
        if (firstTime) {
            ResourceGroup res = new ResourceGroup();
            CardViewUtils.RequireGeneralDynamicResources(cardGameData, res, false, true);
            // Each milestone's reward images are queued too, since the cells draw reward packs
            // through dynamicResources.
            for (CampaignData.CampaignMilestone milestone : campaignData.Milestones) {
                CardImageLoader.Reward(milestone.Reward, res, cardGameData);
            }
            dynamicResources = GameContext.dynamicManager.add(res);
        }
        dynamicResources.update();
        return dynamicResources.getLoadRatio();
    }

    @Override
    public com.talvovex.jarvis.scenes.LoadingScene requireLoadingScene() {
        return new LoadingScene();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds every texture that loadStyles reads from bag to the parent scene's resources.
        ResourceBag resources = super.requireResources();
        ResourceGroup res = new ResourceGroup();
        res.add(GameContext.r.cardGameWc_second_board);
        res.add(GameContext.r.cardGameWc_campaignPadGray);
        res.add(GameContext.r.cardGameWc_campaignPadGreen);
        res.add(GameContext.r.cardGameWc_campaignPadYellow);
        res.add(GameContext.r.cardGameWc_campaignPadClaim);
        res.add(GameContext.r.cardGameWc_campaignCheckpoint);
        res.add(GameContext.r.cardGameWc_campaignCheckpoint_checked);
        res.add(GameContext.r.cardGameWc_campaignProgressBarFilled);
        res.add(GameContext.r.cardGameWc_campaignProgressBar);
        res.add(GameContext.r.cardGameWc_green_tick);
        resources = GameContext.resourceManager.append(resources, res);
        return resources;
    }

    /**
     * Finds the first milestone whose threshold is at least the player's trophies, clamping to the
     * last milestone when the player is past them all. With thresholds 100, 250 and 400, a count
     * of 250 gives index 1; a count of 500 ends the loop at 3, which is clamped to 2. An empty
     * milestone list would leave the index at -1.
     */
    public void scrollToNearestMilestone() {
        int desired_trophy = campaignUserdata.GetTrophy();
        int nearest_trophy_idx = 0;
        while (nearest_trophy_idx < campaignData.Milestones.size()) {
            if (campaignData.Milestones.get(nearest_trophy_idx).Trophy.get() >= desired_trophy) {
                break;
            } else {
                nearest_trophy_idx += 1;
            }
        }
        if (nearest_trophy_idx >= campaignData.Milestones.size()) {
            nearest_trophy_idx = campaignData.Milestones.size() - 1;
        }

        // With smooth scrolling off the pane jumps straight to the target, which centres the
        // chosen cell in the viewport.
        milestoneScroll.setSmoothScrolling(false);
        milestoneScroll.setScrollX(milestoneCells.get(nearest_trophy_idx).getX(Align.center) - milestoneScroll.getWidth() / 2f);
    }

    /**
     * One milestone pad: a reward table over a checkpoint marker, with a tick overlay and a claim
     * frame overlay. A click anywhere on the cell goes to onClaim, and a true result plays the
     * reward pack effect. refresh switches between the claimed, reached and locked looks.
     */
    public static class MilestoneCell extends Table {
        private final Container<Actor> frameContainer;
        EncryptedInteger milestoneIndex;
        Container<Actor> tickContainer;
        Button checkmark;
        Table rewardTable;
        Label trophyLabel;
        TextButton claimButton;
        RewardPackTable rewardPack;
        private ResourceBag resources;
        private MilestoneStyle style;
        private CardViewUtils.DrawableContainer rewardContext;
        /**
         * Set by the scene after construction; the click listener calls it, so it must be assigned
         * before the first click.
         */
        RunnableWithReturn<MilestoneCell, Boolean> onClaim;

        public MilestoneCell(int milestoneIndex, CampaignData.CampaignMilestone milestone, ResourceBag res, MilestoneStyle style) {
            this.milestoneIndex = new EncryptedInteger(milestoneIndex);
            this.resources = res;
            this.style = style;
            trophyLabel = GameContext.ui.createLabel(TextFormat.append("Trophy: ", milestone.Trophy.get()));
            rewardTable = buildRewardTable(milestone, style.rewardStyle);
            claimButton = GameContext.ui.cardGameWcUi.createTextButton("Claim");
            claimButton.setStyle(GameContext.ui.cardGameWcUi.yellowButtonStyle);
            checkmark = new Button(style.checkStyle);
            checkmark.setTouchable(Touchable.disabled);
            // Held in a local because inside the anonymous listener below, this refers to the
            // listener.
            MilestoneCell cell = this;
            this.add(rewardTable).expand().padTop(30).bottom().row();
            // The negative bottom pad lets the checkpoint marker hang below the cell's lower edge
            // onto the track.
            this.add(checkmark).padBottom(-55).row();
            this.tickContainer = new Container<>(new Image(style.tickIcon));
            tickContainer.setFillParent(true);
            tickContainer.center();
            tickContainer.setTouchable(Touchable.disabled);
            addActor(tickContainer);
            // The claim frame is padded by -30 so it extends 30 units past every side of the cell.
            // It is added last so it draws over the other children.
            frameContainer = new Container<>();
            frameContainer.setActor(new Image(style.claimOverlay));
            frameContainer.fill();
            frameContainer.pad(-30);
            frameContainer.setFillParent(true);
            this.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (onClaim.run(cell)) {
                        if (rewardPack != null) rewardPack.PlayEffect();
                    }
                }
            });
            addActor(frameContainer);
        }

        /**
         * Also assigns the rewardPack field when the milestone has a reward. With no reward the
         * field stays null, and the click handler then skips the effect. A challenge milestone
         * adds a wrapped label above the challenge icon.
         */
        private Table buildRewardTable(CampaignData.CampaignMilestone milestone, CardViewUtils.DrawableContainer rewardContext) {
            Table table = new Table();
            Reward reward = milestone.Reward;
            if (reward != null) {
                table.add(rewardPack = new RewardPackTable(reward, rewardContext)
                        .setPackScale(0.9f)
                        .setPackOffset(0, 30)
                        .setup(
                                GameContext.ui.cardGameWcUi,
                                GameContext.dynamicIndex.cardGameWc,
                                GameContext.profile.cardGameWCUserdata
                        )
                );
            }
            if (milestone.IsChallenge) {
                Image challengeImage = new Image(GameContext.ui.cardGameWcUi.iconChallenge);
                Label newChallengeLabel = GameContext.ui.cardGameWcUi.createLabel("new \nchallenge");
                newChallengeLabel.setAlignment(Align.center);
                newChallengeLabel.setWrap(true);
                table.add(newChallengeLabel).expand().top().row();
                table.add(challengeImage);
            }
            return table;
        }

        /**
         * Derives three states from two flags. A claimed cell gets the claimed background, the
         * tick and a checked checkpoint. A reached, unclaimed cell gets the ready background, the
         * claim frame and an unchecked checkpoint. A cell not yet reached gets the locked
         * background and no checkpoint. The flag named isUnClaimable holds the reached state.
         */
        public void refresh(CampaignData campaignData, CardGameUserdata.CampaignUserdata campaignUserdata) {
            boolean isClaimed = CampaignRewards.MilestoneRewardIsClaimed(campaignUserdata, milestoneIndex.get());
            boolean isUnClaimable = CampaignRewards.MilestoneReached(campaignData, campaignUserdata, milestoneIndex.get());
            claimButton.setDisabled(isClaimed || !isUnClaimable);
            claimButton.setText(isClaimed ? "Claimed" : "Claim");
            claimButton.setVisible(!isClaimed && isUnClaimable);
            frameContainer.setVisible(!isClaimed && isUnClaimable);
            checkmark.setVisible(isUnClaimable);
            checkmark.setChecked(isClaimed);
            tickContainer.setVisible(isClaimed);
            if (isClaimed) {
                this.setBackground(style.claimedBackground);
            } else if (isUnClaimable) {
                this.setBackground(style.readyBackground);
            } else {
                this.setBackground(style.lockedBackground);
            }
            this.pad(10);
        }
    }

    /**
     * Plain holder filled by loadStyles; its private fields are reachable from the enclosing scene
     * because the class is nested.
     */
    public static class MilestoneStyle {
        private Drawable lockedBackground;
        private Drawable readyBackground;
        private Drawable claimOverlay;
        private CardViewUtils.DrawableContainer rewardStyle;
        private Drawable claimedBackground;
        private Drawable tickIcon;
        private Button.ButtonStyle checkStyle;
    }
}

/*
 * Builds the card game's campaign screen: a horizontally scrolling track of milestone cards placed
 * above a trophy progress bar, with a FIGHT button in the footer. Textures come from
 * requireResources, and reward images come from requireAdditional, which also sets
 * dynamicResources; loadStyles in create needs that field. create lays out the track, and each
 * focus re-runs the tutorial checks that set fightPending and pendingFightTutorial, which
 * startFight then reads. Clicking a card goes through OnBtnClick, which claims the reward through
 * CampaignRewards and refreshes that card. milestoneCards holds one card per milestone, in the
 * same order, and updateFightButton, refresh and the scroll code all look cards up by index.
 */
package com.talvovex.slark.features.cardgame.scenes;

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
import com.talvovex.jarvis.scenes.LoadingScene;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.RewardPackTable;
import com.talvovex.slark.features.cardgame.components.RunnableWithReturn;
import com.talvovex.slark.features.cardgame.components.Tutorials;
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

import java.util.ArrayList;
import java.util.Arrays;

public class CampaignScene extends HomeMenuScene {

    private Drawable boardBackground;
    private ProgressBar.ProgressBarStyle progressStyle;
    private MilestoneCardStyle cardStyle;
    /**
     * These data references are captured once, in the constructor, and every other method reads
     * them.
     */
    private final CardGameUserdata.CampaignUserdata campaignUserdata;
    private final CampaignData campaignData;
    private final CardGameData cardGameData;
    private ResourceBag dynamicResources;
    private ScrollPane scrollPane;
    /**
     * Index i always holds the card for milestone i. createMilestoneTables clears and refills the
     * list, and refresh and scrollToNearestMilestone depend on that one-to-one order.
     */
    private ArrayList<MilestoneCard> milestoneCards;
    /**
     * Recomputed on every focus by updateFightButton. When true, the FIGHT button opens a scripted
     * tutorial battle instead of a normal campaign fight.
     */
    private boolean fightPending;
    /**
     * Only read while fightPending is true, so a stale value left from an earlier tutorial step
     * has no effect.
     */
    private int pendingFightTutorial;
    /**
     * Typed as Actor because the tutorial helpers only need a widget to point at. It is set in
     * create, which must run before the first focus.
     */
    private Actor fightButton;

    public CampaignScene() {
        campaignUserdata = GameContext.profile.cardGameUserdata.Campaign;
        campaignData = GameContext.dynamicIndex.cardGame.Campaign;
        cardGameData = GameContext.dynamicIndex.cardGame;
        milestoneCards = new ArrayList<MilestoneCard>();
    }

    /**
     * When a tutorial step has set fightPending, pendingFightTutorial picks the scripted battle; its
     * values 20 and 27 match the ones checked in updateFightButton. A pending fight with any other
     * tutorial value opens nothing.
     */
    private void startFight() {
        if (fightPending) {
            if (pendingFightTutorial == Tutorials.FLOW_CAMPAIGN_FIGHT_BTN) {
                // Show DeckSelectScene for tutorial battle 1
                ArrayList<String> playerDeck = new ArrayList<String>(Arrays.asList(cardGameData.Tutorial.battle_1_player_deck));
                ArrayList<String> enemyDeck = new ArrayList<String>(Arrays.asList(cardGameData.Tutorial.battle_1_enemy_deck));
                CardGameProfileUtils.setDeck(GameContext.profile.cardGameUserdata, playerDeck);
                GameContext.sceneManager.gotoScene(new DeckSelectScene(playerDeck, enemyDeck) {
                    @Override
                    protected void OnFight(ArrayList<String> playerDecks, ArrayList<String> enemyDecks) {
                        // Records the duel with the current trophy count, then starts the battle
                        // with the captured tutorial decks rather than the lists handed back by
                        // the deck select scene.
                        GameContext.runSpecific.playminigame_cardduel(GameContext.profile.cardGameUserdata.Campaign.GetTrophy());
                        SceneOpener.OpenTutorialBattleScene(playerDeck, enemyDeck, Tutorials.BATTLE_GUIDE_1);
                    }
                });
            } else if (pendingFightTutorial == Tutorials.FLOW_CAMPAIGN_FIGHT_BTN_2) {
                // Show DeckSelectScene for tutorial battle 2
                ArrayList<String> playerDeck = new ArrayList<String>(Arrays.asList(cardGameData.Tutorial.battle_2_player_deck));
                // Unlike tutorial 1, the enemy side here is generated from campaign data, not
                // taken from the tutorial tables.
                ArrayList<String> enemyDeck = CampaignRewards.GenerateEnemyDecks(campaignData, campaignUserdata);
                GameContext.sceneManager.gotoScene(new DeckSelectScene(playerDeck, enemyDeck) {
                    @Override
                    protected void OnFight(ArrayList<String> playerDecks, ArrayList<String> enemyDecks) {
                        GameContext.runSpecific.playminigame_cardduel(GameContext.profile.cardGameUserdata.Campaign.GetTrophy());
                        SceneOpener.OpenTutorialBattleScene(playerDeck, enemyDeck, Tutorials.BATTLE_GUIDE_2);
                    }
                });
            }
        } else {
            // Normal path: the saved deck goes up against freshly generated enemy decks, and
            // whatever lists the deck select scene returns are the ones used in battle.
            GameContext.sceneManager.gotoScene(new DeckSelectScene(
                CardGameProfileUtils.GetDeck(GameContext.profile.cardGameUserdata),
                CampaignRewards.GenerateEnemyDecks(campaignData, campaignUserdata)
            ) {
                @Override
                protected void OnFight(ArrayList<String> playerDecks, ArrayList<String> enemyDecks) {
                    GameContext.runSpecific.playminigame_cardduel(GameContext.profile.cardGameUserdata.Campaign.GetTrophy());
                    // Double-brace initialisation fills a BattleParams instance, with the player
                    // always on side P1.
                    GameContext.sceneManager.gotoScene(new BattleScene(new BaseBattleScene.BattleParams() {{
                        this.PlayerSide = BattleEngine.Side2.P1;
                        this.P1Decks = playerDecks;
                        this.P2Decks = enemyDecks;
                    }}));
                }
            });
        }
    }

    private void loadStyles() {
        // The 50-pixel borders on each side stay unstretched while the centre scales, so rounded
        // corners keep their shape at any card or board size.
        boardBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGame_second_board, TextureRegion.class), 50, 50, 50, 50));

        cardStyle = new MilestoneCardStyle();
        cardStyle.claimedBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGame_campaignPadGreen, TextureRegion.class), 50, 50, 50, 50));
        cardStyle.lockedBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGame_campaignPadGray, TextureRegion.class), 50, 50, 50, 50));
        cardStyle.reachedBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGame_campaignPadYellow, TextureRegion.class), 50, 50, 50, 50));
        cardStyle.tickDrawable = new TextureRegionDrawable(bag.get(GameContext.r.cardGame_green_tick, TextureRegion.class));
        cardStyle.claimBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGame_campaignPadClaim, TextureRegion.class), 50, 50, 50, 50));
        // A CheckBoxStyle serves here as a plain ButtonStyle. Only up and checked are set, so the
        // checkpoint image swaps with the button's checked state.
        Button.ButtonStyle checkBoxStyle = new CheckBox.CheckBoxStyle();
        checkBoxStyle.checked = new TextureRegionDrawable(bag.get(GameContext.r.cardGame_campaignCheckpoint_checked, TextureRegion.class));
        checkBoxStyle.up = new TextureRegionDrawable(bag.get(GameContext.r.cardGame_campaignCheckpoint, TextureRegion.class));
        cardStyle.checkStyle = checkBoxStyle;
        // Reads dynamicResources, so requireAdditional must already have run at least once when
        // create calls loadStyles.
        cardStyle.rewardStyle = new CardViewUtils.DrawableContainer(cardGameData, dynamicResources);
        progressStyle = new ProgressBar.ProgressBarStyle();
        // Only the left and right 5 pixels are fixed, so the bar stretches across its whole length
        // without distorting its ends.
        progressStyle.background = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGame_campaignProgressBar, TextureRegion.class), 5, 5, 0, 0));
        progressStyle.knobBefore = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGame_campaignProgressBarFilled, TextureRegion.class)));
        // With a minimum width of zero, the filled part can shrink to nothing at value 0 instead
        // of showing the patch's minimum size.
        progressStyle.knobBefore.setMinWidth(0);
    }

    /**
     * Order matters: the reward tutorial on milestone 0 runs first and returns, so the
     * fight-button steps cannot start alongside it. Step 20 is tried before 27, and the
     * first match decides pendingFightTutorial.
     */
    private void updateFightButton() {
        // Cleared first, so a tutorial step that is no longer active cannot leave the button in
        // tutorial mode.
        fightPending = false;
        // The campaign reward tutorial step takes priority over the fight button steps
        if (CampaignRewards.MilestoneReached(campaignData, campaignUserdata, 0)) {
            // Uses milestoneCards.get(0), so the cards must already exist. create fills them
            // before the first focus.
            if (Tutorials.flowCampaignReward(
                    milestoneCards.get(0),
                    GameContext.profile.cardGameUserdata,
                    GameContext.ui.cardGameUi.speakerDrawable
            )) {
                return;
            }
        }

        // Now check the campaign fight button tutorial steps
        if (Tutorials.flowCampaignFightBtn(
                fightButton,
                Tutorials.FLOW_CAMPAIGN_FIGHT_BTN,
                GameContext.profile.cardGameUserdata,
                GameContext.ui.cardGameUi.speakerDrawable
        )) {
            fightPending = true;
            pendingFightTutorial = Tutorials.FLOW_CAMPAIGN_FIGHT_BTN;
        } else if (Tutorials.flowCampaignFightBtn(
                fightButton,
                Tutorials.FLOW_CAMPAIGN_FIGHT_BTN_2,
                GameContext.profile.cardGameUserdata,
                GameContext.ui.cardGameUi.speakerDrawable
        )) {
            fightPending = true;
            pendingFightTutorial = Tutorials.FLOW_CAMPAIGN_FIGHT_BTN_2;
        }
    }

    /**
     * Returns true only when the milestone is reached and the claim succeeds. The card's click
     * listener uses that result to decide whether to play the reward effect.
     */
    public boolean OnBtnClick(MilestoneCard milestoneCard) {
        if (CampaignRewards.MilestoneReached(campaignData, campaignUserdata, milestoneCard.milestoneIndex.get())) {
            // Takes the milestone from GameContext.dynamicIndex. The constructor read campaignData
            // from the same place.
            CampaignData.CampaignMilestone milestoneData = GameContext.dynamicIndex.cardGame.Campaign.Milestones.get(milestoneCard.milestoneIndex.get());
            if (CampaignRewards.ClaimMilestoneReward(GameContext.dynamicIndex.cardGame, campaignData, GameContext.profile.cardGameUserdata, milestoneCard.milestoneIndex.get())) {
                // A challenge milestone also unlocks its challenge and moves to ChallengeScene.
                // The card refresh below still runs after that scene change is requested.
                if (milestoneData.IsChallenge) {
                    ChallengeUtils.unlockChallenge(GameContext.profile.cardGameUserdata, milestoneData.ChallengeId);
                    GameContext.sceneManager.gotoScene(new ChallengeScene());
                }
                milestoneCard.refresh(campaignData, campaignUserdata);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean back() {
        // Back always leads to GachaScene, and returning true marks the back action as handled.
        GameContext.sceneManager.gotoScene(new GachaScene());
        return true;
    }

    @Override
    public void create() {
        super.create();

        loadStyles();
        Table table = new Table();
        // The milestone track is built before the scroll pane that wraps it. The scroll pane is
        // kept in a field for scrollToNearestMilestone.
        WidgetGroup newPage = createMilestoneTables();
        table.add(scrollPane = GameContext.ui.createScrollPane(false, newPage)).expand().fill();
        table.setBackground(boardBackground);
        table.pad(10);

        Table footer = new Table();
        // This local shadows the field of the same name, and it is copied into that field a few
        // lines below.
        TextButton fightButton = GameContext.ui.cardGameUi.createTextButton("FIGHT");
        fightButton.setStyle(GameContext.ui.cardGameUi.orangeButtonStyle);
        fightButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                startFight();
            }
        });
        this.fightButton = fightButton;
        footer.add(fightButton).size(200, 100);

        Content.add(table).expand().fill().pad(10).padTop(16).padBottom(20).row();
        Content.add(footer);

        // The scroll waits 0.05 seconds so layout has given the scroll pane its width and the
        // cards their positions, both of which the scroll maths reads.
        stage.addAction(Actions.delay(0.05f, Actions.run(this::scrollToNearestMilestone)));
    }

    public WidgetGroup createMilestoneTables() {
        milestoneCards.clear();

        // Each milestone takes a 300-unit slot, plus one extra slot for the left margin. For
        // example, 5 milestones give a track 1800 units wide.
        final float width = campaignData.Milestones.size() * 300 + 300;

        WidgetGroup group = new WidgetGroup() {
            @Override
            public float getPrefWidth() {
                return width;
            }

            @Override
            public float getPrefHeight() {
                return 300;
            }
        };

        // The bar runs from 0 to milestones times 300, and it is 10 units wider than that range.
        // Bar value (i+1)*300 lands under milestone i's centre, since the bar starts at x 95 and
        // card i is centred at (i+1)*300+102.
        ProgressBar progressBar = new ProgressBar(0, campaignData.Milestones.size() * 300, 1, false, progressStyle);
        progressBar.setSize(campaignData.Milestones.size() * 300 + 10, 30);
        progressBar.setPosition(95, 100);

        // Target
        int valueTarget = campaignUserdata.GetTrophy();
        int nextTargetIndex = CampaignRewards.GetCurrentMilestoneIndex(campaignData, campaignUserdata);
        int prevTargetIndex = nextTargetIndex - 1;
        int nextTargetTrophy = campaignData.Milestones.get(nextTargetIndex).Trophy.get();
        int prevTargetTrophy = prevTargetIndex < 0 ? 0 : campaignData.Milestones.get(prevTargetIndex).Trophy.get();
        // Fraction of the way from the previous milestone's trophy to the next one's, with the
        // first segment starting from 0 trophies.
        float targetRatio = (valueTarget - prevTargetTrophy) / (float)(nextTargetTrophy - prevTargetTrophy);
        // Example: milestones at 100 and 250 trophies, current trophy 175, next index 1. The ratio
        // is (175-100)/150 = 0.5, so the value is 300 + 150 = 450, halfway between the points for
        // milestone 0 (300) and milestone 1 (600).
        float valueTargetBar = nextTargetIndex * 300 + targetRatio * 300;

        // The trophy label shows the previous trophy count when the bar animates from it
        int labelTrophy = valueTarget;

        // Old value
        if (GameContext.GameState.cardgame_trophy_old != campaignUserdata.GetTrophy()) {
            int valueOld = GameContext.GameState.cardgame_trophy_old;
            labelTrophy = valueOld;
            int nextOldIndex = CampaignRewards.GetMilestoneIndexBaseOnTrophy(campaignData, valueOld);
            int prevOldIndex = nextOldIndex - 1;
            int nextOldTrophy = CampaignRewards.GetMilestoneData(campaignData, nextOldIndex).Trophy.get();
            int prevOldTrophy = prevOldIndex < 0 ? 0 : campaignData.Milestones.get(prevOldIndex).Trophy.get();
            float oldRatio = (valueOld - prevOldTrophy) / (float)(nextOldTrophy - prevOldTrophy);
            float valueOldBar = nextOldIndex * 300 + oldRatio * 300;
            // This value is set before an animation duration is given, so the bar jumps straight
            // to the old position. The later setValue then glides over 0.5 seconds.
            progressBar.setValue(valueOldBar);
            GameContext.GameState.cardgame_trophy_old = campaignUserdata.GetTrophy();

            progressBar.setAnimateDuration(0.5f);
            progressBar.setAnimateInterpolation(Interpolation.sineOut);
        }
        progressBar.setValue(valueTargetBar);
        group.addActor(progressBar);

        final TextureRegionDrawable whiteBg = GameContext.ui.createWhiteDrawable();

        for (int i = 0; i < campaignData.Milestones.size(); i++) {
            // Each card gets the shared style and the scene's dynamic resources, and clicks go to
            // OnBtnClick.
            MilestoneCard card = new MilestoneCard(i, campaignData.Milestones.get(i), dynamicResources, cardStyle);

            card.onClick = this::OnBtnClick;
            card.refresh(campaignData, campaignUserdata);

            card.setSize(180, 200);
            // Centres are 300 units apart, starting at 402 for milestone 0 and 702 for milestone
            // 1.
            float x = (i + 1) * 300 + 100 + 2;
            // Cards are centred above the bar, while the trophy labels and tick marks share the
            // same x below or on it.
            card.setPosition(x, 265, Align.center);

            Label valueLabel = new Label(TextFormat.niceInteger(campaignData.Milestones.get(i).Trophy.get()), FontManager.getLblStyle(0));
            valueLabel.setFontScale(FontManager.UI_SCALE);
            valueLabel.setHeight(50);
            valueLabel.setWidth(100);
            valueLabel.setAlignment(Align.center);
            valueLabel.setPosition(x, 80, Align.center);

            Image barPoint = new Image(whiteBg);
            barPoint.setWidth(5);
            barPoint.setHeight(10);
            // Aligned by its top at y 105, so the small tick overlaps the bar, which sits at y 100
            // with height 30.
            barPoint.setPosition(x, 105, Align.top);
            barPoint.setColor(Color.valueOf("e5a459ff"));

            group.addActor(card);
            group.addActor(valueLabel);
            group.addActor(barPoint);

            milestoneCards.add(card);
        }
        // Shows labelTrophy, which is the old count while an animation is pending. Its x follows
        // the bar's target value, offset by the bar's start.
        Label targetLabel = GameContext.ui.cardGameUi.createLabel(TextFormat.niceInteger(labelTrophy));
        targetLabel.setAlignment(Align.center);
        targetLabel.setPosition(100 + valueTargetBar, 115, Align.center);
        group.addActor(targetLabel);

        return group;
    }

    @Override
    public void focus() {
        super.focus();

        setCurrentTab(MenuTab.Campaign);
        GameContext.topUi.cardGameTopUi.setTitle("Campaign");

        // Tutorial state is re-checked on every focus, for example after returning from a battle
        // or from ChallengeScene.
        updateFightButton();
    }

    public void refresh() {
        // Walks the campaign's milestone count and indexes milestoneCards with it, so it relies on
        // both having the same size.
        for (int i = 0; i < campaignData.Milestones.size(); i++) {
            milestoneCards.get(i).refresh(campaignData, campaignUserdata);
        }
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // Only the first call builds the resource group: general card resources plus each
        // milestone's reward images. Later calls only advance loading.
        if (firstTime) {
            ResourceGroup resourceGroup = new ResourceGroup();
            CardViewUtils.RequireGeneralDynamicResources(cardGameData, resourceGroup, false, true);
            for (CampaignData.CampaignMilestone data : campaignData.Milestones) {
                CardImageLoader.Reward(data.Reward, resourceGroup, cardGameData);
            }
            dynamicResources = GameContext.dynamicManager.add(resourceGroup);
        }
        dynamicResources.update();
        // Returns the load ratio of the dynamic resources, which loading progress can use.
        return dynamicResources.getLoadRatio();
    }

    @Override
    public LoadingScene requireLoadingScene() {
        return new com.talvovex.slark.scenes.LoadingScene();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds the campaign textures to the base class's bag. These are the same keys loadStyles
        // later looks up with bag.get.
        ResourceBag resources = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.cardGame_second_board);
        group.add(GameContext.r.cardGame_campaignPadGray);
        group.add(GameContext.r.cardGame_campaignPadGreen);
        group.add(GameContext.r.cardGame_campaignPadYellow);
        group.add(GameContext.r.cardGame_campaignPadClaim);
        group.add(GameContext.r.cardGame_campaignCheckpoint);
        group.add(GameContext.r.cardGame_campaignCheckpoint_checked);
        group.add(GameContext.r.cardGame_campaignProgressBarFilled);
        group.add(GameContext.r.cardGame_campaignProgressBar);
        group.add(GameContext.r.cardGame_green_tick);
        return GameContext.resourceManager.append(resources, group);
    }

    /**
     * Scrolls the scroll pane to the nearest uncompleted or current milestone based on trophy.
     */
    public void scrollToNearestMilestone() {
        // Get current trophy
        int currentTrophy = campaignUserdata.GetTrophy();
        // Stays 0 only if the loop never runs. With no milestones at all, the milestoneCards.get
        // call below has nothing to return.
        int targetIndex = 0;
        
        // Find the nearest uncompleted milestone (the first milestone with trophy >= current)
        for (int i = 0; i < campaignData.Milestones.size(); i++) {
            CampaignData.CampaignMilestone milestone = campaignData.Milestones.get(i);
            // Example: milestones at 100, 250 and 400 with 250 trophies pick index 1, since an
            // equal trophy count also matches. With 500 trophies nothing matches, and the
            // last-index check below picks index 2.
            if (milestone.Trophy.get() >= currentTrophy) {
                targetIndex = i;
                break;
            }
            // If we've gone through all milestones and they're all completed, show the last one
            if (i == campaignData.Milestones.size() - 1) {
                targetIndex = i;
            }
        }
        
        // Scroll to the target milestone card
        scrollPane.setSmoothScrolling(false);
        MilestoneCard targetCard = milestoneCards.get(targetIndex);
        // Puts the card's centre in the middle of the viewport. For the first card this can be
        // negative, and ScrollPane clamps it into range.
        float scrollX = targetCard.getX(Align.center) - scrollPane.getWidth() / 2;
        scrollPane.setScrollX(scrollX);
    }

    /**
     * Holds the drawables that loadStyles builds. Its private fields are still reachable from the
     * outer class and from MilestoneCard because they are nested in the same top-level class.
     */
    public static class MilestoneCardStyle {

        private Drawable lockedBackground;
        private Drawable reachedBackground;
        private Drawable claimBackground;
        private Drawable claimedBackground;
        private Drawable tickDrawable;
        private Button.ButtonStyle checkStyle;
        private CardViewUtils.DrawableContainer rewardStyle;

    }

    /**
     * One milestone's widget: a reward table, a checkpoint marker, a tick overlay and a claim
     * overlay, all switched between claimed, reached and locked looks by refresh.
     */
    public static class MilestoneCard extends Table {

        /**
         * Kept as an EncryptedInteger and read through get() wherever the index is needed.
         */
        EncryptedInteger milestoneIndex;

        private CardViewUtils.DrawableContainer rewardStyle;
        private ResourceBag resources;
        private MilestoneCardStyle cardStyle;

        /**
         * Set by the scene after construction, and the click listener calls it without a null
         * check.
         */
        RunnableWithReturn<MilestoneCard, Boolean> onClick;
        Label trophyLabel;
        Table rewardTable;
        RewardPackTable rewardPack;
        TextButton claimButton;
        Button stateCheckBox;
        Container<Actor> tickOverlay;

        private final Container<Actor> claimOverlay;

        public MilestoneCard(int milestoneIndex, CampaignData.CampaignMilestone milestoneData, ResourceBag resources, MilestoneCardStyle cardStyle) {
            this.milestoneIndex = new EncryptedInteger(milestoneIndex);
            this.resources = resources;
            this.cardStyle = cardStyle;

            trophyLabel = GameContext.ui.createLabel(TextFormat.append("Trophy: ", milestoneData.Trophy.get()));
            // Also sets rewardPack when the milestone has a reward, which the click listener
            // depends on.
            rewardTable = buildReward(milestoneData, cardStyle.rewardStyle);

            claimButton = GameContext.ui.cardGameUi.createTextButton("Claim");
            claimButton.setStyle(GameContext.ui.cardGameUi.yellowButtonStyle);

            stateCheckBox = new Button(cardStyle.checkStyle);
            // Not touchable, so a click on the checkpoint does not toggle it and reaches the
            // card's own listener instead.
            stateCheckBox.setTouchable(Touchable.disabled);

            add(rewardTable).expand().padTop(30).bottom().row();
            // The negative bottom padding drops the checkpoint below the card's lower edge.
            add(stateCheckBox).padBottom(-55).row();

            // Fills the whole card with a centred tick, and lets clicks pass through so the card
            // stays clickable once claimed.
            tickOverlay = new Container<>(new Image(cardStyle.tickDrawable));
            tickOverlay.setFillParent(true);
            tickOverlay.center();
            tickOverlay.setTouchable(Touchable.disabled);

            addActor(tickOverlay);

            claimOverlay = new Container<>();
            claimOverlay.setActor(new Image(cardStyle.claimBackground));
            claimOverlay.fill();
            // Negative padding makes the claim highlight stretch 30 units beyond each edge of the
            // card.
            claimOverlay.pad(-30);
            claimOverlay.setFillParent(true);

            final MilestoneCard card = this;

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The reward effect plays only when the claim went through and the card has a
                    // reward pack.
                    if (onClick.run(card)) {
                        if (rewardPack != null) {
                            rewardPack.PlayEffect();
                        }
                    }
                }
            });

            // Added after every other child, so the claim highlight draws on top of the card's
            // contents.
            addActor(claimOverlay);
        }

        private Table buildReward(CampaignData.CampaignMilestone milestoneData, CardViewUtils.DrawableContainer drawableContainer) {
            Table tb = new Table();

            Reward reward = milestoneData.Reward;
            // Milestones without a reward leave rewardPack null.
            if (reward != null) {
                tb.add(rewardPack = new RewardPackTable(reward, drawableContainer).setPackScale(0.9f)
                        .setPackOffset(0, 30)
                        .setup(GameContext.ui.cardGameUi, GameContext.dynamicIndex.cardGame, GameContext.profile.cardGameUserdata));
            }

            // Challenge milestones add a wrapped label above a challenge icon, after any reward
            // pack.
            if (milestoneData.IsChallenge) {
                Image iconChallenge = new Image(GameContext.ui.cardGameUi.iconChallenge);
                Label challengeLabel = GameContext.ui.cardGameUi.createLabel("new \nchallenge");
                challengeLabel.setAlignment(Align.center);
                challengeLabel.setWrap(true);
                tb.add(challengeLabel).expand().top().row();
                tb.add(iconChallenge);
            }

            return tb;
        }

        public void refresh(CampaignData campaignData, CardGameUserdata.CampaignUserdata campaignUserdata) {
            // Both states are recomputed from the user data on each call, so the card holds no
            // state of its own.
            boolean isClaimed = CampaignRewards.MilestoneRewardIsClaimed(campaignUserdata, milestoneIndex.get());
            boolean isReached = CampaignRewards.MilestoneReached(campaignData, campaignUserdata, milestoneIndex.get());

            // States: claimed gives the green background, a tick and a checked checkpoint. Reached
            // but unclaimed gives yellow with the claim highlight. Not reached gives gray with the
            // checkpoint hidden.
            claimButton.setDisabled(isClaimed || !isReached);
            claimButton.setText(isClaimed ? "Claimed" : "Claim");

            claimButton.setVisible(!isClaimed && isReached);
            claimOverlay.setVisible(!isClaimed && isReached);

            stateCheckBox.setVisible(isReached);
            stateCheckBox.setChecked(isClaimed);
            tickOverlay.setVisible(isClaimed);

            if (isClaimed) {
                setBackground(cardStyle.claimedBackground);
            } else if (isReached) {
                setBackground(cardStyle.reachedBackground);
            } else {
                setBackground(cardStyle.lockedBackground);
            }

            // Padding is applied again after each background change.
            pad(10);
        }
    }

}

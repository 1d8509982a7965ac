/*
 * Lists the card-game challenges as a scrollable column of panels, one per challenge, each showing
 * its round rewards and the player's progress. The constructor picks up the challenge table and
 * the player's card-game data. The scene then declares its fixed textures in requireResources and
 * loads dynamic ones through requireAdditional. Only after that does create build the shared
 * drawables from both resource sets and add a ChallengeItem per entry. Clicking an unlocked,
 * unfinished challenge opens the deck scene for its current round, and the fight from there leads
 * to ChallengeBattleEndScene.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.RewardPackTable;
import com.talvovex.slark.features.cardgame.components.logics.BattleEngine;
import com.talvovex.slark.features.cardgame.data.CardData;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.ChallengeTable;
import com.talvovex.slark.features.cardgame.data.Reward;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.utils.CardGameProfileUtils;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;
import com.talvovex.slark.features.cardgame.utils.ChallengeUtils;
import com.talvovex.slark.features.cardgame.utils.FontManager;
import com.talvovex.slark.scenes.LoadingScene;

import java.util.ArrayList;
import java.util.HashMap;

public class ChallengeScene extends HomeMenuScene {

    // -- Static Classes
    // --------------------------------------------------------------------------------------

    public static class ChallengeDrawables {
        public Drawable enabledBackground;
        public Drawable rewardBackgroundNormal;
        public Drawable rewardBackgroundFinal;
        public Drawable titleSplitterDrawable;
        public Drawable rewardBackgroundClaimed;
        public Drawable tickCompleteDrawable;
        public CardViewUtils.DrawableContainer cardViewDrawablesContainer;
    }

    /**
     * One challenge panel: a button laid out as a row of reward cells, one per round, with the
     * title and a dimming overlay drawn on top. Refresh must be called to set ticks, cell
     * backgrounds and the locked state, because the constructor leaves all tick images visible.
     */
    public static class ChallengeItem extends Table {

        // -- Members
        // --------------------------------------------------
        private Container<Actor> overlay;
        private ChallengeTable.ChallengeEntry challenge;
        private ChallengeDrawables drawables;
        private Button button;
        public Runnable OnClick;
        /**
         * Index i of tickActors and rewardTables belongs to round i, so Refresh can walk both
         * lists with the same index.
         */
        private ArrayList<Actor> tickActors = new ArrayList<Actor>();
        private ArrayList<Table> rewardTables = new ArrayList<Table>();

        // -- Constructors
        // ---------------------------------------------
        public ChallengeItem(ChallengeTable.ChallengeEntry challenge, ChallengeDrawables objects) {
            this.challenge = challenge;
            this.drawables = objects;

            // Setup button
            button = GameContext.ui.createButtonWith(
                    new Button.ButtonStyle(objects.enabledBackground,
                            objects.enabledBackground, null));
            button.pad(10);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (OnClick != null)
                        OnClick.run();
                }
            });

            // The last round is the final reward. Its cell is drawn larger, at 230 against 120,
            // with the mission-board background and no bottom padding, while earlier cells are
            // padded 30 from the bottom.
            int rewardCount = challenge.Rounds.size();
            for (int i = 0; i < rewardCount; i++) {
                Table rewardCell = new Table();
                Table rewardTable = createRewardView(challenge.Rounds.get(i).Reward);
                rewardCell.add(rewardTable).expand().fill().row();
                rewardTables.add(rewardTable);

                Actor tickActor = new Image(objects.tickCompleteDrawable);
                // The tick sits in a fill-parent container added as a plain actor, so it overlays
                // the reward instead of taking a layout cell. It ignores touches so that clicks
                // still reach the button.
                Container<Actor> container = new Container<Actor>(tickActor);
                container.setFillParent(true);
                tickActor.setTouchable(Touchable.disabled);
                tickActors.add(tickActor);
                rewardCell.addActor(container);

                float size;
                float padding;
                if (i == rewardCount - 1) {
                    rewardCell.setBackground(objects.rewardBackgroundFinal);
                    size = 230;
                    padding = 0;
                } else {
                    size = 120;
                    padding = 30;
                }

                button.add(rewardCell).padBottom(padding).expand().bottom().size(size).fill();
            }

            this.add(button).expand().fill();

            // Setup overlay
            overlay = new Container<Actor>();
            // The overlay reuses the panel background tinted black at 0.7 alpha, so it has the
            // panel's shape. Adding it after the title draws it above everything else in the
            // panel.
            Image actor = new Image(objects.enabledBackground);
            actor.setColor(0, 0, 0, 0.7f);
            overlay.setFillParent(true);
            overlay.setActor(actor);
            overlay.fill();

            // Add main components to the table
            this.addActor(createTitle());
            this.addActor(overlay);
        }

        // -- Get Set
        // ------------------------------------------------
        public ChallengeTable.ChallengeEntry getData() {
            return challenge;
        }

        // -- Working methods
        // -------------------------------------------
        private Table createRewardView(Reward reward) {
            return new RewardPackTable(reward, drawables.cardViewDrawablesContainer)
                    .setCardScale(0.8f)
                    .setPackScale(0.6f)
                    .setPackOffset(0, 20)
                    .setup(
                            GameContext.ui.cardGameWcUi,
                            GameContext.dynamicIndex.cardGameWc,
                            GameContext.profile.cardGameWCUserdata);
        }

        /**
         * The label sits in the top row beside an empty 275-wide cell. The splitter sits on the
         * next row in a cell of size 1; with Scaling.none it still draws at its own size without
         * widening the layout.
         */
        private Actor createTitle() {
            Label label = GameContext.ui.cardGameWcUi.createLabel(challenge.Name);
            label.setFontScale(FontManager.UI_TITLE_SCALE);

            // Add title splitter
            Image splitterImage = new Image(drawables.titleSplitterDrawable, Scaling.none);

            Table titleContainer = new Table();
            titleContainer.setFillParent(true);
            titleContainer.add(label).height(50).expandX().pad(10);
            titleContainer.add().width(275).row();
            titleContainer.add(splitterImage).size(1f);
            titleContainer.top();

            return titleContainer;
        }

        // -- Methods
        // ----------------------------------------------

        public void Refresh(int progress, boolean isUnlock) {
            int count = tickActors.size();
            for (int i = 0; i < count; i++) {
                Actor tickActor = tickActors.get(i);
                tickActor.setVisible(i < progress);
                if (i < count - 1) {
                    Table rewardCell = rewardTables.get(i);
                    Drawable drawable = i < progress ? drawables.rewardBackgroundClaimed
                            : drawables.rewardBackgroundNormal;
                    rewardCell.setBackground(drawable);
                }
                // pad replaces the padding rather than adding to it, so repeated calls leave it at
                // 10.
                rewardTables.get(i).pad(10);
            }

            // When isUnlock is false, the disabled button and the visible overlay together make
            // the panel look and act locked.
            button.setDisabled(!isUnlock);
            overlay.setVisible(!isUnlock);
        }
    }

    // -- Members
    // ------------------------------------------------------
    private HashMap<String, ChallengeItem> challengeItems;
    private ResourceBag loadRequest;
    private CardViewUtils.DrawableContainer cardFaceDrawables;
    private ChallengeDrawables drawables;

    // -- Constructors
    // -------------------------------------------------
    public ChallengeScene() {
        // cardGameData is a field initializer, so it is already set when this constructor body
        // runs.
        this.challenges = cardGameData.Challenge;
        this.userdata = GameContext.profile.cardGameWCUserdata;
        this.challengeItems = new HashMap<String, ChallengeItem>();
    }

    // -- Working methods
    // ---------------------------------------------------
    private void prepareDrawables() {
        cardFaceDrawables = new CardViewUtils.DrawableContainer(cardGameData, loadRequest);

        int challengeCount = challenges.List.size();
        for (int i = 0; i < challengeCount; i++) {
            ChallengeTable.ChallengeEntry challenge = challenges.List.get(i);
            for (ChallengeTable.ChallengeRound round : challenge.Rounds) {
                // Rewards without a card id, or whose id is not in CardsMap, get no card-face
                // drawable registered.
                if (round.Reward.getCardId() != null) {
                    CardData card = GameContext.dynamicIndex.cardGameWc.CardsMap.get(round.Reward
                            .getCardId());
                    if (card != null)
                        cardFaceDrawables.addCardFaceDrawable(card.Id, card.ImageSmall);
                }
            }
        }

        drawables = new ChallengeDrawables();
        drawables.cardViewDrawablesContainer = cardFaceDrawables;
        drawables.rewardBackgroundNormal = new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.cardGameWc_campaignPadGray, TextureRegion.class), 30,
                30, 30, 30));
        drawables.rewardBackgroundClaimed = new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.cardGameWc_campaignPadGreen, TextureRegion.class), 30,
                30, 30, 30));
        drawables.enabledBackground = new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.cardGameWc_second_board, TextureRegion.class), 30, 30,
                30, 30));
        // A zero minimum height stops the nine-patch borders from forcing a minimum height on the
        // panel rows that use it.
        drawables.enabledBackground.setMinHeight(0f);
        drawables.tickCompleteDrawable = new TextureRegionDrawable(bag.get(
                GameContext.r.cardGameWc_green_tick, TextureRegion.class));
        drawables.rewardBackgroundFinal = new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.cardGameWc_missionBoard, TextureRegion.class), 30, 30,
                30, 30));

        drawables.titleSplitterDrawable = new TextureRegionDrawable(bag.get(
                GameContext.r.cardGameWc_titleSplitter, TextureRegion.class));
    }

    // -- Methods
    // -------------------------------------------------------

    @Override
    public boolean back() {
        GameContext.sceneManager.gotoScene(new MainMenuScene());
        return true;
    }

    @Override
    public void create() {
        super.create();

        prepareDrawables();

        // Packing first gives Content a real width, so each panel can be sized to that width minus
        // the left pad and a 50 margin.
        Content.pack();

        float width = Content.getWidth() - Content.getPadLeft() - 50;

        Table table = new Table();

        table.padTop(50).padBottom(50);
        int challengeCount = challenges.List.size();
        for (int i = 0; i < challengeCount; i++) {
            final ChallengeTable.ChallengeEntry challenge = challenges.List.get(i);
            ChallengeItem challengeItem = new ChallengeItem(challenges.List.get(i), drawables);
            challengeItem.OnClick = new Runnable() {
                @Override
                public void run() {

                    // The same unlocked-and-not-completed test drives Refresh's isUnlock, so a
                    // completed challenge is shown locked and its click does nothing.
                    if (ChallengeUtils.isChallengeUnlocked(userdata, challenge.Id)
                            && !ChallengeUtils.isChallengeCompleted(
                                challenges,
                                userdata,
                                challenge.Id)) {
                        // The enemy decks are generated for the round matching the player's
                        // current progress on this challenge.
                        GameContext.sceneManager.gotoScene(new CardGameDeckScene(
                                CardGameProfileUtils.GetDeck(GameContext.profile.cardGameWCUserdata),
                                ChallengeUtils.GenerateEnemyDecks(
                                        challenges,
                                        challenge.Id,
                                        ChallengeUtils.getProgress(userdata, challenge.Id))) {

                            // Overriding OnFight sends the chosen decks to ChallengeBattleEndScene
                            // with the player on side P1, and passes the challenge along with
                            // them.
                            @Override
                            protected void OnFight(final ArrayList<String> playerDeck,
                                    final ArrayList<String> opponentDeck) {
                                GameContext.sceneManager.gotoScene(new ChallengeBattleEndScene(
                                        new BattleScene.BattleParams() {
                                            {
                                                PlayerSide = BattleEngine.Side2.P1;
                                                P1Decks = playerDeck;
                                                P2Decks = opponentDeck;
                                            }
                                        }, challenge));
                            }
                        });
                    }
                }
            };
            table.add(challengeItem).spaceBottom(50).width(width).height(250).fill().row();
            challengeItems.put(challenges.List.get(i).Id, challengeItem);

            challengeItem.Refresh(
                    ChallengeUtils.getProgress(userdata, challenge.Id),
                    ChallengeUtils.isChallengeUnlocked(userdata, challenge.Id)
                            && !ChallengeUtils.isChallengeCompleted(challenges, userdata,
                                    challenge.Id));
        }

        ScrollPane scrollPane = new ScrollPane(table);
        Content.add(scrollPane).expand().fill();
    }

    @Override
    public void focus() {
        super.focus();
        setCurrentTab(MenuTab.Challenge);
        GameContext.topUi.cardGameTopUi.setTitle("Challenges");
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();

            CardViewUtils.RequireGeneralDynamicResources(cardGameData, group, true, true);

            loadRequest = GameContext.dynamicManager.add(group);
        }

        loadRequest.update();
        return loadRequest.getLoadRatio();
    }

    @Override
    public com.talvovex.jarvis.scenes.LoadingScene requireLoadingScene() {
        return new LoadingScene();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag d = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.cardGameWc_campaignPadYellow);
        group.add(GameContext.r.cardGameWc_campaignPadGreen);
        group.add(GameContext.r.cardGameWc_campaignPadGray);
        group.add(GameContext.r.cardGameWc_second_board);
        group.add(GameContext.r.cardGameWc_green_tick);
        group.add(GameContext.r.cardGameWc_missionBoard);
        group.add(GameContext.r.cardGameWc_titleSplitter);
        return GameContext.resourceManager.append(d, group);
    }

    // -- Properties
    // --------------------------------------------------------
    private ChallengeTable challenges;

    private CardGameUserdata userdata;

    private final CardGameData cardGameData = GameContext.dynamicIndex.cardGameWc;

}

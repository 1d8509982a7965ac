/*
 * Builds the card-game challenge list, with one tall board per challenge showing that challenge's
 * round rewards, completion ticks and a dark overlay when it cannot be played. Loading runs first:
 * requireResources asks for the board and tick textures, and requireAdditional registers the
 * dynamic card resources and reports their progress. create then builds the shared drawables once
 * and hands the same instance to every ChallengeItem. Each item is refreshed from the player's
 * progress at creation time. A click on a playable item opens deck selection against enemy decks
 * for the current round, then a battle whose end scene receives the challenge entry.
 */
package com.talvovex.slark.features.cardgame.scenes;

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
import com.talvovex.jarvis.scenes.LoadingScene;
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

import java.util.ArrayList;
import java.util.HashMap;

public class ChallengeScene extends HomeMenuScene {

    /**
     * Holds the drawables shared by every ChallengeItem, so textures are wrapped once per scene
     * rather than once per item.
     */
    public static class ChallengeDrawables {
        public CardViewUtils.DrawableContainer cardViewDrawablesContainer;
        public Drawable rewardBackgroundNormal;
        public Drawable rewardBackgroundClaimed;
        public Drawable rewardBackgroundFinal;
        public Drawable enabledBackground;
        public Drawable tickCompleteDrawable;
        public Drawable titleSplitterDrawable;
    }

    /**
     * Shows one challenge: a button containing a horizontal strip of round rewards, a title layer
     * on top and an overlay layer above that.
     */
    public static class ChallengeItem extends Table {
        private final Button button;
        /**
         * Invoked by the button's click listener; a null value makes clicks do nothing.
         */
        public Runnable OnClick;
        private Container<Actor> overlay;
        private ChallengeTable.ChallengeEntry challenge;
        /**
         * Parallel to rewardTables: index i in both lists belongs to round i, which Refresh relies
         * on.
         */
        private ArrayList<Actor> rewardTicks = new ArrayList<Actor>();
        private ArrayList<Table> rewardTables = new ArrayList<Table>();
        private ChallengeDrawables drawables;

        public ChallengeItem(ChallengeTable.ChallengeEntry challenge, ChallengeDrawables drawables) {
            this.challenge = challenge;
            this.drawables = drawables;

            // The same background is used for the up and down states, so pressing gives no visual
            // change.
            this.button = GameContext.ui.createButtonWith(new Button.ButtonStyle(
                    drawables.enabledBackground, drawables.enabledBackground, null));

            button.pad(10);

            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (OnClick != null) OnClick.run();
                }
            });

            // Add round rewards
            int reward_count = challenge.Rounds.size();
            // The rounds go into the button's single row, because no row() call is made between
            // them.
            for (int i = 0; i < reward_count; i++) {
                Table round = new Table();

                Table rewardCard = createRewardCard(challenge.Rounds.get(i).Reward);
                round.add(rewardCard).expand().fill().row();
                rewardTables.add(rewardCard);

                Actor tickIcon = new Image(drawables.tickCompleteDrawable);
                // The container fills the round cell, so the tick is drawn over the reward card
                // rather than beside it.
                Container container = new Container(tickIcon);
                container.setFillParent(true);
                // Disabled so the tick never swallows clicks meant for the button underneath.
                tickIcon.setTouchable(Touchable.disabled);

                rewardTicks.add(tickIcon);
                round.addActor(container);

                float padBottom;
                float height;
                // The last round is the final reward: it is drawn larger (230 against 120) with no
                // bottom padding, and it has a fixed board background that Refresh never replaces.
                if (i == reward_count - 1) {
                    padBottom = 0;
                    height = 230;
                    round.setBackground(drawables.rewardBackgroundFinal);
                }
                else {
                    // The 30 px bottom padding on the smaller cells keeps them raised above the
                    // bottom edge that the final cell fills.
                    padBottom = 30;
                    height = 120;
                }

                button
                        .add(round)
                        .padBottom(padBottom)
                        .expand().bottom().size(height).fill();
            }

            add(button).expand().fill();

            // The overlay is a copy of the board background tinted black at 70% alpha, laid over
            // the whole item to dim it when the challenge is locked or finished.
            overlay = new Container<Actor>();
            {
                Image overlay_bg = new Image(drawables.enabledBackground);
                overlay_bg.setColor(0, 0, 0, 0.7f);
                overlay.setFillParent(true);
                overlay.setActor(overlay_bg);
                overlay.fill();
            }

            addActor(createTitle());
            // Added after the title, so it is drawn over the title as well.
            addActor(overlay);
        }

        /**
         * Wraps a reward in a RewardPackTable scaled down to fit the round cells, with the pack
         * image raised by 20 px.
         */
        private Table createRewardCard(Reward reward) {
            return new RewardPackTable(reward, drawables.cardViewDrawablesContainer)
                    .setCardScale(0.8f)
                    .setPackScale(0.6f)
                    .setPackOffset(0, 20)
                    .setup(GameContext.ui.cardGameUi, GameContext.dynamicIndex.cardGame, GameContext.profile.cardGameUserdata);
        }

        /**
         * Builds a full-size, top-aligned layer: the challenge name in a 50 px tall cell, an empty
         * 275 px cell to its right, and a 1×1 splitter image on the next row.
         */
        private Actor createTitle() {
            Label title = GameContext.ui.cardGameUi.createLabel(challenge.Name);
            title.setFontScale(FontManager.UI_TITLE_SCALE);

            Image splitter = new Image(drawables.titleSplitterDrawable, Scaling.none);

            Table table = new Table();
            table.setFillParent(true);
            table.add(title).height(50).expandX().pad(10);
            table.add().width(125 + 150).row();
            table.add(splitter).size(1, 1);
            table.top();

            return table;
        }

        /**
         * progress is the number of rounds already won. Example with three rounds and progress 1:
         * tick 0 shows and ticks 1 and 2 are hidden. Reward card 0 gets the claimed background and
         * card 1 the normal one, while card 2, the final round, is not restyled. When valid is
         * false the button is disabled and the overlay is shown.
         */
        public void Refresh(int progress, boolean valid) {
            int size = rewardTicks.size();
            for (int i = 0; i < size; i++) {
                Actor icon = rewardTicks.get(i);
                icon.setVisible(i < progress);

                // Skips the final round so its reward card keeps the background it was given at
                // construction.
                if (i < size - 1) {
                    Table round = rewardTables.get(i);
                    round.setBackground(i < progress ? drawables.rewardBackgroundClaimed : drawables.rewardBackgroundNormal);
                }
                // Applied on every call; repeated calls reset the same padding value.
                rewardTables.get(i).pad(10);
            }
            button.setDisabled(!valid);
            overlay.setVisible(!valid);
        }

        public ChallengeTable.ChallengeEntry getData() {
            return challenge;
        }
    }

    private final CardGameData cardGameIndex = GameContext.dynamicIndex.cardGame;
    private ResourceBag resourceHandle;

    /**
     * The challenge list and the user data are read when the scene is constructed; later reads go
     * through these references.
     */
    private ChallengeTable challenges = cardGameIndex.Challenge;
    private CardGameUserdata userdata = GameContext.profile.cardGameUserdata;
    /**
     * Keyed by challenge Id; a duplicate Id replaces the earlier map entry, but both items stay in
     * the list.
     */
    private HashMap<String, ChallengeItem> challengeItems = new HashMap<String, ChallengeItem>();

    private ChallengeDrawables drawables;

    /**
     * Must run after requireAdditional(true), because resourceHandle is only assigned there and is
     * passed into the DrawableContainer.
     */
    private void prepareDrawables() {
        CardViewUtils.DrawableContainer cardViewDrawablesContainer = new CardViewUtils.DrawableContainer(cardGameIndex, resourceHandle);
        for (int i = 0; i < challenges.List.size(); i++) {
            for (ChallengeTable.ChallengeRound round : challenges.List.get(i).Rounds) {
                // Only rewards that name a card get a face image, and ids missing from CardsMap
                // are skipped without error.
                if (round.Reward.getCardId() != null) {
                    CardData cardData = GameContext.dynamicIndex.cardGame.CardsMap.get(round.Reward.getCardId());
                    if (cardData == null) continue;
                    cardViewDrawablesContainer.addCardFaceDrawable(cardData.Id, cardData.ImageSmall);
                }
            }
        }

        drawables = new ChallengeDrawables();
        drawables.cardViewDrawablesContainer = cardViewDrawablesContainer;
        // Every nine-patch uses 30 px borders on all sides, so the corners stay unscaled when a
        // board is stretched to a cell size.
        drawables.rewardBackgroundNormal = new NinePatchDrawable(
                new NinePatch(bag.get(GameContext.r.cardGame_campaignPadGray, TextureRegion.class),
                        30, 30, 30, 30));
        drawables.rewardBackgroundClaimed = new NinePatchDrawable(
                new NinePatch(bag.get(GameContext.r.cardGame_campaignPadGreen, TextureRegion.class),
                        30, 30, 30, 30));
        drawables.enabledBackground = new NinePatchDrawable(
                new NinePatch(bag.get(GameContext.r.cardGame_second_board, TextureRegion.class),
                        30, 30, 30, 30));
        // Removes the nine-patch's minimum height, so using it as a button or overlay background
        // does not force a minimum height on the item.
        drawables.enabledBackground.setMinHeight(0);
        drawables.tickCompleteDrawable = new TextureRegionDrawable(
                bag.get(GameContext.r.cardGame_green_tick, TextureRegion.class));
        drawables.rewardBackgroundFinal = new NinePatchDrawable(
                new NinePatch(bag.get(GameContext.r.cardGame_missionBoard, TextureRegion.class),
                        30, 30, 30, 30));
        drawables.titleSplitterDrawable = new TextureRegionDrawable(
                bag.get(GameContext.r.cardGame_titleSplitter, TextureRegion.class));
    }

    /**
     * Returning true reports the back action as handled after switching to the gacha scene.
     */
    @Override
    public boolean back() {
        GameContext.sceneManager.gotoScene(new GachaScene());
        return true;
    }

    @Override
    public void create() {
        super.create();
        prepareDrawables();

        // Packing lays out Content first, so the width read below is a real value. For example, a
        // width of 720 with 20 px left padding gives items 650 px wide.
        Content.pack();

        float challengeItemWidth = Content.getWidth() - Content.getPadLeft() - 50;

        Table list = new Table();
        list.padTop(50).padBottom(50);
        int challengeCount = challenges.List.size();
        for (int i = 0; i < challengeCount; i++) {
            final ChallengeTable.ChallengeEntry entry = challenges.List.get(i);
            final ChallengeItem item = new ChallengeItem(challenges.List.get(i), drawables);
            // The unlocked and not-completed test is repeated at click time. It is the same
            // condition Refresh uses, so a click on a locked or finished challenge does nothing.
            item.OnClick = new Runnable() {
                @Override
                public void run() {
                    if (ChallengeUtils.isChallengeUnlocked(userdata, entry.Id) &&
                            !ChallengeUtils.isChallengeCompleted(challenges, userdata, entry.Id)) {
                        GameContext.sceneManager.gotoScene(
                                new DeckSelectScene(CardGameProfileUtils.GetDeck(GameContext.profile.cardGameUserdata),
                                        ChallengeUtils.GenerateEnemyDecks(challenges, entry.Id,
                                                ChallengeUtils.getProgress(userdata, entry.Id))) {
                                    @Override
                                    protected void OnFight(ArrayList<String> playerDeck, ArrayList<String> opponentDeck) {
                                        GameContext.sceneManager.gotoScene(new BattleEndScene(
                                                new BaseBattleScene.BattleParams() {{
                                                    PlayerSide = BattleEngine.Side2.P1;
                                                    P1Decks = playerDeck;
                                                    P2Decks = opponentDeck;
                                                }}, entry));
                                    }
                                });
                    }
                }
            };

            list.add(item)
                    .spaceBottom(50)
                    .width(challengeItemWidth).height(250).fill()
                    .row();

            challengeItems.put(challenges.List.get(i).Id, item);
            // The item is styled from the progress that is current when the scene is created.
            item.Refresh(ChallengeUtils.getProgress(userdata, entry.Id),
                    ChallengeUtils.isChallengeUnlocked(userdata, entry.Id) &&
                            !ChallengeUtils.isChallengeCompleted(challenges, userdata, entry.Id));
        }

        ScrollPane scrollPane = new ScrollPane(list);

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
            ResourceGroup resourceGroup = new ResourceGroup();
            CardViewUtils.RequireGeneralDynamicResources(cardGameIndex, resourceGroup, true, true);
            resourceHandle = GameContext.dynamicManager.add(resourceGroup);
        }
        resourceHandle.update();
        return resourceHandle.getLoadRatio();
    }

    @Override
    public LoadingScene requireLoadingScene() {
        return new com.talvovex.slark.scenes.LoadingScene();
    }

    /**
     * Extends the parent scene's bag with the textures read in prepareDrawables.
     */
    @Override
    public ResourceBag requireResources() {
        ResourceBag parentBag = super.requireResources();

        ResourceGroup resourceGroup = new ResourceGroup();
        resourceGroup.add(GameContext.r.cardGame_campaignPadYellow);
        resourceGroup.add(GameContext.r.cardGame_campaignPadGreen);
        resourceGroup.add(GameContext.r.cardGame_campaignPadGray);
        resourceGroup.add(GameContext.r.cardGame_second_board);
        resourceGroup.add(GameContext.r.cardGame_green_tick);
        resourceGroup.add(GameContext.r.cardGame_missionBoard);
        resourceGroup.add(GameContext.r.cardGame_titleSplitter);
        return GameContext.resourceManager.append(parentBag, resourceGroup);
    }
}

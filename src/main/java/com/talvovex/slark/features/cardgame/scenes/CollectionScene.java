/*
 * Shows the card collection as a horizontally scrolling row of pages, one per entry of the game's
 * card collection map. Each page shows its cards in a 3×3 grid. requireAdditional must run first,
 * since prepareDrawables passes the dynamic resource handle into the card drawable container and
 * registers a small face image for every card. The list of pages is kept so that each page is
 * refreshed on every focus: uncollected cards turn greyscale, and a Claim button appears once a
 * page is complete and its reward has not been taken. Tapping a collected card pushes a detail
 * scene that starts from the card's stage position.
 */
package com.talvovex.slark.features.cardgame.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.LoadingScene;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.CardGrid;
import com.talvovex.slark.features.cardgame.components.views.CardView;
import com.talvovex.slark.features.cardgame.data.CardData;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.utils.CardGameProfileUtils;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;

import java.util.ArrayList;
import java.util.Map;

public class CollectionScene extends HomeMenuScene {

    /**
     * Scale applied to each page's card grid; getPageWidth uses the same factor so that page
     * widths match the scaled grid.
     */
    private final static float pageScale = 0.5f;

    /**
     * Compile-time switch that decides whether the debug slot grid is added to each page.
     */
    private final static boolean enableDebug = false;

    /**
     * One collection page: a title, the card grid in a scaled stack, and a floating Claim button.
     */
    public static class CollectionPage extends Table {

        Vector2 origin = new Vector2();
        private final ArrayList<String> collectionCards;
        private final Label titleLabel;
        private final CardGrid cardGrid;
        private final Label summaryLabel;
        private final Button claimButton;
        /**
         * Holds the same value as the constructor's index and is read back in refresh.
         */
        private EncryptedInteger pageIndex;

        public CollectionPage(final int index, final ArrayList<String> collectionCards, int columns, int rows,
                              CardViewUtils.DrawableContainer cardDrawables, Drawable cardSlotDrawables) {
            this.collectionCards = collectionCards;

            titleLabel = GameContext.ui.cardGameUi.createLabel(
                    TextFormat.append("Page ", index)
            );
            pageIndex = new EncryptedInteger(index);
            summaryLabel  = GameContext.ui.createLabel("");

            cardGrid = new CardGrid(cardDrawables, columns, rows).setup();
            cardGrid.updateData(collectionCards);
            cardGrid.setScale(pageScale);
            // Resolves the tapped CardView's card id from its slot data. Its centre point is
            // treated as grid-local and converted to stage coordinates, so the detail scene knows
            // where on screen the card sits.
            cardGrid.OnCardSelect = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    CardView cardView = (CardView) event.getListenerActor();
                    String cardId = ((CardGrid.CardSlotData) cardView.getUserObject()).CardId;

                    Vector2 cardOrigin = new Vector2(cardView.getX(Align.center), cardView.getY(Align.center));
                    Vector2 cardAbsoluteOrigin = cardGrid.localToStageCoordinates(cardOrigin);

                    // Cards the player does not own cannot be opened; the tap is ignored.
                    if (!CardGameProfileUtils.isCardCollected(GameContext.profile.cardGameUserdata, cardId)) {
                        return;
                    }

                    GameContext.sceneManager.pushScene(new CardDetailScene(cardId, cardDrawables).setCardOrigin(cardAbsoluteOrigin));
                }
            };

            add(titleLabel).padTop(-20).center().row();

            Stack stackCardViews = new Stack();
            // Transform is enabled so that the 1.1 scale set below takes effect when the stack is
            // drawn.
            stackCardViews.setTransform(true);

            // Debug grid of card slots, only shown when enableDebug is set
            Table slotTable = new Table();
            // Nine 100×140 slot images, starting a new row after every third, which matches the
            // 3×3 grid create builds.
            for (int j = 0; j < 9; j++) {
                if (j != 0 && j % 3 == 0) slotTable.row();
                slotTable.add(new Image(cardSlotDrawables)).size(100, 140).spaceRight(3).spaceBottom(3);
            }
            if (enableDebug) {
                stackCardViews.add(slotTable);
            }
            stackCardViews.add(cardGrid);
            stackCardViews.setScale(1.1f);
            add(stackCardViews).size(1).expand().fill().center();

            claimButton = GameContext.ui.createTextButton("Claim");
            // Added with addActor rather than add, so the button sits outside the table's cell
            // layout.
            addActor(claimButton);

            // Grants the reward for this page's index and hides the button right away; later
            // refreshes keep it hidden once the claim is recorded.
            claimButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    CardGameProfileUtils.DoCollectionPageCompleteReward(GameContext.dynamicIndex.cardGame,
                            GameContext.profile.cardGameUserdata, index);
                    claimButton.setVisible(false);
                }
            });
        }

        /**
         * The grid's unscaled width times 0.5; for example, a 600 px grid gives 300.
         */
        public float getPageWidth() {
            return cardGrid.getWidth() * pageScale;
        }

        /**
         * Card ids with no view in the grid are skipped: they are neither restyled nor counted as
         * owned, yet they still count toward the total. For example, 3 owned out of 9 gives the
         * text "(3/9)".
         */
        public void refresh() {
            int ownedCount = 0;
            for (String cardId : collectionCards) {
                boolean owned = CardGameProfileUtils.isCardCollected(GameContext.profile.cardGameUserdata, cardId);
                CardView cardView = cardGrid.GetCardView(cardId);
                if (cardView == null) continue;
                cardView.isGreyscale = !owned;
                if (owned) ownedCount++;
            }
            summaryLabel.setText(TextFormat.append("(", ownedCount, "/", collectionCards.size(), ")"));
            // Visible only when the page is complete and its reward is unclaimed.
            claimButton.setVisible(
                    CardGameProfileUtils.isCollectionPageComplete(GameContext.dynamicIndex.cardGame,
                            GameContext.profile.cardGameUserdata, pageIndex.get()) &&
                    !CardGameProfileUtils.isCollectionPageRewardClaimed(GameContext.profile.cardGameUserdata, pageIndex.get())
            );
        }
    }

    private final CardGameData cardGameIndex = GameContext.dynamicIndex.cardGame;

    private ArrayList<CollectionPage> pages = new ArrayList<CollectionPage>();

    private ResourceBag resourceHandle;

    private CardViewUtils.DrawableContainer cardViewDrawables;
    private Drawable boardDrawable;
    private Drawable missionBoardDrawable;
    private Drawable cardSlotDrawable;

    /**
     * The card slot nine-patch doubles as the card shadow and has its minimum size cleared, so it
     * never forces a minimum size on slots or views.
     */
    private void prepareDrawables() {
        cardViewDrawables = new CardViewUtils.DrawableContainer(cardGameIndex, resourceHandle);

        cardSlotDrawable = new NinePatchDrawable(
                new NinePatch(bag.get(GameContext.r.cardGame_card_slot, TextureRegion.class),
                        30, 30, 30, 30));
        cardSlotDrawable.setMinWidth(0);
        cardSlotDrawable.setMinHeight(0);

        cardViewDrawables.shadowDrawable = cardSlotDrawable;

        boardDrawable = new NinePatchDrawable(
                new NinePatch(bag.get(GameContext.r.cardGame_second_board, TextureRegion.class),
                        30, 30, 30, 30));

        missionBoardDrawable = new NinePatchDrawable(
                new NinePatch(bag.get(GameContext.r.cardGame_missionBoard, TextureRegion.class),
                        30, 30, 30, 30));

        // Registers a small face image for every card, because any card can appear on some page.
        for (CardData card : cardGameIndex.Cards) {
            cardViewDrawables.addCardFaceDrawable(card.Id, card.ImageSmall);
        }
    }

    @Override
    public boolean back() {
        GameContext.sceneManager.gotoScene(new GachaScene());
        return true;
    }

    @Override
    public void create() {
        super.create();

        prepareDrawables();

        // The scroll pane wraps pageList, which receives the pages at the end of create.
        Table pageList = new Table();
        ScrollPane scrollPane = new ScrollPane(pageList);
        Content.pack();
        scrollPane.pack();

        // Shows how many entries the player's Collections holds.
        Label label = GameContext.ui.createLabel("" + GameContext.profile.cardGameUserdata.Collections.size());

        Content.add(label).row();

        Container collectionContainer = new Container(scrollPane);
        collectionContainer.setBackground(boardDrawable);
        collectionContainer.pad(10);
        collectionContainer.fill();

        // The negative top padding pulls the board up by 14 px toward the label row.
        Content.add(collectionContainer).padTop(-14).padLeft(10).padRight(10).expand().fill();

        // Pages follow the map's own entry order. Each is added to the same row, and its cell is
        // 100 px wider than the scaled grid; for example, a 300 px grid gets a 400 px cell.
        for (Map.Entry<Integer, ArrayList<String>> entry : cardGameIndex.CardCollections.entrySet()) {
            CollectionPage collectionPage = new CollectionPage(entry.getKey(), entry.getValue(), 3, 3,
                    cardViewDrawables, cardSlotDrawable);
            collectionPage.setBackground(missionBoardDrawable);
            collectionPage.pad(20);

            pages.add(collectionPage);
            pageList.add(collectionPage)
                    .expandY().fill()
                    .width(collectionPage.getPageWidth() + 100)
                    .space(10)
                    .center();
        }
    }

    @Override
    public void focus() {
        super.focus();
        setCurrentTab(MenuTab.Collection);
        GameContext.topUi.cardGameTopUi.setTitle("Collection");

        // Refreshes every page on each focus, so cards won or rewards claimed elsewhere show on
        // return.
        for (CollectionPage page : pages) {
            page.refresh();
        }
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

    @Override
    public ResourceBag requireResources() {
        ResourceBag parentBag = super.requireResources();

        ResourceGroup resourceGroup = new ResourceGroup();
        CardViewUtils.RequireGeneralInternalResources(resourceGroup);
        resourceGroup.add(GameContext.r.homeBackgrounds[0]);
        resourceGroup.add(GameContext.r.cardGame_second_board);
        resourceGroup.add(GameContext.r.cardGame_missionBoard);
        resourceGroup.add(GameContext.r.cardGame_card_slot);
        return GameContext.resourceManager.append(parentBag, resourceGroup);
    }
}

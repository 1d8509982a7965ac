/*
 * Shows the card collection two pages at a time, side by side, each page being a 3×3 card grid
 * over slot backgrounds. A scene covers pages pageStart+1 and pageStart+2. requireAdditional loads
 * the card images for both pages, and create builds the pages between arrow buttons that push a
 * new scene shifted by two pages. Each focus calls refresh on every page, which greys out cards
 * not yet collected and shows a Claim button when a page is complete but its reward is unclaimed.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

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
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.log.Log;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.CardGrid;
import com.talvovex.slark.features.cardgame.components.views.CardView;
import com.talvovex.slark.features.cardgame.data.CardData;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.utils.CardGameProfileUtils;
import com.talvovex.slark.features.cardgame.utils.CardImageLoader;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;
import com.talvovex.slark.scenes.LoadingScene;

import java.util.ArrayList;

public class CollectionScene extends HomeMenuScene {

    private static final boolean DEBUG_LAYOUT = false;
    /**
     * The scale applied to each card grid; getPageWidth uses the same value to turn the grid's
     * width into its drawn width.
     */
    private static final float DEFAULT_SCALE = 0.5f;

    /**
     * One collection page. Its card grid, stacked over fixed slot images, reads collection state
     * from the profile on every refresh and on every card click.
     */
    public static class CollectionPage extends Table {
        Vector2 origin = new Vector2();

        private EncryptedInteger pageKey;
        private final Label pageLabel;
        private final Label progressLabel;
        private final CardGrid cardGrid;
        private final Button claimButton;
        private final ArrayList<String> cardIds;

        public CollectionPage(final int page, ArrayList<String> cardIds, int rowCount, int colCount,
                final CardViewUtils.DrawableContainer cardFaceDrawables, Drawable cardSlotDrawable) {
            this.cardIds = cardIds;

            pageLabel = GameContext.ui.cardGameWcUi.createLabel(TextFormat.append("Page ", page));
            pageKey = new EncryptedInteger(page);

            progressLabel = GameContext.ui.createLabel("");

            cardGrid = new CardGrid(cardFaceDrawables, rowCount, colCount).setup();
            cardGrid.updateData(cardIds);
            cardGrid.setScale(DEFAULT_SCALE);
            // A click opens the detail scene only for collected cards. The card's centre, read in
            // its parent's coordinates, is converted to stage coordinates so the detail scene can
            // start from where the card sits on screen.
            cardGrid.OnCardSelect = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    CardView view = (CardView) event.getListenerActor();
                    CardGrid.CardSlotData slot = (CardGrid.CardSlotData) view.getUserObject();
                    String cardId = slot.CardId;

                    Vector2 cardOrigin = new Vector2(view.getX(Align.center),
                            view.getY(Align.center));
                    // transform to stage coordinates
                    cardOrigin = cardGrid.localToStageCoordinates(cardOrigin);

                    if (CardGameProfileUtils.isCardCollected(GameContext.profile.cardGameWCUserdata, cardId)) {
                        // pushScene keeps this scene underneath, so closing the detail returns
                        // here.
                        GameContext.sceneManager.pushScene(new CardDetailScene(cardId, cardFaceDrawables)
                                .setCardOrigin(cardOrigin));
                    }
                }
            };

            this.add(pageLabel).padTop(-20).center().row();

            // Grid area
            Stack cardGridArea = new Stack();
            // Transform must be on for the group's 1.1 scale to affect how it draws.
            cardGridArea.setTransform(true);
            // Card slot area
            Table cardSlotArea = new Table();

            // Always nine slot images in three rows, whatever rowCount and colCount are; a row
            // break comes before indices 3 and 6.
            int cardSlotCount = 9;
            for (int i = 0; i < cardSlotCount; i++) {
                if (i != 0 && i % 3 == 0)
                    cardSlotArea.row();
                Image cardSlot = new Image(cardSlotDrawable);
                cardSlotArea.add(cardSlot).size(100, 140).spaceRight(3).spaceBottom(3);
            }

            cardGridArea.add(cardSlotArea);
            cardGridArea.add(cardGrid);
            cardGridArea.setScale(1.1f);
            this.add(cardGridArea).size(1).expand().fill().center();

            claimButton = GameContext.ui.createTextButton("Claim");

            // Added as a plain actor, so the button is placed outside the table layout.
            addActor(claimButton);

            claimButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Claiming grants the reward for this page number, then hides the button right
                    // away without waiting for the next refresh.
                    CardGameProfileUtils.DoCollectionPageCompleteReward(
                            GameContext.dynamicIndex.cardGameWc,
                            GameContext.profile.cardGameWCUserdata,
                            page);
                    claimButton.setVisible(false);
                }
            });
        }

        public float getPageWidth() {
            return cardGrid.getWidth() * DEFAULT_SCALE;
        }

        /**
         * totalSlot counts every card id, but only ids with a card view can add to count; for
         * example, 9 ids with 5 collected give "(5/9)". The Claim button shows only while the page
         * is complete and its reward is not yet claimed.
         */
        public void refresh() {
            int totalSlot = cardIds.size();
            int count = 0;
            for (String cardId: cardIds) {
                boolean isCollected = CardGameProfileUtils.isCardCollected(
                        GameContext.profile.cardGameWCUserdata, cardId);
                CardView cardView = cardGrid.GetCardView(cardId);
                if (cardView != null) {
                    cardView.isGreyscale = !isCollected;
                    if (isCollected)
                        count++;
                }
            }
            progressLabel.setText(TextFormat.append("(", count, "/", totalSlot, ")"));

            claimButton.setVisible(CardGameProfileUtils.isCollectionPageComplete(
                    GameContext.dynamicIndex.cardGameWc,
                    GameContext.profile.cardGameWCUserdata,
                    pageKey.get()) && !CardGameProfileUtils.isCollectionPageRewardClaimed(
                            GameContext.profile.cardGameWCUserdata, pageKey.get()));
        }
    }

    private ResourceBag loadRequest;

    private Table pagesTable;
    private ArrayList<CollectionPage> pages = new ArrayList<CollectionPage>();

    private CardViewUtils.DrawableContainer cardFaceDrawables;

    private final CardGameData cardGameData = GameContext.dynamicIndex.cardGameWc;
    private final int pageStart;

    private ArrayList<ArrayList<String>> pageCardIds;
    private Drawable pageBackground;
    private Drawable containerBackground;
    private Drawable cardSlotDrawable;

    /**
     * For example, pageStart 0 picks collections 1 and 2, which become pages 1 and 2.
     */
    public CollectionScene(int pageStart) {
        this.pageStart = pageStart;
        this.pageCardIds = new ArrayList<ArrayList<String>>();
        pageCardIds.add(cardGameData.CardCollections.get(pageStart + 1));
        pageCardIds.add(cardGameData.CardCollections.get(pageStart + 2));
        Log.info(pageCardIds);
    }

    private void addPage(int pageStart, ArrayList<String> pageCardIds) {
        CollectionPage page = new CollectionPage(pageStart, pageCardIds, 3, 3,
                cardFaceDrawables, cardSlotDrawable);
        page.setBackground(pageBackground);
        page.pad(20);
        pages.add(page);
        pagesTable.add(page).expandY().fill().width(page.getPageWidth() + 80)
                .space(10).center();
    }

    /**
     * Must run after requireAdditional, since it uses loadRequest. Every id in both pages must be
     * present in CardsMap; a missing id throws when card.Id is read.
     */
    private void prepareDrawables() {
        cardFaceDrawables = new CardViewUtils.DrawableContainer(cardGameData, loadRequest);

        cardSlotDrawable = new NinePatchDrawable(new NinePatch(bag.get(
                GameContext.r.cardGameWc_card_slot, TextureRegion.class), 30, 30, 30, 30));
        cardSlotDrawable.setMinWidth(0);
        cardSlotDrawable.setMinHeight(0);
        // The slot drawable, with its minimum size set to zero, also serves as the card shadow.
        cardFaceDrawables.shadowDrawable = cardSlotDrawable;

        containerBackground = new NinePatchDrawable(new NinePatch(bag.get(
                GameContext.r.cardGameWc_second_board,
                TextureRegion.class), 30, 30, 30, 30));

        pageBackground = new NinePatchDrawable(new NinePatch(bag.get(
                GameContext.r.cardGameWc_missionBoard,
                TextureRegion.class), 30, 30, 30, 30));

        // Prepare the card face drawables of both pages
        for (ArrayList<String> arr : pageCardIds) {
            for (String cardId : arr) {
                CardData card = cardGameData.CardsMap.get(cardId);
                cardFaceDrawables.addCardFaceDrawable(card.Id, card.ImageSmall);
            }
        }
    }

    @Override
    public boolean back() {
        GameContext.sceneManager.gotoScene(new MainMenuScene());
        return true;
    }

    @Override
    public void create() {
        super.create();

        prepareDrawables();

        pagesTable = new Table();

        ScrollPane pagesScrollPane = new ScrollPane(pagesTable);

        Content.pack();
        pagesScrollPane.pack();

        Label testLabel = GameContext.ui.createLabel("" + GameContext.profile.cardGameWCUserdata.Collections.size());
        Content.add(testLabel).row();

        Container<ScrollPane> pagesArea = new Container<ScrollPane>(pagesScrollPane);
        pagesArea.setBackground(containerBackground);
        pagesArea.pad(10);
        pagesArea.fill();

        TextButton leftBtn = GameContext.ui.cardGameWcUi.createTextButton("<");
        leftBtn.setStyle(GameContext.ui.cardGameWcUi.greenButtonStyle);
        leftBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Stops when fewer than two pages lie before this pair, that is when pageStart is
                // 0 or 1.
                if (pageStart - 2 < 0)
                    return;
                GameContext.sceneManager.pushScene(new CollectionScene(pageStart - 2));
            }
        });

        TextButton rightBtn = GameContext.ui.cardGameWcUi.createTextButton(">");
        rightBtn.setStyle(GameContext.ui.cardGameWcUi.greenButtonStyle);
        rightBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The integer division sets the last allowed start. For example, 90 cards with
                // ImgSmallSplit 9 give 90/9-2 = 8: from pageStart 6 the button moves to 8, and
                // from 8 it returns.
                if (pageStart + 2 > cardGameData.Cards.size()
                        / cardGameData.ImgSmallSplit - 2)
                    return;
                GameContext.sceneManager
                        .pushScene(new CollectionScene(pageStart + 2));
            }
        });

        Content.add(pagesArea).padTop(-14).expand().fill();

        // The pages table forms one row: left arrow, both pages, right arrow.
        pagesTable.add(leftBtn).size(50);
        // addPage receives the shown page number, not pageStart, so it is this number that the
        // page uses for its label, completion checks and reward claim.
        addPage(pageStart + 1, pageCardIds.get(0));
        addPage(pageStart + 2, pageCardIds.get(1));

        pagesTable.add(rightBtn).size(50);
    }

    @Override
    public void focus() {
        super.focus();

        setCurrentTab(MenuTab.Collection);
        GameContext.topUi.cardGameTopUi.setTitle("Collection");

        // Refreshing on every focus picks up cards collected or rewards claimed while another
        // scene was on top.
        for (CollectionPage page : pages) {
            page.refresh();
        }
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();

            CardViewUtils.RequireGeneralDynamicResources(cardGameData, group, false, true);
            for (int i = 0; i < pageCardIds.size(); i++) {
                CardImageLoader.Cards(pageCardIds.get(i), group, cardGameData, true);
            }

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
        ResourceBag d1 = super.requireResources();
        ResourceGroup g1 = new ResourceGroup();
        CardViewUtils.RequireGeneralInternalResources(g1);
        g1.add(GameContext.r.homeBackgrounds[0]);
        g1.add(GameContext.r.cardGameWc_second_board);
        g1.add(GameContext.r.cardGameWc_missionBoard);
        g1.add(GameContext.r.cardGameWc_card_slot);
        return GameContext.resourceManager.append(d1, g1);
    }
}

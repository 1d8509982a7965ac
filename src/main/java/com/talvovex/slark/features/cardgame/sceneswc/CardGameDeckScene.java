/*
 * Shows the player's deck next to a fixed opponent deck before a card battle, with a MODIFY button
 * that opens deck editing and a PLAY button that starts the fight. Loading happens in two stages:
 * requireResources lists the board textures, and requireAdditional builds deckResources with the
 * small images of both decks' cards. prepareDrawables turns those images into card faces during
 * create. On each focus the scene reloads the player's deck from the profile, blocks until its
 * full card images are loaded, refreshes the left panel, and then runs the tutorial flows that
 * point at the buttons. PLAY passes both decks to OnFight only when the player's deck holds at
 * least six cards.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.CardPanel;
import com.talvovex.slark.features.cardgame.components.Tutorials;
import com.talvovex.slark.features.cardgame.data.CardData;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.utils.CardGameProfileUtils;
import com.talvovex.slark.features.cardgame.utils.CardImageLoader;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class CardGameDeckScene extends HomeMenuScene {

    private final CardGameData cardGameIndex = GameContext.dynamicIndex.cardGameWc;

    /**
     * Both lists are copies owned by this scene: playerDeck is replaced by the profile's deck on
     * every focus, while opponentDeck keeps the constructor's contents.
     */
    private final ArrayList<String> opponentDeck;
    private final ArrayList<String> playerDeck;

    private CardPanel yourDeckView;
    private CardPanel opponentDeckView;

    /**
     * Stays -1 unless checkCampaignPrefight matches one of its tutorial flows.
     */
    private int selectedLevel = -1;

    private boolean preFightReady;

    // Drawables

    private Drawable missionBoardDrawable;
    private CardPanel.CardPanelStyle deckViewStyle;
    private CardViewUtils.DrawableContainer cardFaces;

    // Buttons

    private Actor modifyButton;
    private Actor playButton;


    /**
     * Dynamic bag created by the first requireAdditional call and released in dispose;
     * prepareDrawables and loadDeckCards both read from it, so it must exist before create and
     * focus run.
     */
    private ResourceBag deckResources;

    public CardGameDeckScene(ArrayList<String> firstDeck, ArrayList<String> secondDeck) {
        super();
        // New lists are made so that the later clear/addAll on playerDeck never changes the
        // caller's list.
        this.playerDeck = new ArrayList<String>(firstDeck);
        this.opponentDeck = new ArrayList<String>(secondDeck);
    }

    private void startFight(ArrayList<String> firstDeck, ArrayList<String> secondDeck) {
        // Only the player's deck size is checked: with 5 cards the toast shows and OnFight is not
        // called, while 6 or more proceed.
        boolean isYourDeckSelected = firstDeck.size() >= 6;
        if (isYourDeckSelected == false) {
            UiUtils.showToast("Decks is not ready");
            return;
        }
        OnFight(firstDeck, secondDeck);
    }


    private void checkCampaignPrefight() {
        // The flows are tried in order and the first one that returns true wins, so a call chooses
        // at most one level.
        if (Tutorials.flowCampaignPrefightBtn(playButton, Tutorials.FLOW_CAMPAIGN_PREFIGHT_FIGHT_BTN_BATTLE_1, GameContext.profile.cardGameWCUserdata, GameContext.ui.cardGameWcUi.speakerDrawable)) {
            preFightReady = true;
            selectedLevel = 21;
        } else if (Tutorials.flowCampaignPrefightBtn(modifyButton, Tutorials.FLOW_CAMPAIGN_PREFIGHT_1_MODIFY_BTN, GameContext.profile.cardGameWCUserdata, GameContext.ui.cardGameWcUi.speakerDrawable)) {
            preFightReady = true;
            selectedLevel = 24;
        } else if (Tutorials.flowCampaignPrefightBtn(playButton, Tutorials.FLOW_CAMPAIGN_PREFIGHT_FIGHT_BTN_BATTLE_2, GameContext.profile.cardGameWCUserdata, GameContext.ui.cardGameWcUi.speakerDrawable)) {
            preFightReady = true;
            selectedLevel = 25;
        }
    }

    @Override
    public boolean back() {
        // Always handled by switching to CampaignScene, so it returns true.
        GameContext.sceneManager.gotoScene(new CampaignScene());
        return true;
    }

    @Override
    public ResourceBag requireResources() {
        // Adds the slot, second-board, mission-board and title-splitter textures that
        // prepareDrawables later reads from bag.
        ResourceBag superBag = super.requireResources();

        ResourceGroup rg = new ResourceGroup();

        CardViewUtils.RequireGeneralInternalResources(rg);
        rg.add(GameContext.r.cardGameWc_card_slot);
        rg.add(GameContext.r.cardGameWc_second_board);
        rg.add(GameContext.r.cardGameWc_missionBoard);
        rg.add(GameContext.r.cardGameWc_titleSplitter);

        ResourceBag b = GameContext.resourceManager.append(superBag, rg);
        return b;
    }

    private void loadDeckCards() {
        // The constructor's deck is discarded here, so after each focus the panel shows the deck
        // saved in the profile.
        playerDeck.clear();
        playerDeck.addAll(CardGameProfileUtils.GetDeck(GameContext.profile.cardGameWCUserdata));

        ResourceGroup rg = new ResourceGroup();
        for (String cardId : playerDeck) {
            rg.add(GameContext.dynamicIndex.cardGameWc.CardsMap.get(cardId).Image);

            // Appends to the existing dynamic bag instead of creating a new one, so these images
            // are released together with it in dispose.
            GameContext.dynamicManager.append(deckResources, rg);
        }
        // Blocks until every queued asset is loaded, because the drawables registered just below
        // read the images immediately.
        deckResources.finishLoading();
        for (String cardId : playerDeck) {
            CardData cardData = GameContext.dynamicIndex.cardGameWc.CardsMap.get(cardId);
            // Registers the full Image for the player's cards, whereas prepareDrawables registered
            // ImageSmall.
            cardFaces.addCardFaceDrawable(cardId, cardData.Image);
        }
        
        yourDeckView.updateCards(cardGameIndex, playerDeck);
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup rg = new ResourceGroup();
            CardViewUtils.RequireGeneralDynamicResources(cardGameIndex, rg);
            CardImageLoader.CardsSmall(playerDeck, rg, cardGameIndex);
            CardImageLoader.CardsSmall(opponentDeck, rg, cardGameIndex);

            // Runs only on the first call; every later call only advances loading of this same bag
            // and reports its ratio.
            deckResources = GameContext.dynamicManager.add(rg);
        }

        deckResources.update();
        return deckResources.getLoadRatio();
    }

    private void prepareDrawables() {

        // Built over deckResources, so create must follow a requireAdditional(true) call.
        cardFaces = new CardViewUtils.DrawableContainer(cardGameIndex, deckResources);
        for (String cardId : playerDeck) {
            CardData cardData = GameContext.dynamicIndex.cardGameWc.CardsMap.get(cardId);
            
            cardFaces.addCardFaceDrawable(cardId, cardData.ImageSmall);
        }
        for (String cardId : opponentDeck) {
            CardData cardData = GameContext.dynamicIndex.cardGameWc.CardsMap.get(cardId);
            
            cardFaces.addCardFaceDrawable(cardId, cardData.ImageSmall);
        }

        // A nine-patch with 30-pixel borders on each side keeps the corners at their size while
        // the middle stretches.
        cardFaces.shadowDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_card_slot, TextureRegion.class), 30, 30, 30, 30));

        deckViewStyle = new CardPanel.CardPanelStyle();
        deckViewStyle.Background = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_second_board, TextureRegion.class), 30, 30, 30, 30));
        deckViewStyle.CardViewDrawablesContainer = cardFaces;
        deckViewStyle.titleSplitterDrawable = new TextureRegionDrawable(bag.get(GameContext.r.cardGameWc_titleSplitter, TextureRegion.class));

        missionBoardDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_missionBoard, TextureRegion.class), 30, 30, 30, 30));
    }

    @Override
    public void create() {
        super.create();

        prepareDrawables();

        yourDeckView = new CardPanel(GameContext.ui.cardGameWcUi, deckViewStyle);
        yourDeckView.setNameLbl("Your Deck");
        // Only the opponent panel gets its cards here; the player's panel is filled by
        // loadDeckCards on focus.
        opponentDeckView = new CardPanel(GameContext.ui.cardGameWcUi, deckViewStyle).updateCards(cardGameIndex, opponentDeck);
        opponentDeckView.setNameLbl("Opponent Deck");
        {
            Container<TextButton> container = new Container<TextButton>(GameContext.ui.cardGameWcUi.createTextButton("MODIFY"));
            container.getActor().addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    GameContext.sceneManager.pushScene(new DeckManagementScene());
                }
            });
            container.getActor().getLabel().setFontScale(0.2f);
            // With fill-parent and top-right alignment, the 100x50 button sits in the deck panel's
            // top-right corner, inset 10 px.
            container.setFillParent(true);
            container.pad(10);
            container.size(100, 50);
            container.top().right();
            yourDeckView.addActor(container);
            // Kept so that checkCampaignPrefight can point a tutorial at it.
            modifyButton = container.getActor();
        }

        {
            TextButton playBtn = GameContext.ui.cardGameWcUi.createTextButton("PLAY");
            playBtn.setStyle(GameContext.ui.cardGameWcUi.orangeButtonStyle);
            playBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    startFight(playerDeck, opponentDeck);
                }
            });

            this.playButton = playBtn;

            Table missionBoard = new Table();
            missionBoard.setBackground(missionBoardDrawable);
            missionBoard.pad(15);
            
            // Both panels share one row at 400 px wide each; the row() after the second panel ends
            // that row, and colspan(3) lets PLAY span the row below.
            missionBoard.add(yourDeckView).width(400).expand().fill();

            Container<Label> vsContainer = new Container<Label>(GameContext.ui.cardGameWcUi.createLabel("VS"));
            vsContainer.getActor().setFontScale(0.8f);
            vsContainer.setFillParent(true);
            vsContainer.top().padTop(200);

            missionBoard.add(opponentDeckView).width(400).expand().fill().row();

            missionBoard.add(playBtn).size(200, 80).spaceTop(20).colspan(3);

            // Added as a plain child rather than a cell, so the VS label floats over the board,
            // centred horizontally and 200 px from the top, without taking a layout slot.
            missionBoard.addActor(vsContainer);
            
            Content.add(missionBoard).pad(10).expand().fill();
        }
    }

    @Override
    public void focus() {
        super.focus();

        // The deck is reloaded first and the tutorial flows are checked after it, on every focus.
        loadDeckCards();
        checkCampaignPrefight();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The bag is released after super.dispose; it exists only if requireAdditional has run.
        deckResources.dispose();
    }

    /**
     * Does nothing in this class; it receives both decks once startFight's size check passes, and
     * subclasses override it.
     */
    protected void OnFight(ArrayList<String> firstDeck, ArrayList<String> secondDeck) {

    }

    @Override
    public com.talvovex.jarvis.scenes.LoadingScene requireLoadingScene() {
        return new com.talvovex.slark.scenes.LoadingScene();
    }
}

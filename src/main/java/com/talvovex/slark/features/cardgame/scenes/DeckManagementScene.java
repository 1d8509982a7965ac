/*
 * Runs a deck-editing screen with two card grids: the deck on the left, holding up to six cards,
 * and the owned collection on the right, inside a scroll pane. Clicking a card moves its id
 * between two in-memory lists and sets deckChanged. refresh then re-sorts both lists by rarity and
 * value and pushes them into the grids. The Done button writes the deck to the profile through
 * CardGameProfileUtils.setDeck only when something changed. prepareDrawables reads
 * dynamicResources, which only requireAdditional's first-time branch assigns, so that loading has
 * to happen before create runs.
 */
package com.talvovex.slark.features.cardgame.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.CardGrid;
import com.talvovex.slark.features.cardgame.components.CardPanel;
import com.talvovex.slark.features.cardgame.components.Tutorials;
import com.talvovex.slark.features.cardgame.components.views.CardView;
import com.talvovex.slark.features.cardgame.data.CardData;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.utils.CardGameProfileUtils;
import com.talvovex.slark.features.cardgame.utils.CardImageLoader;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils.DrawableContainer;
import com.talvovex.slark.scenes.LoadingScene;
import com.talvovex.slark.uinew.AutoScrollPane;

import java.util.ArrayList;
import java.util.Collections;

public class DeckManagementScene extends HomeMenuScene {

	// ================================================================================
	// CONSTANT
	// ================================================================================
	private static final int MAX_CARDS_IN_DECK = 6;

	// ================================================================================
	// RESOURCE
	// ================================================================================

	private ResourceBag    dynamicResources;

	// ================================================================================
	// UI
	// ================================================================================
	private Drawable missionBoardDrawable;
	private Drawable verBarrDrawable;

	/**
	 * Built in prepareDrawables and shared by both grids: the deck panel gets it through
	 * cardGridConfig, and the collection grid gets it directly.
	 */
	private DrawableContainer cardFaceDrawables;
	private CardPanel.CardPanelStyle cardGridConfig;

	/**
	 * Left grid, showing deckCardIds; its sixth view is the tutorial anchor deckSlotView.
	 */
	private CardPanel        deckCardGrid;
	private CardGrid	collectionGrid;

	// Tutorials
	private Actor	deckSlotView;
	private Actor	libSlotView;
	private Actor	doneButton;

	// ================================================================================
	// DATA
	// ================================================================================
	private final CardGameData        cardGameData    = GameContext.dynamicIndex.cardGame;
	private final CardGameUserdata    cardGameUserdata    = GameContext.profile.cardGameUserdata;

	/**
	 * Set by either click listener; while false, Done closes without saving.
	 */
	private boolean deckChanged = false;
	/**
	 * Makes refresh remove the deck cards from the collection list only once.
	 */
	private boolean deckRemovedFromCollection = false;

	// ================================================================================
	// CONTROLLER
	// ================================================================================
	private ClickListener deckToCollectionListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// The clicked CardView carries its slot data as its user object; a slot with no card
			// id is ignored.
			String cardId = ((CardGrid.CardSlotData) ((CardView) event.getListenerActor()).getUserObject()).CardId;
			if (cardId == null) return;

			deckChanged = true;
			// The id leaves the deck list and joins the collection list; refresh re-sorts both
			// afterwards.
			deckCardIds.remove(cardId);
			collectionCardIds.add(cardId);

			refresh();
		}
	};


	private ClickListener collectionToDeckListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			String cardId = ((CardGrid.CardSlotData) ((CardView) event.getListenerActor()).getUserObject()).CardId;
			if (cardId == null) return;

			// With six cards already in the deck the click does nothing, so the deck never exceeds
			// MAX_CARDS_IN_DECK.
			if (deckCardIds.size() >= MAX_CARDS_IN_DECK)
				return;

			deckChanged = true;
			collectionCardIds.remove(cardId);
			deckCardIds.add(cardId);

			refresh();
		}
	};

	// ================================================================================
	// MODEL
	// ================================================================================
	private final ArrayList<String> deckCardIds = new ArrayList<String>(CardGameProfileUtils.GetDeck(GameContext.profile.cardGameUserdata));
	private final ArrayList<String> collectionCardIds = new ArrayList<String>(CardGameProfileUtils.GetCollection(GameContext.profile.cardGameUserdata));

	// ================================================================================
	// BEHAVIOUR
	// ================================================================================


	// ================================================
	//	Tutorials
	// ================================================
	private void updateDeckFlow() {
		// The three actors are the deck slot, the first collection slot and the Done button, all
		// assigned in create.
		Tutorials.flowModifyDeckEquipMinator(deckSlotView, libSlotView, doneButton, 0.55f, 0.65f, cardGameUserdata, GameContext.ui.cardGameUi.speakerDrawable);
	}

	/**
	 * Returns a negative value when a should come first. For example, rarity 3 against rarity 1
	 * gives 1 - 3 = -2, so the rarer card sorts earlier; equal rarities fall through to Value. Ids
	 * missing from CardsMap compare as equal.
	 */
	private int compareCards(String a, String b) {
		CardData cA = cardGameData.CardsMap.get(a);
		CardData cB = cardGameData.CardsMap.get(b);
		if (cA == null || cB == null) {
			return 0;
		}
		// Rarity descending
		int rare = cB.Rarity.get() - cA.Rarity.get();
		if (rare != 0) {
			return rare;
		}

		// Value descending
		return cB.Value.get() - cA.Value.get();
	}

	// ================================================
	// RESOURCE AND DRAWABLES
	// ================================================

	private void prepareDrawables() {
		cardFaceDrawables = new DrawableContainer(cardGameData, dynamicResources);
		cardFaceDrawables.shadowDrawable = new NinePatchDrawable(new NinePatch(
				bag.get(GameContext.Assets.cardGame_card_slot, TextureRegion.class), 30, 30, 30, 30));
		// Registers a small face image for every owned id, which is the same list
		// CardImageLoader.CardsSmall requested in requireAdditional; each id is expected to have
		// an entry in CardsMap.
		for (String id : CardGameProfileUtils.GetCollection(GameContext.profile.cardGameUserdata)) {
			CardData data = cardGameData.CardsMap.get(id);
			cardFaceDrawables.addCardFaceDrawable(id, data.ImageSmall);
		}

		cardGridConfig = new CardPanel.CardPanelStyle();
		cardGridConfig.CardViewDrawablesContainer = cardFaceDrawables;
		cardGridConfig.Background = new NinePatchDrawable(new NinePatch(
				bag.get(GameContext.Assets.cardGame_second_board, TextureRegion.class), 30, 30, 30, 30));

		cardGridConfig.titleSplitterDrawable = new TextureRegionDrawable(
				bag.get(GameContext.Assets.cardGame_titleSplitter, TextureRegion.class));

		missionBoardDrawable = new NinePatchDrawable(new NinePatch(
				bag.get(GameContext.Assets.cardGame_missionBoard, TextureRegion.class), 30, 30, 30, 30));
		verBarrDrawable = new TextureRegionDrawable(
				bag.get(GameContext.Assets.cardGame_verBarr, TextureRegion.class));
	}

	/**
	 * On the first refresh, every deck card is removed from the collection list, so a card is shown in only one grid.
	 * ArrayList.remove drops just the first match, one per deck entry.
	 */
	private void refresh() {	
		if (!deckRemovedFromCollection) {
			for (String deckCardId : deckCardIds) {
				collectionCardIds.remove(deckCardId);
			}
			deckRemovedFromCollection = true;
		}
		// Both lists are sorted on every refresh, so a moved card lands in rank order instead of
		// at the end.
		Collections.sort(deckCardIds, (a,b) -> {
			return compareCards(a,b);
		});
		Collections.sort(collectionCardIds, (a,b) -> {
			return compareCards(a,b);
		});
		
		// The deck panel receives cardGameData together with the ids, while the collection grid
		// receives only ids.
		deckCardGrid.updateCards(cardGameData, deckCardIds);

		collectionGrid.updateData(collectionCardIds);
	}

	// ================================================================================
	// OVERRIDED METHODS
	// ================================================================================

	@Override
	public boolean back() {
		// Returning true tells the caller the back action was handled.
		closeScene();
		return true;
	}

	public void checkDecksinCollections(ArrayList<String> deckCardIds, ArrayList<String> ownedCardIds) {
		for (String id : deckCardIds) {
			if (!ownedCardIds.contains(id)) {
				System.out.println("talvovex checkHash ============================== checkDecksinCollections");
				System.exit(0);
			}
		}
	}
	
	@Override
	public void create() {
		super.create();

		prepareDrawables();

		// Register event
		deckCardGrid = new CardPanel(GameContext.ui.cardGameUi, cardGridConfig);
		// Clicking a deck card sends it back to the collection.
		deckCardGrid.getCardGridGrp().OnCardSelect = deckToCollectionListener;
		deckSlotView = deckCardGrid.getCardGridGrp().getViewByIndex(5);
	
		// Done: save the deck if it changed, then close
		final Actor backButton = GameContext.ui.cardGameUi.createTextButton("DONE");
		backButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent e, Actor a) {
				// When nothing changed, the scene closes without touching the profile.
				if (!deckChanged) {
					back();
					return;
				}
				checkDecksinCollections(deckCardIds,CardGameProfileUtils.GetCollection(GameContext.profile.cardGameUserdata));
				// The scene closes only if setDeck reports success; otherwise it stays open with
				// the edits still in memory.
				if (CardGameProfileUtils.setDeck(GameContext.profile.cardGameUserdata, deckCardIds)) {
					back();
				}
			}
		});
		doneButton = backButton;

		// Setup UI
		Table leftGroup = new Table();

		Cell<?> cell;
		cell = leftGroup.add(deckCardGrid);
		cell.width(400).expand().fill().row();
		cell = leftGroup.add(backButton);
		cell.spaceTop(20).padBottom(20).size(150, 80);

		// Setup right: rows needed to show the whole collection, 3 cards per row
		int collectionSize = collectionCardIds.size();
		// At this point collectionCardIds still contains the deck cards, because refresh has not
		// removed them yet, so the rows are sized for the whole collection. Rows are rounded up: 7
		// cards give 7 / 3 + 1 = 3 rows, and 6 cards give exactly 2.
		collectionGrid = new CardGrid(cardFaceDrawables, collectionSize / 3 + (collectionSize % 3 != 0 ? 1 : 0), 3).setup().updateData(collectionCardIds);
		// The grid is drawn at 0.65 scale, and the cell below uses that same factor to size the
		// space it takes.
		collectionGrid.setScale(0.65f);
		collectionGrid.OnCardSelect = collectionToDeckListener;
		// Anchors the tutorial to the first collection slot.
		libSlotView = collectionGrid.getViewByIndex(0);
		
		Container<CardGrid> wrapper = new Container<CardGrid>(collectionGrid);
		// The real layout size is set by libTable's cell below, from the grid's scaled width plus
		// 50 and its scaled height.
		wrapper.size(1);
		
		Table libTable = new Table();
		cell = libTable.add(wrapper);
		// For example, a grid 600 wide and 400 high gets a 440 by 260 cell, with 30 padding above
		// and below.
		cell.size(collectionGrid.getWidth() * 0.65f + 50, collectionGrid.getHeight() * 0.65f).padTop(30).padBottom(30);
		AutoScrollPane pane = GameContext.ui.createScrollPane(true,libTable);

		
		// Setup MissionRow
		Table missionBoard = new Table();
		missionBoard.setBackground(missionBoardDrawable);
		cell = missionBoard.add(leftGroup);
		cell.expand().fill();
		// A vertical divider image between the deck column and the collection pane.
		cell = missionBoard.add(new Image(verBarrDrawable, Scaling.fit));
		cell = missionBoard.add(pane);
		cell.expandX().fill();
		missionBoard.pad(10).padTop(20);

		// The whole board goes into Content and expands to fill it.
		cell = Content.add(missionBoard);
		cell.pad(10).expand().fill();

		// Update view
		refresh();
	}

	@Override
	public void focus() {
		super.focus();
		// The tutorial flow runs on each focus, after create has built the anchor actors it uses.
		GameContext.topUi.cardGameTopUi.setTitle("Deck Management");

		updateDeckFlow();
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The resource group is built and registered only on the first call. Every call, including
		// the first, advances loading and returns the current ratio, so the loading scene can poll
		// this method.
		if (firstTime) {
			ResourceGroup cardResources = new ResourceGroup();
			CardViewUtils.RequireGeneralDynamicResources(cardGameData, cardResources);
			// Requests small images for the full owned collection, which matches what
			// prepareDrawables registers.
			CardImageLoader.CardsSmall(CardGameProfileUtils.GetCollection(GameContext.profile.cardGameUserdata), cardResources, cardGameData);
			dynamicResources = GameContext.dynamicManager.add(cardResources);
		}
		dynamicResources.update();
		return dynamicResources.getLoadRatio();
	}

	// ================================================================================
	// HIDDEN METHODS
	// ================================================================================

	@Override
	public com.talvovex.jarvis.scenes.LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	@Override
	public ResourceBag requireResources() {
		// Extends the parent scene's bag with this scene's board, slot, splitter and divider
		// textures, which prepareDrawables reads through bag.get.
		ResourceBag res0 = super.requireResources();
		ResourceGroup g1 = new ResourceGroup();
		CardViewUtils.RequireGeneralInternalResources(g1);
		g1.add(GameContext.Assets.cardGame_second_board);
		g1.add(GameContext.Assets.cardGame_titleSplitter);
		g1.add(GameContext.Assets.cardGame_card_slot);
		g1.add(GameContext.Assets.cardGame_missionBoard);
		g1.add(GameContext.Assets.cardGame_horBarrier);
		g1.add(GameContext.Assets.cardGame_verBarr);

		return GameContext.resourceManager.append(res0, g1);
	}

}

/*
 * Lets the player move cards between a deck of at most six cards and the rest of their owned
 * collection, and saves the deck on DONE. The two id lists are copied from the profile when the
 * scene is built. Clicks on either grid move an id from one list to the other, then realign()
 * sorts both lists and redraws the grids. Loading runs requireResources and requireAdditional
 * before create(), which builds the layout from those assets. focus() sets the title and starts
 * the deck tutorial flow, anchored to actors that create() stores.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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
import com.talvovex.slark.scenes.LoadingScene;
import com.talvovex.slark.uinew.AutoScrollPane;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class DeckManagementScene extends HomeMenuScene {
	private final CardGameData                    cardGameData         = GameContext.dynamicIndex.cardGameWc;
	private final CardGameUserdata                cardGameUserdata     = GameContext.profile.cardGameWCUserdata;
	private Drawable                              missionBoardDrawable;
	private Drawable                              barrierDrawable;
	/**
	 * Set by any move between the lists; while false, DONE closes the scene without writing the
	 * deck to the profile.
	 */
	private boolean                               deckChanged          = false;
	/**
	 * Guards the one-time removal of deck ids from the collection list in realign(); after that,
	 * each move keeps the lists apart by itself.
	 */
	private boolean                               collectionSeparated  = false;
	private ResourceBag                           resourceHandle;
	private CardViewUtils.DrawableContainer       cardFaceDrawables;
	private CardPanel                             deckCardGrid;
	private CardGrid                              collectionCardGrid;
	private CardPanel.CardPanelStyle              cardGridStyle;
	private Actor                                 doneButtonActor;
	private Actor                                 deckFirstSlotActor;
	private Actor                                 collectionFirstSlotActor;
	/**
	 * Attached to the deck panel in create(): clicking a deck card moves its id back to the
	 * collection. Slots whose CardId is null are ignored.
	 */
	private ClickListener                         collectionCardSelectListener = new ClickListener() {
		                                                                           @Override
		                                                                           public void clicked(InputEvent event, float x, float y) {
			                                                                           super.clicked(event, x, y);
			                                                                           CardGrid.CardSlotData slotData = (CardGrid.CardSlotData) ((CardView) event
					                                                                                                                              .getListenerActor()).getUserObject();
			                                                                           String cardId = slotData.CardId;
			                                                                           if (cardId == null)
				                                                                           return;
			                                                                           deckChanged = true;
			                                                                           deckCardIds.remove(cardId);
			                                                                           collectionCardIds.add(cardId);
			                                                                           realign();
		                                                                           }
	                                                                           };
	/**
	 * Attached to the collection grid in create(): clicking a collection card moves its id into
	 * the deck. The move is refused once the deck already has six ids.
	 */
	private ClickListener                         deckCardSelectListener       = new ClickListener() {
		                                                                           @Override
		                                                                           public void clicked(InputEvent event, float x, float y) {
			                                                                           super.clicked(event, x, y);
			                                                                           String cardId = ((CardGrid.CardSlotData) ((CardView) (event.getListenerActor()))
					                                                                                           .getUserObject()).CardId;
			                                                                           if (cardId == null)
				                                                                           return;
			                                                                           if (deckCardIds.size() >= 6)
				                                                                           return;
			                                                                           deckChanged = true;
			                                                                           collectionCardIds.remove(cardId);
			                                                                           deckCardIds.add(cardId);
			                                                                           realign();
		                                                                           }
	                                                                           };
	/**
	 * Working copies of the profile's deck and collection; they change only in memory until DONE
	 * calls setDeck.
	 */
	private final ArrayList<String>               deckCardIds          = new ArrayList<>(
			CardGameProfileUtils.GetDeck(GameContext.profile.cardGameWCUserdata));
	/**
	 * Starts as the full collection, deck cards included, until the first realign() removes them.
	 */
	private final ArrayList<String>               collectionCardIds    = new ArrayList<>(
			CardGameProfileUtils.GetCollection(GameContext.profile.cardGameWCUserdata));

	private void updateDeckEquipment() {
		// The deck slot, the first collection slot and the DONE button are the tutorial's anchors,
		// so this must run after create() has assigned them.
		Tutorials.flowModifyDeckEquipMinator(deckFirstSlotActor, collectionFirstSlotActor, doneButtonActor,
				0.55f, 0.65f, cardGameUserdata, GameContext.ui.cardGameWcUi.speakerDrawable);
	}

	/**
	 * Sorts by rarity from high to low, then by value from high to low; for example, rarity 3
	 * against rarity 1 gives 1 - 3 = -2, so the rarer card comes first. Ids missing from CardsMap
	 * compare as equal.
	 */
	private int compareCardsByRarity(String cardId1, String cardId2) {
		CardData card1 = cardGameData.CardsMap.get(cardId1);
		CardData card2 = cardGameData.CardsMap.get(cardId2);
		if (card1 == null || card2 == null) {
			return 0;
		}
		int f = card2.Rarity.get() - card1.Rarity.get();
		if (f == 0) {
			f = card2.Value.get() - card1.Value.get();
		}
		return f;
	}

	private void prepareDrawables() {
		// resourceHandle is assigned only in requireAdditional(true), so that call must come
		// before create().
		cardFaceDrawables = new CardViewUtils.DrawableContainer(cardGameData, resourceHandle);

		cardFaceDrawables.shadowDrawable = new NinePatchDrawable(new NinePatch(
				bag.get(GameContext.Assets.cardGameWc_card_slot, TextureRegion.class), 30, 30, 30, 30));

		String ccId;
		// Registers the small image of each owned card, deck cards included, so both grids can
		// draw any card that is moved.
		for (Iterator<String> ll = CardGameProfileUtils.GetCollection(GameContext.profile.cardGameWCUserdata)
				                           .iterator(); ll.hasNext();) {
			ccId = ll.next();
			CardData cc = cardGameData.CardsMap.get(ccId);
			cardFaceDrawables.addCardFaceDrawable(ccId, cc.ImageSmall);
		}

		cardGridStyle = new CardPanel.CardPanelStyle();
		cardGridStyle.CardViewDrawablesContainer = cardFaceDrawables;
		// The nine-patch insets of 30 on each side keep the board corners unstretched at any panel
		// size.
		cardGridStyle.Background = new NinePatchDrawable(new NinePatch(bag
																	   .get(GameContext.Assets.cardGameWc_second_board, TextureRegion.class), 30, 30, 30, 30));
		cardGridStyle.titleSplitterDrawable = new TextureRegionDrawable(bag
																			.get(GameContext.Assets.cardGameWc_titleSplitter, TextureRegion.class));

		this.missionBoardDrawable = new NinePatchDrawable(new NinePatch(
				bag.get(GameContext.Assets.cardGameWc_missionBoard, TextureRegion.class), 30, 30, 30, 30));
		this.barrierDrawable = new TextureRegionDrawable(bag
																 .get(GameContext.Assets.cardGameWc_verBarr, TextureRegion.class));
	}

	/**
	 * Keeps the two lists apart: on the first call each deck entry removes one matching id from
	 * the collection; then both are sorted and pushed to their grids.
	 */
	private void realign() {
		// Only the first call strips deck ids from the collection; it removes one matching entry
		// per deck id.
		if (!collectionSeparated) {
			collectionSeparated = true;
			for (String cardId : this.deckCardIds) {
				this.collectionCardIds.remove(cardId);
			}
		}
		// The lists are sorted again after each move, so a card always appears in rarity order and
		// never at the point where it was added.
		Collections.sort(this.deckCardIds, (s1, s2) -> compareCardsByRarity(s1, s2));
		Collections.sort(this.collectionCardIds, (s1, s2) -> compareCardsByRarity(s1, s2));

		// The deck panel gets cardGameData as well as the ids, while the collection grid only gets
		// the ids.
		deckCardGrid.updateCards(cardGameData, deckCardIds);
		collectionCardGrid.updateData(this.collectionCardIds);
	}

	@Override
	public boolean back() {
		closeScene();
		return true;
	}

	// Quits the game when the deck holds a card that is not in the collection
	public void checkDecksinCollections(ArrayList<String> deckCardIds, ArrayList<String> ownedCardIds) {
		// Checks the deck against the profile's collection as it is now, not against the working
		// lists.
		for (String s : deckCardIds) {
			if (!ownedCardIds.contains(s)) {
				System.out
						.println("talvovex checkHash ============================== checkDecksinCollections");
				System.exit(0);
			}
		}
	}

	@Override
	public void create() {
		super.create();
		prepareDrawables();

		deckCardGrid = new CardPanel(GameContext.ui.cardGameWcUi, this.cardGridStyle);

		// Clicks on deck slots use the listener that moves a card back to the collection.
		deckCardGrid.getCardGridGrp().OnCardSelect = collectionCardSelectListener;

		// The view at index 5 of the deck grid is the deck anchor passed to the tutorial.
		deckFirstSlotActor = deckCardGrid.getCardGridGrp().getViewByIndex(5);

		// Done button
		Actor doneButton = GameContext.ui.cardGameWcUi.createTextButton("DONE");
		doneButtonActor = doneButton;
		doneButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (!deckChanged) {
					back();
				} else {
					// When the deck has changed, the check runs before saving, and the scene
					// closes only if setDeck returns true; otherwise it stays open.
					checkDecksinCollections(deckCardIds,
							CardGameProfileUtils.GetCollection(GameContext.profile.cardGameWCUserdata));
					if (CardGameProfileUtils.setDeck(GameContext.profile.cardGameWCUserdata, deckCardIds)) {
						back();
					}

				}
			}
		});

		// Left & Deck Card Grid
		Table left = new Table();
		// The deck column has a fixed width of 400 and takes the spare height, with DONE below it.
		left.add(this.deckCardGrid).width(400).expand().fill().row();
		left.add(doneButton).spaceTop(20).padBottom(20).size(150, 80);

		// Right & Collection Card Grid
		int pCollectionSize = collectionCardIds.size();
		// Row count is the collection size divided by 3, rounded up: 7 cards give 7 / 3 = 2 plus 1
		// for the remainder, so 3 rows of 3 columns. Because deck cards are counted, the grid has
		// room for every owned card wherever it sits.
		collectionCardGrid = new CardGrid(
				cardFaceDrawables, (pCollectionSize / 3 + (((pCollectionSize % 3) != 0) ? 1 : 0)), 3)
				                   .setup().updateData(collectionCardIds);
		// The grid is drawn at 0.65 scale, but its layout size stays unscaled; the cell size below
		// applies the same factor.
		collectionCardGrid.setScale(0.65f);

		collectionCardGrid.OnCardSelect = deckCardSelectListener;
		collectionFirstSlotActor = collectionCardGrid.getViewByIndex(0);

		Container<CardGrid> collectionContainer = new Container<CardGrid>(collectionCardGrid);
		collectionContainer.size(1f);

		Table right2 = new Table();
		// Width and height are the grid size scaled by 0.65, plus 50 extra width, so the scroll
		// pane measures the grid as drawn.
		right2.add(collectionContainer).size(collectionCardGrid.getWidth() * 0.65f + 50,
				collectionCardGrid.getHeight() * 0.65f).padTop(30).padBottom(30);

		AutoScrollPane scrollPane = GameContext.ui.createScrollPane(true, right2);

		// Background
		Table boardTable = new Table();
		boardTable.setBackground(missionBoardDrawable);
		boardTable.add(left).expand().fill();
		// The vertical barrier keeps its aspect ratio, through Scaling.fit, between the deck
		// column and the scrollable collection.
		boardTable.add(new Image(barrierDrawable, Scaling.fit));
		// Only the collection side expands horizontally; the deck side claims space through
		// expand() on the left cell.
		boardTable.add(scrollPane).expandX().fill();
		boardTable.pad(10).padTop(20);

		// Content
		this.Content.add(boardTable).pad(10).expand().fill();

		// Separates the lists for the first time and fills both grids; before this the grids show
		// only the collection data they were built with.
		realign();
	}

	@Override
	public void focus() {
		super.focus();
		// Runs each time the scene gains focus, so the title and tutorial step are set again after
		// returning from another scene.
		GameContext.topUi.cardGameTopUi.setTitle("Deck Management");
		updateDeckEquipment();
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The first call builds and registers the dynamic group: general card resources plus small
		// images for every owned card. Later calls only advance that same handle.
		if (firstTime) {
			ResourceGroup requireAdditionalGroup = new ResourceGroup();
			CardViewUtils.RequireGeneralDynamicResources(cardGameData, requireAdditionalGroup);
			CardImageLoader.CardsSmall(
					CardGameProfileUtils.GetCollection(GameContext.profile.cardGameWCUserdata),
					requireAdditionalGroup, cardGameData);
			resourceHandle = GameContext.dynamicManager.add(requireAdditionalGroup);
		}
		resourceHandle.update();
		// The loading scene polls this ratio until loading finishes.
		return resourceHandle.getLoadRatio();
	}

	@Override
	public com.talvovex.jarvis.scenes.LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	@Override
	public ResourceBag requireResources() {
		// Adds this scene's fixed board, slot and barrier assets to the parent's bag, so
		// prepareDrawables can fetch them from bag.
		ResourceBag resouce = super.requireResources();
		ResourceGroup requireResources = new ResourceGroup();
		CardViewUtils.RequireGeneralInternalResources(requireResources);

		requireResources.add(GameContext.Assets.cardGameWc_second_board);
		requireResources.add(GameContext.Assets.cardGameWc_titleSplitter);
		requireResources.add(GameContext.Assets.cardGameWc_card_slot);
		requireResources.add(GameContext.Assets.cardGameWc_missionBoard);
		requireResources.add(GameContext.Assets.cardGameWc_horBarrier);
		requireResources.add(GameContext.Assets.cardGameWc_verBarr);

		return GameContext.resourceManager.append(resouce, requireResources);
	}
}

/*
 * Shows the player's deck beside the opponent's deck before a card-game match, with a button to
 * edit the player's deck and a button to start the fight. Loading runs in two stages:
 * requireResources asks for the board and slot textures, and requireAdditional queues both decks'
 * card images into deckBag, which prepareDrawables, refreshDeck and dispose all depend on. create
 * builds the two CardPanel views, and every focus reloads the player's deck from the profile,
 * redraws it and runs the campaign tutorial checks. PLAY goes through tryFight, which hands both
 * decks to the OnFight hook.
 */
package com.talvovex.slark.features.cardgame.scenes;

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
import com.talvovex.jarvis.scenes.LoadingScene;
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

public class DeckSelectScene extends HomeMenuScene {

	/**
	 * Read once when the scene is constructed; refreshDeck and prepareDrawables still look cards
	 * up through GameContext.dynamicIndex.cardGame directly.
	 */
	private CardGameData cardGameData = GameContext.dynamicIndex.cardGame;

	// ================================================================
	// Private fields
	// ================================================================

	private ResourceBag deckBag;

	// Card drawables
	private CardViewUtils.DrawableContainer cardFaceContainer;

	/**
	 * Kept so checkCampaignPrefight can point its tutorial steps at the MODIFY and PLAY buttons;
	 * both are assigned in create, so the checks must not run before it.
	 */
	private Actor modifyButton;
	private Actor playButton;

	/**
	 * One style is shared by both deck panels, so they get the same background, title splitter and
	 * card drawables.
	 */
	private CardPanel.CardPanelStyle deckViewStyle;
	private Drawable missionBoardDrawable;

	// ================================================================
	// Input fields
	// ================================================================
	private final ArrayList<String> playerDeck;

	/**
	 * Copied in the constructor and never reloaded, unlike playerDeck, which refreshDeck replaces
	 * from the profile on every focus.
	 */
	private final ArrayList<String> opponentDeck;

	// State fields
	private boolean prefightTriggered;
	/**
	 * Stays -1 unless a campaign prefight tutorial step fires; each step sets its own fixed id.
	 */
	private int selectedCampaignId = -1;

	/**
	 * Gets its cards only in refreshDeck, so it stays empty until the first focus after create.
	 */
	private CardPanel playerDeckView;

	private CardPanel opponentDeckView;

	// ================================================================
	// Constructors
	// ================================================================

	public DeckSelectScene(ArrayList<String> playerDeck, ArrayList<String> opponentDeck) {
		// Copies keep the caller's lists untouched when refreshDeck clears and refills playerDeck.
		this.playerDeck = new ArrayList<String>(playerDeck);
		this.opponentDeck = new ArrayList<String>(opponentDeck);
	}

	/**
	 * No-op here; tryFight calls it only once the player deck passes the size check, passing the
	 * scene's own deck lists.
	 */
	protected void OnFight(ArrayList<String> playerDeck, ArrayList<String> opponentDeck) {
	}

	private void tryFight(ArrayList<String> playerDeck, ArrayList<String> opponentDeck) {

		// Fewer than six cards blocks the fight with a toast, e.g. a 5-card deck never reaches
		// OnFight; the opponent deck is not checked.
		if (playerDeck.size() < 6) {
			UiUtils.showToast("Decks is not ready");
			return;
		}

		OnFight(playerDeck, opponentDeck);

	}

	private void checkCampaignPrefight() {
		// The three tutorial steps are tried in order and the first one that returns true wins, so
		// at most one campaign id is set per call; if none matches, both fields keep their earlier
		// values.
		if (Tutorials.flowCampaignPrefightBtn(this.playButton, Tutorials.FLOW_CAMPAIGN_PREFIGHT_FIGHT_BTN_BATTLE_1, GameContext.profile.cardGameUserdata, GameContext.ui.cardGameUi.speakerDrawable)) {
			prefightTriggered = true;
			selectedCampaignId = 21;
		} else if (Tutorials.flowCampaignPrefightBtn(this.modifyButton, Tutorials.FLOW_CAMPAIGN_PREFIGHT_1_MODIFY_BTN, GameContext.profile.cardGameUserdata, GameContext.ui.cardGameUi.speakerDrawable)) {
			prefightTriggered = true;
			selectedCampaignId = 23;
		} else if (Tutorials.flowCampaignPrefightBtn(this.playButton, Tutorials.FLOW_CAMPAIGN_PREFIGHT_FIGHT_BTN_BATTLE_2, GameContext.profile.cardGameUserdata, GameContext.ui.cardGameUi.speakerDrawable)) {
			prefightTriggered = true;
			selectedCampaignId = 25;
		}

	}

	/**
	 * Reloads the player deck from the saved profile, so edits made in DeckManagementScene show up
	 * when this scene regains focus. This path registers each card's Image, while prepareDrawables
	 * registered ImageSmall for the same ids.
	 */
	private void refreshDeck() {
		this.playerDeck.clear();
		this.playerDeck.addAll(CardGameProfileUtils.GetDeck(GameContext.profile.cardGameUserdata));
		
		ResourceGroup additionalGroup = new ResourceGroup();
		for (String id : this.playerDeck) {
			CardData cardData = GameContext.dynamicIndex.cardGame.CardsMap.get(id);
			additionalGroup.add(cardData.Image);
			GameContext.dynamicManager.append(deckBag, additionalGroup);
		}
		
		
		// Blocks until the appended images are loaded, since addCardFaceDrawable below reads them
		// from deckBag.
		deckBag.finishLoading();

		for (String id : this.playerDeck) {
			CardData cardData = GameContext.dynamicIndex.cardGame.CardsMap.get(id);
			cardFaceContainer.addCardFaceDrawable(id, cardData.Image); 
		}
		
		
		playerDeckView.updateCards(cardGameData, playerDeck);
	}

	// ================================================================
	// Resources management
	// ================================================================

	@Override
	public ResourceBag requireResources() {
		// The slot, board, mission board and title splitter textures join the base scene's bag;
		// prepareDrawables reads them back through bag.
		ResourceBag baseBag = super.requireResources();
		ResourceGroup internalGroup = new ResourceGroup();
		CardViewUtils.RequireGeneralInternalResources(internalGroup);
		internalGroup.add(GameContext.r.cardGame_card_slot);
		internalGroup.add(GameContext.r.cardGame_second_board);
		internalGroup.add(GameContext.r.cardGame_missionBoard);
		internalGroup.add(GameContext.r.cardGame_titleSplitter);
		return GameContext.resourceManager.append(baseBag, internalGroup);
	}

	@Override
	public float requireAdditional(boolean firstTime) {

		// deckBag is created only on the firstTime=true pass; later calls just poll it.
		if (firstTime) {
			ResourceGroup additionalGroup = new ResourceGroup();
			CardViewUtils.RequireGeneralDynamicResources(cardGameData, additionalGroup);
			// Both decks are queued here so prepareDrawables can find every card's image in
			// deckBag.
			CardImageLoader.CardsSmall(playerDeck, additionalGroup, cardGameData);
			CardImageLoader.CardsSmall(opponentDeck, additionalGroup, cardGameData);
			deckBag = GameContext.dynamicManager.add(additionalGroup);
		}
		// Each call advances loading and returns the current load ratio for the loading scene.
		deckBag.update();
		return deckBag.getLoadRatio();
	}

	// ================================================================
	// Scene life cycle
	// ================================================================

	@Override
	public boolean back() {
		// Returning true marks the back press as handled; this scene is replaced by a new
		// CampaignScene.
		GameContext.sceneManager.gotoScene(new CampaignScene());
		return true;
	}

	/**
	 * Needs both bags loaded, card faces from deckBag and board textures from bag, so it runs from
	 * create. Each nine-patch keeps 30-pixel borders on all four sides unstretched.
	 */
	private void prepareDrawables() {
		// Card drawables
		cardFaceContainer = new CardViewUtils.DrawableContainer(cardGameData, deckBag);

		for (String id : playerDeck) {
			CardData cardData = GameContext.dynamicIndex.cardGame.CardsMap.get(id);
			cardFaceContainer.addCardFaceDrawable(id, cardData.ImageSmall);
		}

		for (String id : opponentDeck) {
			CardData cardData = GameContext.dynamicIndex.cardGame.CardsMap.get(id);
			cardFaceContainer.addCardFaceDrawable(id, cardData.ImageSmall);
		}

		// Shadow drawable
		cardFaceContainer.shadowDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGame_card_slot, TextureRegion.class), 30, 30, 30, 30));

		// Deck view drawables
		deckViewStyle = new CardPanel.CardPanelStyle();
		deckViewStyle.Background = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGame_second_board, TextureRegion.class), 30, 30, 30, 30));
		deckViewStyle.CardViewDrawablesContainer = cardFaceContainer;
		deckViewStyle.titleSplitterDrawable = new TextureRegionDrawable(bag.get(GameContext.r.cardGame_titleSplitter, TextureRegion.class));

		missionBoardDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGame_missionBoard, TextureRegion.class), 30, 30, 30, 30));
	}

	@Override
	public void create() {
		// Runs first because Content, filled at the end, comes from the base scene.
		super.create();

		// Screen create drawables
		prepareDrawables();

		// Deck views
		playerDeckView = new CardPanel(GameContext.ui.cardGameUi, deckViewStyle);
		playerDeckView.setNameLbl("Your Deck");

		opponentDeckView = new CardPanel(GameContext.ui.cardGameUi, deckViewStyle);
		// The opponent panel is filled once here; the player panel waits for refreshDeck on focus.
		opponentDeckView.updateCards(cardGameData, opponentDeck);
		opponentDeckView.setNameLbl("Opponent Deck");

		Container<TextButton> cont = new Container<TextButton>(GameContext.ui.cardGameUi.createTextButton("MODIFY"));
		cont.getActor().addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameContext.sceneManager.pushScene(new DeckManagementScene());
			}
		});
		cont.getActor().getLabel().setFontScale(.2f);
		// The container fills the player panel and pins a 100x50 button to its top-right corner,
		// 10 pixels in.
		cont.setFillParent(true);
		cont.pad(10);
		cont.size(100, 50);
		cont.top().right();
		playerDeckView.addActor(cont);

		modifyButton = cont.getActor();

		Actor playBtnActor = GameContext.ui.cardGameUi.createTextButton("PLAY");
		((TextButton) playBtnActor).setStyle(GameContext.ui.cardGameUi.orangeButtonStyle);

		Actor battleButtonActor = playBtnActor;
		battleButtonActor.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				tryFight(playerDeck, opponentDeck);
			}
		});

		playButton = playBtnActor;

		Table mainContentTable = new Table();
		mainContentTable.setBackground(missionBoardDrawable);
		mainContentTable.pad(15f);

		mainContentTable
				.add(playerDeckView)
				.width(400f)
				.expand()
				.fill();

		// The VS label sits in a fill-parent container added as a child rather than a cell, so it
		// floats over the table 200 pixels below its top instead of taking a column.
		Container<Actor> vsContainer = new Container<Actor>(GameContext.ui.cardGameUi.createLabel("VS"));
		((Label) vsContainer.getActor()).setFontScale(.8f);
		vsContainer.setFillParent(true);
		vsContainer.top().padTop(200);

		mainContentTable
				.add(opponentDeckView)
				.width(400f)
				.expand()
				.fill()
				.row();
		// Starts the second row, under both deck panels.
		mainContentTable
				.add(playBtnActor)
				.size(200, 80)
				.spaceTop(20)
				.colspan(3);
		mainContentTable.addActor(vsContainer);

		Content
				.add(mainContentTable)
				.pad(10)
				.expand().fill();
	}

	@Override
	public void focus() {
		super.focus();
		// Runs on every focus, including the first one after create and the return from
		// DeckManagementScene.
		refreshDeck();

		// For tutorial
		checkCampaignPrefight();
	}

	@Override
	public void dispose() {
		super.dispose();

		// deckBag is created by this scene in requireAdditional, so it is released here along with
		// the base resources.
		deckBag.dispose();
	}

	@Override
	public LoadingScene requireLoadingScene() {
		return new com.talvovex.slark.scenes.LoadingScene();
	}

}

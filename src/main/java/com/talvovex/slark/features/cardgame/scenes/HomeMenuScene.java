/*
 * Builds the card-game home menu: a left navigation column of tab buttons over a menu strip and
 * main board, plus a Content table that subclasses fill. create lays out the stage with a 16:9
 * extend viewport. focus sets up the top bar and starts the music, and setCurrentTab moves a
 * highlight image beside the chosen button. Each tab button plays a click sound and goes to a new
 * scene, while Back simulates a back press. requireResources must put homeMusic in the bag before
 * create reads it.
 */
package com.talvovex.slark.features.cardgame.scenes;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.IconButton;
import com.talvovex.slark.features.cardgame.utils.FontManager;
import com.talvovex.slark.scenes.basic.StageScene;

import java.util.HashMap;

public class HomeMenuScene extends StageScene {

	protected Image mainboardBG;
	protected Image menuBG;
	/**
	 * Padded 200 on the left so it sits beside the navigation strip; subclasses add their screens
	 * here.
	 */
	protected Table Content;
	private Music homeMusic;

	// TAB
	private Table navTable;
	Button homeButton,
			campaignButton,
			collectionButton,
			challengeButton,
			shopButton,
			backButton;

	/**
	 * Indicator heights; setCurrentTab gives the shop tab the shorter one.
	 */
	private final float defaultTabHeight = 130f,
			shopTabHeight = 110f;

	private Image tabIndicator;

	public HomeMenuScene() {
	}

	/**
	 * Uses a fresh, empty style, so the look comes from the icon and from the label added in a
	 * second row beneath it; every button built here also plays the shared click sound.
	 */
	private Button createTabButton(TextureRegion icon, String text) {
		Button.ButtonStyle btnStyle;

		btnStyle = new Button.ButtonStyle();
		IconButton btn = new IconButton(icon, btnStyle);
		btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				super.clicked(e, x, y);
				GameContext.ui.cardGameUi.clickSound.play();
			}
		});

		Label lbl = new Label(text, FontManager.getLblStyle(2));
		lbl.setFontScale(FontManager.UI_SCALE);
		btn.row();
		btn.add(lbl);
		btn.padBottom(10);
		return btn;
	}

	private Actor createSplitter() {
		return new Image(GameContext.ui.cardGameUi.menuSplitterDrawable, Scaling.none);
	}

	public enum MenuTab {
		Home, Campaign, Collection, Challenge, Shop
	}

	/**
	 * Maps each tab except Back to its button; setCurrentTab looks buttons up here, and create
	 * brings these buttons in front of the indicator.
	 */
	private HashMap<MenuTab, Button> tabButtons = new HashMap<MenuTab, Button>();

	@Override
	public void create() {
		// Height stays at C.HEIGHT_F and the minimum width is 16/9 of it; for a height of 720 the
		// width is 1280, extending on wider screens.
		super.createWithViewport(new ExtendViewport(16f * C.HEIGHT_F / 9f, C.HEIGHT_F));

		// Reads from the bag that requireResources filled with homeMusic.
		homeMusic = (Music) bag.get(GameContext.r.homeMusic);

		Table navTableWrapper = new Table();
		menuBG = new Image(GameContext.ui.cardGameUi.menuBGDrawable);
		navTableWrapper.setFillParent(true);
		navTableWrapper.left();
		navTableWrapper.add(menuBG).width(200).expandY().fillY().left();
		// The negative pad slides the board 10 units under the 200-wide menu strip.
		navTableWrapper.add(mainboardBG = new Image(GameContext.ui.cardGameUi.mainBoardDrawable)).padLeft(-10).expand().fill();

		// Create navigation
		backButton = createTabButton(GameContext.ui.cardGameUi.iconBack, "Back");
		tabButtons.put(MenuTab.Home, homeButton = createTabButton(GameContext.ui.cardGameUi.iconHome, "Home"));
		tabButtons.put(MenuTab.Campaign, campaignButton = createTabButton(GameContext.ui.cardGameUi.iconCampaign, "Campaign"));
		tabButtons.put(MenuTab.Collection, collectionButton = createTabButton(GameContext.ui.cardGameUi.iconCollection, "Collection"));
		tabButtons.put(MenuTab.Challenge, challengeButton = createTabButton(GameContext.ui.cardGameUi.iconChallenge, "Challenge"));
		tabButtons.put(MenuTab.Shop, shopButton = createTabButton(GameContext.ui.cardGameUi.iconShop, "Shop"));

		// Back reacts through a ChangeListener and the tabs through ClickListeners; both run
		// alongside the click-sound listener from createTabButton.
		backButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameContext.sceneManager.simulateBackPress();
			}
		});

		homeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				super.clicked(e, x, y);
				GameContext.sceneManager.gotoScene(new GachaScene());
			}
		});
		campaignButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				super.clicked(e, x, y);
				GameContext.sceneManager.gotoScene(new CampaignScene());
			}
		});
		collectionButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				super.clicked(e, x, y);
				GameContext.sceneManager.gotoScene(new CollectionScene());
			}
		});
		challengeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				super.clicked(e, x, y);
				GameContext.sceneManager.gotoScene(new ChallengeScene());
			}
		});
		shopButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				super.clicked(e, x, y);

				GameContext.sceneManager.gotoScene(new ShopScene());
			}
		});
		navTable = new Table();
		// Six button rows at one sixth each span the table's height, with 1-unit splitter rows
		// between them.
		Value rowHeight = Value.percentHeight(1f / 6, navTable);
		navTable.setFillParent(true);

		// Layout navigation
		navTable.left();
		navTable.add(backButton).width(210).height(rowHeight).fill();
		navTable.row();
		navTable.add(createSplitter()).height(1);
		navTable.row();
		navTable.add(homeButton).height(rowHeight).fill();
		navTable.row();
		navTable.add(createSplitter()).height(1);
		navTable.row();
		navTable.add(campaignButton).height(rowHeight).fill();
		navTable.row();
		navTable.add(createSplitter()).height(1);
		navTable.row();
		navTable.add(collectionButton).height(rowHeight).fill();
		navTable.row();
		navTable.add(createSplitter()).height(1);
		navTable.row();
		navTable.add(challengeButton).height(rowHeight).fill();
		navTable.row();
		navTable.add(createSplitter()).height(1);
		navTable.row();
		navTable.add(shopButton).height(rowHeight).fill();
		navTable.row();
		// Added as a plain child rather than a cell, so the table layout never places it;
		// setCurrentTab positions it by hand.
		tabIndicator = new Image(GameContext.ui.cardGameUi.menuTabDrawable);
		tabIndicator.setWidth(196);
		tabIndicator.setHeight(defaultTabHeight);
		navTable.addActor(tabIndicator);
		// Draws the tab buttons above the indicator so it shows as a highlight behind them; Back
		// is not in tabButtons.
		for (Button btn : tabButtons.values()) {
			btn.toFront();
		}

		// Create content table
		Content = new Table();
		Content.setFillParent(true);
		Content.padTop(50).padLeft(200).padRight(15).padBottom(15);

		// Add to stage
		navTableWrapper.validate();
		// Add order sets draw order: backgrounds first, then content, with navigation on top.
		stage.addActor(navTableWrapper);
		stage.addActor(Content);
		stage.addActor(navTable);
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.hide();
		{
			// Load music from resource manager
			Music music = bag.get(GameContext.r.homeMusic, Music.class);
		}
		GameContext.topUi.cardGameTopUi.setUi(
				GameContext.ui.cardGameUi,
				GameContext.profile.cardGameUserdata);
		GameContext.topUi.cardGameTopUi.show();
		GameContext.audioManager.playBackgroundMusic(homeMusic);
		// Each refocus hides the highlight until a subclass calls setCurrentTab again.
		tabIndicator.setVisible(false);
	}

	@Override
	public void preDispose() {
		super.preDispose();
		// Hides the top bar that focus showed.
		GameContext.topUi.cardGameTopUi.hide();
	}

	@Override
	public ResourceBag requireResources() {
		// Only the music comes from this bag; the menu drawables are read from GameContext.ui.
		ResourceGroup group = new ResourceGroup();
		group.add(GameContext.r.homeMusic);
		ResourceBag bag = GameContext.resourceManager.add(group);
		return bag;
	}

	/**
	 * Does nothing for a tab without a button. Packing first gives the button its laid-out
	 * position; the indicator is then centered on it, 0.45 units to the right, with the shop tab's
	 * shorter height.
	 */
	protected void setCurrentTab(MenuTab tab) {
		Button btn = tabButtons.get(tab);
		if (btn != null) {
			navTable.pack();
			tabIndicator.setVisible(true);
			tabIndicator.setSize(tabIndicator.getWidth(), tab == MenuTab.Shop ? shopTabHeight : defaultTabHeight);
			tabIndicator.setPosition(
					btn.getX(Align.center) + 0.45f,
					btn.getY(Align.center),
					Align.center
					);
		}
	}
}

/*
 * Builds the shared frame for the card game's home screens: a background with a narrow menu strip
 * and a main board, a column of icon buttons split by thin lines, and an empty padded Content
 * table for subclasses to fill. Each tab button plays a click sound and moves to its scene through
 * the scene manager, while Back simulates a back press. The tab buttons are kept in a map by
 * MenuTab so setCurrentTab can place a highlight behind one of them. create must run before focus
 * or setCurrentTab, because it sets the music, menuTable and tabIndicator they use.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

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
    /**
     * Subclasses put their screen content here. Its left padding of 200 matches the 200-wide menu
     * strip, so content starts right of the menu.
     */
    protected Table Content;
    private Table menuTable;

    protected Image menuBG;
    protected Image mainboardBG;

    Button backButton;
    Button homeButton;
    Button challengeButton;
    Button campaignButton;
    Button shopButton;
    Button collectionButton;
    /**
     * These are the highlight heights; setCurrentTab uses shopTabHeight for the Shop tab and
     * tabHeight for every other tab.
     */
    private final float tabHeight = 130;
    private final float shopTabHeight = 110;

    public enum MenuTab {
        Home,
        Campaign,
        Collection,
        Challenge,
        Shop
    }

    private Image tabIndicator;

    /**
     * The Back button is not in this map, so setCurrentTab can never highlight it.
     */
    private HashMap<MenuTab,Button> tabButtons = new HashMap<MenuTab, Button>();

    private Actor createSplitter() {
        // Scaling.none draws the splitter at its native size inside its 1-pixel-high cell instead
        // of stretching it.
        return new Image(GameContext.ui.cardGameWcUi.menuSplitterDrawable,Scaling.none);
    }

    /**
     * Wraps the icon in an IconButton with an empty style, adds a listener that plays the shared
     * click sound, and places the label on a second row under the icon. The click sound comes from
     * here, so every button built this way plays it on top of its own action.
     */
    private Button createMenuButton(TextureRegion drawable, String label) {
        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
        IconButton button = new IconButton(drawable,buttonStyle);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameContext.ui.cardGameWcUi.clickSound.play();
            }
        });

        Label label1 = new Label(label, FontManager.getLblStyle(2));
        label1.setFontScale(FontManager.UI_SCALE);

        button.row();
        button.add(label1);
        button.padBottom(10);
        return button;
    }

    @Override
    public void create() {
        // The world is C.HEIGHT_F tall, with a minimum width that gives a 16:9 aspect; the
        // viewport extends the world instead of letting it be letterboxed.
        super.createWithViewport(new ExtendViewport(16*C.HEIGHT_F/9f, C.HEIGHT_F));

        // The music is cached here so focus can hand it to the audio manager.
        homeMusic = (Music) bag.get(GameContext.r.homeMusic);
        Table bgTable = new Table();

        menuBG = new Image(GameContext.ui.cardGameWcUi.menuBGDrawable);
        bgTable.setFillParent(true);
        bgTable.left();
        // The menu strip is 200 wide and fills the full height on the left. The main board fills
        // the rest, and its -10 left pad makes it overlap the strip by 10 pixels.
        bgTable.add(menuBG).width(200).expandY().fillY().left();
        mainboardBG = new Image(GameContext.ui.cardGameWcUi.mainBoardDrawable);
        bgTable.add(mainboardBG).expand().fill().padLeft(-10);

        backButton = createMenuButton(GameContext.ui.cardGameWcUi.iconBack, "Back");
        homeButton = createMenuButton(GameContext.ui.cardGameWcUi.iconHome, "Home");
        tabButtons.put(MenuTab.Home, homeButton);
        campaignButton = createMenuButton(GameContext.ui.cardGameWcUi.iconCampaign, "Campaign");
        tabButtons.put(MenuTab.Campaign,campaignButton);
        collectionButton = createMenuButton(GameContext.ui.cardGameWcUi.iconCollection, "Collection");
        tabButtons.put(MenuTab.Collection,collectionButton);
        challengeButton = createMenuButton(GameContext.ui.cardGameWcUi.iconChallenge, "Challenge");
        tabButtons.put(MenuTab.Challenge,challengeButton);
        shopButton = createMenuButton(GameContext.ui.cardGameWcUi.iconShop, "Shop");
        tabButtons.put(MenuTab.Shop,shopButton);

        // Back reacts to a change event while the tabs react to clicks; both still get the click
        // sound added in createMenuButton.
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.simulateBackPress();
            }
        });

        homeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Every click builds a new scene instance, so no state is carried over from an
                // earlier visit.
                GameContext.sceneManager.gotoScene(new MainMenuScene());
            }
        });

        campaignButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameContext.sceneManager.gotoScene(new CampaignScene());
            }
        });

        collectionButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameContext.sceneManager.gotoScene(new CollectionScene(0));
            }
        });

        challengeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameContext.sceneManager.gotoScene(new ChallengeScene());
            }
        });

        shopButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameContext.sceneManager.gotoScene(new ShopScene());
            }
        });

        // menuTable is created inline so the Value can be bound to it. Each button is then one
        // sixth of the table's height, and because the table fills the stage, the six buttons
        // split the stage height between them and each 1-pixel splitter adds to that.
        Value h = Value.percentHeight(1f / 6f, menuTable = new Table());

        menuTable.setFillParent(true);
        menuTable.left();
        // The 210 width set on this first cell sets the width of the single column for all the
        // rows below it.
        menuTable.add(backButton).width(210).height(h).fill().row();
        menuTable.add(createSplitter()).height(1).row();
        menuTable.add(homeButton).height(h).fill().row();
        menuTable.add(createSplitter()).height(1).row();
        menuTable.add(campaignButton).height(h).fill().row();
        menuTable.add(createSplitter()).height(1).row();
        menuTable.add(collectionButton).height(h).fill().row();
        menuTable.add(createSplitter()).height(1).row();
        menuTable.add(challengeButton).height(h).fill().row();
        menuTable.add(createSplitter()).height(1).row();
        menuTable.add(shopButton).height(h).fill().row();

        tabIndicator = new Image(GameContext.ui.cardGameWcUi.menuTabDrawable);
        tabIndicator.setWidth(200);
        tabIndicator.setHeight(tabHeight);
        // The indicator is added as a plain child rather than a cell, so the table layout leaves
        // it alone and only setCurrentTab positions it.
        menuTable.addActor(tabIndicator);
        // Bringing each tab button to the front draws it over the indicator, so the highlight
        // shows behind the button it marks.
        for (Button b : tabButtons.values()) b.toFront();

        Content = new Table();
        Content.setFillParent(true);
        Content.padTop(50).padLeft(200).padRight(15).padBottom(15);

        bgTable.validate();
        stage.addActor(bgTable);
        stage.addActor(Content);
        // The order they are added sets the draw order: background first, then content, then the
        // menu column on top.
        stage.addActor(menuTable);
    }

    private Music homeMusic;

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.hide();
        bag.get(GameContext.r.homeMusic, Music.class);
        GameContext.topUi.cardGameTopUi.setUi(GameContext.ui.cardGameWcUi,GameContext.profile.cardGameWCUserdata);
        GameContext.topUi.cardGameTopUi.show();
        GameContext.audioManager.playBackgroundMusic(homeMusic);
        // The highlight stays hidden on each focus until a subclass calls setCurrentTab.
        tabIndicator.setVisible(false);
    }

    @Override
    public void preDispose() {
        super.preDispose();
        // This hides the top bar that focus showed.
        GameContext.topUi.cardGameTopUi.hide();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.homeMusic);
        // This is the base bag that subclasses append their own groups to.
        return GameContext.resourceManager.add(group);
    }

    protected void setCurrentTab(MenuTab t) {
        // A tab missing from the map gives null, and then the indicator is left unchanged.
        Actor c = tabButtons.get(t);
        if (c!=null) {
            // Packing lays the table out first, so the button's position read below is current.
            menuTable.pack();
            tabIndicator.setVisible(true);
            tabIndicator.setSize(tabIndicator.getWidth(),
                    t== MenuTab.Shop ? shopTabHeight : tabHeight);
            // The indicator is centred on the button's centre, shifted 10 left. It shares
            // menuTable's coordinate space with the button, so a button centred at (105, 300)
            // gives an indicator centred at (95, 300).
            tabIndicator.setPosition(c.getX(Align.center)-10f, c.getY(Align.center),Align.center);
        }
    }
}

/*
 * Builds a board scene where the player creates a guild by picking an icon, typing a name and
 * info, choosing a hero to donate and pressing a fee button. The icon and hero listeners write
 * selectedIconIndex and selectedHeroId, and tryCreateGuild reads both when the button is pressed.
 * create reads iconResources, which only requireAdditional assigns, so requireAdditional must run
 * with firstTime true before create. The server reply then decides whether the guild is reloaded
 * and the fee consumed, or whether the button is enabled again.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.GuildMembersHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GuildUtils;
import com.talvovex.slark.utils.UiUtils;

public class GuildCreateScene extends BoardScene {

    /**
     * Disabled from the moment a valid request starts, and enabled again on most failure paths in
     * tryCreateGuild.
     */
    Button createButton;
    private ResourceBag iconResources;
    private Container<Actor> iconContainer;
    /**
     * Index into guild.icons. It starts at 0, so the first icon is shown until another is picked,
     * and it is sent as the icon argument of createGuild.
     */
    private int selectedIconIndex = 0;
    private Container<Actor> heroContainer;
    /**
     * Holds the JSON of the donate object, not the raw hero id. It stays null until a hero is
     * chosen, and tryCreateGuild refuses to proceed while it is null.
     */
    private String selectedHeroId = null;

    public GuildCreateScene() {
        // Board size is 65% of the screen width constant and 75% of the height constant.
        super(C.WIDTH_F * 0.65f, C.HEIGHT_F * 0.75f);
    }

    @Override
    public void create() {
        super.create();

        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
        board.pad(30);

        // One nine-patch with 10-pixel borders, taken from the textfieldBg loaded in
        // requireResources, is shared as background by the icon panel and the icon container.
        NinePatchDrawable background = new NinePatchDrawable(
                new NinePatch(bag.get(GameContext.r.textfieldBg, TextureRegion.class), 10, 10, 10, 10));

        // Icon
        final Table iconRow = GameContext.ui.createTable();
        final Table iconPanel = this.createIconPanel();
        // The picker starts hidden; clicking the current icon toggles it, and picking an icon
        // hides it again.
        iconPanel.setVisible(false);
        iconPanel.setBackground(background);
        iconPanel.pack();

        // Reads icons[0] at this point, so the guild icon list must not be empty or this lookup
        // fails.
        Image iconImage = new Image(iconResources.get(GameContext.dynamicIndex.guild.icons[this.selectedIconIndex],
                TextureRegion.class));
        this.iconContainer = new Container<Actor>(iconImage);
        this.iconContainer.fill();

        iconRow.add(this.iconContainer).size(100).expand().fill().spaceRight(5);
        iconRow.add(iconPanel).expand().fill();
        this.iconContainer.setBackground(background);
        this.iconContainer.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                iconPanel.setVisible(!iconPanel.isVisible());
            }
        });
        navigator.add(this.iconContainer);

        // Guild name
        final TextField guildNameField = GameContext.ui.createTextField();
        guildNameField.setMessageText("Guild Name");
        UiUtils.setupTextField(guildNameField, GameContext.t.ok, null);

        // Guild info
        final TextArea guildInfoField = GameContext.ui.createTextArea();
        guildInfoField.setMessageText("Guild Info");
        UiUtils.setupTextField(guildInfoField, GameContext.t.ok, null);
        guildInfoField.setAlignment(Align.top);

        navigator.add(guildNameField);
        navigator.add(guildInfoField);

        // Hero donate
        this.heroContainer = new Container<Actor>(
                GameContext.ui.createFrameButton(this.iconResources, null, null));
        this.heroContainer.size(75);
        // The frame button's change event bubbles up to this container, so one listener also
        // covers frames swapped in later by setActor.
        this.heroContainer.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The pushed selection scene is given the guild donate level; the handler receives
                // the chosen hero id, or null, in which case nothing changes.
                GameContext.sceneManager.pushSceneReturnResult(
                        new HeroSelectScene2(false, false, false, false, true,
                                GameContext.dynamicIndex.guild.donateHeroLevel.get()),
                        new JSceneResultHandler<String>() {
                    @Override
                    public void handleSceneResult(Object attachedObject, String heroId) {
                        if (heroId != null) {
                            GuildMembersHttp.DonateHeroHttp dhObj = GuildUtils.makeDonateHeroObj(heroId);
                            DynamicIndex.CommonEntry hero = GameContext.dynamicIndex.getHero(heroId);
                            // The hero's icon is appended to the same bag and loaded at once so
                            // the new frame can draw it; dispose later releases it with the guild
                            // icons.
                            GameContext.dynamicManager.append(iconResources, hero.icon);
                            iconResources.finishLoading();
                            selectedHeroId = ServerRequests.toJson(dhObj);
                            Actor heroFrame = GameContext.ui
                                    .createFrameButton(iconResources, hero, dhObj.level + 1);
                            heroContainer.setActor(heroFrame);
                        }
                    }
                });
            }
        });
        navigator.add(this.heroContainer);

        // Layout
        board.add(GameContext.ui.createLabel(GameContext.t.guild_name)).spaceRight(10).right();
        board.add(guildNameField).space(5).fillX().expandX().row();

        board.add(GameContext.ui.createLabel(GameContext.t.guild_icon)).spaceRight(10).right();
        board.add(iconRow).space(5).expandX().fill().left().row();

        board.add(GameContext.ui.createLabel(GameContext.t.hero_to_donate)).spaceRight(10).right();
        board.add(this.heroContainer).size(75).left().row();

        board.add(GameContext.ui.createLabel(GameContext.t.guild_info)).spaceRight(10).top().right();
        board.add(guildInfoField).space(5).expand().fill().row();

        this.createButton = new PriceButton(GameContext.t.create_guild,
                GameContext.dynamicIndex.guild.createGuildFee);
        createButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Name, info and icon index are read at press time, so the latest edits and
                // selection are used.
                tryCreateGuild(guildNameField.getText(), selectedIconIndex, guildInfoField.getText());
            }
        });

        navigator.add(createButton);

        board.add(createButton).colspan(2).right();
    }

    /**
     * Checks run in order: name, hero, funds, then the server call. A name of only spaces, e.g. "
     * ", trims to "" and is rejected without touching the button.
     */
    private void tryCreateGuild(String guildName, final Integer icon, String info) {
        if (guildName == null || guildName.trim().equals("")) {
            UiUtils.showToast("Guild name must not be empty");
            return;
        }
        if (this.selectedHeroId == null) {
            UiUtils.showToast("You must select a hero to donate for the guild");
            this.createButton.setDisabled(false);
            return;
        }
        // Disabled before the funds check and request so repeated presses cannot send more
        // requests while one is pending.
        this.createButton.setDisabled(true);

        final DynamicIndex.Price price = GameContext.dynamicIndex.guild.createGuildFee;

        // Only gold and gems from the fee are checked; the other two amounts are passed as 0.
        if (!CurrencyUtils.checkIfEnoughResourcesToConsume(
                price.gold.get(), price.gems.get(), 0, 0)) {
            this.createButton.setDisabled(false);
            return;
        }

        ServerRequests.createGuild(guildName, info, icon, this.selectedHeroId,
                new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                // A failed request or any status other than 200 shows a generic error and
                // re-enables the button.
                if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
                    UiUtils.showToast(GameContext.t.error_processing_server);
                    createButton.setDisabled(false);
                    return;
                }
                ErrorableHttp eObj = null;
                try {
                    eObj = ServerRequests.fromJson(ErrorableHttp.class, response);
                    // Code 0 reloads the guild and only then consumes the fee locally. Code 3 also
                    // reloads, but leaves the button disabled. Codes 1, 2 and -1 re-enable it. Any
                    // other code shows nothing and leaves it disabled.
                    if (eObj.errorcode == 0) {
                        UiUtils.showToast("Create guild success");
                        GuildUtils.loadGuild();
                        CurrencyUtils.consumeOrShowCashShop(price);
                    } else if (eObj.errorcode == 1) {
                        UiUtils.showToast("Guild name already existed");
                        createButton.setDisabled(false);
                    } else if (eObj.errorcode == 2) {
                        UiUtils.showToast("error adding membership");
                        createButton.setDisabled(false);
                    } else if (eObj.errorcode == 3) {
                        UiUtils.showToast("You are already in a guild. Cant create guild.");
                        GuildUtils.loadGuild();
                    } else if (eObj.errorcode == -1) {
                        UiUtils.showToast("error invalid input");
                        createButton.setDisabled(false);
                    }
                } catch (Exception e) {
                    createButton.setDisabled(false);
                    UiUtils.showToast(e);
                }
            }

        });
    }

    /**
     * Lays out one 75-pixel image per guild icon in a single row, spaced by 10, inside a
     * horizontal scroll pane. Each click puts a new Image of that icon in iconContainer, records
     * its index and hides the panel.
     */
    private Table createIconPanel() {

        final Table iconPanel = GameContext.ui.createTable();
        final Table iconTable = GameContext.ui.createTable();
        final DynamicIndex.GuildConfig guildConfig = GameContext.dynamicIndex.guild;

        for (int i = 0; i < guildConfig.icons.length; ++i) {

            Image icon = new Image(iconResources.get(guildConfig.icons[i], TextureRegion.class));
            // A final copy of i is needed because the listener runs later and cannot capture the
            // changing loop counter.
            final int iconIndex = i;
            icon.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    iconContainer.setActor(
                            new Image(iconResources.get(guildConfig.icons[iconIndex], TextureRegion.class)));
                    selectedIconIndex = iconIndex;
                    iconPanel.setVisible(false);
                }
            });

            navigator.add(icon);
            iconTable.add(icon).size(75).spaceRight(10);

        }

        ScrollPane scrollPane = GameContext.ui.createScrollPane(false, iconTable);
        // Arguments are (x, y): horizontal scrolling stays on and vertical scrolling is turned off
        // for the single row.
        scrollPane.setScrollingDisabled(false, true);

        iconPanel.add(scrollPane).expand().fill();

        return iconPanel;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the dynamically added bag, which holds both the guild icons and any donated
        // hero icons.
        this.iconResources.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        // Hides the super top bar each time the scene gains focus; the board is moved in create by
        // the matching offset.
        GameContext.topUi.superBar.show(false);
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // The icon group is built and registered only on the first call; later calls reuse the
        // same bag.
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            for (JResourcePointer icon : GameContext.dynamicIndex.guild.icons) {
                group.add(icon);
            }
            this.iconResources = GameContext.dynamicManager.add(group);
        }

        // Blocks until the bag has loaded, then reports its load ratio to the caller.
        this.iconResources.finishLoading();
        return this.iconResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds textfieldBg to the base resources because create builds its nine-patch from it.
        ResourceBag bag = super.requireResources();

        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.textfieldBg);

        return GameContext.resourceManager.append(bag, group);
    }

}

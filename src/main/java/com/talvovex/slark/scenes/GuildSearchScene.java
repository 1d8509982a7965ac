/*
 * Builds a guild board scene with a ranking panel on one side and a guild search panel on the
 * other, and keeps each guild row's apply button in step with the server. Creation sends three
 * requests: the user's applied guilds, an empty search that fills the default list, and the boss
 * season, which fetches the ranking only while a season runs. Search results become rows whose
 * apply buttons are stored by guild id, and refreshApplyButtons disables them from the static
 * appliedGuildId list and each guild's member count. Applying goes through a confirm dialog, then
 * hero selection, then the join request, and a successful request reloads the applied list.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.GuildListHttp;
import com.talvovex.slark.http.model.GuildListHttp.GuildInfo;
import com.talvovex.slark.http.model.GuildMembersHttp.DonateHeroHttp;
import com.talvovex.slark.http.model.GuildRankingHttp;
import com.talvovex.slark.http.model.GuildSeasonHttp;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.scenes.basic.MessageScene;
import com.talvovex.slark.uinew.GuildRankingView;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.GuildUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GuildSearchScene extends BoardScene {
    /**
     * Ids of the guilds the user has applied to, stored as strings. The list is static, so every
     * instance shares it and it outlives the scene. loadAppliedGuilds replaces its contents, and
     * refreshApplyButtons matches it against the keys of applyButtons.
     */
    public static ArrayList<String> appliedGuildId = new ArrayList<String>();
    /**
     * Static flag that focus reads and clears. When it is true, the next focus reloads the applied
     * list and the default guild list once.
     */
    public static boolean shouldRefresh = false;
    /**
     * Guild icon textures. It is assigned only by requireAdditional, read by createRankingPanel
     * and createGuildRow, and disposed in dispose.
     */
    private ResourceBag resourceGroup;
    private GuildRankingView guildPanel;
    /**
     * rankingContainer and resultContainer are made untouchable while a search is pending and
     * become touchable again when its response runs.
     */
    private Container<Actor> rankingContainer;
    private Container<Actor> resultContainer;
    /**
     * Nine-patch frame for the search result area. create builds it before createSearchHeader,
     * which sets it as resultContainer's background.
     */
    Drawable backgroundDrawable;

    private Button searchButton;

    /**
     * Apply buttons of the rows currently shown, keyed by guild id string. buildGuildList clears
     * and refills it, so each search drops the buttons of the previous rows.
     */
    private HashMap<String, Button> applyButtons = new HashMap<String, Button>();

    public GuildSearchScene() {
        // The board takes the full width and 85 percent of the height.
        super(C.WIDTH_F, C.HEIGHT_F * 0.85f, true);
    }

    /**
     * loadDefaultGuilds uses resultContainer, rankingContainer and searchButton, and
     * loadGuildSeason may reach guildPanel. This must therefore run after both panels are built,
     * which is why create calls it last.
     */
    private void afterCreate() {
        loadAppliedGuilds();
        loadDefaultGuilds();
        loadGuildSeason();
    }

    /**
     * Opens hero selection with the guild's donate hero level, then sends the join request for
     * guildId with the chosen hero's data. A null selection result ends the flow without sending a
     * request.
     */
    final void applyToGuild(int guildId) {
        // Pick a hero to donate along with the join request.
        GameContext.sceneManager.pushSceneReturnResult(
                new HeroSelectScene2(false, false, false, false, true, GameContext.dynamicIndex.guild.donateHeroLevel.get()),
                new JSceneResultHandler<String>() {
                    @Override
                    public void handleSceneResult(Object attachedObject, String result) {
                        if (result != null) {
                            DonateHeroHttp http = new DonateHeroHttp();
                            DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(result);
                            DynamicIndex.Hero2 details = hero.details();
                            UpgradeData upgradeData = GameContext.profile.upgradeData;
                            // The request carries the hero lid, its level index, and one level
                            // index per skill in the same order as details.skills. A hero with
                            // three skills gives a skill_level array of three.
                            http.lid = result;
                            http.level = upgradeData.getLevelIndexOf(hero.lid);
                            http.skill_level = new Integer[details.skills.length];
                            for (int i = 0; i < http.skill_level.length; i++) {
                                http.skill_level[i] = upgradeData.getLevelIndexOf(details.skills[i].lid);
                            }
                            String json = ServerRequests.toJson(http);
                            Log2.info(json);
                            ServerRequests.requestJoinGuild(guildId, json, new ResponseCallback(GameContext.codeExecutor) {
                                @Override
                                protected void run() {
                                    // Only a successful request with HTTP 200 is parsed; any other
                                    // outcome shows a connection toast. Error codes outside 0 to 4
                                    // and -1 show no toast.
                                    if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                                        try {
                                            ErrorableHttp res = ServerRequests.fromJson(ErrorableHttp.class, response);
                                            if (res.errorcode == 0) {
                                                UiUtils.showToast(GameContext.t.guild_apply_success);
                                                // Records which guild the donated hero was sent to,
                                                // keyed by hero lid, and saves the profile. It then
                                                // reloads the applied list, which disables this
                                                // guild's button.
                                                GameContext.profile.donatedGuildHeroForApplying.put(http.lid, guildId);
                                                GameContext.profileSaver.save();
                                                loadAppliedGuilds();
                                            } else if (res.errorcode == 1) {
                                                UiUtils.showToast(GameContext.t.guild_apply_failed);
                                            } else if (res.errorcode == 2) {
                                                UiUtils.showToast(GameContext.t.already_in_guild);
                                                // The server reports that the user already belongs
                                                // to a guild, so the guild data is reloaded.
                                                GuildUtils.loadGuild();
                                            } else if (res.errorcode == 3) {
                                                UiUtils.showToast(GameContext.t.max_guild_request_reached);
                                            } else if (res.errorcode == 4) {
                                                UiUtils.showToast(GameContext.t.guild_cant_accept_anymore_member);
                                            } else if (res.errorcode == -1) {
                                                UiUtils.showToast("Something wrong");
                                            }
                                        } catch (Exception e) {
                                            Log2.error("Error parsing retrive profile result", e);
                                        }
                                    } else {
                                        UiUtils.showToast("cannot connect");
                                    }
                                }
                            });
                        }
                    }
                }
        );
    }

    private void onApplyClicked(Actor widget) {
        // Serves buttons from GuildRankingView, whose user object is unboxed here as an Integer
        // guild id. Rows built by createGuildRow go through ApplyButtonListener instead.
        int guildId = (Integer) widget.getUserObject();
        applyToGuild(guildId);
    }

    /**
     * Asks for the guild boss season and fetches the ranking only when current_time lies inside
     * the season, bounds included. With start 100 and end 200, a time of 200 fetches the ranking
     * and 201 does not. A failed request also reloads the guild.
     */
    private void loadGuildSeason() {
        ServerRequests.getGuildBossSeason(new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    GuildSeasonHttp resp = ServerRequests.fromJson(GuildSeasonHttp.class, response);
                    if (resp.errorcode == 0) {
                        if (resp.season_start <= resp.current_time && resp.current_time <= resp.season_end) {
                            getGuildRanking();
                        }
                    } else {
                        UiUtils.showToast(GameContext.t.error);
                    }
                } else {
                    UiUtils.showToast(GameContext.t.error_processing_server);
                    GuildUtils.loadGuild();
                }
            }
        });
    }

    /**
     * Each guild becomes a row followed by a separator line, stacked from the top inside a scroll
     * pane.
     */
    private Actor buildGuildList(GuildInfo[] list) {
        applyButtons.clear();
        Table contentTable = GameContext.ui.createTable();
        contentTable.top();
        for (GuildInfo ginfo : list) {
            contentTable.add(createGuildRow(ginfo)).expandX().fill().spaceTop(10).row();
            contentTable.add(new Image(GameContext.ui.getTabLineDrawable())).expandX().fillX().row();
        }
        return GameContext.ui.createScrollPane(false, contentTable);
    }

    private Table createGuildRow(final GuildInfo ginfo) {
        DynamicIndex.GuildConfig guildConfig = GameContext.dynamicIndex.guild;
        // An icon index past the end of the icon array falls back to icon 0. With five icons,
        // index 7 uses icon 0 and index 3 uses icon 3.
        JResourcePointer icon = guildConfig.icons[ginfo.icon >= guildConfig.icons.length ? 0 : ginfo.icon];
        Table table = GameContext.ui.createTable();
        Actor iconImage = new Image(resourceGroup.get(icon, TextureRegion.class));
        // Tapping the icon opens the guild's detail scene.
        iconImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameContext.sceneManager.pushScene(new GuildDetailScene(ginfo));
            }
        });
        navigator.add(iconImage);
        table.add(iconImage).size(64).spaceRight(10);

        Button btnApply = GameContext.ui.createTextButton(GameContext.t.apply);
        btnApply.addListener(new ApplyButtonListener(this, ginfo));
        navigator.add(btnApply);
        // refreshApplyButtons reads back the GuildInfo stored as user object to check the member
        // count.
        btnApply.setUserObject(ginfo);
        // A full guild starts with its button disabled: 20 members of 20 disables the button,
        // while 19 of 20 leaves it enabled.
        if (ginfo.numMember >= ginfo.max_members) {
            btnApply.setDisabled(true);
        }
        // The key is the id as a string so it can be matched against appliedGuildId.
        applyButtons.put(ginfo.id.toString(), btnApply);

        Table infoTable = GameContext.ui.createTable();
        infoTable.add(GameContext.ui.createLabel(TextFormat.shorten(ginfo.name, 12), Align.left)).expand().fill();
        infoTable.row();
        // The second line shows the member count against the maximum, wrapped in parentheses.
        infoTable.add(GameContext.ui.createLabel(TextFormat.append("(", GameContext.t.a_splash_b_btmp(ginfo.numMember, ginfo.max_members), ")"))).left();
        table.add(infoTable).spaceRight(5).expand().fill();
        table.add(btnApply).width(120);
        table.pad(10);
        return table;
    }

    private Table createRankingPanel() {
        Table table = GameContext.ui.createTable();
        rankingContainer = new Container<Actor>();
        // Apply presses from the ranking view also need confirmation, but unlike
        // ApplyButtonListener this dialog keeps its back button. The widget is final so the result
        // handler can pass it to onApplyClicked.
        ChangeListener listener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, final Actor widget) {
                GameContext.sceneManager.pushSceneReturnResult(
                        new ConfirmDialogScene(null, GameContext.t.apply_guild_description),
                        new JSceneResultHandler<Boolean>() {
                            @Override
                            public void handleSceneResult(Object attachedObject, Boolean result) {
                                if (result) {
                                    onApplyClicked(widget);
                                }
                            }
                        }
                );
            }
        };
        // The ranking view shares resourceGroup for guild icons, uses this listener for its apply
        // buttons, and joins the scene's navigator.
        guildPanel = new GuildRankingView(bag, resourceGroup, listener).setNavigator(navigator);
        rankingContainer.setActor(guildPanel);
        rankingContainer.fill();
        table.add(rankingContainer).expand().fill();
        return table;
    }

    private Table createSearchHeader() {
        Table table = GameContext.ui.createTable();
        TextField search = GameContext.ui.createTextField();
        // The search field's action and the search button both run a search with the field's
        // current text.
        final Runnable runAction = new Runnable() {
            @Override
            public void run() {
                searchGuilds(search.getText());
            }
        };
        UiUtils.setupTextField(search, GameContext.t.search, runAction);
        search.setMessageText(GameContext.t.type_guild_name);
        // The search button is kept in a field so performSearch can disable it while a request is
        // pending.
        searchButton = GameContext.ui.createButtonWithTexr(
                bag.get(GameContext.r.guildSearchBtn, TextureRegion.class),
                bag.get(GameContext.r.guildSearchBtnOn, TextureRegion.class));
        searchButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                searchGuilds(search.getText());
            }
        });
        navigator.add(searchButton);

        Button createBtn = GameContext.ui.createButtonWithTexr(
                bag.get(GameContext.r.guildCreateBtn, TextureRegion.class),
                bag.get(GameContext.r.guildCreateBtnOn, TextureRegion.class)
        );
        createBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(new GuildCreateScene());
            }
        });
        navigator.add(createBtn);

        // Opens the scene that lists the user's guild requests.
        Button requestsButton  = GameContext.ui.createTextButton("Applied guilds");
         requestsButton.addListener(new ChangeListener() {
             @Override
             public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(new GuildRequestScene());
             }
         });

        Table searchTable = GameContext.ui.createTable();
        searchTable.add(search).expandX().fill();
        searchTable.add(searchButton).fillY();
        searchTable.row();

        // The result area starts empty. performSearch fills it with a searching label, a guild
        // list or a not-found label.
        resultContainer = new Container<Actor>().fill();
        resultContainer.setBackground(backgroundDrawable);
        resultContainer.pad(10);

        // The layout has two columns: the search row and the result area span both, and the bottom
        // row holds the requests and create buttons side by side.
        table.add(searchTable).expandX().fill().colspan(2);
        table.row();
        table.add(resultContainer).expand().fill().colspan(2);
        table.row();
        table.add(requestsButton).expandX().fillY().width(150);
        table.add(createBtn).expandX();
        return table;
    }

    private void loadDefaultGuilds() {
        // A null text with refresh true skips the empty-text prompt and sends the search with
        // null, which fills the default list.
        performSearch(null, true);
    }

    private void loadAppliedGuilds() {
        // Replaces appliedGuildId only when the response has error code 0 and a list; otherwise
        // the old ids stay. The buttons are refreshed whenever parsing succeeds, even when the old
        // list was kept.
        ResponseCallback callback = new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        Log2.info(response);
                        GuildListHttp res = ServerRequests.fromJson(GuildListHttp.class, response);
                        if (res.errorcode == 0 && res.list != null) {
                            appliedGuildId.clear();
                            for (int i = 0; i < res.list.length; i++) {
                                appliedGuildId.add(res.list[i].id.toString());
                            }
                        }
                        refreshApplyButtons();
                    } catch (Exception e) {
                        Log2.error("Error parsing retrive profile result", e);
                    }
                } else {
                    Log2.info("Cannot request to retrive profile");
                }
            }
        };
        ServerRequests.getUserRequestList(callback);
    }

    // Disables the apply button of guilds already applied to or already full.
    private void refreshApplyButtons() {
        // Each button is first set from the applied list, so a guild no longer applied to is
        // enabled again. The member check can still disable it afterwards.
        for (Map.Entry<String, Button> entry : applyButtons.entrySet()) {
            if (appliedGuildId.contains(entry.getKey())) {
                entry.getValue().setDisabled(true);
            } else {
                entry.getValue().setDisabled(false);
            }
            GuildInfo gInfo = (GuildInfo) entry.getValue().getUserObject();
            if (gInfo.numMember >= gInfo.max_members) {
                entry.getValue().setDisabled(true);
            }
        }
    }

    private void searchGuilds(String text) {
        // Passes refresh true, so an empty query is sent instead of showing the prompt.
        performSearch(text, true);
    }

    private void performSearch(String text, boolean refresh) {
        // The prompt appears only for empty or null text with refresh false; in every other case
        // the request is sent.
        if ((text == null || text.equals("")) && !refresh) {
            GameContext.sceneManager.pushScene(new MessageScene("Search Guild", "Enter Guild name to search"));
        } else {
            // Shows a searching label and blocks both panels and the search button, so no second
            // request starts while this one is pending.
            resultContainer.setActor(GameContext.ui.createLabel(GameContext.t.searching_dot, Align.center));
            resultContainer.setTouchable(Touchable.disabled);
            rankingContainer.setTouchable(Touchable.disabled);
            searchButton.setDisabled(true);
            ServerRequests.searchGuild(text, new ResponseCallback(GameContext.codeExecutor) {
                @Override
                protected void run() {
                    // Input is restored before any check, so the panels and the button come back
                    // even when the request fails or parsing throws.
                    rankingContainer.setTouchable(Touchable.enabled);
                    resultContainer.setTouchable(Touchable.enabled);
                    searchButton.setDisabled(false);
                    if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                        try {
                            GuildListHttp res = ServerRequests.fromJson(GuildListHttp.class, response);
                            // A nonzero error code leaves the searching label in place, and a null
                            // list shows the not-found label.
                            if (res.errorcode == 0) {
                                if (res.list != null) {
                                    Actor list = buildGuildList(res.list);
                                    resultContainer.setActor(list);
                                } else {
                                    resultContainer.setActor(GameContext.ui.createLabel(GameContext.t.guild_not_found, Align.center));
                                }
                            }
                            // Applies the applied ids and member counts to the buttons just built.
                            refreshApplyButtons();
                        } catch (Exception e) {
                            Log2.error("Error parsing retrive profile result", e);
                        }
                    } else {
                        Log2.info("Cannot request to retrive profile");
                    }
                }
            });
        }
    }

    /**
     * Sends a cancel for this guild's request using request_id and the guild id. On success the
     * applied list is reloaded.
     */
    protected void cancelRequest(GuildInfo ginfo) {
        ResponseCallback callback = new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        ErrorableHttp res = ServerRequests.fromJson(ErrorableHttp.class, response);
                        if (res.errorcode == 0) {
                            UiUtils.showToast("Cancel request successfully.");
                            loadAppliedGuilds();
                        } else if (res.errorcode == 1) {
                            UiUtils.showToast("Cancel request failed.");
                        } else if (res.errorcode == -1) {
                            UiUtils.showToast("Something wrong");
                        }
                        // This runs on the current appliedGuildId, before the reload started above
                        // returns. That reload refreshes the buttons again.
                        refreshApplyButtons();
                    } catch (Exception e) {
                        Log2.error("Error parsing response", e);
                    }
                } else {
                    UiUtils.showToast("cannot connect");
                }
            }
        };
        ServerRequests.userCancelGuildRequest(ginfo.request_id, ginfo.id, callback);
    }

    @Override
    public void create() {
        super.create();
        // The nine-patch keeps 50 pixel borders unscaled on every side. It must exist before
        // createSearchHeader sets it as the result background.
        backgroundDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorder, TextureRegion.class), 50, 50, 50, 50));

        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        // The ranking panel goes on the left and the search panel on the right. Both must exist
        // before afterCreate, whose requests write into their containers and button.
        board.add(createRankingPanel()).expand().fill().spaceRight(10);
        board.add(createSearchHeader()).expand().fill();
        afterCreate();
    }

    @Override
    public void dispose() {
        super.dispose();
        // resourceGroup came from dynamicManager in requireAdditional and is released here
        // together with the scene.
        resourceGroup.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        // Reloads both lists only once for each time the flag is set. refreshApplyButtons then
        // runs on every focus with the ids held so far.
        if (shouldRefresh) {
            loadAppliedGuilds();
            loadDefaultGuilds();
            shouldRefresh = false;
        }
        refreshApplyButtons();
        GameContext.topUi.superBar.show(Boolean.FALSE);
    }

    /**
     * Fills the ranking view. A null rank list or a nonzero error code shows the view's error
     * state, and a parse failure shows a toast.
     */
    public void getGuildRanking() {
        ServerRequests.getGuildRanking(new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {

                    try {
                        GuildRankingHttp res = ServerRequests.fromJson(GuildRankingHttp.class, response);
                        Log2.info(response);
                        if (res.errorcode == 0) {
                            if (res.rank_list != null) {
                                guildPanel.showRanking(res.rank_list, res.your_guild);
                            } else {
                                guildPanel.showRankingError();
                            }

                        } else {
                            guildPanel.showRankingError();
                        }
                    } catch (Exception e) {
                        Log2.debug(e.getMessage());
                        UiUtils.showToast("error parsing result from server");
                    }

                } else {
                    UiUtils.showToast(GameContext.t.error_processing_server);
                }
            }
        });
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // On the first call, collects every guild icon into one group and registers it with
        // dynamicManager; later calls only advance its loading, and each call returns the load
        // ratio. resourceGroup is assigned only here, so create's use of it relies on a first-time
        // call happening before it.
        if (firstTime) {
            ResourceGroup res = new ResourceGroup();
            for (JResourcePointer pointer : GameContext.dynamicIndex.guild.icons) {
                res.add(pointer);
            }
            resourceGroup = GameContext.dynamicManager.add(res);
        }
        resourceGroup.update();
        return resourceGroup.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds the frame, search, ranking and create button textures, plus GuildRankingView's
        // resources, to the base scene's bag. create and createSearchHeader fetch them from bag.
        ResourceBag superBag = super.requireResources();
        ResourceGroup internalRes = new ResourceGroup();
        internalRes.add(GameContext.r.heroBorder);
        internalRes.add(new JResourcePointer[]{GameContext.r.guildSearchBtn, GameContext.r.guildSearchBtnOn});
        internalRes.add(GameContext.r.guildRankingBtn);
        internalRes.add(GameContext.r.guildRankingBtnOn);
        internalRes.add(GameContext.r.guildCreateBtn);
        internalRes.add(GameContext.r.guildCreateBtnOn);
        internalRes.add(GuildRankingView.requireResources());
        return GameContext.resourceManager.append(superBag, internalRes);
    }
}

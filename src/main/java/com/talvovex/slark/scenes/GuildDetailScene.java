/*
 * Shows one guild's details in a board: a header with the guild icon, name and member count, above
 * a tab panel with members, about and notice tabs. Static resources come from requireResources,
 * while requireAdditional creates resourceBag with the guild icon before create runs, since create
 * reads the icon from it. At the end of create the member list is requested from the server. The
 * callback puts the leader first, appends donated-hero resources to resourceBag, loads them
 * synchronously and fills the members tab with one row per user.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.GuildListHttp;
import com.talvovex.slark.http.model.GuildMembersHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.TabPanel;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class GuildDetailScene extends BoardScene {

    // ===================================================================
    // PRIVATE FIELDS
    // ===================================================================

    private ResourceBag resourceBag;
    /**
     * Supplies the guild id for the member request, the leader id for ordering and marking rows,
     * and the texts of the header and tabs.
     */
    private GuildListHttp.GuildInfo guildInfo;
    
    /**
     * Content of the members tab; it starts empty and gets the scroll list, or null, once the
     * server answers.
     */
    private Container<Actor> memberContainer;
    // ===================================================================
    // CONSTRUCTORS
    // ===================================================================

    public GuildDetailScene(GuildListHttp.GuildInfo guildInfo) {
        super(C.WIDTH * 0.65f, C.HEIGHT * 0.85f);
        this.guildInfo = guildInfo;
    }

    // ===================================================================
    // PRIVATE METHODS
    // ===================================================================

    private void afterCreate() {
        // Runs as the last step of create, so memberContainer already exists when the response
        // callback sets its actor.
        loadMembers();
    }

    /**
     * Works in two passes. The first gathers UI resources for every donated hero that has a
     * non-blank lid and a known hero entry, appends them to resourceBag and blocks in
     * finishLoading. The second pass builds the frame buttons, which can then read their textures
     * from the bag. Users without a donated hero add nothing to the group.
     */
    private Actor buildMemberList(GuildMembersHttp.UserHttp[] users) {
        Table table = GameContext.ui.createTable().top();

        // Loads resources of heroes
        ResourceGroup rg = new ResourceGroup();
        for (GuildMembersHttp.UserHttp u : users) {
            GuildMembersHttp.DonateHeroHttp hh = u.donate_hero;
            String heroLid = (hh == null ? null : hh.lid);
            DynamicIndex.Hero hd;
            // A null or whitespace-only lid skips the lookup, so no hero resources are requested
            // for that user.
            if (heroLid == null || heroLid.trim().equals(""))
                hd = null;
            else
                hd = GameContext.dynamicIndex.getHero(u.donate_hero.lid);
            if (hd != null)
                ResourceCollector.heroUi(rg, hd, false);
        }

        GameContext.dynamicManager.append(resourceBag, rg);
        resourceBag.finishLoading();

        for (GuildMembersHttp.UserHttp u : users) {
            table.add(buildMemberRow(u)).expandX().fillX().row();
        }

        // The table is wrapped in a scroll pane so a list longer than the tab area can still be
        // viewed.
        return GameContext.ui.createScrollPane(false, table);
    }

    /**
     * Lays out the hero frame, the username and, for the leader only, a leader icon on one row,
     * with a full-width separator line below it.
     */
    private Actor buildMemberRow(GuildMembersHttp.UserHttp u) {
        Table table = GameContext.ui.createTable();

        GuildMembersHttp.DonateHeroHttp hh = u.donate_hero;
        DynamicIndex.Hero hd = (hh == null ? null : GameContext.dynamicIndex.getHero(hh.lid));
        // With no donated hero, an empty Actor fills the 72-pixel cell so usernames stay aligned
        // across rows. Otherwise the frame button shows hh.level + 1, so a stored level of 4
        // appears as 5.
        Actor heroAct = (hh == null ? new Actor() : GameContext.ui.createFrameButton(resourceBag, hd, hh.level + 1));
        // Usernames pass through shortenTmp with a limit of 32.
        Label usernameLbl = GameContext.ui.createLabel(TextFormat.shortenTmp(u.username, 32));
        // Column count of the first row, which the separator below spans so it reaches full width.
        // It is 2 for hero and name, and 3 when the leader icon adds a cell.
        int colspan = 2;
        table.add(heroAct).size(72).space(10);
        table.add(usernameLbl).expandX().left();

        if (u.id.equals(guildInfo.leaderId)) {
            Image leaderIcon = new Image(bag.get(GameContext.r.guildLeaderIcon, TextureRegion.class));
            leaderIcon.setScaling(Scaling.fit);
            table.add(leaderIcon).size(64).row();
            colspan = 3;
        } else {
            table.row();
        }
        
        table.add(new Image(GameContext.ui.getTabLineDrawable())).expandX().fillX().colspan(colspan);
        
        return table;
    }
    
    /**
     * A 200 response with errorcode 0 fills the members tab, or empties it when list is null. A
     * nonzero errorcode or a parsing exception shows an error toast. A failed or non-200 request
     * shows the server-processing toast.
     */
    private void loadMembers() {
        ServerRequests.getGuildMembers(guildInfo.id, new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        GuildMembersHttp code = ServerRequests.fromJson(GuildMembersHttp.class, response);
                        if (code.errorcode == 0) {
                            if (code.list != null) {
                                // Must run before buildMemberList so that the leader's row is the
                                // first one in the table.
                                moveLeaderFirst(code.list);
                                memberContainer.setActor(buildMemberList(code.list));
                            } else {
                                memberContainer.setActor(null);
                            }
                        } else {
                            UiUtils.showToast(GameContext.t.error, "failed to get members list");
                        }
                    } catch (Exception ex) {
                        UiUtils.showToast(GameContext.t.error, ex);
                    }
                } else {
                    UiUtils.showToast(GameContext.t.error_processing_server);
                }
            }
            
        });
    }
    
    /**
     * Swaps the leader into index 0 in place. Other entries stay where they were, except the
     * former first user, who takes the leader's old slot: [A, B, L, C] becomes [L, B, A, C]. When
     * no id matches, including for an empty array, the order is unchanged.
     */
    private void moveLeaderFirst(GuildMembersHttp.UserHttp[] users) {
        for (int i = 0; i < users.length; i++) {
            if (users[i].id.equals(guildInfo.leaderId)) {
                GuildMembersHttp.UserHttp temp = users[0];
                users[0] = users[i];
                users[i] = temp;
                break;
            }
        }
    }

    // ===================================================================
    // OVERRIDEN METHODS
    // ===================================================================

    @Override
    public void create() {
        super.create();
        
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
        
        // One nine-patch with 30-pixel borders on each side serves as the background of all three
        // tab panels.
        NinePatchDrawable npd = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorderFill, TextureRegion.class), 30, 30, 30, 30));
        
        Table table = GameContext.ui.createTable();
        DynamicIndex.GuildConfig gi = GameContext.dynamicIndex.guild;

        // The icon comes from resourceBag, which requireAdditional fills on its first call.
        // guildInfo.icon is used directly as an index into gi.icons.
        Image icon = new Image(resourceBag.get(gi.icons[guildInfo.icon], TextureRegion.class));
        Table labels = GameContext.ui.createTable();
        labels.add(GameContext.ui.createLabel(guildInfo.name)).space(10).expandX().fill().row();
        // The count text is built only when both numMember and max_members are non-null. Otherwise
        // the label shows the members prefix with an empty value.
        labels.add(GameContext.ui.createLabel(TextFormat.append(GameContext.t.members_colon,
                ((guildInfo.numMember != null && guildInfo.max_members != null) ? 
                        GameContext.t.a_splash_b_btmp(guildInfo.numMember, guildInfo.max_members)
                : "")))).left();

        TabPanel tabPanel = new TabPanel(TabPanel.TabStyle.Shop, navigator);
        Table aboutPanel = GameContext.ui.createTable();
        Table noticePanel = GameContext.ui.createTable();
        // fill().top() lets the scroll list take the whole tab area and keeps it anchored at the
        // top.
        memberContainer = new Container<Actor>().fill().top();

        memberContainer.setBackground(npd);
        aboutPanel.setBackground(npd);
        noticePanel.setBackground(npd);
        
        tabPanel.addTab(GameContext.t.guild_members, memberContainer);
        tabPanel.addTab(GameContext.t.guild_about, aboutPanel);
        tabPanel.addTab(GameContext.t.guild_notice, noticePanel);
        
        Label aboutLbl = GameContext.ui.createLabel(guildInfo.about);
        aboutLbl.setWrap(true);
        aboutLbl.setAlignment(Align.top | Align.left);
        Label noticeLbl = GameContext.ui.createLabel(guildInfo.notice);
        noticeLbl.setWrap(true);
        noticeLbl.setAlignment(Align.top | Align.left);
        
        aboutPanel.add(GameContext.ui.createScrollPane(true, aboutLbl)).expand().fill().row();
        noticePanel.add(GameContext.ui.createScrollPane(true, noticeLbl)).expand().fill().row();

        table.add(icon).size(92);
        table.add(labels).expandX().fill().row();
        // The tab panel spans both header columns, icon and labels, and takes the remaining
        // height.
        table.add(tabPanel).colspan(2).expand().fill().row();
        
        board.add(table).fill().expand();
        
        afterCreate();
    }
    
    /**
     * Hides the super bar each time the scene gains focus.
     */
    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(false);
    }

    /**
     * The guild icon is the only additional resource. The returned value is resourceBag's load
     * ratio.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        // resourceBag is only created on the first call. Calls with firstTime false rely on an earlier
        // deep call having set it.
        if (firstTime) {
            ResourceGroup rg = new ResourceGroup();
            DynamicIndex.GuildConfig gi = GameContext.dynamicIndex.guild;
            rg.add(gi.icons[guildInfo.icon]);
            resourceBag = GameContext.dynamicManager.add(rg);
        }

        return resourceBag.getLoadRatio();
    }

    /**
     * Adds to the base scene's bag the nine-patch fill for the tab backgrounds and the leader icon
     * shown on the leader's row.
     */
    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();
        ResourceGroup rg = new ResourceGroup();
        
        rg.add(GameContext.r.heroBorderFill);
        rg.add(GameContext.r.guildLeaderIcon);
        return GameContext.resourceManager.append(bag, rg);
    }

}

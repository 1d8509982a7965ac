/*
 * Shows a scrollable leaderboard for the endless team mode, either the regular board or the boss
 * challenge board depending on the constructor flag. requireResources queues the header, frame and
 * medal textures, and requireAdditional creates an empty bag for hero icons. create lays out the
 * board, shows a wait message and sends the server request. When the reply arrives, processList
 * loads the listed heroes' icons into that bag and then builds one row per entry. The request
 * callback is bound to the scene's own executor, which update ticks and dispose releases.
 */
package com.talvovex.slark.features.endless_team_vs.scenes;

import com.badlogic.gdx.graphics.Color;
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
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVSUserData;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ECRegionTopHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.UiUtils;

public class EndlessTeamVsLeaderboardScene extends BoardScene {
    /**
     * Created empty on the first requireAdditional call, filled in processList and released in
     * dispose, so dispose expects requireAdditional to have run at least once.
     */
    private ResourceBag dynamicResources;
    /**
     * Executor handed to the leaderboard request callback; it is advanced in update and disposed
     * together with the scene.
     */
    private final CodeExecutor updatables = new CodeExecutor();
    private final EndlessTeamVSUserData userData;
    /**
     * Chooses the header text, the endpoint used in getRegionTop, and whether rows show the level
     * caption.
     */
    private boolean bossMode;

    public EndlessTeamVsLeaderboardScene(boolean bossMode) {
        // The board takes half the screen width and 80% of its height.
        super(C.WIDTH * .5f, C.HEIGHT * .8f, true);
        userData = GameContext.profile.endlessTeamVsUserData;
        this.bossMode = bossMode;
    }

    /**
     * Puts a 2px translucent black bar on a row of its own, starting a new row after it so the
     * next cell does not join the bar's row.
     */
    private void addDivider(Table listTable) {
        listTable.row();
        Image bar = new Image(GameContext.ui.createWhiteDrawable());
        bar.setColor(0f, 0f, 0f, .4f);
        listTable.add(bar).height(2f).expandX().fill().pad(5f).colspan(4);
        listTable.row();
    }

    @Override
    public boolean back() {
        closeScene();
        return true;
    }

    /**
     * Public interface to focus super
     */
    public void baseFocus() {
        // Calls only BoardScene.focus and skips this class's override, so the ad banner is not
        // hidden.
        super.focus();
    }

    @Override
    public void create() {
        super.create();
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
        TextureRegion specialDecoration = bag.get(GameContext.gameRoot.specialHeaderDecoration, TextureRegion.class);
        Image specialDecorationImage = new Image(specialDecoration);
        Label headerLabel = GameContext.ui.createLabel(bossMode ? "Boss Challenge Leaderboard" : "Leaderboard");
        final Table list = GameContext.ui.createTable().pad(0, 10, 0, 10);
        final AutoScrollPane sp = GameContext.ui.createScrollPane(true, list);
        Container<?> listContainer = new Container<Actor>(sp).fill();
        TextureRegion heroBorder2Fill = bag.get(GameContext.gameRoot.heroBorderFill, TextureRegion.class);
        // The 45px left and right edges and the 25px top and bottom edges stay unstretched when
        // the frame resizes.
        NinePatch heroBorderPatch = new NinePatch(heroBorder2Fill, 45, 45, 25, 25);
        listContainer.setBackground(new NinePatchDrawable(heroBorderPatch));
        listContainer.pad(10, 10, 10, 10);
        board.add(specialDecorationImage).padTop(-60).size(340f, 80f);
        board.row().padTop(-5);
        board.add(headerLabel);
        board.row().spaceTop(0);
        board.add(listContainer).expand().fill().padLeft(5f).padRight(5f);
        // This placeholder stays until the callback clears the table, and it also stays when the
        // server returns a non-zero errorcode.
        list.add(GameContext.ui.createLabel(GameContext.translations.please_wait_dot));
        getRegionTop(new ResponseCallback(updatables) {
            @Override
            protected void run() {
                // A failed transport or any status other than 200 replaces the placeholder with
                // the connection message.
                if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
                    list.clear();
                    list.center();
                    list.add(GameContext.ui.createLabel(GameContext.translations.can_not_connect_to_server));
                    return;
                }
                try {
                    ECRegionTopHttp result = ServerRequests.fromJson(ECRegionTopHttp.class, response);
                    Log2.debug(response);
                    if (result.errorcode == 0) {
                        processList(result.list, list, result.limit);
                    } else {
                        UiUtils.showToast(GameContext.translations.unknown_return_code(result.errorcode));
                    }
                } catch (Exception e) {
                    // Parsing or row-building failures show the same message as a lost connection.
                    Log2.error("error processing region top", e);
                    list.clear();
                    list.center();
                    list.add(GameContext.ui.createLabel(GameContext.translations.can_not_connect_to_server));
                }
            }
        });
        // The scroll pane is registered with the navigator as its starting element.
        navigator.add(sp);
        navigator.ready(sp);
    }

    protected LabelWithIcon createPointLabel(Integer damage) {
        return GameContext.ui.createAdPointLabel(damage);
    }

    @Override
    public void dispose() {
        super.dispose();
        dynamicResources.dispose();
        updatables.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        // Every focus hides the ad banner, unlike baseFocus.
        AdsManager.hideBanner();
    }

    protected void getRegionTop(ResponseCallback callback) {
        if (bossMode) {
            ServerRequests.etvsGetBossChallengeLeaderBoard(callback);
        } else {
            ServerRequests.etvsGetLeaderBoard(callback);
        }
    }

    /**
     * limit is how many entries carry a rank; entries past it are drawn without a number.
     */
    protected void processList(ECRegionTopHttp.RegionTopTrackHttp[] list, Table table, int limit) {
        table.clear();
        table.padTop(15);
        table.top();
        // Create resource
        ResourceGroup collector = new ResourceGroup();
        for (ECRegionTopHttp.RegionTopTrackHttp h : list) {
            DynamicIndex.CommonEntry dynamicHero = GameContext.dynamicIndex.getHero(h.hero);
            if (dynamicHero != null) collector.add(dynamicHero.icon);
        }
        GameContext.dynamicManager.append(dynamicResources, collector);
        dynamicResources.finishLoading();
        int myId = GameContext.profile.getUserId();
        int listCount = list.length;
        for (int i = 0; i < listCount; i++) {
            ECRegionTopHttp.RegionTopTrackHttp item = list[i];
            Actor rank;
            // Rows 0 to 2 get the three medal images at 48px and are never tinted red; later rows
            // get a numeric label.
            if (i < 3) {
                if (i == 0) {
                    rank = new Image(bag.get(GameContext.gameRoot.guildRankingIcon1, TextureRegion.class));
                } else if (i == 1) {
                    rank = new Image(bag.get(GameContext.gameRoot.guildRankingIcon2, TextureRegion.class));
                } else {
                    rank = new Image(bag.get(GameContext.gameRoot.guildRankingIcon3, TextureRegion.class));
                }
                Image img = (Image) rank;
                img.setScaling(Scaling.fit);
                rank.setWidth(48);
                rank.setHeight(48);
            } else {
                Label l = GameContext.ui.createLabelLargeStroke("");
                // With limit 10 and 11 entries, rows 3 to 9 show 4 to 10, and row 10, the extra
                // entry, shows no number.
                if (i >= limit) {
                    l.setText("");
                } else {
                    l.setText(TextFormat.niceIntegerTmp(i + 1));
                }
                // The current user's rank and name are drawn in red.
                if (item.user_id == myId) {
                    l.setColor(Color.RED);
                }
                l.setAlignment(Align.center);
                rank = l;
            }
            GlassButtonStack heroFrame = GameContext.ui.createFrameButton(dynamicResources,
                    GameContext.dynamicIndex.getHero(item.hero), item.hero_level);
            Actor name = GameContext.ui.createLabelLarge(TextFormat.shortenTmp(item.user_name, 16));
            if (item.user_id == myId) {
                name.setColor(Color.RED);
            }
            Label wave = GameContext.ui.createLabel();
            wave.setText(TextFormat.niceIntegerTmp(item.level));
            Table waveTable = GameContext.ui.createTable();
            waveTable.add(name).colspan(2).left();
            waveTable.row().expandY();
            // Boss mode leaves the caption empty, so only the number is shown.
            waveTable.add(GameContext.ui.createLabel(bossMode ? "" : GameContext.translations.level)).expandX().right();
            waveTable.add(wave).spaceLeft(10);
            table.add(rank).center().size(64f);
            table.add(heroFrame).size(64f).spaceLeft(10);
            table.add(waveTable).expandX().fill().spaceLeft(10);
            navigator.add(rank);
            navigator.add(heroFrame);
            navigator.add(waveTable);
            // Dividers go only between rows. When the last ranked row (index limit - 1) is not the
            // final entry, as with limit 10 and 11 entries, an ellipsis row and a second divider
            // come before the unranked row.
            if (i < listCount - 1) {
                addDivider(table);
                if (i == limit - 1 && limit != list.length) {
                    table.add(GameContext.ui.createLabel(". . .")).colspan(4);
                    addDivider(table);
                }
            }
        }
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // Only the first call creates the dynamic bag, with nothing queued. Later calls advance
        // its loading and return its ratio as progress.
        if (firstTime) {
            ResourceGroup collector = new ResourceGroup();
            dynamicResources = GameContext.dynamicManager.add(collector);
        }
        dynamicResources.update();
        return dynamicResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag localBag = super.requireResources();

        ResourceGroup collector = new ResourceGroup();
        collector.add(GameContext.gameRoot.specialHeaderDecoration);
        collector.add(GameContext.gameRoot.heroBorderFill);
        collector.add(GameContext.gameRoot.guildRankingIcon1);
        collector.add(GameContext.gameRoot.guildRankingIcon2);
        collector.add(GameContext.gameRoot.guildRankingIcon3);
        return GameContext.resourceManager.append(localBag, collector);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        updatables.update(delta);
    }
}

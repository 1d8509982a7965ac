/*
 * Shows a scrollable list of guild war attacks made on the player's guild, each with the attacker,
 * the result and how long ago it happened. create builds an empty table inside a bordered scroll
 * pane and then starts the server request. The response callback parses the JSON and rebuilds the
 * table's rows, or shows a toast when the request or the parsing fails. requireResources adds the
 * border texture that create reads from the bag, and table must be assigned before the response
 * arrives, which create ensures by calling afterCreate last.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.GuildWarBattleLogsHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.UiUtils;

public class GuildWarLogScene extends BoardScene {

    /**
     * Set once in create and rebuilt on each successful load; showBattleLogs assumes it is already
     * assigned.
     */
    private Table table;

    public GuildWarLogScene() {
        super(C.WIDTH * 0.65f, C.HEIGHT * 0.75f, true);
    }

    private void afterCreate() {
        loadBattleLogs();
    }

    private void loadBattleLogs() {
        // The callback is run through GameContext.codeExecutor, and it either fills the table or
        // shows a toast; no retry is made.
        ServerRequests.guildWarGetBattleLogs(new ResponseCallback(GameContext.codeExecutor) {

            @Override
            protected void run() {
                // A network failure or any status other than 200 is reported as a connection
                // problem, and the table is left as it was.
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    Log2.info(response);
                    // A parse error or a missing list lands in the catch block below, so the
                    // screen shows a toast instead of a partial table.
                    try {
                        GuildWarBattleLogsHttp result = ServerRequests.fromJson(GuildWarBattleLogsHttp.class, response);
                        showBattleLogs(result.list);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UiUtils.showToast("cant load battle logs");
                    }
                }
                else {
                    UiUtils.showToast("cant connect");
                }
            }
        });
    }

    private void showBattleLogs(GuildWarBattleLogsHttp.GuildWarBattleLog[] logs) {
        // Clearing first means a repeated load replaces the rows instead of appending duplicates
        // under a second header.
        table.clear();
        // The loop runs one more time than there are logs: i == 0 writes the header and divider,
        // and each i > 0 writes log i - 1. For example, two logs give passes 0, 1 and 2, and an
        // empty array gives only the header.
        for (int i = 0; i <= logs.length; i++) {
            if (i > 0) {
                table.add(GameContext.ui.createLabel(logs[i - 1].attacker_guild_name)).expandX();
                table.add(GameContext.ui.createLabel("attacked your guild")).expandX().spaceLeft(10);
                // Any nonzero win value counts as a win, and the same test picks green or red
                // below.
                Label l_res = GameContext.ui.createLabel(logs[i - 1].win != 0 ? "WIN" : "LOSE");
                l_res.setColor(logs[i - 1].win != 0 ? Color.GREEN : Color.RED);
                table.add(l_res).spaceLeft(10);
                // Both times come from the server's record (now and attack_time), so the device
                // clock has no effect; integer division drops the leftover milliseconds.
                long attackSecondsAgo = (DateUtils.getMillisFromSqlDateTime(logs[i - 1].now) - DateUtils.getMillisFromSqlDateTime(logs[i - 1].attack_time)) / 1000;
                String attackTimeString;
                // Each unit is reached by truncating division. For example, 7250 s is 120 min,
                // which is 2 h, giving "2 hours ago". A negative age, with attack_time after now,
                // also lands here.
                if (attackSecondsAgo < 5) {
                    attackTimeString = "a few seconds ago";

                }
                else if (attackSecondsAgo < 60) {
                    attackTimeString = String.format("%d seconds ago", attackSecondsAgo);

                }
                else {
                    long attackMinuteAgo = attackSecondsAgo / 60;
                    if (attackMinuteAgo < 60) {
                        attackTimeString = String.format("%d minutes ago", attackMinuteAgo);
                    }
                    else {
                        long attackHourAgo = attackMinuteAgo / 60;
                        if (attackHourAgo < 24) {
                            attackTimeString = String.format("%d hours ago", attackHourAgo);
                        }
                        else {
                            long attackDayAgo = attackHourAgo / 24;
                            attackTimeString = String.format("%d days ago", attackDayAgo);
                        }
                    }
                }
                table.add(GameContext.ui.createLabel(attackTimeString)).expandX().spaceLeft(10);
                table.row();
            }
            else {
                table.add(GameContext.ui.createLabel("Opponent Guild")).spaceLeft(10);
                // The empty cell sits over the "attacked your guild" column, so the header lines
                // up with the four cells of each data row.
                table.add().spaceLeft(10);
                table.add(GameContext.ui.createLabel("Result")).spaceLeft(10);
                table.add(GameContext.ui.createLabel("Attack time")).spaceLeft(10).row();
                Image divider = new Image(GameContext.ui.createWhiteDrawable());
                divider.setColor(Color.DARK_GRAY);
                // A one-pixel white drawable, tinted dark gray and spanning all four columns, acts
                // as the rule under the header.
                table.add(divider).fill().expandX().height(1).colspan(4).row();
                // horizontal line
            }
        }
    }

    @Override
    public boolean back() {
        // Returning true marks the back action as handled after the scene closes.
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();

        table = GameContext.ui.createTable().top();
        // fill() stretches the scroll pane over the container, so the list scrolls inside the
        // board's bordered area.
        Container<ScrollPane> container = new Container<ScrollPane>(GameContext.ui.createScrollPane(false, table)).fill();
        container.setBackground(new NinePatchDrawable(new NinePatch(
                this.bag.get(GameContext.r.heroBorder, TextureRegion.class), 50, 50, 50, 50)));
        container.pad(15);
        board.add(container).expand().fill();

        // Runs last so that table exists before the request's response can reach showBattleLogs.
        afterCreate();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        // Hides the top bar and the banner ad while this board is focused.
        GameContext.topUi.superBar.hide();
        AdsManager.hideBanner();
        AnalyticsEvents.screen("NEWS_SCENE");
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();

        ResourceGroup d = new ResourceGroup();

        d.add(GameContext.r.heroBorder);

        // The border texture is added to the base scene's bag so that create can fetch it with
        // bag.get.
        return GameContext.resourceManager.append(bag, d);
    }
}

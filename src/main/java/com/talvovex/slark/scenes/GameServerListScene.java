/*
 * Shows a board that asks the server for the list of game servers and swaps the area under the
 * title between three states: a wait label, a one-button prompt (retry or update), and a
 * scrollable list of servers with connect buttons. create builds the title and contentTable and
 * then calls loadServerList, which routes the reply into handleServerList. The HTTP callback and
 * the ping results run through the shared updateLoop, which update(dt) advances. A server's ping
 * runs on GameContext.backgroundExecutor through ServerPingTask and later rewrites that row's
 * label. Pressing connect pushes a ServerConnectScene on top of this one.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.HttpErrorCodes;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.GameServerListHttp;
import com.talvovex.slark.http.model.GameServerListHttp.GameServerInfoHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameFlowUtils;

public class GameServerListScene extends BoardScene {

    /**
     * The server-list callback and the ping result tasks are given this executor, update(dt)
     * advances it, and dispose releases it.
     */
    final CodeExecutor updateLoop = new CodeExecutor();

    /**
     * Every state replaces this table's children, so only one state shows at a time.
     */
    private Table contentTable;

    /**
     * One drawable shared as the background of every server row; built in assignResources from the
     * missionBorder texture that requireResources adds to the bag.
     */
    private NinePatchDrawable listBackground;

    public GameServerListScene() {
        // The board is half the screen wide and 70% of it tall.
        super(C.WIDTH * 0.5f, C.HEIGHT * 0.7f);
    }

    /**
     * The nine-patch keeps 15 px on each edge unstretched; min width 0 lets a row shrink to its
     * cell, and min height 90 keeps each row at least 90 tall.
     */
    private void assignResources() {
        listBackground = new NinePatchDrawable(
                new NinePatch(bag.get(GameContext.r.missionBorder, TextureRegion.class), 15, 15, 15, 15));
        listBackground.setMinWidth(0);
        listBackground.setMinHeight(90);
    }

    /**
     * When C.DEV_DISABLE_ONLINE is set, a connect press does nothing; otherwise the connect scene
     * is pushed, so this list stays underneath.
     */
    private void enterGameServer(final GameServerInfoHttp serverInfo) {
        if (C.DEV_DISABLE_ONLINE) {
            return;
        }
        GameContext.sceneManager.pushScene(new ServerConnectScene(serverInfo));
    }

    /**
     * A user barred from online features gets the banned text with a retry button and no request
     * is sent; otherwise the wait label shows until the callback replaces it.
     */
    private void loadServerList() {
        if (GameFlowUtils.isPreventFromOnlineFeatures()) {
            showRetryMessage(GameContext.t.banned_description);
            return;
        }

        contentTable.clearChildren();

        Label lblLoading = GameContext.ui.createLabel(GameContext.t.please_wait_dot);
        contentTable.add(lblLoading);

        ServerRequests.getGameServerList("list", new ResponseCallback(updateLoop) {
            @Override
            protected void run() {
                // Only a successful request with HTTP 200 is parsed; any other outcome shows the
                // needs-internet prompt. A parse failure or an exception from handleServerList is
                // logged and turned into the read-error prompt.
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        final GameServerListHttp serverList = ServerRequests.fromJson(GameServerListHttp.class, response);
                        handleServerList(serverList);
                    } catch (Exception ex) {
                        Log2.error("error parse game server list", ex);
                        showRetryMessage(GameContext.t.error_reading_server_list);
                    }
                } else {
                    showRetryMessage(GameContext.t.require_internet_to_get_server_list);
                }
            }
        });
    }

    /**
     * The label goes with the task so that the result can replace its text with the name plus the
     * round-trip time.
     */
    private void pingServer(final GameServerInfoHttp serverInfo, Label lblServerNameInfo) {
        GameContext.backgroundExecutor.execute(new ServerPingTask(this, lblServerNameInfo, serverInfo));
    }

    /**
     * Replaces the content with a centered, wrapping message above one button; a null action
     * leaves the button inert.
     */
    private void showActionPrompt(String content, String buttonText, final Runnable action) {
        contentTable.clearChildren();

        Label lblContent = GameContext.ui.createLabel(content, Align.center, true);
        Actor btnAction = GameContext.ui.createTextButton(buttonText);

        contentTable.add(lblContent).expandX().fill().pad(10f);
        contentTable.row();
        contentTable.add(btnAction);

        btnAction.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (action != null) {
                    action.run();
                }
            }
        });
        // The button joins the navigator so it can be reached without touch.
        navigator.add(btnAction);
    }

    /**
     * The error code is checked first: the invalid-token code triggers a token request and a retry
     * prompt, 0 moves on to the version checks, and any other code leaves the content as it was.
     */
    private void handleServerList(final GameServerListHttp serverListParam) {
        if (serverListParam.errorcode == HttpErrorCodes.ERROR_CODE_INVALID_CLIENT_TOKEN) {
            // The token is requested before the prompt shows, so the user's retry goes through
            // loadServerList again.
            ServerRequests.retrieveServerToken();
            showRetryMessage(GameContext.t.invalid_client_token_please_retry);
        } else {
            if (serverListParam.errorcode == 0) {
                // The chosen list, not the raw response, supplies the version fields, the servers
                // and the empty-list reason used below.
                GameServerListHttp serverList = GameFlowUtils.chooseGameServerList(serverListParam);
                // Versions must match exactly, so a server that needs an older or a newer game
                // code both lead to the update prompt; the dev flag swaps in a fake client version
                // for testing.
                if (serverList.require_game_code_version != (C.DEV_USE_FAKE_GAME_CODE_VERSION ? C.DEV_FAKE_GAME_CODE_VERSION : C.GAME_CODE_VERSION)) {
                    showActionPrompt(
                            GameContext.t.need_update_application_to_join_online,
                            GameContext.t.update,
                            new Runnable() {
                                @Override
                                public void run() {
                                    GameFlowUtils.gotoUpdateGameApplication();
                                }
                            });
                } else if (serverList.require_dynamic_data_version.intValue() != (C.DEV_USE_FAKE_DYNAMIC_DATA_VERSION ? C.DEV_FAKE_DYNAMIC_DATA_VERSION : GameContext.config.dynamicDataVersion)) {
                    showActionPrompt(
                            GameContext.t.need_update_data_to_join_online,
                            GameContext.t.update,
                            new Runnable() {
                                @Override
                                public void run() {
                                    GameContext.sceneManager.gotoScene(new DynamicDataUpdateScene(false));
                                }
                            });
                } else {
                    contentTable.clear();

                    // Holds the first connect button so the navigator can start on it; it stays
                    // null when no rows are built.
                    Actor firstServerBtn = null;

                    GameServerInfoHttp[] serverInfoList = serverList.list;

                    Table ServerListTbl = GameContext.ui.createTable();
                    ButtonGroup<TextButton> serverBtnGr = new ButtonGroup<TextButton>();

                    // With no servers and no dev local entry, the reason text from the server is
                    // shown instead of rows.
                    if (serverInfoList.length <= 0 && !C.DEV_SHOW_LOCAL_GAME_SERVER) {
                        ServerListTbl.add(GameContext.ui.createLabel(serverList.empty_list_reason, Align.center, true))
                                .expandX().fill();
                    } else {
                        if (C.DEV_SHOW_LOCAL_GAME_SERVER) {
                            // The dev local server is copied in as an extra last entry, so even an
                            // empty list then yields one row named "Local".
                            GameServerInfoHttp[] newServerInfoList = new GameServerInfoHttp[serverInfoList.length + 1];
                            for (int i = 0, len = serverInfoList.length; i < len; i++) {
                                newServerInfoList[i] = serverInfoList[i];
                            }
                            newServerInfoList[serverInfoList.length] = new GameServerInfoHttp();
                            newServerInfoList[serverInfoList.length].name = "Local";
                            newServerInfoList[serverInfoList.length].host = C.DEV_LOCAL_GAME_SERVER_HOST;
                            newServerInfoList[serverInfoList.length].port_tcp = C.DEV_LOCAL_GAME_SERVER_PORT_TCP;
                            newServerInfoList[serverInfoList.length].port_udp = C.DEV_LOCAL_GAME_SERVER_PORT_UDP;
                            serverInfoList = newServerInfoList;
                        }

                        // The first flag marks that a row matches the server the game client
                        // already uses; the second marks that a row was picked by store source id.
                        // The ButtonGroup keeps one button checked at a time, so with [A matching
                        // the source, B matching the current server] A is checked first and then B
                        // takes the mark.
                        boolean checkedAlready = false;
                        boolean checkedAlreadyByLocalInfo = false;

                        for (final GameServerInfoHttp serverInfo : serverInfoList) {
                            Label lblServerNameInfo = GameContext.ui.createLabel(serverInfo.name);
                            TextButton btnConnect = GameContext.ui.createTextButton(GameContext.t.connect);
                            btnConnect.setStyle(GameContext.ui.getButtonStyleHaveCheckedBorder());
                            serverBtnGr.add(btnConnect);

                            Table sub = GameContext.ui.createTable();
                            sub.setBackground(listBackground);
                            sub.padLeft(30);
                            sub.add(lblServerNameInfo).expandX().left();
                            sub.add(btnConnect).expandY().fill().spaceLeft(10);
                            // Each row takes 90% of the width and the full height of its cell.
                            ServerListTbl.add(sub).expandX().fill(0.9f, 1f);
                            ServerListTbl.row().spaceTop(15);

                            boolean connectThisHost = false;

                            // select default and ping server info
                            if (!checkedAlready) {
                                // A row matches the current server only when host, TCP port and
                                // UDP port all match the game client's.
                                if (GameContext.gameClient.isSameServer(
                                        serverInfo.host, serverInfo.port_tcp, serverInfo.port_udp)) {
                                    checkedAlready = true;
                                    connectThisHost = true;
                                } else if (!checkedAlreadyByLocalInfo) {
                                    // auto select by source
                                    if (serverInfo.sources_id_to_auto_connect != null) {
                                        // After the first source match, or once a same-server row
                                        // is found, later rows skip the source check.
                                        final int currentSourceId = GameContext.runSpecific.store.sourceId;
                                        for (int i = 0, len = serverInfo.sources_id_to_auto_connect.length; i < len; i++) {
                                            if (serverInfo.sources_id_to_auto_connect[i] == currentSourceId) {
                                                connectThisHost = true;
                                                checkedAlreadyByLocalInfo = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            if (connectThisHost) {
                                btnConnect.setChecked(true);
                            }

                            // Rows are pinged only when the run setting enables it; the label
                            // shows the plain name until a result arrives.
                            if (GameContext.runSpecific.showGameServerPing) {
                                pingServer(serverInfo, lblServerNameInfo);
                            }

                            // Each listener captures its own row's serverInfo, so every button
                            // connects to the server it sits beside.
                            btnConnect.addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    enterGameServer(serverInfo);
                                }
                            });
                            navigator.add(btnConnect);
                            if (firstServerBtn == null) {
                                firstServerBtn = btnConnect;
                            }
                        }
                    }

                    contentTable.add(GameContext.ui.createScrollPane(true, ServerListTbl)).expand().fill();

                    // With no rows there is no button to focus, so the navigator is left as it
                    // was.
                    if (firstServerBtn != null) {
                        navigator.ready(firstServerBtn);
                    }
                }
            }
        }
    }

    /**
     * Retry reruns loadServerList from the start, including the ban check and the wait label.
     */
    private void showRetryMessage(String content) {
        showActionPrompt(content, GameContext.t.retry, new Runnable() {
            @Override
            public void run() {
                loadServerList();
            }
        });
    }

    @Override
    public void create() {
        super.create();

        // Shifts the board by the constant that leaves room for the top bar.
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        assignResources();

        Label lblTitle = GameContext.ui.createLabel(GameContext.t.choose_game_server);
        contentTable = GameContext.ui.createTable();

        board.top().left();
        board.add(lblTitle);
        board.row().spaceTop(10f);
        board.add(contentTable).expand().fill();

        // Must come after contentTable exists, since loading clears and fills it.
        loadServerList();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The executor is released after the base teardown, so no callback or ping result runs
        // once the scene is gone.
        updateLoop.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        // The top bar and the ad banner are hidden each time the scene gains focus.
        GameContext.topUi.superBar.hide();
        AdsManager.hideBanner();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag ret = super.requireResources();
        ResourceGroup rg = new ResourceGroup();
        rg.add(GameContext.r.missionBorder);
        // Adds missionBorder to the base resources so that bag.get in assignResources can find it.
        return GameContext.resourceManager.append(ret, rg);
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        // Advancing the executor here is what runs the HTTP callback and the ping label updates
        // during the scene update.
        updateLoop.update(dt);
    }
}

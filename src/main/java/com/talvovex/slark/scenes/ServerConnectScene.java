/*
 * Shows a connecting screen while the game client opens a connection to one chosen server and
 * decides whether the player may join. create starts an async connect with this scene's listener
 * attached. Once connected, the scene asks for the server status and checks the reply against the
 * server's ping, device speed and capacity limits. Passing every check stores the ping and moves
 * to BattleArenaScene, a failed check closes the connection and shows a dialog, and a failed
 * connect shows a toast and closes the scene. dispose detaches the listener.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.model.GameServerListHttp;
import com.talvovex.slark.network.model.FastNCmd;
import com.talvovex.slark.network.model.ServerStatusNCmd;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.UiUtils;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

public class ServerConnectScene extends LoadingScene {

    /**
     * Kryonet's Listener is a class, so the game client's calls reach this scene through this
     * listener, which hands each one on.
     */
    private final Listener listener = new Listener() {
        @Override
        public void connected(Connection connection) {
            ServerConnectScene.this.connected(connection);
        }

        @Override
        public void disconnected(Connection connection) {
            ServerConnectScene.this.disconnected(connection);
        }

        @Override
        public void received(Connection connection, Object object) {
            ServerConnectScene.this.received(connection, object);
        }

        @Override
        public void idle(Connection connection) {
            ServerConnectScene.this.idle(connection);
        }
    };

    private final GameServerListHttp.GameServerInfoHttp serverInfo;

    /**
     * Zero until connected fires; the ping is the time from the status request to its reply.
     */
    private long connectStartTime;

    public ServerConnectScene(GameServerListHttp.GameServerInfoHttp serverInfo) {
        super(GameContext.t.connecting);
        this.serverInfo = serverInfo;

        this.connectStartTime = 0;
    }

    private void connectToServer() {
        GameContext.gameClient.addListener(listener);
        // ConnectFailedTask is handed to the client to run when the connection cannot be made.
        boolean failed = !GameContext.gameClient.connectAsync(serverInfo.id,
                serverInfo.host,
                serverInfo.port_tcp,
                serverInfo.port_udp,
                new ConnectFailedTask());
        if (failed) {
            enterGameScene();
        }
    }

    private void enterGameScene() {
        GameHelper.sendPlayerInfoToGameServer();
        GameContext.sceneManager.gotoScene(new BattleArenaScene());
    }

    /**
     * The client is closed without reconnect before the scene closes and the dialog is shown.
     */
    private void showErrorAndClose(String title, String message) {
        GameContext.gameClient.closeWithoutReconnect();
        closeScene();
        UiUtils.showMessageDialog(title, message);
    }

     public void connected(Connection con) {
        // The status request goes out first and the clock starts right after, so the measured ping
        // covers one request and reply round trip.
        con.sendTCP(new FastNCmd(FastNCmd.REQUEST_SERVER_STATUS));

        // Record the connect start time, used to measure the ping
        connectStartTime = System.currentTimeMillis();
    }

    @Override
    public void create() {
        super.create();
        connectToServer();
    }

    @Override public void dispose() {
        super.dispose();
        // The listener is removed so a disposed scene gets no further client callbacks.
        GameContext.gameClient.removeListener(listener);
    }

     public void disconnected(Connection con) {
        // Do nothing
    }

    @Override public void focus() {
        AnalyticsEvents.screen("SERVER_CONNECT_SCENE");
    }

     public void idle(Connection con) {
        // Do nothing
    }

     /**
      * Only ServerStatusNCmd replies are handled, with checks in order of ping, device speed and
      * capacity; the first to fail closes with a dialog, and a null limit skips its check, so
      * max_ping_to_join of 200 rejects a 250 ms ping.
      */
     public void received(Connection con, Object obj) {
        if (obj instanceof ServerStatusNCmd) {
            ServerStatusNCmd cmd = (ServerStatusNCmd) obj;
            long pingTime = System.currentTimeMillis() - connectStartTime;
            int deviceSpeed = GameHelper.calcDeviceSpeed();
            if (serverInfo.max_ping_to_join != null
                    && pingTime > serverInfo.max_ping_to_join) {
                showErrorAndClose(
                        GameContext.t.ping_high_title,
                        GameContext.t.ping_high_please_choose_other(
                                pingTime,
                                serverInfo.max_ping_to_join));
            } else if (serverInfo.min_device_speed_to_join != null
                    && deviceSpeed < serverInfo.min_device_speed_to_join) {
                showErrorAndClose(
                        GameContext.t.device_speed_low_title,
                        GameContext.t.device_speed_slow_please_choose_other(
                                deviceSpeed, serverInfo.min_device_speed_to_join));
            } else {
                int maxConnections = cmd.maxConnections;
                // A maxConnections of zero or less means no limit; otherwise only a count above it
                // is rejected, so 100 connections out of 100 still joins.
                if (maxConnections > 0) {
                    int hasConnections = cmd.currentConnections;
                    if (hasConnections > maxConnections) {
                        showErrorAndClose(
                                GameContext.t.server_full,
                                GameContext.t.server_full_cant_connect(hasConnections));
                        return;
                    }
                }

                GameContext.gameClient.setPing(pingTime);
                enterGameScene();
            }
        }
    }

    /* connectToServer Task */
    private class ConnectFailedTask extends CodeTask {

        public ConnectFailedTask() {
            super(GameContext.codeExecutor);
        }

        @Override protected void run() {
            // A failed connect gives the player a toast and closes the scene, without the dialog
            // used when a server is rejected.
            GameContext.topUi.toast.add(GameContext.t.cant_connect_game_server);
            closeScene();
        }
    }
}

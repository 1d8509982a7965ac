/*
 * Automatically joins an online game server when the player qualifies. tryAutoConnect checks the
 * dev switch, the current connection and a campaign-level requirement, then fetches the server
 * list asynchronously. handleGameServerList checks the error code and both version numbers, then
 * connects to the first listed server whose auto-connect source IDs contain this store's source
 * ID. connectToServer registers a listener that asks for server status on connect, then keeps or
 * closes the connection. It removes itself after the first status reply, or the failure callback
 * removes it.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.net.HttpStatus;
import com.talvovex.jarvis.core.ExecutorCallback;
import com.talvovex.jarvis.http.HttpCallback;
import com.talvovex.jarvis.log.Logger;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.GameServerListHttp;
import com.talvovex.slark.network.model.FastNCmd;
import com.talvovex.slark.network.model.ServerStatusNCmd;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

public class ServerAutoConnect {
    private static void handleGameServerList(GameServerListHttp gameServerListHttp) {
        // A non-zero error code abandons auto connect with no retry.
        if (gameServerListHttp.errorcode != 0) {
            return;
        }
        
        // All later checks read the list returned by chooseGameServerList, not the one received.
        gameServerListHttp = GameFlowUtils.chooseGameServerList(gameServerListHttp);

        // The dev flag swaps in a fake code version so version matching can be exercised.
        final int realGameCodeVersion = C.DEV_USE_FAKE_GAME_CODE_VERSION
                ? C.DEV_FAKE_GAME_CODE_VERSION
                : C.GAME_CODE_VERSION;

        // Any mismatch, higher or lower, stops auto connect entirely.
        if (gameServerListHttp.require_game_code_version != realGameCodeVersion) {
            return;
        }

        final int realDynamicDataVersion = C.DEV_USE_FAKE_DYNAMIC_DATA_VERSION
                ? C.DEV_FAKE_DYNAMIC_DATA_VERSION
                : GameContext.config.dynamicDataVersion;

        if (gameServerListHttp.require_dynamic_data_version != realDynamicDataVersion) {
            return;
        }
        
        // Source IDs listed per server are compared against this value.
        int currentSourceId = GameContext.runSpecific.store.sourceId;
        
        // Servers are tried in list order and the method returns at the first match, so at most
        // one connect attempt starts per call. Servers with a null source list never match.
        for (GameServerListHttp.GameServerInfoHttp info : gameServerListHttp.list) {
            if (info.sources_id_to_auto_connect == null) {
                continue;
            }
            
            boolean needConnect = false;
            for (int i = 0; i < info.sources_id_to_auto_connect.length; ++i) {
                if (info.sources_id_to_auto_connect[i] == currentSourceId) {
                    needConnect = true;
                    break;
                }
            }
            
            if (needConnect) {
                if (GameContext.gameClient.isConnected()) {
                    // already connected, do nothing
                    return;
                }
                
                connectToServer(info);
                return;
            }
        }
    }
    
    private static void connectToServer(final GameServerListHttp.GameServerInfoHttp info) {
        final Listener listener = new Listener() {
            // Held per listener instance; set in connected and read when the status reply arrives,
            // so ping spans from just after the request send to the reply.
            private long connectStartTime = 0;
            
            @Override
            public void connected(Connection connection) {
                // The status request is what later triggers received, which decides whether the
                // connection is kept.
                connection.sendTCP(new FastNCmd(FastNCmd.REQUEST_SERVER_STATUS));
                connectStartTime = System.currentTimeMillis();
            }
            
            @Override
            public void received(Connection connection, Object object) {
                if (object instanceof ServerStatusNCmd) {
                    ServerStatusNCmd serverStatusCmd = (ServerStatusNCmd)object;
                    
                    // For example, connect at 1000 ms and reply at 1120 ms gives 120 ms, which is
                    // closed if max_ping_to_join is 100.
                    long pingTime = System.currentTimeMillis() - connectStartTime;
                    int deviceSpeed = GameHelper.calcDeviceSpeed();
                    
                    // Checks run in order: ping, device speed, then capacity; a null limit imposes
                    // no check. maxConnections of zero or less counts as unlimited, otherwise for
                    // example 50 of 50 connections closes.
                    if (info.max_ping_to_join != null && pingTime > info.max_ping_to_join) {
                        // ping too big, do not accept this connection
                        GameContext.gameClient.closeWithoutReconnect();
                    } else if (info.min_device_speed_to_join != null && deviceSpeed < info.min_device_speed_to_join) {
                        // device too slow, do not accept this connection
                        GameContext.gameClient.closeWithoutReconnect();
                    } else if (serverStatusCmd.maxConnections <= 0 || serverStatusCmd.currentConnections < serverStatusCmd.maxConnections) {
                        // successfully connected to server, remain connection and send player info
                        GameContext.gameClient.setPing(pingTime);
                        // Only on acceptance are the ping stored and player info plus the two
                        // battle commands sent, in this order.
                        GameHelper.sendPlayerInfoToGameServer();
                        GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.ENTER_BATTLE_ARENA));
                        GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.JOIN_FREE_BATTLE));
                    } else {
                        // close connection
                        GameContext.gameClient.closeWithoutReconnect();
                    }
                    // Removed after the first status reply whatever the outcome, so later status
                    // messages cannot rerun this logic.
                    GameContext.gameClient.removeListener(this);
                }
            }
        };
        
        // Registered before connectAsync so the connected event reaches this listener.
        GameContext.gameClient.addListener(listener);
        
        // The callback runs on the code executor; its run, which logs the failure, also detaches
        // the listener so it does not linger on the client.
        GameContext.gameClient.connectAsync(info.id, info.host, info.port_tcp, info.port_udp, new ExecutorCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                GameContext.gameClient.removeListener(listener);
                Logger.debug("auto connect to host ", info.host, " failed");
            }
        });
    }

    /**
     * Returns without any request when online is disabled, a connection exists, or the required
     * campaign level is not won.
     */
    public static void tryAutoConnect() {
        if (C.DEV_DISABLE_ONLINE) {
            return;
        }
        
        if (GameContext.gameClient.isConnected()) {
            return;
        }
        
        // A null constant means no level is required.
        String requireCompleteLevel = GameContext.dynamicIndex.constants.winCampaignLevelToJoinOnline;
        
        if (requireCompleteLevel != null) {
            if (!GameContext.profile.getCampaignUserData(requireCompleteLevel).win) {
                // user has not complete required level
                return;
            }
        }
        
        // Runs its callback on the code executor. Only a successful request with HTTP 200 is
        // parsed, and a parse exception is caught and logged, so a bad response just skips auto
        // connect.
        ServerRequests.getGameServerList("auto_connect", new HttpCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        GameServerListHttp gameServerListHttp = ServerRequests.fromJson(GameServerListHttp.class, response);
                        handleGameServerList(gameServerListHttp);
                    } catch (Exception e) {
                        Logger.error("error while parsing game server list in auto connect", e);
                    }
                } else {
                    Logger.debug("can not get game server list in auto connect");
                }
            }
        });
    }
}

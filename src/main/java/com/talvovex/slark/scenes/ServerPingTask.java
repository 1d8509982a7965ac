/*
 * Runnable run on the background executor to ping one server: it builds a Kryonet client with
 * 10240-byte buffers, registers the game's classes, and attaches a PingListener that sends PING on
 * connect, times the echo and stops the client. Connecting waits up to 60000 ms; when it fails,
 * the error is logged, the client is stopped, and the row keeps its plain name.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.http.model.GameServerListHttp.GameServerInfoHttp;
import com.talvovex.slark.network.NetworkHelper;
import com.esotericsoftware.kryonet.Client;

import java.io.IOException;

class ServerPingTask implements Runnable {
    final GameServerListScene scene;
    final Label lblServerNameInfo;
    final GameServerInfoHttp serverInfo;

    ServerPingTask(GameServerListScene gameServerListScene,
                          Label lblServerNameInfo, GameServerInfoHttp serverInfo) {
        this.scene = gameServerListScene;
        this.lblServerNameInfo = lblServerNameInfo;
        this.serverInfo = serverInfo;
    }

    @Override
    public void run() {

        Client client = new Client(10240, 10240);
        NetworkHelper.registerWithKryo(client.getKryo());
        client.addListener(new PingListener(this, client));
        client.start();

        try {
            client.connect(60000, serverInfo.host,
                    serverInfo.port_tcp, serverInfo.port_udp);
        } catch (IOException e) {
            Log2.error("can not connect to server to do ping", e);
            client.stop();
        }
    }
}

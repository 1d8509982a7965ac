package com.talvovex.slark.scenes;

import com.talvovex.slark.network.model.FastNCmd;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

/**
 * Times the PING command from sending until its echo comes back, then shuts the client down.
 */
class PingListener extends Listener {
    final ServerPingTask pingTask;
    final Client client;
    private long startTime = 0L;

    PingListener(ServerPingTask pingTask, Client client) {
        this.pingTask = pingTask;
        this.client = client;
    }

    @Override
    public void connected(Connection connection) {
        connection.sendTCP(new FastNCmd(FastNCmd.PING));
        // The timer starts after sendTCP returns, so the send call itself is not counted.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void received(Connection connection, Object object) {
        if (object instanceof FastNCmd) {
            int code = ((FastNCmd) object).code;
            if (code == FastNCmd.PING) {
                // round-trip time of the ping command, shown on the UI thread
                long deltaTime = System.currentTimeMillis() - startTime;
                // Labels must only change on the scene's update loop, not on this network thread.
                new PingResultUpdater(this, pingTask.scene.updateLoop, deltaTime).addToExecutor();
            }
        }
        // The client stops after the first object that reaches here, whether or not it is the PING
        // reply, so at most one result is shown.
        client.stop();
    }
}

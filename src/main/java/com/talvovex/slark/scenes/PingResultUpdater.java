/*
 * Task queued on the list scene's updateLoop that sets a server row's label to its name plus the
 * measured round-trip milliseconds, so the label change runs when the scene advances that executor
 * rather than on the network thread.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.slark.common.GameContext;

class PingResultUpdater extends CodeTask {
    final PingListener pingListener;
    final long deltaTime;

    PingResultUpdater(PingListener pingListener, CodeExecutor executor,
                      long deltaTime) {
        super(executor);
        this.pingListener = pingListener;
        this.deltaTime = deltaTime;
    }

    @Override
    protected void run() {
        ServerPingTask pingTask = pingListener.pingTask;
        pingTask.lblServerNameInfo.setText(GameContext.t.text_then_ping_tmp(pingTask.serverInfo.name, deltaTime));
    }
}

/*
 * Retry action that re-runs buildCurrentTab on the callback's table, sending a fresh request with
 * a new callback.
 */
package com.talvovex.slark.scenes;

class CurrentRetryAction implements Runnable {

    final CurrentRanksCallback callback;

    CurrentRetryAction(CurrentRanksCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.scene.buildCurrentTab(callback.table);
    }
}

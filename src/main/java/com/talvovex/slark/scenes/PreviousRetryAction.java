/*
 * Retry action that re-runs buildPreviousTab on the callback's table, sending a fresh request with
 * a new callback.
 */
package com.talvovex.slark.scenes;

class PreviousRetryAction implements Runnable {

    final PreviousRanksCallback callback;

    PreviousRetryAction(PreviousRanksCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.scene.buildPreviousTab(callback.table);
    }
}

/*
 * When run, calls the scene's releaseHouse with the tapped region's id and group, handing it the
 * group to re-enable for touch.
 */
package com.talvovex.slark.scenes;

class RegionReleaseRunnable implements Runnable {
    final RegionTapListener tapListener;

    RegionReleaseRunnable(RegionTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public void run() {
        tapListener.scene.releaseHouse(tapListener.region.id, tapListener.group);
    }
}

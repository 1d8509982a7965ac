/*
 * Shows the region leaderboard from RegionTopScene2 for the Pv2026 mode. It swaps in the Pv2026
 * point label, request and list handling, and on focus shows the top bar with Pv2026 points and
 * hides the ad banner.
 */
package com.talvovex.slark.features.parties_versus_2026;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.RegionTopHttp;
import com.talvovex.slark.scenes.RegionTopScene2;
import com.talvovex.slark.utils.AdsManager;

public class PvVersus2026Scene extends RegionTopScene2 {

    public PvVersus2026Scene(DynamicIndex.AttackDefend.AdRegion region) {
        super(region);
    }

    @Override
    protected LabelWithIcon createPointLabel(Integer point) {
        return GameContext.ui.createPv2026PointLabel(point);
    }

    @Override
    public void focus() {
        // baseFocus runs first, so the Pv2026 top bar settings below are applied after the base
        // focus work.
        baseFocus();
        GameContext.topUi.superBar.show(true);
        GameContext.topUi.superBar.showPv2026Point(true);
        AdsManager.hideBanner();
    }

    @Override
    protected void getRegionTop(int regionId, ResponseCallback callback) {
        ServerRequests.getRegionTopPv2026(regionId, callback);
    }

    @Override
    protected void processList(RegionTopHttp.RegionTopTrackHttp[] list, Table container) {
        // Routes the two-argument hook to the base class's three-argument overload with false.
        processList(list, container, false);
    }

}

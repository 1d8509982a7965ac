/*
 * Shows the PvP points leaderboard of an attack/defend region by reusing RegionTopScene2. It
 * changes four things: pages are fetched with getRegionTopPv2024, points use the PvP point label,
 * the focus setup differs, and the rows are processed with the third argument false.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.RegionTopHttp;
import com.talvovex.slark.utils.AdsManager;

public class PvpRegionTopScene extends RegionTopScene2 {

    public PvpRegionTopScene(DynamicIndex.AttackDefend.AdRegion adRegion) {
        super(adRegion);
    }

    @Override
    protected LabelWithIcon createPointLabel(Integer point) {
        return GameContext.ui.createPvPointLabel(point);
    }

    @Override
    public void focus() {
        // Calls baseFocus rather than super.focus. It then shows the super bar with only its
        // seventh flag set and hides the banner ad.
        baseFocus();

        GameContext.topUi.superBar.show(
                false, false, false, false, false, false, true, false,
                0f, false, false, false);
        AdsManager.hideBanner();
    }

    @Override
    protected void getRegionTop(int page, ResponseCallback cb) {
        ServerRequests.getRegionTopPv2024(page, cb);
    }

    @Override
    protected void processList(RegionTopHttp.RegionTopTrackHttp[] data,
                               Table tbContent) {
        // Delegates to the parent's three-argument overload with false.
        processList(data, tbContent, false);
    }
}

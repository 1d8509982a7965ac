/*
 * Specialises RegionTopScene2 by swapping the point label factory, the server request and the list
 * rendering flag, and keeps the region handling of the parent. The parent supplies the flow that
 * calls getRegionTop, processList and createPointLabel.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.RegionTopHttp;
import com.talvovex.slark.utils.AdsManager;

public class RegionTopScene3 extends RegionTopScene2 {

	public RegionTopScene3(DynamicIndex.AttackDefend.AdRegion region) {
		super(region);
    }
	
	@Override
	protected LabelWithIcon createPointLabel(Integer point) {
		return GameContext.ui.createGaPointLabel(point);
	}

	@Override
	public void focus() {
		// Calls baseFocus instead of the parent focus, then shows the top bar with only the eighth
		// of the first eight booleans set to true.
		baseFocus();
		GameContext.topUi.superBar.show(false, false, false, false, false, false, false, true, 0f, false, false, false);
		AdsManager.hideBanner();
		AnalyticsEvents.screen("PV_TOP_SCENE");
	}

	@Override
	protected void getRegionTop(int regionId, ResponseCallback callback) {
		ServerRequests.getRegionTopGa(regionId, callback);
	}
	
	@Override
	protected void processList(RegionTopHttp.RegionTopTrackHttp[] items, Table tbList) {
		// Forwards to the inherited three-argument overload with false as the extra flag.
		processList(items, tbList, false);
	}
}

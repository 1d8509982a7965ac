/*
 * Shows the PvP variant of the regional leaderboard by reusing the parent scene and overriding its
 * hooks. Points are drawn with the PvP point label, the ranking comes from the PvP region request,
 * and list rows are processed with the extra flag fixed to false.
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

public class PvRegionTopScene extends RegionTopScene2 {

	public PvRegionTopScene(DynamicIndex.AttackDefend.AdRegion region) {
		super(region);
	}

	@Override
	protected LabelWithIcon createPointLabel(Integer points) {
		return GameContext.ui.createPvPointLabel(points);
	}

	@Override
	public void focus() {
		baseFocus();
		// Only the seventh flag is true and the numeric argument is 0F; superBar.show decides what
		// each position means.
		GameContext.topUi.superBar.show(false, false, false, false, false,
				false, true, false, 0F, false, false, false);
		AdsManager.hideBanner();
	}

	@Override
	protected void getRegionTop(int regionIndex, ResponseCallback callback) {
		ServerRequests.getRegionTopPv(regionIndex, callback);
	}

	@Override
	protected void processList(RegionTopHttp.RegionTopTrackHttp[] list, Table pointer) {
		processList(list, pointer, false);
	}

}

/*
 * Response body carrying the error fields of ErrorableHttp plus two ranking tracks, one for the
 * campaign and one for the boss challenge.
 */
package com.talvovex.slark.features.endless_team_vs.data.model;

import com.talvovex.slark.http.model.ECRegionTopHttp;
import com.talvovex.slark.http.model.ErrorableHttp;

public class GetTopHttp extends ErrorableHttp {
	public ECRegionTopHttp.RegionTopTrackHttp campaign_top;
	public ECRegionTopHttp.RegionTopTrackHttp boss_challenge_top;
}

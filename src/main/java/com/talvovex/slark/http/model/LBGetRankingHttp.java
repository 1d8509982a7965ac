/*
 * Carries a ranking list built from LBGetServerInfoHttp.LBRankingInfo entries.
 */
package com.talvovex.slark.http.model;

public class LBGetRankingHttp extends ErrorableHttp {
    public LBGetServerInfoHttp.LBRankingInfo[] ranking;
}

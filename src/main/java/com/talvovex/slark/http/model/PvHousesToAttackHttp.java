/*
 * Lists attack targets shaped like HousesToAttackHttp, but using PvHouseHttp.PvHouseDetails hero
 * lists instead of a single-hero details object.
 */
package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class PvHousesToAttackHttp extends ErrorableHttp{
	public PvHouseToAttackHttp[] list;

    public static class PvHouseToAttackHttp{
        public Integer user_id;
        public String user_name;
        public Integer place;
        public Integer point_gain_per_hour;
        public PvHouseHttp.PvHouseDetails details;
    }
}

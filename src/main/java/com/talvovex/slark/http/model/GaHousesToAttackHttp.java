/*
 * Server response listing houses that can be attacked, each with the owner, team details in the
 * GaHouseHttp shape, the hourly point gain and the place.
 */
package com.talvovex.slark.http.model;

public class GaHousesToAttackHttp extends ErrorableHttp {
    public static class GaHouseToAttackHttp {
        public Integer user_id;
        public String user_name;
        public GaHouseHttp.GaHouseDetails details;
        public Integer point_gain_per_hour;
        public Integer place;
    }

    public GaHouseToAttackHttp[] list;
}

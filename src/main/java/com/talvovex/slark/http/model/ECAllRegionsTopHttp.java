/*
 * Server response listing top entries across regions, each with the user, the hero, the level and
 * the region id it belongs to.
 */
package com.talvovex.slark.http.model;

public class ECAllRegionsTopHttp extends ErrorableHttp {

    public static class EcRegionTopHttp {
        public String user_name;
        public String hero;
        public int level;
        public int region_id;
        public int user_id;
    }

    public EcRegionTopHttp[] list;


}

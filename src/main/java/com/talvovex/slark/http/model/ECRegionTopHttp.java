/*
 * Server response for one region's top list: a limit value and rows with the user, the hero, the
 * level and the hero level.
 */
package com.talvovex.slark.http.model;

public class ECRegionTopHttp extends ErrorableHttp {

    public static class RegionTopTrackHttp {
        public String user_name;
        public String hero;
        public Integer level;
        public Integer hero_level;
        public Integer user_id;
    }
    
    public int limit;
    public RegionTopTrackHttp[] list;
    
    
}

/*
 * Three string-keyed maps carry an integer value, a boost integer and a first-place holder for
 * each key; the holder reuses PvHouseHttp.PvHouseDetails for its heroes.
 */
package com.talvovex.slark.http.model;

import java.util.HashMap;

/**
 * Model class used for HttpInterface
 */
public class HousesPlaceHttp extends ErrorableHttp{
	public HashMap<String, Integer> map;
	public HashMap<String, Integer> map_boost;
	public HashMap<String, RegionFirstPlaceHttp> map_first_place;

    public static class RegionFirstPlaceHttp{
        public String user_name;
        public String hero;
        public PvHouseHttp.PvHouseDetails details;
    }
}

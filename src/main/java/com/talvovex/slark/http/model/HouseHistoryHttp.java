/*
 * Server response listing house history tracks: an integer type, a place offset, defender and
 * attacker names, a time as text, and whether an attack was starting.
 */
package com.talvovex.slark.http.model;

public class HouseHistoryHttp extends ErrorableHttp {
    public static class HouseHistoryTrackHttp {
        public Integer type;
        public Integer place_offset;
        public String defender_user_name;
        public String attacker_user_name;
        public String time;
        public Boolean start_attacking;
    }

    public HouseHistoryTrackHttp[] list;
}

/*
 * Gathers server time, the caller's damage and battle totals, season dates and ids, and the
 * current and last-season ranking lists.
 */
package com.talvovex.slark.http.model;

public class LBGetServerInfoHttp extends ErrorableHttp {
    public String current_time_string;
    /**
     * Primitive long, so it reads 0 rather than null when never set.
     */
    public long current_time_in_milis;

    public LBUserInfo lb_info;

    public String start_date;
    public String end_date;

    public LBRankingInfo[] current_ranking_list;
    public LBRankingInfo[] last_season_ranking;

    public Integer season_id;
    public Integer last_season_id;

    public static class LBUserInfo {
        public Integer total_damage;
        public Integer num_battles;
    }

    public static class LBRankingInfo {
        public Integer season_id;
        public Integer user_id;
        public String user_name;
        public Long total_damage;
    }
}

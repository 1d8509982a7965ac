/*
 * Server response with leaderboard rows, each giving a user id, a name, an info text and a damage
 * value as a long.
 */
package com.talvovex.slark.http.model;

public class DummyLeaderBoardHttp extends ErrorableHttp {
    public static class UserInfo {
        public Integer user_id;
        public String user_name;
        public String info;
        public Long damage;
    }

    public UserInfo[] result;
}

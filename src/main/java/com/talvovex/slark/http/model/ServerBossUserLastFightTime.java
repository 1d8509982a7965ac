/*
 * Carries a user's last boss fight time as a string.
 */
package com.talvovex.slark.http.model;

public class ServerBossUserLastFightTime extends ErrorableHttp {
    public String last_fight_time;
}

/*
 * Carries a battle id and a server time as primitives that default to zero.
 */
package com.talvovex.slark.http.model;

public class LBInformBattleHttp extends ErrorableHttp {
    public int battle_id;
    public long current_time_in_milis;
}

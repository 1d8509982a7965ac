/*
 * Carries a farm start time as a Long, plus inherited error fields.
 */
package com.talvovex.slark.http.model;

public class IslandStartFarmResultHttp extends ErrorableHttp {
    public Long start_time;
}

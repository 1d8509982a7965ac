/*
 * Server response to a house boost, carrying the boost duration.
 */
package com.talvovex.slark.http.model;

public class BoostHouseResultHttp extends ErrorableHttp {
    public Integer boost_duration;
}

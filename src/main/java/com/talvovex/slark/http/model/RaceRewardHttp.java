/*
 * Race reward data; gold and gems default to zero, and the arrays to null.
 */
package com.talvovex.slark.http.model;

public class RaceRewardHttp {
    public Integer gold = 0;
    public Integer gems = 0;
    public String[] units;
    public String[] equipments;
    public String[] heroes;
}

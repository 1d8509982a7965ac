/*
 * Names a campaign map to reuse, with an enable flag that defaults to true.
 */
package com.talvovex.slark.dynamic.model;

public class WeeklyDungeonText {

    public String use_campaign_map;
    public Boolean enable = true;

}

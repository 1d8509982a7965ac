/*
 * Holds one condition as public data with no logic: campaign levels, hero details, and lists of
 * missions, units and equipment.
 */
package com.talvovex.slark.dynamic.model;

import java.util.HashMap;

public class ConditionToText {
    public String locked_campaign_level;
    public String win_campaign_level;
    /**
     * Boxed Integer, so it stays null when unset.
     */
    public Integer hero_level;
    public String hero;
    public String[] completed_missions;
    public String[] carry_units;
    public String[] carry_equipments;
    public HttpConditionText http;

    /**
     * Nested holder for a URL, an expected result and string parameters.
     */
    public static class HttpConditionText {
        public String url;
        public String success_result;
        public HashMap<String, String> parameters;
    }
}

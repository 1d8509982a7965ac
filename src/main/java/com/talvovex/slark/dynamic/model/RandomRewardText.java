/*
 * Offers candidate lists of currency amounts and groups of item ids. only_one_kind defaults to
 * false.
 */
package com.talvovex.slark.dynamic.model;

public class RandomRewardText {

    public Integer[] gold_list;
    public Integer[] gems_list;
    public Integer[] tickets_list;

    /**
     * The item lists are arrays of string arrays, so each entry is itself a group of ids.
     */
    public String[][] heroes_list;
    public String[][] units_list;
    public String[][] equipments_list;

    public Boolean only_one_kind = false;

}

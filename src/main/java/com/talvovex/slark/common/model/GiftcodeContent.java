/*
 * Contents of a gift code: the code, a gem amount, and units, heores and equipments arrays.
 */
package com.talvovex.slark.common.model;

public class GiftcodeContent {
    public String giftcode;
    public Integer gems;
    public String[] units;
    public String[] heores;
    public String[] equipments;
}

/*
 * Plain holder for an order's id, pack id and app version strings.
 */
package com.talvovex.slark.common.model;

public class OrderInfo {

    public String orderid;
    public String packid;
    public String appversion;

}

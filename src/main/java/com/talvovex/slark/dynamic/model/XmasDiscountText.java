/*
 * Reuses the BuyerDiscountText item entries and keeps the expiry as a raw string.
 */
package com.talvovex.slark.dynamic.model;

public class XmasDiscountText {
    public BuyerDiscountText.BuyerDiscountItemText[] list;
    public String expired_date;
}

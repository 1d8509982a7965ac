/*
 * Holds a price in four currencies. The constructor sets all four to zero, so an unset currency
 * reads as 0 rather than null.
 */
package com.talvovex.slark.dynamic.model;

public class PriceText {
    public Integer gold;
    public Integer gems;
    public Integer tickets;
    public Integer stella;
    
    public PriceText() {
        gold = 0;
        gems = 0;
        tickets = 0;
        stella = 0;
    }
    
}

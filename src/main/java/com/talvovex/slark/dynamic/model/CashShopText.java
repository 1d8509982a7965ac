/*
 * Lists cash-shop packages, each with an id, price value, cash amount, name, country discount list
 * and display thresholds.
 */
package com.talvovex.slark.dynamic.model;

public class CashShopText {

  public static class CashPackageText {
    public String lid;
    public PriceText value;
    public Float cash;
    public String name;
    /**
     * Both min_cash_used_to_see and save_percent default to zero.
     */
    public Float min_cash_used_to_see = 0f;
    public String[] countries_discount;
    public Float save_percent = 0f;
  }

  public CashPackageText[] packages;

}

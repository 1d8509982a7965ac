/*
 * Lists cosmetic shop items, each with an id, price, cash amount, cosmetic name and use count.
 */
package com.talvovex.slark.dynamic.model;

public class CosmeticShopText {

  public static class CosmeticShopItemText {
    public String lid;
    public PriceText price;
    public Float cash;
    public String cosmetic;
    public Integer use_count;
  }

  public CosmeticShopItemText[] list;

}

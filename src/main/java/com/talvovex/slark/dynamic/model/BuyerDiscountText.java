/*
 * Holds a titled list of discount offers, each naming heroes and equipment, a cash amount
 * defaulting to zero, and display options.
 */
package com.talvovex.slark.dynamic.model;

public class BuyerDiscountText {
  public static class BuyerDiscountItemText {

  
    public String lid;
    public String title;
    public String hero_background;

    
    public String[] heroes;
    public String[] equips;

    public Float cash = 0f;
    
    public Boolean use_boss_party_heroes_shop = false;

    /**
     * Null by default; this field can carry an inline heroes-shop content of the BossPartyText
     * type for the offer.
     */
    public BossPartyText.BossPartyHeroesShopText boss_party_heroes_shop_content = null;
    
    public Boolean use_winter_theme = false;
  }

  public String title_text;
  public String title;
  public BuyerDiscountItemText[] list;

}

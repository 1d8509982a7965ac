/*
 * Maps a string key to suggestions for a campaign level: levels to complete, items to buy, sell or
 * choose, upgrades with target levels, combinations, two go flags, levels to farm and a manual
 * order.
 */
package com.talvovex.slark.dynamic.model;

import java.util.HashMap;

public class CampaignSuggestText {

  public static class CampaignSuggestUpgradeText {
    public String lid;
    /**
     * The target level is boxed and stays null unless set.
     */
    public Integer to_level;
  }

  public static class CampaignLevelSuggestText {
    public String[] complete_old_levels;
    public String[] buy_heroes;
    public String[] buy_units;
    public String[] buy_equipments;

    public String[] sell_heroes;
    public String[] sell_units;
    public String[] sell_equipments;

    public String choose_hero;
    public String[] choose_equipments;
    public String[] choose_units;

    public CampaignSuggestUpgradeText[] upgrade_heroes;
    public CampaignSuggestUpgradeText[] upgrade_units;
    public CampaignSuggestUpgradeText[] upgrade_skills;

    public String[] combine;

    /**
     * Both go flags default to false.
     */
    public Boolean go_conquer = false;
    public Boolean go_online = false;

    public String[] farm_completed_levels;

    /**
     * An int array with no default, so it is null when unset.
     */
    public int[] manual_order;
  }

  public HashMap<String, CampaignLevelSuggestText> map;

}

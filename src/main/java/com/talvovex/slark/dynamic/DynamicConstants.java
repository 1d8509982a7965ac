/*
 * Holds fixed game tuning values and identifiers as static constants in a class that cannot be
 * instantiated. The values cover gacha, campaign, slot limits, the attack shop, revive timing and
 * networking.
 */
package com.talvovex.slark.dynamic;

import com.talvovex.slark.dynamic.model.PriceText;

public class DynamicConstants {

   public static final int GACHA_STACK_REQUIRED_HERO_WEIGHT = 2;
   
    /**
     * Shares the same "::" text as ISLAND_SEPARATOR, so both kinds of composite string split the
     * same way.
     */
    public static final String GACHA_RANGE_PACK_SEPARATOR = "::";
    
    public static final String ISLAND_SEPARATOR = "::";
    
    public static final int MIN_BOUGHT_BOSS_PARTY_KEYS_TO_SHOW_KEY_SHOP = 0;

	public static final boolean PREFER_ADD_TO_CURRENT_EQUIPMENTS_UNITS = false;
	
    public static final String GACHA_NOTICE_AFTER_WIN_CAMPAIGN_LEVEL = "cl010";
    
    public static final String GLOBAL_DAILY_QUEST_NOTICE_AFTER_WIN_CAMPAIGN_LEVEL = "cl015";
	
    public static final int MAX_BORDER_LEVEL = 8;

    public static final int DEFAULT_MAX_LEVEL_FOR_PLAYER = 20;
    
    public static final int HERO_LID_SAME_PREFIX_LENGTH = 4;
    
    public static final int UNIT_MAX_SLOTS = 6;
    
    public static final int UNIT_PORTABLE_SKILL_SLOTS = 2;
    
    public static final int EQUIPMENT_MAX_SLOTS = 6;
    
    public static final String WEEKLY_DUNGEON_CAMPAIGN_MAP_LID = "cm008";
    
    public static final String HERO_ADDITION_ID_UPGRADE_PREFIX = "u";
    
    public static final String HERO_ADDITION_ID_DOWNGRADE_PREFIX = "d";
    
    public static final int HTTP_CONDITION_TO_CONNECT_TIMEOUT = 60000;
    
    public static final int DEFAULT_MAX_SLOTS = 6;
    
    public static final int SKILL_MAX_SLOTS = 6;
    
    public static final int ULTIMATE_SKILL_INDEX = 3;
    
    public static final int DEFAULT_CAMPAIGN_LEVEL_ATTACK_SHOP_AMOUNT = 8;
    
    /**
     * Evaluates to 600.
     */
    public static final int DEFAULT_CAMPAIGN_LEVEL_ATTACK_SHOP_AUTO_REFRESH_INTERVAL = 10 * 60;
    
    public static final float DEFAULT_CAMPAIGN_LEVEL_ATTACK_SHOP_PRICE_RATIO = 0.2f;
    
	/**
	 * An anonymous PriceText subclass sets gems to 5 in an instance initializer; this single
	 * shared object is handed to every reader.
	 */
	public static final PriceText DEFAULT_CAMPAIGN_LEVEL_ATTACK_SHOP_REFRESH_PRICE = new PriceText() {{
		gems = 5;
	}};
    
    /**
     * Three ascending refresh prices: 10, 15, then 20.
     */
    public static final int[] DEFAULT_CAMPAIGN_LEVEL_ATTACK_SHOP_REFRESH_GEMS_PRICES = {10, 15, 20};
    
    /**
     * Index-aligned with the min delays below; each min stays under its max, giving ranges of
     * 10–15, 7–10 and 3–5.
     */
    public static final float[] DEFAULT_REVIVE_DEFENDER_HERO_MAX_DELAYS = {15f, 10f, 5f};
    
    public static final float[] DEFAULT_REVIVE_DEFENDER_HERO_MIN_DELAYS = {10f, 7f, 3f};
    
    public static final int MAX_PROFILE_LOGS = 50;

    private DynamicConstants() {
    }
}

/*
 * Describes an island as CommonText plus a details string, with nested holders for the island's
 * rewards, drops, defense and prices, and for the values at each enhancement level. This class
 * does not convert details into an IslandDetailsText.
 */
package com.talvovex.slark.dynamic.model;

public class IslandText extends CommonText {
    
    public String details;

    public static class IslandDetailsText {
        public RewardText reward;
        public RewardText reward_each_x_win;
        /**
         * The brackets come after the name here, but the type is still IslandEnhanceLevelText[].
         */
        public IslandEnhanceLevelText productivity_enhance_levels[];
        public IslandEnhanceLevelText invisibility_enhance_levels[];
        public DropText[] drops;
        public Integer defense;
        public PriceText[] prices_to_find_players_to_rob;
    }
    
    public static class IslandEnhanceLevelText {
        public Float percent;
        public Integer ticket_per_hour;
    }
    
}

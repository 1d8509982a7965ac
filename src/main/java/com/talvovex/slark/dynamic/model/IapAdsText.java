/*
 * Describes shows and packs. Each show has a background and buttons placed at integer x and y.
 * Each pack has reward content, gacha contents and a cash value.
 */
package com.talvovex.slark.dynamic.model;

public class IapAdsText {
    
    public IapAdsShowText[] shows;
    
    public IapAdsPackText[] packs;
    
    public static class IapAdsShowText {
        
        public Integer id;
        
        public String background;
        
        public IapAdsShowButtonText[] buttons;
        
        public static class IapAdsShowButtonText {
            public Integer x;
            public Integer y;
            public String normal;
            public String pressed;
            /**
             * pack is a plain String, not an IapAdsPackText.
             */
            public String pack;
        }
        
    }
    
    
    public static class IapAdsPackText {
        public String lid;
        public RewardText content;
        public Float cash;
        
        public RewardGachaText[] contents_gacha;
    }
    
}

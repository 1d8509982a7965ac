/*
 * Lists special offers. Each offer has cash prices, an HTTP message, an HTTP purchase condition, a
 * local condition, and fields for both fixed content and gacha content.
 */
package com.talvovex.slark.dynamic.model;

public class SpecialOfferShopText {
    public SpecialOfferText offers[];

    public static class SpecialOfferText {
        public String lid;
        public String name;
        public String description;
        public Float cash;
        public Float old_cash;
        /**
         * save_percent defaults to 0, while cash and old_cash stay null.
         */
        public Float save_percent = 0f;

        public HttpMessageText http_message;

        public HttpConditionText http_condition_to_buy;
        public SpecialOfferConditionText condition;

        public RewardText content;
        public RewardGachaText content_gacha;
    }

    public static class SpecialOfferConditionText {
        /**
         * A condition defaults to enabled, and both hero lists start null.
         */
        public Boolean enable = true;
        public HttpMessageText http_case;
        public String[] has_any_heroes;
        public String[] not_has_heroes;
    }
}

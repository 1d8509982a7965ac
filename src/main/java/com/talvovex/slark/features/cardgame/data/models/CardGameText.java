/*
 * Top-level card game configuration held as public fields. Most fields are strings naming image,
 * effect, audio or sub-data paths, alongside arrays for frames and the card list. The nested
 * PassiveDefaultText wraps a list of default passives, and AudioText names one path per sound
 * event.
 */
package com.talvovex.slark.features.cardgame.data.models;

public class CardGameText {
    public String audio;
    public String img_path;
    public String img_ext;
    public String card_layout;
    public String campaign;
    public String challenge;
    public String gacha;
    public String board;
    public String board_deck_back;
    public String board_deck_front;
    public String board_deck_front_enemy;
    public String tutorial;
    public String daily_missions;
    public String beginner_missions;
    public String card_back;
    public String card_gradient;
    public String card_shadow;
    public String card_mask;
    public String[] frames;
    public String[] list;
    /**
     * This is a primitive int that defaults to 0, so unlike the String fields it is never null.
     */
    public int img_small_split = 0;
    public String img_small_path;
    public String icon_frames;
    public String cards;
    public String shop;
    public String pack_top;
    public String pack_body;
    public String pack_shadow;
    public String icon_mask_flipped;
    public String icon_mask;
    public String icon_heal;
    public String icon_melee;
    public String icon_range;
    public String icon_stun;
    public String icon_silent;
    public String icon_poison;
    public String icon_freeze;
    public String icon_multi_target;
    public String icon_regen;
    public String poison_effect;
    public String passive_defaults;
    public String explosion_effect;
    public String projectile_effect;
    public String heal_effect;
    public String heal_projectile_effect;
    public String card_aura_effect_once;
    public String card_aura_effect_loop;
    /**
     * is_wc is a boxed Boolean with no initializer, so it stays null until set. Code that unboxes
     * it must handle that case.
     */
    public Boolean is_wc;

    /**
     * Holds an array of default PassiveText entries under the key list.
     */
    public static class PassiveDefaultText {
        public PassiveText[] list;
    }

    /**
     * Holds one audio path per event: attacks, heal, card and pack effects, the battle result, and
     * the background music for home and battle.
     */
    public static class AudioText {
        public String melee;
        public String ranged;
        public String heal;
        public String card_appear;
        public String card_flick;
        public String victory;
        public String defeat;
        public String home_bg;
        public String battle_bg;
        public String pack_tear;
        public String pack_pull;
        public String special_card_sfx;
    }
}

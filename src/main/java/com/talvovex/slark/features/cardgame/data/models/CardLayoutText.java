/*
 * Card layout settings with built-in defaults. These cover a scale, raw sizes given as two-element
 * width and height arrays, y offsets for the card back, frame, gradient and labels, icon offsets
 * with alignment names, and switches for the icon frame and name.
 */
package com.talvovex.slark.features.cardgame.data.models;

public class CardLayoutText {
    public float scale = 0.3f;
    public float[] card_size_raw = {512, 768};
    public float[] card_frame_size_raw = {678, 907};
    public float[] icon_size_raw = {215, 218};
    public float[] icon_frame_size_raw = {174, 174};
    public int card_back_y_offset = 4;
    public float frame_y_offset = 4f;
    public float gradient_y_offset = 4f;
    public float gradient_width_margin = 10;
    public boolean gradient_visible = true;
    public float value_grp_scale = 0.5f;
    public int value_lbl_x_offset = 10;
    public int value_lbl_y_offset = 0;
    public int name_group_y = 55;
    public int status_effect_y_offset = 10;
    /**
     * The passive icon offset of -17,-17 with bottomLeft mirrors the attack icon offset of 17,-17
     * with bottomRight along x.
     */
    public float[] passive_icon_offset = {-17f, -17f};
    public String passive_icon_align = "bottomLeft";
    public float[] attack_icon_offset = {17f, -17f};
    public String attack_icon_align = "bottomRight";
    public boolean has_icon_frame = true;
    public boolean has_name = true;
}

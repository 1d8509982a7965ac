/*
 * Holds shared user interface tuning values as static constants: transitions, scroll bars, the top
 * bar, touch gestures, music volume, button delays and user name lengths.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.math.Interpolation;

public class UiConstants {
    /**
     * Private so the class can't be instantiated; it only exposes constants.
     */
    private UiConstants() {
    }

    public static final String DEFAULT_STYLE_NAME = "default";

    /**
     * pow3Out starts fast and settles, while pow3In starts slow and speeds up, giving eased entry
     * and exit transitions.
     */
    public static final Interpolation DEFAULT_TRANSITION_IN_EASE = Interpolation.pow3Out;
    public static final Interpolation DEFAULT_TRANSITION_OUT_EASE = Interpolation.pow3In;
    public static final float DEFAULT_TRANSITION_IN_TIME = 0.2f;
    public static final float DEFAULT_TRANSITION_IN_TIME_TO_RETURN = 0.1f;
    public static final float DEFAULT_TRANSITION_OUT_TIME = 0.2f;

    public static final boolean SCROLLPANE_FADE_SCROLLBAR = true;
    public static final float SCROLLPANE_FADE_SCROLLBAR_DELAY = 1.0f;
    public static final float SCROLLPANE_FADE_SCROLLBAR_IN_DURATION = 0.2f;

    public static final float BOARD_DY_TO_SHOW_SUPER_TOP_BAR = -25.0f;
    public static final float LEFT_SPACE_TO_SHOW_BACK_BUTTON_SUPER_TOP_BAR = 80.0f;
    public static final float TOP_SPACE_TO_SHOW_SUPER_TOP_BAR = 70.0f;

    public static final float LONG_PRESS_DURATION = 0.7f;
    public static final float TAP_COUNT_INTERVAL = 0.8f;
    public static final float TAP_HALF_SQUARE_SIZE = 72f;

    public static final float DEFAULT_BACKGROUND_MUSIC_VOLUME = 1.0f;

    public static final float DEFAULT_BUTTON_DISABLE_DELAY = 3f;
    public static final float DEFAULT_BUTTON_ENABLE_DELAY = 0.5f;

    public static final float DEFAULT_PUSH_SCENE_DELAY_TIME = 0.25f;

    public static final float BORDER_LEVEL_PAD = 3.0f;

    /**
     * Same value as the literal length GuildRankingView passes when it shortens guild names.
     */
    public static final int SHORTEN_USER_NAME_LENGTH = 12;
    public static final int SUGGEST_USER_NAME_LENGTH = 16;
    public static final int SHORTEST_USER_NAME_LENGTH = 8;
}

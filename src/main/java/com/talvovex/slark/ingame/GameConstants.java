/*
 * Shared tuning values for the battle scene: camera positions, draw-order layers, effect and
 * animation timings, stat floors, spawn distances, colours and animation names, all read
 * statically. Colours are stored as packed RGBA8888 ints, computed once at class load through
 * libGDX Color. A few values are held in BasicEncryptedInt or EncryptedFloat wrappers and must be
 * read through those types rather than as plain numbers. WORLD_UPDATE_DELTA_TIME is the fixed step
 * that TurnCommandManager feeds to the entity world on every tick.
 */
package com.talvovex.slark.ingame;

import com.badlogic.gdx.graphics.Color;
import com.talvovex.jarvis.crypto.BasicEncryptedInt;
import com.talvovex.jarvis.crypto.EncryptedFloat;

public class GameConstants {

    public static final int GAME_VIEW_CAMERA_FIXED_Y = 60;
    public static final float PARTY_BATTLE_CAMERA_FIXED_Y = 100f;
    // When user look some things (enemy, party members)
    public static final float VIEW_PARTY_DURATION = 3f;
    public static final float VIEW_NEW_ENEMY_DURATION = 0.3f;

    /**
     * Equals 0.2, written as one fifth.
     */
    public static final float HURT_EFFECT_DURATION = 1f / 5f;

    // Z values for entity groups in scene
    public static final int Z_HERO = 20;
    public static final int Z_PLAYER_HERO = Z_HERO + 1;
    /**
     * Layer values from low to high: behind units 14, tower 16, behind cosmetics 19, hero 20,
     * player hero 21, front cosmetics 22, front units 26; keep this order in mind when moving any
     * one of them.
     */
    public static final int Z_TOWER = 16;
    public static final int Z_UNIT_BEHIND = 14;
    public static final int Z_UNIT_FRONT = 26;
    public static final int Z_INC_UNIT_AMMO = 1;
    public static final int Z_INC_ATTACHED_OBJECT = 2;
    public static final int Z_COSMETIC_BEHIND = 19;
    /**
     * Resolves to 22, one above Z_PLAYER_HERO, so changing Z_HERO shifts all three hero-derived
     * layers together while the other layers stay put.
     */
    public static final int Z_COSMETIC_FRONT = Z_HERO + 2;
    public static final int DEFAULT_EFFECT_PLAY_DELTA_Z = 1;
    public static final int DEFAULT_INC_Z_INDEX_DEAD = 0;
    public static final int DEFAULT_INC_Z_PORTABLE_SKILL_SHOOTER = 1;
    public static final int DEFAULT_INC_Z_HERO_SKILL = 3;

    public static final float DEFAULT_BACK_COLOR_SUB_PRESENTER_RGB = 0.3f;
    public static final float DEFAULT_BACK_COLOR_SUB_PRESENTER_TRANSITION_IN_RATIO = 0.1f;
    public static final float DEFAULT_BACK_COLOR_SUB_PRESENTER_TRANSITION_OUT_RATIO = 0.2f;
    public static final float BASIC_FOOD_REGEN_SPEED = 1f;
    public static final float MIN_FOOD_REGEN_SPEED = 0.2f;
    public static final float DEFAULT_MANA_REGEN_SPEED = 5f;

    public static final int UNIT_MIN_DAMAGE = 1;
    /**
     * 1/80 works out to 0.0125.
     */
    public static final float STANDARD_HEALTH_AMOUNT_FACTOR = 1f / 80f;
    public static final int HERO_MIN_HEALTH = 100;
    public static final int HERO_MIN_MANA = 10;
    public static final float HERO_MIN_MANA_REGEN_SPEED = 1;
    public static final int HERO_MIN_SPEED = 10;
    public static final float DELAY_BEFORE_END_BATTLE = 2.6f;
    public static final float DELAY_BEFORE_END_BATTLE_EFFECT = 1f;
    public static final float HERO_DEAD_LAST_TIME = 4f;
    public static final float HERO_DEAD_MIN_DURATION = 1.5f;
    // Time to start capture ultimate event
    public static final float ULTIMATE_SKILL_CAPTURE_DELAY = 1.0f / 2f;
    public static final float HERO_SPAWN_SPACE_RATIO_FROM_MAP_EDGE = 0f;
    public static final float HERO_POINTER_MOVE = 100f;
    public static final float HERO_POINTER_SHOW_DISTANCE = 300f;
    public static final float HERO_POINTER_RATIO_SPEED = 1.5f;
    public static final float HERO_POINTER_SLEEP_TIME = 5f;

    public static final int HERO_ADDITIONAL_SPACE_FROM_MAP_EDGE_IN_TOWER_BATTLE = 500;
    public static final int TOWER_SPACE_FROM_EDGE = 100;

    /** How much a hero can be away to a unit with */
    public static final float UNIT_TARGET_MAX_ADDITION_DISTANCE = 100f;

    public static final float HERO_CAMERA_VIEW_PAD_INSIDE = 150f;
    /**
     * Resolves to -250 here and 250 on the next line: the base padding of 150 widened by 100, with
     * opposite signs for the two sides.
     */
    public static final float HERO_CAMERA_VIEW_PAD_INSIDE_ON_BIG_BOSS_LEFT = -HERO_CAMERA_VIEW_PAD_INSIDE - 100;
    public static final float HERO_CAMERA_VIEW_PAD_INSIDE_ON_BIG_BOSS_RIGHT = HERO_CAMERA_VIEW_PAD_INSIDE + 100;
    public static final float DEFAULT_SHAKE_PRESENTER_FORCE = 20f;
    public static final float DEFAULT_SHAKE_PRESENTER_DURATION = 0.2f;
    public static final float DEFAULT_ATTACHED_MODIFIER_PLAY_TIME = 0.5f;
    public static final float DEFAULT_EXPLODE_MODIFIER_XYRATIO = 0.5f;
    public static final float DEFAULT_TELEPORT_PLAY_TIME_RATIO = 0.2f;
    public static final float DEFAULT_TELEPORT_PLAY_PENDING_RATIO = 1f;
    public static final float DEFAULT_PUSH_MODIFIER_DURATION = 0.2f;
    public static final float DEFAULT_ATTACHED_MODIFIER_ROTATE_SPEED = 600f;
    public static final float DEFAULT_DEAD_JUMP = 0f;
    public static final float DEFAULT_DEAD_ANIMATION_TIME = 0.5f;
    public static final float DEFAULT_SKILL_LIFE_TIME = 0f;
    public static final float DEFAULT_AMMO_LIFE_TIME = 0f;
    public static final float DEFAULT_SKILL_SHOOTER_LIFE_TIME = 5f;
    public static final float DEFAULT_WEAK_MODIFIER_MULTIPLIER = 1.3f;
    public static final float DEFAULT_UNIT_RANGE_RANDOM_NEAR = 10f;
    public static final float DEFAULT_UNIT_RANGE_RANDOM_FAR = 80f;
    public static final float ROTATION_CENTER_Y_RATIO_IN_HITBOX = 0.4f;
    public static final int SKILL_MIN_DAMAGE_ABS = 1;
    public static final int MAP_EXPAND_DISTANCE_FOR_NEW_AI_HERO = 200;
    /**
     * Negative, so it accelerates y values downward.
     */
    public static final float GRAVITY = -400;
    /**
     * Unlike the plain MIN_FOOD below, this value of 10 is wrapped, so read it through the
     * BasicEncryptedInt accessor.
     */
    public static final BasicEncryptedInt BASIC_FOOD = new BasicEncryptedInt(10);
    public static final int MIN_FOOD = 5;
    public static final float HERO_MIN_MOVE_DISTANCE_TO_FOLLOW = 100f;
    public static final float PARTY_SPAWN_X_AHEAD_RANGE = 250f;
    public static final float PARTY_SPAWN_Y_RANGE = 50f;
    /**
     * 1024 is 2 to the 10th power, and 32768 on the next line is 2 to the 15th.
     */
    public final static float MAX_DOUBLE_DAMAGE_MULTIPLIER = 1024f;
    public final static float MAX_DOUBLE_ARMOR_MULTIPLIER = 32768f;
    public final static float SKILL_TARGET_RELATIVE_X = 1000f;

    public final static float HEALTH_CHANGE_SHOWER_DELAY = 0.2f;
    public final static float HEALTH_CHANGE_SHOWER_HEIGHT = 60f;
    public final static float HEALTH_CHANGE_SHOWER_LIFE_TIME = 1f;

    /**
     * Each channel from 0 to 1 is scaled to 8 bits and packed as red, green, blue, alpha from high
     * to low bits; COLOR_CLEAR is white with zero alpha, not black.
     */
    public static final int COLOR_WHITE = Color.rgba8888(Color.WHITE);
    public static final int COLOR_BLACK = Color.rgba8888(Color.BLACK);
    public static final int COLOR_CLEAR = Color.rgba8888(1, 1, 1, 0);

    public static final int NORMAL_BATTLE_STATE_COLOR = COLOR_WHITE;
    /**
     * Alpha 0.5 is scaled by 255 and truncated, so the packed alpha byte is 127.
     */
    public static final int INVISIBLE_BATTLE_STATE_COLOR = Color.rgba8888(1, 1, 1, 0.5f);
    /**
     * Color.valueOf parses the six-digit hex string with alpha left at 1 before packing.
     */
    public static final int FROZEN_BATTLE_STATE_COLOR = Color.rgba8888(Color.valueOf("88deff"));
    public static final int HURT_EFFECT_COLOR = Color.rgba8888(1f, 0.5f, 0.5f, 1f);

    public static final EncryptedFloat MIN_SKILL_PRESENT_TIME = new EncryptedFloat(0.01f);
    public static final float UNIT_TARGET_PREF_Y_DISTANCE = 5f;
    public static final float UNIT_GENERATE_FRONT_RATIO = 0.2f;
    // Must always be 0.02
    public static final float WORLD_UPDATE_DELTA_TIME = 0.02f;

    public static final float HEALTH_BAR_Y_ABOVE = 10f;

    public static final int PARTY_HERO_AI_LEVEL = 3;

    /**
     * Not final, unlike its neighbours, so it can be reassigned at runtime and every later reader
     * sees the new value; it starts at 0.
     */
    public static float SPINE_DEFAULT_MIX = 0;

    public static final String A_IDLE = "idle";
    public static final String A_WALK = "walk";
    public static final String A_ATTACK = "attack";
    public static final String A_DIE = "die";

    /**
     * Held as an EncryptedFloat of 100, so callers must unwrap it with get() like the other
     * wrapped values.
     */
    public static final EncryptedFloat WALK_DISTANCE_PER_ANIMATION = new EncryptedFloat(100f);

}

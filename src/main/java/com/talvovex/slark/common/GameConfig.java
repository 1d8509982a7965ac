package com.talvovex.slark.common;

/**
 * Another name the code reads C's constants under.
 */
public class GameConfig extends C {
}

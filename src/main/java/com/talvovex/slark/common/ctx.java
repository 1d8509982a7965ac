package com.talvovex.slark.common;

/**
 * Another name the code reads GameContext's shared references under.
 */
public class ctx extends GameContext {
}

package com.talvovex.slark.common.text.model;

/**
 * The string table that T_.create builds and GameContext.t holds; the code names it both
 * LocalizedStrings and T_.
 */
public class LocalizedStrings extends T_ {
}

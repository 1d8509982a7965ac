/*
 * Declares two suggestion targets as a plain enum with no behaviour.
 */
package com.talvovex.slark.ingame.model;

public enum SuggestTarget {
      Unit,
      Hero,
}

/*
 * Declares a single-constant enum with no behaviour of its own.
 */
package com.talvovex.slark.ingame.model;

public enum SuggestSituation {
      Normal
}

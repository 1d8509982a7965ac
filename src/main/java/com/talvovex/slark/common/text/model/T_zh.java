package com.talvovex.slark.common.text.model;

/**
 * The text table that LanguageRedirector picks for "zh". It holds no texts of its own, so every
 * field and template comes from the English table.
 */
public class T_zh extends T_en {
}

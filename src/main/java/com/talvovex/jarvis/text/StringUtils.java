package com.talvovex.jarvis.text;

/**
 * Another name of TextFormat.
 */
public class StringUtils extends TextFormat {
}

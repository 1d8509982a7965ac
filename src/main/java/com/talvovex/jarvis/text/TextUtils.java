package com.talvovex.jarvis.text;

/**
 * Another name of TextFormat.
 */
public class TextUtils extends TextFormat {
}

package com.talvovex.jarvis.text;

/**
 * Another name of TextFormat.
 */
public class TextTools extends TextFormat {
}

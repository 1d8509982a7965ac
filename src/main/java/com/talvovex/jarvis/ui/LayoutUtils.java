package com.talvovex.jarvis.ui;

/**
 * Another name of ActorAlignment.
 */
public class LayoutUtils extends ActorAlignment {
}

package com.talvovex.jarvis.core;

/**
 * Another name of CodeExecutor.
 */
public class Updater extends CodeExecutor {
}

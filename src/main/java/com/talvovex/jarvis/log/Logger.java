package com.talvovex.jarvis.log;

/**
 * Another name of Log2, under which part of the game logs.
 */
public class Logger extends Log2 {
}

/*
 * Callback interface taking any number of untyped arguments as varargs.
 */
package com.talvovex.slark.features.cardgame.components;

public interface RunnableWithMultiArgs {
    void run(Object... args);
}

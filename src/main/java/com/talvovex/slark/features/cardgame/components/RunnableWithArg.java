/*
 * Callback interface taking one argument of type T and returning nothing.
 */
package com.talvovex.slark.features.cardgame.components;

public interface RunnableWithArg<T> {
    void run(T anArg);
}

/*
 * Callback interface mapping one argument of type T to a result of type R.
 */
package com.talvovex.slark.features.cardgame.components;

public interface RunnableWithReturn<T, R> {
    R run(T anArg);
}

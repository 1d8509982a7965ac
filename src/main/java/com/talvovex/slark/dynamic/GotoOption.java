/*
 * Bundles a description and an availability flag with a Runnable that carries out the move when
 * run.
 */
package com.talvovex.slark.dynamic;

public class GotoOption {
    public final String description;
    public final boolean available;
    public final Runnable gotoIt;

    public GotoOption(String description, boolean available, Runnable gotoIt) {
        this.description = description;
        this.available = available;
        this.gotoIt = gotoIt;
    }
}

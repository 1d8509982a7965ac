/*
 * A BossPartyScene3 subclass that only passes true to super.
 */
package com.talvovex.slark.scenes;

public class EmptyOverlayScene extends BossPartyScene3 {
    public EmptyOverlayScene() {
        super(true);
    }
}

/*
 * An ActorGestureListener built from the shared UI tap and long-press constants, with a maximum
 * fling delay of 0.15 seconds.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public class TouchGestureListener extends ActorGestureListener {

    public TouchGestureListener() {
        super(UiConstants.TAP_HALF_SQUARE_SIZE, UiConstants.TAP_COUNT_INTERVAL, UiConstants.LONG_PRESS_DURATION, 0.15f);
    }

}

package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public class TouchGestureListener extends ActorGestureListener {

    public TouchGestureListener() {
        // Half tap square 72, tap interval 0.8 s, long press 0.7 s, fling delay 0.15 s.
        super(72, 0.8f, 0.7f, 0.15f);
    }

}

/*
 * Per-frame AI hook: each implementation advances its behaviour by delta seconds.
 */
package com.talvovex.slark.ingame.ai;

public interface AiController {
    void update(float delta);
}

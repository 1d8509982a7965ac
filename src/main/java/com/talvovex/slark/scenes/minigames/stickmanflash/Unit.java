/*
 * Common contract for game objects: setup, time-based update, drawing with a camera and polygon
 * batch, and release.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public interface Unit {
    void create();
    void draw(OrthographicCamera cam, PolygonSpriteBatch polygonSpriteBatch);
    void update(float dt);
    void dispose();
}

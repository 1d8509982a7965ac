/*
 * Scene2D actor that reports the size of a 17-square grid, with the square side scaled from the
 * window height. Its act and draw add nothing to Actor.
 */
package com.talvovex.slark.scenes.minigames.gomoku;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class GridActor extends Actor {

private static final int GRID_COUNT = 17;
private static final int BORDER = 3;
/**
 * Static, and written by each constructor call, so the most recently built GridActor sets the
 * value every reader sees.
 */
public static int SQUARE_SIZE;

private int width;
private int height;

public GridActor() {
    // Integer arithmetic takes 39/720 of the window height, truncated. A 720-pixel window gives
    // squares of 39 and a grid side of 663.
    int size = Gdx.graphics.getHeight() * 39 / 720;

    SQUARE_SIZE = size;
    this.width = GRID_COUNT * size;
    this.height = GRID_COUNT * size;
}

@Override
public void act(float delta) {
    super.act(delta);
}

@Override
public void draw(Batch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);
}

@Override
public float getHeight() {
    return this.height;
}

@Override
public float getWidth() {
    return this.width;
}

}

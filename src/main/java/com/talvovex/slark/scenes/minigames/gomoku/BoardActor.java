/*
 * Scene2D actor that carries the board sprite, first sized 622 by 622 with its origin at the
 * centre. It can rescale itself and the sprite to a square sized from the window height. Its act
 * and draw only defer to Actor and add no sprite drawing of their own.
 */
package com.talvovex.slark.scenes.minigames.gomoku;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BoardActor extends Actor {

private float width = 622;
private float height = 622;

private Sprite sprite;

public BoardActor(Sprite sprite) {
    this.sprite = sprite;
    this.sprite.setSize(622, 622);
    this.sprite.setOriginCenter();
}

private void resize() {
    float size = boardHeight();
    // Resizes only when the computed size differs from the stored one, so repeated calls at the
    // same window height change nothing.
    if (width != size || height != size) {
        width = size;
        height = size;
        this.setSize(size, size);
        this.sprite.setSize(width, height);
        this.sprite.setOriginCenter();
    }
}

@Override
public void act(float delta) {
    super.act(delta);
}

public float boardHeight() {
    // Uses integer arithmetic: the int window height is scaled by 700/720 and truncated before it
    // becomes a float. A 720-pixel window gives 700, and a 1080-pixel one gives 1050.
    return Gdx.graphics.getHeight() * 700 / 720;
}

public Sprite boardSprite() {
    return this.sprite;
}

@Override
public void draw(Batch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);
}

}

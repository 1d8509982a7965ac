/*
 * Plain mutable data for a piece: color and shape indexes, position vectors, touch state, scale,
 * rotation count and its BlockCell array, with no behavior.
 */
package com.talvovex.slark.scenes.minigames.blockblast;

import com.badlogic.gdx.math.Vector2;

public class BlockPiece {
    public int colorNum;
    public int shapeType;
    public Vector2 position;
    public boolean isTouching;
    public Vector2 touchPositionOffset;
    public Vector2 originalPosition;
    public float scale;
    public BlockCell[] blockblastCells;
    public int rotateTimes;

}

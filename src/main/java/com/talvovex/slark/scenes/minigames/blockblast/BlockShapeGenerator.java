package com.talvovex.slark.scenes.minigames.blockblast;

import com.badlogic.gdx.math.MathUtils;

/**
 * The piece shapes of block blast, as cell offsets {x, y} from the piece origin with y pointing
 * up. The tutorial places shape 3 as a straight line of four.
 */
public class BlockShapeGenerator {

	public enum TetrominoShape {
		O, T, L, I, J, S, Z
	}

	public int[][] thisShape(TetrominoShape shape) {
		switch (shape) {
		case O:
			return new int[][] { { 1, 0 }, { 1, 1 }, { 0, 0 }, { 0, 1 } };
		case T:
			return new int[][] { { 0, 1 }, { -1, 0 }, { 0, 0 }, { 1, 0 } };
		case L:
			return new int[][] { { 0, 1 }, { 0, 0 }, { 0, -1 }, { 1, -1 } };
		case I:
			return new int[][] { { 0, 2 }, { 0, 1 }, { 0, 0 }, { 0, -1 } };
		case J:
			return new int[][] { { 0, 1 }, { 0, 0 }, { -1, -1 }, { 0, -1 } };
		case S:
			return new int[][] { { 0, 1 }, { 1, 1 }, { -1, 0 }, { 0, 0 } };
		default:
			return new int[][] { { -1, 1 }, { 0, 1 }, { 0, 0 }, { 1, 0 } };
		}
	}

	public TetrominoShape getRandomTetrominoShape() {
		TetrominoShape[] shapes = TetrominoShape.values();
		return shapes[MathUtils.random(shapes.length - 1)];
	}
}

package com.talvovex.slark.test_trails.swipe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Collects the points of the current swipe, newest last, in y-up screen pixels. A drag adds a
 * point once it is minDistance from the last one (initialDistance for the first step after the
 * touch); only the newest maxPoints are kept. The path stays until the next touch starts a new
 * one.
 */
public class SwipeInput extends InputAdapter {
	public float minDistance = 20;
	public float initialDistance = 10;

	private final int maxPoints;
	private final Array<Vector2> points = new Array<Vector2>();
	private int pointer = -1;

	public SwipeInput(int maxPoints) {
		this.maxPoints = maxPoints;
	}

	public Array<Vector2> path() {
		return points;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (this.pointer >= 0) {
			return false;
		}
		this.pointer = pointer;
		points.clear();
		points.add(new Vector2(screenX, Gdx.graphics.getHeight() - screenY));
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pointer != this.pointer) {
			return false;
		}
		Vector2 p = new Vector2(screenX, Gdx.graphics.getHeight() - screenY);
		float needed = points.size == 1 ? initialDistance : minDistance;
		if (p.dst(points.peek()) >= needed) {
			points.add(p);
			while (points.size > maxPoints) {
				points.removeIndex(0);
			}
		}
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (pointer != this.pointer) {
			return false;
		}
		this.pointer = -1;
		return true;
	}
}

/*
 * Stateless scene2d helpers. One checks visibility up the parent chain, one moves an actor so its
 * box lies inside its stage, and one validates layouts from the deepest children upward.
 * keepWithinStage writes into one shared static vector, so its calls must not overlap.
 */
package com.talvovex.jarvis.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.Array;

public class ActorUtils {

	// ------------------- 

	private static final Vector2 scratchVector = new Vector2();
	
	// -------------------
	
	public static boolean isVisibleRecursive(Actor actor) {
		// A null parent ends the recursion as visible, so the result is false only if some actor
		// on the chain is hidden.
		return actor == null || (actor.isVisible()
				&& isVisibleRecursive(actor.getParent()));
	}

	public static void keepWithinStage(Actor actor) {
		Stage stage = actor.getStage();
		// Actors that are not on a stage are left where they are.
		if (stage == null) return;
		final Vector2 nextPos = scratchVector;
		actor.localToStageCoordinates(nextPos.set(0F, 0F));
		float sWidth = stage.getWidth();
		float sHeight = stage.getHeight();
		// The right and top checks run after the left and bottom ones, so an actor larger than the
		// stage ends up with a negative coordinate. Example: width 100 at stage x 750 on an
		// 800-wide stage moves to 700.
		if (nextPos.x < 0) nextPos.x = 0;
		if (nextPos.x + actor.getWidth() > sWidth) nextPos.x = sWidth - actor.getWidth();
		if (nextPos.y < 0) nextPos.y = 0;
		if (nextPos.y + actor.getHeight() > sHeight) nextPos.y = sHeight - actor.getHeight();
		// Converted back through the actor's local space into its parent's space, which
		// setPosition expects.
		actor.stageToLocalCoordinates(nextPos);
		actor.localToParentCoordinates(nextPos);
		actor.setPosition(nextPos.x, nextPos.y);
	}
	
	public static void validateAll(WidgetGroup parent) {
		Array<Actor> children = parent.getChildren();
		// Depth first: each child's descendants are validated before the child, and the parent
		// comes last.
		for (int i = 0, n = children.size; i < n; ++i) {
			Actor child = children.get(i);
			if (child instanceof WidgetGroup) {
				validateAll((WidgetGroup) child);
			}
			if (child instanceof Layout) {
				((Layout) child).validate();
			}
		}
		parent.validate();
	}
}

/*
 * Static helpers that position and size scene2d actors by setting x, y, width and height from
 * other actors' current bounds, in y-up coordinates with the origin at the lower left. Methods
 * taking a parent read no more than its width and height, not its position, so they assume the
 * child's coordinates are local to that parent; the Stage overloads do the same with the stage
 * size. Each call reads bounds at that moment, so after a size change the affected calls must be
 * repeated, and in chained layouts the anchor must be placed before the actors measured from it.
 */
package com.talvovex.jarvis.ui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

public class ActorAlignment {

	/* controll movement */

	public static void move(float offsetX, float offsetY, Actor... actors) {
		// Offsets are added to each actor's current position, so repeated calls accumulate.
		for (Actor actor : actors) {
			actor.setPosition(actor.getX() + offsetX, actor.getY() + offsetY);
		}
	}

	public static void moveX(float offsetX, Actor... actors) {
		move(offsetX, 0, actors);
	}

	public static void moveY(float offsetY, Actor... actors) {
		move(0, offsetY, actors);
	}

	/* alignment */

	public static void alignVerticalLeft(Actor referenceActor,
			Actor... actorToAlign) {
		// "Vertical" names the shared vertical line: these methods set only x, while the
		// alignHorizontal methods set only y.
		float left = referenceActor.getX();
		for (Actor actor : actorToAlign) {
			actor.setX(left);
		}
	}

	public static void alignVerticalCenter(Actor referenceActor,
			Actor... actorToAlign) {
		// Centers each actor on the reference's middle: reference x 10 and width 100 put a 20-wide
		// actor at x 50.
		float center = referenceActor.getX() + referenceActor.getWidth() / 2;
		for (Actor actor : actorToAlign) {
			actor.setX(center - actor.getWidth() / 2);
		}
	}

	public static void alignVerticalRight(Actor referenceActor,
			Actor... actorToAlign) {
		float right = referenceActor.getX() + referenceActor.getWidth();
		for (Actor actor : actorToAlign) {
			actor.setX(right - actor.getWidth());
		}
	}

	public static void alignHorizontalTop(Actor referenceActor,
			Actor... actorToAlign) {
		// Top edges match: each actor's y becomes the reference's top minus its own height.
		float top = referenceActor.getY() + referenceActor.getHeight();
		for (Actor actor : actorToAlign) {
			actor.setY(top - actor.getHeight());
		}
	}

	public static void alignHorizontalCenter(Actor referenceActor,
			Actor... actorToAlign) {
		float center = referenceActor.getY() + referenceActor.getHeight() / 2;
		for (Actor actor : actorToAlign) {
			actor.setY(center - actor.getHeight() / 2);
		}
	}

	/* support position and align next to each others */

	public static void nextToTop(Actor anchor, float padding,
			Actor... actorToInsert) {
		// Stacks upward from the anchor's top with padding before each actor: anchor y 0 and
		// height 50, padding 5, heights 20 and 30 give y 55 and then 80.
		float nextY = anchor.getY() + anchor.getHeight() + padding;
		for (Actor actor : actorToInsert) {
			// Hidden actors are skipped and leave no gap.
			if (!actor.isVisible())
				continue;
			actor.setY(nextY);
			nextY = actor.getY() + actor.getHeight() + padding;
		}
	}

	public static void nextToRight(Actor anchor, float padding,
			Actor... actorToInsert) {
		// Same chaining along x, each actor starting padding past the previous right edge.
		float nextX = anchor.getX() + anchor.getWidth() + padding;
		for (Actor actor : actorToInsert) {
			if (!actor.isVisible())
				continue;
			actor.setX(nextX);
			nextX = actor.getX() + actor.getWidth() + padding;
		}
	}
	
	public static void nextToBottom(Actor anchor, float padding,
			Actor... actorToInsert) {
		nextToBottom(false, anchor, padding, actorToInsert);
	}

	public static void nextToBottom(boolean considerInvisibleActors, Actor anchor, float padding,
			Actor... actorToInsert) {
		// Stacks downward: each actor's top sits padding below the previous bottom, e.g. anchor y
		// 100, padding 5 and height 20 give y 75.
		float nextY = anchor.getY();
		for (Actor actor : actorToInsert) {
			// With considerInvisibleActors true, hidden actors are placed and take space like
			// visible ones; the short overload passes false.
			if (!considerInvisibleActors && !actor.isVisible())
				continue;
			actor.setY(nextY - actor.getHeight() - padding);
			nextY = actor.getY();
		}
	}

	public static void nextToLeft(Actor anchor, float padding,
			Actor... actorToInsert) {
		// Mirror of nextToBottom along x: each actor ends padding left of the previous actor's x.
		float nextX = anchor.getX();
		for (Actor actor : actorToInsert) {
			if (!actor.isVisible())
				continue;
			actor.setX(nextX - actor.getWidth() - padding);
			nextX = actor.getX();
		}
	}

	public static void sameSize(Actor source, Actor dest) {
		dest.setSize(source.getWidth(), source.getHeight());
	}

	public static void sameWidth(Actor source, Actor dest) {
		dest.setWidth(source.getWidth());
	}

	public static void sameWidth(Actor source, Actor... actors) {
		float width = source.getWidth();
		for (Actor actor : actors) {
			actor.setWidth(width);
		}
	}

	public static void labelFitHeight(Label label) {
		// Uses the label's preferred height, which follows its current text.
		label.setHeight(label.getPrefHeight());
	}

	/* support fit width, height */
	public static void fitHeight(Actor childActor, Actor parentActor) {
		// The child's current y is used as both bottom and top margin: parent height 200 and y 10
		// give height 180.
		float fitHeight = parentActor.getHeight() - 2 * childActor.getY();
		childActor.setHeight(fitHeight);
	}

	public static void fitHeightInsideToBottom(Actor childActor,
			Actor parentActor, float bottom) {
		// Keeps the top edge where it is and moves the bottom edge to bottom: top 150 and bottom
		// 20 give y 20, height 130.
		float top = childActor.getTop();
		childActor.setY(bottom);
		childActor.setHeight(top - bottom);
	}

	public static void fitHeightToBottom(Actor bottomActor, Actor topActor,
			float bottomActorGap) {
		// Both tops are read before anything moves; bottomActor keeps its top and its bottom edge
		// moves to bottomActorGap above topActor's top, e.g. tops 300 and 100 with gap 10 give y
		// 110 and height 190.
		float bottomActorTop = bottomActor.getTop();
		float topActorTop = topActor.getTop();
		bottomActor.setY(topActorTop + bottomActorGap);
		bottomActor.setHeight(bottomActorTop - topActorTop - bottomActorGap);
	}

	public static void fitHeightInsideToTop(Actor bottomActor,
			Stage parentStage, float topPadding) {
		// The y stays; the height grows or shrinks so the top sits topPadding below the stage's
		// top.
		float height = parentStage.getHeight() - bottomActor.getY() - topPadding;
		bottomActor.setHeight(height);
	}

	public static void groupFitHeight(Group group) {
		// Both rectangles start empty at the origin, so the merged bounds also span y 0 even when
		// every child lies above it.
		Rectangle rect = new Rectangle();
		Rectangle childRect = new Rectangle();
		Array<Actor> children = group.getChildren();
		for (int i = 0, n = children.size; i < n; i++) {
			Actor child = children.get(i);
			childRect.set(child.getX(), child.getY(), child.getWidth(),
					child.getHeight());
			rect.merge(childRect);
		}
		// Shifting children by the height change keeps each one's distance from the group's top
		// edge; for a group of height 100 whose children span 0 to 150, diff is 50. With no
		// children the height becomes 0.
		float diff = rect.height - group.getHeight(); 
		group.setHeight(rect.height);
		for (int i = 0, n = children.size; i < n; i++) {
			Actor child = children.get(i);
			child.setY(child.getY() + diff);
		}
	}

	public static void fitWidthInside(Actor childActor, Actor parentActor) {
		// Like fitHeight, the child's x serves as both left and right margin.
		float fitWidth = parentActor.getWidth() - 2 * childActor.getX();
		childActor.setWidth(fitWidth);
	}

	public static void fitWidthToRight(Actor leftActor, Actor rightActor,
			float leftActorGapRight) {
		float rightActorLeft = rightActor.getX();
		float leftActorLeft = leftActor.getX();
		// leftActor keeps its x and ends leftActorGapRight before rightActor's x: x 10 and 200
		// with gap 5 give width 185.
		leftActor.setWidth(rightActorLeft - leftActorLeft - leftActorGapRight);
	}

	public static void fitWidthInsideCenter(Actor childActor,
			Actor parentActor, float gap) {
		// The gap becomes the margin on both sides.
		childActor.setX(gap);
		float fitWidth = parentActor.getWidth() - 2 * gap;
		childActor.setWidth(fitWidth);
	}

	public static void fitWidthInsideToRight(Actor childActor,
			Actor parentActor, float right) {
		// The child's x stays and right is the margin kept from the parent's right edge.
		float width = parentActor.getWidth() - childActor.getX() - right;
		childActor.setWidth(width);
	}

	public static void insideFillWidth(Actor childActor, Actor parentActor,
			float padding) {
		insideFillWidth(childActor, parentActor, padding, padding);
	}

	public static void insideFillWidth(Actor childActor, Actor parentActor,
			float leftPadding, float rightPadding) {
		// Padding is measured from the parent's edges in its local space, e.g. parent width 300
		// with paddings 10 and 20 gives x 10, width 270.
		float width = parentActor.getWidth() - leftPadding - rightPadding;
		childActor.setWidth(width);
		childActor.setX(leftPadding);
	}

	public static void insideFillHeight(Actor childActor, Actor parentActor,
			float topPadding, float bottomPadding) {
		// bottomPadding becomes y, so the top lands topPadding below the parent's top.
		float height = parentActor.getHeight() - topPadding - bottomPadding;
		childActor.setHeight(height);
		childActor.setY(bottomPadding);
	}

	public static void insideFillHeight(Actor childActor, Actor parentActor,
			float padding) {
		insideFillHeight(childActor, parentActor, padding, padding);
	}
	
	/* support position */

	public static void insideCenter(Actor childActor, Actor parentActor) {
		// The position is measured from the parent's origin, halfway across the spare width and
		// height.
		childActor.setPosition(
				(parentActor.getWidth() - childActor.getWidth()) / 2,
				(parentActor.getHeight() - childActor.getHeight()) / 2);
	}

	public static void insideCenterLeft(Actor childActor, Actor parentActor,
			float paddingleft) {
		childActor.setPosition(paddingleft,
				(parentActor.getHeight() - childActor.getHeight()) / 2);
	}

	public static void insideCenterRight(Actor childActor, Actor parentActor,
			float paddingright) {
		childActor.setPosition(
				parentActor.getWidth() - childActor.getWidth() - paddingright,
				(parentActor.getHeight() - childActor.getHeight()) / 2);
	}

	public static void insideTopCenter(Actor childActor, Actor parentActor,
			float paddingTop) {
		childActor.setPosition(
				(parentActor.getWidth() - childActor.getWidth()) / 2,
				parentActor.getHeight() - childActor.getHeight() - paddingTop);
	}

	public static void insideTopLeft(Actor childActor, Actor parentActor,
			float paddingTop, float paddingLeft) {
		// Vertical padding comes before horizontal in this and the other corner methods.
		childActor.setPosition(paddingLeft, parentActor.getHeight()
				- childActor.getHeight() - paddingTop);
	}

	public static void insideTopRight(Actor childActor, Actor parentActor,
			float paddingTop, float paddingRight) {
		childActor.setPosition(
				parentActor.getWidth() - childActor.getWidth() - paddingRight,
				parentActor.getHeight() - childActor.getHeight() - paddingTop);
	}

	public static void insideBottomCenter(Actor childActor, Actor parentActor,
			float paddingBottom) {
		childActor.setPosition(
				(parentActor.getWidth() - childActor.getWidth()) / 2,
				paddingBottom);
	}

	public static void insideBottomLeft(Actor childActor, Actor parentActor,
			float paddingBottom, float paddingLeft) {
		childActor.setPosition(paddingLeft, paddingBottom);
	}

	public static void insideBottomRight(Actor childActor, Actor parentActor,
			float paddingBottom, float paddingRight) {
		childActor.setPosition(
				parentActor.getWidth() - childActor.getWidth() - paddingRight,
				paddingBottom);
	}

	public static void insideCenter(Actor childActor, Stage parentStage) {
		// The Stage overloads use the stage's width and height the same way, for actors laid out
		// in stage coordinates.
		childActor.setPosition(
				(parentStage.getWidth() - childActor.getWidth()) / 2,
				(parentStage.getHeight() - childActor.getHeight()) / 2);
	}

	public static void insideCenterLeft(Actor childActor, Stage parentStage,
			float paddingleft) {
		childActor.setPosition(paddingleft,
				(parentStage.getHeight() - childActor.getHeight()) / 2);
	}

	public static void insideCenterRight(Actor childActor,
			Stage parentStage, float paddingright) {
		childActor.setPosition(parentStage.getWidth()
				- childActor.getWidth() - paddingright,
				(parentStage.getHeight() - childActor.getHeight()) / 2);
	}

	public static void insideTopCenter(Actor childActor,
			Stage parentStage, float paddingTop) {
		childActor.setPosition(
				(parentStage.getWidth() - childActor.getWidth()) / 2,
				parentStage.getHeight() - childActor.getHeight() - paddingTop);
	}

	public static void insideTopLeft(Actor childActor,
			Stage parentStage, float paddingTop,
			float paddingLeft) {
		childActor.setPosition(paddingLeft, parentStage.getHeight()
				- childActor.getHeight() - paddingTop);
	}

	public static void insideTopRight(Actor childActor,
			Stage parentStage, float paddingTop,
			float paddingRight) {
		childActor.setPosition(
				parentStage.getWidth() - childActor.getWidth()
						- paddingRight, parentStage.getHeight()
						- childActor.getHeight() - paddingTop);
	}

	public static void insideBottomCenter(Actor childActor,
			Stage parentStage, float paddingBottom) {
		childActor.setPosition(
				(parentStage.getWidth() - childActor.getWidth()) / 2,
				paddingBottom);
	}

	public static void insideBottomLeft(Actor childActor,
			Stage parentStage, float paddingBottom,
			float paddingLeft) {
		childActor.setPosition(paddingLeft, paddingBottom);
	}

	public static void insideBottomRight(Actor childActor,
			Stage parentStage, float paddingBottom,
			float paddingRight) {
		childActor.setPosition(parentStage.getWidth() - childActor.getWidth()
				- paddingRight, paddingBottom);
	}

}

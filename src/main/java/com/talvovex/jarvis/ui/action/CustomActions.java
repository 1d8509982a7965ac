/*
 * Adds static factories to libGDX Actions for this package's custom actions and for alpha tweens.
 * Each factory obtains its action through action(Class), which takes it from a pool. Each then
 * sets every field the action reads, including both keep flags, so values left from an earlier use
 * of a pooled instance don't carry over. Overloads without an Interpolation use linear.
 */
package com.talvovex.jarvis.ui.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;

public class CustomActions extends Actions {

    public static AlphaAction alphaTo(float alpha, float duration) {
        return alphaTo(alpha, duration, Interpolation.linear);
    }

    public static AlphaAction alphaTo(float alpha, float duration,
            Interpolation interpolation) {
        return alpha(alpha, duration, interpolation);
    }

    public static SetDisabledAction disable(boolean disabled) {
        // Completes on its first act, applying the value once.
        SetDisabledAction action = action(SetDisabledAction.class);
        action.setDisable(disabled);
        return action;
    }

    public static MoveFromAction moveFrom(float xOffset, float yOffset,
            float duration) {
        return moveFrom(xOffset, yOffset, duration, Interpolation.linear);
    }

    public static MoveFromAction moveFrom(float xOffset, float yOffset,
            float duration, Interpolation interpolation) {
        MoveFromAction action = action(MoveFromAction.class);
        // The start values are absolute coordinates in the parent, not offsets from the actor's
        // position. The end is wherever the actor stands when the action begins.
        action.setStartX(xOffset);
        action.setStartY(yOffset);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        action.setKeepX(false);
        action.setKeepY(false);
        return action;
    }

    public static MoveFromAction moveXFrom(float xOffset, float duration) {
        return CustomActions.moveXFrom(xOffset, duration, Interpolation.linear);
    }

    public static MoveFromAction moveXFrom(float xOffset, float duration,
            Interpolation interpolation) {
        // keepY is set, so begin replaces the 0 passed for y with the actor's own y, and only x
        // moves.
        MoveFromAction action = moveFrom(xOffset, 0, duration, interpolation);
        action.setKeepY(true);
        return action;
    }

    public static MoveToAxisAction moveXTo(float x, float duration) {
        return CustomActions.moveXTo(x, duration, Interpolation.linear);
    }

    public static MoveToAxisAction moveXTo(float x, float duration,
            Interpolation interpolation) {
        // Example: moveXTo(100, 1) on an actor at (20, 50) holds y at 50 and reaches x 60 halfway
        // through.
        MoveToAxisAction action = action(MoveToAxisAction.class);
        action.setEndX(x);
        action.setKeepX(false);
        action.setKeepY(true);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    public static MoveFromAction moveYFrom(float yOffset, float duration) {
        return CustomActions.moveYFrom(yOffset, duration, Interpolation.linear);
    }

    public static MoveFromAction moveYFrom(float yOffset, float duration,
            Interpolation interpolation) {
        // keepX is set, so begin replaces the 0 passed for x with the actor's current x.
        MoveFromAction action = moveFrom(0, yOffset, duration, interpolation);
        action.setKeepX(true);
        return action;
    }

    public static MoveToAxisAction moveYTo(float y, float duration) {
        return CustomActions.moveYTo(y, duration, Interpolation.linear);
    }

    public static MoveToAxisAction moveYTo(float y, float duration,
            Interpolation interpolation) {
        MoveToAxisAction action = action(MoveToAxisAction.class);
        action.setEndY(y);
        action.setKeepX(true);
        action.setKeepY(false);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    public static AlphaFromAction alphaFrom(float alpha, float duration) {
        return alphaFrom(alpha, duration, Interpolation.linear);
    }

    public static AlphaFromAction alphaFrom(float alpha, float duration,
            Interpolation interpolation) {
        // alpha is the starting value; the action fades back to the alpha the actor has at begin.
        AlphaFromAction action = action(AlphaFromAction.class);
        action.setStartAlpha(alpha);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }
}

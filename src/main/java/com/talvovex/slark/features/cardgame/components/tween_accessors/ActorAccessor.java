/*
 * Connects the tween engine to scene2d actors. The engine calls getValues to read the current
 * value of the property chosen by tweenType into its buffer, and uses the count returned to know
 * how many values to interpolate. It then calls setValues with the interpolated values to write
 * them back. Positions are read and written at the actor's center, so a position tween moves the
 * center and not the bottom-left corner. An unknown type reads no values and writes nothing.
 */
package com.talvovex.slark.features.cardgame.components.tween_accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/**
 * Actor Accessor (position, scale, rotation, color, alpha, size)
 */
public class ActorAccessor implements TweenAccessor<Actor> {
	
	/**
	 * Integer ids passed to Tween.to as tweenType. The count getValues returns for each id must
	 * match the number of values given to Tween.target, e.g. POSITION_XY needs two.
	 */
	public static final int POSITION_X = 1;
    public static final int POSITION_Y = 2;
    public static final int POSITION_XY = 3;
	public static final int SCALE_X = 4;
    public static final int SCALE_Y = 5;
	public static final int SCALE_XY = 6;
    public static final int ROTATION = 7;
    public static final int COLOR = 8;
    public static final int ALPHA = 9;
    public static final int SIZE_X = 10;
    public static final int SIZE_Y = 11;
    public static final int SIZE_XY = 12;
	
   @Override
   public int getValues(Actor target, int tweenType, float[] returnValues) {
      switch (tweenType) {
         // The center is used on both the read and write side, so the value a tween starts from
         // matches what setValues writes back.
         case POSITION_X:returnValues[0] = target.getX(Align.center);return 1;
         case POSITION_Y:returnValues[0] = target.getY(Align.center);return 1;
         case POSITION_XY:returnValues[0] = target.getX(Align.center);returnValues[1] = target.getY(Align.center);return 2;
         case SCALE_X:returnValues[0] = target.getScaleX();return 1;
         case SCALE_Y:returnValues[0] = target.getScaleY();return 1;
         case SCALE_XY:returnValues[0] = target.getScaleX();returnValues[1] = target.getScaleY();return 2;
         case ROTATION:returnValues[0] = target.getRotation();return 1;
         // COLOR yields four values in r, g, b, a order, the same order setValues reads them.
         case COLOR:returnValues[0] = target.getColor().r;returnValues[1] = target.getColor().g;returnValues[2] = target.getColor().b;returnValues[3] = target.getColor().a;return 4;
         case ALPHA:returnValues[0] = target.getColor().a;return 1;
         case SIZE_X:returnValues[0] = target.getWidth();return 1;
         case SIZE_Y:returnValues[0] = target.getHeight();return 1;
         case SIZE_XY:returnValues[0] = target.getWidth();returnValues[1] = target.getHeight();return 2;
         // Returning 0 gives the engine nothing to interpolate for an unknown id.
         default:return 0;
      }
   }
   @Override
   public void setValues(Actor target, int tweenType, float[] newValues) {
      switch (tweenType) {
         // A single-axis move keeps the current center Y, so only X changes.
         case POSITION_X:target.setPosition(newValues[0], target.getY(Align.center), Align.center);break;
         case POSITION_Y:target.setPosition(target.getX(Align.center), newValues[0], Align.center);break;
         case POSITION_XY:target.setPosition(newValues[0], newValues[1], Align.center);break; 
         case SCALE_X:target.setScaleX(newValues[0]);break;
         case SCALE_Y:target.setScaleY(newValues[0]);break;
         case SCALE_XY:target.setScale(newValues[0], newValues[1]);break;
         case ROTATION:target.setRotation(newValues[0]);break;
         case COLOR:target.setColor(newValues[0], newValues[1], newValues[2], newValues[3]);break;
         // Only the alpha of the actor's own Color is written; its r, g and b stay as they are.
         case ALPHA:target.getColor().a = newValues[0];break;
         case SIZE_X:target.setWidth(newValues[0]);break;
         case SIZE_Y:target.setHeight(newValues[0]);break;
         case SIZE_XY:target.setSize(newValues[0], newValues[1]);break;
         default:break;
      }
   }
}

/*
 * Names three position tween kinds, matching in name the first three accessor ids.
 */
package com.talvovex.slark.features.cardgame.components.tween_accessors;

public enum TweenTarget {
	
	POSITION_X,
	
    POSITION_Y,
    
    POSITION_XY
}

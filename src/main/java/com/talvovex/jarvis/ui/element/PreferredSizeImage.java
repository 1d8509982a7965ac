/*
 * An Image whose preferred width and height can each be fixed. A null value for either side falls
 * back to the size Image computes from its drawable.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * @see Image
 *
 */
@Deprecated
public class PreferredSizeImage extends Image {

	protected Float prefWidth = null;
    protected Float prefHeight = null;

    public float getPrefHeight () {
       if (prefHeight != null) 
    	   return prefHeight;
       else
    	   return super.getPrefHeight();
    }

    public float getPrefWidth () {
       if (prefWidth != null)
    	   return prefWidth;
       else
    	   return super.getPrefWidth();
    }

    /**
     * Passing null for one side keeps that side on Image's own preferred size.
     */
    public void setPrefSize(Float w, Float h) {
    	this.prefWidth  = w;
    	this.prefHeight = h;
    }
    
    public PreferredSizeImage () {
    }
    
    public PreferredSizeImage (TextureRegion region) {
       super(region);
    }
}

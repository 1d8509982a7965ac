/*
 * Draws one background texture as a scrolling layer tied to a camera. Each render variant picks a
 * source window in the texture from the camera position scaled by parallaxRatio. It draws that
 * window with its bottom-left at the camera's view corner plus offsetX and offsetY, so the layer
 * follows the view while its content scrolls more slowly when the ratio is below 1. setCamera must
 * run before any render call; widthScale and heightScale enlarge the window and are changed by
 * increase, decrease or setResized.
 */
package com.talvovex.slark.scenes.minigames;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class ParallaxLayer {

    Camera camera;
    Texture texture;
    float parallaxRatio;
    boolean wrapX;
    boolean wrapY;
    TextureRegion region;

    float offsetX = 0f;
    float offsetY = 0f;

    float widthScale = 1;
    float heightScale = 1;

    public ParallaxLayer(Texture texture, float parallaxRatio, boolean repeatX, boolean repeatY) {
        this.texture = texture;
        this.parallaxRatio = parallaxRatio;
        this.wrapX = repeatX;
        this.wrapY = repeatY;
        // Repeat wrap lets the window run past the texture edge and tile; ClampToEdge stretches
        // the edge pixels instead.
        texture.setWrap(repeatX ? TextureWrap.Repeat : TextureWrap.ClampToEdge, repeatY ? TextureWrap.Repeat : TextureWrap.ClampToEdge);
        region = new TextureRegion(texture);
    }

    public void YOffset() {
        // Each call raises the drawn layer by 10 world units; the sampled window does not change.
        offsetY += 10f;
    }

    public void decrease() {
        // Steps of 0.1 with no lower bound; ten calls from 1 bring the scale to about 0, which
        // casts to an empty window.
        heightScale -=0.1f;
        widthScale -= 0.1f;
    }

    public void dispose() {

        // After this, texture and camera are null, so no render method may be called again.
        texture.dispose();

        this.camera = null;

        this.texture = null;

        this.region.getTexture().dispose();


    }

    public void increase() {
        heightScale +=0.1f;
        widthScale +=0.1f;
    }

    public void render(SpriteBatch batch) {
        Vector3 position = camera.position;
        // Worked case: camera x 5000 with ratio 0.1 gives 500, and with a 1024-wide texture 500 %
        // 1024 keeps 500 as the window's left texel.
        int regionX = (int)(position.x * parallaxRatio);
        int regionY = (int)(position.y * parallaxRatio);
        region.setRegionX(regionX % texture.getWidth());
        region.setRegionY(regionY % texture.getHeight());
        // A repeating axis samples a viewport-sized span scaled, e.g. 800 * 1.3 = 1040 texels;
        // batch.draw below uses the region's size, so the scale also enlarges the drawn area.
        region.setRegionWidth((int) ((wrapX ? camera.viewportWidth : texture.getWidth()) * widthScale));
        region.setRegionHeight((int) ((wrapY ? camera.viewportHeight : texture.getHeight()) * heightScale));
        batch.draw(region, camera.position.x - camera.viewportWidth / 2 + offsetX, camera.position.y - camera.viewportHeight / 2 + offsetY);
    }

    public void renderwithoutY(SpriteBatch batch) {
        int regionX = (int)(camera.position.x * parallaxRatio);
        // Vertical scroll ignores parallaxRatio and follows the camera one-to-one, inverted;
        // Java's % keeps the sign, so camera y 280 gives a region y of -280.
        int regionY = (int)(camera.position.y * -1);
        region.setRegionX(regionX % texture.getWidth());
        region.setRegionY(regionY % texture.getHeight());
        region.setRegionWidth((int) ((wrapX ? camera.viewportWidth : texture.getWidth()) * widthScale));
        region.setRegionHeight((int) ((wrapY ? camera.viewportHeight : texture.getHeight()) * heightScale));
        batch.draw(region, camera.position.x - camera.viewportWidth / 2 + offsetX, camera.position.y - camera.viewportHeight / 2 + offsetY);
    }
    public void renderwithoutY2(SpriteBatch batch) {
        // Scrolls four times faster than render does with the same ratio.
        int regionX = (int)(camera.position.x * parallaxRatio * 4f);
        int regionY = (int)(camera.position.y * -1);
        region.setRegionX(regionX % texture.getWidth());
        region.setRegionY(regionY % texture.getHeight());
        // The cast happens before the multiply by 4, so the window is four scaled viewports wide
        // in whole texels.
        if(wrapX)region.setRegionWidth( (int) (camera.viewportWidth * widthScale )* 4);
        else region.setRegionWidth( (int) (texture.getWidth()* widthScale) );

        region.setRegionHeight((int) ((wrapY ? camera.viewportHeight : texture.getHeight()) * heightScale));
        // Unlike the other variants, the window is stretched to a fixed 1365 x 527 world units
        // whatever its texel size.
        batch.draw(region, camera.position.x - camera.viewportWidth / 2 + offsetX, camera.position.y - camera.viewportHeight / 2 + offsetY,1365, 527);
    }
    public void renderwithoutY3(SpriteBatch batch) {

        Texture texture = this.region.getTexture();

// Calculate the starting point for rendering based on the camera position and scaling factor
        int regionX = (int)(camera.position.x * this.parallaxRatio) % texture.getWidth();
        int regionY = (int)(camera.position.y * this.parallaxRatio) % texture.getHeight();

// Adjust the starting point if it's negative to ensure proper wrapping
        if (regionX < 0) {
            // E.g. -300 % 1024 is -300, lifted here to 724.
            regionX += texture.getWidth();
        }
        if (regionY < 0) {
            regionY += texture.getHeight();
        }

// Calculate the width and height of the region to be rendered based on the wrapping settings and scaling factors
        int regionWidth = wrapX ? (int)(camera.viewportWidth * widthScale) : texture.getWidth();
        // A clamped axis takes the whole texture and ignores the scale factor, whereas render
        // scales both cases.
        int regionHeight = wrapY ? (int)(camera.viewportHeight * heightScale) : texture.getHeight();

// Render the region
        batch.draw(texture,
                camera.position.x - camera.viewportWidth / 2 + offsetX,
                camera.position.y - camera.viewportHeight / 2 + offsetY,
                regionX, regionY, regionWidth, regionHeight);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setOffSet(float offX,float offY) {
        this.offsetX = offX;
        this.offsetY = offY;

    }
    /**
     * Height comes first in the parameter list.
     */
    public void setResized(float H,float W) {
        this.heightScale = H;
        this.widthScale = W;

    }
}

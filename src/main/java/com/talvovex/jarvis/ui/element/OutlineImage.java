/*
 * Draws an outline of another actor into an offscreen FrameBuffer and shows that buffer as this
 * image. redrawStroke draws the actor 18 times, tinted with the stroke colour and additively
 * blended, at offsets spread around a circle of radius strokeSize. act keeps the image placed
 * strokeSize below and to the left of the actor, so the border surrounds it. redrawStroke, or
 * strokeIt, must run before the image shows anything, and dispose releases the buffer.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class OutlineImage extends Image {

    /**
     * The actor being outlined; redrawStroke needs it to be non-null, while act skips positioning
     * when it is null.
     */
    protected Actor actor;
    protected FrameBuffer frameBuffer;
    protected float strokeSize;
    protected Color strokeColor;
    private TextureRegionDrawable strokeDrawable;

    public OutlineImage(float strokeSize, Color strokeColor, Actor actor) {
        this.strokeSize = strokeSize;
        // Copied so later changes to the caller's Color do not change the stroke.
        this.strokeColor = new Color(strokeColor);
        this.actor = actor;
        this.frameBuffer = null;
    }

    /**
     * Builds the image and renders the stroke at once; the batch must not be between begin and
     * end, because redrawStroke calls begin itself.
     */
    public static OutlineImage strokeIt(Actor actor, float strokeSize, Color strokeColor, Batch batch) {
        OutlineImage r = new OutlineImage(strokeSize, strokeColor, actor);
        r.redrawStroke(batch);
        return r;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (actor != null) {
            // The buffer is strokeSize larger on each side, so shifting by strokeSize centres the
            // actor inside the outline.
            setPosition(actor.getX() - strokeSize, actor.getY() - strokeSize);
        }
    }

    public void redrawStroke(Batch batch) {
        // Every redraw allocates a new buffer at the actor's current size and releases the old one
        // first.
        if (frameBuffer != null) {
            frameBuffer.dispose();
        }

        // The actor is moved and recoloured while drawing, so its position and colour are saved
        // and restored at the end.
        float oldX = actor.getX();
        float oldY = actor.getY();
        Color oldActorColor = new Color(actor.getColor());

        // Example: a 100x40 actor with stroke 2 gives a 104x44 buffer.
        frameBuffer = new FrameBuffer(Pixmap.Format.RGBA4444,
                Math.round(actor.getWidth() + 2 * strokeSize),
                Math.round(actor.getHeight() + 2 * strokeSize),
                false);
        frameBuffer.begin();
        Matrix4 oldProjection = new Matrix4(batch.getProjectionMatrix());
        // This is the batch's own matrix, edited in place before batch.begin so the batch uses it;
        // the copy above restores it afterwards.
        Matrix4 matrix4 = batch.getProjectionMatrix();
        float sizeX = (actor.getWidth() + 2 * strokeSize);
        float sizeY = (actor.getHeight() + 2 * strokeSize);
        // The y axis is flipped, which is why the copies below are placed at negative y.
        matrix4.setToOrtho2D(0, 0, sizeX, sizeY).scl(1, -1, 1);
        // Additive blending lets overlapping copies add up instead of covering one another.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        batch.begin();
        float deg = 0f;
        while (deg < 360) {
            actor.setColor(strokeColor);
            // Offsets range from 0 to 2*strokeSize around a centre of strokeSize: at deg 0 the
            // copy sits at (s, -(h+2s)), at 90 at (2s, -(h+s)), at 180 at (s, -h) and at 270 at
            // (0, -(h+s)).
            actor.setPosition(strokeSize + (float) (strokeSize * Math.sin(deg * 0.017444445f)),
                    -(strokeSize + actor.getHeight()
                            + (float) (strokeSize * Math.cos(deg * 0.017444445f))));
            actor.draw(batch, 1f);
            // A 20-degree step gives 18 copies, from 0 to 340 degrees.
            deg = deg + 20f;
        }
        batch.end();
        // Sets the batch back to the usual alpha blending for later drawing.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.setProjectionMatrix(oldProjection);
        frameBuffer.end();
        
        frameBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The drawable is reused across redraws; only its region changes to the new buffer's
        // texture.
        if (strokeDrawable == null) {
            strokeDrawable = new TextureRegionDrawable();
        }
        strokeDrawable.setRegion(new TextureRegion(frameBuffer.getColorBufferTexture()));
        setDrawable(strokeDrawable);
        // Sizes the image to the buffer's region.
        pack();

        actor.setPosition(oldX, oldY);
        actor.setColor(oldActorColor);
    }

    /** Releases the frame buffer and its texture; call when this image is no longer used. */
    public void dispose() {
        if (frameBuffer != null) {
            frameBuffer.dispose();
            frameBuffer = null;
        }
    }
}

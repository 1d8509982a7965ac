/*
 * Clips its children to a circle through the depth buffer. draw ends the batch and clears depth to
 * 1. It then draws a filled circle with colour writes off, so only the circle's depth is stored.
 * The children are then drawn with GL_EQUAL, so only pixels at the circle's depth pass. Afterwards
 * depth is cleared to 0 and the test set to GL_LEQUAL.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public class CircleMaskGroup extends WidgetGroup {

    /**
     * Created lazily on first use and shared by every group built with the no-argument or
     * one-argument constructor.
     */
    private static ShapeRenderer sharedRenderer;

    private static ShapeRenderer getSharedRenderer() {
        if (sharedRenderer == null) {
            sharedRenderer = new ShapeRenderer();
        }
        return sharedRenderer;
    }

    private final ShapeRenderer renderer;

    public CircleMaskGroup() {
        this(getSharedRenderer(), null);
    }

    public CircleMaskGroup(Actor child) {
        this(getSharedRenderer(), child);
    }

    public CircleMaskGroup(ShapeRenderer renderer, Actor child) {
        this.renderer = renderer;
        if (child != null) {
            this.addActor(child);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Lays out the children first, so the clip uses up-to-date sizes.
        validate();
        // The batch must be ended before the ShapeRenderer draws, because only one of them may be
        // drawing at a time.
        batch.end();

        // write the circle into the depth buffer only, so the children are drawn inside it
        Gdx.gl.glClearDepthf(1f);
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glColorMask(false, false, false, false);

        // Uses the batch's matrices so the circle lines up with the children in the same
        // coordinate space.
        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.setTransformMatrix(batch.getTransformMatrix());
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(1, 1, 1, 1);
        // The radius is half the smaller side: for a 100x60 group r = 30, centred in the group,
        // with (int)(30/4) = 7 segments.
        float r = Math.min(getWidth(), getHeight());
        r = r / 2f;
        renderer.circle(getX() + getWidth() / 2f, getY() + getHeight() / 2f, r, (int) (r / 4f));
        renderer.end();

        batch.begin();
        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        // Only fragments whose depth equals the circle's pass, which confines the children to the
        // circle.
        Gdx.gl.glDepthFunc(GL20.GL_EQUAL);

        super.draw(batch, parentAlpha);
        // Flushed while GL_EQUAL is still active; otherwise the children would be drawn later
        // under the restored depth state.
        batch.flush();

        Gdx.gl.glClearDepthf(0f);
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glDepthFunc(GL20.GL_LEQUAL);
    }
}

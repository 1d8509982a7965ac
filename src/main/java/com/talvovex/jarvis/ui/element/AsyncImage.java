/*
 * Shows a fallback drawable until image data, decoded off the render thread, is ready to display.
 * On each act where the limiter's checkIn returns true and a file is set, a task is queued on the
 * executor. That task decodes the file into a Pixmap, wraps it as TextureData and stores it in a
 * slot guarded by this object's monitor. A later act on the render thread takes that data, builds
 * the GL Texture and swaps the drawable. Removal from a parent disposes the texture and restores
 * the fallback.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.log.Log2;

import java.util.concurrent.Executor;

import h.DefaultCountLimiter;

/**
 * An image that starts with a fallback drawable; its data is
 * loaded later, when a Throttle lets it, on the given executor,
 * so that loading does not block the main thread.
 */
public class AsyncImage extends Image {

    /**
     * A load task is queued on every act where checkIn returns true, not only on the first one.
     */
    private DefaultCountLimiter throttle;

    /**
     * Hand-off slot between the worker and act: the worker writes it and act reads and clears it,
     * both under this object's monitor.
     */
    private TextureData textureData;
    /**
     * Texture currently shown, created and owned by this image; it is disposed when the image is
     * detached from its parent.
     */
    private Texture texture;
    private final Executor executor;
    private final FileHandle file;
    private final Drawable fallbackDrawable;

    public AsyncImage(Executor executor, FileHandle file, Drawable fallbackDrawable) {
        super(fallbackDrawable);
        this.executor = executor;
        this.file = file;
        this.fallbackDrawable = fallbackDrawable;

        throttle = new DefaultCountLimiter();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (throttle.checkIn()) {
            if(file != null) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        Pixmap pixmap = new Pixmap(file);
                        // The decoded Pixmap is wrapped as texture data, so the render thread only
                        // has to upload it when it builds the Texture.
                        TextureData loaded = new FileTextureData(file, pixmap, null, false);
                        synchronized (AsyncImage.this) {
                            textureData = loaded;
                        }
                    } catch (Exception ex) {
                        // A failed load is only logged; the fallback drawable stays on screen.
                        Log2.error("failed to load an image data", ex);
                    }
                }
            });
        }
        }

        TextureData data;
        // Reading and clearing in one locked step turns each delivered result into a texture
        // exactly once.
        synchronized (this) {
            data = textureData;
            textureData = null;
        }
        if (data != null) {
            // Built here, on the thread that calls act, because GL textures need the GL context
            // that only that thread holds.
            texture = new Texture(data);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
        }
    }

    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);
        // With no new parent the texture is released; if the image is added again, a later act can
        // load it again when the limiter allows.
        if (parent == null && texture != null) {
            texture.dispose();
            texture = null;
            setDrawable(fallbackDrawable);
        }
    }
}

/*
 * A texture-region drawable that multiplies the batch colour by its tint before either draw
 * overload delegates to the parent, so tinting applies to plain and rotated or scaled draws alike.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class TintedTextureRegionDrawable extends TextureRegionDrawable {

    private static final Color tmpColor = new Color();

    private final Color tint = new Color(Color.WHITE);

    public TintedTextureRegionDrawable(TextureRegion region) {
        super(region);
    }

    public TintedTextureRegionDrawable(TextureRegionDrawable drawable) {
        super(drawable);
        // A plain TextureRegionDrawable source has no tint, so the copy keeps white, which leaves
        // colours unchanged.
        if (drawable instanceof TintedTextureRegionDrawable) {
            tint.set(((TintedTextureRegionDrawable) drawable).tint);
        }
    }

    private void applyTint(Batch batch) {
        // Example: batch colour (1, 1, 1, 0.5) times tint (1, 0, 0, 1) gives half-transparent red;
        // the scratch Color is shared by all instances.
        batch.setColor(tmpColor.set(batch.getColor()).mul(tint));
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        applyTint(batch);
        super.draw(batch, x, y, width, height);
    }

    @Override
    public void draw(Batch batch, float x, float y, float originX,
                     float originY, float width, float height, float scaleX,
                     float scaleY, float rotation) {
        applyTint(batch);
        super.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY,
                rotation);
    }

    public void setTint(Color color) {
        tint.set(color);
    }

}

/*
 * A Table whose added actors each expand, fill and share a uniform size, with fluent setters that
 * change the defaults for cells added later.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class LayoutTable extends Table {
    @Override
    public Cell<Actor> add(Actor actor) {
        return super.add(actor).expand().fill().uniform();
    }

    @Override
    @Deprecated
    public void addActor(Actor actor) {
        super.addActor(actor);
    }

    public void addSpace(float height) {
        // The height argument is applied as the cell width, and the spacer is excluded from
        // uniform sizing so it keeps that width.
        super.add().width(height).uniform(false, false);
    }

    public LayoutTable minHeight(float height) {
        // Defaults only affect cells added after this call.
        this.defaults().minHeight(height);
        return this;
    }

    public LayoutTable minSize(float width, float height) {
        this.defaults().minWidth(width).minHeight(height);
        return this;
    }

    public LayoutTable minWidth(float width) {
        this.defaults().minWidth(width);
        return this;
    }

    public LayoutTable space(float width) {
        this.defaults().space(width);
        return this;
    }
}

/*
 * Base for UI factories that receive a ResourceBag once and then build their parts in init.
 * dispose does nothing unless a subclass overrides it.
 */
package com.talvovex.jarvis.ui;

import com.badlogic.gdx.utils.Disposable;
import com.talvovex.jarvis.resources.JRequireResources;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;

public abstract class UiFactory implements Disposable, JRequireResources {

    protected ResourceBag bag = null;

    @Override
    public abstract ResourceGroup requireResources();

    @Override
    public final void assignResources(ResourceBag bag) {
        // A second assignment throws. init runs only after bag is set, so subclasses can read it
        // there.
        if (this.bag != null) {
            throw new RuntimeException("Can not assign resources twice for ui factory");
        }
        this.bag = bag;
        init();
    }

    protected abstract void init();

    @Override
    public void dispose() {
    }
}

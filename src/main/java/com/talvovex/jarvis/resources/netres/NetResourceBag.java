/*
 * A resource bag tied to a NetResourceManager. It shares that manager's ResourceManager and
 * forwards texture and texture-region downloads to it, passing itself as the bag that receives the
 * loaded resource.
 */
package com.talvovex.jarvis.resources.netres;

import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceReceiver;

public class NetResourceBag extends ResourceBag {

    protected final NetResourceManager netResourceManager;

    protected NetResourceBag(NetResourceManager netResourceManager) {
        super(netResourceManager.resourceManager);
        this.netResourceManager = netResourceManager;
    }

    public void loadTexture(String url, boolean longTerm, ResourceReceiver receiver) {
        this.netResourceManager.loadTexture(url, this, longTerm, receiver);
    }

    public void loadTextureRegion(String url, boolean longTerm, ResourceReceiver receiver) {
        this.netResourceManager.loadTextureRegion(url, this, longTerm, receiver);
    }

    /**
     * Only delegates to the base bag's update.
     */
    @Override
    @Deprecated
    public boolean update() {
        return super.update();
    }
}

/*
 * Subclass of GachaCollectionScene whose constructor points the inherited gachaCollection at the
 * dynamic index's pvCollection.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.common.GameContext;

public class GachaCollectionScene3 extends GachaCollectionScene {

    public GachaCollectionScene3() {
        gachaCollection = GameContext.dynamicIndex.pvCollection;
    }
}

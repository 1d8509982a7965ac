/*
 * Gacha collection scene that uses the dynamic index's gaCollection as its collection.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.common.GameContext;

public class GachaCollectionScene2 extends GachaCollectionScene {
    public GachaCollectionScene2() {
        this.gachaCollection = GameContext.dynamicIndex.gaCollection;
    }
}

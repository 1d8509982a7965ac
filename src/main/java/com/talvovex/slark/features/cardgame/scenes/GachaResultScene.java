/*
 * Reuses the pack-opening scene to show one already drawn gacha result. The result is wrapped as
 * the only entry of results, and only the first card view is revealed, with its open effect and
 * duplicate flag.
 */
package com.talvovex.slark.features.cardgame.scenes;

import com.talvovex.slark.features.cardgame.data.models.GachaResult;

import java.util.ArrayList;

public class GachaResultScene extends GachaOpenScene {

    public GachaResultScene(GachaResult result) {
        super(null);
        results = new ArrayList<GachaResult>();
        results.add(result);
    }

    @Override
    protected void prepareSteps() {
        // The pack animation is hidden because there is no pack to open here.
        animOpenPack.setVisible(false);

        GachaResult result = results.get(0);
        showCard(cardViews.get(0), true, result.isDuplicated);
        steps.add(showCardWithOpenEffect(cardViews.get(0), result.isDuplicated));
    }
}

/*
 * Reveals one gacha result that has already been drawn: it wraps the result in a one-item list,
 * hides the pack-opening animation and queues a single reveal step for the first card view.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import com.talvovex.slark.features.cardgame.data.models.GachaResult;

import java.util.ArrayList;

public class GachaRevealScene extends GachaOpenScene {
	public GachaRevealScene(GachaResult gachaResult) {
		super(null);
		
		this.results = new ArrayList<>();
		this.results.add(gachaResult);
	}
	
	@Override
	protected void prepareSteps() {
		animOpenPack.setVisible(false);
		
		GachaResult result = results.get(0);
		showCard(cardViews.get(0), true, result.isDuplicated);
		steps.add(showCardWithOpenEffect(cardViews.get(0), result.isDuplicated));
	}
}

/*
 * A card view built from a fresh CardLayoutData whose four size vectors are copied from the
 * CardSizes2 constants. Every other layout field keeps the data class's own defaults.
 */
package com.talvovex.slark.features.cardgame.components.views;

import com.talvovex.slark.features.cardgame.data.CardLayoutData;
import com.talvovex.slark.features.cardgame.data.CardSizes2;

public class DefaultCardView extends CardView {

	public DefaultCardView() {
		super(createDefaultConfig());
	}

	private static CardLayoutData createDefaultConfig() {
		CardLayoutData config = new CardLayoutData();
		config.cardSize.set(CardSizes2.CARD_SIZE);
		config.frameSize.set(CardSizes2.CARD_FRAME_SIZE);
		config.iconSize.set(CardSizes2.ICON_SIZE);
		config.iconFrameSize.set(CardSizes2.ICON_FRAME_SIZE);
		return config;
	}

}

/*
 * Fixed card dimensions: raw pixel sizes for the card, frame, icon frame and icon, the same sizes
 * scaled by 0.3, and the number of deck slots.
 */
package com.talvovex.slark.features.cardgame.data;

import com.badlogic.gdx.math.Vector2;

public class CardSizes {
	// Card slot in deck
	public static final int DECK_SLOTS = 6;


	private static final float CardScale = 0.3f;

	public static final Vector2 CARD_SIZE_RAW = new Vector2(512, 768);
	public static final Vector2 CARD_FRAME_SIZE_RAW = new Vector2(678, 907);
	public static final Vector2 ICON_FRAME_SIZE_RAW = new Vector2(215, 218);
	public static final Vector2 ICON_SIZE_RAW = new Vector2(174, 174);

	/**
	 * Example: 512 by 768 at scale 0.3 gives 153.6 by 230.4. The other three sizes scale the same
	 * way.
	 */
	public static final Vector2 CARD_SIZE
		= new Vector2(CARD_SIZE_RAW.x * CardScale, CARD_SIZE_RAW.y * CardScale);
	public static final Vector2 CARD_FRAME_SIZE
		= new Vector2(CARD_FRAME_SIZE_RAW.x * CardScale, CARD_FRAME_SIZE_RAW.y * CardScale);
	public static final Vector2 ICON_FRAME_SIZE
		= new Vector2(ICON_FRAME_SIZE_RAW.x * CardScale, ICON_FRAME_SIZE_RAW.y * CardScale);
	public static final Vector2 ICON_SIZE
		= new Vector2(ICON_SIZE_RAW.x * CardScale, ICON_SIZE_RAW.y * CardScale);
}

/*
 * A DeckSelectScene that hands both decks to its parent and overrides the OnFight hook to do
 * nothing with them.
 */
package com.talvovex.slark.features.cardgame.scenes;

import java.util.ArrayList;

public class SilentFightBattleScene extends DeckSelectScene {

	public SilentFightBattleScene(ArrayList<String> p1Deck, ArrayList<String> p2Deck) {
		super(p1Deck, p2Deck);
	}

	@Override
	protected void OnFight(ArrayList<String> p1Deck, ArrayList<String> p2Deck) {
		// Intentionally does nothing
	}
}

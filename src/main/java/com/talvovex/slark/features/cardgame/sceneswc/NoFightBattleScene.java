/*
 * Card-deck scene whose OnFight hook has an empty body, so the fight step does nothing with either
 * card list.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import java.util.ArrayList;

public class NoFightBattleScene extends CardGameDeckScene {
    public NoFightBattleScene(ArrayList<String> p1Cards,
                          ArrayList<String> p2Cards) {
        super(p1Cards, p2Cards);
    }

    @Override
    protected void OnFight(ArrayList<String> p1Cards, ArrayList<String> p2Cards) {
    }
}

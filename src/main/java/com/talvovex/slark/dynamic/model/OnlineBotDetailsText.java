/*
 * Describes an online bot's loadout: a hero, equipment names, a string-to-integer upgrades map,
 * unit waves and a cosmetic name.
 */
package com.talvovex.slark.dynamic.model;

import java.util.HashMap;

public class OnlineBotDetailsText {

    public AiHeroText hero;
    public String[] equipments;
    public HashMap<String, Integer> upgrades;
    public UnitWaveText[] waves;
    public String cosmetic;

}

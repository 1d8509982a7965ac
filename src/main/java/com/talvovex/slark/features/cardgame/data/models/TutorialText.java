/*
 * Holds tutorial content. This covers scripted player and enemy decks for the first battle, a
 * player deck for the second, card ids used in lessons, info and header texts, and maps from keys
 * to explanations of attack and passive kinds.
 */
package com.talvovex.slark.features.cardgame.data.models;

import java.util.HashMap;

public class TutorialText {
    public String[] battle_1_player_deck;
    public String[] battle_1_enemy_deck;
    public String[] battle_2_player_deck;
    public String tutorial_info_card;
    public String tutorial_range_card;
    public String tutorial_attack_card;
    public String power_info;
    /**
     * Both maps have no initializer, so they stay null until assigned.
     */
    public HashMap<String, String> attack_infos;
    public String attack_header;
    public HashMap<String, String> passive_infos;
    public String passive_brief;
    public String passive_header;
    public String beginner_mission_npc_text;
    public String battle_1_text_1;
    public String battle_1_text_2;
    public String battle_2_text_1;
}

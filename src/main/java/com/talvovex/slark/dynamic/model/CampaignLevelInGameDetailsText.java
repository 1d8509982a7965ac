/*
 * Extends the level in-game details with a cosmetic, an equipment list, an upgrades map, AI
 * heroes, unit waves, an extra spawn offset defaulting to zero, and a story of dialogue lines.
 */
package com.talvovex.slark.dynamic.model;

import java.util.HashMap;

public class CampaignLevelInGameDetailsText extends LevelInGameDetailsText {

  public static class CampaignTalkText {
    public String who;
    public String say;
    public Integer side = 0;
  }
  
  public static class CampaignStoryText {
    public HashMap<String, String> characters;
    public CampaignTalkText[] start;
    public CampaignTalkText[] win;
    public CampaignTalkText[] lose;
    /**
     * A jagged array where each inner array is one separate sequence of talk lines, unlike start,
     * win and lose, which are single sequences.
     */
    public CampaignTalkText[][] heroes_talk;
  }

  public String cosmetic;
  public String[] equipments;
  public HashMap<String, Integer> upgrades;

  public Integer additional_hero_spawn_point_x = 0;
  public AiHeroText[] heroes;
  public UnitWaveText[] waves;

  public CampaignStoryText story;
  
}

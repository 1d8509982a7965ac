/*
 * Nested plain field holders with no behavior. The outer class keeps an array of StickmanFlashData
 * records, and each record nests one StickmanFlashGamePhase start/end pair and a boss_list array
 * of StickmanFlashBossList records, each with an id, a type string and an int skills array. Unset
 * object and array fields stay null, so readers must check for null themselves.
 */
package com.talvovex.slark.scenes.minigames.model.stickmanflash;

public class StickFightGameDataTxt {
    public StickmanFlashData[] list_phase;
    public static class StickmanFlashGamePhase {
        public int start_phase;
        public int end_phase;
    }
    public static class StickmanFlashBossList {
        public String id;
        public String boss_type;
        public int[] skills;
    }
    public static class StickmanFlashData {
        public int max_enemy;
        public float spawn_rate;
        public StickmanFlashGamePhase game_phase;
        public float boss_delay;
        public int number_of_enemy;
        public int number_of_boss;
        public int enemy_number_to_spawn_boss;
        public boolean has_enemy;
        public int enemy_score_scale;
        public float enemy_attack_scale;
        public StickmanFlashBossList boss_list[];
        public float boss_attack_scale;
        public float boss_hp_scale;
        public float boss_score_scale;
    }
}

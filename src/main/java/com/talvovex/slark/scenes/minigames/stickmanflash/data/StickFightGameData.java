/*
 * Converts the parsed game-data model into per-phase settings objects. Each phase's numeric values
 * are copied into EncryptedInteger or EncryptedFloat wrappers, and its nested boss list and boss
 * skill lists are copied the same way. Arrays are sized to the source lengths and keep the source
 * order, so index i here matches list_phase[i] in the JSON.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash.data;

import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightGameDataTxt;

public class StickFightGameData {
	public static class StickmanFlashBossList {
		public String id;
		public String bossType;
		public EncryptedInteger[] skills;

	}

	/**
	 * Settings for one phase. Every numeric field is wrapped, while hasEnemy stays a plain boolean
	 * and each boss's id and type stay plain strings.
	 */
	public static class StickmanFlashData {
		public StickmanFlashGamePhase gamePhase;
		public EncryptedInteger maxEnemy;
		public EncryptedInteger numberOfEnemy;
		public EncryptedFloat spawnRate;
		public EncryptedInteger enemyScoreScale;
		public EncryptedInteger numberOfBoss;
		public EncryptedInteger enemyNumToSpawnBoss;
		public StickmanFlashBossList[] bossList;
		public EncryptedFloat bossDelay;
		public EncryptedFloat bossScoreScale;
		public boolean hasEnemy;
		public EncryptedFloat bossHpScale;
		public EncryptedFloat bossAttackScale;
		public EncryptedFloat enemyAttackScale;
	}

	public static class StickmanFlashGamePhase {
		public EncryptedInteger startPhase;
		public EncryptedInteger endPhase;
	}

	public StickmanFlashData[] listPhase;

	public StickFightGameData(StickFightGameDataTxt txt) {
		// list_phase must be a non-null array, and so must each phase's boss_list and each boss's
		// skills. An empty source array gives an empty array here, while a missing one throws
		// NullPointerException.
		listPhase = new StickmanFlashData[txt.list_phase.length];

		for (int i = 0; i < txt.list_phase.length; i++) {
			listPhase[i] = new StickmanFlashData();
			listPhase[i].gamePhase = new StickmanFlashGamePhase();
			listPhase[i].gamePhase.startPhase = new EncryptedInteger(txt.list_phase[i].game_phase.start_phase);
			listPhase[i].gamePhase.endPhase = new EncryptedInteger(txt.list_phase[i].game_phase.end_phase);
			listPhase[i].numberOfEnemy = new EncryptedInteger(txt.list_phase[i].number_of_enemy);
			listPhase[i].spawnRate = new EncryptedFloat(txt.list_phase[i].spawn_rate);
			listPhase[i].maxEnemy = new EncryptedInteger(txt.list_phase[i].max_enemy);
			listPhase[i].enemyScoreScale = new EncryptedInteger(txt.list_phase[i].enemy_score_scale);
			listPhase[i].enemyNumToSpawnBoss = new EncryptedInteger(txt.list_phase[i].enemy_number_to_spawn_boss);
			listPhase[i].numberOfBoss = new EncryptedInteger(txt.list_phase[i].number_of_boss);
			listPhase[i].bossList = new StickmanFlashBossList[txt.list_phase[i].boss_list.length];
			// The boss loop is bounded by the new array's length, which was just set from
			// boss_list.length, so both lengths always agree.
			for (int j = 0; j < listPhase[i].bossList.length; j++) {
				listPhase[i].bossList[j] = new StickmanFlashBossList();
				listPhase[i].bossList[j].id = txt.list_phase[i].boss_list[j].id;
				listPhase[i].bossList[j].bossType = txt.list_phase[i].boss_list[j].boss_type;
				listPhase[i].bossList[j].skills = new EncryptedInteger[txt.list_phase[i].boss_list[j].skills.length];
				for (int z = 0; z < listPhase[i].bossList[j].skills.length; z++) {
					listPhase[i].bossList[j].skills[z] = new EncryptedInteger(txt.list_phase[i].boss_list[j].skills[z]);
				}
			}
			listPhase[i].bossDelay = new EncryptedFloat(txt.list_phase[i].boss_delay);
			listPhase[i].bossScoreScale = new EncryptedFloat(txt.list_phase[i].boss_score_scale);
			// This is copied as a raw boolean, unlike the wrapped values around it.
			listPhase[i].hasEnemy = txt.list_phase[i].has_enemy;
			listPhase[i].bossHpScale = new EncryptedFloat(txt.list_phase[i].boss_hp_scale);
			listPhase[i].bossAttackScale = new EncryptedFloat(txt.list_phase[i].boss_attack_scale);
			listPhase[i].enemyAttackScale = new EncryptedFloat(txt.list_phase[i].enemy_attack_scale);
		}

	}

}

/*
 * Builds an immutable boss configuration from a DummyBossText record, read once in the
 * constructor. Numeric tuning values are wrapped in EncryptedFloat or EncryptedInteger. The three
 * artwork names are turned into resource pointers through DynamicIndex.TextureRegion. The boss
 * level id is kept as a plain String. Callers read the final fields directly.
 */
package com.talvovex.slark.dynamic;

import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.dynamic.model.DummyBossText;

public class BigBossConfig {

	public final EncryptedFloat DoubleDamageInterval;
	public final EncryptedFloat DoubleArmorInterval;
	public final EncryptedInteger IncreaseArmor;
	public final EncryptedFloat IncreaseArmorInterval;
	public final EncryptedInteger IncreaseDamage;
	public final EncryptedFloat IncreaseDamageInterval;
	public final String BigBossLevelLid;
	public final JResourcePointer SoloLeaderBoardBG;
	public final JResourcePointer TeamLeaderBoardBG;
	public final JResourcePointer Title;
	public final EncryptedFloat Timer;
	
	/**
	 * Each field is filled exactly once from the matching data field; data must be non-null.
	 */
	public BigBossConfig(DummyBossText data) {
		DoubleDamageInterval = new EncryptedFloat(data.double_damage_interval);
		DoubleArmorInterval = new EncryptedFloat(data.double_armor_interval);
		IncreaseArmor = new EncryptedInteger(data.increase_armor);
		IncreaseArmorInterval = new EncryptedFloat(data.increase_armor_interval);
		IncreaseDamage = new EncryptedInteger(data.increase_damage);
		IncreaseDamageInterval = new EncryptedFloat(data.increase_damage_interval);
		BigBossLevelLid = data.boss_level_lid;
		SoloLeaderBoardBG = DynamicIndex.TextureRegion(data.leader_frame_solo);
		TeamLeaderBoardBG = DynamicIndex.TextureRegion(data.leader_frame_team);
		Title = DynamicIndex.TextureRegion(data.title);
		Timer = new EncryptedFloat(data.time_limit_in_seconds);
	}
}

/*
 * Pooled parameters for one skill use: side, extra attack speed, damage boost, equipment, an
 * optional skill level override and a command to run afterwards. create resets these on reuse, and
 * setup attaches the skill and the after-done command. cleanBeforeFreeToPool frees that command
 * back to its pool when the usage is released.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.entitycommands.EntityCommand;
import com.talvovex.slark.ingame.model.Side;

public class SkillUsage extends PoolableComponent {

	private static ObjectPool<SkillUsage> pool = PoolManager
			.register(new ObjectPool<SkillUsage>(PoolManager.INIT_SIZE,
					new JPoolElementCreator<SkillUsage>() {
						@Override
						public SkillUsage createElement() {
							return new SkillUsage();
						}
					}));

	public Side side;
	public final EncryptedFloat additionalSkillAttackSpeed = new EncryptedFloat(0);
	public boolean includeEquipments;
	public EncryptedInteger boostDamage = new EncryptedInteger(0);
	public DynamicIndex.Skill skillData;
	public DynamicIndex.Equipment[] equipments;
	public EntityCommand afterDone;
	public Integer overrideSkillLevelIndex;

	public static SkillUsage create(Side side, float additionalAS) {
		return create(side, additionalAS, null);
	}

	public static SkillUsage create(Side side, float additionalAS, DynamicIndex.Equipment[] equipments) {
		SkillUsage sk = pool.obtain();
		sk.side = side;
		sk.additionalSkillAttackSpeed.set(additionalAS);
		sk.includeEquipments = true;
		sk.overrideSkillLevelIndex = null;
		sk.boostDamage.set(0);

		sk.skillData = null;
		sk.afterDone = null;

		sk.equipments = equipments;
		return sk;
	}

	@Override
	protected void cleanBeforeFreeToPool() {
		skillData = null;
		if (afterDone != null) {
			afterDone.freeToPool();
			afterDone = null;
		}
	}

	/**
	 * Unlike pool cleanup, this drops the after-done command without freeing it, so whoever took
	 * that command is responsible for freeing it.
	 */
	public void clear() {
		this.skillData = null;
		this.afterDone = null;
	}

	public void setup(DynamicIndex.Skill skill, EntityCommand ecAfterDone) {
		this.skillData = skill;
		this.afterDone = ecAfterDone;
	}

	private SkillUsage() {
		// Do nothing
	}
}

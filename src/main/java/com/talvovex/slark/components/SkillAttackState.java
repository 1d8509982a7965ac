/*
 * Tracks one skill attack in progress. It keeps the shooter and skill data, a phase counter and
 * elapsed time (both reset to 0), and a present duration computed once at create.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.StatCalculator;

public class SkillAttackState extends PoolableComponent {

	public DynamicIndex.PortableSkill.PortableSkillShooter shooterData;
	public DynamicIndex.Skill skillData;
	
	public int phase;
	public float time;
	
	public float calculatedPresentDuration;

	public static SkillAttackState create(DynamicIndex.PortableSkill.PortableSkillShooter shooterData, DynamicIndex.Skill skillData) {
		SkillAttackState sas = pool.obtain();
		sas.shooterData = shooterData;
		sas.skillData = skillData;
		// Derived through StatCalculator.toWorldAttackSpeed from the skill's hero presenter attack
		// speed at create time, so later changes to that speed do not update it. skillData, its
		// details and heroPresenter must all be non-null here.
		sas.calculatedPresentDuration = StatCalculator.toWorldAttackSpeed(skillData.details.heroPresenter.attackSpeed.get());
		sas.phase = 0;
		sas.time = 0;
		return sas;
	}

	@Override
	protected void cleanBeforeFreeToPool() {
		skillData = null;
	}

	private SkillAttackState() {
	}

	// /////////////////////////
	// //// Pool system ////////
	// /////////////////////////

	private static ObjectPool<SkillAttackState> pool = PoolManager
			.register(new ObjectPool<SkillAttackState>(PoolManager.INIT_SIZE,
					new JPoolElementCreator<SkillAttackState>() {
						@Override
						public SkillAttackState createElement() {
							return new SkillAttackState();
						}
					}));

}

/*
 * Pooled record of which skill type an entity is using and whether it has started; create sets
 * started to false on every reuse, so a reused instance always begins unstarted.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.ingame.model.SkillType;

public class SkillState extends PoolableComponent {

	private static ObjectPool<SkillState> pool = PoolManager
			.register(new ObjectPool<SkillState>(PoolManager.INIT_SIZE,
					new JPoolElementCreator<SkillState>() {
						@Override
						public SkillState createElement() {
							return new SkillState();
						}
					}));

	public SkillType skillType;
	public boolean started;

	public static SkillState create(SkillType skillType) {
		SkillState result = pool.obtain();
		result.skillType = skillType;
		result.started = false;
		return result;
	}

	private SkillState() {
		// Do nothing
	}
}

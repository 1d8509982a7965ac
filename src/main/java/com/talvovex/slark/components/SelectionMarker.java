/*
 * Pooled marker data giving the kind of target selected and a relative offset; create overwrites
 * all three fields on reuse. The enum lists the target kinds, with Other covering anything that is
 * not a unit, hero or tower.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class SelectionMarker extends PoolableComponent {

	public static enum TargetType {
		Unit, Hero, Tower, Other
	}

	private static ObjectPool<SelectionMarker> pool = PoolManager
			.register(new ObjectPool<SelectionMarker>(PoolManager.INIT_SIZE,
					new JPoolElementCreator<SelectionMarker>() {
						@Override
						public SelectionMarker createElement() {
							return new SelectionMarker();
						}
					}));

	public TargetType type;
	public float rx;
	public float ry;

	public static SelectionMarker create(TargetType type, float rx, float ry) {
		SelectionMarker result = pool.obtain();
		result.type = type;
		result.rx = rx;
		result.ry = ry;
		return result;
	}

	private SelectionMarker() {
		// Do nothing
	}
}

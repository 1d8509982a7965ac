package com.talvovex.slark.dynamic;

import com.talvovex.slark.dynamic.model.DummyBossText;

/**
 * The dummy (big) boss settings that DynamicIndex.dummyBoss holds; the code names them both
 * DummyBigBossConfig and BigBossConfig.
 */
public class DummyBigBossConfig extends BigBossConfig {

	public DummyBigBossConfig(DummyBossText data) {
		super(data);
	}
}

/*
 * Schedules unit waves by queuing one GenerateUnitTCmd for each unit name in a wave, at the
 * current spawn x. The first pass spawns each wave once its time is reached. After every wave has
 * been passed, the clock and index reset, and later passes use each wave's loopTime instead,
 * skipping waves whose loopTime is zero or less.
 */
package com.talvovex.slark.ingame.ai;

import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.TurnCommandManager2;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.turncommands.model.GenerateUnitTCmd;

public class WaveSpawnAi implements AiController {

	private final SimpleEncryptedFloat generateX = new SimpleEncryptedFloat(
			0f);
	private final SimpleEncryptedFloat elapsed = new SimpleEncryptedFloat(
			0f);
	private final TurnCommandManager2 commands;
	private final Side side;
	private final DynamicIndex.UnitWave[] waves;
	private final EncryptedIntModelBenchmark nextWave;
	private final EncryptedIntModelBenchmark loopCount;

	public WaveSpawnAi(TurnCommandManager2 commands, Side side,
			float generateX, DynamicIndex.UnitWave[] waves) {
		this.commands = commands;
		this.side = side;
		this.generateX.set(generateX);
		this.waves = waves;
		this.elapsed.set(0f);
		this.nextWave = new EncryptedIntModelBenchmark(0);
		this.loopCount = new EncryptedIntModelBenchmark(0);
	}

	public void setGenerateX(float generateX) {
		this.generateX.set(generateX);
	}

	@Override
	public void update(float dt) {
		elapsed.set(elapsed.get() + dt);

		if (loopCount.get() <= 0) {
			// All waves from nextWave on are tested in one update, so several may fire together;
			// nextWave becomes one past the last fired, so waves are expected in ascending time.
			for (int i = nextWave.get(), l = waves.length; i < l; i++) {
				DynamicIndex.UnitWave wave = waves[i];
				if (elapsed.get() >= wave.time) {
					for (String unitName : wave.units) {
						commands.add(GenerateUnitTCmd.create(side, unitName,
								generateX.get()));
					}

					// Next wave
					nextWave.set(i + 1);
				}
			}
		} else {
			for (int i = nextWave.get(), l = waves.length; i < l; i++) {
				DynamicIndex.UnitWave wave = waves[i];
				// loopTime counts from the restart of the pass. A non-looping wave is skipped only
				// when it is exactly the next wave, e.g. loopTimes 0 and 3 skip the first at once
				// and spawn the second 3 seconds into the pass.
				if (wave.loopTime > 0 && elapsed.get() >= wave.loopTime) {
					for (String unitName : wave.units) {
						commands.add(GenerateUnitTCmd.create(side, unitName,
								generateX.get()));
					}

					// Next wave
					nextWave.set(i + 1);
				} else if (wave.loopTime <= 0 && nextWave.get() == i) {
					// Skip if not include in looping
					nextWave.set(i + 1);
				}
			}
		}

		// Restart waves when it complete last of waves
		if (nextWave.get() >= waves.length) {
			// An empty wave array lands here on every update, increasing loopCount each time.
			nextWave.set(0);
			elapsed.set(0f);
			loopCount.set(loopCount.get() + 1);
		}
	}

}

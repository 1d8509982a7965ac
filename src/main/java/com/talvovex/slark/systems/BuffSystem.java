package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.ObjectState.UnitState;

/**
 * Runs out the timed states of ObjectState: a state given with a duration (stun, freeze, an
 * attack) falls back to Normal when it ends, a timed damage-taken multiplier goes back to 1, and
 * the entity is silent only while its silence lasts. A state set without a duration stays.
 */
public class BuffSystem extends EntityProcessingSystem {

	@Mapper private ComponentMapper<ObjectState> stateMapper;

	public BuffSystem() {
		super(Aspect.getAspectForAll(ObjectState.class));
	}

	@Override
	protected void process(Entity e) {
		float dt = world.getDelta();
		ObjectState state = stateMapper.get(e);
		if (state.stateDuration > 0) {
			state.stateDuration -= dt;
			if (state.stateDuration <= 0) {
				state.stateDuration = 0;
				state.setState(UnitState.Normal);
			}
		}
		if (state.damageTakenMultiplierDuration > 0) {
			state.damageTakenMultiplierDuration -= dt;
			if (state.damageTakenMultiplierDuration <= 0) {
				state.damageTakenMultiplierDuration = 0;
				state.damageTakenMultiplier = 1f;
			}
		}
		if (state.silentDuration > 0) state.silentDuration -= dt;
		state.silent = state.silentDuration > 0;
		if (state.lastState != state.state) {
			state.lastState = state.state;
			state.statusCurrentTime = 0f;
		} else {
			state.statusCurrentTime += dt;
		}
	}
}

/*
 * Each frame this moves entities that have a RenderTransform and either a MoveTarget or a
 * MotionListComponent, in two independent passes. The first pass applies MoveTarget velocity, with
 * Toggle steering rewriting MoveTarget.x before it is applied. The second pass advances every
 * motion step, whether or not the entity may move. Finished steps hand their afterDone commands to
 * the entity's CommandQueue and are removed.
 */
package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.components.AmmoSkillController;
import com.talvovex.slark.components.CommandQueue;
import com.talvovex.slark.components.MotionListComponent;
import com.talvovex.slark.components.MotionListComponent.MotionStep;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.ParentComponent;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.Toggle;

/**
 * Moves entities by their MoveTarget velocity (x is the signed speed), walks them to the Toggle's
 * x while it is enabled, and plays the MotionListComponent steps (pushes, pulls, explosions).
 * Entities held by a parent or flown by an AmmoSkillController are moved elsewhere.
 */
public class MovementSystem extends EntityProcessingSystem {

	@Mapper private ComponentMapper<RenderTransform>     transformMapper;
	@Mapper private ComponentMapper<MoveTarget>          moveMapper;
	@Mapper private ComponentMapper<ObjectState>         stateMapper;
	@Mapper private ComponentMapper<Toggle>              toggleMapper;
	@Mapper private ComponentMapper<MotionListComponent> motionMapper;
	@Mapper private ComponentMapper<CommandQueue>        queueMapper;

	public MovementSystem() {
		super(Aspect.getAspectForAll(RenderTransform.class)
				.one(MoveTarget.class, MotionListComponent.class)
				.exclude(ParentComponent.class, AmmoSkillController.class));
	}

	@Override
	protected void process(Entity e) {
		float dt = world.getDelta();
		RenderTransform transform = transformMapper.get(e);
		ObjectState state = stateMapper.getSafe(e);
		// An entity without an ObjectState may always move. A false canMove freezes velocity and
		// toggle walking, but not motion steps.
		boolean canMove = state == null || state.state.canMove;

		MoveTarget move = moveMapper.getSafe(e);
		if (move != null && canMove) {
			Toggle toggle = toggleMapper.getSafe(e);
			float x = transform.x.get();
			if (toggle != null && toggle.enable) {
				float dx = toggle.x.get() - x;
				// The hero snaps to the target once the remaining distance fits in one frame's
				// travel. For example, speed 100 and dt 0.02 cover 2 units, so dx 1.5 snaps while
				// dx 3 sets x velocity to +100.
				if (Math.abs(dx) <= move.moveSpeed.get() * dt) {
					// arrived: stop on the spot
					transform.x.set(toggle.x.get());
					move.x.set(0f);
					// Disabling the toggle stops the next frame from steering again, and the zero
					// velocity keeps the entity in place.
					toggle.enable = false;
				} else {
					move.x.set(Math.signum(dx) * move.moveSpeed.get());
				}
			}
			float vx = move.x.get();
			if (vx != 0) {
				transform.x.set(transform.x.get() + vx * dt);
				// walkers face the way they go
				if (state != null && state.objectKind.keepInsideBattleField) transform.flipX = vx < 0;
			}
			if (move.y.get() != 0) transform.y.set(transform.y.get() + move.y.get() * dt);
		}

		MotionListComponent motions = motionMapper.getSafe(e);
		if (motions != null && !motions.empty()) {
			Array<MotionStep> list = motions.list;
			// Walking backwards lets removeIndex(i) drop a step without shifting entries not yet
			// visited.
			for (int i = list.size - 1; i >= 0; i--) {
				MotionStep step = list.get(i);
				// A cancelled step skips its remaining delay and goes straight to removal.
				if (step.delay > 0 && !step.cancel) {
					step.delay -= dt;
					continue;
				}
				if (!step.cancel) {
					// Capping at the remaining duration stops the last frame from overshooting.
					// For example, duration 0.01 with dt 0.02 moves only 0.01 seconds' worth, then
					// duration falls to -0.01 and the step is removed this frame.
					float t = Math.min(dt, step.duration);
					transform.x.set(transform.x.get() + step.vx * t);
					transform.y.set(transform.y.get() + step.vy * t);
					transform.rotation += step.vr * t;
					transform.scaleX.set(transform.scaleX.get() + step.vsx * t);
					transform.scaleY.set(transform.scaleY.get() + step.vsy * t);
					// Velocities change after positions, so this frame's movement uses the
					// velocities from its start.
					step.vx += step.ax * t;
					step.vy += step.ay * t;
					step.vr += step.ar * t;
					step.vsx += step.asx * t;
					step.vsy += step.asy * t;
					step.duration -= dt;
				}
				if (step.cancel || step.duration <= 0) {
					if (!step.cancel) {
						// the commands run once the step is done
						CommandQueue queue = queueMapper.getSafe(e);
						if (queue != null) {
							for (int c = 0; c < step.afterDone.size; c++) queue.add(step.afterDone.get(c));
							step.afterDone.clear();
						}
						// done is true only when the commands reached a queue; cancelled steps
						// leave done untouched.
						step.done = queue != null;
					}
					list.removeIndex(i);
					step.freeToPool();
				}
			}
		}
	}
}

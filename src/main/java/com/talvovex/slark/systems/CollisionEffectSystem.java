/*
 * Applies the effects described by an entity's CollideRecord to the entities it has collided with,
 * then clears the record. process walks pendingCollide and skips receivers that are inactive or
 * whose uuid no longer matches the one stored beside them. Each receiver's ObjectState decides
 * whether any effect lands and whether positional effects are allowed. Push, explode, pull and
 * scale become MotionListComponent steps, and status effects write ObjectState fields. Attribute
 * changes are queued on AttributeChanges for AttributeModifierSystem, while mana and attached
 * entities go through SkillCaster and EntityFactory. removed runs the same pass, so collisions
 * still pending when the record entity leaves are applied.
 */
package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.components.AttributeChanges;
import com.talvovex.slark.components.CollideRecord;
import com.talvovex.slark.components.HitBox;
import com.talvovex.slark.components.MotionListComponent;
import com.talvovex.slark.components.MotionListComponent.MotionStep;
import com.talvovex.slark.components.CommandQueue;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.ObjectState.ObjectKind;
import com.talvovex.slark.components.ObjectState.UnitState;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.SkillCaster;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.entitycommands.EntityCommand;
import com.talvovex.slark.entitycommands.TransformCommand;
import com.talvovex.slark.ingame.EntityFactory;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.GameManager;

import java.util.ArrayList;

public class CollisionEffectSystem extends EntityProcessingSystem {

	@Mapper
	private ComponentMapper<CollideRecord> modifierMapper;
	@Mapper
	private ComponentMapper<RenderTransform> positionMapper;
	@Mapper
	private ComponentMapper<HitBox> collisionMapper;
	@Mapper
	private ComponentMapper<MoveTarget> moveSpeedMapper;
	@Mapper
	private ComponentMapper<ObjectState> stateMapper;
	@Mapper
	private ComponentMapper<MotionListComponent> movementMapper;
	@Mapper
	private ComponentMapper<AttributeChanges> attributeChangesMapper;
	@Mapper
	private ComponentMapper<CommandQueue> statusMapper;
	@Mapper
	private ComponentMapper<SkillCaster> manaMapper;

	/**
	 * Supplies the random source that spreads explode force.
	 */
	private final GameManager gameManager;
	private final EntityFactory attachedFactory;
	/**
	 * With the 0.8 base in applyExplode, this spread scales force to between 0.8 and just under
	 * 1.0 times its value.
	 */
	private static final float SPREAD_FACTOR = 0.2f;
	private static final float FULL_ANGLE_DEGREES = 360;
	/** Commands run after the explode motion is done. */
	private Array<EntityCommand> pendingCommands = new Array<EntityCommand>(2);

	public CollisionEffectSystem(GameManager gameManager, EntityFactory attachedFactory) {
		super(Aspect.getAspectForAll(CollideRecord.class));
		this.gameManager = gameManager;
		this.attachedFactory = attachedFactory;
	}

	/**
	 * Adds a pooled AttributeChanges when missing. changedInWorld makes the world re-check
	 * aspects, so systems requiring the component, such as AttributeModifierSystem, start
	 * processing the entity.
	 */
	private AttributeChanges getOrAddAttributeChanges(Entity entity) {
		AttributeChanges changes = attributeChangesMapper.getSafe(entity);
		if (changes == null) {
			changes = AttributeChanges.create();
			entity.addComponent(changes);
			entity.changedInWorld();
		}
		return changes;
	}

	/**
	 * Same pattern for MotionListComponent, the list the apply methods append motion steps to.
	 */
	private MotionListComponent getOrAddMovement(Entity entity) {
		MotionListComponent movement = movementMapper.getSafe(entity);
		if (movement == null) {
			movement = MotionListComponent.create();
			entity.addComponent(movement);
			entity.changedInWorld();
		}
		return movement;
	}

	private void applyChangeAttributes(Entity en,
			DynamicIndex.CollideModifierData.AttributeModifier[] attrModifiers, float addDuration, float addAmount) {
		// addDuration extends only continuous changes (count 0), while addAmount is added to every
		// change's amount, e.g. amount 0.5 plus 0.1 gives 0.6.
		for (DynamicIndex.CollideModifierData.AttributeModifier attrModifier : attrModifiers) {
			AttributeChanges changes = getOrAddAttributeChanges(en);
			float duration = attrModifier.duration + (attrModifier.count == 0 ? addDuration : 0);
			changes.addChange(attrModifier.attributeName, attrModifier.multiple,
					attrModifier.amount + addAmount, duration, attrModifier.count);
		}
	}

	private void applyExplode(Entity sender, Entity receiver,
			DynamicIndex.CollideModifierData.ExplodeModifier explode, float addDuration) {
		RenderTransform sPos = positionMapper.get(sender);
		RenderTransform rPos = positionMapper.get(receiver);
		MotionListComponent movement = getOrAddMovement(receiver);

		// Determine attribute
		float force = explode.force;
		// By default the receiver flies away from the sender, to the left when it lies left of it.
		// A negative direction uses the sender's facing inverted; a positive one uses the facing
		// itself.
		boolean left = (rPos.x.get() < sPos.x.get());
		if (explode.direction < 0) {
			left = !sPos.flipX;
		} else if (explode.direction > 0) {
			left = sPos.flipX;
		}
		// Example: force 100 and xyRatio 0.6 with a random draw of 0.5 give actForce 90, vsx of
		// ±36 and vsy of 54.
		float actForce = force * (gameManager.rand.nextFloat() * SPREAD_FACTOR + 0.8f);
		float vsx = (left ? -1 : 1) * actForce * (1 - explode.xyRatio);
		float vsy = explode.xyRatio * actForce;
		float asy = GameConstants.GRAVITY;
		// Flight time is twice the time for the vertical speed to reach zero under GRAVITY; with a
		// negative GRAVITY this is the time to rise and fall back to the starting height.
		float duration = -vsy / asy * 2;
		// One full turn per second of flight, signed by the receiver's facing and the flight
		// direction; asRotate is the negated average rate of that turn.
		float rotateAngle = FULL_ANGLE_DEGREES * duration
				* (rPos.flipX ? 1 : -1) * (left ? -1 : 1);
		float asRotate = -rotateAngle / duration;
		// The shared list is cleared before this launch's command is added. That command is built
		// with the receiver's y at launch.
		pendingCommands.clear();
		pendingCommands.add(TransformCommand.create(null, rPos.y.get(), 0f));
		movement.add(false, vsx, vsy, rotateAngle, 0, asy, asRotate, 0, duration,
				pendingCommands);

		// Add stun state
		ObjectState stateComponent = stateMapper.getSafe(receiver);
		if (stateComponent != null) {
			// The stun lasts exactly the flight time; addDuration does not extend it.
			stateComponent.setState(UnitState.Stun, duration, true);
		}
	}

	private void applyFreeze(Entity en, DynamicIndex.CollideModifierData.FreezeModifier freeze, float addDuration) {
		ObjectState state = stateMapper.getSafe(en);
		if (state != null) {
			state.setState(UnitState.Freeze, freeze.duration + addDuration, false);
		}
	}

	private void applyPull(Entity sender, Entity receiver,
			DynamicIndex.CollideModifierData.PullModifier pull) {

		RenderTransform sPos = positionMapper.get(sender);
		HitBox sColli = collisionMapper.get(sender);
		RenderTransform rPos = positionMapper.get(receiver);
		
		MotionListComponent movement = getOrAddMovement(receiver);

		// The pull point is the sender's x shifted by xCenter half-widths and mirrored by its
		// facing. Force is positive when that point lies right of the receiver, so the receiver
		// moves toward it.
		float actForce = pull.force * ((sPos.x.get() + sPos.getFlipX(sColli.halfWidth * pull.xCenter)) > rPos.x.get() ? 1 : -1);
		float distance = Math.abs(rPos.x.get() - sPos.x.get());
		// A positive maxDistance caps the distance used. The duration is the time to close the gap
		// down to radius at speed force: 300 away with radius 50 and force 250 gives 1 second.
		distance = pull.maxDistance > 0 ? Math.min(distance, pull.maxDistance) : distance;
		float duration = (distance - pull.radius) / pull.force;
		movement.add(false, actForce, 0f, 0f, 0f, 0f, duration, null);
	}

	private void applyPush(Entity sender, Entity receiver,
			DynamicIndex.CollideModifierData.PushModifier modifier, float addDuration) {
		RenderTransform sPos = positionMapper.get(sender);
		RenderTransform rPos = positionMapper.get(receiver);
		MotionListComponent movement = getOrAddMovement(receiver);

		// Force is the total push distance, spread evenly over the duration and directed away from
		// the sender: 120 over 0.5 seconds gives 240 per second.
		float actForce = modifier.force * (sPos.x.get() > rPos.x.get() ? -1 : 1);
		float vsx = actForce / modifier.duration;
		movement.add(false, vsx, 0f, 0f, 0f, 0f, modifier.duration, null);
	}

	private void applyScale(Entity en, DynamicIndex.CollideModifierData.ScaleModifier scaleModifier) {
		RenderTransform scale = positionMapper.get(en);
		MotionListComponent movement = getOrAddMovement(en);
		float origScaleX = scale.scaleX.get();
		float origScaleY = scale.scaleY.get();
		// A scale effect still running restores the scale from before it; this one keeps that too.
		for (int i = 0; !movement.empty() && i < movement.list.size; i++) {
			for (EntityCommand c : movement.list.get(i).afterDone) {
				if (c instanceof TransformCommand && ((TransformCommand) c).scaleX != null) {
					origScaleX = ((TransformCommand) c).scaleX;
					origScaleY = ((TransformCommand) c).scaleY;
				}
			}
		}
		// Targets are relative to that base, e.g. x 1.5 on base 2 gives 3.
		float scaleX = scaleModifier.x * origScaleX;
		float scaleY = scaleModifier.y * origScaleY;

		MotionStep curveMove = MotionStep.create(false);

		curveMove.duration = scaleModifier.duration;

		// Reach the target scale at half the duration
		curveMove.vsx = (scaleX - origScaleX) * 4 / scaleModifier.duration;
		curveMove.vsy = (scaleY - origScaleY) * 4 / scaleModifier.duration;

		// Caculate to reach (origScaleX, origScaleY) at duration
		curveMove.asx = -curveMove.vsx * 2f / scaleModifier.duration;
		curveMove.asy = -curveMove.vsy * 2f / scaleModifier.duration;

		// Reset scale to the original at the end
		TransformCommand cmdTransform = TransformCommand.create(null, null);
		// Restores the scale the entity had before the effect.
		cmdTransform.scaleX = origScaleX;
		cmdTransform.scaleY = origScaleY;
		// This afterDone command is what the loop at the top finds when another scale hits before
		// this one ends.
		curveMove.afterDone.add(cmdTransform);

		movement.add(curveMove);
	}

	private void applySilent(Entity en, DynamicIndex.CollideModifierData.SilentModifier silent, float addDuration) {
		ObjectState state = stateMapper.getSafe(en);
		if (state != null) {
			float duration = silent.duration + addDuration;
			// Unlike stun and freeze, silence durations add up: two hits of 2 seconds leave 4
			// seconds.
			state.silent = true;
			state.silentDuration += duration;
			Log2.debug("silent for ", duration);
		}
	}

	private void applyStun(Entity en, DynamicIndex.CollideModifierData.StunModifier stun, float addDuration) {
		ObjectState state = stateMapper.getSafe(en);
		if (state != null) {
			// Stun and freeze here pass false as setState's third argument, while the explode stun
			// passes true.
			state.setState(UnitState.Stun, stun.duration + addDuration, false);
		}
	}

	private void applyWeak(Entity en, DynamicIndex.CollideModifierData.WeakModifier weak, float addDuration) {
		ObjectState state = stateMapper.getSafe(en);
		// Only heroes take weakness. Multiplier and duration each keep the larger of old and new
		// independently, so a weaker hit can still extend the time.
		if (state != null && state.objectKind == ObjectKind.Hero) {
			float duration = weak.duration + addDuration;
			state.damageTakenMultiplier = Math.max(weak.multiplier, state.damageTakenMultiplier);
			state.damageTakenMultiplierDuration = Math.max(duration, state.damageTakenMultiplierDuration);
		}
	}

	@Override
	protected void process(Entity entity) {
		CollideRecord record = modifierMapper.get(entity);
		float addDuration = record.addDuration;
		float addAmount = record.addValue;
		DynamicIndex.CollideModifierData mData = record.data;
		// A record without data or without a receiver list returns before clear is reached.
		if (mData == null) {
			return;
		}

		ArrayList<Entity> pendingCollide = record.pendingCollide;
		if (pendingCollide == null) {
			return;
		}

		Entity receiver;
		int size = pendingCollide.size();
		for (int i = 0; i < size; i++) {
			receiver = record.pendingCollide.get(i);
			// A receiver is used only if its uuid still equals the one stored at the same index
			// and it is active.
			if (record.pendingCollideUuid.get(i).equals(receiver.getUuid())
					&& receiver.isActive()) {
				// get rather than getSafe, so every receiver passing the check is expected to have
				// ObjectState.
				ObjectState state = stateMapper.get(receiver);

				// Effect based on object kind
				boolean affect = state.objectKind.affectByCollideModifier;

				// Effect based on affect settings
				int overrideAffect = state.overrideAffectByCollideModifier;
				// The override can only remove effects. NOT_AFFECT_ALL blocks everything, while
				// NOT_AFFECT_IN_POSITION blocks push, explode, pull and scale but keeps the rest.
				if (overrideAffect == ObjectState.OVERRIDE_AFFECT_BY_COLLIDE_MODIFIER_NOT_AFFECT_ALL) {
					// force to not affect
					affect = false;
				}

				if (affect) {
					// Push, explode or pull
					if (overrideAffect != ObjectState.OVERRIDE_AFFECT_BY_COLLIDE_MODIFIER_NOT_AFFECT_IN_POSITION) {
						// At most one of push, explode and pull runs per receiver, in that
						// priority.
						if (mData.push != null) {
							applyPush(entity, receiver, mData.push, addDuration);
						} else if (mData.explode != null) {
							applyExplode(entity, receiver, mData.explode, addDuration);
						} else if (mData.pull != null) {
							applyPull(entity, receiver, mData.pull);
						}

						// Scale
						if (mData.scale != null) {
							applyScale(receiver, mData.scale);
						}
					}

					// Stun
					if (mData.stun != null) {
						applyStun(receiver, mData.stun, addDuration);
					}

					// Freeze
					if (mData.freeze != null) {
						applyFreeze(receiver, mData.freeze, addDuration);
					}

					// Weak
					if (mData.weak != null) {
						applyWeak(receiver, mData.weak, addDuration);
					}

					// Silent
					if (mData.silent != null) {
						applySilent(receiver, mData.silent, addDuration);
					}

					// Change attributes
					if (mData.changeAttributes != null) {
						applyChangeAttributes(receiver, mData.changeAttributes, addDuration, addAmount);
					}

					// Mana modifier
					if (mData.mana != null) {
						SkillCaster mana = manaMapper.getSafe(receiver);
						if (mana != null) {
							mana.addMana(mData.mana.amount);
						}
					}

					// Effect attached
					if (mData.attached != null) {
						// The receiver's hit box may be null here, since getSafe is used;
						// addDuration is passed on to the factory.
						Entity attached = attachedFactory.createAttached(mData.attached, receiver, 
								positionMapper.get(receiver), collisionMapper.getSafe(receiver), addDuration);
						attached.addToWorld();
					}
				}
			}
		}
		record.clear();
	}

	@Override
	protected void removed(Entity entity) {
		// Runs the normal pass when the entity leaves, so receivers collected for it still get
		// their effects.
		process(entity);
	}
}

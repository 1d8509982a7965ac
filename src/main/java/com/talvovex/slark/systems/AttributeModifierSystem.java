/*
 * Applies the timed attribute changes queued in an entity's AttributeChanges to the components
 * that hold those attributes. On each pass, process handles every entity that has
 * AttributeChanges. A continuous change stores the attribute's starting value, counts down, and on
 * expiry raises needCalculateAndSet. A repeating change fires once per period on the current
 * value. When the flag is set, each tracked attribute is rebuilt from its stored origin plus the
 * continuous changes still listed, and getAttribute and setAttribute translate AttributeName
 * values to component fields.
 */
package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.math.MathUtils;
import com.talvovex.slark.components.AttributeChanges;
import com.talvovex.slark.components.AttributeChanges.AttributeChange;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.components.HealthComponent.Damage;
import com.talvovex.slark.components.ArmorComponent;
import com.talvovex.slark.components.AttackData;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.RatioComponent;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.ingame.model.ArmorKind;
import com.talvovex.slark.ingame.model.AttributeName;

import java.util.Iterator;

public class AttributeModifierSystem extends EntityProcessingSystem {

	@Mapper
	private ComponentMapper<AttributeChanges> changesMapper;
	@Mapper
	private ComponentMapper<RenderTransform> scaleMapper;
	@Mapper
	private ComponentMapper<AttackData> damageMapper;
	@Mapper
	private ComponentMapper<MoveTarget> moveSpeedMapper;
	@Mapper
	private ComponentMapper<HealthComponent> healthMapper;
	@Mapper
	private ComponentMapper<RatioComponent> reflectMapper;
	@Mapper
	private ComponentMapper<ObjectState> speedStateMapper;
	@Mapper
	private ComponentMapper<ArmorComponent> armorMapper;

	public AttributeModifierSystem() {
		super(Aspect.getAspectForAll(AttributeChanges.class));
	}

	/**
	 * Reads an attribute from the component that holds it. It returns 0 when that component is
	 * missing or the name has no case, so an origin taken for an absent component is 0.
	 */
	protected float getAttribute(Entity en, AttributeName attrName) {
		switch (attrName) {
		case Speed:
			MoveTarget moveTarget = moveSpeedMapper.getSafe(en);
			return moveTarget != null ? moveTarget.moveSpeed.get() : 0f;
		case UnitDamage:
			AttackData damageData = damageMapper.getSafe(en);
			return damageData != null ? damageData.damage : 0f;
		case UnitAttackDelayTime:
			AttackData delayData = damageMapper.getSafe(en);
			return delayData != null ? delayData.delayTime : 0f;
		case Health:
			HealthComponent health = healthMapper.getSafe(en);
			return health != null ? health.max.get() : 0f;
		case ReflectDamageRatio:
			RatioComponent reflect = reflectMapper.getSafe(en);
			return reflect != null ? reflect.ratio : 0f;
		case ScaleX:
			RenderTransform scale = scaleMapper.getSafe(en);
			return scale != null ? scale.scaleX.get() : 0f;
		case ScaleY:
			RenderTransform scale2 = scaleMapper.getSafe(en);
			return scale2 != null ? scale2.scaleY.get() : 0f;
		case Armor:
			ArmorComponent armor = armorMapper.getSafe(en);
			return armor != null ? armor.value.get() : 0f;
		default:
			return 0;
		}
	}

	@Override
	protected void process(Entity entity) {
		float deltaTime = world.getDelta();
		AttributeChanges changes = changesMapper.get(entity);

		// A null or empty change list ends the pass early, leaving any stored origins and the
		// rebuild flag untouched.
		if (changes.changes == null || changes.changes.size <= 0) {
			return;
		}

		AttributeChange change;
		AttributeName attrName;

		Iterator<AttributeChange> changeIter = changes.changes.iterator();

		// Modify by time
		while (changeIter.hasNext()) {
			change = changeIter.next();

			// Count 0 marks a continuous change that lasts for duration seconds; its amount is
			// applied only by the rebuild block below, never here.
			if (change.count.get() == 0) {
				// Continuous
				if (!change.started) { // Just start, store origin
					attrName = change.name;
					// The origin is captured on the change's first pass, before it has any effect,
					// so the rebuild can start from the unmodified value.
					changes.updateOrigin(attrName, getAttribute(entity, attrName));
					change.started = true;
				}

				change.duration.set(change.duration.get() - deltaTime);
				// Expiry only flags a rebuild; the attribute stays modified until the block below
				// reapplies the origin and the remaining changes.
				if (change.duration.get() < 0) {
					changeIter.remove();
					change.freeToPool();
					changes.needCalculateAndSet = true;
				}

			} else if (change.count.get() > 0) {
				// Multiple
				change.delay.set(change.delay.get() - deltaTime);
				// A positive count is a repeating change: each time delay drops below 0 it fires
				// once and carries the leftover into the next period, e.g. delay -0.02 with
				// duration 1 becomes 0.98.
				if (change.delay.get() < 0) {
					change.delay.set(change.delay.get() + change.duration.get());
					change.count.set(change.count.get() - 1);

					// Each firing works on the current value, so multiplicative steps compound:
					// 100 with amount 1.1 and count 3 becomes 110, 121, then 133.1.
					float curValue = getAttribute(entity, change.name);
					float newValue;

					if (change.multiple) {
						newValue = curValue * change.amount.get();
					} else {
						newValue = curValue + change.amount.get();
					}
					// Old and new values are passed equal, so for Speed speedChanging becomes 0.
					setAttribute(entity, change.name, newValue, newValue);

				}

				// A repeating change leaves the list once its count runs out; it never touches the
				// origins or the rebuild flag.
				if (change.count.get() <= 0) {
					changeIter.remove();
				}
			}

		}

		// Calculate and set
		if (changes.needCalculateAndSet) {
			// Each tracked name is rebuilt from its origin by folding in the continuous changes of
			// that name in list order, so order matters: origin 100 with +20 then ×1.5 gives 180,
			// but ×1.5 then +20 gives 170.
			Iterator<AttributeName> nameIter = changes.changeNames.iterator();
			while (nameIter.hasNext()) {
				attrName = nameIter.next();
				boolean found = false;
				Float origin = changes.getOrigin(attrName);
				if (origin != null) {
					Float modifyValue = origin;
					for (int i = 0, size = changes.changes.size; i < size; i++) {
						change = changes.changes.get(i);
						if (change.name == attrName && change.count.get() == 0) {
							if (change.multiple) {
								modifyValue *= change.amount.get();
							} else {
								modifyValue += change.amount.get();
							}
							found = true;
						}
					}
					// Passing origin as the old value makes speedChanging compare the result with
					// the base speed. When nothing matched, modifyValue still equals origin, so
					// this call restores the base before the name is dropped.
					setAttribute(entity, attrName, modifyValue, origin);
				}
				// A name with no remaining continuous change, or with no stored origin, stops
				// being tracked.
				if (!found) {
					nameIter.remove();
					changes.removeOrigin(attrName);
				}

			}
			changes.needCalculateAndSet = false;
		}
	}

	/**
	 * Writes a value to the component behind the named attribute and skips missing components;
	 * only the Speed case reads oldAttribute.
	 */
	protected void setAttribute(Entity entity, AttributeName name,
			float attribute, float oldAttribute) {
		switch (name) {
		case Speed:
			MoveTarget moveTarget = moveSpeedMapper.getSafe(entity);
			if (moveTarget != null) {
				if (attribute < 0) {
					attribute = 0;
				}
				moveTarget.changeMoveSpeed(attribute);
			}

			ObjectState objectState = speedStateMapper.getSafe(entity);
			if (objectState != null) {
				objectState.speedChanging = Float.compare(attribute, oldAttribute);
			}

			break;
		case UnitDamage:
			AttackData damageData = damageMapper.getSafe(entity);
			if (damageData != null) {
				int sign = g.NumberUtils.sign(damageData.damage);
				// When sign times attribute is below 1, sign itself is stored instead of the
				// rounded value: with sign 1, 0.4 stores 1 and 12.6 stores 13.
				damageData.damage = MathUtils.round((sign * attribute < 1 ? sign : attribute));
			}
			break;
		case UnitAttackDelayTime:
			AttackData delayData = damageMapper.getSafe(entity);
			if (delayData != null) {
				delayData.delayTime = attribute < 0 ? 0 : attribute;
			}
			break;
		case Health:
			HealthComponent health = healthMapper.getSafe(entity);
			if (health != null) {
				// Health is changed by queuing a Damage whose amount is the rounded difference
				// between the target and the current max, e.g. max 500 and target 600 gives 100.
				health.addChange(Damage.create(MathUtils.round(
						attribute - health.max.get()), false, null, null,
						ArmorKind.None));
			}
			break;
		case ReflectDamageRatio:
			RatioComponent reflect = reflectMapper.getSafe(entity);
			if (reflect != null) {
				reflect.ratio = attribute;
			}
			break;
		case ScaleX:
			RenderTransform scale = scaleMapper.getSafe(entity);
			if (scale != null) {
				scale.scaleX.set(attribute);
			}
			break;
		case ScaleY:
			RenderTransform scale2 = scaleMapper.getSafe(entity);
			if (scale2 != null) {
				scale2.scaleY.set(attribute);
			}
			break;
		case Armor:
			ArmorComponent armor = armorMapper.getSafe(entity);
			if (armor != null) {
				// The int cast drops the fraction, so 7.9 becomes 7.
				armor.value.set((int) attribute);
			}
			break;
		default:
			break;
		}
	}

}

/*
 * Settles each entity's queued health changes once per frame. Packs that allow reflection go
 * through calculateFinalAmount (armor-kind bonus, flat armor, damage-taken multiplier); the others
 * apply raw. Health is clamped to between 0 and max. applyLifeSteal and applyReflect queue new
 * packs on the sender or its creator, which are settled when that entity is processed. Totals then
 * feed the battle statistics for the opponent hero and the kill count, and the entity is deleted
 * if dead or has its hurt tint updated if alive. checkHashHealth runs before and hashHealth after
 * all of the frame's changes.
 */
package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.components.ArmorComponent;
import com.talvovex.slark.components.CreatorRef;
import com.talvovex.slark.components.DamageDisplay;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.components.HealthComponent.Damage;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.ObjectState.ObjectKind;
import com.talvovex.slark.components.Ratio;
import com.talvovex.slark.components.RatioComponent;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.SpriteAnimation;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.model.ArmorKind;
import com.talvovex.slark.ingame.model.Side;

import java.util.Iterator;

public class HealthSystem extends EntityProcessingSystem {

	private final BattleCookie battle;
	
	@Mapper private ComponentMapper<HealthComponent> healthMapper;
	@Mapper private ComponentMapper<RenderTransform>       spriteMapper;
	@Mapper private ComponentMapper<ArmorComponent>        armorMapper;
	@Mapper private ComponentMapper<ObjectState>           unitMapper;
	@Mapper private ComponentMapper<DamageDisplay> pendingEffectMapper;
	@Mapper private ComponentMapper<SpriteAnimation>         targetMapper;
	@Mapper private ComponentMapper<CreatorRef>              creatorMapper;
	@Mapper private ComponentMapper<Ratio>         lifeStealMapper;
	@Mapper private ComponentMapper<RatioComponent>         reflectMapper;

	public HealthSystem(BattleCookie battle) {
		super(Aspect.getAspectForAll(HealthComponent.class));
		this.battle = battle;
	}

	/**
	 * Only negative amounts with a valid sender qualify. The ratio is the sender's Ratio component
	 * plus the pack's additionalLifeSteal. When the sender has no HealthComponent, the healing
	 * goes to its valid creator; otherwise the sender is looked up again and nothing happens.
	 * Example: amount -40 with ratio 0.25 queues a +10 pack whose sender is this entity.
	 */
	private void applyLifeSteal(Entity e, Side side, ArmorKind unitKind, Damage damagePack, int amount) {
		if (amount < 0 && damagePack.isValidSender()) {
			float lifeStealRatio  = 0;
			HealthComponent senderHealth = null;
			
			
			Ratio lifeStealComponent = lifeStealMapper.getSafe(damagePack.sender);
			// apply life steal
			if (lifeStealComponent != null) {
				lifeStealRatio = lifeStealComponent.ratio;
			}
			
			lifeStealRatio += damagePack.additionalLifeSteal;
			
			if (lifeStealRatio > 0) {
				senderHealth = healthMapper.getSafe(damagePack.sender);
				if (senderHealth == null) {
					// find creator of target, apply life steal for creator
					CreatorRef creator = creatorMapper.getSafe(damagePack.sender);
					Entity senderCreator = null;
					if (creator != null  && creator.isValidCreator()) {
						senderCreator = creator.creator;
					} else {
						senderCreator = damagePack.sender;
					}
					senderHealth = healthMapper.getSafe(senderCreator);
				}
			}
			
			if (senderHealth != null) {
				int lifeStealAmount = MathUtils.round(-amount * lifeStealRatio);
				if (lifeStealAmount > 0) {
					Damage lifeStealPack = Damage.create(
							lifeStealAmount, false, e, side, unitKind);
					// apply
					senderHealth.addChange(lifeStealPack);
				}
			}
		}
	}
	
	/**
	 * Runs only for packs that allow reflection. reflectAmount is the rounded ratio times the
	 * damage; for example, ratio 0.2 and amount -50 send -10 back. The creator fallback applies
	 * only when the creator is valid.
	 */
	private void applyReflect(
			Entity e, Side side, ArmorKind unitKind,
			RatioComponent reflectComponent, Damage damagePack, int amount) {
		if (damagePack.allowReflect) {
			int reflectAmount = 0;
			if (reflectComponent != null) {
				reflectAmount = MathUtils.round(reflectComponent.ratio * amount);
			}
			
			if (amount < 0 && reflectAmount < 0 && damagePack.isValidSender()) {
				HealthComponent senderHealth = null;
				
				senderHealth = healthMapper.getSafe(damagePack.sender);
				if (senderHealth == null) {
					// find creator of target, apply reflect to creator
					CreatorRef creator = creatorMapper.getSafe(damagePack.sender);
					Entity senderCreator = null;
					if (creator != null  && creator.isValidCreator()) {
						senderCreator = creator.creator;
						senderHealth = healthMapper.getSafe(senderCreator);
					}
				}
				
				if (senderHealth != null) {
					Damage reflectPack = Damage.create(
							reflectAmount, false, e, side, unitKind);
					// A reflected pack cannot be reflected again, which ends any ping-pong between
					// two reflecting entities; because allowReflect is false, process also applies
					// it raw, without armor.
					reflectPack.allowReflect = false;
					// apply
					senderHealth.addChange(reflectPack);
				}
			}
		}
	}

	/**
	 * Counts down an active hurt timer, restoring baseColor once it goes below 0 and otherwise
	 * keeping the hurt tint. Any net hurt this frame then extends the timer, capped at
	 * HURT_EFFECT_DURATION, so the tint starts on the next call.
	 */
	private void updateHurtEffect(
			Entity e, HealthComponent healthComponent, int totalHurtAmount) {
		
		if (healthComponent.hurtDuration > 0) {
			healthComponent.hurtDuration -= world.getDelta();
			
			RenderTransform sprite = spriteMapper.get(e);

			// update hurt effect
			if (healthComponent.hurtDuration < 0) {
				healthComponent.hurtDuration = 0;
				sprite.color = sprite.baseColor;
			} else {
				sprite.color = GameConstants.HURT_EFFECT_COLOR;
			}
		}
		// try activate hurt effect
		if (totalHurtAmount < 0) {
			healthComponent.hurtDuration += GameConstants.HURT_EFFECT_DURATION; 
			if (healthComponent.hurtDuration > GameConstants.HURT_EFFECT_DURATION) {
				healthComponent.hurtDuration = GameConstants.HURT_EFFECT_DURATION;
			}
		}
	}
	
	/**
	 * Only negative (damaging) amounts are adjusted. A 1.5 multiplier applies when a UnitA armor
	 * is hit by UnitB, UnitB by UnitC, or UnitC by UnitA. The flat armor value is then added and
	 * the damage-taken multiplier applied. A result that is no longer negative becomes -1, so each
	 * hit deals at least 1. Example: -20 on UnitA from UnitB gives -30, armor 5 gives -25, and
	 * multiplier 0.8 gives -20. The int cast truncates toward zero, so -20.6 becomes -20.
	 */
	protected static int calculateFinalAmount(ArmorComponent armorComponent, Damage damagePack, float damageTakenMultiplier) {
		float amount = damagePack.amount.get();
		if (damagePack.amount.get() < 0) {
			ArmorKind senderArmorKind = damagePack.senderArmorKind;
			float attackArmorMultiplier;
			// Missing data only drops the kind bonus; the flat armor step below still needs
			// armorComponent.
			if (armorComponent == null || senderArmorKind == null) {
				Log2.warning("Armor: ", armorComponent != null ? armorComponent.kind : null, " vs ", senderArmorKind);
				attackArmorMultiplier = 1f;
			} else {
				ArmorKind attackArmorKind = senderArmorKind;
				ArmorKind armorKind       = armorComponent.kind;
				if (
						(
								armorKind == ArmorKind.UnitA && 
								attackArmorKind == ArmorKind.UnitB
						) ||
						(
								armorKind == ArmorKind.UnitB && 
								attackArmorKind == ArmorKind.UnitC
						) ||
						(
								armorKind == ArmorKind.UnitC && 
								attackArmorKind == ArmorKind.UnitA
						)
				) {
					attackArmorMultiplier = 1.5f;
				} else {
					attackArmorMultiplier = 1f;
				}
			}
			
			amount *= attackArmorMultiplier;
			
			// reduce amount by armor
			if (armorComponent != null)
				amount += armorComponent.value.get();
			
			// reduce amount by damageTakenMultiplier
			amount *= damageTakenMultiplier;
			if (amount >= 0) {
				amount = -1;
			}
		}
		return (int)amount;
	}
	
	@Override
	protected void process(Entity e) {
		HealthComponent healthComponent = healthMapper.get(e);				

		// get unit component or null
		ObjectState unitComponent = unitMapper.getSafe(e); 
		// get side of unit entity
		Side unitSide = unitComponent != null ? unitComponent.side : null;
		// get unit kind of the entity
		ArmorComponent armorComponent = armorMapper.getSafe(e);
		ArmorKind unitKind = armorComponent != null ? armorComponent.kind : null;

		RatioComponent  reflectComponent = reflectMapper.getSafe(e);
		
		// create health text effect if having
		DamageDisplay pendingEffect = pendingEffectMapper.getSafe(e);

		// Reused for each pack; it holds the final amount that life steal, reflect and the damage
		// text all receive.
		int amount = 0;

		healthComponent.checkHashHealth();
		
		int totalAmount = 0;
		int totalHurtAmount = 0;
		
		// entity is not dead yet
		if (healthComponent.current.get() > 0) {
			// set once the entity dies, later changes are only freed
			boolean firstDeath = false;

			// process all pending attack
			Iterator<Damage> it = healthComponent.pendingChanges.iterator();
			// Every pack is pooled once at the bottom of the loop, including packs skipped after
			// death, and the list is cleared afterwards.
			while (it.hasNext()) {
				Damage c = it.next();

				if (firstDeath == false) { 
					

					// The allowReflect flag also decides whether armor applies, so reflected packs
					// (allowReflect false) hit at full value.
					if (c.allowReflect) {
						// calculate amount -> apply armor decrease only when damage down
						amount = calculateFinalAmount(
								armorComponent, 
								c,
								unitComponent == null ? 1f : unitComponent.damageTakenMultiplier);
					} else {
						// raw amount
						amount = c.amount.get();
					}
					
					
					// apply change to health component
					healthComponent.current.increase(amount);

					// Totals use the unclamped amount; for example, a -30 hit on 10 health adds
					// -30 even though health stops at 0.
					totalAmount += amount;
					
					// only senders whose kind causes a hurt effect count for it
					ArmorKind senderArmorKind = c.senderArmorKind; 
					// Only senders whose armor kind has causeHurtEffect count toward the hurt
					// tint.
					if (senderArmorKind != null && senderArmorKind.causeHurtEffect) {
						totalHurtAmount += amount;
					}
					
					// dead?
					if (healthComponent.current.get() <= 0) {
						// After the first death, later packs in this frame are not applied, though
						// they are still pooled.
						firstDeath = true;
						healthComponent.current.set(0);
					} else {
						// raise too high?
						if (healthComponent.current.get() > healthComponent.max.get()) {
							// Overhealing is clamped, but the full heal amount still counts in
							// totalAmount and in the damage text.
							healthComponent.current.set(healthComponent.max.get());
						}
					}

					// apply life steal
					applyLifeSteal(e, unitSide, unitKind, c, amount);
					
					// apply reflect
					applyReflect(e, unitSide, unitKind, reflectComponent, c, amount);
					
					// add pending text damage
					if (pendingEffect != null) {
						boolean critical = c.critical;
						pendingEffect.add(amount, critical);
						
					}
				}

				c.freeToPool();
			}
			healthComponent.pendingChanges.clear();
		} else {
			// An entity already at 0 does not apply its changes, they are only pooled.
			for (Damage c : healthComponent.pendingChanges) {
				// An entity already at 0 health applies nothing and only returns its pending packs
				// to the pool.
				c.freeToPool();
			}
			healthComponent.pendingChanges.clear();
		}

		// track health changes of the opponent hero
		if (unitComponent != null && unitComponent.objectKind == ObjectKind.Hero) {
			// It's our opponent hero
			if (unitComponent.side.getOpposite() == battle.side) {
				// Counted for the hero whose opposite side equals battle.side; processMaxDamage
				// receives the frame's net damage as a positive number.
				battle.totalHealthChangedOfOpponentHero.increase(totalAmount);
				if (totalAmount < 0) {
					battle.processMaxDamage(-totalAmount);
				}
			}
		}
		
		if (healthComponent.current.get() <= 0) {
			// An entity whose state forbids dying stays at 0 health without a hurt-effect update,
			// and later packs for it are only pooled.
			if (unitComponent == null || unitComponent.state.canDead) {
				Log2.debug("entity (", e.getId(), ") dead");
				e.deleteFromWorld();

				if (unitComponent != null && unitComponent.objectKind == ObjectKind.Unit) {
					// only count units of the opponent side
					if (unitComponent.side.getOpposite() == battle.side) {
						// Kills are counted only for ObjectKind.Unit entities whose opposite side
						// equals battle.side.
						battle.unitsKilled.increase(1);
					}
				}
			}
			
		} else { // not dead 
			
			// Only living entities update the hurt tint.
			updateHurtEffect(e, healthComponent, totalHurtAmount);
			
		}
		
		healthComponent.hashHealth();
	}
}

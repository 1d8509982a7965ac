package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.components.AmmoSkillController;
import com.talvovex.slark.components.ArmorComponent;
import com.talvovex.slark.components.CollideRecord;
import com.talvovex.slark.components.CreatorRef;
import com.talvovex.slark.components.Damage;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.components.HitBox;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.Position;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.ingame.StatCalculator;
import com.talvovex.slark.ingame.model.ArmorKind;
import com.talvovex.slark.ingame.model.DamageType;
import com.talvovex.slark.ingame.model.Side;

import java.util.Random;

/**
 * Flies skills and ammo by their AmmoSkillController, and lets everything that carries a Damage
 * hit: a negative amount hurts the entities of the other side whose hit boxes it overlaps in x,
 * a positive one heals its own side. The DamageType says whom (one, all overlapping, the whole
 * side), how often (once, or every cycle) and whether the entity goes once it has hit.
 */
public class ProjectileSystem extends EntityProcessingSystem {

	/** Gravity of arrows and catapult stones before their gravity_factor. */
	private static final float GRAVITY = 800f;
	/** Flying entities this far outside the battle field are gone. */
	private static final float OUTSIDE_FIELD = 300f;

	@Mapper private ComponentMapper<RenderTransform>     transformMapper;
	@Mapper private ComponentMapper<Damage>              damageMapper;
	@Mapper private ComponentMapper<AmmoSkillController> controllerMapper;
	@Mapper private ComponentMapper<MoveTarget>          moveMapper;
	@Mapper private ComponentMapper<Position>            targetMapper;
	@Mapper private ComponentMapper<ObjectState>         stateMapper;
	@Mapper private ComponentMapper<HitBox>              hitBoxMapper;
	@Mapper private ComponentMapper<HealthComponent>     healthMapper;
	@Mapper private ComponentMapper<CreatorRef>          creatorMapper;
	@Mapper private ComponentMapper<ArmorComponent>      armorMapper;
	@Mapper private ComponentMapper<CollideRecord>       collideMapper;

	/** Same seed on every peer, so critical hits stay in step in online battles. */
	private final Random random = new Random(1L);
	private final Array<Entity> hits = new Array<Entity>();
	private BattleFieldSystem battleField;

	public ProjectileSystem() {
		super(Aspect.getAspectForAll(RenderTransform.class, ObjectState.class)
				.one(Damage.class, AmmoSkillController.class));
	}

	@Override
	protected void initialize() {
		battleField = world.getSystem(BattleFieldSystem.class);
	}

	@Override
	protected void process(Entity e) {
		AmmoSkillController controller = controllerMapper.getSafe(e);
		if (controller != null && fly(e, controller)) {
			e.deleteFromWorld();
			return;
		}
		Damage damage = damageMapper.getSafe(e);
		if (damage != null && damage.type != DamageType.Dead_Aoe && hit(e, damage)) {
			e.deleteFromWorld();
		}
	}

	@Override
	protected void removed(Entity e) {
		// Dead_Aoe hits once, when its entity goes
		Damage damage = damageMapper.getSafe(e);
		if (damage != null && damage.type == DamageType.Dead_Aoe && !damage.doneCauseDamage) {
			hit(e, damage);
		}
	}

	/** Moves the entity one step; true when it has landed or left the field. */
	private boolean fly(Entity e, AmmoSkillController c) {
		float dt = world.getDelta();
		RenderTransform t = transformMapper.get(e);
		MoveTarget move = moveMapper.getSafe(e);
		float speed = move != null ? move.moveSpeed.get() : 0f;
		float facing = t.flipX ? -1f : 1f;
		RenderTransform owner = null;
		CreatorRef creator = creatorMapper.getSafe(e);
		if (creator != null && creator.isValidCreator()) owner = transformMapper.getSafe(creator.creator);

		if (c.stick != null || c.rotateAround != null) {
			float ox = owner != null ? owner.x.get() : c.ownerX;
			float oy = owner != null ? owner.y.get() : c.ownerY;
			if (c.stick != null) {
				t.x.set(ox + t.getFlipX(c.stick.relativeX));
				t.y.set(oy + c.stick.relativeY);
			} else {
				AmmoSkillController.RotateAroundController r = c.rotateAround;
				r.currentDeg += StatCalculator.calcRotateSpeed(r.radius, speed) * dt;
				t.x.set(ox + t.getFlipX(r.relativeX) + r.radius * MathUtils.cosDeg(r.currentDeg));
				t.y.set(oy + r.relativeY + r.radius * MathUtils.sinDeg(r.currentDeg));
			}
		} else if (move != null) {
			AmmoSkillController.ArrowController arrow = c.catapult != null ? c.catapult : c.arrow;
			if (move.x.get() == 0 && speed > 0) {
				// launch
				move.x.set(facing * speed);
				Position target = targetMapper.getSafe(e);
				if (arrow != null && target != null) {
					float time = Math.max(0.1f, Math.abs(target.x.get() - t.x.get()) / speed);
					float dy = target.y.get() - t.y.get();
					move.y.set(dy / time + 0.5f * GRAVITY * arrow.gravity_factor * time);
				}
			}
			if (c.accelerate != null) {
				move.x.set(move.x.get() + facing * c.accelerate.x * dt);
				move.y.set(move.y.get() + c.accelerate.y * dt);
			}
			if (arrow != null) move.y.set(move.y.get() - GRAVITY * arrow.gravity_factor * dt);
			if (c.yoyo != null) {
				AmmoSkillController.YoyoController yoyo = c.yoyo;
				float travelled = Math.abs(t.x.get() - c.ownerX);
				if (yoyo.goOut && travelled >= yoyo.distance) {
					yoyo.goOut = false;
					move.x.set(-move.x.get());
				} else if (!yoyo.goOut && Math.signum(c.ownerX - t.x.get()) != Math.signum(move.x.get())) {
					return true;
				}
			}
			t.x.set(t.x.get() + move.x.get() * dt);
			t.y.set(t.y.get() + move.y.get() * dt);
			if (c.rotation) t.rotation = MathUtils.atan2(move.y.get(), Math.abs(move.x.get())) * MathUtils.radiansToDegrees;
			if (arrow != null && c.removeAtGround && move.y.get() < 0 && t.y.get() <= t.groundY) return true;
		}
		if (c.spin != null) t.rotation += c.spin.rotateSpeed * dt;
		return battleField != null && (t.x.get() < battleField.getMinX() - OUTSIDE_FIELD
				|| t.x.get() > battleField.getMaxX() + OUTSIDE_FIELD);
	}

	/** Deals the damage of e for this step; true when e is done and goes. */
	private boolean hit(Entity e, Damage damage) {
		if (damage.type == null || damage.type == DamageType.None || battleField == null) return false;
		int amount = damage.amount.get();
		if (amount == 0) return false;
		float dt = world.getDelta();
		boolean cycle = damage.type.useDamageCycle;
		if (cycle) {
			damage.cycleCurrentTime.set(damage.cycleCurrentTime.get() + dt);
			if (damage.doneCauseDamage && damage.cycleCurrentTime.get() < damage.cycleTime.get()) return false;
			damage.cycleCurrentTime.set(0);
			if (damage.lastDamagedEntities != null) damage.lastDamagedEntities.clear();
		} else if (damage.doneCauseDamage && !damage.type.deleteAfterDone) {
			// hits once, then only stays
			return false;
		}
		ObjectState state = stateMapper.get(e);
		Side targetSide = amount < 0 ? state.side.getOpposite() : state.side;
		boolean all = damage.type == DamageType.Once_All || damage.type == DamageType.LongLast_All;
		collectTargets(e, targetSide, all, damage);
		if (hits.size == 0) return false;
		if (damage.type == DamageType.Once_One) hits.truncate(1);

		Entity sender = e;
		CreatorRef creator = creatorMapper.getSafe(e);
		if (creator != null && creator.isValidCreator()) sender = creator.creator;
		ArmorComponent armor = armorMapper.getSafe(e);
		CollideRecord collide = collideMapper.getSafe(e);
		for (int i = 0; i < hits.size; i++) {
			Entity target = hits.get(i);
			applyDamage(healthMapper.get(target), amount, damage.criticalChance.get(), random,
					sender, state.side, armor != null ? armor.kind : null);
			if (damage.lastDamagedEntities == null) {
				damage.lastDamagedEntities = new Array<Entity>(Damage.INIT_CAPACITY_LAST_DAMAGED_ENTITIES_ARRAY);
			}
			damage.lastDamagedEntities.add(target);
			damage.currentHitCount.set(damage.currentHitCount.get() + 1);
			if (collide != null) collide.addCollide(target);
		}
		damage.doneCauseDamage = true;
		boolean maxReached = damage.maxHitCount.get() > Damage.NONE_DAMAGE_MAX_HIT_COUNT
				&& damage.currentHitCount.get() >= damage.maxHitCount.get();
		if (maxReached) damage.amount.set(0);
		return damage.type.deleteAfterDone || maxReached;
	}

	/** Fills hits with the live targets of the side that e reaches and has not hit yet. */
	private void collectTargets(Entity e, Side side, boolean all, Damage damage) {
		hits.clear();
		RenderTransform t = transformMapper.get(e);
		HitBox box = hitBoxMapper.getSafe(e);
		if (box == null && !all) return;
		for (int i = 0, n = battleField.getCountOf(side); i < n; i++) {
			Entity target = battleField.getNode(side, i);
			if (target == e) continue;
			ObjectState targetState = stateMapper.get(target);
			if (!targetState.state.canBeAttacked || healthMapper.get(target).current.get() <= 0) continue;
			if (damage.hitTo != null && targetState.objectKind != damage.hitTo) continue;
			if (damage.lastDamagedEntities != null && damage.lastDamagedEntities.contains(target, true)) continue;
			if (!all && !overlap(t, box, transformMapper.get(target), hitBoxMapper.getSafe(target))) continue;
			hits.add(target);
		}
	}

	static boolean overlap(RenderTransform a, HitBox aBox, RenderTransform b, HitBox bBox) {
		float ax = a.x.get() + a.getFlipX(aBox.relativeCenterX);
		float bx = b.x.get() + (bBox != null ? b.getFlipX(bBox.relativeCenterX) : 0f);
		float bHalf = bBox != null ? bBox.halfWidth : 0f;
		return Math.abs(ax - bx) <= aBox.halfWidth + bHalf;
	}

	/**
	 * Queues one health change on the target: the amount, doubled on a critical hit, sent by
	 * sender of the side with the armor kind that the armor rules of HealthSystem weigh.
	 */
	static void applyDamage(HealthComponent health, int amount, float criticalChance, Random random,
			Entity sender, Side side, ArmorKind senderKind) {
		int finalAmount = StatCalculator.calculateCritical(amount, criticalChance, random);
		health.addChange(HealthComponent.Damage.create(finalAmount, finalAmount != amount, sender,
				side, senderKind));
	}
}

/*
 * Runs the battle's logic systems in a BattleWorld without a GameManager and checks combat rules
 * from start to finish: walking and attacking, area skills, death and left bodies, stuns, health
 * on an entity with no state, and timed commands tied to an animation. Each test builds its
 * entities, advances time with run, which steps the world in 0.02 s frames, and asserts on
 * components afterwards. Several tests run one short frame first so the systems have taken up new
 * entities before damage is queued.
 */
package com.talvovex.slark.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.talvovex.slark.components.AnimationPlay;
import com.talvovex.slark.components.AttackData;
import com.talvovex.slark.components.Damage;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.components.HitBox;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.ObjectState.ObjectKind;
import com.talvovex.slark.components.ObjectState.UnitState;
import com.talvovex.slark.components.PendingCommands;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.VisualComponent;
import com.talvovex.slark.entitycommands.ComponentChangeCommand;
import com.talvovex.slark.ingame.model.DamageType;
import com.talvovex.slark.ingame.model.HitBoxType;
import com.talvovex.slark.ingame.model.Side;

import org.junit.Test;

public class BattleRulesTest {

	private static long health(Entity e) {
		return e.getComponent(HealthComponent.class).current.get();
	}

	@Test
	public void creepWalksUpHitsAndKillsEnemy() {
		BattleWorld b = new BattleWorld(null);
		Entity creep = b.fighter(Side.Left, ObjectKind.Unit, 0, 100);
		// 30 per hit, one hit every 0.3 s once in reach
		creep.addComponent(AttackData.create(-30, DamageType.None, 0, 0, 0, null, 0.3f, 0.2f, 0.5f, 5, null));
		// The enemy has no AttackData, so it never strikes back and the creep keeps its 100
		// health.
		Entity enemy = b.fighter(Side.Right, ObjectKind.Unit, 120, 50);

		b.run(1f);
		assertTrue("walked towards the enemy", creep.getComponent(RenderTransform.class).x.get() > 40);
		// After one second the creep has moved but not yet struck, so the enemy is still at 50.
		assertEquals(50, health(enemy));

		b.run(4f);
		// 50 health takes two 30-point hits: 50 to 20, then below zero.
		assertFalse("dead after two hits", enemy.isActive());
		// The kill is counted on the cookie that BattleWorld hands to HealthSystem.
		assertEquals(1, b.cookie.unitsKilled.get());
		assertEquals(100, health(creep));
	}

	@Test
	public void skillHurtsOnlyTheOtherSideOnceAndGoes() {
		BattleWorld b = new BattleWorld(null);
		Entity friend = b.fighter(Side.Left, ObjectKind.Unit, 0, 100);
		Entity foe = b.fighter(Side.Right, ObjectKind.Hero, 10, 100);
		Entity far = b.fighter(Side.Right, ObjectKind.Unit, 500, 100);
		Entity skill = b.world.createEntity();
		skill.addComponent(RenderTransform.create(0, 0));
		skill.addComponent(ObjectState.create(Side.Left, ObjectKind.Skill));
		skill.addComponent(HitBox.create(HitBoxType.Normal, 0, 0, 30, 30));
		skill.addComponent(Damage.create(-40, DamageType.Once_Aoe, 0, 0, 0));
		skill.addToWorld();

		b.run(0.5f);
		// Only the other side's fighter inside the 30x30 box is hit, and only once in 25 frames:
		// foe at x 10 drops from 100 to 60, friend shares the skill's side and far sits at x 500.
		assertEquals(60, health(foe));
		assertEquals(100, health(friend));
		assertEquals(100, health(far));
		assertFalse(skill.isActive());
	}

	/** The live entity, if any, that now holds the transform. */
	private static Entity holderOf(BattleWorld b, RenderTransform transform) {
		// Walks every entity id created so far; ids with no entity give null and are skipped.
		for (int id = 0; id < b.world.getEntityManager().getTotalCreated(); id++) {
			Entity e = b.world.getEntity(id);
			// Compares by identity, so this finds whichever entity now holds this very
			// RenderTransform object.
			if (e != null && e.getComponent(RenderTransform.class) == transform) return e;
		}
		return null;
	}

	@Test
	public void fallenKeyHeroLeavesItsBodyForItsLastTime() {
		BattleWorld b = new BattleWorld(null);
		Entity hero = b.fighter(Side.Right, ObjectKind.Hero, 0, 10);
		hero.addComponent(AnimationPlay.create("dead", 1f, true, 0f, 2, true));
		hero.getComponent(AnimationPlay.class).lastTime = 2f;
		// Only the hero opts out of pooling; the unit keeps the default, which the check that it
		// leaves no body relies on.
		EntityRecycler.setAllowPooling(hero, false);
		Entity unit = b.fighter(Side.Right, ObjectKind.Unit, 100, 10);
		unit.addComponent(AnimationPlay.create("dead", 1f, true, 0f, 2, true));
		RenderTransform heroTransform = hero.getComponent(RenderTransform.class);
		RenderTransform unitTransform = unit.getComponent(RenderTransform.class);
		// A first frame lets the systems take up both entities before damage is queued.
		b.run(0.1f);

		// 50 damage against 10 health kills both in the next frame.
		hero.getComponent(HealthComponent.class).addChange(HealthComponent.Damage.create(-50, false, null, Side.Left, null));
		unit.getComponent(HealthComponent.class).addChange(HealthComponent.Damage.create(-50, false, null, Side.Left, null));
		b.run(0.1f);
		assertFalse(hero.isActive());
		Entity body = holderOf(b, heroTransform);
		assertEquals(ObjectKind.DeadEntity, body.getComponent(ObjectState.class).objectKind);
		// The transform's z is checked against 2, the same value set as lastTime on the hero's
		// dead animation.
		assertEquals(2f, heroTransform.z, 0.001f);
		assertEquals("a pooled unit leaves none", null, holderOf(b, unitTransform));

		b.run(2f);
		// Once those 2 s have passed, no live entity still holds the hero's transform as its body.
		assertFalse(body.isActive() && body.getComponent(RenderTransform.class) == heroTransform);
	}

	@Test
	public void stunHoldsTheUnitUntilItRunsOut() {
		BattleWorld b = new BattleWorld(null);
		Entity unit = b.fighter(Side.Left, ObjectKind.Unit, 0, 100);
		ObjectState state = unit.getComponent(ObjectState.class);
		// Stunned for 0.5 s while a move target at x 50 is waiting.
		state.setState(UnitState.Stun, 0.5f, false);
		unit.getComponent(com.talvovex.slark.components.MoveTarget.class).x.set(50);

		b.run(0.4f);
		// 0.4 s is still inside the stun, so the unit has not moved.
		assertEquals(0, unit.getComponent(RenderTransform.class).x.get(), 0.001f);
		b.run(0.5f);
		assertEquals(UnitState.Normal, state.state);
		// 0.9 s in total outlasts the stun, so the unit is back to Normal and has started moving.
		assertTrue(unit.getComponent(RenderTransform.class).x.get() > 0);
	}

	@Test
	public void anEntityWithHealthButNoStateTakesDamageAndDies() {
		BattleWorld b = new BattleWorld(null);
		Entity prop = b.world.createEntity();
		prop.addComponent(RenderTransform.create(0, 0));
		prop.addComponent(HealthComponent.create(100));
		prop.addToWorld();
		// One frame first so the systems take up the prop before damage is queued.
		b.run(0.1f);
		prop.getComponent(HealthComponent.class).addChange(HealthComponent.Damage.create(-30, false, null, Side.Left, null));
		b.run(0.1f);
		assertEquals(70, health(prop));
		prop.getComponent(HealthComponent.class).addChange(HealthComponent.Damage.create(-80, false, null, Side.Left, null));
		b.run(0.1f);
		// 70 minus 80 falls below zero, which removes the prop even though it has no ObjectState.
		assertFalse(prop.isActive());
	}

	@Test
	public void aLoopPlaysTimedHitLands() {
		// VisualPlaySystem is added as an extra system and runs after the battle's own.
		BattleWorld b = new BattleWorld(null, new VisualPlaySystem());
		Entity caster = b.fighter(Side.Left, ObjectKind.Unit, 0, 100);
		Entity foe = b.fighter(Side.Right, ObjectKind.Unit, 500, 100);
		caster.addComponent(VisualComponent.create(caster));
		caster.addComponent(PendingCommands.create());
		// Components added after addToWorld need changedInWorld before the systems take them up.
		caster.changedInWorld();
		caster.getComponent(VisualComponent.class).play("attack", 1f, VisualComponent.PlayType.Loop);
		// The damage command is keyed to the attack animation at 0.5 of its time, inside the 1 s
		// loop.
		caster.getComponent(PendingCommands.class).set("attack", 0.5f,
				ComponentChangeCommand.create(foe, HealthComponent.Damage.create(-30, false, caster, Side.Left, null)));
		b.run(1f);
		// One 30-point hit from the pending command; neither fighter has AttackData to deal damage
		// otherwise.
		assertEquals(70, health(foe));
	}
}

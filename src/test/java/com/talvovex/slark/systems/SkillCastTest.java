/*
 * Checks that a hero marked as pending first enters its attack, then creates its skill partway
 * through that attack, and afterwards returns to Normal. The skill is built from inline JSON. The
 * factory is replaced with one that only records each caster. A BattleWorld is stepped in fixed
 * slices of time, and the assertions between slices pin down when the cast happens. The
 * @BeforeClass setup must run first, because skill texts look up their strings through
 * DynamicIndex.
 */
package com.talvovex.slark.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.ArmorComponent;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.ObjectState.ObjectKind;
import com.talvovex.slark.components.ObjectState.UnitState;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.SkillCaster;
import com.talvovex.slark.components.SkillUsage;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.model.SkillDetailsText;
import com.talvovex.slark.dynamic.model.SkillText;
import com.talvovex.slark.ingame.EntityFactory;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.warcry.desktop.DesktopLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** A caster's pending skill through HeroSystem, BuffSystem and EnvironmentSystem. */
public class SkillCastTest {

	@BeforeClass
	public static void loadStrings() throws Exception {
		// skill texts resolve their strings through the dynamic index that ships with the game
		GameContext.runSpecific = new GameConfig2(DesktopLauncher.settings(new String[0]));
		DynamicIndex.init();
		new DynamicIndex(new FileHandleResolver() {
			@Override
			public FileHandle resolve(String fileName) {
				// The path is relative, so the tests must run from the directory that holds
				// assets-src.
				return new FileHandle(new File("assets-src/dynamic-data", fileName));
			}
		}, "en");
	}

	@Test
	public void casterAttacksThenSendsItsSkillAtThePendingRatio() {
		Json json = new Json();
		// Any key in the JSON that SkillDetailsText has no field for is skipped instead of failing
		// the parse.
		json.setIgnoreUnknownFields(true);
		// the attack takes 100 / 50 = 2 s, and the skill leaves halfway
		SkillDetailsText details = json.fromJson(SkillDetailsText.class, "{skill_type: Normal,"
				+ " unlocked_hero_level: 1, mana_cost: 0, cooldown: 0, damage: -30, damage_cycle: 0,"
				+ " damage_max_hit_count: 0, critical_chance: 0, life_steal_ratio: 0, life_time: 0,"
				+ " speed: 0, hero_presenter: {attack_speed: 50, pending_ratio: 0.5, normal: {}}}");
		SkillText text = new SkillText();
		text.lid = "s";
		DynamicIndex.Skill skill = new DynamicIndex.Skill(0, null, json, text, 1,
				new DynamicIndex.Skill2(json, details));

		final List<Entity> casters = new ArrayList<Entity>();
		// createSkill is overridden to record the parent entity and return an empty entity from
		// that parent's world. The test can then see exactly when a skill is made and for whom,
		// without building a real one.
		EntityFactory factory = new EntityFactory(null, new World(), null, null, null, null, null) {
			@Override
			public Entity createSkill(DynamicIndex.Skill refSkill, Side side, Entity parent,
					RenderTransform transform, ArmorComponent armor, boolean correctIncValues,
					Integer overrideSkillLevelIndex, int damageBoostPercent, DynamicIndex.Equipment[] equipmentList) {
				casters.add(parent);
				return parent.getWorld().createEntity();
			}
		};
		BattleWorld b = new BattleWorld(null, new EnvironmentSystem(null, null, factory, null));
		Entity hero = b.fighter(Side.Left, ObjectKind.Hero, 0, 100);
		SkillCaster caster = new SkillCaster(100, 0, new DynamicIndex.Skill[] { skill });
		hero.addComponent(caster);
		hero.addComponent(SkillUsage.create(Side.Left, 0));
		ObjectState state = hero.getComponent(ObjectState.class);
		// The first run turns this pending flag into an attack; by 0.9 s the flag has already been
		// cleared.
		caster.setPending(0);

		// At 0.9 s the 2 s attack has not reached its pending point of 0.5 × 2 s = 1 s. So the
		// hero is attacking and no skill exists yet.
		b.run(0.9f);
		assertEquals(UnitState.Attacking, state.state);
		assertFalse(caster.isPending());
		assertTrue(casters.isEmpty());
		// Another 0.2 s brings the total to 1.1 s, which is past the 1 s pending point. Exactly
		// one skill has now been created, with the hero as its parent.
		b.run(0.2f);
		assertEquals(1, casters.size());
		assertSame(hero, casters.get(0));
		// At 2.1 s the 2 s attack is over: the hero is back to Normal and no second skill was
		// sent.
		b.run(1f);
		assertEquals(UnitState.Normal, state.state);
		assertEquals(1, casters.size());
	}
}

package com.talvovex.slark.systems;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.artemis.systems.VoidEntitySystem;
import com.talvovex.slark.components.ObjectState.ObjectKind;
import com.talvovex.slark.ingame.model.Side;

import java.util.ArrayList;

import org.junit.Test;

public class BattleRenderSystemTest {

	@Test
	public void anEntityThatComesAndGoesWithinOnePassLeavesTheOthersInOrder() {
		final ArrayList<Entity> made = new ArrayList<Entity>();
		final BattleWorld[] battle = new BattleWorld[1];
		// as a unit card's spawn can: one system makes an entity, a later one of the same pass
		// deletes it, both before the draw order is sorted
		VoidEntitySystem spawn = new VoidEntitySystem() {
			@Override
			protected void processSystem() {
				made.add(battle[0].fighter(Side.Left, ObjectKind.Unit, 10, 100));
			}
		};
		VoidEntitySystem kill = new VoidEntitySystem() {
			@Override
			protected void processSystem() {
				made.get(made.size() - 1).deleteFromWorld();
			}
		};
		battle[0] = new BattleWorld(null, spawn, kill, new BattleRenderSystem(null, null, null));
		Entity kept = battle[0].fighter(Side.Right, ObjectKind.Unit, 0, 100);
		battle[0].run(0.1f);

		assertTrue(made.size() > 1);
		assertTrue(kept.isActive());
		assertFalse(made.get(made.size() - 1).isActive());
	}
}

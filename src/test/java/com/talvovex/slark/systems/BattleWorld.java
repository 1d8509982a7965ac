package com.talvovex.slark.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.World;
import com.artemis.managers.UuidEntityManager;
import com.talvovex.slark.components.CommandQueue;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.components.HitBox;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.ObjectState.ObjectKind;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.GameManager;
import com.talvovex.slark.ingame.model.HitBoxType;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;

import java.util.function.Function;

/**
 * Test helper: an artemis World with the battle's logic systems in BattleScene's order (the
 * render, visual and touch systems left out), and plain battle entities.
 */
public class BattleWorld {

	public final World world = new World();
	public final BattleFieldSystem battleField = new BattleFieldSystem(-1000, 1000);
	public final BattleCookie cookie;

	/** gameManager may be null for tests of the systems alone; more systems run last. */
	public BattleWorld(GameManager gameManager, EntitySystem... more) {
		this(gameManager, new BattleCookie(Side.Left, new PickData(null, null, null)), b -> more);
	}

	/**
	 * cookie: the one the scene also hands its GameManager; more: systems made on this world (as
	 * those over an EntityFactory are), run last.
	 */
	public BattleWorld(GameManager gameManager, BattleCookie cookie, Function<BattleWorld, EntitySystem[]> more) {
		this.cookie = cookie;
		world.setManager(new UuidEntityManager());
		world.setManager(new EntityRecycler());
		world.setSystem(new CreepSpawnSystem());
		world.setSystem(new HeroSystem());
		world.setSystem(new MovementSystem());
		world.setSystem(new DeathSystem());
		world.setSystem(new BuffSystem());
		if (gameManager != null) {
			world.setSystem(new TowerSystem(gameManager, null, battleField));
			world.setSystem(new PartySystem(gameManager, battleField));
			world.setSystem(new TowerRespawnSystem(gameManager, battleField));
		}
		world.setSystem(battleField);
		world.setSystem(new FieldBoundsSystem(battleField));
		world.setSystem(new ProjectileSystem());
		world.setSystem(new HealthSystem(cookie));
		world.setSystem(new DelayedDeathSystem());
		world.setSystem(new EntityCommandSystem(null));
		for (EntitySystem system : more.apply(this)) world.setSystem(system);
		world.initialize();
	}

	/** A fighter of the side and kind at x, 20 wide, with the given health. */
	public Entity fighter(Side side, ObjectKind kind, float x, long health) {
		Entity e = world.createEntity();
		e.addComponent(RenderTransform.create(x, 0));
		e.addComponent(ObjectState.create(side, kind));
		e.addComponent(HealthComponent.create(health));
		e.addComponent(HitBox.create(HitBoxType.Normal, 0, 0, 10, 20));
		e.addComponent(MoveTarget.create(50));
		e.addComponent(CommandQueue.create());
		e.addToWorld();
		return e;
	}

	/** Runs the world for the given seconds in the battle's 0.02 s steps. */
	public void run(float seconds) {
		for (float t = 0; t < seconds; t += 0.02f) {
			world.setDelta(0.02f);
			world.process();
		}
	}
}

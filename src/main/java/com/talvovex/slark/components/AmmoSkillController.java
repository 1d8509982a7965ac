/*
 * Holds the movement settings of a fired ammo as a pooled component. create() copies two flags
 * from an AmmoSkillControllerProtoText. For each controller section present in the text, it
 * obtains the matching nested controller from that controller's own ObjectPool and fills it from
 * the section. Sections missing from the text leave their field null, so readers of this component
 * test each controller field for null. cleanBeforeFreeToPool hands every attached controller back
 * to its pool and nulls the field, so a reused instance starts with no controllers. All
 * constructors are private, so outside this class instances come only through the static create
 * methods.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.jarvis.pool.PoolElement;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.prototypes.model.AmmoSkillControllerProtoText;
import com.talvovex.slark.prototypes.model.AmmoSkillControllerProtoText.AccelerateControllerText;
import com.talvovex.slark.prototypes.model.AmmoSkillControllerProtoText.ArrowControllerText;
import com.talvovex.slark.prototypes.model.AmmoSkillControllerProtoText.CatapultControllerText;
import com.talvovex.slark.prototypes.model.AmmoSkillControllerProtoText.ForwardControllerText;
import com.talvovex.slark.prototypes.model.AmmoSkillControllerProtoText.RotateAroundControllerText;
import com.talvovex.slark.prototypes.model.AmmoSkillControllerProtoText.SpinControllerText;
import com.talvovex.slark.prototypes.model.AmmoSkillControllerProtoText.StickControllerText;
import com.talvovex.slark.prototypes.model.AmmoSkillControllerProtoText.YoyoControllerText;

public class AmmoSkillController extends PoolableComponent {

	/**
	 * Both fields are overwritten on every create, so a reused pooled instance needs no separate
	 * reset.
	 */
	public static class ArrowController extends PoolElement {

		public float gravity_factor;
		public float recoil;

		public static ArrowController create(ArrowControllerText text) {
			ArrowController c = pool.obtain();
			c.recoil = text.recoil;
			c.gravity_factor = text.gravity_factor;
			return c;
		}

		private ArrowController() {
		}

		/**
		 * Each controller type has its own pool registered with PoolManager, starting at
		 * PoolManager.INIT_SIZE; the anonymous creator is what calls the private constructor.
		 */
		private static ObjectPool<ArrowController> pool = PoolManager
				.register(new ObjectPool<ArrowController>(PoolManager.INIT_SIZE,
						new JPoolElementCreator<ArrowController>() {
							@Override
							public ArrowController createElement() {
								return new ArrowController();
							}
						}));

	}

	public static class SpinController extends PoolElement {

		public float rotateSpeed;

		public static SpinController create(SpinControllerText text) {
			SpinController c = pool.obtain();
			c.rotateSpeed = text.rotate_speed;
			return c;
		}

		private SpinController() {
		}

		private static ObjectPool<SpinController> pool = PoolManager
				.register(new ObjectPool<SpinController>(PoolManager.INIT_SIZE,
						new JPoolElementCreator<SpinController>() {
							@Override
							public SpinController createElement() {
								return new SpinController();
							}
						}));

	}

	public static class RotateAroundController extends PoolElement {

		public int axis;
		public float radius;
		public float relativeX;
		public float relativeY;

		public float currentDeg;

		public static RotateAroundController create(
				RotateAroundControllerText text) {
			RotateAroundController c = pool.obtain();
			c.axis = text.axis;
			c.radius = text.radius;
			c.relativeX = text.relative_x;
			c.relativeY = text.relative_y;
			// currentDeg is running state, not configuration: it is reset to 0 on every create so
			// a reused instance does not resume an old angle.
			c.currentDeg = 0;
			return c;
		}

		private RotateAroundController() {
		}

		private static ObjectPool<RotateAroundController> pool = PoolManager
				.register(new ObjectPool<RotateAroundController>(PoolManager.INIT_SIZE,
						new JPoolElementCreator<RotateAroundController>() {
							@Override
							public RotateAroundController createElement() {
								return new RotateAroundController();
							}
						}));

	}

	public static class StickController extends PoolElement {

		public float relativeX;
		public float relativeY;

		public static StickController create(StickControllerText text) {
			StickController c = pool.obtain();
			c.relativeX = text.relative_x;
			c.relativeY = text.relative_y;
			return c;
		}

		private StickController() {
		}

		private static ObjectPool<StickController> pool = PoolManager
				.register(new ObjectPool<StickController>(PoolManager.INIT_SIZE,
						new JPoolElementCreator<StickController>() {
							@Override
							public StickController createElement() {
								return new StickController();
							}
						}));

	}

	public static class YoyoController extends PoolElement {

		public float startX;
		public float distance;
		public boolean goOut;

		public static YoyoController create(YoyoControllerText text) {
			YoyoController c = pool.obtain();
			c.distance = text.distance;
			// goOut starts true and startX at 0 on each create; neither comes from the text, and
			// distance is the only configured value.
			c.goOut = true;
			c.startX = 0;
			return c;
		}

		private YoyoController() {
		}

		private static ObjectPool<YoyoController> pool = PoolManager
				.register(new ObjectPool<YoyoController>(PoolManager.INIT_SIZE,
						new JPoolElementCreator<YoyoController>() {
							@Override
							public YoyoController createElement() {
								return new YoyoController();
							}
						}));

	}

	/**
	 * Reuses ArrowController's recoil and gravity_factor fields and adds height, but draws from
	 * its own pool2 so that obtain() returns CatapultController instances; ArrowController's pool
	 * is typed for the parent class.
	 */
	public static class CatapultController extends ArrowController {

		public float height;

		public static CatapultController create(CatapultControllerText text) {
			CatapultController c = pool2.obtain();
			c.recoil = text.recoil;
			c.gravity_factor = text.gravity_factor;
			c.height = text.height;
			return c;
		}

		private CatapultController() {
		}

		private static ObjectPool<CatapultController> pool2 = PoolManager
				.register(new ObjectPool<CatapultController>(PoolManager.INIT_SIZE,
						new JPoolElementCreator<CatapultController>() {
							@Override
							public CatapultController createElement() {
								return new CatapultController();
							}
						}));

	}

	public static class AccelerateController extends PoolElement {

		public float x;
		public float y;

		public static AccelerateController create(AccelerateControllerText text) {
			AccelerateController c = pool.obtain();
			c.x = text.x;
			c.y = text.y;
			return c;
		}

		private AccelerateController() {
		}

		private static ObjectPool<AccelerateController> pool = PoolManager
				.register(new ObjectPool<AccelerateController>(PoolManager.INIT_SIZE,
						new JPoolElementCreator<AccelerateController>() {
							@Override
							public AccelerateController createElement() {
								return new AccelerateController();
							}
						}));

	}

	public static class ForwardController extends PoolElement {

		/**
		 * ForwardController has no fields, so the text section is ignored; only the section's
		 * presence decides whether the forward field is set.
		 */
		public static ForwardController create(ForwardControllerText text) {
			ForwardController c = pool.obtain();
			return c;
		}

		private ForwardController() {
		}

		private static ObjectPool<ForwardController> pool = PoolManager
				.register(new ObjectPool<ForwardController>(PoolManager.INIT_SIZE,
						new JPoolElementCreator<ForwardController>() {
							@Override
							public ForwardController createElement() {
								return new ForwardController();
							}
						}));

	}

	/**
	 * text must be non-null. Example: a text with only arrow and spin sections yields a component
	 * with arrow and spin set and the other six controller fields null. This relies on
	 * cleanBeforeFreeToPool having nulled them when the instance was last released, because
	 * create() never assigns a field whose section is absent.
	 */
	public static AmmoSkillController create(AmmoSkillControllerProtoText text) {
		AmmoSkillController c = pool.obtain();
		c.rotation = text.rotation;
		c.removeAtGround = text.remove_at_ground;
		if (text.forward != null) {
			c.forward = ForwardController.create(text.forward);
		}
		if (text.arrow != null) {
			c.arrow = ArrowController.create(text.arrow);
		}
		if (text.catapult != null) {
			// arrow and catapult are filled independently, so a text carrying both sections gets
			// two separate controllers.
			c.catapult = CatapultController.create(text.catapult);
		}
		if (text.yoyo != null) {
			c.yoyo = YoyoController.create(text.yoyo);
		}
		if (text.rotate_around != null) {
			c.rotateAround = RotateAroundController
					.create(text.rotate_around);
		}
		if (text.stick != null) {
			c.stick = StickController.create(text.stick);
		}
		if (text.accelerate != null) {
			c.accelerate = AccelerateController.create(text.accelerate);
		}
		if (text.spin != null) {
			c.spin = SpinController.create(text.spin);
		}
		// The text carries no owner position, so both coordinates are reset to 0 here instead of
		// keeping values from a previous use.
		c.ownerX = 0;
		c.ownerY = 0;
		return c;
	}

	/**
	 * Each non-null controller is returned through freeToPool and then cleared. The clearing
	 * matters because create() only assigns sections present in its text. A stale reference would
	 * otherwise survive into the next use and be freed again on the next cleanup.
	 */
	@Override
	protected void cleanBeforeFreeToPool() {
		if (forward != null) {
			forward.freeToPool();
			forward = null;
		}
		if (accelerate != null) {
			accelerate.freeToPool();
			accelerate = null;
		}
		if (arrow != null) {
			arrow.freeToPool();
			arrow = null;
		}
		if (catapult != null) {
			catapult.freeToPool();
			catapult = null;
		}
		if (yoyo != null) {
			yoyo.freeToPool();
			yoyo = null;
		}
		if (rotateAround != null) {
			rotateAround.freeToPool();
			rotateAround = null;
		}
		if (stick != null) {
			stick.freeToPool();
			stick = null;
		}
		if (spin != null) {
			spin.freeToPool();
			spin = null;
		}
	}

	public float ownerX;
	public float ownerY;

	public boolean removeAtGround;
	public boolean rotation;

	/**
	 * Each field holds at most one controller of its kind; null means the source text had no such
	 * section.
	 */
	public ForwardController forward;
	public ArrowController arrow;
	public CatapultController catapult;
	public YoyoController yoyo;
	public RotateAroundController rotateAround;
	public StickController stick;
	public AccelerateController accelerate;
	public SpinController spin;

	private AmmoSkillController() {
	}

	// /////////////////////////
	// //// Pool system ////////
	// /////////////////////////

	private static ObjectPool<AmmoSkillController> pool = PoolManager
			.register(new ObjectPool<AmmoSkillController>(PoolManager.INIT_SIZE,
					new JPoolElementCreator<AmmoSkillController>() {
						@Override
						public AmmoSkillController createElement() {
							return new AmmoSkillController();
						}
					}));
}

/*
 * The player's stick-fighter. Its stats come from the hero chosen in the profile plus the passives
 * that hero has unlocked. The scene drives it through SetAttack, SlideToPosition and
 * MoveToPosition, and through GetHit, Die and Revive. Each update advances the animation, lands at
 * most one melee hit per swing, applies gravity and ground friction or runs the timed dash attack,
 * clamps the hero inside the scene borders and handles regeneration. Completion of each animation,
 * caught by a listener, chains to the next state. HP changes always feed the health bar that the
 * constructor registers with the scene.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightHeroSpine;
import com.talvovex.slark.scenes.minigames.stickmanflash.trail.Enemy;
import com.talvovex.slark.scenes.minigames.tool.spine.AnimationState;
import com.talvovex.slark.scenes.minigames.tool.spine.AnimationStateData2;
import com.talvovex.slark.scenes.minigames.tool.spine.Skeleton2;
import com.talvovex.slark.scenes.minigames.tool.spine.SkeletonData2;
import com.talvovex.slark.scenes.minigames.tool.spine.SkeletonJson2;
import com.talvovex.slark.scenes.minigames.tool.spine.SkeletonRenderer;
import com.talvovex.slark.scenes.minigames.tool.spine.SpineEvent;

public class HeroUnit extends SpineUnit implements Unit {

	/**
	 * Seconds spent in the current dash attack, counted by updateMovement.
	 */
	float attackTimer;

	private StickmanFlashScene2 scene;

	private TextureAtlas heroAtlas;

	private HealthBar healthBar;

	public HeroUnit() {
		renderer = new SkeletonRenderer();
		renderer.setPremultipliedAlpha(false);

		heroAtlas = SpineDataManager.Instance
				.GetHeroTextureAtlas("Hero"
						+ GameContext.profile.sfCurrentCharacter);
		new SkeletonJson2(heroAtlas).setScale(0.08f);
		this.SetScale(0.08f);
		SkeletonData2 skeletonData = SpineDataManager.Instance
				.GetHeroSkeletonData("Hero"
						+ GameContext.profile.sfCurrentCharacter, heroAtlas);
		skeleton = new Skeleton2(skeletonData);
		skeleton.setPosition(550f, 0f);
		position.set(550f, 0f);
		AnimationStateData2 animData = new AnimationStateData2(skeletonData);
		state = new AnimationState(animData);
		state.setTimeScale(1);
		this.SetAnimation("dang_roi", true);

		// create must run before the health bar setup below, because create is where scene is
		// assigned.
		create();

		// HP bar
		healthBar = new HealthBar();
		healthBar.isCharacter = true;
		Camera camera = scene.camera;
		// Bar size and position are fractions of the viewport. On a 1280 wide viewport the bar is
		// 768 wide, starts at x = 256 and sits at the bottom edge.
		healthBar.setSize(camera.viewportWidth * 3 / 5,
				camera.viewportHeight * 1 / 25);
		healthBar.setPosition(camera.viewportWidth * 1 / 5, 0);
		scene.AddPlayerHealthBar(healthBar);
	}

	/**
	 * Outside a dash attack, gravity and velocity apply and the ground is held at y = -200. During
	 * a dash attack, a timer ends the slide instead.
	 */
	private void updateMovement(float delta) {
		if (currentAnimation != "dash_attack") {
			unitVelocity.mulAdd(gravity, delta);
			position.mulAdd(unitVelocity, delta);

			// On the ground, friction pulls horizontal speed 10 toward zero each frame and snaps
			// it to zero below 20. Tracing a speed of 45: 35, 25, then 15, which becomes 0.
			if (position.y <= -200f) {
				position.y = -200f;
				if (unitVelocity.x > 0)
					unitVelocity.x -= 10f;
				else
					unitVelocity.x += 10f;
				if (Math.abs(unitVelocity.x) < 20f)
					unitVelocity.x = 0;
			}

			SetPosition(position.x, position.y);
		} else {
			attackTimer += delta;
			// Until 0.315 s the dash attack hits every frame at half strength. At 0.35 s it stops
			// the hero and finishes with a move in place, which picks the landing or dash
			// animation.
			if (attackTimer >= 0.35f) {
				attackTimer = 0;
				unitVelocity = new Vector2(0f, 0f);
				MoveToPosition(position.x, position.y);
			} else if (attackTimer <= 0.315f) {
				scene.doAttack(0.5f);
			}
		}

		this.position.mulAdd(unitVelocity, delta);

		// Keeps the hero at least 100 units inside the left, right and top borders. No bottom
		// clamp is needed here because the ground is handled separately.
		if (position.x >= scene.GetRightBorder() - 100f) {
			position.x = scene.GetRightBorder() - 100f;
		} else if (position.x <= scene.GetLeftBorder() + 100f) {
			position.x = scene.GetLeftBorder() + 100f;
		}

		if (position.y >= scene.GetTopBorder() - 100f) {
			position.y = scene.GetTopBorder() - 100f;
		}
	}

	public int attackCount;
	private final float attackRange =							0.35f;

	/**
	 * A swing lands once its animation time reaches hitTime (0.18 s). The attackCount check allows
	 * a single hit until the count is set back to zero.
	 */
	private void checkAttackHit(float delta) {
		if ((currentAnimation.equals("da")
				|| currentAnimation.equals("attack_dam"))
				&& attackCount == 0) {
			if (animationTime >= hitTime) {
				scene.doAttack(1);
				attackCount++;
				StickmanSoundPlayer.CharacterAttackSound();
			}
		}
	}

	/**
	 * Landing from the falling animation switches to the touchdown animation. Other animations
	 * keep playing when the hero reaches the ground.
	 */
	private void handleLanding(float delta) {
		if (position.y < -200f) {
			position.y = -200f;
			if(getCurrentAnimation() == stateDangRoi)
				SetAnimation(stateDapDat, false);
		}
		SetPosition(position.x, position.y);
	}

	private float recoverTimer;
	private boolean revived;

	/**
	 * While the hero is alive and below max HP, the recover amount is healed every time more than
	 * 5 s pass. The timer resets at full HP, so a fresh countdown starts after the hero is next
	 * damaged.
	 */
	private void regenerate(float delta) {
		if (currentAnimation != stateDie) {
			if (currentHP.get() < maxHP.get()) {
				if (recoverTimer > 5 && recover.get() > 0) {
					recoverTimer = 0;
					currentHP.increase(recover.get());
					scene.TextPopup(position.x, position.y, "+"
							+ (int) (recover.get()), 2);

					if(currentHP.get() > maxHP.get()) {
						currentHP.set(maxHP.get());
					}

					refreshHealthBar();
				} else {
					recoverTimer += delta;
				}
			} else {
				recoverTimer = 0;
			}
		}
	}

	private void applyPassives() {
		StickFightHeroSpine.PassiveID[] passives = SpineDataManager.Instance
				.GetHeroPassive("Hero"
						+ GameContext.profile.sfCurrentCharacter);

		// The profile value at index character * 2 + 1 unlocks the hero's passives in order. For
		// character 2 the index is 5, and a value of 2 applies passives[0] and passives[1].
		if (GameContext.profile.sfHeroInfo.get(GameContext.profile.sfCurrentCharacter * 2 + 1) >= 1) {
			this.applyPassive(passives[0]);
		}

		if (GameContext.profile.sfHeroInfo.get(GameContext.profile.sfCurrentCharacter * 2 + 1) >= 2) {
			this.applyPassive(passives[1]);
		}

		if (GameContext.profile.sfHeroInfo.get(GameContext.profile.sfCurrentCharacter * 2 + 1) >= 3) {
			this.applyPassive(passives[2]);
		}
	}

	private EncryptedFloat 	flatAttackBonus = 			new EncryptedFloat(0f);
	private EncryptedFloat 	bossDamageBonus = 			new EncryptedFloat(0f);
	private EncryptedFloat 	flatHpBonus = 				new EncryptedFloat(0f);
	private EncryptedFloat 	armor = 					new EncryptedFloat(0f);
	private EncryptedFloat 	recover = 					new EncryptedFloat(0f);
	private EncryptedFloat 	lifesteal = 				new EncryptedFloat(0f);
	private EncryptedFloat 	counter = 					new EncryptedFloat(0f);
	private EncryptedFloat 	reviveChance = 				new EncryptedFloat(0f);
	private EncryptedInteger 	reviveCount =				new EncryptedInteger(0);

	private float calcAttack(int atk) {
		return atk + flatAttackBonus.get();
	}

	private float calcMaxHp(int hp) {
		return hp + flatHpBonus.get();
	}

	/**
	 * Percentage passives are divided by 100 and flat ones are added as given. For example, armor
	 * 20 becomes 0.2, which later scales incoming damage by 0.8. A revive passive adds its value
	 * to reviveChance and grants one revive charge.
	 */
	private void applyPassive(StickFightHeroSpine.PassiveID passive) {
		if (passive.name.equals("flatatk")) {
			flatAttackBonus.increase(passive.value.get());
		} else if (passive.name.equals("dmgonboss")) {
			bossDamageBonus.increase(passive.value.get() / 100f);
		} else if (passive.name.equals("flathp")) {
			flatHpBonus.increase(passive.value.get());
		} else if (passive.name.equals("armor")) {
			armor.increase(passive.value.get() / 100f);
		} else if (passive.name.equals("recover")) {
			recover.increase(passive.value.get());
		} else if (passive.name.equals("lifesteal")) {
			lifesteal.increase(passive.value.get() / 100f);
		} else if (passive.name.equals("counter")) {
			counter.increase(passive.value.get() / 100f);
		} else if (passive.name.equals("revive")) {
			reviveChance.increase(passive.value.get());
			reviveCount.increase(1);
		}
	}

	private void refreshHealthBar() {
		if(currentHP.get() >= maxHP.get()) {
			currentHP.set(maxHP.get());
		}
		healthBar.SetProgress(currentHP.get() / maxHP.get());
	}

	/**
	 * Heals a fraction of damage dealt. With lifesteal 0.1 and 250 damage, the hero gains 25 HP,
	 * and refreshHealthBar caps the result at max HP.
	 */
	private void applyLifesteal(float damage) {
		if (lifesteal.get() == 0) {
			return;
		}
		currentHP.increase(lifesteal.get() * damage);
		scene.TextPopup(position.x, position.y,
				"+" + (int) (damage * lifesteal.get()), 2);

		refreshHealthBar();
	}

	/**
	 * After a revive has been used, the reviveChance value is added to attack before critical
	 * scaling. Lifesteal is applied here, so each call also heals the hero.
	 */
	public float DamageOutPut(float critical) {
		float output = attack.get();

		if (revived) {
			output += reviveChance.get();
		}

		output *= critical;

		applyLifesteal(output);

		return output;
	}
	
	public float DamageOutPutToBoss (float critical) {
		float output = attack.get();

		if (revived) {
			output += reviveChance.get();
		}

		// For example, attack 100, a dmgonboss passive of 25 and critical 2 give 100 * 1.25 * 2 =
		// 250.
		output *= ((bossDamageBonus.get() + 1) * critical);

		applyLifesteal(output);

		return output;
	}

	/**
	 * Returns false when this death uses up the single revive charge, so the fight can continue.
	 * After a revive has been used, or with no charge, it returns true.
	 */
	public boolean Die() {
		this.SetAnimation(stateDie, false);
		StickmanSoundPlayer.CharacterDieSound();

		unitVelocity.x = 0;

		if (!revived && reviveCount.get() > 0) {
			revived = true;
			reviveCount.decrease(1);

			return false;
		} else {
			return true;
		}

	}

	/**
	 * Damage is the attacker's attack reduced by armor: 50 attack against 0.2 armor costs 40 HP.
	 * Returns true when HP drops to zero or below, and in that case skips the flash and hit
	 * animation.
	 */
	public boolean GetHit(SpineUnit atker, Enemy enemy) {
		EncryptedFloat dmgDelta = new EncryptedFloat(atker.attack.get()
				* (1f - armor.get()));

		{
			currentHP.decrease(dmgDelta.get());
			scene.DmgPopup(position.x - GetSpineWidth() / 2,
					position.y + GetSpineHeight() / 2, dmgDelta.get(),
					1);
			refreshHealthBar();
		}

		LightPushBack(atker.position);

		// Counter
		if (counter.get() > 0) {
			// Reflects a share of the damage taken. A BulletUnit passes this on to the boss that
			// fired it.
			enemy.GetCounter(dmgDelta.get() * counter.get());
		}

		if (currentHP.get() <= 0) {
			return true;
		} else {
			StartFlashing();
			StickmanSoundPlayer.CharacterHitSound();
			this.SetAnimation(stateHit, false);
			return false;
		}
	}

	public float GetPositionX() {
		return position.x;
	}

	public boolean IsAttacking() {
		if (currentAnimation.equals(stateDa)
				|| currentAnimation.equals(stateAttackDam)) {
			return true;
		}
		return false;

	}

	/**
	 * The hero cannot be hit while the post-hit flash is still running.
	 */
	public boolean IsInvulnerable() {
		if (this.isCharacterFlashingEnded()) {
			return false;
		} else {
			return true;
		}
	}

	private final String stateDangRoi = "dang_roi";
	private final String stateDapDat = "dap_dat";
	private final String stateDash = "dash";
	private final String stateDash2 = "dash2";
	private final String stateDa = "da";
	private final String stateAttackDam = "attack_dam";
	private final String stateDashAttack = "dash_attack";
	private final String stateIdle = "idle";
	private final String stateHit = "hit";
	private final String stateDie = "die";
	private final float hitTime = 0.18f;

	@Override
	public void create() {
		scene = StickmanFlashScene2.Instance;
		state.addListener(new AnimationState.AnimationStateListener() {
			@Override
			public void complete(int track, int loopCount) {
				if (currentAnimation.equals(stateHit)) {
					SetAnimation(stateIdle, true);
				} else if (currentAnimation.equals(stateDash)
						|| currentAnimation.equals(stateDash2)) {
					if (position.y > -200f) {
						SetAnimation(stateDangRoi, true);
					} else {
						SetAnimation(stateIdle, true);
					}
				} else if (currentAnimation.equals(stateDapDat)) {
					SetAnimation(stateIdle, true);
				}
				if (currentAnimation.equals(stateDa)
						|| currentAnimation.equals(stateAttackDam)) {
					SetAnimation(stateDash2, false);
				}
			}

			@Override
			public void event(int track, SpineEvent event) {
			}

			@Override
			public void end(int track) {
			}

			@Override
			public void start(int track) {
			}
		});
		startSpineUnit();
		createEncryptValue();
		applyPassives();
		attack.set(calcAttack(SpineDataManager.Instance.GetHeroBaseStat(
				"Hero" + GameContext.profile.sfCurrentCharacter)[0].get()));
		maxHP.set(calcMaxHp(SpineDataManager.Instance.GetHeroBaseStat(
				"Hero" + GameContext.profile.sfCurrentCharacter)[1].get()));
		currentHP.set(maxHP.get());
	}

	@Override
	public void dispose() {
		heroAtlas.dispose();
	}

	@Override
	public void draw(OrthographicCamera camera, PolygonSpriteBatch sb) {
		SetPremultipliedAlpha();
		state.apply(skeleton);
		skeleton.updateWorldTransform();
		sb.begin();

		if (!this.isCharacterFlashingEnded()) {
			sb.setShader(flashing);
			flashTimer += Gdx.graphics.getDeltaTime();
			// The flash strength is |sin(t * 25)|, which pulses about every 0.126 s. The default
			// shader is restored afterwards so the other draws are not affected.
			sb.getShader().setUniformf("a_flashing",
					Math.abs(MathUtils.sin(flashTimer * 25f)));
		}

		renderer.draw(sb, skeleton);
		sb.setShader(defaultShader);

		sb.end();
	}

	@Override
	public void update(float delta) {
		state.update(delta);

		healthBar.act(delta);

		animationTime += delta;

		checkAttackHit(delta);
		updateMovement(delta);
		handleLanding(delta);
		regenerate(delta);
	}

	 /**
	  * Faces the hero by the boss's facing instead of by the direction moved. It plays the
	  * touchdown animation only when the move goes from above the ground to the ground, and the
	  * dash animation otherwise.
	  */
	 public void MoveToPosition(float x, float y, boolean isBossFacingRight) {
	 float oldY = skeleton.getY();
	
	 if (isBossFacingRight) {
	 skeleton.setFlipX(false);
	 } else {
	 skeleton.setFlipX(true);
	 }
	
	 SetPosition(x, y);
	 state.clearTrack(0);
	
	 if(oldY > -200f && y <= -200f) {
	 SetAnimation(stateDapDat, false);
	 } else {
	 SetAnimation(stateDash, false);
	 }
	 }

	/**
	 * Faces the hero toward the new x. Facing stays the same when x does not change, as in the
	 * stop at the end of a dash attack.
	 */
	public void MoveToPosition(float x, float y) {
		float oldX = skeleton.getX();
		float oldY = skeleton.getY();

		if (oldX < x) {
			skeleton.setFlipX(false);
		} else if (oldX > x) {
			skeleton.setFlipX(true);
		}

		SetPosition(x, y);
		state.clearTrack(0);
		
		if(oldY > -200f && y <= -200f) {
			SetAnimation(stateDapDat, false);
		} else {
			SetAnimation(stateDash, false);
		}
	}

	/**
	 * Restores full HP and shows it as a heal popup, then plays the touchdown animation.
	 */
	public void Revive() {
		currentHP.set(maxHP.get());
		scene.TextPopup(position.x, position.y,
				"+" + (int) (currentHP.get()), 2);

		SetAnimation(stateDapDat, false);
		refreshHealthBar();
	}

	/**
	 * Clears the scene's enemy hit triggers so the new swing can hit again, then picks one of the
	 * two swing animations by the parity of a random number from 0 to 100.
	 */
	public void SetAttack() {
		scene.ResetEnemyHitBoxTrigger();
		int rand = MathUtils.random(0, 100);
		if (rand % 2 == 0)
			this.SetAnimation(stateDa, false);
		else
			this.SetAnimation(stateAttackDam, false);
	}

	/**
	 * x and y give a direction scaled to 1500 units per second, so (1, 0) slides right at 1500.
	 * The looping dash_attack animation marks the hero as mid-slide until updateMovement's timer
	 * ends it.
	 */
	public void SlideToPosition(float x, float y) {
		if (x > 0) {
			skeleton.setFlipX(false);
		} else if (x < 0) {
			skeleton.setFlipX(true);
		}

		SetAnimation(stateDashAttack, true);

		attackTimer = 0;
		unitVelocity = new Vector2(x * 1500f, y * 1500f);
	}
}

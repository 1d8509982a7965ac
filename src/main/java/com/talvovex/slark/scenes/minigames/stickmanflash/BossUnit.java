/*
 * A boss enemy for the stickman flash minigame, driven by a Spine skeleton whose current animation
 * name selects its behaviour. Each update advances the animation, moves the boss under gravity on
 * a floor at y = -200, and walks it toward the character until a prepare phase picks a skill from
 * the scene's list for this boss number. When the prepare delay runs out, runSkill starts that
 * attack, and per-frame checks on currentAnimation and animationTime deal melee hits or spawn
 * bullets, while the listener's complete callback chains follow-up animations. Damage updates a
 * health bar and, at low HP, starts a death fade that returns the boss to the scene's pool;
 * startNew must run before each use.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedInt;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.scenes.minigames.stickmanflash.StickmanFlashScene2.GameStatus;
import com.talvovex.slark.scenes.minigames.stickmanflash.trail.Enemy;
import com.talvovex.slark.scenes.minigames.tool.spine.AnimationState;
import com.talvovex.slark.scenes.minigames.tool.spine.AnimationStateData2;
import com.talvovex.slark.scenes.minigames.tool.spine.Skeleton2;
import com.talvovex.slark.scenes.minigames.tool.spine.SkeletonData2;
import com.talvovex.slark.scenes.minigames.tool.spine.SkeletonRenderer;
import com.talvovex.slark.scenes.minigames.tool.spine.Slot;
import com.talvovex.slark.scenes.minigames.tool.spine.SpineEvent;

public class BossUnit extends SpineUnit implements Unit, Enemy {

	// ==========================================================
	// CONSTANT
	private final float scaleFactor = 2f;
	/**
	 * Horizontal speed, in units per second, set in updateMovement while chasing the character.
	 */
	private final float walkSpeed = 350;
	/**
	 * Upward speed given by jump(); gravity then pulls the boss back to the floor.
	 */
	private final float jumpSpeed = 550;
	private final float fadeRate = 15f;
	/**
	 * Set per boss number in SetNewUnit; melee bosses call BossAttack during animation time
	 * windows, ranged bosses spawn bullets instead.
	 */
	private         boolean isMelee;
	/**
	 * Index used to ask the scene for this boss's melee flag and skill list.
	 */
	public          int     BossNumber;
	// ==========================================================
	// ANIMATION
	private final   String animRun           = "run";
	private final   String animDie           = "die";
	private final   String animIdle          = "idle";
	private final   String animLand          = "dang_roi";
	private final   String animHitGround     = "dap_dat";
	private final   String animAttack1       = "boss_attack1";
	private final   String animAttack2       = "boss_attack2";
	private final   String animAttack3Loop   = "boss_attack3_loop";
	private final   String animAttack3End    = "boss_attack3_end";
	private final   String animAttack4       = "boss_attack4";
	private final   String animAttack5       = "boss_attack5";
	private final   String animAttack6       = "boss_attack6";
	private final   String animPrepareLoop   = "boss_prepare_loop";
	private final   String animJump          = "jump";
	private final   String animJumpLoop      = "jump_loop";
	// ==========================================================
	// VARIABLES
	// ==========================================================
	private         boolean dead;
	private         boolean canMove;
	private         boolean skillActive;
	private         boolean jumping;
	private StickmanFlashScene2 game;
	/**
	 * Seconds left in the prepare phase; when it reaches zero, update runs the chosen skill.
	 */
	private float   prepareDelay;
	/**
	 * Seconds walked since the last prepare phase; at 2 a new prepare phase begins.
	 */
	private float   skillTimer;
	/**
	 * Skill index 0 to 5, dispatched by runSkill and also used by draw to shape the warning
	 * overlay.
	 */
	private int     currentSkill;
	/**
	 * Bullets fired in the current attack; reset by runSkill so each ranged attack fires at most
	 * one or two shots.
	 */
	private int     attackCount;
	private int     spawnSlot;
	/**
	 * Length in seconds of the attack4 dash, compared with animationTime in updateAttack4.
	 */
	private float   attackDuration;
	private boolean flashUp;
	/**
	 * Warning overlay alpha, swung between 0 and 0.5 by draw while flashUp gives the direction.
	 */
	private float   flashAlpha;
	private float   jumpTimer;
	/**
	 * Seconds of death fade left; set to 15 on death and counted down in update.
	 */
	private float   fadeTimer;
	private Array<Integer> skillQueue = new Array<Integer>();
	/**
	 * Base score for a kill, multiplied by the scene's boss score multiplier.
	 */
	private float scoreValue          = 500;
	private Sprite flashSprite;
	private Sprite circleSprite;
	private HealthBar healthBar;

	/**
	 * create() must run before the health bar is sized, because it sets game; the bar is 3/5 of
	 * the viewport wide and 1/35 high. createEncryptValue runs before baseHP and baseAttack are
	 * set.
	 */
	public BossUnit(OrthographicCamera cam) {
		if (!flashing.isCompiled()) throw new GdxRuntimeException(
		        "Couldn't compile shader: " + flashing.getLog());
		renderer = new SkeletonRenderer();
		renderer.setPremultipliedAlpha(false);
		flashSprite = new Sprite(new Texture(
		        Gdx.files.internal("minigames_runner/stickmanflash/white.png")));
		circleSprite = new Sprite(new Texture(
		        Gdx.files.internal("minigames_runner/stickmanflash/circle.png")));
		circleSprite.setOriginCenter();
		create();
		healthBar = new HealthBar();
		healthBar.setSize(game.camera.viewportWidth * 3 / 5,
		        game.camera.viewportHeight * 1 / 35);
		createEncryptValue();
		baseHP.set(200);
		baseAttack.set(70);
	}

	private void startAttack1() {
		SetAnimation(animAttack1, false);
	}

	private void startAttack2() {
		SetAnimation(animAttack2, true);
	}

	/**
	 * Jumps toward the character with a third of the horizontal distance as speed; e.g. a 600-unit
	 * gap while facing left gives a velocity of (-200, 550).
	 */
	private void startAttack3() {
		float distanceX = Math
		        .abs((game.character.position.x) - (this.position.x));
		jump(skeleton.getFlipX() ? -distanceX / 3 : distanceX / 3);
		SetAnimation(animAttack3Loop, true);
	}

	/**
	 * Dashes at 1200 units per second in the facing direction for a random 0.5 to 1.5 seconds;
	 * updateAttack4 ends the dash.
	 */
	private void startAttack4() {
		this.unitVelocity = new Vector2(1200, 0);
		if (skeleton.getFlipX()) this.unitVelocity.x = -this.unitVelocity.x;
		SetAnimation(animAttack4, true);
		attackDuration = MathUtils.random(0.5f, 1.5f);
	}

	/**
	 * Skills 4 and 5 start the same jump; they differ only in which strike animation update starts
	 * when jumpTimer runs out (attack5 or attack6).
	 */
	private void startJumpLeap() {
		jumpTimer = MathUtils.random(0.1f, 1.5f);
		jumping = true;
		SetAnimation(animJump, false);
	}

	private void startJumpHop() {
		jumpTimer = MathUtils.random(0.1f, 1.5f);
		jumping = true;
		SetAnimation(animJump, false);
	}

	/**
	 * Clearing attackCount lets the fire methods shoot again. A skill value outside 0 to 5 starts
	 * nothing, and the boss stays in its prepare animation.
	 */
	private void runSkill() {
		attackCount = 0;
		switch(currentSkill){
		case 0:
			startAttack1();
			break;
		case 1:
			startAttack2();
			break;
		case 2:
			startAttack3();
			break;
		case 3:
			startAttack4();
			break;
		case 4:
			startJumpLeap();
			break;
		case 5:
			startJumpHop();
			break;
		}
	}

	/**
	 * A melee boss hits on every frame while animationTime is between 0.1 and 0.2 seconds. A
	 * ranged boss fires one bullet from mid-height once 0.1 seconds have passed, and attackCount
	 * stops repeats.
	 */
	private void fireAttack1() {
		if (currentAnimation == animAttack1) if (animationTime > 0.1f
		        && animationTime < 0.2f && isMelee) {
			game.BossAttack(this);
			return;
		}
		if (currentAnimation == animAttack1 && !isMelee && attackCount == 0
		        && animationTime > 0.1f) {
			game.SpawnBullet(skeleton.getFlipX(), this.position.x, this.position.y + GetSpineHeight() / 2, attack.get(), this);
			attackCount++;
		}
	}

	/**
	 * Melee hits land in two windows, 0.1 to 0.3 and 0.4 to 0.55 seconds. A ranged boss fires
	 * twice: the first shot after 0.1 seconds and the second after 0.5.
	 */
	private void fireAttack2() {
		if (currentAnimation == animAttack2 && isMelee) {
			if (animationTime > 0.1f && animationTime < 0.3f || animationTime > 0.4f && animationTime < 0.55f) {
				game.BossAttack(this);
				return;
			}
		}
		if (currentAnimation == animAttack2 && !isMelee && attackCount == 0 && animationTime > 0.1f) {
			game.SpawnBullet(skeleton.getFlipX(), this.position.x, this.position.y + GetSpineHeight() / 2, attack.get(), this);
			attackCount++;
		} else if (currentAnimation == animAttack2 && !isMelee && attackCount == 1 && animationTime > 0.5f) {
			game.SpawnBullet(skeleton.getFlipX(), this.position.x, this.position.y + GetSpineHeight() / 2, attack.get(), this);
			attackCount++;
		}
	}

	/**
	 * The spin attack hits while the loop plays (false) and again during the end animation (true),
	 * but only while the player is alive.
	 */
	private void updateAttack3() {
		if (currentAnimation.equals(animAttack3Loop)) if (game.status != GameStatus.DEAD) game.BossRotateAttack(this, false);
		if (currentAnimation.equals(animAttack3End)) if (game.status != GameStatus.DEAD) game.BossRotateAttack(this, true);
	}

	/**
	 * Hits every frame for the length of the dash, then lets the boss move and run again.
	 */
	private void updateAttack4() {
		if (currentAnimation.equals(animAttack4) && game.status != GameStatus.DEAD)
			if (animationTime >= attackDuration) {
				canMove = true;
				SetAnimation(animRun, true);
			} else game.BossAttack(this);
	}

	/**
	 * Same pattern as fireAttack1, with a melee window of 0.13 to 0.3 seconds and a single bullet
	 * after 0.13.
	 */
	private void fireAttack5() {
		if (currentAnimation == animAttack5) if (animationTime > 0.13f && animationTime < 0.3f && isMelee) {
			game.BossAttack(this);
			return;
		}
		if (currentAnimation == animAttack5 && !isMelee && attackCount == 0 && animationTime > 0.13f) {
			game.SpawnBullet(skeleton.getFlipX(), this.position.x,
			        this.position.y + GetSpineHeight() / 2, attack.get(), this);
			attackCount++;
		}
	}

	/**
	 * Melee hits cover 0.1 to 0.6 seconds. A ranged boss fires twice, with the second shot after
	 * 0.55 seconds.
	 */
	private void fireAttack6() {
		if (currentAnimation == animAttack6) if (isMelee) {
			if (animationTime > 0.1f && animationTime < 0.6f) {
				game.BossAttack(this);
				return;
			}
		}
		if (currentAnimation == animAttack6 && !isMelee && attackCount == 0 && animationTime > 0.1f) {
			game.SpawnBullet(skeleton.getFlipX(), this.position.x, this.position.y + GetSpineHeight() / 2, attack.get(), this);
			attackCount++;
		} else if (currentAnimation == animAttack6 && !isMelee && attackCount == 1 && animationTime > 0.55f) {
			game.SpawnBullet(skeleton.getFlipX(), this.position.x, this.position.y + GetSpineHeight() / 2, attack.get(), this);
			attackCount++;
		}
	}

	/**
	 * Once the player is dead and the boss is on the floor, switches to a looping idle at normal
	 * speed, unless it is dying, already idle, or playing one of the listed attack or landing
	 * animations.
	 */
	private void recoverToIdle() {
		if (game.status == GameStatus.DEAD) if (this.position.y <= -200) if (currentAnimation != animIdle && currentAnimation != animDie
		        && currentAnimation != animAttack3Loop
		        && currentAnimation != animHitGround && currentAnimation != animAttack1
		        && currentAnimation != animAttack2
		        && currentAnimation != animAttack3Loop
		        && currentAnimation != animAttack3End
		        && !currentAnimation.equals(animAttack4)) {
			state.setTimeScale(1);
			SetAnimation(animIdle, true);
		}
	}

	@Override
	public void GetCounter(float dmg) {
		currentHP.decrease(dmg);
		StickmanSoundPlayer.PlayBossHitSound();
		this.StartFlashing();
		game.DmgPopup(this.position.x - GetSpineWidth() / 2, this.position.y
		        + GetSpineHeight() / 2, dmg, 0);
		healthBar.isJustGetHit = true;
		healthBar.ActualHPRatio(currentHP.get() / maxHP.get());
		if (currentHP.get() <= 0.5f) {
			onBossDeath();
		}
	}

	/**
	 * The hero works out the damage. Any multiplier other than 1 sets isTriggeredHitBox. A killing
	 * blow goes through onDefeated, which pushes the boss back from the hero.
	 */
	public void GetHit(HeroUnit hero, float damageTakenMultiplier) {
		game.AddHealthBar(healthBar);
		StickmanSoundPlayer.PlayBossHitSound();
		this.StartFlashing();
		EncryptedFloat dmg = new EncryptedFloat(
		        hero.DamageOutPutToBoss(damageTakenMultiplier));
		currentHP.decrease(dmg.get());
		game.DmgPopup(this.position.x - GetSpineWidth() / 2, this.position.y
		        + GetSpineHeight() / 2, dmg.get(), 0);
		healthBar.isJustGetHit = true;
		healthBar.ActualHPRatio(currentHP.get() / maxHP.get());
		if (damageTakenMultiplier != 1) {
			isTriggeredHitBox = true;
		}
		game.DelayEffect();
		if (currentHP.get() <= 0.5f) {
			onDefeated(hero);
		}
	}

	/**
	 * Builds a new vector from the skeleton's position on every call.
	 */
	public Vector2 GetRoot() {
		float x = skeleton.getX();
		float y = skeleton.getY();
		return new Vector2(x, y);
	}

	/**
	 * Replaces the skeleton and animation state with the named data at 1/10 scale, then installs a
	 * listener that chains animations when they complete.
	 */
	public void SetNewUnit(String name) {
		isMelee = game.isBossMelee(BossNumber);
		SkeletonData2 skeletonData = SpineDataManager.Instance.GetSkeletonData(name);
		this.SetScale(1 / 10f);
		skeleton = new Skeleton2(skeletonData);
		AnimationStateData2 stateData = new AnimationStateData2(skeletonData);
		state = new AnimationState(stateData);
		state.setTimeScale(1);
		state.addListener(new AnimationState.AnimationStateListener() {

			@Override
			public void start(int track) {
				return;
			}

			@Override
			public void event(int trackIndex, SpineEvent spineEvent) {
				return;
			}

			@Override
			public void end(int track) {
				return;
			}

			// Attacks 1 and 2 return to running. Ground impact and the spin end return to running,
			// or to idle if the player is dead. A finished jump switches to jump_loop and jump(0),
			// giving a straight rise of 550. Attacks 5 and 6 switch to the landing animation,
			// which updateMovement turns into animHitGround on touchdown.
			@Override
			public void complete(int track, int loop) {
				if (currentAnimation.equals(animAttack1)) {
					canMove = true;
					SetAnimation(animRun, true);
					state.setTimeScale(1);
				} else if (currentAnimation.equals(animAttack2)) {
					canMove = true;
					SetAnimation(animRun, true);
					state.setTimeScale(1);
				} else if (currentAnimation.equals(animHitGround)
				        || currentAnimation.equals(animAttack3End))
					if (game.status != GameStatus.DEAD) {
						canMove = true;
						SetAnimation(animRun, true);
					} else SetAnimation(animIdle, true);
				else if (currentAnimation.equals(animJump)) {
					SetAnimation("jump_loop", true);
					jump(0);
				} else if (currentAnimation.equals(animAttack5)) {
					SetAnimation(animLand, true);
					state.setTimeScale(1);
				} else if (currentAnimation.equals(animAttack6)) {
					SetAnimation(animLand, true);
					state.setTimeScale(1);
				}
			}
		});
		SetAnimation("run", true);
	}

	@Override
	public void create() {
		this.game = StickmanFlashScene2.Instance;
		canMove = true;
		SkeletonData2 skeletonData = SpineDataManager.Instance.GetSkeletonData(
		        "boss_04_thor");
		skeleton = new Skeleton2(skeletonData);
		AnimationStateData2 stateData = new AnimationStateData2(skeletonData);
		state = new AnimationState(stateData);
		state.setTimeScale(1);
		SetAnimation("run", true);
	}

	@Override
	public void dispose() {
		if (flashSprite != null) flashSprite.getTexture().dispose();
		if (circleSprite != null) circleSprite.getTexture().dispose();
		if (healthBar != null) healthBar.dispose();
	}

	@Override
	public void draw(OrthographicCamera cam, PolygonSpriteBatch batch) {
		// Indicate enemy preparing to attack
		if (!dead && game.status != GameStatus.DEAD) {
			batch.begin();
			batch.enableBlending();
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			if (skillActive) {
				// Copies red so that changing its alpha leaves the shared Color.RED constant
				// untouched.
				Color color = new Color(Color.RED);
				// The alpha changes per frame, not per second: from 0 it rises by 0.05 for 10
				// frames to 0.5, then falls back.
				if (flashUp) {
					flashAlpha -= 0.05f;
					if (flashAlpha <= 0.0f) {
						flashAlpha = 0.0f;
						flashUp = false;
					}
				} else {
					flashAlpha += 0.05f;
					if (flashAlpha >= 0.5f) {
						flashAlpha = 0.5f;
						flashUp = true;
					}
				}
				color.a = flashAlpha;
				flashSprite.setColor(color);
				// Close melee skills mark a box the size of the boss on the side it faces. Other
				// skills except 2 mark a strip 10 boss widths long, showing the reach of a dash or
				// bullet.
				if ((currentSkill == 0 || currentSkill == 1 || currentSkill == 4 || currentSkill == 5) && isMelee) {
					flashSprite.setSize(GetSpineWidth(), GetSpineHeight());
					if (skeleton.getFlipX()) flashSprite.setPosition(position.x - GetSpineWidth(), position.y);
					else flashSprite.setPosition(position.x, position.y);
					flashSprite.draw(batch);
				} else if (currentSkill != 2) {
					flashSprite.setSize(GetSpineWidth() * 10f, GetSpineHeight());
					if (skeleton.getFlipX()) flashSprite.setPosition(position.x - GetSpineWidth() * 10f, position.y);
					else flashSprite.setPosition(position.x, position.y);
					flashSprite.draw(batch);
				}
				// Skill 2, the jumping spin, is marked with a circle around the boss instead.
				if (currentSkill == 2) {
					circleSprite.setColor(color);
					circleSprite.setPosition(position.x - GetSpineWidth(), position.y - GetSpineHeight() / 2);
					circleSprite.setScale(0.75f);
					circleSprite.draw(batch);
				}
			}
			batch.end();
		}
		SetPremultipliedAlpha();
		state.apply(skeleton);
		skeleton.updateWorldTransform();
		batch.begin();
		// The shader uniform follows sin(flashTimer), and flashTimer advances 10 radians per
		// second.
		if (!this.isFlashingEnded()) {
			batch.setShader(flashing);
			this.flashTimer += Gdx.graphics.getDeltaTime() * 10f;
			batch.getShader().setUniformf("a_flashing",
			        MathUtils.sin(this.flashTimer));
		}
		renderer.draw(batch, skeleton);
		batch.setShader(defaultShader);
		batch.end();
	}

	public boolean isDead() {
		return dead;
	}

	/**
	 * Replaces the whole velocity, so any earlier vertical motion is discarded.
	 */
	public void jump(float horizontalVelocity) {
		this.unitVelocity = new Vector2(horizontalVelocity, this.jumpSpeed);
	}

	/**
	 * Recomputes stats from the scene's formulas and stacks health bars by slot: slot 0 sits at
	 * 0.9583 of the viewport height, and slot 1 at about 0.9028.
	 */
	public void startNew(int spotOffset) {
		maxHP.set(game.BossHPTotal(baseHP.get()));
		currentHP.set(maxHP.get());
		attack.set(game.BossAttackTotal(baseAttack.get()));
		healthBar.Reset();
		isActive = true;
		dead = false;
		canMove = true;
		skillActive = false;
		jumping = false;
		skillTimer = 0;
		SetAnimation(animRun, true);
		state.setTimeScale(1);
		this.startSpineUnit();
		game.AddHealthBar(healthBar);
		healthBar.setPosition(
		        game.camera.viewportWidth * 1 / 5,
		        game.camera.viewportHeight * (0.9583333f - spotOffset / 18f));
		spawnSlot = spotOffset;
		game.AddNewHealthBar(healthBar);
	}

	@Override
	public void update(float dt) {
		state.update(dt);
		healthBar.act(dt);
		animationTime += dt;
		recoverToIdle();
		updateMovement(dt);
		// During the last 0.5 seconds, every slot's alpha is fadeTimer / 0.5; e.g. 0.25 seconds
		// left gives 0.5.
		if (currentAnimation == animDie && fadeTimer <= 0.5f) {
			for (Slot slot : skeleton.getSlots()) {
				slot.getColor().a = fadeTimer * 1 / 0.5f;
			}
		}
		if (dead) {
			// Clearing isActive makes sure the boss is pooled only once, when the 15-second timer
			// runs out.
			if (isActive && (fadeTimer -= dt) <= 0) {
				isActive = false;
				game.PutBossToPool(this);
			}
			return;
		}
		// With the player dead and the boss on the floor, no more attacks run.
		if (game.status == GameStatus.DEAD && this.position.y <= -200) return;
		// During the prepare phase, attack checks are skipped until the countdown starts the
		// skill.
		if (skillActive) {
			if ((prepareDelay -= dt) <= 0) {
				skillActive = false;
				runSkill();
			}
			return;
		}
		fireAttack1();
		fireAttack2();
		updateAttack3();
		updateAttack4();
		fireAttack5();
		fireAttack6();
		// Skills 4 and 5 count jumpTimer down while airborne, then start their strike animation.
		if (jumping) {
			if (currentSkill == 4) if ((jumpTimer -= dt) <= 0) {
				jumping = false;
				SetAnimation(animAttack5, false);
			}
			if (currentSkill == 5) if ((jumpTimer -= dt) <= 0) {
				jumping = false;
				SetAnimation(animAttack6, true);
			}
		}
	}

	/**
	 * Same as onBossDeath, but also pushes the boss back relative to the killer.
	 */
	private void onDefeated(SpineUnit killer) {
		this.SetAnimation(this.animDie, false);
		StickmanSoundPlayer.PlayBossDieSound();
		game.RemoveThisHealthBar(healthBar);
		game.RemoveNewHealthBar(healthBar);
		fadeTimer = 15f;
		dead = true;
		game.UpdateScore(scoreValue * game.BossScoreMult());
		PushBack(killer);
		game.testShardPopup(position.x, position.y);
		game.BossDie();
	}

	private void onBossDeath() {
		this.SetAnimation(this.animDie, false);
		StickmanSoundPlayer.PlayBossDieSound();
		game.RemoveThisHealthBar(healthBar);
		game.RemoveNewHealthBar(healthBar);
		fadeTimer = 15f;
		dead = true;
		game.UpdateScore(scoreValue * game.BossScoreMult());
		game.testShardPopup(position.x, position.y);
		game.BossDie();
	}

	/**
	 * rand ranges from 0 to 1000 inclusive, taken modulo the list length; e.g. 3 skills and rand
	 * 1000 pick entry 1.
	 */
	private void pickSkill() {
		skillActive = true;
		int rand = MathUtils.random(0, 1000);
		EncryptedInteger[] currInstantiatedSkill = game.GetCurrentBossSkill(BossNumber);
		currentSkill = currInstantiatedSkill [rand % currInstantiatedSkill.length].get();
	}

	/**
	 * While the boss cannot move, is at zero HP or the player is dead, only physics runs, with no
	 * chasing.
	 */
	private void updateMovement(float dt) {
		if (!canMove || currentHP.get() <= 0 || game.status == GameStatus.DEAD) {
			if (currentAnimation == animDie) {
				// A dying boss falls with gravity -1000; on the floor its horizontal speed drops
				// by 10 per frame and snaps to 0 below 20, e.g. 45, 35, 25, then 0.
				gravity.y = -1000;
				unitVelocity.mulAdd(gravity, dt);
				position.mulAdd(unitVelocity, dt);
				if (position.y <= -200) {
					position.y = -200;
					unitVelocity.x = unitVelocity.x > 0 ? unitVelocity.x - 10 : unitVelocity.x + 10;
					if (Math.abs(unitVelocity.x) < 20) unitVelocity.x = 0;
				}
				this.SetPosition(position.x, position.y);
				return;
			} else {
				unitVelocity.mulAdd(gravity, dt);
				position.mulAdd(unitVelocity, dt);
				if (this.position.y < -200) {
					position.y = -200;
					// The attack4 dash keeps its horizontal speed along the floor; other landings
					// stop it.
					if (!currentAnimation.equals(animAttack4)) unitVelocity.x = 0;
					if (currentAnimation == animLand)
						if (game.status != GameStatus.DEAD) SetAnimation(animHitGround, false);
				}
				this.SetPosition(position.x, position.y);
				// The spin loop ends once the boss has come down below -100, at least 0.5 seconds
				// into the loop.
				if (position.y <= -100) if (currentAnimation.equals(animAttack3Loop)
				        && animationTime > 0.5f) {
					unitVelocity.x = 0;
					SetAnimation(animAttack3End, false);
				}
				return;
			}
		}
		// After 2 seconds of walking the boss prepares. Otherwise, on the floor, it faces and
		// walks toward a character more than 50 units away, and prepares at once when closer.
		skillTimer += dt;
		if (skillTimer >= 2) this.beginPrepare(1f);
		else if (game.GetCharacterPosition().x < position.x - 50
		        && this.position.y <= -200) {
			skeleton.setFlipX(true);
			unitVelocity = new Vector2(-walkSpeed, unitVelocity.y);
		} else if (game.GetCharacterPosition().x > position.x + 50
		        && this.position.y <= -200) {
			skeleton.setFlipX(false);
			unitVelocity = new Vector2(walkSpeed, unitVelocity.y);
		} else if (this.position.y <= -200) this.beginPrepare(1.5f);
		unitVelocity.mulAdd(gravity, dt);
		position.mulAdd(unitVelocity, dt);
		if (this.position.y < -200) position.y = -200;
		this.SetPosition(position.x, position.y);
	}

	/**
	 * The prepare length comes from the scene's current boss delay. The boss stops, plays the
	 * prepare loop and picks the skill that update runs when prepareDelay reaches zero.
	 */
	private void beginPrepare(float delay) {
		prepareDelay = game.GetCurrentBossDelay();
		skillTimer = 0;
		canMove = false;
		unitVelocity = new Vector2(0, 0);
		SetAnimation(animPrepareLoop, true);
		pickSkill();
	}
}

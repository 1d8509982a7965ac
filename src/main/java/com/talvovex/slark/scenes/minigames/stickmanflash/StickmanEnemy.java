/*
 * Runs one pooled melee enemy as a Spine-animated state machine on a flat field whose floor is y =
 * -200. Each frame, update applies gravity and velocity. While CHASING, the enemy steers toward
 * the character; it switches to PREPARE when the scene detects the character within reach. After
 * half a second it moves to ATTACK, whose swing calls the scene's EnemyAttack during a short
 * window, and the attack animation's completion returns it to CHASING. A hit or counter puts it in
 * DIE and adds score; after a 15 second countdown it deactivates and hands itself to the scene's
 * pool, where startNew can revive it.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.talvovex.slark.scenes.minigames.stickmanflash.trail.Enemy;
import com.talvovex.slark.scenes.minigames.tool.spine.AnimationState;
import com.talvovex.slark.scenes.minigames.tool.spine.AnimationStateData2;
import com.talvovex.slark.scenes.minigames.tool.spine.Skeleton2;
import com.talvovex.slark.scenes.minigames.tool.spine.SkeletonData2;
import com.talvovex.slark.scenes.minigames.tool.spine.SkeletonRenderer;
import com.talvovex.slark.scenes.minigames.tool.spine.SpineEvent;
import com.talvovex.slark.scenes.minigames.tool.spine.Slot;

public class StickmanEnemy extends SpineUnit implements Unit, Enemy {
    private StickmanFlashScene2 game;

    private EnemyState enemyState;

    private float dieCountdown;

    /**
     * Horizontal speed in units per second, used both for chasing and for the jump.
     */
    private final float chaseSpeed = 250f;
    private final float jumpSpeedY = 500f;
    /**
     * Seconds a dead enemy stays on the field; draw fades it out over the last 0.5 of them.
     */
    private final float dieDelay = 15f;

    private final String dangRoiAnim = "dang_roi";
    private final String dapDatAnim = "dap_dat";
    private final String runAnim = "run";
    private final String dashAnim = "dash2";
    private final String dieAnim = "die";
    private final String attackAnim = "attack_dam";
    private final String idleAnim = "idle";
    private final String idleAnimAlt = "idle";

    /**
     * Score before the scene's multiplier; with a multiplier of 2, a kill adds 200.
     */
    private float baseScore = 100f;

    public StickmanEnemy() {

        // Load skeleton
        renderer = new SkeletonRenderer();
        renderer.setPremultipliedAlpha(false);
        SetScale(0.08f);
        // SpineDataManager must already be constructed, since its static Instance supplies the
        // "enemy" skeleton.
        SkeletonData2 skeletonData = SpineDataManager.Instance
                .GetSkeletonData("enemy");
        skeleton = new Skeleton2(skeletonData);
        AnimationStateData2 stateData = new AnimationStateData2(skeletonData);
        state = new AnimationState(stateData);
        state.setTimeScale(1f);

        // create sets game from the scene's Instance, which startNew then uses, so the scene must
        // exist before any enemy.
        create();
    }


    private enum EnemyState {
        PREPARE, // Thời điểm chuẩn bị tấn công
        CHASING, // Thời điểm đang chạy đuổi theo boss
        ATTACK, // Khi boss vào tầm đánh
        DIE, // Khi đang chết
        JUMPING,
        IDLE
    }

    private void startAttack() {
        enemyState = EnemyState.ATTACK;
        SetAnimation(attackAnim, false);
    }

    private void startPrepare() {
        enemyState = EnemyState.PREPARE;
        SetAnimation(idleAnim, true);
    }

    private void updateDeath(float delta) {
        if (enemyState == EnemyState.DIE) {
            // isActive guards the hand-off, so PutEnemyToPool runs once per death.
            if (isActive) {
                dieCountdown -= delta;
                if (dieCountdown <= 0f) {
                    isActive = false;
                    game.PutEnemyToPool(this);
                }
            }
        }

    }

    /**
     * Death path for counters; unlike GetHit, it shows the damage as given and applies no push
     * back.
     */
    private void die(float hitDmg) {
        state.setTimeScale(1.5f);
        enemyState = EnemyState.DIE;
        SetAnimation(dieAnim, false);
        dieCountdown = dieDelay;
        game.UpdateScore(baseScore * game.EnemyScoreMult());
        // The popup sits half the skeleton's width left of position and half its height above it.
        game.DmgPopup(
                this.position.x - this.GetSpineWidth() / 2,
                this.position.y + this.GetSpineHeight() / 2,
                hitDmg, 0);
        game.EnemyDie();
        game.DelayEffect();
        StickmanSoundPlayer.EnemyHitSound();
    }

    /** For counter system */
    @Override
    public void GetCounter(float attackDmg) {
        die(attackDmg);
    }

    /**
     * Same death sequence as die, but the shown damage is the attacker's output for this
     * multiplier, and the enemy is pushed back from the attacker.
     */
    public void GetHit(HeroUnit attacker, float hitMultiplier) {
        state.setTimeScale(1.5f);
        enemyState = EnemyState.DIE;
        SetAnimation(dieAnim, false);
        dieCountdown = dieDelay;
        game.UpdateScore(baseScore * game.EnemyScoreMult());

        game.DmgPopup(
                this.position.x - this.GetSpineWidth() / 2,
                this.position.y + this.GetSpineHeight() / 2,
                attacker.DamageOutPut(hitMultiplier), 0);

        PushBack(attacker);
        game.EnemyDie();
        game.DelayEffect();
        StickmanSoundPlayer.EnemyHitSound();
    }

    @Override
    public void create() {
        isActive = true;
        this.game = StickmanFlashScene2.Instance;
        // Order matters: the encrypted values must exist before baseAttack is set, and startNew
        // reads both baseAttack and game.
        createEncryptValue();
        baseAttack.set(15f);
        this.startNew();

        // Only complete does anything: when the attack animation finishes, the enemy resumes
        // chasing at normal animation speed.
        state.addListener(new AnimationState.AnimationStateListener() {

            @Override
            public void start(int trackIndex) {
            }

            @Override
            public void event(int trackIndex, SpineEvent spineEvent) {
            }

            @Override
            public void complete(int trackIndex, int loopCount) {

                if (currentAnimation.equals(attackAnim)) {
                    enemyState = EnemyState.CHASING;
                    state.setTimeScale(1f);
                    SetAnimation(runAnim, true);
                }


            }

            @Override
            public void end(int trackIndex) {

            }
        });

    }

    @Override
    public void draw(OrthographicCamera camera, PolygonSpriteBatch polygonSpriteBatch) {
        if (!isActive)
            return;
        // Calculate skeleton properties
        SetPremultipliedAlpha();
        state.apply(skeleton);
        skeleton.updateWorldTransform();

        // Fade out the slots at the end of the death countdown
        if (enemyState == EnemyState.DIE)
            if (dieCountdown <= 0.5f) {
                for (Slot slot : skeleton.getSlots()) {
                    // Alpha falls linearly from 1 to 0 over the last half second, e.g. 0.25 s left
                    // gives alpha 0.5.
                    slot.getColor().a = dieCountdown / 0.5f;
                }
            }
        // The batch is begun and ended here, so it must not already be drawing when draw is
        // called.
        polygonSpriteBatch.begin();
        renderer.draw(polygonSpriteBatch, skeleton);
        polygonSpriteBatch.end();

    }

    @Override
    public void dispose() {
    }

    public boolean isDead() {
        return enemyState == EnemyState.DIE;
    }

    /**
     * Launches the enemy up at 500 and forward at 250. The chasing steering only acts at the
     * floor, so this velocity stands until landing turns dash back into run.
     */
    public void jump() {
        unitVelocity = new Vector2(chaseSpeed, jumpSpeedY);
        SetAnimation(dashAnim, true);
    }

    public void startNew() {
        enemyState = EnemyState.CHASING;
        isActive = true;
        SetAnimation(runAnim, true);
        state.setTimeScale(1f);
        startSpineUnit();
        unitVelocity = new Vector2(0f, 0f);
        // The attack value comes from the scene, given the base of 15 set in create.
        attack.set(game.EnemyAttackTotal(baseAttack.get()));
    }

    @Override
    public void update(float delta) {

        state.update(delta);

        // Khi nhân vật đã chết và enemy đứng trên sân thì đứng idle
        if (game.status == StickmanFlashScene2.GameStatus.DEAD && position.y <= -200f) {
            // Once the character is dead and this enemy is on the floor, it idles unless it is
            // dying. The return below also skips movement, the attack window, the death countdown
            // and the animation timer.
            if (currentAnimation != StickmanEnemy.this.idleAnim
                    && currentAnimation != StickmanEnemy.this.dieAnim) {
                // reset về mặc định và idle
                state.setTimeScale(1f);
                SetAnimation(StickmanEnemy.this.idleAnim, true);
            }
            return;
        }

        if (enemyState == EnemyState.CHASING) {
            // A 50-unit dead zone sits on each side of the character. Outside it, the enemy turns
            // and runs toward the character; inside it, the enemy either prepares to attack or
            // keeps running the way it faces. Steering happens only at the floor.
            if (game.GetCharacterPosition().x < position.x - 50f
                    && position.y <= -200f) {
                skeleton.setFlipX(true);
                unitVelocity = new Vector2(-chaseSpeed, unitVelocity.y);
            } else if (game.GetCharacterPosition().x > position.x + 50f
                    && position.y <= -200f) {
                skeleton.setFlipX(false);
                unitVelocity = new Vector2(chaseSpeed, unitVelocity.y);
            } else if (position.y <= -200f) {
                if (game.detectCharacter(this))
                    startPrepare();
                else {
                    if (skeleton.getFlipX()) {
                        unitVelocity = new Vector2(-chaseSpeed, unitVelocity.y);
                    } else {
                        unitVelocity = new Vector2(chaseSpeed, unitVelocity.y);
                    }
                }
            }
            // Cập nhật vận tốc theo trọng lực

            unitVelocity.mulAdd(gravity, delta);

            // Cập nhap position riêng của Spine Unit
            position.mulAdd(unitVelocity, delta);
            // Giới hạn sân

            if (position.y < -200f) {
                // A dash that lands switches back to the run loop.
                position.y = -200f;
                if (currentAnimation == dashAnim)
                    SetAnimation(runAnim, true);
            }
            SetPosition(position.x, position.y);
        } else if (currentAnimation == dieAnim) {
            // A dying body always falls with gravity -1000, whatever gravity it had before.
            gravity.y = -1000f;
            unitVelocity.mulAdd(gravity, delta);

            // Cập nhap position riêng của Spine Unit
            position.mulAdd(unitVelocity, delta);
            // Giới hạn sân

            if (position.y <= -200f) {
                position.y = -200f;
                // On the floor, each frame moves horizontal speed 10 closer to zero and stops it
                // once under 20. A push back of 300 stops after 29 frames: 300 - 290 = 10, which
                // is under 20.
                if (unitVelocity.x > 0) {
                    unitVelocity.x -= 10f;
                } else {
                    unitVelocity.x += 10f;
                }
                if (Math.abs(unitVelocity.x) < 20f) {
                    unitVelocity.x = 0f;
                }
            }

            SetPosition(position.x, position.y);
        } else {
            // Cập nhật vận tốc theo trọng lực

            unitVelocity.mulAdd(gravity, delta);

            // Cập nhap position riêng của Spine Unit
            position.mulAdd(unitVelocity, delta);
            // Giới hạn sân

            if (position.y < -200f) {
                position.y = -200f;
                // Other states stop dead on landing.
                unitVelocity = new Vector2(0f, 0f);
            }
            SetPosition(position.x, position.y);
        }


        // The hit window runs from animationTime 0.1 to 0.25 of the attack animation, and
        // EnemyAttack is called on every frame inside it.
        if (animationTime > 0.1f && animationTime < 0.25f
                && currentAnimation.equals(attackAnim)) {
            game.EnemyAttack(this);
        }

        if (enemyState == EnemyState.PREPARE) {
            // PREPARE holds the idle pose until animationTime reaches 0.5, then starts the swing.
            if (animationTime >= 0.5f) {
                startAttack();
            }
        }


        // Runs after movement, so a dying body keeps sliding until it is pooled.
        updateDeath(delta);

        // -- cập nhật animation time
        animationTime += delta;
    }
}

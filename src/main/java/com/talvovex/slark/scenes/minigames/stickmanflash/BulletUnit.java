/*
 * A spine-animated projectile that flies horizontally and acts as an Enemy on the hero's behalf. A
 * caller places it with SetStartPosition, aims it with SetDirection, sets its damage with
 * SetDamage and links it with SetTarget. Each update advances the position by the velocity, then
 * asks the shared scene to test a hit on the character and then to check whether the bullet has
 * left the play area. Counter damage dealt to the bullet is passed on to the linked boss.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.talvovex.slark.scenes.minigames.stickmanflash.trail.Enemy;
import com.talvovex.slark.scenes.minigames.tool.spine.AnimationState;
import com.talvovex.slark.scenes.minigames.tool.spine.AnimationStateData2;
import com.talvovex.slark.scenes.minigames.tool.spine.Skeleton2;
import com.talvovex.slark.scenes.minigames.tool.spine.SkeletonData2;
import com.talvovex.slark.scenes.minigames.tool.spine.SkeletonRenderer;

public class BulletUnit extends SpineUnit implements Unit, Enemy {
	
	private float spawnDelay;
	private BossUnit target;
	private float direction;
	private StickmanFlashScene2 scene;

	public BulletUnit() {
		create();
	}

	/**
	 * Counter damage goes to the boss set by SetTarget, so a counter can only land after SetTarget
	 * has been called.
	 */
	@Override
	public void GetCounter(float dmg) {
		target.GetCounter(dmg);
	}
	
	public void SetDamage(float attack) {
		this.attack.set(attack);
	}
	
	/**
	 * x is scaled by the 1000 speed into horizontal velocity, so x = -1 gives 1000 units per
	 * second to the left.
	 */
	public void SetDirection(float x, float y) {
		this.direction = x;
		this.unitVelocity.x = x * (speed);
	}
	
	private final float speed =							1000f;
	
	public void SetStartPosition(float x, float y) {
		this.position.x = x;
		this.position.y = y;
		this.skeleton.setPosition(x, y);
	}

	public void SetTarget(BossUnit target) {
		this.target = target;
	}
	

	/**
	 * Loads the shared "bullet" skeleton at 0.1 scale, loops its animation and caches the scene
	 * that update reports to.
	 */
	@Override
	public void create() {
		this.renderer = new SkeletonRenderer();
		this.renderer.setPremultipliedAlpha(false);		

		this.SetScale(0.1f);
		SkeletonData2 skeletonData = SpineDataManager.Instance.GetSkeletonData("bullet");
		skeleton = new Skeleton2(skeletonData);
		AnimationStateData2 animData = new AnimationStateData2(skeletonData);
		state = new AnimationState(animData);
		state.setTimeScale(1);
		
		this.SetAnimation("bullet_skill3", true);

		scene = StickmanFlashScene2.Instance;
		
		createEncryptValue();
	}

	@Override
	public void draw(OrthographicCamera camera, PolygonSpriteBatch sb) {
		SetPremultipliedAlpha();
		state.apply(skeleton);
		skeleton.updateWorldTransform();
		sb.begin();
		renderer.draw(sb, skeleton);
		sb.end();
	}

	@Override
	public void update(float delta) {
		state.update(delta);	
		
		// The position moves before the scene checks, so the hit and bounds tests see where the
		// bullet is this frame.
		this.position.mulAdd(this.unitVelocity, delta);
		this.SetPosition(position.x, position.y);
		scene.BulletAttackCharacter(this);
		scene.BulletOutOfBoundCheck(this);
	}

	@Override
	public void dispose() {
	}
}

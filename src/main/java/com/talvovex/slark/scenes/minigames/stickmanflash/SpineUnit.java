/*
 * Base for skeleton-animated units: it holds the skeleton, its animation state, position,
 * velocity, gravity and stats kept as EncryptedFloat values. Subclasses must assign skeleton,
 * renderer and state, which nothing here creates, before calling the size, animation or colour
 * methods. A custom shader adds white to every pixel through the a_flashing uniform. flashTimer,
 * set to 0 by StartFlashing and tested against 1 and 3.14, tracks a hit flash. The push-back
 * methods only set unitVelocity, which this class never applies to position itself.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.slark.scenes.minigames.tool.spine.AnimationState;
import com.talvovex.slark.scenes.minigames.tool.spine.Skeleton2;
import com.talvovex.slark.scenes.minigames.tool.spine.SkeletonRenderer;
import com.talvovex.slark.scenes.minigames.tool.spine.Slot;

public class SpineUnit {
	// Spine
	protected Skeleton2 skeleton;
	protected SkeletonRenderer renderer;
	protected AnimationState state;
	private float unitScale;
	protected float animationTime;
	protected String currentAnimation;
	public Vector2 position = new Vector2();
	protected Vector2 unitVelocity = new Vector2();
	protected Vector2 gravity = new Vector2();
	public boolean isTriggeredHitBox;
	protected boolean isActive;
	String vertexShaderSource = "attribute vec4 a_position;\n" + //
			"attribute vec4 a_color;\n" + //
			"attribute vec2 a_texCoord0;\n" + //
			"uniform mat4 u_projTrans;\n" + //
			"varying vec4 v_color;\n" + //
			"varying vec2 v_texCoords;\n" + //
			"\n" + //
			"void main()\n" + //
			"{\n" + //
			"   v_color = a_color;\n" + //
			"   v_color.a = v_color.a * (255.0/254.0);\n" + //
			"   v_texCoords = a_texCoord0;\n" + //
			"   gl_Position =  u_projTrans * a_position;\n" + //
			"}\n";
	/**
	 * Adds a_flashing to each colour channel and keeps alpha, so 0 draws normally and 1 saturates
	 * the texture to white.
	 */
	String fragmentShaderSource = "#ifdef GL_ES\n" + //
			"#define LOWP lowp\n" + //
			"precision mediump float;\n" + //
			"#else\n" + //
			"#define LOWP \n" + //
			"#endif\n" + //
			"varying LOWP vec4 v_color;\n" + //
			"varying vec2 v_texCoords;\n" + //
			"uniform float a_flashing;\n" + //
			"uniform sampler2D u_texture;\n" + //
			"uniform mat4 u_projTrans;\n" + //
			"void main()\n" + //
			"{\n" + //
			"  gl_FragColor = v_color * texture2D(u_texture, v_texCoords) ;\n" +//
			"gl_FragColor = vec4(gl_FragColor.xyz + vec3(1.*a_flashing),gl_FragColor.a);" + //
			"  }";
	protected ShaderProgram flashing;
	protected ShaderProgram defaultShader;

	/**
	 * Null until createEncryptValue runs.
	 */
	protected EncryptedFloat currentHP, maxHP, attack, baseAttack, baseHP;

	/**
	 * Starts at 1, so isCharacterFlashingEnded is already true for a unit that was never hit.
	 */
	float flashTimer;

	public float GetSpineHeight() {
		return skeleton.getData().getHeight() * this.unitScale;
	}

	public float GetSpineWidth() {
		return skeleton.getData().getWidth() * this.unitScale;
	}

	public SpineUnit() {
		flashing = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
		defaultShader = SpriteBatch.createDefaultShader();
		flashTimer = 1;
	}

	protected void LightPushBack(Vector2 target) {
		// Copies are needed because sub and nor change the vector in place; working on position
		// itself would move the unit.
		Vector2 tmpv0 = new Vector2(this.position);
		Vector2 p2 = new Vector2(target);
		if (tmpv0.x != p2.x) {
			if (tmpv0.x > p2.x) {
				skeleton.setFlipX(true);
			} else {
				skeleton.setFlipX(false);
			}
			Vector2 velocity = tmpv0.sub(p2);
			velocity = velocity.nor();
			// A unit exactly level with the target gets a random upward part after normalising, so
			// the speed can exceed 300: this at (10,0) and the target at (0,0) give (1, r), for
			// example (300, 150) when r is 0.5.
			if (velocity.y == 0)
				velocity.y = MathUtils.random(0f, 1f);
			unitVelocity = velocity.scl(300);
		} else {
			// With the same x there is no horizontal direction, so the unit is pushed straight up.
			unitVelocity.x = 0;
			unitVelocity.y = 300;
		}
	}

	protected void SetPremultipliedAlpha() {
	}

	/**
	 * Works like LightPushBack but at 700, or 1000 straight up, and without turning the skeleton.
	 */
	protected void PushBack(SpineUnit target) {
		Vector2 tmpv0 = new Vector2(this.position);
		Vector2 p2 = new Vector2(target.position);
		if (tmpv0.x != p2.x) {
			Vector2 velocity = tmpv0.sub(p2);
			velocity = velocity.nor();
			if (velocity.y == 0)
				velocity.y = MathUtils.random(0f, 1f);
			unitVelocity = velocity.scl(700);
		} else {
			unitVelocity.x = 0;
			unitVelocity.y = 1000;
		}
	}

	public void SetAnimation(String animationName, boolean isLoop) {
		animationTime = 0;
		// Resetting to the setup pose stops bones and slots keyed only by the previous animation
		// from keeping their last values.
		skeleton.setSlotsToSetupPose();
		skeleton.setBonesToSetupPose();
		state.setAnimation(0, animationName, isLoop);
		currentAnimation = animationName;
	}

	public void SetAnimation(String animationName, boolean isLoop, int trackIndex) {
		animationTime = 0;
		skeleton.setSlotsToSetupPose();
		skeleton.setBonesToSetupPose();
		state.setAnimation(trackIndex, animationName, isLoop);
		currentAnimation = animationName;
	}

	public void SetPosition(float x, float y) {
		// Replaces the vector rather than setting it, so a reference kept to the old position no
		// longer follows the unit.
		position = new Vector2(x, y);
		skeleton.setPosition(x, y);
	}

	public void SetScale(float x) {
		// Only stored here; it scales the values returned by GetSpineHeight and GetSpineWidth.
		unitScale = x;
	}

	public float SpineScale() {
		return unitScale;
	}

	public void StartFlashing() {
		flashTimer = 0;
	}

	public void changeColorBySlot(Color color) {
		Array<Slot> slots = skeleton.getSlots();
		for (int i = 0; i < slots.size; ++i) {
			(skeleton.findSlot(slots.get(i).toString())).getColor().set(color);
		}
	}

	public void createEncryptValue() {
		currentHP = new EncryptedFloat();
		maxHP = new EncryptedFloat();
		attack = new EncryptedFloat();
		baseAttack = new EncryptedFloat();
		baseHP = new EncryptedFloat();
	}

	public String getCurrentAnimation() {
		return currentAnimation;
	}

	protected boolean isCharacterFlashingEnded() {
		return (flashTimer >= 1);
	}

	protected boolean isFlashingEnded() {
		return (flashTimer >= 3.14f);
	}

	public void startSpineUnit() {
		gravity = new Vector2(0, -500);
		isTriggeredHitBox = false;

		unitVelocity = new Vector2(0, 0);
	}
}

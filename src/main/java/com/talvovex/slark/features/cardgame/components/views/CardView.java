/*
 * A scene2d card widget built from layout data, with three layers: a shadow, a back image, and a
 * content group that holds the face, frame, value and name labels, icons and a row of passive
 * badges. The card starts back side up, and showFront switches between the content and the back.
 * The animation methods build Tweens and Timelines over ActorAccessor that the caller must start
 * on a TweenManager. Callbacks inside them update the value label or visibility when their steps
 * finish. refresh syncs the value and badges from a battle card instance, and a greyscale shader
 * shared by all cards is used while isGreyscale is set.
 */
package com.talvovex.slark.features.cardgame.components.views;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.ScaledImage;
import com.talvovex.slark.features.cardgame.components.logics.BattleEngine;
import com.talvovex.slark.features.cardgame.components.tween_accessors.ActorAccessor;
import com.talvovex.slark.features.cardgame.data.CardLayoutData;
import com.talvovex.slark.features.cardgame.data.models.PassiveType;
import com.talvovex.slark.features.cardgame.utils.FontManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CardView extends WidgetGroup {

	// ------------------------------------------------------------------------
	// Static Fields
	// ------------------------------------------------------------------------

	private static final ShaderProgram greyscaleShader;

	// ------------------------------------------------------------------------
	// Components
	// ------------------------------------------------------------------------

	Image cardFace;
	Image cardBack;
	Image border;
	Image gradient;
	Image passiveIconFrame;
	Image passiveIcon;
	Image attackIconFrame;
	Image attackIcon;

	/**
	 * Sits at the card's top-right corner and is scaled, so the label's offsets are measured from
	 * that corner.
	 */
	private final Group valueGroup;
	Label valueLabel;

	/**
	 * Anchored at the horizontal center; setCardName rescales it so long names fit.
	 */
	private final Group nameGroup;
	Label nameLabel;

	/**
	 * Holds one badge per passive type currently on the card. refresh adds and removes entries so
	 * this map matches the instance's passives.
	 */
	HashMap<PassiveType, PassiveBadge> passiveBadges;

	Table statusTable;

	// ------------------------------------------------------------------------
	// Others components
	// ------------------------------------------------------------------------

	private final Group content;
	Image shadow;

	// ------------------------------------------------------------------------
	// Fields
	// ------------------------------------------------------------------------

	// Values
	private int value;

	// Shader
	public boolean isGreyscale = false;

	// Layout settings...
	private final Vector2 cardSize;

	// Frames...
	private final Vector2 frameSize;
	private final Vector2 iconFrameSize;

	// Icons
	private final Vector2 iconSize;
	private final Vector2 topCenter;

	// ------------------------------------------------------------------------
	// Constructor
	// ------------------------------------------------------------------------

	public CardView(CardLayoutData layoutConfig) {
		cardSize = layoutConfig.cardSize;
		frameSize = layoutConfig.frameSize;
		iconFrameSize = layoutConfig.iconFrameSize;
		iconSize = layoutConfig.iconSize;
		// A point 20 units above the center of the top edge, in the card's local coordinates.
		topCenter = new Vector2(cardSize.x / 2, cardSize.y + 20);

		// Size
		setTransform(true);
		setSize(cardSize.x, cardSize.y);
		setOrigin(Align.center);

		// Card Face
		cardFace = new ScaledImage(null, null, Scaling.stretch, Align.center);
		cardFace.setSize(cardSize.x, cardSize.y);
		centerActor(cardFace);

		// Card back
		cardBack = new Image();
		cardBack.setSize(frameSize.x, frameSize.y);
		centerActor(cardBack);
		cardBack.setY(cardBack.getY() + layoutConfig.cardBackYOffset);

		// Border
		border = new Image();
		gradient = new Image();
		border.setSize(frameSize.x, frameSize.y);
		gradient.setSize(frameSize.x - layoutConfig.gradientWidthMargin, frameSize.y);
		centerActor(border);
		centerActor(gradient);
		border.setY(border.getY() + layoutConfig.frameYOffset);
		// Offset from the border's already shifted Y, so frameYOffset moves the gradient as well.
		gradient.setY(border.getY() + layoutConfig.gradientYOffset);

		// Icon
		Vector2 passiveFrameOffset = iconAnchor(layoutConfig.passiveIconOffset, layoutConfig.passiveIconAlign);
		Vector2 attackIconOffset = iconAnchor(layoutConfig.attackIconOffset, layoutConfig.attackIconAlign);
		passiveIconFrame = new Image();
		passiveIconFrame.setSize(iconFrameSize.x, iconFrameSize.y);
		passiveIconFrame.setOrigin(Align.center);
		passiveIconFrame.setPosition(passiveFrameOffset.x, passiveFrameOffset.y, layoutConfig.passiveIconAlign);
		passiveIcon = new ScaledImage(null, null, Scaling.stretch, Align.center);
		passiveIcon.setSize(iconSize.x, iconSize.y);
		passiveIcon.setOrigin(Align.center);
		// The icon is centered on its frame's center whatever the frame's alignment.
		passiveIcon.setPosition(
			passiveIconFrame.getX(Align.center),
			passiveIconFrame.getY(Align.center),
			Align.center);
		attackIconFrame = new Image();
		attackIconFrame.setSize(iconFrameSize.x, iconFrameSize.y);
		attackIconFrame.setOrigin(Align.center);
		attackIconFrame.setPosition(attackIconOffset.x, attackIconOffset.y, layoutConfig.attackIconAlign);
		attackIcon = new ScaledImage(null, null, Scaling.stretch, Align.center);
		attackIcon.setSize(iconSize.x, iconSize.y);
		attackIcon.setOrigin(Align.center);
		attackIcon.setPosition(
			attackIconFrame.getX(Align.center),
			attackIconFrame.getY(Align.center),
			Align.center);

		// Value
		valueGroup = new Group();
		valueLabel = new Label("", FontManager.getLblStyle(0));
		valueLabel.setAlignment(Align.right);
		valueLabel.setPosition(
			layoutConfig.valueLblXOffset,
			layoutConfig.valueLblYOffset, Align.right);
		valueGroup.setPosition(cardSize.x, cardSize.y);
		valueGroup.addActor(valueLabel);
		valueGroup.setScale(layoutConfig.valueGrpScale);

		// Name
		nameGroup = new Group();
		nameLabel = new Label("", FontManager.getLblStyle(1));
		nameLabel.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, Color.WHITE.a);
		nameLabel.setAlignment(Align.center);
		nameLabel.setPosition(0, 0);
		nameGroup.addActor(nameLabel);
		nameGroup.setPosition(cardSize.x / 2, layoutConfig.nameGroupY);

		passiveBadges = new HashMap<PassiveType, CardView.PassiveBadge>();
		statusTable = new Table();
		statusTable.setPosition(cardSize.x / 2, cardSize.y + layoutConfig.statusEffectYOffset, Align.bottom);
		statusTable.clear();

		// Group
		content = new Group();
		content.addActor(cardFace);

		if (layoutConfig.gradientVisible) {
			content.addActor(gradient);
		}
		content.addActor(border);
		content.addActor(valueGroup);
		content.addActor(nameGroup);
		if (layoutConfig.hasIconFrame) {
			content.addActor(passiveIconFrame);
		}
		if (layoutConfig.hasIconFrame) {
			content.addActor(attackIconFrame);
		}
		content.addActor(passiveIcon);
		content.addActor(attackIcon);
		content.addActor(statusTable);

		// Shadow
		shadow = new Image();
		// Drawn only; taps beside the card stay outside it.
		shadow.setTouchable(Touchable.disabled);
		shadow.setSize(cardSize.x, cardSize.y);
		centerActor(shadow);

		// Add content
		addActor(shadow);
		addActor(cardBack);
		addActor(content);

		// Start with the back side shown
		content.setVisible(false);
	}

	/**
	 * Puts the actor's center at the card's center; on a 200×300 card that is (100, 150).
	 */
	private void centerActor(Actor a) {
		a.setPosition(cardSize.x / 2, cardSize.y / 2, Align.center);
	}

	/**
	 * The vertex stage passes color and texture coordinates through. The fragment stage replaces
	 * rgb with one grey level built from the summed channels and keeps alpha. If compilation fails
	 * it throws with the shader log, which aborts class initialization.
	 */
	private static ShaderProgram createShader() {
		String vShader = "attribute vec4 a_position;\n"
				+ "attribute vec4 a_color;\n"
				+ "attribute vec2 a_texCoord0;\n"
				+ "uniform mat4 u_projTrans;\n"
				+ "varying vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "\n"
				+ "void main()\n"
				+ "{\n"
				+ "   v_color = a_color;\n"
				+ "   v_color.a = v_color.a * (255.0/254.0);\n"
				+ "   v_texCoords = a_texCoord0;\n"
				+ "   gl_Position =  u_projTrans * a_position;\n"
				+ "}\n";
		String fShader = "#ifdef GL_ES\n"
				+ "#define LOWP lowp\n"
				+ "precision mediump float;\n"
				+ "#else\n"
				+ "#define LOWP \n"
				+ "#endif\n"
				+ "varying LOWP vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "uniform sampler2D u_texture;\n"
				+ "void main()\n"
				+ "{\n"
				+ "    vec4 color = v_color * texture2D(u_texture, v_texCoords);\n"

				// following line converts texture color into gray, keeping the alpha value
				+ "    gl_FragColor = vec4(vec3((color.x+color.y+color.z)/6.0),color.a);\n"
				+ "}";

		Log2.info(fShader);
		ShaderProgram shader = new ShaderProgram(vShader, fShader);
		if (!shader.isCompiled())
			throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
		return shader;
	}

	/**
	 * Picks a corner, an edge midpoint or the center from the align bits, then adds the offset. On
	 * a 200×300 card, top|right with offset (-10, -10) gives (190, 290), and no flags give (100,
	 * 150). If both left and right are set, right wins, and bottom leaves y at 0.
	 */
	private Vector2 iconAnchor(Vector2 offset, int iconAlign) {
		float x = 0, y = 0;
		boolean top = (iconAlign & Align.top) != 0;
		boolean bottom = (iconAlign & Align.bottom) != 0;
		boolean left = (iconAlign & Align.left) != 0;
		boolean right = (iconAlign & Align.right) != 0;
		x = right ? cardSize.x : left ? 0 : cardSize.x / 2;
		// y = top ? cardSize.y : bottom ? 0 : cardSize.y / 2
		if (top) {
			y = cardSize.y;
		} else if (!bottom) {
			y = cardSize.y / 2;
		}
		return new Vector2(x + offset.x, y + offset.y);
	}

	/**
	 * Runs when the return leg of Attack begins, so the new value shows at the moment of impact.
	 */
	private void onAttackLanded(int newValue, int type, BaseTween<?> source) {
		setCardValue(newValue);
	}

	// ------------------------------------------------------------------------
	// Public Methods
	// ------------------------------------------------------------------------

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The shader covers the whole subtree drawn by super.draw, and setting null afterwards
		// restores the batch's default shader for later actors.
		if (isGreyscale) {
			batch.setShader(greyscaleShader);
			super.draw(batch, parentAlpha);
			batch.setShader(null);
		} else {
			super.draw(batch, parentAlpha);
		}
	}

	/**
	 * Lunges toward the target, stopping half a card height short, then returns. Example: from
	 * (0,0) to (0,400) with height 300 gives ratio 1 − 150/400 = 0.625, so the stop point is
	 * (0,250). The run takes duration in total, plus PlayDead's fade when isDestroy is set.
	 */
	public Timeline Attack(
		final Vector2 from,
		final Vector2 to,
		float duration,
		final int newValue,
		boolean isDestroy) {
		toFront();

		// Compute vector direction, if target position lower than source position, direction = (0, -1) else (0, 1)
		Vector2 direction = new Vector2(0f, to.y > from.y ? 1.0f : -1.0f);

		float distance = from.dst(to);
		float ratio = 1.0f - (cardSize.y / 2) / distance;
		Vector2 stopPos = to.cpy().sub(from);
		stopPos.x = stopPos.x * ratio;
		stopPos.y = stopPos.y * ratio;
		stopPos.add(from);

		// Signed angle in degrees between the vertical direction and the path. Adding it to the
		// current rotation tilts the card toward its target during the first eighth of the
		// duration.
		float thetaAngle = direction.angle(to.cpy().sub(from));
		Timeline result = Timeline.createSequence();
		// The return parallel resets rotation to 0 and moves back to from while its zero-length
		// call fires at its start.
		result = result.push(
			// Move towards the target
			Timeline.createParallel().push(RotateTo(getRotation() + thetaAngle, duration / 8))
					.push(MoveTo(stopPos, duration / 2).ease(TweenEquations.easeInCubic)))
				.push(
					// Return back
					Timeline
							.createParallel().push(RotateTo(0, duration / 2)).push(
								MoveTo(from, duration / 2).ease(TweenEquations.easeOutCubic))
							.push(Tween.call(
								(type, source) -> onAttackLanded(newValue, type, source))));
		if (isDestroy) {
			result = result.push(PlayDead());
		}
		return result;
	}

	/**
	 * Squeezes the width to zero, swaps the visible side while the card is edge-on, then restores
	 * the width; the whole flip takes duration. The callback inverts the current side, so two
	 * flips bring back the original side.
	 */
	public Timeline Flip(float duration) {
		Timeline result = Timeline.createSequence();
		final CardView self = this;

		// Shrink horizontally, swap the visible side, then expand back
		result = result.push(ScaleTo(new Vector2(0, 1), duration / 2));

		result = result.push(Tween.call(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				self.showFront(!self.content.isVisible());
			}
		}));

		result = result.push(ScaleTo(new Vector2(1, 1), duration / 2));

		return result;
	}

	/**
	 * The coordinates are where the card's center will end up, because POSITION_XY works on the
	 * center.
	 */
	public Tween MoveTo(float x, float y, float duration) {
		final CardView self = this;
		return Tween.to(self, ActorAccessor.POSITION_XY, duration).target(x, y);
	}

	public Tween MoveTo(Vector2 destination, float duration) {
		return MoveTo(destination.x, destination.y, duration);
	}

	/**
	 * Sequence: wait delay, raise above siblings, move while spinning a full turn, reset rotation,
	 * then Flip. The total time is delay + strongAnimationDuration + weakAnimationDuration.
	 */
	public Timeline MoveToAndFlip(float x, float y, float delay, float strongAnimationDuration,
		float weakAnimationDuration) {
		final CardView self = this;
		return Timeline
				.createSequence()
				.pushPause(delay)
				.push(Tween.call(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						self.toFront();
					}
				}))
				.beginParallel()
				.push(MoveTo(x, y, strongAnimationDuration))
				.push(Tween.to(self, ActorAccessor.ROTATION, strongAnimationDuration).target(-360))
				.end()
				.push(Tween.call(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// −360 looks the same as 0, but left in place it would be the starting
						// angle of any later rotation tween.
						self.setRotation(0);
					}
				})).push(Flip(weakAnimationDuration));
	}

	/**
	 * Fades alpha to 0 over half a second, then hides the card, so it is no longer drawn or hit.
	 * Alpha stays at 0 afterward.
	 */
	public Timeline PlayDead() {
		final CardView self = this;
		return Timeline.createSequence()
				.push(Tween.to(self, ActorAccessor.ALPHA, 0.5f).target(0))
				.push(Tween.call(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						self.setVisible(false);
					}
				}));
	}

	public Timeline PlayGetHit(float delay, final int newValue, boolean isDestroy) {
		final CardView self = this;
		// The center is captured when the timeline is built, not when it plays, so the shake and
		// snap-back use this point.
		final Vector2 position = new Vector2(self.getX(Align.center), self.getY(Align.center));
		Timeline result = Timeline.createSequence();
		result = result.delay(delay);
		// Each pass makes four 0.02 s jumps of ±2 units around the center. repeat(4, 0) adds four
		// more passes, 5 × 0.08 = 0.4 s of shaking.
		result = result.push(Timeline.createSequence().push(
			MoveTo(position.x - 2, position.y - 2, 0.02f).ease(TweenEquations.easeNone)).push(
			MoveTo(position.x + 2, position.y + 2, 0.02f).ease(TweenEquations.easeNone)).push(
			MoveTo(position.x + 2, position.y - 2, 0.02f).ease(TweenEquations.easeNone))
				.push(MoveTo(position.x - 2, position.y + 2, 0.02f).ease(TweenEquations.easeNone)).repeat(4, 0));

		final Vector2 main = position;
		result = result.push(Tween.call(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// Snaps back to the exact captured center before updating the value, undoing any
				// leftover offset from the shake.
				self.setPosition(main.x, main.y, Align.center);
				self.setCardValue(newValue);
			}
		}));

		if (isDestroy) {
			result = result.push(PlayDead());
		}
		return result;
	}

	/**
	 * Grows to 1.2 over a quarter of the duration, holds for half, then shrinks back over the last
	 * quarter.
	 */
	public Timeline PlayZoom(float duration) {
		Timeline result = Timeline.createSequence();
		result = result.push(ScaleTo(1.2f, 1.2f, duration / 4))
				.pushPause(duration / 2)
				.push(ScaleTo(1, 1, duration / 4));
		return result;
	}

	public Tween PlayZoomIn(float duration) {
		return Tween.to(this, ActorAccessor.SCALE_XY, duration).target(1.2f, 1.2f);
	}

	public Tween PlayZoomOut(float duration) {
		return Tween.to(this, ActorAccessor.SCALE_XY, duration).target(1f, 1f);
	}

	public Tween RotateTo(float angle, float duration) {
		final CardView self = this;
		return Tween.to(self, ActorAccessor.ROTATION, duration).target(angle);
	}

	public Tween ScaleTo(float x, float y, float duration) {
		final CardView self = this;
		return Tween.to(self, ActorAccessor.SCALE_XY, duration).target(x, y);
	}

	public Tween ScaleTo(Vector2 newScale, float duration) {
		return ScaleTo(newScale.x, newScale.y, duration);
	}

	/**
	 * Runs in two passes. First it updates badge counts or creates badges for new passive types;
	 * the icon comes from passiveIcons, so a missing entry gives a badge with no image. Then it
	 * rebuilds statusTable from badges still present and removes stale ones afterward, because
	 * removing during entrySet iteration would throw ConcurrentModificationException. Badge order
	 * follows HashMap iteration, not insertion.
	 */
	public void refresh(BattleEngine.CardInstance inst, HashMap<PassiveType, Drawable> passiveIcons) {
		setCardValue(inst.GetValue());
		HashMap<PassiveType, BattleEngine.PassiveStatus> currentStatus = inst.GetCurrentAffectedPassives();

		// Update
		for (Map.Entry<PassiveType, BattleEngine.PassiveStatus> entry : currentStatus.entrySet()) {
			if (passiveBadges.containsKey(entry.getKey())) {
				passiveBadges.get(entry.getKey()).countLabel
						.setText(Integer.toString(entry.getValue().Count.get()));
			} else {
				PassiveBadge badge = new PassiveBadge(passiveIcons.get(entry.getKey()),
					entry.getValue().Count.get());
				passiveBadges.put(entry.getKey(), badge);
			}
		}

		// Clear
		ArrayList<PassiveType> removedList = new ArrayList<PassiveType>();
		statusTable.clear();
		for (Map.Entry<PassiveType, PassiveBadge> entry : passiveBadges.entrySet()) {
			if (currentStatus.containsKey(entry.getKey())) {
				statusTable.add(entry.getValue());
			} else {
				removedList.add(entry.getKey());
			}
		}
		for (PassiveType type : removedList) {
			passiveBadges.remove(type);
		}
	}

	public CardView setAttackIconDrawable(Drawable drawable) {
		// A null drawable hides both the icon and its frame, while a non-null one shows both
		// again.
		if (drawable == null) {
			attackIcon.setVisible(false);
			attackIconFrame.setVisible(false);
		} else {
			attackIcon.setDrawable(drawable);
			attackIcon.setVisible(true);
			attackIconFrame.setVisible(true);
		}
		return this;
	}

	public CardView setBorderDrawable(Drawable drawable) {
		border.setDrawable(drawable);
		return this;
	}

	public CardView setCardBackDrawable(Drawable drawable) {
		cardBack.setDrawable(drawable);
		return this;
	}

	public CardView setCardFaceDrawable(Drawable drawable) {
		cardFace.setDrawable(drawable);
		return this;
	}

	public CardView setCardMaskDrawable(Drawable drawable) {
		return this;
	}

	/**
	 * Uppercases the name and scales it to fit the width minus 30, capped at 0.32. For a 200-wide
	 * card, a pref width of 600 gives 170/600 ≈ 0.283, while 300 would give 0.567, which is capped
	 * to 0.32.
	 */
	public CardView setCardName(String name) {
		nameLabel.setText(name.toUpperCase());
		float scale = Math.min(0.32f, (cardSize.x - 30f) / nameLabel.getPrefWidth());
		nameGroup.setScale(scale);
		return this;
	}

	public CardView setCardValue(int newValue) {
		// Zero hides the label, but its text is still updated so a later visible value shows
		// correctly.
		valueLabel.setVisible(newValue != 0);
		valueLabel.setText(Integer.toString(newValue));
		return this;
	}

	public CardView setGradientDrawable(Drawable drawable) {
		gradient.setDrawable(drawable);
		return this;
	}

	public CardView setIconFrame(Drawable drawable) {
		attackIconFrame.setDrawable(drawable);
		passiveIconFrame.setDrawable(drawable);
		return this;
	}

	public CardView setIconMaskDrawable(Drawable drawable, Drawable frame) {
		return this;
	}

	public CardView setPassiveIconDrawable(Drawable drawable) {
		if (drawable == null) {
			passiveIcon.setVisible(false);
			passiveIconFrame.setVisible(false);
		} else {
			passiveIcon.setDrawable(drawable);
			passiveIcon.setVisible(true);
			passiveIconFrame.setVisible(true);
		}
		return this;
	}

	public CardView setShadowDrawable(Drawable drawable) {
		return setShadowDrawable(drawable, -1);
	}

	/**
	 * A negative alpha, such as the −1 the one-argument overload passes, makes the shadow fully
	 * opaque.
	 */
	public CardView setShadowDrawable(Drawable drawable, float alpha) {
		shadow.setDrawable(drawable);
		if (alpha >= 0) {
			shadow.getColor().a = alpha;
		} else {
			shadow.getColor().a = 1.0f;
		}
		return this;
	}

	/**
	 * Resizes around the card's center, then raises the shadow 4 units.
	 */
	public CardView setShadowSizeScale(float widthScale, float heightScale) {
		shadow.setSize(cardSize.x * widthScale, cardSize.y * heightScale);
		centerActor(shadow);
		shadow.setY(shadow.getY() + 4);
		return this;
	}

	public void showFront(boolean visible) {
		content.setVisible(visible);
		cardBack.setVisible(!visible);
	}

	// ------------------------------------------------------------------------
	// Override Methods
	// ------------------------------------------------------------------------

	@Override
	public float getMaxHeight() {
		return cardSize.y;
	}

	@Override
	public float getMaxWidth() {
		return cardSize.x;
	}

	@Override
	public float getMinHeight() {
		return cardSize.y;
	}

	@Override
	public float getMinWidth() {
		return cardSize.x;
	}

	// ------------------------------------------------------------------------
	// Nested
	// ------------------------------------------------------------------------

	public static class PassiveBadge extends Table {

		Image icon;
		Label countLabel;

		public PassiveBadge(Drawable drawable, int initValue) {
			super();
			icon = new Image(drawable);
			countLabel = GameContext.ui.createLabelStroke(Integer.toString(initValue));
			add(icon).size(32).space(5);
			add(countLabel);
		}

	}

	static {
		greyscaleShader = createShader();
	}
}

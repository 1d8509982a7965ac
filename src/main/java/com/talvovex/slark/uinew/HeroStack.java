/*
 * A stack of actors that shows a hero's Spine skeleton, an optional always-playing particle effect
 * and an optional cosmetic. The cosmetic is drawn as a nested HeroStack above or below the hero.
 * showHero resets the effect and cosmetic, loads the skeleton and picks its scale and offset from
 * one of three sources, chosen by the positioning flags. setCosmetic replaces any earlier cosmetic
 * and orders it by its z delta.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.prototypes.EffectComponentProto;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.prototypes.SpineAnimationComponentProto;

public class HeroStack extends Stack {
	private SpineWidget heroSpine;
	private ParticleActor effectWidget;
	/**
	 * Nested stack whose touch is disabled, so input reaches the hero's spine widget underneath.
	 */
	private HeroStack cosmetic;

	/**
	 * customX, customY and customScale are read only when useExternalPosition is set.
	 */
	private float customX;
	private float customY;
	private float customScale;
	private boolean useCostumeDelta = false;
	private boolean useExternalPosition = false;

	/**
	 * The hero is shown at once with the default UI offsets, so positioning set afterwards only
	 * applies on the next showHero.
	 */
	public HeroStack(EntityProto hero) {
		super();

		setup();
		showHero(hero);
	}

	public HeroStack() {
		this(null);
	}

	private void clearEffect() {
		if (effectWidget != null) {
			this.removeActor(effectWidget);
		}
	}

	private void setup() {
		heroSpine = new SpineWidget();
		this.add(heroSpine);
	}

	// This must be called before calling showHero()
	public HeroStack UseCostumeDeltaPosition() {
		useCostumeDelta = true;
		useExternalPosition = false;
		return this;
	}

	public HeroStack UseExternalCustomPosition(float dx, float dy, float scale) {
		customX = dx;
		customY = dy;
		customScale = scale;
		useExternalPosition = true;
		useCostumeDelta = false;
		return this;
	}

	public void clearCosmetic() {
		if (cosmetic != null) {
			this.removeActor(cosmetic);
		}
	}

	public void disableTouchToChangeAnim() {
		heroSpine.clearListeners();
	}

	public void playAnimation(String name, boolean loop) {
		if(heroSpine == null) return;		
		heroSpine.playAnimation(name, loop);
	}

	public void playNextAnimation() {
		heroSpine.playNextAnimation();
	}

	public void setCosmetic(DynamicIndex.Cosmetic cosmetic_i, EntityProto proto)
	{
		clearCosmetic();
		cosmetic = new HeroStack(proto);
		cosmetic.setTouchable(Touchable.disabled);
		this.add(cosmetic);
		// A negative deltaZWithOwner puts the cosmetic behind the hero; zero or positive puts it
		// in front.
		if (cosmetic_i.details().deltaZWithOwner < 0)
		{
			cosmetic.toBack();
		}
		else
		{
			cosmetic.toFront();
		}
	}

	public void setFlipX(boolean val) {
		heroSpine.setFlipX(val);
	}

	public void setSpineScale(float val) {
		heroSpine.setSkeletonScale(val);
	}

	public void showHero(EntityProto hero) {
		clearEffect();
		clearCosmetic();
		
		// Clearing the skeleton first means a null hero or a hero without a spine component shows
		// nothing, rather than the previous hero.
		heroSpine.setSkeletonWithData(null);
		
		if (hero == null) return;
		SpineAnimationComponentProto spineAnim = hero.spine_animation;
		if (spineAnim != null)
		{
			heroSpine.setSkeletonWithData(spineAnim.getLoadedSkeletonData());
			if (useCostumeDelta)
			{
				// Offsets are given in unscaled units and multiplied by both scales. Example:
				// custom_ui_scale 0.5, scale 2 and custom_ui_delta_x 20 give skeleton scale 1 and
				// x offset 20.
				heroSpine.setSkeletonScale(spineAnim.custom_ui_scale * spineAnim.scale);
				heroSpine.setDeltaPosition(spineAnim.custom_ui_delta_x * spineAnim.custom_ui_scale * spineAnim.scale, spineAnim.custom_ui_delta_y * spineAnim.custom_ui_scale * spineAnim.scale);
			}
			else if (useExternalPosition)
			{
				heroSpine.setSkeletonScale(customScale * spineAnim.scale);
				heroSpine.setDeltaPosition(customX * customScale * spineAnim.scale, customY * customScale * spineAnim.scale);
			}
			else
			{
				heroSpine.setSkeletonScale(spineAnim.ui_scale * spineAnim.scale);
				heroSpine.setDeltaPosition(spineAnim.ui_delta_x * spineAnim.ui_scale * spineAnim.scale, spineAnim.ui_delta_y * spineAnim.ui_scale * spineAnim.scale);
			}
		}

		EffectComponentProto effect = hero.effect;
		// An effect is shown only when play_always is set. It is added last, so it draws on top
		// unless its delta_z is negative.
		if (effect != null && effect.play_always != null)
		{
			effectWidget = new ParticleActor(effect.play_always_effect.obtain());
			effectWidget.setSuggestSizeToScale(175.0f);
			effectWidget.setDeltaXY(effect.play_always.ui_delta_x, effect.play_always.ui_delta_y);
			this.add(effectWidget);
			if (effect.play_always.delta_z < 0)
			{
				effectWidget.toBack();
			}
		}
	}
}

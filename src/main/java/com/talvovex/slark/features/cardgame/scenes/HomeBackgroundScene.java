/*
 * Extends the home menu scene with a full-screen background image placed behind every other actor,
 * and shows the play-button image twice: once plain, and once as a copy inside a BlurGroup scaled
 * to 0.85. requireResources appends the background and the button to the parent's bag so that
 * create can fetch both.
 */
package com.talvovex.slark.features.cardgame.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.BlurGroup;

public class HomeBackgroundScene extends HomeMenuScene {

	@Override
	public void create() {
		super.create();
		Image bg = new Image(
				bag.get(GameContext.r.homeBackgrounds[0], TextureRegion.class));
		bg.setFillParent(true);
		// Index 0 puts the background beneath the menu actors that super.create has already added.
		stage.getRoot().addActorAt(0, bg);

		Group blurGroup;
		Group toBlurGroup = new Group();
		blurGroup = new BlurGroup();

		Image btn = new Image(bag.get(GameContext.r.playBtnUp, TextureRegion.class));

		btn.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);

		toBlurGroup.addActor(btn);
		stage.addActor(toBlurGroup);

		Image actor = new Image(btn.getDrawable());
		actor.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
		blurGroup.addActor(actor);

		// Scaling about the stage center keeps the smaller copy centered over the plain button.
		blurGroup.setOrigin(stage.getWidth() / 2, stage.getHeight() / 2);
		blurGroup.setScale(0.85f, 0.85f);
		stage.addActor(blurGroup);
	}

	@Override
	public ResourceBag requireResources() {
		// The parent's music stays in the bag next to this scene's two images.
		ResourceBag parentBag = super.requireResources();
		ResourceGroup group = new ResourceGroup();
		group.add(GameContext.r.homeBackgrounds[0]);
		group.add(GameContext.r.playBtnUp);

		return GameContext.resourceManager.append(parentBag, group);
	}
}

/*
 * Opens HeroSelectScene2 when the hero button on the farm setup panel changes, pushing it with a
 * HeroPickResultHandler built from this listener. The listener only holds the scene and the
 * widgets it was built with: the hero button, the win-percent and battle-duration labels, the hero
 * icon container and the continue button. The result handler can reach all of them through its
 * package-visible fields.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.GameContext;

class HeroPickListener extends ChangeListener {
	final IslandFarmScene scene;
	final TextButton heroButton;
	final Label winPercentLabel;
	final Label durationLabel;
	final Container heroContainer;
	final TextButton continueButton;
	
	HeroPickListener(IslandFarmScene scene, TextButton heroButton, Label winPercentLabel, Label durationLabel, Container heroContainer, TextButton continueButton) {
		this.scene = scene;
		this.heroButton = heroButton;
		this.winPercentLabel = winPercentLabel;
		this.durationLabel = durationLabel;
		this.heroContainer = heroContainer;
		this.continueButton = continueButton;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		GameContext.sceneManager.pushSceneReturnResult(new HeroSelectScene2(true, false, true, false), new HeroPickResultHandler(this));
	}
}

package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;

/**
 * Opens hero selection for one free slot. Heroes already placed in slots are passed as selected,
 * and the slot's required border level is passed as the highest border level.
 */
class SlotClickListener extends ChangeListener {
	final HeroFusionScene scene;
	final DynamicIndex.CombinationDetails.CombinationComponent requirement;
	final Container slot;

	SlotClickListener(HeroFusionScene scene, DynamicIndex.CombinationDetails.CombinationComponent requirement, Container slot) {
		this.scene = scene;
		this.requirement = requirement;
		this.slot = slot;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		GameContext.sceneManager.pushSceneReturnResult(new HeroSelectScene2(
				false,
				false,
				true,
				null,
				false,
				false,
				requirement.requiredBorderLevel.get())
				
				.setSelectedHeroes(scene.getSlotHeroIds())
				.setHighestLevelBorder(requirement.requiredBorderLevel.get()),
				
				new HeroPickResultHandler(this));
	}
}

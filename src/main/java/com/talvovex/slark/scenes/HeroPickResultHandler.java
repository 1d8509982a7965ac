package com.talvovex.slark.scenes;

import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;

/**
 * Fills a free slot with the hero picked in hero selection. A null result leaves the slot
 * unchanged. Built from a HeroPickListener, it applies the pick (or the button's current hero)
 * to the island farm scene instead.
 */
class HeroPickResultHandler implements JSceneResultHandler<String> {
	
	final SlotClickListener slotListener;
	final HeroPickListener listener;

	HeroPickResultHandler(SlotClickListener slotListener) {
		this.slotListener = slotListener;
		this.listener = null;
	}

	HeroPickResultHandler(HeroPickListener listener) {
		this.listener = listener;
		this.slotListener = null;
	}

	@Override
	public void handleSceneResult(Object attachedObject, String result) {
		if (listener != null) {
			IslandFarmScene scene = listener.scene;
			final String picked = result != null ? result : (String) listener.heroButton.getUserObject();
			scene.applyLastHero(picked, listener.heroButton, listener.winPercentLabel, listener.durationLabel, listener.heroContainer, listener.continueButton);
			return;
		}
		if (result != null) {
			DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(result);
			// The icon is loaded synchronously because the frame button is built from it right
			// away.
			slotListener.scene.loadResource(hero.icon);
			slotListener.slot.setActor(
					GameContext.ui.createFrameButton(slotListener.scene.resources, hero, null, null, hero.getBorderLevel()));
			slotListener.slot.setUserObject(result);
		}
	}
}

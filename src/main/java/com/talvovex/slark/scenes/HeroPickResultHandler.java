package com.talvovex.slark.scenes;

import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;

/**
 * Fills a free slot with the hero picked in hero selection. A null result leaves the slot
 * unchanged.
 */
class HeroPickResultHandler implements JSceneResultHandler<String> {
	
	final SlotClickListener slotListener;

	HeroPickResultHandler(SlotClickListener slotListener) {
		this.slotListener = slotListener;
	}

	@Override
	public void handleSceneResult(Object origin, String result) {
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

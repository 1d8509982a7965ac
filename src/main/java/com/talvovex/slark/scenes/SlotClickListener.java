/*
 * Opens hero selection when a slot is tapped, for one of two owners chosen by the constructor. For
 * a fusion "any" slot it pushes a HeroSelectScene2 set to the requirement's border level, with the
 * heroes already in slots marked as selected, and a HeroPickResultHandler writes the pick back
 * into that slot. For a guild boss slot it pushes a default HeroSelectScene2 with a
 * HeroPickHandler.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.uinew.ItemSlot;

class SlotClickListener extends ChangeListener {
	final HeroFusionScene scene;
	final DynamicIndex.CombinationDetails.CombinationComponent requirement;
	final Container slot;
	/** Set only for a guild boss slot; then scene, requirement and slot stay null. */
	final ItemSlot itemSlot;
	final GuildBossScene2 guildBossScene;

	SlotClickListener(HeroFusionScene scene, DynamicIndex.CombinationDetails.CombinationComponent requirement, Container slot) {
		this.scene = scene;
		this.requirement = requirement;
		this.slot = slot;
		this.itemSlot = null;
		this.guildBossScene = null;
	}

	SlotClickListener(GuildBossScene2 scene, ItemSlot slot) {
		this.guildBossScene = scene;
		this.itemSlot = slot;
		this.scene = null;
		this.requirement = null;
		this.slot = null;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// Only the guild boss constructor sets guildBossScene, so a fusion listener always takes
		// the second path.
		if (guildBossScene != null) {
			GameContext.sceneManager.pushSceneReturnResult(new HeroSelectScene2(),
					new HeroPickHandler(this));
			return;
		}
		// The border level is read again on each tap, and getSlotHeroIds reflects the slots at
		// that moment.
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

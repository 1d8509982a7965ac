/*
 * Opens a hero picker when a team slot of NationWarCityScene changes, offering busy heroes too,
 * and hands the picked hero lid through HeroSelectResultHandler to setTeamHero for this slot's
 * index.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.uinew.ItemSlot;

class GuardianSlotListener extends ChangeListener {
    final NationWarCityScene nationWarCityScene;
    final ItemSlot slot;
    final int index;

    GuardianSlotListener(NationWarCityScene nationWarCityScene, ItemSlot slot, int index) {
        this.nationWarCityScene = nationWarCityScene;
        this.slot = slot;
        this.index = index;
    }

    @Override
    public void changed(ChangeEvent event, final Actor actor) {
        // The slot's current hero, when it has one, is offered for unchoosing, and every hero
        // already equipped is shown as selected.
        GameContext.sceneManager.pushSceneReturnResult(
                new HeroSelectScene2(true, false, true, false)
                        .setAllowSelectBusyHero(true)
                        .setHeroToUnchoose(slot.getData() != null ? ((DynamicIndex.Hero) slot.getData()).lid : null)
                        .setSelectedHeroes(nationWarCityScene.userData.getAllEquipedHero()), new HeroSelectResultHandler(this));
    }
}

/*
 * Applies a hero id picked in another scene to the listener's slot: a null result changes nothing,
 * and any other id either fills the slot or clears it.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.uinew.ItemSlot;

class HeroPickHandler implements JSceneResultHandler<String> {
    final SlotClickListener listener;

    HeroPickHandler(SlotClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleSceneResult(Object attachedObject, String heroId) {
        if (heroId == null) return;

        ItemSlot slot = listener.itemSlot;
        // Picking the hero already in the slot empties it; any other id goes through fillSlot.
        if ((slot.getData() != null) && ((DynamicIndex.Hero) slot.getData()).lid.equals(heroId)) {
            slot.setData(null);
        } else {
            listener.guildBossScene.fillSlot(slot, heroId);
        }
    }
}

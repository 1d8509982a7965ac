package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.uinew.ItemSlot;

class SlotClickListener extends ChangeListener {
    final ItemSlot slot;
    final GuildBossScene2 scene;

    SlotClickListener(GuildBossScene2 scene, ItemSlot slot) {
        this.scene = scene;
        this.slot = slot;
    }

    /**
     * Opens hero selection on top of this scene. The picked id comes back to HeroPickHandler,
     * which fills or clears this slot.
     */
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameContext.sceneManager.pushSceneReturnResult(new HeroSelectScene2(),
                new HeroPickHandler(this));
    }
}

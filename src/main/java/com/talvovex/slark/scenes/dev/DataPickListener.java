package com.talvovex.slark.scenes.dev;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.AdHireScene;
import com.talvovex.slark.uinew.DataTable;

/**
 * Opens the attack shop scene for the first attack/defend region when the attack shop button
 * changes. Its InventoryView result goes to a DataPickResultHandler, which fills this listener's
 * table.
 */
class DataPickListener extends ChangeListener {
    final AttackDefendDevScene scene;
    /**
     * The item table that the result handler fills once a selection returns.
     */
    final DataTable table;
    
    DataPickListener(AttackDefendDevScene scene, DataTable table) {
        super();
        this.scene = scene;
        this.table = table;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameContext.sceneManager.pushSceneReturnResult(
                AdHireScene.create(scene.attackDefendIndex.regions[0]), 
                new DataPickResultHandler(this));
    }
}

/*
 * Takes the inventory picked in the attack shop and stores it as the scene's selection. It then
 * loads icons for its items into the scene's resource bag and shows them in the item table. The
 * scene's resources must already exist, which means requireAdditional has run.
 */
package com.talvovex.slark.scenes.dev;

import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.InventoryView;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

class DataPickResultHandler implements JSceneResultHandler<InventoryView> {
    final DataPickListener listener;
    
    DataPickResultHandler(DataPickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void handleSceneResult(Object attachedObject, InventoryView result) {
        if (result != null) {
            // Replaces any earlier selection, so START uses only the latest pick.
            listener.scene.selection = result;
            ResourceGroup requireGroup = new ResourceGroup();
            ResourceCollector.dataIcons(requireGroup, listener.scene.selection.listData);
            // Adds the icon group to the scene's bag, so the icons are released when the scene
            // disposes it.
            GameContext.dynamicManager.append(listener.scene.resources, requireGroup);
            // Loading finishes before the table is shown, so the table draws from a bag that
            // already holds the new icons.
            listener.scene.resources.finishLoading();
            
            listener.table.show(listener.scene.resources, listener.scene.selection.listData, UiUtils.dataClickListener());
        }
    }
}

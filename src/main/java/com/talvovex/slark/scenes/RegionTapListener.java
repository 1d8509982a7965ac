/*
 * Handles taps on a closed region. If the profile's heroAtAdRegionMap holds this region's id as a
 * value, a hero is stationed there: the group is disabled and a closed dialog is shown with a
 * RegionReleaseRunnable that calls the scene's releaseHouse with this region and group, which then
 * re-enables the group. Otherwise the dialog shows region.closedReason.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend.AdRegion;
import com.talvovex.slark.utils.UiUtils;

class RegionTapListener extends ClickListener {
    final RegionSelectScene scene;
    final AdRegion region;
    final Group group;

    RegionTapListener(RegionSelectScene scene, AdRegion region, Group group) {
        this.scene = scene;
        this.region = region;
        this.group = group;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (GameContext.profile.heroAtAdRegionMap.containsValue(region.id)) {
            // Disabled before the dialog so repeated taps cannot start a second release while one
            // is pending.
            group.setTouchable(Touchable.disabled);
            UiUtils.showMessageDialog(
                    GameContext.t.closed,
                    GameContext.t.ad_region_closed_press_ok_to_get_hero_out,
                    new RegionReleaseRunnable(this));
        } else {
            UiUtils.showMessageDialog(GameContext.t.closed,
                    region.closedReason);
        }
    }

}

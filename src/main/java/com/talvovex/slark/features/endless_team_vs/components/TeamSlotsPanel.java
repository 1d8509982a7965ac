/*
 * Lays out a team in one row: a large hero slot, then a table of six equipment slots, all
 * registered with the focus navigator with the hero first. SetHero and SetEquipments fill slots
 * from ids looked up in the dynamic index and clear any slot left without an id.
 */
package com.talvovex.slark.features.endless_team_vs.components;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.components.ItemSlotView;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;

import java.util.ArrayList;

public class TeamSlotsPanel extends Table {

    private static final int slotCount = 6;

    private ItemSlotView heroSlot;
    private ArrayList<ItemSlotView> equipmentSlots;

    public TeamSlotsPanel(ResourceBag resourceBag, EventListener onHeroClick,
                          EventListener onEquipmentClick, FocusNavigator focusNavigator) {
        super();

        heroSlot = new ItemSlotView(resourceBag);
        // The hero click goes on the slot's glass button, while equipment clicks attach to the
        // whole slot view. A null listener just skips the hookup.
        if (onHeroClick != null)
            heroSlot.getGlassButton().addListener(onHeroClick);
        focusNavigator.add(heroSlot);

        equipmentSlots = new ArrayList<ItemSlotView>();

        Table equipmentTable = new Table();
        for (int i = 0; i < slotCount; i++) {
            // hard code here
            ItemSlotView view = new ItemSlotView(resourceBag);
            if (onEquipmentClick != null) {
                view.addListener(onEquipmentClick);
            }
            equipmentSlots.add(view);
            focusNavigator.add(view);

            equipmentTable.add(view).size(64).space(5);
        }

        // hard code here
        this.add(heroSlot).size(95).space(10).center(); // Hero slot table
        this.add(equipmentTable);
    }

    public void SetEquipments(ArrayList<String> equipments) {

        for (int i = 0; i < slotCount; i++) {
            // Positions past the end of the list are cleared, and entries past the sixth are
            // ignored. With two ids, slots 0 and 1 are filled and slots 2 to 5 are cleared.
            if (i >= equipments.size()) {
                equipmentSlots.get(i).Clear();
            } else {
                String equipmentId = equipments.get(i);
                DynamicIndex.Equipment equipment = GameContext.dynamicIndex.getEquipment(equipmentId);
                // Equipment slots always pass 0 as the level argument, unlike the hero slot.
                equipmentSlots.get(i).SetData(equipment, equipment.getBorderLevel(), 0);
            }
        }
    }

    public void SetHero(String heroId, int level) {
        // A null, empty or whitespace-only id clears the hero slot before any lookup.
        if (heroId == null || heroId.trim().isEmpty()) {
            heroSlot.Clear();
            return;
        }
        DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(heroId);
        heroSlot.SetData(hero, hero.getBorderLevel(), level);
    }
}

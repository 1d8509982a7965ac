/*
 * Lets the player equip one hero of a parties-versus team from the shared profile inventory, then
 * writes the result back. The constructor makes sure the hero slot exists and takes the equip
 * border-level bounds from the region whose id equals the team index. loadData lists only
 * inventory items that are equipable and within those bounds, and records backups plus per-item
 * counts. preDispose compares the counts after editing, writes the chosen equipment and inventory
 * back, and re-adds the items that were hidden.
 */
package com.talvovex.slark.features.parties_versus_2026;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.parties_versus_2026.data.model.PvUserData2026;
import com.talvovex.slark.scenes.DataManagerScene;
import com.talvovex.slark.uinew.ItemDetailPanel;
import com.talvovex.slark.utils.GameDataUtils;

import java.util.ArrayList;
import java.util.Map;

public class PvHeroEquipScene extends DataManagerScene {

    private int heroIndex;
    private int teamIndex;
    private PvUserData2026.PvHero2026 hero;
    private ArrayList<String> heroEquipment;
    /**
     * Filled on the first getUnequippableItems call and reused after that, so the hidden items are
     * computed once from the load-time backup.
     */
    private ArrayList<String> cachedUnequippableItems = null;

    public PvHeroEquipScene(int dataId, int heroIndex, int teamIndex) {
        super(ItemDetailPanel.ItemKind2.Equip, dataId);
        this.heroIndex = heroIndex;
        this.teamIndex = teamIndex;

        // Must run before the get below, which would fail on an index past the end of the team.
        ensureHeroExists();
        hero = (PvUserData2026.PvHero2026) GameContext.profile.pvUserData2026.getTeam(teamIndex).get(heroIndex);
        heroEquipment = hero.getEquipment();

        _hasLocks = false;
        _maxSlots = 6;
        _allowConsumable = false;

        // The team index doubles as the region id. If no region matches, the constructor throws,
        // so the scene cannot open without border limits.
        DynamicIndex.AttackDefend.AdRegion region = findRegion(teamIndex);
        if (region == null) {
            throw new RuntimeException("Invalid region: " + teamIndex);
        }

        _lowestEquipBorderLevel = region.lowestEquipBorderLevel.get();
        _highestEquipBorderLevel = region.highestEquipBorderLevel.get();

        // The equipment hash is checked on entry; preDispose makes a new one after writing the
        // changes.
        hero.checkHashEquipments();
    }

    private void restoreBackupInventory()
    {
        // The flag is set on every call, even when no backup is restored.
        GameContext.profile.triedtomodifyinventory = true;
        if (backup_Inventory != null && backup_Inventory.size() > 0 && typeofData == ItemDetailPanel.ItemKind2.Equip) {
            GameContext.profile.inventory.clear();
            GameContext.profile.inventory.addAll(backup_Inventory);
            GameContext.profileSaver.save();
        }
    }

    private void ensureHeroExists() {
        ArrayList<PvUserData2026.PvHero2026> team = GameContext.profile.pvUserData2026.getTeam(teamIndex);
        // Pads the team with empty heroes. For example, a team of 1 with heroIndex 2 gets two
        // added.
        while (team.size() <= heroIndex) {
            team.add(new PvUserData2026.PvHero2026());
        }
    }

    private DynamicIndex.AttackDefend.AdRegion findRegion(int id) {
        DynamicIndex.AttackDefend.AdRegion[] regions = GameContext.dynamicIndex.partiesVersus2026.regions;
        for (int i = 0; i < regions.length; i++) {
            if (regions[i].id == id) {
                return regions[i];
            }
        }
        return null;
    }

    private ArrayList<String> getUnequippableItems() {
        if (cachedUnequippableItems != null) {
            return cachedUnequippableItems;
        }
        ArrayList<String> items = new ArrayList<String>();
        if (backup_Inventory != null) {
            for (String lid : backup_Inventory) {
                // Lids with no equipment definition are left out of the list.
                DynamicIndex.Equipment equip = GameContext.dynamicIndex.getEquipment(lid);
                if (equip == null) {
                    continue;
                }
                int bl = equip.details().borderLevel;
                // This is the loadData test inverted. These items are hidden from the inventory
                // view and must be put back on close.
                if (!equip.details().kind.equipable || bl < _lowestEquipBorderLevel || bl > _highestEquipBorderLevel) {
                    items.add(lid);
                }
            }
        }
        cachedUnequippableItems = items;
        return items;
    }

    private void restoreEquipmentBackup() {
        GameContext.profile.triedtomodifyinventory = true;
        if (backup_equipements != null && backup_equipements.size() > 0 && typeofData == ItemDetailPanel.ItemKind2.Equip) {
            heroEquipment.clear();
            heroEquipment.addAll(backup_equipements);
            GameContext.profileSaver.save();
        }
    }

    // fails and restores the backups if any item count grew since loading
    private void snapshotItemsAfter() {
        ArrayList<String> inventoryAfter = new ArrayList<String>();
        ArrayList<String> equipmentAfter = new ArrayList<String>();
        // The after-counts combine the chosen equipment, the remaining inventory and the hidden
        // items, matching the before-map, which held all equipment and inventory. For example, if
        // a lid counted 2 before now counts 3, both backups are restored and an exception is
        // thrown.
        this.saveData(arraySelect, equipmentAfter);
        this.saveDataInven(invenArray, inventoryAfter);
        items_map_after.clear();
        fillStringToMap(items_map_after, equipmentAfter);
        fillStringToMap(items_map_after, inventoryAfter);
        fillStringToMap(items_map_after, getUnequippableItems());
        for (Map.Entry<String, Integer> pair : items_map_after.entrySet()) {
            if (pair != null) {
                Integer before = items_map_before.get(pair.getKey());
                // A lid absent from the load-time counts fails the same way.
                if (before == null) {
                    restoreBackupInventory();
                    restoreEquipmentBackup();
                    throw new RuntimeException("new item found when closing DataManagerScene");
                }
                if (pair.getValue() > before) {
                    restoreBackupInventory();
                    restoreEquipmentBackup();
                    throw new RuntimeException("items are changed");
                }
            }
        }
        inventoryAfter.clear();
        equipmentAfter.clear();
        items_map_after.clear();
    }

    @Override
    protected void loadData() {
        // The profile object is kept so preDispose writes back only if the profile was not
        // replaced in the meantime.
        this.profileObjectAtLoad = GameContext.profile;
        int quantity;
        switch (typeofData) {
            case Equip:
                equipments = GameDataUtils.getEquipmentsByLids(heroEquipment);
                inventory = GameDataUtils.getEquipmentsByLids(GameContext.profile.inventory);

                for (int i = 0; i < inventory.length; i++) {
                    DynamicIndex.Equipment equip = inventory[i];
                    int bl = equip.details().borderLevel;
                    // equipsHash counts copies per lid, while equipIndex keeps one entry per
                    // distinct lid. For example, three copies of one lid give a count of 3 and a
                    // single index entry.
                    if (equip.details().kind.equipable && bl >= _lowestEquipBorderLevel && bl <= _highestEquipBorderLevel) {
                        if (!equipsHash.containsKey(equip.lid)) {
                            equipsHash.put(equip.lid, 1);
                            equipIndex.add(equip);
                        } else {
                            quantity = equipsHash.get(equip.lid);
                            quantity = quantity + 1;
                            equipsHash.put(equip.lid, quantity);
                        }
                    }
                }

                // Backups are copies taken after listing. The restore methods use them if the
                // count check fails.
                backup_equipements = new ArrayList<String>(heroEquipment);
                backup_Inventory = new ArrayList<String>(GameContext.profile.inventory);
                fillStringToMap(items_map_before, heroEquipment);
                fillStringToMap(items_map_before, GameContext.profile.inventory);
                GameContext.profile.compare_map_before_and_after2();
                break;
        }
    }

    @Override
    public void preDispose() {
        if (profileObjectAtLoad == GameContext.profile) {
            switch (typeofData) {
                case Equip: {
                    // The check runs before any write, so a failed check throws with the backups
                    // restored and none of this scene's edits applied.
                    snapshotItemsAfter();
                    this.saveData(arraySelect, heroEquipment);
                    this.saveDataInven(invenArray, GameContext.profile.inventory);
                    // Hidden items were dropped from the inventory view, so they are appended
                    // after the visible inventory is written back.
                    GameContext.profile.inventory.addAll(getUnequippableItems());
                    hero.makeHashEquipments();
                    GameContext.profile.compare_map_before_and_after2();
                    GameContext.profile.saveTotalItem();
                    break;
                }
            }
        }
    }
}

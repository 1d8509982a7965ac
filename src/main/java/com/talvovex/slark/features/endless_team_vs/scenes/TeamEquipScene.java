/*
 * Edits the equipment of one team member against the profile inventory; only the Equip kind is
 * handled, with at most 6 slots. loadData counts the inventory by lid, copies both lists as
 * backups and records item amounts before editing. On dispose, the amounts after editing are
 * checked against those before. A new item or a higher amount restores both lists from the
 * backups, saves the profile and throws; otherwise the selection and inventory are written back
 * and the member's equipment hash is rebuilt.
 */
package com.talvovex.slark.features.endless_team_vs.scenes;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVSUserData;
import com.talvovex.slark.scenes.DataManagerScene;
import com.talvovex.slark.uinew.ItemDetailPanel;
import com.talvovex.slark.utils.GameDataUtils;

import java.util.ArrayList;
import java.util.Map;

public class TeamEquipScene extends DataManagerScene {
    private final EndlessTeamVSUserData userData;
    private final int teamIndex;
    private ArrayList<String> teamEquipments;

    public TeamEquipScene(int teamIndex) {
        super(ItemDetailPanel.ItemKind2.Equip, 0);
        userData = GameContext.profile.endlessTeamVsUserData;
        _hasLocks = false;
        _maxSlots = 6;
        _allowConsumable = false;
        this.teamIndex = teamIndex;
        // This is the same list object as the member's Equipments, so clearing, restoring or
        // saving into it changes the profile data directly.
        this.teamEquipments = userData.MyTeam.get(teamIndex).Equipments;
        userData.MyTeam.get(teamIndex).checkHashEquipments();
    }



    private void restoreBackupEquipments() { //roll back
        // The flag is set on every call, even when there is no backup to restore.
        GameContext.profile.triedtomodifyinventory = true;
        if (backup_equipements != null && backup_equipements.size() > 0 && typeofData == ItemDetailPanel.ItemKind2.Equip) {
            teamEquipments.clear();
            teamEquipments.addAll(backup_equipements);
            GameContext.profileSaver.save();
        }
    }
    private void restoreBackupInventory() {
        GameContext.profile.triedtomodifyinventory = true;
        if (backup_Inventory != null && backup_Inventory.size() > 0 && typeofData == ItemDetailPanel.ItemKind2.Equip) {
            GameContext.profile.inventory.clear();
            GameContext.profile.inventory.addAll(backup_Inventory);
            GameContext.profileSaver.save();
        }
    }
    private void snapshotItemsAfter(){
        ArrayList<String> _backup_Inventory = new ArrayList<String>();
        ArrayList<String> _backup_equipements = new ArrayList<String>();

        // The current slot selection and the inventory go into temporary lists, which are merged
        // into one after-map for the check.
        saveData(arraySelect, _backup_equipements);
        saveDataInven(invenArray, _backup_Inventory);

        items_map_after.clear();

        fillStringToMap(items_map_after, _backup_equipements);
        fillStringToMap(items_map_after, _backup_Inventory);
        verifyItemMapUnchanged();

        _backup_Inventory.clear();
        _backup_equipements.clear();

        items_map_after.clear();
    }

    private void verifyItemMapUnchanged() {
        // Only keys present in the after-map are checked, so removed or reduced items pass. With
        // before {x:2}: after {x:3} throws "items are changed", {x:1} passes, and {y:1} throws
        // because y was never there.
        for (Map.Entry<String, Integer> entry : items_map_after.entrySet()) {
            if (entry == null)
                continue;

            Integer backupAmout = items_map_before.get(entry.getKey());
            if (backupAmout == null) { //cheat detected
                restoreBackupInventory();
                restoreBackupEquipments();
                throw new RuntimeException("new item found when closing DataManagerScene");
            }
            if (entry.getValue() > backupAmout) { //cheat detected
                restoreBackupInventory();
                restoreBackupEquipments();
                throw new RuntimeException("items are changed");
            }

        }
    }



    @Override
    protected void loadData() {
        profileObjectAtLoad = GameContext.profile;

        switch (typeofData) {
            case Equip:
                equipments = GameDataUtils //array
                        .getEquipmentsByLids(teamEquipments);
                inventory = GameDataUtils
                        .getEquipmentsByLids(GameContext.profile.inventory);
                // Counts each lid and adds only its first occurrence to equipIndex: lids [a, b, a]
                // give counts {a:2, b:1} and equipIndex [a, b].
                for (int i = 0; i < inventory.length; i++) {
                    DynamicIndex.Equipment entry = inventory[i];
                    if (!equipsHash.containsKey(entry.lid)) {
                        equipsHash.put(entry.lid, 1);
                        equipIndex.add(entry);
                    } else {
                        int current = equipsHash.get(entry.lid);
                        current++;
                        equipsHash.put(entry.lid, current);
                    }
                }
                //backup items ++
                backup_equipements = new ArrayList<String>(teamEquipments);
                // The backups are copies taken before any editing. The before-map merges the
                // member's equipment and the inventory under the same keys, with Integer amounts
                // that the check compares.
                backup_Inventory = new ArrayList<String>(GameContext.profile.inventory);
                fillStringToMap(items_map_before, teamEquipments);
                fillStringToMap(items_map_before, GameContext.profile.inventory);
                GameContext.profile.compare_map_before_and_after2();

                break;
        }
    }

    @Override
    public void preDispose() {
        // Skips all saving when GameContext.profile has been replaced since loadData.
        if (profileObjectAtLoad == GameContext.profile) {
            switch (typeofData) {
                case Equip:
                    // The check runs first; if it throws, the lines that write the selection back
                    // are never reached.
                    snapshotItemsAfter();
                    saveData(arraySelect, teamEquipments);
                    saveDataInven(invenArray, GameContext.profile.inventory);
                    // The hash is rebuilt after the new equipment list is written, pairing with
                    // checkHashEquipments in the constructor.
                    userData.MyTeam.get(teamIndex).makeHashEquipments();
                    GameContext.profile.compare_map_before_and_after2();
                    GameContext.profile.saveTotalItem();

                    break;
            }
        }
    }
}

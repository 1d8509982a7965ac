/*
 * Edits one network hero's equipment by loading the hero's equipment list and the profile
 * inventory into the DataManagerScene editor, then writes them back on close. loadData records the
 * profile object, counts inventory copies per lid, backs up both lists and fills the starting item
 * map. preDispose first rebuilds that map from the edited selection and inventory and compares it
 * with the start. If any item grew or appeared, both lists are restored from the backups and a
 * RuntimeException is thrown before anything is written back.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.NwUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.uinew.ItemDetailPanel;
import com.talvovex.slark.utils.GameDataUtils;

import java.util.ArrayList;
import java.util.Map;

public class EquipmentEditScene extends DataManagerScene {

	private ArrayList<String> equipment;
	private NwUserData.NwHero hero;
	private int cityIndex;
	private int teamIndex;
	
	public EquipmentEditScene(int slot, int cityIndex, int teamIndex) {
		super(ItemDetailPanel.ItemKind2.Equip, slot);
		
		this.cityIndex = cityIndex;
		this.teamIndex = teamIndex;
		
		// The hero comes from the city chosen by cityIndex in NwUserData.cityIds, at team slot
		// teamIndex.
		this.hero = GameContext.profile.nwData.GetCity(NwUserData.cityIds[this.cityIndex]).team.get(this.teamIndex);
		
		this.equipment = hero.getEquipment();
		
		// Editor settings: no locks, five slots and no consumables.
		this._hasLocks = false;
		this._maxSlots = 5;
		this._allowConsumable = false;
		
		// The hash is checked now, and preDispose calls makeHashEquipments after writing the
		// edited list.
		hero.checkHashEquipments();
	}
	
	@Override
	protected void loadData() {
		// Remembered so that preDispose writes back only if the profile object is still the same.
		profileObjectAtLoad = GameContext.profile;
		switch (typeofData) {
		case Equip:
			equipments = GameDataUtils.getEquipmentsByLids(equipment);
			inventory = GameDataUtils.getEquipmentsByLids(GameContext.profile.inventory);
			
			// equipsHash counts copies per lid, and equipIndex keeps the first copy of each lid.
			// For example, inventory [a, a, b] gives counts a=2, b=1 and index [a, b].
			for (int i = 0; i < inventory.length; i++) {
				DynamicIndex.Equipment inv = inventory[i];
				if (!equipsHash.containsKey(inv.lid)) {
					equipsHash.put(inv.lid, 1);
					equipIndex.add(inv);
				} else {
					int accum = equipsHash.get(inv.lid) + 1;
					equipsHash.put(inv.lid, accum);
				}
			}
			
			backup_equipements = new ArrayList<String>(equipment);
			backup_Inventory = new ArrayList<String>(GameContext.profile.inventory);
			
			// Equipment and inventory go into one map, so items are compared across both lists
			// together.
			fillStringToMap(items_map_before,equipment);
			fillStringToMap(items_map_before,GameContext.profile.inventory);
			GameContext.profile.compare_map_before_and_after2();
			break;
		default:
			break;
		}
	}

	private void restoreBackupEquipments(){
		// The flag is set even when the backup is empty and nothing is restored.
		GameContext.profile.triedtomodifyinventory = true;
		if(backup_equipements!=null && backup_equipements.size()>0 
				&& typeofData == ItemDetailPanel.ItemKind2.Equip){
			equipment.clear();
			equipment.addAll(backup_equipements);
			GameContext.profileSaver.save();
		}
	}
	private void restoreBackupInventory(){
		GameContext.profile.triedtomodifyinventory = true;
		if(backup_Inventory!=null && backup_Inventory.size()>0 
				&& typeofData == ItemDetailPanel.ItemKind2.Equip){
			GameContext.profile.inventory.clear();
			GameContext.profile.inventory.addAll(backup_Inventory);
			GameContext.profileSaver.save();
		}
	}
	private void snapshotItemsAfter(){
		ArrayList<String> invenArray = new ArrayList<String>();
		ArrayList<String> arraySelect = new ArrayList<String>();	
		
		// Temporary lists let the check see the edited state without touching equipment or the
		// inventory.
		saveData(this.arraySelect, arraySelect);
		saveDataInven(this.invenArray, invenArray);
		
		items_map_after.clear();
		fillStringToMap(items_map_after,arraySelect);
		fillStringToMap(items_map_after,invenArray);
		verifyItemMapUnchanged();
		invenArray.clear();
		arraySelect.clear();
		// Cleared so that a later call starts from an empty map.
		items_map_after.clear();
	}
	private void verifyItemMapUnchanged(){
		// Only increases and keys that are new trigger the restore; fewer copies than before pass
		// the check.
		for(Map.Entry<String, Integer> e : items_map_after.entrySet()) {
			if(e!=null){
				Integer valueBefore = items_map_before.get(e.getKey());
				if(valueBefore!=null){
					if(e.getValue() > valueBefore){
						restoreBackupInventory();
						restoreBackupEquipments();
						
						String warningR = "items are changed";
						throw new RuntimeException(warningR); 
					}
				}else{
					// item was not present when the scene was loaded
					restoreBackupInventory();
					restoreBackupEquipments();
					
					String warningR = "new item found when closing DataManagerScene";
					throw new RuntimeException(warningR); 
				}
			}
		}
	}
	@Override
	public void preDispose() {
		if (profileObjectAtLoad == GameContext.profile) {
			switch (typeofData) {
			case Equip:
				// The check runs first, so a thrown exception stops preDispose before the edited
				// lists are written back.
				snapshotItemsAfter();
				saveData(this.arraySelect, equipment);
				saveDataInven(this.invenArray, GameContext.profile.inventory);
				hero.makeHashEquipments();
				GameContext.profile.compare_map_before_and_after2();
				GameContext.profile.saveTotalItem();
				break;

			default:
				break;
			}
		}
	}
}

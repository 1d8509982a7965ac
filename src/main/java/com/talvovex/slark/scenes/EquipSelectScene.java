/*
 * Runs the shared data manager scene for equipment with no locks, six slots and no consumables.
 * loadData reads the profile's solo equipment list and counts inventory items by lid, so
 * duplicates appear once with a quantity. preDispose writes the selection and the inventory back,
 * but only if the profile object is the same one that was read at load time.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.uinew.ItemDetailPanel;
import com.talvovex.slark.utils.GameDataUtils;

import java.util.ArrayList;

public class EquipSelectScene extends DataManagerScene {

	// ========================================================================
	// Fields
	// ========================================================================

	private final ArrayList<String> soloEquipments;

	// ========================================================================
	// Constructors
	// ========================================================================

	public EquipSelectScene(int indexSelect) {
		super(ItemDetailPanel.ItemKind2.Equip, indexSelect);
		// Holds the profile's list reference itself, so saveData in preDispose writes straight
		// into the profile's solo equipment list.
		soloEquipments = GameContext.profile.dummyUserData.soloEquipmentsList;

		_hasLocks = false;
		_maxSlots = 6;
		_allowConsumable = false;
	}

	// ========================================================================
	// Overriding methods
	// ========================================================================

	@Override
	protected void loadData() {
		profileObjectAtLoad = GameContext.profile;
		switch (typeofData) {
		case Equip:
			equipments = GameDataUtils
					.getEquipmentsByLids(soloEquipments);
			inventory = GameDataUtils.getEquipmentsByLids(GameContext.profile.inventory);
			// Builds counts per lid: inventory lids [a, b, a] give equipsHash {a: 2, b: 1} and
			// equipIndex [a, b] in first-seen order.
			for (int i = 0; i < inventory.length; i++) {
				DynamicIndex.Equipment item = inventory[i];
				if (!equipsHash.containsKey(item.lid)) {
					equipsHash.put(item.lid, 1);
					equipIndex.add(item);
				} else {
					int iNumber = equipsHash.get(item.lid) + 1;
					equipsHash.put(item.lid, iNumber);
				}
			}

			GameContext.profile.compare_map_before_and_after2();
			GameContext.profile.saveTotalItem();
			break;
		default:
			break;
		}

	}

	@Override
	public void preDispose() {
		// Compares identity with the profile read at load, so a profile replaced since then is
		// never written with this scene's data.
		if (this.profileObjectAtLoad == GameContext.profile) {
			switch (typeofData) {
			case Equip:
				saveData(arraySelect, this.soloEquipments);
				saveDataInven(invenArray, GameContext.profile.inventory);
				GameContext.profile.compare_map_before_and_after2();
				break;
			default:
				break;
			}
		}
	}

}

/*
 * Holds a list of inventory entries and a ticket count, and pulls out the lid strings of entries
 * by kind. Each getter walks listData in order, keeps entries that are instances of one entry
 * type, including its subclasses, and returns their lids as a fresh array, which is empty when
 * nothing matches.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.dynamic.DynamicIndex;

import java.util.ArrayList;

public class InventoryView {
	public ArrayList<DynamicIndex.CommonEntry> listData;
	/**
	 * Stored as given; no method here reads or changes it.
	 */
	public int spentTickets;

	public InventoryView(ArrayList<DynamicIndex.CommonEntry> listData, int spentTickets) {
		this.listData = listData;
		this.spentTickets = spentTickets;
	}

	public String[] getEquipments() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0, n = listData.size(); i < n; ++i) {
			DynamicIndex.CommonEntry entry = listData.get(i);
			if (entry instanceof DynamicIndex.Equipment) {
				list.add(entry.lid);
			}
		}
		return list.toArray(new String[] {});
	}

	public String[] getHeroes() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0, n = listData.size(); i < n; ++i) {
			DynamicIndex.CommonEntry entry = listData.get(i);
			if (entry instanceof DynamicIndex.Hero) {
				list.add(entry.lid);
			}
		}
		return list.toArray(new String[] {});
	}

	public String[] getUnits() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0, n = listData.size(); i < n; ++i) {
			DynamicIndex.CommonEntry entry = listData.get(i);
			if (entry instanceof DynamicIndex.Unit) {
				list.add(entry.lid);
			}
		}
		return list.toArray(new String[] {});
	}
}

/*
 * Game command naming a side and an equipment string. Its pool stays null, so freeToPool does
 * nothing.
 */
package com.talvovex.slark.turncommands.model;

import com.talvovex.slark.ingame.model.Side;

public class UseEquipmentTCmd extends GameTCmd {

	public Side side;

	public String equipmentLid;

	// no pool
	UseEquipmentTCmd() {
	}

	public UseEquipmentTCmd(Side side, String equipmentLid) {
		this.side = side;
		this.equipmentLid = equipmentLid;
	}
}

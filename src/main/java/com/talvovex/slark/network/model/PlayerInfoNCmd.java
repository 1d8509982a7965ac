/*
 * Full player profile message; its UpgradeData and PickData fields are why both classes are
 * registered with Kryo.
 */
package com.talvovex.slark.network.model;

import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.UpgradeData;

public class PlayerInfoNCmd {
	public int userId;
	public String userName;
	public int defense;
	public int mmRating;
	public UpgradeData upgradeData;
	public PickData pickData;
	public int ping;
}

/*
 * Records which levels of a boss place the player has completed, as string ids.
 */
package com.talvovex.slark.common.model;

import java.util.ArrayList;

public class BossPlaceUserData {

	public ArrayList<String> completedLevels = new ArrayList<>(); 

}

/*
 * Loops the named Spine animation and, only when the default mix time is zero, resets the skeleton
 * to its setup pose.
 */
package com.talvovex.slark.scenes.minigames.tool;

import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.uinew.SpineWidget;

public class MinigameSkeletonActor extends SpineWidget {
	
	public void playNewAnimation(String name) {
		playAnimation(name,true);
		if ((GameConstants.SPINE_DEFAULT_MIX == 0.0f)) {
			skeleton.setToSetupPose();
		}
	}
	
}

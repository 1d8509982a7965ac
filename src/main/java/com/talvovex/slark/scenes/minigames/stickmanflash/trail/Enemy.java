package com.talvovex.slark.scenes.minigames.stickmanflash.trail;

/**
 * Something that hits the hero and takes the hero's counter damage back.
 */
public interface Enemy {
	void GetCounter(float dmg);
}

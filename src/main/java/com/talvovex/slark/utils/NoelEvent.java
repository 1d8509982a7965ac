package com.talvovex.slark.utils;

import com.talvovex.slark.scenes.HomeScene;

/**
 * The Noel item-collection event: the four equipment items its scene lists (two dropped in the
 * Arena, two in Cosmos battles) and whether the event runs now.
 */
public class NoelEvent {

	public static final String[] COSMOS_ITEMS = { "ex20263", "ex20264" };

	public static final String[] ALL_ITEMS = { "ex20261", "ex20262", "ex20263", "ex20264" };

	private NoelEvent() { }

	/**
	 * The event runs in the Christmas window of the server time the game keeps.
	 */
	public static boolean isActive() {
		return HomeScene.isInXmas();
	}
}

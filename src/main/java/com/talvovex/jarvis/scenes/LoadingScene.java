package com.talvovex.jarvis.scenes;

/**
 * A loading scene needs no loading scene and no additional progress of its own; both methods are
 * final.
 */
public abstract class LoadingScene extends JScene {

	JScene sceneToLoad;

	@Override
	public final float requireAdditional(boolean firstTime) {
		return 1.0f;
	}

	@Override
	public final LoadingScene requireLoadingScene() {
		return null;
	}

	/**
	 * Handle back button.
	 * 
	 * @return true if already handled, otherwise, return false
	 */
	@Override
	public boolean back() {
		// Back presses are always consumed while loading.
		return true;
	}

	/**
	 * @return true if the main scene is allowed to be shown, otherwise false.
	 */
	public boolean isAllowedToShowMainScene() {
		return true;
	}

	/**
	 * @return Get the percent of load path from loading scene to main scene.
	 */
	public final float getLoadRatio() {
		// sceneToLoad must be set before this is called. Example: a bag ratio of 0.6 and
		// additional progress of 0.4 give 0.5; once the additional value reaches 1.0, only the bag
		// ratio counts.
		float percentOfAdditional = sceneToLoad.requireAdditional(false);
		if (percentOfAdditional < 1.0f) {
			// ( percent(loading) + percent(main) )/2
			return (sceneToLoad.bag.getLoadRatio() + percentOfAdditional) / 2.0f;
		} else {
			return sceneToLoad.bag.getLoadRatio();
		}
	}

}

/*
 * FuseClickListener hands this to LoginRegisterScene; when run, it switches to a new MainMenuScene
 * through gotoScene.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.common.GameContext;

class GotoHomeRunnable implements Runnable {

	final FuseClickListener clickListener;

	GotoHomeRunnable(FuseClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		GameContext.sceneManager.gotoScene(new MainMenuScene());
	}
}

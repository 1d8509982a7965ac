/*
 * A queued task that turns decoded pixel data into a Texture and pushes the AdsScene built around
 * it.
 */
package com.talvovex.jarvis.ads;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;

class ScenePushTask extends CodeTask {

	final ImageLoadTask imageLoadTask;
	final FileTextureData data;

	ScenePushTask(ImageLoadTask imageLoadTask, CodeExecutor taskRunner,
			FileTextureData data) {
		super(taskRunner);

		this.imageLoadTask = imageLoadTask;
		this.data = data;
	}

	@Override
	protected void run() {
		ImageLoadTask img = imageLoadTask;
		// The Texture is created here on taskRunner, not on the executor where the pixels were
		// read, and the scene takes ownership of it.
		img.sceneManager.pushScene(img.adsManager.createAdsScene(img.controllerManager, new Texture(data), img.linkUrl));
	}

}

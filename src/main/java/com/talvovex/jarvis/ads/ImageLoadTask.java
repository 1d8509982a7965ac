/*
 * Runs on the executor to decode the cached ad image into pixel data. It then queues ScenePushTask
 * on the AdsManager's taskRunner to build the texture and push the ad scene, followed by the
 * optional callback task.
 */
package com.talvovex.jarvis.ads;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.input.controller.ControllerManager;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.scenes.SceneManager;

class ImageLoadTask implements Runnable {

	final AdsManager adsManager;

	final FileHandle handle;
	final SceneManager sceneManager;
	final ControllerManager controllerManager;
	final String linkUrl;
	final CodeTask callback;

	ImageLoadTask(AdsManager adsManager, FileHandle handle, SceneManager sceneManager, ControllerManager controllerManager, String linkUrl, CodeTask callback) {
		super();
		this.adsManager = adsManager;
		this.handle = handle;
		this.sceneManager = sceneManager;
		this.controllerManager = controllerManager;
		this.linkUrl = linkUrl;
		this.callback = callback;
	}

	@Override
	public void run() {

		FileHandle file = this.handle;
		try {
			// If reading or decoding fails, nothing is pushed and the callback is not queued. The
			// file is deleted so that the next fetch downloads it again.
			Pixmap pixmap = new Pixmap(file);
			FileTextureData data = new FileTextureData(file, pixmap, null, false);
			ScenePushTask push = new ScenePushTask(this, adsManager.taskRunner, data);
			push.addToExecutor();

			if (callback != null) {
				// Execute callback task if exist.
				callback.addToExecutor();
			}
		} catch (Exception e) {
			// This case may happen if the image file is corrupted
			Log2.error("error read current talvovex ads image", e);

			// Need to delete corrupted file
			if (!file.delete())
				Log2.warning("can not delete corrupted talvovex ads image: " + adsManager.imageFile);
		}
	}

}

/*
 * Fetches a small ad description made of a click-through link and a banner image URL, caches the
 * banner on disk, and shows it as a full-screen scene on request. loadAdsData parses the reply on
 * taskRunner, sets imageFile and linkUrl, and downloads the image when it is not cached. show
 * hands the cached file to ImageLoadTask on the executor, which decodes it and queues
 * ScenePushTask to push an AdsScene from createAdsScene. show then refetches the data for the next
 * showing.
 */
package com.talvovex.jarvis.ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.http.HttpClient;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.input.controller.ControllerManager;
import com.talvovex.jarvis.input.controller.DefaultControllerListener;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.resources.ResourceManager;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.jarvis.scenes.SceneManager;
import com.talvovex.jarvis.utils.JDownloadAsyncTask;
import f.ControllerMapping;

import java.util.concurrent.Executor;

public class AdsManager implements Disposable {

	private final String adsUrl;
	private final Executor executor;
	private final JResourcePointer upImagePointer;
	private final JResourcePointer downImagePointer;
	private final ResourceManager resourceManager;
	private final FileHandle cacheDirectory;
	final CodeExecutor taskRunner;

	/**
	 * Both stay null until a fetch parses, and show needs both set.
	 */
	FileHandle imageFile;
	private String linkUrl;

	public AdsManager(String adsUrl,
			Executor executor,
			CodeExecutor taskRunner,
			ResourceManager resourceManager,
			JResourcePointer upImagePointer,
			JResourcePointer downImagePointer,
			FileHandle cacheDirectory) {
		this.adsUrl = adsUrl;
		this.executor = executor;
		this.taskRunner = taskRunner;
		this.resourceManager = resourceManager;
		this.upImagePointer = upImagePointer;
		this.downImagePointer = downImagePointer;
		this.cacheDirectory = cacheDirectory;

		this.imageFile = null;
		this.linkUrl = null;

	}

	private void loadAdsData() {

		// These are cleared first so that a failed or broken fetch leaves nothing stale for show.
		imageFile = null;
		linkUrl = null;

		HttpClient.get(executor, adsUrl, new ResponseCallback(taskRunner) {

			@Override
			protected void run() {
				if (!requestSuccess
						|| responseCode != HttpStatus.SC_OK) {
					Log2.debug("can not get talvovex ads");
					return;
				}

				int end = response.indexOf("]]></link><banner>");
				if (end == -1) {
					Log2.warning("talvovex ads data is broken: ", response);
					return;
				}
				// The link runs from index 15, the length of the opening link marker that the
				// reply must start with, up to the closing link marker.
				String link = response.substring(15,end);
				// Rebuilding the header gives its length, so the image URL is the text after it up
				// to the closing banner marker. For example, a 5-character link makes a header of
				// 15 + 5 + 27 = 47 characters.
				String prefix = "<link><![CDATA[" + link + "]]></link><banner><![CDATA[";
				end = response.indexOf("]]></banner>");
				if (end == -1) {
					Log2.warning("talvovex ads data is broken: ", response);
					return;
				}

				String imageLink = response.substring(prefix.length(), end);

				// The cache file is named by the MD5 of the image URL, so a new banner URL gets a
				// new file while an unchanged one reuses the file on disk.
				String name = CryptoUtils.md5(imageLink);
				imageFile = cacheDirectory.child(name);
				linkUrl = link;

				// The fields are already set, so a show before the download finishes will fail to
				// read the file in ImageLoadTask.
				if (!imageFile.exists()) {
					// Try to load image for further use
					new JDownloadAsyncTask(
							cacheDirectory.type(),
							null,
							executor,
							codeExecutor,
							imageLink,
							imageFile.path()) {
						@Override
						protected void done(Boolean result) {
							Log2.info("download talvovex ads image result: ", result);
						}
					};
				}

			}
		});

	}

	/**
	 * ScenePushTask uses this factory. The scene takes ownership of the texture and disposes it.
	 */
	protected AdsScene createAdsScene(ControllerManager controller, Texture texture, String linkUrl) {
		return new AdsScene(controller, texture, linkUrl);
	}

	public void init() {
		loadAdsData();
	}

	/**
	 * Shows nothing until a fetch has succeeded. Each call also starts a new fetch, which clears
	 * the fields until that fetch parses; ImageLoadTask keeps its own copies.
	 */
	public void show(SceneManager sceneManager, ControllerManager controller, CodeTask callback) {
		if (imageFile != null && linkUrl != null)
			executor.execute(new ImageLoadTask(this, imageFile, sceneManager, controller, linkUrl, callback));
		loadAdsData();
	}

	public void show(SceneManager sceneManager, CodeTask callback) {
		show(sceneManager, null, callback);
	}

	/**
	 * The scene owns the texture passed in and reads its close-button images from the bag that
	 * requireResources set up.
	 */
	public class AdsScene extends JScene {

		private final ControllerManager controller;

		private final Texture texture;
		private final String targetUrl;
		private Stage stage;

		public AdsScene(ControllerManager controller, Texture texture, String targetUrl) {
			this.controller = controller;
			this.texture = texture;
			this.targetUrl = targetUrl;
		}

		private void openLink() {
			Gdx.net.openURI(targetUrl);
		}

		@Override
		public boolean back() {
			closeScene();
			return true;
		}

		@Override
		public void create() {

			stage = new Stage(new ScreenViewport());
			addInputProcessorFirst(stage);

			Scaling scaling = Scaling.fit;

			Image image = new Image(texture);
			image.setScaling(scaling);

			Button button = new Button(new TextureRegionDrawable(bag.get(upImagePointer, TextureRegion.class)), new TextureRegionDrawable(bag.get(downImagePointer, TextureRegion.class)));
			Container<Button> container = new Container<Button>(button);
			container.top().right();

			Stack stack = new Stack();
			stack.add(image);
			stack.add(container);

			// Insets the ad by 6% of the table's width on the sides and 6% of its height at top
			// and bottom.
			Value h = Value.percentWidth(0.06f);
			Value v = Value.percentHeight(0.06f);
			Table table = new Table().pad(v, h, v, h);
			table.setFillParent(true);
			table.add(stack).expand().fill();
			stage.addActor(table);
			// Layout is forced here so the image has its final size before the fitted picture size
			// is computed from it.
			table.validate();
			Vector2 size = scaling.apply(texture.getWidth(), texture.getHeight(), image.getWidth(), image.getHeight());
			float width = size.x;
			float height = size.y;
			// Padding by half the letterbox space puts the close button at the top-right of the
			// visible picture. For example, an 800x400 texture in a 1000x1000 image fits as
			// 1000x500, giving top padding 250, right padding 0 and a minimum button size of 50.
			container.padTop((image.getHeight() - height) / 2f);
			container.padRight((image.getWidth() - width) / 2f);
			container.minSize(Math.min(width, height) * 0.1f);
			container.invalidateHierarchy();

			image.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					openLink();
					back();
				}
			});

			button.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					back();
				}
			});

			addInputProcessorFirst(new InputAdapter() {
				@Override
				public boolean keyUp(int keyCode) {
					if (keyCode == Keys.DPAD_CENTER) {
						openLink();
						back();
						return true;
					}
					return false;
				}
			});

		}

		@Override
		public void dispose() {
			// The texture belongs to this scene. stage is only set by create, so it is checked
			// before disposing.
			texture.dispose();
			if (stage != null)
				stage.dispose();
		}

		@Override
		public void focus() {
			super.focus();

			// The listener is keyed by this scene and removed in lostFocus. Button A opens the
			// link and closes the scene; button B only closes it.
			if (controller != null) {
				controller.addListener(this, new DefaultControllerListener() {

					@Override
					public boolean buttonDown(Controller controller, ControllerMapping mapping, int buttonIndex) {
						if (buttonIndex == mapping.BUTTON_A) {
							openLink();
							back();
							return true;
						} else if (buttonIndex == mapping.BUTTON_B) {
							back();
							return true;
						}
						return false;
					}
				});
			}
		}

		@Override
		public void lostFocus() {
			super.lostFocus();
			if (controller != null)
				controller.removeListener(this);
		}

		@Override
		public void render() {
			stage.draw();
		}

		@Override
		public ResourceBag requireResources() {
			// Requests the two button images from the resource manager; create reads them back
			// through bag.
			ResourceGroup group = new ResourceGroup();
			group.add(upImagePointer, downImagePointer);
			return resourceManager.add(group);
		}

		@Override
		public void resize(int width, int height) {
			super.resize(width, height);
			stage.getViewport().update(width, height, true);
		}

		@Override
		public void update(float delta) {
			stage.act(delta);
		}

	}

	@Override
	public void dispose() {

	}

}

/*
 * Checks, downloads and activates numbered dynamic data files before the game starts, showing a
 * pulsing background, a spinner and a status label while it works. create() first validates the
 * chain of data files already stored in the external folder on a background thread, then saves the
 * resulting version and asks the server for its version list. VersionCheckRequest decides from
 * that list whether the application must be updated, whether newer data exists and, in interactive
 * mode, whether the user agrees to fetch it. Each accepted version becomes a DownloadItem in
 * taskQueue, chained to the one before it, and a DataUpdateFinisher queued last either stops the
 * application or loads the data index and moves to the next scene. update() must tick both
 * executors, because download callbacks and queued tasks only advance there.
 */
package com.talvovex.slark.scenes;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.ChainExecutor;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.core.DelayedTask;
import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.utils.JDownloadAsyncTask;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.dynamic.model.DynamicDataVersionsHttp;
import com.talvovex.slark.dynamic.model.DynamicDataVersionsHttp.DynamicDataVersionHttp;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.DynamicIndexLoader;
import com.talvovex.slark.utils.UiUtils;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class DynamicDataUpdateScene extends StageScene {
	
	/**
	 * When true, newer server data is offered through a confirm dialog; when false, it is
	 * downloaded without asking.
	 */
	private final boolean interactive;
	private Label statusLabel;
	/**
	 * Written by VersionCheckRequest.run() and read later by handleSceneResult(), so a response
	 * must be parsed before any download is planned.
	 */
	private DynamicDataVersionsHttp versionsResponse;
	
	private final FileHandle dynamicDataFolder;
	
	private CodeExecutor downloadExecutor;
	private ChainExecutor taskQueue;
	
	/**
	 * Running byte total for every download in this scene, fed through addDownloadedBytes();
	 * update() shows it as progress once it is above zero.
	 */
	private int downloadedBytes;
	
	public DynamicDataUpdateScene(boolean interactive) {
		this.interactive = interactive;
		
		dynamicDataFolder = GameContext.runSpecific.getExtendedLocalFolder();
		
		downloadExecutor = new CodeExecutor();
		taskQueue = new ChainExecutor();
		downloadedBytes = 0;
	}
	
	@Override
	public void create() {
		super.create();
		
		final Image bg = new Image(bag.get(GameContext.r.bgMenu, TextureRegion.class));
		bg.setScaling(Scaling.fillY);
		bg.setFillParent(true);
		// Pulses the background alpha between 0.6 and 0.8, one second per step.
		bg.addAction(forever(sequence(alpha(0.6f, 1), alpha(0.8f, 1))));
		stage.addActor(bg);
		
		final Image spinner = new Image(bag.get(GameContext.r.loading, TextureRegion.class));
		// Centering the origin makes rotateBy spin the spinner in place rather than around its
		// corner.
		spinner.setOrigin(spinner.getWidth() / 2, spinner.getHeight() / 2);
		spinner.addAction(
				forever(
						rotateBy(360f, spinDuration)
				)
		);
		
		final Image tooltip = new Image(GameContext.ui.createTooltipBackground());
		statusLabel = GameContext.ui.createLabel(GameContext.t.checking_for_new_version, Align.center, true);
		
		Stack tooltipContainer = new Stack();
		tooltipContainer.add(tooltip);
		tooltipContainer.add(statusLabel);
		
		Table t = GameContext.ui.createTable()
				.top();
		t.setFillParent(true);
		// The empty expanding cell takes up the free height, pushing the spinner and the 400x50
		// status box toward the bottom edge.
		t.add().expandY();
		t.row();
		t.add(spinner);
		t.row().spaceTop(10);
		t.add(tooltipContainer).padBottom(50).size(400, 50);
		
		stage.addActor(t);

		if (GameContext.runSpecific.isExtendedLocalFolderAvailable()) {
			statusLabel.setText(GameContext.t.checking_data_dot);
			
			final int dataVersion = GameContext.config.dynamicDataVersion;
			GameContext.backgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					// The map holds one entry per external data version: an MD5 string,
					// "ignore_checksum" or "hole". A null map throws on this background thread, so
					// no version request is sent.
					HashMap<Integer, String> checksumMap = GameContext.config.externalDynamicDataChecksumMap;
					if (checksumMap == null) {
						throw new RuntimeException("null checksum map");
					}
					// External data is outdated when the internal data is at least
					// as new: remove it
					int updateVersion = dataVersion;
					// Example: internal version 5 and stored version 4 remove entries 4, 3, 2 and
					// so on, deleting their files, until a version has no entry.
					if (C.INTERNAL_DYNAMIC_DATA_VERSION >= updateVersion) {
						while (checksumMap.remove(updateVersion) != null) {
							FileHandle oldUpdateFile = dynamicDataFolder.child(C.DYNAMIC_DATA_V + updateVersion);
							if (oldUpdateFile != null && oldUpdateFile.exists()) {
								if (!oldUpdateFile.delete()) {
									Log2.warning("can not remove old update dynamic data v"
											+ updateVersion);
								}
							}
							updateVersion--;
						}
					}
					// Advance from the internal version to the latest external
					// version whose data is present and valid
					updateVersion = C.INTERNAL_DYNAMIC_DATA_VERSION;
					// Example: internal version 5, entry 6 matches its file's MD5, entry 7 is
					// "hole" and entry 8 is absent, so the walk ends at 7. A mismatched or missing
					// file drops its entry and ends the walk there.
					checking_data_loop: while (true) {
						int nextVersion = updateVersion + 1;
						String currentChecksum = checksumMap.get(nextVersion);
						boolean isOk = false;
						if (currentChecksum != null) {
							if (currentChecksum.equals("ignore_checksum") || currentChecksum.equals("hole")) {
								isOk = true;
							} else {
								FileHandle nextUpdateFile = dynamicDataFolder.child(C.DYNAMIC_DATA_V + nextVersion);
								String computedChecksum = null;
								if (nextUpdateFile != null && nextUpdateFile.exists()) {
									long checkMs = System.currentTimeMillis();
									computedChecksum = CryptoUtils.md5(nextUpdateFile.file(), false);
									Log2.debug("checksum external dynamic data v", nextVersion, " take: ",
											System.currentTimeMillis() - checkMs);
									isOk = computedChecksum != null
											&& computedChecksum.equals(currentChecksum);
								}
								if (!isOk) {
									checksumMap.remove(nextVersion);
								}
							}
						}
						if (isOk) {
							updateVersion = nextVersion;
						} else {
							break checking_data_loop;
						}
					}

					final int finalUpdateVersion = updateVersion;
					// The config update and the server request are posted back to the render
					// thread rather than run on the background thread.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							GameContext.config.dynamicDataVersion = finalUpdateVersion;
							GameContext.configSaver.save();

							ServerRequests.getDynamicDataVersions(new VersionCheckRequest());
						}
					});
				}
			});
		} else {
			T_ s = GameContext.t;
			UiUtils.showMessageDialog(
					s.require_external_storage,
					s.require_external_storage_description,
					new Runnable() {
						@Override
						public void run() {
							Gdx.app.exit();
						}
					}
			);
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		downloadExecutor.dispose();
		taskQueue.dispose();
	}
	
	@Override
	public void focus() {
		// Hides the top bar and the ad banner while data is being prepared, and records the screen
		// view.
		GameContext.topUi.superBar.hide();
		AdsManager.hideBanner();
		AnalyticsEvents.screen("DYNAMIC_DATA_PREPARE_SCENE");
	}
	
	@Override
	public ResourceBag requireResources() {
		// Declares the two textures that create() takes from the bag.
		ResourceGroup rg = new ResourceGroup();
		rg.add(GameContext.r.bgMenu, GameContext.r.loading);
		return GameContext.resourceManager.add(rg);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		downloadExecutor.update(delta);
		taskQueue.update(delta);
		if (downloadedBytes > 0) {
			// Example: 3,145,728 bytes give 3072 kb, which is at least 1024, so the label shows 3
			// mb; 512,000 bytes stay as 500 kb.
			float downloadedSize = (float) downloadedBytes / 1024;
			String sizeUnit = "kb";
			if (downloadedSize >= 1024) {
				downloadedSize /= 1024;
				sizeUnit = "mb";
			}
			statusLabel.setText(GameContext.t.download_progress_btmp(
					TextFormat.niceFloat(downloadedSize), sizeUnit));
		}
	}
	
	@Override
	public boolean back() {
		return true;
	}
	
	/**
	 * Receives the server's version list, later the confirm dialog's answer, and also counts
	 * downloaded bytes for every DownloadItem it creates.
	 */
	private class VersionCheckRequest extends ResponseCallback implements JSceneResultHandler<Boolean>,
			JDownloadAsyncTask.DownloadedCounter {
		
		@Override
		public void addDownloadedBytes(int deltaBytes) {
			downloadedBytes += deltaBytes;
		}
		
		public VersionCheckRequest() {
			// Passes downloadExecutor as the executor for this callback; update() ticks that
			// executor every frame.
			super(downloadExecutor);
		}
		
		@Override
		protected void run() {
			int serverVersion;
			if (requestSuccess && responseCode == HttpStatus.SC_OK) {
				int gameCodeVersion;
				if (C.DEV_USE_FAKE_GAME_CODE_VERSION) {
					gameCodeVersion = C.DEV_FAKE_GAME_CODE_VERSION;
				} else {
					// Game code version of this build
					gameCodeVersion = C.GAME_CODE_VERSION;
				}
				try {
					versionsResponse = ServerRequests.fromJson(DynamicDataVersionsHttp.class,
							response);

					// Starts from the newest listed version; an empty list throws here and is
					// handled by the catch below. The loop then keeps the last version reached
					// before the first entry that needs a newer game code. Example: versions 3, 4
					// and 5 (min code 12) with game code 11 give 4.
					serverVersion = versionsResponse.versions[versionsResponse.versions.length - 1].version;
					for (int i = 0, c = versionsResponse.versions.length; i < c; i++) {
						DynamicDataVersionHttp t = versionsResponse.versions[i];
						if (t.min_game_code_version_to_use != null
								&& t.min_game_code_version_to_use.intValue() > gameCodeVersion) {
							if (t.min_game_code_version_to_use.intValue() > gameCodeVersion) {
								break;
							}
						} else {
							serverVersion = t.version;
						}
					}
					
					boolean updateGameCode = false;
					// An update is forced only when this build's code version is neither the
					// required one nor one of the allowed ones.
					if (versionsResponse.require_game_code_version.intValue() != gameCodeVersion) {
						updateGameCode = true;
						if (versionsResponse.allow_game_code_versions != null) {
							for (int i = 0, c = versionsResponse.allow_game_code_versions.length; i < c; i++) {
								if (gameCodeVersion == versionsResponse.allow_game_code_versions[i]) {
									updateGameCode = false;
									break;
								}
							}
						}
					}
					
					if (updateGameCode) {
						showUpdateApplicationDialog();
						// Returning here skips the finisher; the update dialog queues it itself
						// when dismissed.
						return;
					} else {
						if (serverVersion > GameContext.config.dynamicDataVersion) {
							if (interactive) {
								String message = GameContext.t.new_data_description(
										versionsResponse.versions[versionsResponse.versions.length - 1].description
								);
								GameContext.sceneManager.pushSceneReturnResult(new ConfirmDialogScene(
										GameContext.t.update, message), this);
							} else {
								// Without a dialog, the update is treated as accepted straight
								// away.
								handleSceneResult(null, true);
							}
							// Returning here leaves queuing the finisher to handleSceneResult().
							return;
						}
					}
				} catch (Exception ex) {
					Log2.error("Error while process versions", ex);
					UiUtils.showToast(GameContext.t.cant_check_new_version);
				}
			} else {
				UiUtils.showToast(GameContext.t.cant_connect_to_server_for_new_version_check);
			}
			// Reached on request failure, parse errors, or when no newer data is available, so
			// loading continues with the current data.
			taskQueue.add(new DataUpdateFinisher());
		}
		
		private void showUpdateApplicationDialog() {
			T_ s = GameContext.t;
			UiUtils.showMessageDialog(
					s.update_application,
					s.update_application_description,
					new Runnable() {
						@Override
						public void run() {
							// Opens the store page, queues the finisher, then exits the
							// application.
							GameContext.runSpecific.gotoUrl(GameContext.runSpecific.store.updateUrl);
							taskQueue.add(new DataUpdateFinisher());
							Gdx.app.exit();
						}
					}
			);
		}
		
		@Override
		public void handleSceneResult(Object attachedObject, Boolean result) {
			DownloadItem lastDownloadTask = null;
			// Only true downloads anything; false continues with the current data.
			if (result) {
				int gameCodeVersion;
				if (C.DEV_USE_FAKE_GAME_CODE_VERSION) {
					gameCodeVersion = C.DEV_FAKE_GAME_CODE_VERSION;
				} else {
					gameCodeVersion = C.GAME_CODE_VERSION;
				}
				int prevDataVersion = 0;
				DownloadItem previousTask = null;
				for (int i = 0, c = versionsResponse.versions.length; i < c; i++) {
					DynamicDataVersionHttp t = versionsResponse.versions[i];
					if (t.min_game_code_version_to_use != null) {
						// Stops at the first version this build's code is too old for, so later
						// versions are neither marked nor downloaded.
						if (gameCodeVersion < t.min_game_code_version_to_use) {
							break;
						}
					}
					// Versions skipped by the server are marked as holes
					for (int j = prevDataVersion + 1, jc = t.version; j < jc; j++) {
						if (GameContext.config.externalDynamicDataChecksumMap.get(j) == null) {
							GameContext.config.externalDynamicDataChecksumMap.put(j, "hole");
						}
					}
					if (t.version > GameContext.config.dynamicDataVersion) {
						lastDownloadTask = new DownloadItem(this, t);
						// Chaining lets each item see whether the one before it failed, so later
						// versions are never applied over a broken chain.
						lastDownloadTask.previousTask = previousTask;
						taskQueue.add(lastDownloadTask);
						previousTask = lastDownloadTask;
					}
					prevDataVersion = t.version;
				}
				AnalyticsEvents.updateDynamicData();
			} else {
				UiUtils.showToast(
						GameContext.t.continue_game_with_old_data);
			}
			DataUpdateFinisher dataUpdateFinisher = new DataUpdateFinisher();
			// The finisher reads only the newest item, whose valid and failed flags already carry
			// any problem from earlier items.
			dataUpdateFinisher.dataTask = lastDownloadTask;
			taskQueue.add(dataUpdateFinisher);
		}
	}
	
	/**
	 * Forwards the download outcome to its owning DownloadItem, which reads the flags on its next
	 * run().
	 */
	private static class DownloadTask extends JDownloadAsyncTask {
		
		private DownloadItem owner;
		
		public DownloadTask(DownloadItem owner, JDownloadAsyncTask.DownloadedCounter counter,
				Files.FileType fileType, Executor executor, CodeExecutor callbackExecutor, String... urls) {
			super(fileType, counter, executor, callbackExecutor, urls);
			this.owner = owner;
		}
		
		@Override
		protected void done(Boolean succeeded) {
			owner.downloadFinished = true;
			owner.downloadSucceeded = succeeded;
		}
	}
	
	/**
	 * Wraps one data version: the constructor creates its DownloadTask, and run() verifies and
	 * applies the result once done() has set the flags.
	 */
	class DownloadItem extends DelayedTask {
		
		private final DynamicDataVersionHttp versionInfo;
		private final FileHandle dataFile;
		private final String dataFilePath;
		
		boolean downloadFinished;
		boolean downloadSucceeded;
		/**
		 * Turns false on a failed download, a checksum mismatch, or an invalid previous item.
		 */
		private boolean valid;
		/**
		 * True only after a failed download, here or in an earlier item. A checksum mismatch
		 * leaves it false, which lets the finisher tell the two cases apart.
		 */
		private boolean failed;
		
		private DownloadItem previousTask;
		
		public DownloadItem(JDownloadAsyncTask.DownloadedCounter counter, DynamicDataVersionHttp versionInfo) {
			this.versionInfo = versionInfo;
			this.dataFile = dynamicDataFolder
					.child(C.DYNAMIC_DATA_V + versionInfo.version);
			this.dataFilePath = dataFile.path();
			downloadFinished = false;
			downloadSucceeded = false;
			valid = true;
			failed = false;
			
			new DownloadTask(this, counter, dynamicDataFolder.type(), GameContext.backgroundExecutor,
					downloadExecutor, versionInfo.download_url, dataFilePath);
		}
		
		@Override
		protected boolean run() {
			// An invalid predecessor invalidates this item too and passes on its failed flag, so
			// nothing after a break in the chain is applied.
			if (previousTask != null && !previousTask.valid) {
				valid = false;
				failed = previousTask.failed;
				return true;
			}
			
			if (downloadFinished) {
				if (downloadSucceeded) {
					valid = true;
					if (versionInfo.downloaded_checksum != null) {
						long ms = System.currentTimeMillis();
						String actualChecksum = CryptoUtils.md5(dataFile.file(), false);
						// A missing server checksum skips this check and the file is accepted as
						// downloaded.
						valid = actualChecksum.equals(versionInfo.downloaded_checksum);
						if (valid) {
							Log2.debug("checksum downloaed file ", dataFilePath, " take: ",
									System.currentTimeMillis() - ms);
						} else {
							Log2.warning("check dowloaded file failed, local checksum: ",
									actualChecksum, "; server checksum: ", versionInfo.downloaded_checksum);
						}
					}
					if (valid) {
						// The version only moves forward. The stored entry lets the check in
						// create() accept this file on a later start, using "ignore_checksum" when
						// the server gave no MD5.
						if (GameContext.config.dynamicDataVersion < versionInfo.version) {
							GameContext.config.dynamicDataVersion = versionInfo.version;
							if (versionInfo.downloaded_checksum != null) {
								GameContext.config.externalDynamicDataChecksumMap.put(
										versionInfo.version, versionInfo.downloaded_checksum);
							} else {
								GameContext.config.externalDynamicDataChecksumMap.put(
										versionInfo.version, "ignore_checksum");
							}
							GameContext.configSaver.save();
						}
						Log2.debug("finish " + dataFilePath);
					}
				} else {
					Log2.warning("can not download dynamic data with url: "
							+ versionInfo.download_url);
					valid = false;
					failed = true;
				}
				return true;
			} else {
				// Nothing is recorded until the download reports back; the item returns false
				// until then.
				return false;
			}
		}
	}
	
	/**
	 * Queued last, after every DownloadItem, to decide how the scene ends.
	 */
	private class DataUpdateFinisher extends DelayedTask {
		
		private DownloadItem dataTask;
		
		@Override
		protected boolean run() {
			// A failed download, in this item or one before it, stops the application after the
			// error dialog.
			if (dataTask != null && dataTask.failed) {
				T_ s = GameContext.t;
				UiUtils.showMessageDialog(
						s.update_data_error,
						s.update_data_error_description,
						new Runnable() {
							@Override
							public void run() {
								Gdx.app.exit();
							}
						}
				);
			} else {
				// A checksum mismatch only warns; the version saved in config is still the last
				// one that passed.
				if (dataTask != null && !dataTask.valid) {
					UiUtils.showToast(
							GameContext.t.invalid_new_data_continue_with_old);
				}
				
				statusLabel.setText(GameContext.t.loading_dot);
				
				// Version 0 means no usable data at all, neither internal nor external, so the
				// game cannot start.
				if (GameContext.config.dynamicDataVersion > 0) {
					DynamicIndexLoader.renewDynamicManager();
					DynamicIndexLoader.loadDynamicIndexAsync(GameContext.backgroundExecutor,
							new CodeTask(GameContext.codeExecutor) {
								@Override
								protected void run() {
									StageScene scene;
									// The first launch goes to the story scene; later launches go
									// to the main menu, once the data index has loaded.
									if (!GameContext.config.storyPlayed) {
										scene = new StoryScene();
									} else {
										scene = new MainMenuScene();
									}
									GameContext.sceneManager.gotoScene(scene);
								}
							});
				} else {
					T_ s = GameContext.t;
					UiUtils.showMessageDialog(
							s.not_have_data,
							s.not_have_data_description,
							new Runnable() {
								@Override
								public void run() {
									Gdx.app.exit();
								}
							}
					);
				}
			}
			return true;
		}
	}
	
	/**
	 * Seconds per full spinner turn.
	 */
	private final static float spinDuration = 0.8f;
}

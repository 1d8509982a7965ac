/*
 * Runs the game's life cycle as a libGDX ApplicationListener. create fills the shared GameContext
 * state (executors, saved config and profile, text, resources, audio, input, batches, scene
 * manager) and starts on a splash scene; render ticks network, scenes, top UI, audio and queued
 * code each frame; dispose saves, tears that state down and resets static flags. A heartbeat ping
 * is sent from render once the main menu is reached and a user is logged in, with an anonymous
 * HttpPingHandler setting the flags that pick a start or normal ping. Pause and dispose send a
 * ping end. Payload and ads purchase entry points route outside events into scenes.
 */
package com.talvovex.warcry;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talvovex.jarvis.audio.InZipAudio;
import com.talvovex.jarvis.audio.SoundManager;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.file.JFileHandle;
import com.talvovex.jarvis.file.JSuperEncryptedFileHandleResolver;
import com.talvovex.jarvis.input.controller.ControllerManager;
import com.talvovex.jarvis.localsaving.LocalSaving;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.jarvis.scenes.SceneManager;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.CommonResources;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.InternalAssetManager;
import com.talvovex.slark.common.NewsManager;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.model.Config;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpPingHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.network.GameServerClient;
import com.talvovex.slark.scenes.CashShopScene;
import com.talvovex.slark.scenes.ConquerScene;
import com.talvovex.slark.scenes.DynamicDataUpdateScene;
import com.talvovex.slark.scenes.FreeGemsScene;
import com.talvovex.slark.scenes.GachaScene;
import com.talvovex.slark.scenes.GameServerListScene;
import com.talvovex.slark.scenes.GlobalDailyQuestScene;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.MainMenuScene;
import com.talvovex.slark.scenes.RewardEffectScene;
import com.talvovex.slark.scenes.SplashScene;
import com.talvovex.slark.scenes.StoryScene;
import com.talvovex.slark.scenes.SuperBossScene;
import com.talvovex.slark.scenes.dev.VisualTestScene;
import com.talvovex.slark.uinew.Fonts;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.DailyQuestUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.LoginUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.UiUtils;
import com.esotericsoftware.minlog.Log;
import com.esotericsoftware.spine.SkeletonMeshRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class WarCryGame implements ApplicationListener {

	private final String[] args;
	
	/**
	 * When true, render returns at once; pauseReal sets it and resumeReal clears it.
	 */
	private boolean paused = false;
	
	/**
	 * Picks pingStart over pingNormal for the next request; set on a user change, after a ping end
	 * and on a tolerated error, and cleared only when a start ping succeeds.
	 */
	private boolean isPingStart = false;
	/**
	 * Tracks the same start ping, but a tolerated error clears it, so the retry dialog can only
	 * follow a start ping begun by a user change or a ping end.
	 */
	private boolean isRealPingStart = false;
	/**
	 * Seconds left until the next ping; starting at 0 makes the first eligible frame ping at once.
	 */
	private float pingCooldownCurrent = 0;
	/**
	 * User id the ping cycle belongs to; any logged-in id other than 0 differs at first and so
	 * begins with a start ping.
	 */
	private int lastPingUserId = 0;

	/**
	 * False while a ping request awaits its response, which stops checkPing from counting down or
	 * sending another.
	 */
	private boolean doneHandlingPing = true;
	private boolean shouldPingEnd = true;
	
	private HttpPingHandler pingHandler;

	private InZipAudio audioExtractInZip;

	/**
	 * Called each unpaused frame; it does nothing unless the cooldown is positive, the main menu
	 * has been reached, a user is logged in and no ping is awaiting a response.
	 */
	private void checkPing() {
		float pingCooldown = getPingCooldown();
		if (pingCooldown <= 0) {
			return;
		}
		if (!MainMenuScene.hasReachItYet) {
			return;
		}
		if (!LoginUtils.isLoggedIn()) {
			return;
		}
		if (!doneHandlingPing) {
			return;
		}
		// A different logged-in user restarts the cycle in start mode, so the new user's first
		// ping is a start ping.
		int profileId = GameContext.profile.getUserId();
		if (profileId != lastPingUserId) {
			lastPingUserId = profileId;
			isPingStart = true;
			isRealPingStart = true;
		}
		// Delta is capped at 1 second, so one long frame removes at most a second. With a cooldown
		// of 30 and a current value of 0, the first eligible frame sends a ping and resets the
		// wait to 30, about 1800 frames at 60 fps.
		pingCooldownCurrent -= Math.min(1, Gdx.graphics.getDeltaTime());
		if (pingCooldownCurrent <= 0) {
			pingCooldownCurrent = pingCooldown;
			doneHandlingPing = false;
			if (isPingStart) {
				ServerRequests.pingStart(pingHandler);
			} else {
				ServerRequests.pingNormal(pingHandler);
			}
		}
	}
	
	/**
	 * Sends a ping end and a profile update under the same conditions as checkPing except the
	 * in-flight check, then leaves start mode armed with no wait so the next eligible checkPing
	 * sends pingStart at once.
	 */
	private void checkPingEnd() {
		if (!shouldPingEnd) {
			return;
		}
		float pingCooldown = getPingCooldown();
		if (pingCooldown <= 0) {
			return;
		}
		if (!MainMenuScene.hasReachItYet) {
			return;
		}
		if (!LoginUtils.isLoggedIn()) {
			return;
		}
		isPingStart = true;
		isRealPingStart = true;
		pingCooldownCurrent = 0;
		ServerRequests.pingEnd(null);
		Log2.debug("Ping end");
		ServerRequests.updateProfile();
	}
	
	/**
	 * The dev override wins; otherwise the value comes from the dynamic index, and 0 before the
	 * index is loaded, which disables both ping checks.
	 */
	private float getPingCooldown() {
		if (C.DEV_USE_FAKE_PING_COOLDOWN) {
			return C.DEV_FAKE_PING_COOLDOWN;
		}
		if (GameContext.dynamicIndex != null) {
			return GameContext.dynamicIndex.constants.pingCooldown;
		} else {
			return 0;
		}
	}

    /**
     * Delegates with an empty argument array.
     */
    public WarCryGame(GameConfig2 runSpecific) {
    	this(new String[] {}, runSpecific);
	}
	
    public WarCryGame(String[] args, GameConfig2 runSpecific) {
    	this.args = args;
    	// The run config is published globally and linked to this game before anything else reads
    	// GameContext.runSpecific.
    	GameContext.runSpecific = runSpecific;
		GameContext.runSpecific.setGame(this);

		// Both Log2's level flags and minlog's level follow the same dev switch.
		if (C.DEV_PRINT_DEBUG_LOG) {
			Log2.LOG_DEBUG = true;
			Log2.LOG_INFO = true;
			Log2.LOG_WARNING = true;
			Log2.LOG_ERROR = true;
			Log.DEBUG();
		} else {
			Log2.LOG_DEBUG = false;
			Log2.LOG_INFO = false;
			Log2.LOG_WARNING = false;
			Log2.LOG_ERROR = false;
			Log.INFO();
		}

		// One handler serves every ping from checkPing and from the retry dialog below.
		pingHandler = new HttpPingHandler() {
			@Override
			public void ok() {
				// A successful start ping leaves start mode and pulls the profile from the server;
				// a normal ping pushes the local profile instead.
				if (isPingStart) {
					Log2.debug("Ping start OK");
					isPingStart = false;
					isRealPingStart = false;
					ServerRequests.retrieveProfile();
				} else {
					Log2.debug("Ping OK");
					ServerRequests.updateProfile();
				}
				// Only a handled response lets checkPing count down and ping again.
				doneHandlingPing = true;
			}
			
			@Override
			public void canNotRequestOrOtherError() {
				Log2.debug("Can not ping or other error");

				// The blocking dialog appears only for a real start ping, once campaign level
				// "cl060" is won and the profile was forced from the server. Its retry resends
				// without resetting doneHandlingPing, so checkPing stays idle until a response.
				// Any other failure is tolerated: the next ping is a start ping, with no dialog if
				// it fails again.
				if (isRealPingStart && GameContext.profile.getCampaignUserData("cl060").win && GameContext.profile.didForceUseProfileFromServer) { // must be at least cl060
					T_ ts = GameContext.t;
					UiUtils.showMessageDialog(
							ts.require_internet_on_startup_title,
							ts.require_internet_on_startup_description,
							new Runnable() {
		                        @Override
		                        public void run() {
			                		if (isPingStart) {
										ServerRequests.pingStart(pingHandler);
									} else {
										ServerRequests.pingNormal(pingHandler);
									}
		                        }
		                    },
		                    0f,
		                    GameContext.t.retry);
				} else {
					// Stay in start mode but clear the real flag, so a repeat failure of this
					// start ping is tolerated too.
					isPingStart = true;
					isRealPingStart = false;
					doneHandlingPing = true;
				}
			}
			
			@Override
			public void kicked() {
				Log2.debug("Ping kicked");
				// doneHandlingPing stays false here, so checkPing sends no further pings before
				// the dialog exits the app.
				GameContext.topUi.superBar.hide();
			    T_ ts = GameContext.t;
	            UiUtils.showMessageDialog(
	            		ts.ping_failed_title, 
	            		ts.ping_failed_description,
	                    new Runnable() {
	                        @Override
	                        public void run() {
	                        	Gdx.app.exit();
	                        }
	                    });
				// No ping end after being kicked
				shouldPingEnd = false;
			}
		};
    }
    
    @Override
    public void create() {
    	AnalyticsEvents.startGame();

		// Daemon threads let the process end even if background tasks are still running.
		GameContext.backgroundExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r);
				t.setDaemon(true);
				return t;
			}
			
		});
		GameContext.codeExecutor = new CodeExecutor();

		// Config is loaded first because the music mute and the audio manager read it.
		GameContext.configSaver = new LocalSaving<Config>(Config.class, JFileHandle.local(C.LOCAL_SAVING_KEY, C.CONFIG_PATH));
		GameContext.configSaver.load();
		
		GameContext.config = GameContext.configSaver.getData();
		if (C.DEV_MUTE_MUSIC) {
			GameContext.config.enableMusic = false;
		}
		
		GameContext.profileSaver = new LocalSaving<Profile>(Profile.class, JFileHandle.local(C.LOCAL_SAVING_KEY, C.PROFILE_PATH), null);
		
		GameContext.profileSaver.setIgnoreSave(C.DEV_IGNORE_SAVE_PROFILE);
		GameContext.profileSaver.setIgnoreSubFile(C.DEV_IGNORE_PROFILE_SUBFILE);
		if (C.DEV_IGNORE_LOAD_PROFILE) {
			GameContext.profileSaver.renewWithoutSave();
		} else {
			GameContext.profileSaver.load();
			
			// A profile whose recorded highest version is between 1 and 232 requests an app exit;
			// 0 means none is recorded. The rest of create still runs after the request.
			if (GameContext.profileSaver.getData().highestGameCodeVersion > 0) {
				if (GameContext.profileSaver.getData().highestGameCodeVersion < 233) {
					Gdx.app.exit();
				}
			}
			// Keeps the lowest version seen on this profile: a stored 250 with a current 240
			// becomes 240, and a stored 0 takes the current version.
			if (GameContext.profileSaver.getData().last_smallest_gamecodeversion == 0 ||
				GameContext.profileSaver.getData().last_smallest_gamecodeversion > C.GAME_CODE_VERSION) {
				GameContext.profileSaver.getData().last_smallest_gamecodeversion = C.GAME_CODE_VERSION;
			}
			if (GameContext.profileSaver.getData().highestGameCodeVersion > C.GAME_CODE_VERSION) {
				// Profile was saved by a newer version, so this game must not overwrite it
				GameContext.profileSaver.setIgnoreSave(true);
				GameContext.GameState.newProfileForOldVersion = true;
			} else {
				// Raises the recorded highest version to the current one, for example 240 to 245,
				// so older builds can later detect a newer save.
				if (GameContext.profileSaver.getData().highestGameCodeVersion < C.GAME_CODE_VERSION) {
					GameContext.profileSaver.getData().highestGameCodeVersion = C.GAME_CODE_VERSION;
				}
			}
		}
		// Read after loading or renewal so the shared profile is the saver's current data.
		GameContext.profile = GameContext.profileSaver.getData();

		GameContext.gameClient = new GameServerClient();

		// Without a chosen language, the platform language code picks one and stores it on the
		// profile; text and common resources then load for that short name.
		if (!GameContext.profile.hasSelectedLanguage) {
			GameConfig2.Language lang = GameConfig2.Language.getLang(GameContext.runSpecific.getLanguageCode());
			GameContext.profile.language = lang;
			GameContext.t = T_.create(lang.shortName);
			GameContext.r = CommonResources.create(lang.shortName);
		} else {
			GameContext.t = T_.create(GameContext.profile.language.shortName);
			GameContext.r = CommonResources.create(GameContext.profile.language.shortName);
		}
		
		// Unencrypted, super-encrypted or key-encrypted internal assets, chosen by two flags in
		// that priority.
		if (C.DEV_NOT_ENCRYPT_INTERNAL_RESOURCE) {
			GameContext.resourceManager = new InternalAssetManager();
		} else if(C.USE_SUPER_ENCRYPT_FOR_INTERNAL_RESOURCE) {
			GameContext.resourceManager = new InternalAssetManager(new JSuperEncryptedFileHandleResolver(
					C.INTERNAL_RESOURCE_KEY,
					C.ENCRYPT_EXCLUDE_POSTFIXES, 
					C.COMPRESS_POSTFIXES,
					new InternalFileHandleResolver(), null));
		} else {
			GameContext.resourceManager = new InternalAssetManager(JFileHandle.internalResolver(
					C.INTERNAL_RESOURCE_KEY,
					C.ENCRYPT_EXCLUDE_POSTFIXES));
		}
		
		// Fonts use the profile language, which is fixed by this point.
		Fonts.init(GameContext.profile.language.shortName);

		GameContext.audioManager = new SoundManager(GameContext.config.enableSound, GameContext.config.enableMusic);
		
		DynamicIndex.init();
		
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		GameContext.inputMultiplexer = new e.InputMultiplexer();
		if (GameContext.runSpecific.platform == GameConfig2.Platform.Desktop) {
			// Desktop only: P pauses, R resumes
			GameContext.inputMultiplexer.addFirst(new InputAdapter() {
				@Override
				public boolean keyDown(int keycode) {
					// Returns false so the key still reaches the other input processors.
					if (keycode == Keys.P) {
						pauseReal();
					} else if (keycode == Keys.R) {
						resumeReal();
					}
					return false;
				}
			});
		}
		// The same multiplexer is handed to the scene manager below, so it must exist before the
		// manager is built.
		Gdx.input.setInputProcessor(GameContext.inputMultiplexer);
		
		GameContext.controllersManager = new ControllerManager();
		
		GameContext.batch = new SpriteBatch();
		GameContext.polygonBatch = new PolygonSpriteBatch();
		GameContext.spineRenderer = new SkeletonMeshRenderer();
		
		if (C.DEV_FORCE_OVERSCAN || GameFlowUtils.isTv()) {
			C.setAvoidOverscan();
		}
		
		GameContext.ui = new UiStyles();

		// Normally the dynamic data update scene comes first; the other branches apply only when
		// C.DEV_IGNORE_PREPARE_DYNAMIC_DATA is set.
		final JScene initScene;
		if (!C.DEV_IGNORE_PREPARE_DYNAMIC_DATA) {
			initScene = new DynamicDataUpdateScene(false);
		} else if (C.DEV_TEST_VISUAL && !C.DEV_TEST_VISUAL_HERO.isEmpty()) {
			initScene = new VisualTestScene(VisualTestScene.TargetType.Hero, C.DEV_TEST_VISUAL_HERO);
		} else {
			if (!GameContext.config.storyPlayed) {
				initScene = new StoryScene();
			} else if (C.DEV_IGNORE_MENU_SCENE) {
				initScene = new HomeScene();
			} else {
				initScene = new MainMenuScene();
			}
		}
		
		// Every start shows SplashScene first, wrapping the scene chosen above.
		GameContext.sceneManager = new SceneManager(GameContext.batch, 20, GameContext.inputMultiplexer,
				new SplashScene(initScene));
    	// Pushed scenes are drawn over a black backdrop at 0.7 alpha.
    	GameContext.sceneManager.setNormalPushSceneBackColor(0, 0, 0, 0.7f);
    	
    	GameContext.runSpecific.afterGameCreate();
    	
		// On iOS and Desktop Gdx.audio is replaced by the in-zip wrapper, built around the
		// previous audio object.
		if (GameContext.runSpecific.platform == GameConfig2.Platform.iOS || GameContext.runSpecific.platform == GameConfig2.Platform.Desktop) {
			audioExtractInZip = new InZipAudio(Gdx.audio, GameContext.runSpecific.getExtendedLocalFolder());
			Gdx.audio = audioExtractInZip; 
		}
    	
    	// With the beta check enabled, a failed entrance check requests an exit.
    	if (C.DEV_CHECK_BETA_ENTRACE && !ServerRequests.checkBetaEntrance()) {
    		Gdx.app.exit();
    	}
    }
    
    @Override
    public void dispose() {
    	// Runs first, while the profile, login state and dynamic index still exist; after they are
    	// cleared the ping checks return early.
    	checkPingEnd();
    	
    	GameContext.runSpecific.dispose();
    	
		if (GameContext.talvovexAds != null) {
			GameContext.talvovexAds.dispose();
			GameContext.talvovexAds = null;
		}
		
		GameContext.sceneManager.dispose();
		GameContext.sceneManager = null;
		
		if (GameContext.topUi != null) {
		    GameContext.topUi.dispose();
		    GameContext.topUi = null;
		}
		
		GameContext.ui.dispose();
		GameContext.ui = null;
		
		GameContext.batch.dispose();
		GameContext.batch = null;
		
		GameContext.polygonBatch.dispose();
		GameContext.polygonBatch = null;
		
		GameContext.inputMultiplexer = null;
		Gdx.input.setInputProcessor(null);
		
		// Once the index is cleared, getPingCooldown returns 0 unless the dev override is set.
		GameContext.dynamicIndex = null;
		DynamicIndex.dispose();
		
		GameContext.audioManager.dispose();

		if (GameContext.dynamicManager != null) {
			GameContext.dynamicManager.dispose();
			GameContext.dynamicManager = null;
		}

		Fonts.dispose();
		
		GameContext.resourceManager.dispose();
		GameContext.resourceManager = null;
		GameContext.r = null;
		GameContext.t = null;
		
		GameContext.gameClient.dispose();
		GameContext.gameClient = null;
		
		NewsManager.dispose();
		
		// Profile and config are saved near the end, after scenes and services are disposed.
		GameContext.profileSaver.save();
		GameContext.profileSaver = null;
		GameContext.profile = null;
		

		GameContext.configSaver.save();
		GameContext.configSaver = null;
		GameContext.config = null;

		GameContext.codeExecutor.dispose();
		GameContext.codeExecutor = null;

		// shutdownNow interrupts running tasks and returns queued ones that never started; only
		// their count is logged.
		List<Runnable> shutdownTaskList = GameContext.backgroundExecutor.shutdownNow();
		if (shutdownTaskList.size() > 0) {
			Log2.warning("Still have ", shutdownTaskList.size(), " tasks that not executed when dispose game");
		}
		GameContext.backgroundExecutor = null;
		
		Log2.debug("Total resource references count at the end: ", JResourcePointer.getTotalRefCount());
		
		GameContext.runSpecific.dispose();
		GameContext.runSpecific = null;
		
		if (audioExtractInZip != null) {
			audioExtractInZip.dispose();
			audioExtractInZip = null;
		}
		
		// Reset static state so that a re-created game starts from the initial values
		{
			GameContext.GameState.needAutoConnectToGameServer = true;
			GameContext.GameState.campaignBossHttpConditionLastResultMap.clear();
			GameContext.GameState.openedServerBoss = false;
			GameContext.GameState.countdownToRecalculateSpecialOffers = 1;
			GameContext.GameState.noticeAdPlaceDrop = false;
			GameContext.GameState.noticePvPlaceDrop = false;
			GameContext.GameState.noticePvPlaceDrop2024 = false;
			GameContext.GameState.noticePvPlaceDrop2026 = false;
			GameContext.GameState.noticeGaPlaceDrop = false;
			MainMenuScene.hasReachItYet = false;
			MainMenuScene.pendingJob = null;
			HomeScene.hasReachItYet = false;
			CashShopScene.useMobileCardForPurchasing = false;
			FreeGemsScene.enableGiftCode = false;
			GameHelper.deviceSpeed = null;
			HomeScene.homeCodeExecutor.clear();
			HomeScene.doneScheduleNotifications = false;
			ServerRequests.lastServerTime = null;
			GlobalDailyQuestScene.readyOnDate = null;
		}
	}
    
    @Override
    public void pause() {
    	// With this dev flag on Desktop, system pause and resume are ignored; the P and R keys
    	// still call pauseReal and resumeReal directly.
    	if (GameContext.runSpecific.platform == GameConfig2.Platform.Desktop && C.DEV_IGNORE_PAUSE_RESUME_ON_DESKTOP) {
    		return;
    	}
    	pauseReal();
    }
    
    /**
     * Saves both files and sends the ping end before pausing the client, scenes and music; every
     * call saves again, even if already paused.
     */
    private void pauseReal() {
    	paused = true;
		
		GameContext.profileSaver.save();
		GameContext.configSaver.save();
		checkPingEnd();
		
		GameContext.gameClient.pause();
		GameContext.sceneManager.pause();
	    
	    GameContext.audioManager.pauseBackgroundMusic();
    }
    
    /**
     * While paused nothing updates, so the ping countdown and queued code tasks freeze too.
     */
    @Override
    public void render() {
    	if (paused) return;
    	
    	checkPing();
    	
    	GameContext.gameClient.update();
		GameContext.sceneManager.update();
		if (GameContext.topUi != null) {
			GameContext.topUi.update();
		}
	    GameContext.audioManager.update();
	    // Runs queued CodeTasks, such as payload jobs added by processPayload.
	    GameContext.codeExecutor.update(Gdx.graphics.getDeltaTime());
    }
    
    @Override
    public void resize(int width, int height) {
    	// The top UI exists only once created elsewhere, so its viewport is updated only when
    	// present.
    	GameContext.sceneManager.resize(width, height);
    	
    	if (GameContext.topUi != null) {
    		UiUtils.updateUiViewPort(GameContext.topUi, width, height);	
    	}
    }
    
    @Override
    public void resume() {
    	if (GameContext.runSpecific.platform == GameConfig2.Platform.Desktop && C.DEV_IGNORE_PAUSE_RESUME_ON_DESKTOP) {
    		return;
    	}
    	resumeReal();
    }    
    
    /**
     * Runs the platform's gameResume hook first, then sets Gdx.audio back to the in-zip wrapper if
     * one was made, before resuming client, scenes and music.
     */
    private void resumeReal() {
    	paused = false;
    	
    	GameContext.runSpecific.gameResume();
    	
		if (audioExtractInZip != null) {
			Gdx.audio = audioExtractInZip;
		}
    	
		GameContext.gameClient.resume();
		GameContext.sceneManager.resume();
	    
	    GameContext.audioManager.resumeBackgroundMusic();
    }
	
	/**
	 * Requires a loaded dynamic index. A reward scene is pushed only when fulfillment returns
	 * entries, and a pack with gacha contents adds a dialog about them; an unknown product id is
	 * only logged.
	 */
	public void processAdsIapPurchaseSuccessed(String productId, String purchaseInfo) {
		DynamicIndex.IapAds.IapAdsPack pack = GameContext.dynamicIndex.iapAds.getPack(productId);
		if (pack != null) {
			ArrayList<DynamicIndex.CommonEntry> contents = PurchaseFulfillment.iapAdsPack(pack, purchaseInfo);
			
			if (contents.size() > 0) {
				GameContext.sceneManager.pushScene(new RewardEffectScene(contents));
			}
			if (pack.contentsGacha != null && pack.contentsGacha.length > 0) {
				T_ ts = GameContext.t;
				UiUtils.showMessageDialog(ts.check_gacha_opens_in_gacha_title, ts.check_gacha_opens_in_gacha_description);
			}
		} else {
			Log2.debug("ads iap purchase successed but does not have pack ", productId, " in game to process");
		}
	}
	
	/**
	 * A known pack gets a failure toast plus a help dialog; an unknown one is only logged.
	 */
	public void processAdsIapVerifyFailed(String productId) {
		DynamicIndex.IapAds.IapAdsPack pack = GameContext.dynamicIndex.iapAds.getPack(productId);
		if (pack != null) {
			UiUtils.showToast(GameContext.t.purchase_failed);
			T_ ts = GameContext.t;
            UiUtils.showMessageDialog(ts.iap_verity_failed_help_title, ts.iap_verity_failed_help_description);
		} else {
			Log2.debug("ads iap verify failed but does not have pack ", productId, " in game to process");
		}
	}

	/**
	 * Prefixes are tested in order with startsWith, and for those that take an argument the second
	 * space-separated token is used: "done_farm island2" goes to island "island2", while
	 * "done_farm" alone opens the plain campaign map.
	 */
	public void processPayload(String payload) {
		final Runnable job = new Runnable() {
			@Override
			public void run() {
				Log2.debug("process payload: ", payload);
				if (payload.startsWith("done_farm")) {
					String[] parts = payload.split(" ");
					if (parts.length > 1) {
						GameHelper.gotoCampaignMapWithIsland(parts[1].trim());
					} else {
						GameHelper.gotoCampaignMap();
					}
				} else if (payload.startsWith("gacha_free")) {
					String[] parts = payload.split(" ");
					if (parts.length > 1) {
						GameContext.sceneManager.gotoScene(new GachaScene(parts[1].trim()));
					} else {
						GameContext.sceneManager.gotoScene(new GachaScene());
					}
				} else if (payload.equals("server_boss")) {
					GameContext.sceneManager.gotoScene(new HomeScene());
					if (LoginUtils.isLoggedIn()) {
						GameContext.sceneManager.pushScene(new GameServerListScene());
					}
				} else if (payload.equals("conquer_refresh")) {
					GameContext.sceneManager.gotoScene(new HomeScene());
					GameContext.sceneManager.pushScene(new ConquerScene());
				} else if (payload.startsWith("campaign_boss")) {
					String[] parts = payload.split(" ");
					if (parts.length > 1) {
						GameHelper.gotoCampaignMapWithBossLevel(parts[1].trim());
					} else {
						GameHelper.gotoCampaignMap();
					}
				} else if (payload.equals("global_daily_quest")) {
					GameContext.sceneManager.gotoScene(new HomeScene());
					DailyQuestUtils.openQuestScene(null);
				} else if (payload.equals("super_bosses")) {
					GameContext.sceneManager.gotoScene(new SuperBossScene());
				} else {
					Log2.info("payload not processed: ", payload);
				}
			}
		};
		// After the main menu has been reached the job runs through the code executor on a later
		// update; before that it is stored as the pending job, replacing any earlier one.
		if (MainMenuScene.hasReachItYet) {
			new CodeTask(GameContext.codeExecutor) {
				@Override
				protected void run() {
					job.run();
				}
			}.addToExecutor();
		} else {
			MainMenuScene.pendingJob = job;
		}
	}
	
}

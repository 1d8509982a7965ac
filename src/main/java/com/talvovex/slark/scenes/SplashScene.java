/*
 * Shows a chain of splash images over a white backdrop and, while they play, starts the startup
 * requests and checks: server token, news, enable config, and for a logged-in user also race
 * rewards, a forced profile load or logout and house place checks, plus payment, device-id and
 * anti-cheat work. create builds the stage actors and then calls afterCreate. afterCreate runs
 * many requests on GameContext.backgroundExecutor, with callbacks bound either to this scene's
 * pendingCodes executor or to GameContext.codeExecutor. update ticks pendingCodes every frame and
 * moves to nextScene exactly once, after the last splash has faded and pendingCodes reports
 * nothing pending. Results go into GameContext, GameContext.GameState and static flags of other
 * scenes.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.NewsManager;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.http.HttpErrorCodes;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.EnableConfigHttp;
import com.talvovex.slark.http.model.ForceLoadResponseHttp;
import com.talvovex.slark.http.model.HousesPlaceHttp;
import com.talvovex.slark.http.model.RaceUserRewardHttp;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.uinew.Fonts;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.DynamicIndexLoader;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.LoginUtils;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.UiUtils;

import com.talvovex.slark.utils.codec.ZipUtils;

import java.util.HashMap;
import java.util.Map;

public class SplashScene extends StageScene {

  /**
   * Each splash takes a slot of SPLASH_GAP plus FADE_DURATION, 0.8 seconds, and image i waits i +
   * 1 slots before it leaves.
   */
  private static final float SPLASH_GAP = 0.6f;
  private static final float FADE_DURATION = 0.2f;

  /**
   * The scene passed to the scene manager by gotoNextScene once startup work and splashes are both
   * finished.
   */
  private final JScene nextScene;
  /**
   * Executor that the callbacks bound to it run on. update waits until its pending count reaches
   * zero before leaving, so these callbacks hold the transition back.
   */
  private final CodeExecutor pendingCodes = new CodeExecutor();
  /**
   * Set when there are no splashes to show, or by the run action on the last splash after it
   * fades. It is one half of the transition gate in update.
   */
  private boolean splashDone;
  /**
   * Guards gotoNextScene so that it runs only once, even though the gate in update is checked on
   * every frame.
   */
  private boolean transitioned;

  public SplashScene(JScene nextScene) {
    this.nextScene = nextScene;
  }

  /**
   * Starts all startup work without blocking. create calls it after the splash actors are in
   * place, so the requests run while the splashes play.
   */
  private void afterCreate() {
    // The dynamic index is renewed and loaded here only when this constant is true. Its completion
    // task is bound to pendingCodes, so the transition waits for it.
    if (C.DEV_IGNORE_PREPARE_DYNAMIC_DATA) {
      DynamicIndexLoader.renewDynamicManager();
      DynamicIndexLoader.loadDynamicIndexAsync(GameContext.backgroundExecutor, new CodeTask(pendingCodes) {
        @Override
        protected void run() {
          Log2.debug("load dynamic index done");
          GameFlowUtils.countdownToRecalculateSpecialOffers();
        }
      });
    }

    ServerRequests.retrieveServerToken();
    NewsManager.retrieveNews();

    GameContext.backgroundExecutor.execute(new Runnable() {

      @Override
      public void run() {
        // A default EnableConfigHttp is set before the request, so the field is non-null even when
        // the request fails or returns an error.
        if (GameContext.GameState.enableConfig == null) {
          GameContext.GameState.enableConfig = new EnableConfigHttp();
        }
        ServerRequests.getEnableConfig(new ResponseCallback(pendingCodes) {

          @Override
          protected void run() {
            // The default is replaced only by a parsed 200 response with errorcode 0. Parse errors
            // are logged and the default is kept.
            if (requestSuccess && responseCode == HttpStatus.SC_OK) {
              try {
                EnableConfigHttp httpResult = ServerRequests
                    .fromJson(EnableConfigHttp.class, response);
                if (httpResult.errorcode == 0)
                  GameContext.GameState.enableConfig = httpResult;
              } catch (Exception e) {
                Log2.error("error while process getEnableConfig response", e);
              }
            }
          }
        });
      }
    });

    // Every request in this block needs a logged-in user. The id and name are mirrored into
    // platform preferences before the requests start.
    if (LoginUtils.isLoggedIn()) {
      GameContext.runSpecific.setUserIdInPreferences(GameContext.profile.getUserId());
      GameContext.runSpecific.setUserNameInPreferences(GameContext.profile.getUserName());

      GameContext.backgroundExecutor.execute(new Runnable() {

        @Override
        public void run() {
          ServerRequests.getRaceRewards(new ResponseCallback(pendingCodes) {

            @Override
            protected void run() {
              if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                Log2.debug("get race rewards response: ", response);
                try {
                  RaceUserRewardHttp[] httpResults = ServerRequests
                      .fromJson(RaceUserRewardHttp[].class, RaceUserRewardHttp.class, response);
                  // An empty array leaves raceRewardsToCheck unchanged, so only a non-empty result
                  // is stored.
                  if (httpResults.length > 0) {
                    GameContext.GameState.raceRewardsToCheck = httpResults;
                  }
                } catch (Exception e) {
                  Log2.error("error while process user race rewards response", e);
                }
              }
            }
          });
        }
      });

      // the server may force a logout or replace the local profile
      GameContext.backgroundExecutor.execute(new Runnable() {

        @Override
        public void run() {
          ServerRequests.checkForceLoadProfile(new ResponseCallback(pendingCodes) {

            @Override
            protected void run() {
              if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                try {
                  ForceLoadResponseHttp httpResult = ServerRequests
                      .fromJson(ForceLoadResponseHttp.class, response);
                  // Action is taken only when the server reports no error and forceload is 1. An
                  // error is handled in the branch below, and forceload other than 1 does nothing.
                  if (httpResult.errorcode == 0 && httpResult.forceload == 1) {
                    if (httpResult.is_force_logout == 1) {
                      // Resets the hero, clears the stored user id and name, and shows the logout
                      // message. Because it shows a dialog, it is deferred while the main menu has
                      // not been reached.
                      Runnable logoutJob = new Runnable() {

                        @Override
                        public void run() {
                          HeroUtils.renewAndRestart();
                          GameContext.runSpecific.setUserIdInPreferences(0);
                          GameContext.runSpecific.setUserNameInPreferences(null);
                          T_ t = GameContext.t;
                          UiUtils.showMessageDialog(t.force_logout_title, t.force_logout_description);
                        }
                      };
                      // Before the main menu is reached, the job is parked in
                      // MainMenuScene.pendingJob, replacing any job already there. Once the menu
                      // has been reached it runs immediately on this callback.
                      if (!MainMenuScene.hasReachItYet) {
                        MainMenuScene.pendingJob = logoutJob;
                      } else {
                        logoutJob.run();
                      }
                    } else {
                      // config holds a zipped profile. A null config means nothing is loaded.
                      String config = httpResult.config;
                      if (config != null) {
                        String profileData = ZipUtils.unzipString(config);
                        // GameContext.profile is replaced, and forceLoaded set, only when the
                        // saver accepts the unzipped data. A rejected string leaves the current
                        // profile in place.
                        if (GameContext.profileSaver.loadFromString(profileData)) {
                          GameContext.profile = GameContext.profileSaver.getData();
                          GameContext.GameState.forceLoaded = true;
                        }
                      }
                    }
                  } else if (httpResult.errorcode != 0) {
                    // Codes 5, 10 and 11 are only logged. An invalid client token triggers a fresh
                    // token fetch, and any other code is ignored.
                    switch (httpResult.errorcode) {
                      case 5:
                        Log2.debug("force load db error");
                        break;
                      case 10:
                        Log2.debug("user (id: ", httpResult.user_id, ") is not in force load");
                        break;
                      case 11:
                        Log2.debug("force load can not read config file");
                        break;
                      case HttpErrorCodes.ERROR_CODE_INVALID_CLIENT_TOKEN:
                        ServerRequests.retrieveServerToken();
                        break;
                      default:
                        break;
                    }
                  }
                } catch (Exception e) {
                  Log2.error("error while process force load", e);
                }
              }
            }
          });
        }
      });

      // each request notices when a house has dropped below its last known place
      GameContext.backgroundExecutor.execute(new Runnable() {

        @Override
        public void run() {
          // These place callbacks are bound to GameContext.codeExecutor, not to pendingCodes,
          // whose pending count is what update waits on.
          ServerRequests.getHousesPlace(new ResponseCallback(GameContext.codeExecutor) {

            @Override
            protected void run() {
              if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                try {
                  HousesPlaceHttp httpResult = ServerRequests.fromJson(HousesPlaceHttp.class, response);
                  if (httpResult.errorcode == 0) {
                    HashMap<String, Integer> map = httpResult.map;
                    if (map != null) {
                      // A larger place number means a lower rank. With lastKnownPlace 3 and place
                      // 5, the test 3 < 5 sets the flag. A lastKnownPlace of 0 or less means no
                      // known place and is skipped. The loop stops at the first drop found.
                      for (Map.Entry<String, Integer> entry : map.entrySet()) {
                        // Map keys are house ids as strings. A non-numeric key throws
                        // NumberFormatException, which the catch below logs, abandoning the rest
                        // of the map.
                        int houseId = Integer.parseInt(entry.getKey());
                        int place = entry.getValue();
                        int lastKnownPlace = GameContext.profile.getAdHouseUserData(houseId).lastKnownPlace;
                        if (lastKnownPlace > 0 && lastKnownPlace < place) {
                          GameContext.GameState.noticeAdPlaceDrop = true;
                          break;
                        }
                      }
                    }
                  }
                } catch (Exception e) {
                  Log2.error("error parsing houses place", e);
                }
              }
            }
          });

          // Same check as above against the Pv house data, setting noticePvPlaceDrop.
          ServerRequests.getHousesPlacePv(new ResponseCallback(GameContext.codeExecutor) {

            @Override
            protected void run() {
              if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                try {
                  HousesPlaceHttp httpResult = ServerRequests.fromJson(HousesPlaceHttp.class, response);
                  if (httpResult.errorcode == 0) {
                    HashMap<String, Integer> map = httpResult.map;
                    if (map != null) {
                      for (Map.Entry<String, Integer> entry : map.entrySet()) {
                        int houseId = Integer.parseInt(entry.getKey());
                        int place = entry.getValue();
                        int lastKnownPlace = GameContext.profile.getPvHouseUserData(houseId).lastKnownPlace;
                        if (lastKnownPlace > 0 && lastKnownPlace < place) {
                          GameContext.GameState.noticePvPlaceDrop = true;
                          break;
                        }
                      }
                    }
                  }
                } catch (Exception e) {
                  Log2.error("error parsing houses place", e);
                }
              }
            }
          });

          // Same check against getPvHouseUserData2024, setting noticePvPlaceDrop2024.
          ServerRequests.getHousesPlacePv2024(new ResponseCallback(GameContext.codeExecutor) {

            @Override
            protected void run() {
              if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                try {
                  HousesPlaceHttp httpResult = ServerRequests.fromJson(HousesPlaceHttp.class, response);
                  if (httpResult.errorcode == 0) {
                    HashMap<String, Integer> map = httpResult.map;
                    if (map != null) {
                      for (Map.Entry<String, Integer> entry : map.entrySet()) {
                        int houseId = Integer.parseInt(entry.getKey());
                        int place = entry.getValue();
                        int lastKnownPlace = GameContext.profile.getPvHouseUserData2024(houseId).lastKnownPlace;
                        if (lastKnownPlace > 0 && lastKnownPlace < place) {
                          GameContext.GameState.noticePvPlaceDrop2024 = true;
                          break;
                        }
                      }
                    }
                  }
                } catch (Exception e) {
                  Log2.error("error parsing houses place", e);
                }
              }
            }
          });

          // Same check against getPvHouseUserData2026, setting noticePvPlaceDrop2026.
          ServerRequests.getHousesPlacePv2026(new ResponseCallback(GameContext.codeExecutor) {

            @Override
            protected void run() {
              if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                try {
                  HousesPlaceHttp httpResult = ServerRequests.fromJson(HousesPlaceHttp.class, response);
                  if (httpResult.errorcode == 0) {
                    HashMap<String, Integer> map = httpResult.map;
                    if (map != null) {
                      for (Map.Entry<String, Integer> entry : map.entrySet()) {
                        int houseId = Integer.parseInt(entry.getKey());
                        int place = entry.getValue();
                        int lastKnownPlace = GameContext.profile.getPvHouseUserData2026(houseId).lastKnownPlace;
                        if (lastKnownPlace > 0 && lastKnownPlace < place) {
                          GameContext.GameState.noticePvPlaceDrop2026 = true;
                          break;
                        }
                      }
                    }
                  }
                } catch (Exception e) {
                  Log2.error("error parsing houses place", e);
                }
              }
            }
          });

          // Same check against the Ga house data, setting noticeGaPlaceDrop.
          ServerRequests.getHousesPlaceGa(new ResponseCallback(GameContext.codeExecutor) {

            @Override
            protected void run() {
              if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                try {
                  HousesPlaceHttp httpResult = ServerRequests.fromJson(HousesPlaceHttp.class, response);
                  if (httpResult.errorcode == 0) {
                    HashMap<String, Integer> map = httpResult.map;
                    if (map != null) {
                      for (Map.Entry<String, Integer> entry : map.entrySet()) {
                        int houseId = Integer.parseInt(entry.getKey());
                        int place = entry.getValue();
                        int lastKnownPlace = GameContext.profile.getGaHouseUserData(houseId).lastKnownPlace;
                        if (lastKnownPlace > 0 && lastKnownPlace < place) {
                          GameContext.GameState.noticeGaPlaceDrop = true;
                          break;
                        }
                      }
                    }
                  }
                } catch (Exception e) {
                  Log2.error("error parsing houses place", e);
                }
              }
            }
          });
        }
      });
    }

    // The server is asked only in this purchasing mode. Its callback is bound to pendingCodes, so
    // the transition waits for the answer.
    if (GameContext.runSpecific.otherPurchasingMethod == GameConfig2.IabServiceMode.MobileCard_CheckToServer) {
      ServerRequests.checkUseMobileCard(new ResponseCallback(pendingCodes) {

        @Override
        protected void run() {
          if (requestSuccess && responseCode == 200) {
            String body = response;
            // Only a body equal to "ok", ignoring case and surrounding whitespace, enables
            // mobile-card purchasing. Any other body, or a failed request, disables it.
            if (body.trim().equalsIgnoreCase("ok")) {
              CashShopScene.useMobileCardForPurchasing = true;
            } else {
              CashShopScene.useMobileCardForPurchasing = false;
            }
          } else {
            Log2.info("can not check to server about using mobile card for payment, use normal payment");
            CashShopScene.useMobileCardForPurchasing = false;
          }
        }
      });
    }

    FreeGemsScene.enableGiftCode = true;

    // A capture name left in config is turned into a path under the capture folder with the
    // capture file type, then deleted.
    final String screenCaptureToDelete = GameContext.config.screenCaptureToDelete;
    if (screenCaptureToDelete != null) {
      final FileHandle screenFileToDelete = Gdx.files.getFileHandle(
          TextFormat.appendTmp(C.CAPTURE_SCREEN_SAVE_FOLDER, screenCaptureToDelete),
          C.CAPTURE_SCREEN_FILE_TYPE);
      if (!screenFileToDelete.delete()) {
        Log2.warning("can not delete screen capture");
      }
      // The name is cleared even when the delete fails, so the deletion is attempted only once.
      GameContext.config.screenCaptureToDelete = null;
    }

    GameContext.backgroundExecutor.execute(new Runnable() {

      @Override
      public void run() {
        // get server time
        ServerRequests.getServerTime(GameContext.codeExecutor, null);

        // Both time requests run on GameContext.codeExecutor, so the transition in update does not
        // wait for them.
        AntiCheatUtils.getServerTimeStart(GameContext.codeExecutor);
      }
    });

    // apk checksum
    if (C.CALC_AND_USE_ANDROID_APK_CHECKSUM) {
      GameContext.backgroundExecutor.execute(new Runnable() {

        @Override
        public void run() {
          Log2.debug("android apk checksum: ", GameContext.runSpecific.getAndroidApkChecksum());
        }
      });
    }

    // record signature, hash key, install path and device ids in the profile
    GameContext.backgroundExecutor.execute(new Runnable() {

      @Override
      public void run() {

        try {
          String sig_hash;
          // Signature, hash key and install path are read only on Android. Each list gains a value
          // only if it is not already present, so repeated launches add no duplicates.
          if (GameContext.runSpecific.platform == GameConfig2.Platform.Android) {
            sig_hash = GameContext.runSpecific.getAndroidSignature();

            if (!GameContext.profile.sig_hash.contains(sig_hash)) {
              GameContext.profile.sig_hash.add(sig_hash);
            }

            sig_hash = GameContext.runSpecific.getHashKey();
            if (!GameContext.profile.sig_hash2.contains(sig_hash)) {
              GameContext.profile.sig_hash2.add(sig_hash);
            }

            sig_hash = GameContext.runSpecific.getInstalledPath();
            if (!GameContext.profile.installedpath.contains(sig_hash)) {
              GameContext.profile.installedpath.add(sig_hash);
            }
          }

          // UUID, FID and AppsetID are filled only while null, so the first value stored in the
          // profile is kept on later launches.
          if (GameContext.profile.UUID == null) {
            GameContext.profile.UUID = GameContext.runSpecific.getUUID();
          }

          if (GameContext.profile.FID == null) {
            GameContext.profile.FID = GameContext.runSpecific.getFID();
          }

          if (GameContext.profile.AppsetID == null) {
            GameContext.profile.AppsetID = GameContext.runSpecific.getAppsetID();
          }

        } catch (NullPointerException e) {
          System.out.println("null at getCodeHash_classes_dex: " + e.toString());
        }
      }
    });

    // get urgent update URL
    ServerRequests.getUrgentUpdateURL(new ResponseCallback(pendingCodes) {

      @Override
      protected void run() {
        if (requestSuccess && responseCode == HttpStatus.SC_OK) {
          Log2.info("getUrgentUpdateURL response: ", response);
          // The response body, trimmed, is stored as the update URL only on a 200 response.
          GameContext.GameState.urgentupdateurl = response.trim();
          System.out.println("========= examplestudio, urgentupdateurl: " + GameContext.GameState.urgentupdateurl);

        } else {
          System.out.println("========= examplestudio, urgentupdateurl error: responseCode: "
              + responseCode
              + ", response: " + response);
        }
      }
    });

    // auto log-in game services
    if (GameContext.runSpecific.enableGameServices &&
        GameContext.runSpecific.platform == GameConfig2.Platform.iOS) {
      GameContext.runSpecific.getGameServicesHelper().signIn(null, null);
    }

    // The controller stays enabled only on TV devices and is force-disabled everywhere else.
    if (GameContext.runSpecific.isTv()) {
      GameContext.config.forceControllerDisabled = false;
    } else {
      GameContext.config.forceControllerDisabled = true;
    }

    GameFlowUtils.checkHackedNormalPayments();

    GameFlowUtils.checkHackBigBoss();
  }

  /**
   * The UI is initialised and the stage cleared before the switch, so no splash or loading actors
   * carry over into nextScene.
   */
  private void gotoNextScene() {
    GameContext.ui.init();
    GameFlowUtils.resetTopUi();

    stage.clear();
    GameContext.sceneManager.gotoScene(nextScene);
  }

  /**
   * Draws the localized loading text centered in a full-screen table. It is shown once the
   * splashes are gone and the scene is still waiting on pendingCodes.
   */
  private void showLoadingLabel() {
    Label label = new Label(GameContext.t.loading_dot, new Label.LabelStyle(Fonts.getNormal(),
        UiStyles.color1));
    Table table = GameContext.ui.createTable();
    table.setFillParent(true);
    table.add(label);
    stage.addActor(table);
  }

  @Override
  public void create() {
    super.create();

    // A full-screen white image sits under all splashes. It fades out together with the last
    // splash, so the backdrop and the last image leave at the same time.
    final Image imageWhite = new Image(bag.get(GameContext.r.white,
        TextureRegion.class));
    imageWhite.setFillParent(true);
    stage.addActor(imageWhite);

    // When the first splash is ignored, index 0 is skipped and only splashes 1 and up are shown.
    int idxOfNonIgnoredSplash = GameContext.runSpecific.ignoreFirstSplash ? 1 : 0;
    // With no splashes left to show, splashDone starts true, so the white image is dropped and the
    // loading label appears at once.
    splashDone = (GameContext.r.splashes.length - idxOfNonIgnoredSplash == 0);
    transitioned = false;

    if (splashDone) {
      imageWhite.remove();
      showLoadingLabel();
    } else {

      int lastSplashIdx = GameContext.r.splashes.length - 1;
      // Images are added from the last index down, and later actors draw on top. The lowest shown
      // index is therefore on top and leaves first, uncovering the next one.
      for (int i = lastSplashIdx; i >= idxOfNonIgnoredSplash; i--) {

        Image image = new Image(bag.get(GameContext.r.splashes[i],
            TextureRegion.class));
        image.setScaling(Scaling.fillX);
        image.setAlign(Align.center);
        image.setFillParent(true);
        stage.addActor(image);

        boolean last = (i == lastSplashIdx);

        Action removeAction;
        // The last image is never removed. After it fades, the run action sets splashDone and
        // shows the loading label, which opens the transition gate in update.
        if (last) {
          removeAction = Actions.run(new Runnable() {

            @Override
            public void run() {
              splashDone = true;
              showLoadingLabel();
            }
          });
        } else {
          removeAction = Actions.removeActor();
        }

        AlphaAction fadeInAction = Actions.fadeOut(FADE_DURATION);
        // With three splashes and none ignored, index 0 goes at 0.8 seconds and index 1 at 1.6
        // seconds, while index 2 starts fading at 2.4 seconds and finishes at 2.6. An ignored
        // first splash still counts in i + 1, so the timing stays the same.
        float delayTime = (SPLASH_GAP + FADE_DURATION) * (i + 1);
        DelayAction delayAction = Actions.delay(delayTime);

        // Earlier images are removed right after their delay, and their fade then runs on an actor
        // that is no longer on the stage. The last image fades first and then runs its completion
        // action.
        image.addAction(Actions.sequence(delayAction,
            last ? fadeInAction : removeAction, last ? removeAction : fadeInAction));

        if (last) {
          imageWhite.addAction(Actions.sequence(Actions.delay(delayTime),
              Actions.fadeOut(FADE_DURATION), Actions.removeActor()));
        }

      } // end loop
    }

    // Runs after the actors are set up, so slow setup work does not delay the start of the splash
    // timers.
    afterCreate();
  }

  @Override
  public void dispose() {
    super.dispose();

    // Disposes the scene's executor after the base disposal, so callbacks still bound to it belong
    // to this scene only.
    pendingCodes.dispose();
  }

  @Override
  public void focus() {
    AnalyticsEvents.screen("SPLASH_SCENE");
  }

  @Override
  public ResourceBag requireResources() {
    ResourceGroup resourceGroup = new ResourceGroup();

    resourceGroup.add(GameContext.r.white);
    resourceGroup.add(GameContext.r.splashes);

    return GameContext.resourceManager.add(resourceGroup);
  }

  @Override
  public void update(float dt) {
    super.update(dt);

    // Ticks pendingCodes before the gate is checked, so callbacks that finish this frame are
    // already counted as done.
    pendingCodes.update(dt);
    GameContext.ui.loadResource();

    // Three conditions must all hold: the splashes are finished, nothing bound to pendingCodes is
    // pending, and the transition has not happened yet. Without transitioned, the scene switch
    // would repeat on every later frame.
    if (splashDone && pendingCodes.getTotalPendingCodes() == 0 && !transitioned) {
      gotoNextScene();
      transitioned = true;
    }
  }

}

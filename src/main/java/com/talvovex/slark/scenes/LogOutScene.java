/*
 * Asks the player to confirm logging out, then sends the logout request and applies its result. A
 * click first requests an immediate profile update and then calls logOut. The callback runs on
 * GameContext.codeExecutor and hands a 200 reply to processResponse. processResponse is static and
 * takes a deleteAccount flag, so logout and account deletion share the same local teardown and
 * error toasts.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.HttpErrorCodes;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.UiUtils;

public class LogOutScene extends BoardScene {

	public LogOutScene() {
		super(C.WIDTH * 0.5f, C.HEIGHT * 0.4f);
	}

	/**
	 * Parses the reply. Errorcode 0 tears down the local session, and any other code shows a
	 * matching toast. Any exception, a parse failure included, is only logged, so the player sees
	 * no toast in that case.
	 */
	public static void processResponse(String response, boolean deleteAccount) {
		try {
			ErrorableHttp e = ServerRequests.fromJson(ErrorableHttp.class,
					response);
			if (e.errorcode == 0) {
				if (deleteAccount) {
					UiUtils.showToast("Your account is deleted");
				} else {
					UiUtils.showToast(GameContext.t.log_out_success);
				}

				// Clears cached per-account state before the general reset; endlessVariable is
				// reset only when it is present.
				GameContext.gameState.raceRewardsToCheck = null;
				GameContext.gameState.autoGiftToCheck = null;
				GameContext.gameState.autoGiftsToCheck = null;
				GameContext.gameState.lasttimesendnotify = 0;
				GameContext.gameState.gotendlessvaiable = false;
				if (GameContext.gameState.endlessVariable != null) {
					GameContext.gameState.endlessVariable.reset();
				}
				GameContext.gameState.reset();

				GlobalDailyQuestScene.readyOnDate = null;

				// Closes the connection without reconnecting and ends pinging before
				// renewAndRestart runs.
				GameContext.gameClient.closeWithoutReconnect();
				ServerRequests.pingEnd(null);

				HeroUtils.renewAndRestart();

				// Profile-related config is cleared and saved right away, and the stored user id
				// and name become 0 and null.
				GameContext.config.clearProfileRelevantStuff();
				GameContext.configSaver.save();
				
				GameContext.runSpecific.cancelAllScheduledNotifications();
				GameContext.runSpecific.setUserIdInPreferences(0);
				GameContext.runSpecific.setUserNameInPreferences(null);
				
				// Only a plain logout is reported to analytics.
				if (!deleteAccount) {
					// Log analytics
					AnalyticsEvents.logoutOk();
				}
			} else {
				// server error codes
				switch (e.errorcode) {
				case 13:
					UiUtils.showToast(GameContext.t.log_out_log_in_too_much);
					break;
				case 2:
					UiUtils.showToast(GameContext.t.device_is_banned_cant_register);
					break;
				// An invalid client token also requests a fresh server token; code 10 also
				// restarts, as a successful logout does.
				case HttpErrorCodes.ERROR_CODE_INVALID_CLIENT_TOKEN:
					UiUtils.showToast(GameContext.t.invalid_token(GameContext.config.clientToken));
					ServerRequests.retrieveServerToken();
					break;
				case 5:
					UiUtils.showToast(GameContext.t.database_error);
					break;
				case 10:
					UiUtils.showToast(GameContext.t.username_not_exist_to_log_out);
					HeroUtils.renewAndRestart();
					break;
				case 9:
					UiUtils.showToast(GameContext.t.username_is_bannded_can_not_login);
					break;
				case 14:
					UiUtils.showToast(GameContext.t.cant_save_profile);
					break;
				default:
					UiUtils.showToast(GameContext.t.unknown_return_code(e.errorcode));
					break;
				}
			}
		} catch (Exception ee) {
			Log2.error("error while process logout", ee);
		}
	}

	@Override
	public void create() {
		super.create();

		Label titleLabel = GameContext.ui.createLabel(GameContext.t.log_out);
		String rememberPass = GameContext.profile.getPassword();
		if (rememberPass == null) {
			System.out.println("examplesoft LogOutScene ============================== ");
			System.exit(0);
		}

		int l = rememberPass.length();
		for (int i = 0; i < l; i++) {
			if (i < l / 2)
				rememberPass.charAt(i);
		}

		// Wrapped, centered, top-aligned reminder that shows the player's user name.
		Label infoLabel = GameContext.ui.createLabel(GameContext.t.remember_username_btmp(GameContext.profile.getUserName()), Align.center | Align.top, true);

		final TextButton logOutButton = GameContext.ui.createTextButton(GameContext.t.log_out);

		HorizontalGroup hg = new HorizontalGroup();
		hg.space(40);
		hg.addActor(logOutButton);

		board.add(titleLabel);
		board.row().spaceTop(10);
		board.add(infoLabel).expand().fill();
		board.row().spaceTop(5);
		board.add(hg);

		logOutButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Disabled so that more taps send no more requests while one is pending; run()
				// re-enables it in every outcome.
				logOutButton.setDisabled(true);
				ServerRequests.updateProfileNow(false, null, null, true);
				ServerRequests.logOut(new ResponseCallback(
						GameContext.codeExecutor) {

					@Override
					protected void run() {
						// Only a completed request with HTTP 200 is parsed; anything else goes to
						// the generic invalid-response toast.
						if (requestSuccess && responseCode == HttpStatus.SC_OK) {
							processResponse(response, false);
						} else {
							ServerRequests.showInvalidResponse(requestSuccess,
									responseCode);
						}
						logOutButton.setDisabled(false);
					}
				});
			}

		});

		navigator.add(logOutButton);
		navigator.ready(logOutButton);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		AnalyticsEvents.screen("LOGOUT_SCENE");
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag r = super.requireResources();

		// Empty group, so the scene loads only the base board resources.
		ResourceGroup g = new ResourceGroup();

		return GameContext.resourceManager.append(r, g);
	}

}

/*
 * Builds a password change dialog with fields for the old password, the new password and the new
 * password typed again, and OK and Cancel buttons. create lays out the form and registers the
 * fields and buttons with the navigator. The OK listener trims each field's text and passes it to
 * processChangePass, which checks the input locally, disables OK and sends the request. The
 * callback turns OK back on, then either shows the server's error or stores the new password in
 * the profile, saves it and closes the scene.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.utils.UiUtils;

public class ChangePasswordScene extends BoardScene {

	private TextButton okButton;
	
	public ChangePasswordScene() {
		super(C.WIDTH * 0.55f, C.HEIGHT * 0.55f);
	}
	
	@Override
	public void create() {
		super.create();
		
		// The fields are final so the anonymous runnables and listeners below can capture them.
		final TextField oldPasswordField = GameContext.ui.createTextField();
		final TextField newPasswordField = GameContext.ui.createTextField();
		final TextField retypeField = GameContext.ui.createTextField();
		
		oldPasswordField.setMessageText(GameContext.translations.old_password);
		newPasswordField.setMessageText(GameContext.translations.new_password);
		retypeField.setMessageText(GameContext.translations.retype_password);
		
		// Pressing the field's action key moves focus down the form: old to new, new to retype.
		// The retype field's action does nothing.
		UiUtils.setupTextField(oldPasswordField, GameContext.translations.next, new Runnable() {
			@Override
			public void run() {
				UiUtils.focusTextfield(newPasswordField);
			}
		});
		UiUtils.setupTextField(newPasswordField, GameContext.translations.next, new Runnable() {
			@Override
			public void run() {
				UiUtils.focusTextfield(retypeField);
			}
		});
		UiUtils.setupTextField(retypeField, GameContext.translations.next, new Runnable() {
			@Override
			public void run() {
			}
		});
		
		okButton = GameContext.ui.createTextButton(GameContext.translations.ok);
		Actor cancelButton = GameContext.ui.createTextButton(GameContext.translations.cancel);
		
		Table form = GameContext.ui.createTable();
		form.add(GameContext.ui.createLabel(GameContext.translations.old_password)).right().spaceRight(5);
		form.add(oldPasswordField).expandX().fill().spaceBottom(10).width(300).row();
		
		form.add(GameContext.ui.createLabel(GameContext.translations.new_password)).right().spaceRight(5);
		form.add(newPasswordField).expandX().fill().spaceBottom(10).width(300).row();
		
		form.add(GameContext.ui.createLabel(GameContext.translations.retype_password)).right().spaceRight(5);
		form.add(retypeField).expandX().spaceBottom(10).width(300).fill();
		
		// The form spans two columns so that the Cancel and OK buttons in the next row sit side by
		// side beneath it.
		board.add(form).expand().colspan(2).row();
		board.add(cancelButton).expand().width(150);
		board.add(okButton).expand().width(150);
		

		okButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Trimming drops surrounding spaces before validation. For example, "  abc12 "
				// becomes "abc12", which is 5 characters and is rejected as too short.
				String oldPass = oldPasswordField.getText().trim();
				String newPass = newPasswordField.getText().trim();
				String retypePass = retypeField.getText().trim();
				processChangePass(oldPass, newPass, retypePass);
			}
		});

		cancelButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				back();
			}
		});

		// The order of these calls sets the navigation order. ready gives the old password field
		// the first focus.
		this.navigator.add(oldPasswordField);
		this.navigator.add(newPasswordField);
		this.navigator.add(retypeField);
		this.navigator.add(okButton);
		this.navigator.add(cancelButton);

		this.navigator.ready(oldPasswordField);
	}
	
	/**
	 * The length check runs before the match check. So a 4-character new password that also
	 * differs from the retype shows only the too-short toast.
	 */
	public void processChangePass(String oldPass, final String newPass, String retypePass) {
		if (oldPass == null || newPass == null || retypePass == null) {
			return;
		}

		if (newPass.length() < 6) {
			UiUtils.showToast(GameContext.translations.password_is_too_short);
			return;
		}
		
		if (! newPass.equals(retypePass)) {
			UiUtils.showToast(GameContext.translations.mismatch_password);
			return;
		}
		
		// OK stays disabled while the request is pending, which prevents a second submit. The
		// callback turns it back on before checking any result.
		okButton.setDisabled(true);
		ServerRequests.changePassword(oldPass, newPass, new ResponseCallback(GameContext.codeExecutor) {

			@Override
			protected void run() {
				okButton.setDisabled(false);

				// The body is parsed only when the transport succeeded and the status is 200. Any
				// other case goes to showInvalidResponse.
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						ErrorableHttp errH = ServerRequests.fromJson(ErrorableHttp.class, response);

						// An errorcode of 0 counts as success. Codes 10 and 11 map to the two
						// specific toasts, and any other code shows a generic toast.
						if (errH.errorcode == 0) {
							// The profile is updated before save(), so the saved profile holds the
							// new password.
							GameContext.profile.setPassword(newPass);
							GameContext.profileSaver.save();
							
							UiUtils.showToast("Password changed successfully.");
							closeScene();
						} else {
							switch (errH.errorcode) {
							case 10:
								UiUtils.showToast("This username does not exist");
								break;
							case 11:
								UiUtils.showToast("Current password is incorrect");
								break;
							default:
								UiUtils.showToast("Error while changing password code: ",
										errH.errorcode);
							}
						}
					} catch (Exception e) {
						// Any exception while parsing or handling the response is logged, and a
						// generic failure toast is shown.
						Log2.error("error while process change password", e);
						UiUtils.showToast("Error while changing password");
					}
				} else {
					ServerRequests.showInvalidResponse(requestSuccess, responseCode);
				}
			}
		});
	}
	
}

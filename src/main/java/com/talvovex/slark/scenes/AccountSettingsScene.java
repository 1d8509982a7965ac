/*
 * Shows a board of account actions: change password, log out and, only when the profile language
 * is English, delete account. Each button's listener closes this scene before it pushes the scene
 * for its action, so the settings board is not left under the new one.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.Profile;
import com.talvovex.slark.scenes.basic.BoardScene;

public class AccountSettingsScene extends BoardScene {

	public AccountSettingsScene() {
		super(C.WIDTH_F * 0.65f, C.HEIGHT * 0.55f);
	}

	@Override
	public void create() {
		super.create();

		Actor changePassBtn = GameContext.ui
				.createTextButton(
						GameContext.t.change_password);
		Actor logoutBtn = GameContext.ui
				.createTextButton(GameContext.t.log_out);
		Actor deleteAccountBtn = GameContext.ui
				.createTextButton("Delete game account");
		
		changePassBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				closeScene();
				GameContext.sceneManager
						.pushScene(new ChangePasswordScene());
			}
		});
		navigator.add(changePassBtn);

		logoutBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				closeScene();
				GameContext.sceneManager.pushScene(new LogOutScene());
				// The logout event is recorded after the log-out scene has been pushed.
				AnalyticsEvents.logout();
			}
		});
		navigator.add(logoutBtn);

		deleteAccountBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				closeScene();
				GameContext.sceneManager.pushScene(new DeleteAccountScene());
			}
		});

		// The delete listener is attached in every case, but the button is only added to the
		// navigator when the language is English. The same check is repeated below for the board
		// layout, so the navigator and the visible board stay in step.
		if (GameContext.profile.language == Profile.Language.English) {
			navigator.add(deleteAccountBtn);		
		}
		
		board.add(changePassBtn).width(250).fill().spaceBottom(30).row();
		board.add(logoutBtn).width(250).fill().spaceBottom(70).row();
		
		if (GameContext.profile.language == Profile.Language.English) {
			board.add(deleteAccountBtn).width(250).height(30).fill();		
		}
	}

}

/*
 * Asks the player to confirm before cancelling a guild request. The confirm dialog opens without
 * its back button, and its answer goes to a CancelConfirmHandler that holds this listener.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.model.GuildListHttp;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;

class CancelButtonListener extends ChangeListener {

	final GuildRequestScene owner;
	final GuildListHttp.GuildInfo guildInfo;

	CancelButtonListener(GuildRequestScene owner, GuildListHttp.GuildInfo guildInfo) {
		super();
		this.owner = owner;
		this.guildInfo = guildInfo;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {

		// No title is passed, so only the localized confirm text is shown.
		ConfirmDialogScene scene = new ConfirmDialogScene(null,
				GameContext.t.cancel_request_confirm);
		GameContext.sceneManager.pushSceneReturnResult(scene.hideBackBtn(),
				new CancelConfirmHandler(this));
	}
}

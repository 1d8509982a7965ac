/*
 * Handles the leader's promote button for one member. It disables the button, asks for
 * confirmation in a dialog naming the member, and hands the answer to a PromoteResultHandler,
 * which either promotes through GuildScene.promotePlayer or re-enables the button.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.model.GuildMembersHttp.UserHttp;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;

class PromoteListener extends ChangeListener {
	
	final GuildScene guildScene;
	final Button button;
	final UserHttp member;

	PromoteListener(GuildScene guildScene, Button button,
			UserHttp member) {
		this.guildScene = guildScene;
		this.button = button;
		this.member = member;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// Disabled first, so no second dialog can be opened while this one is pending.
		button.setDisabled(true);
		GameContext.sceneManager.pushSceneReturnResult(new ConfirmDialogScene(null,
				GameContext.t.guild_promo_comfirmation(member.username)).hideBackBtn(), new PromoteResultHandler(this));
	}
}

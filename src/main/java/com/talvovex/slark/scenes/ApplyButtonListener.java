/*
 * Handles a press on a guild row's apply button. It opens a confirmation dialog with its back
 * button hidden and passes an ApplyResultListener that carries this listener, so the owning scene
 * and the row's guild can be reached after the dialog closes.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.model.GuildListHttp;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;

class ApplyButtonListener extends ChangeListener {
    final GuildSearchScene owner;
    final GuildListHttp.GuildInfo info;

    ApplyButtonListener(GuildSearchScene owner, GuildListHttp.GuildInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void changed(ChangeEvent event, Actor widget) {
        GameContext.sceneManager.pushSceneReturnResult(
                new ConfirmDialogScene(null, GameContext.t.apply_guild_description)
                        .hideBackBtn(),
                new ApplyResultListener(this)
        );
    }
}

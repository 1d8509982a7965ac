/*
 * Shows an endless team VS battle that the player only watches. It builds the battle UI from a
 * cookie with control turned off. Pausing becomes a quit prompt that leaves for the endless team
 * VS menu on a true answer, and the party icon is added to the resources the base UI requests.
 */
package com.talvovex.slark.features.endless_team_vs.components;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.endless_team_vs.scenes.EndlessTeamVsMenuScene;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;

/**
 * Endless team VS battle without player control.
 */
public class EndlessTeamVsWatchBattle extends BattleUi {
    public EndlessTeamVsWatchBattle(Batch batch, BattleCookie battleCookie) {
        super(batch, null, battleCookie);
        this.setNeedControl(false);
    }

    @Override
    public boolean pause() {
        ConfirmDialogScene dialogScene = new ConfirmDialogScene("Quit Battle?", "");
        GameContext.sceneManager.pushSceneReturnResult(dialogScene, new JSceneResultHandler<Boolean>() {

            @Override
            public void handleSceneResult(Object attachedObject, Boolean result) {
                // Only a true result acts, and pause itself returns right after pushing the dialog
                // without waiting for the answer.
                if (result == true) {
                    GameContext.sceneManager.gotoScene(new EndlessTeamVsMenuScene());
                }
            }
        });
        return true;
    }

    @Override
    public ResourceGroup requireResources() {
        ResourceGroup group = super.requireResources();
        // This adds to the base group rather than replacing it, so the base UI's own resources
        // still load alongside the party icon.
        group.add(GameContext.r.heroesPartyIcon);
        return group;
    }


}

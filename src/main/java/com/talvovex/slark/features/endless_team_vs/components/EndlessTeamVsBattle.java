/*
 * Runs a server boss battle for endless team VS, pitting the player's pick against an enemy team
 * with player control switched off. Pausing becomes a quit prompt, and a true answer leaves for
 * the endless team VS menu.
 */
package com.talvovex.slark.features.endless_team_vs.components;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.endless_team_vs.scenes.EndlessTeamVsMenuScene;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.ServerBossBattle;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;

/**
 * Battle for endless team VS; pausing asks whether to quit to the menu.
 */
public class EndlessTeamVsBattle extends ServerBossBattle {

    public EndlessTeamVsBattle(Batch batch, PickData playerPickData, PickData[] enemyTeamPickData, BattleCookie cookie) {
        super(batch, playerPickData, enemyTeamPickData, cookie);
        // This runs after the base constructor, so the battle starts without player control.
        this.setNeedControl(false);
    }

    @Override
    public boolean pause() {
        ConfirmDialogScene dialogScene = new ConfirmDialogScene("Quit Battle?", "");
        GameContext.sceneManager.pushSceneReturnResult(dialogScene,
                new JSceneResultHandler<Boolean>() {

                    @Override
                    public void handleSceneResult(Object attachedObject, Boolean result) {
                        // Only a true result acts; this handler ignores any other answer.
                        if (result == true) {
                            GameContext.sceneManager.gotoScene(new EndlessTeamVsMenuScene());
                        }
                    }
                });
        // The method returns as soon as the dialog is pushed, and the player's choice is handled
        // only in the callback above.
        return true;
    }

}

/*
 * Static helpers that build a scene and hand it to GameContext.sceneManager. Each one picks
 * between the sceneswc class and the scenes class, either by a flag or by which method is called.
 * Gacha result scenes are added with pushScene, while tutorial battles start with gotoScene.
 */
package com.talvovex.slark.features.cardgame.utils;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.logics.BattleEngine;
import com.talvovex.slark.features.cardgame.data.GachaConfig.GachaPack;
import com.talvovex.slark.features.cardgame.data.models.GachaResult;
import com.talvovex.slark.features.cardgame.scenes.BaseBattleScene;
import com.talvovex.slark.features.cardgame.scenes.TutorialBattleScene;
import com.talvovex.slark.features.cardgame.sceneswc.GachaOpenScene;
import com.talvovex.slark.features.cardgame.sceneswc.GachaRevealScene;

import java.util.ArrayList;

public class SceneOpener {

    /**
     * Both variants get the same result list and the same pack through setGachaPack; the flag only
     * picks the class.
     */
    public static void OpenGachaOpenPackScene(ArrayList<GachaResult> result, GachaPack pack,
            boolean shouldOpenWCVersion) {
        if (shouldOpenWCVersion) {
            GameContext.sceneManager.pushScene(new GachaOpenScene(result).setGachaPack(pack));
        } else {
            GameContext.sceneManager.pushScene(new com.talvovex.slark.features.cardgame.scenes.GachaOpenScene(result)
                    .setGachaPack(pack));
        }
    }

    /**
     * Shows one GachaResult, either as the sceneswc GachaRevealScene or as the scenes
     * GachaResultScene.
     */
    public static void OpenSingleCard(GachaResult card, boolean shouldOpenWCVersion) {
        if (shouldOpenWCVersion) {
            GameContext.sceneManager
            .pushScene(
                    new GachaRevealScene(
                            card));
        } else {
            GameContext.sceneManager
            .pushScene(new com.talvovex.slark.features.cardgame.scenes.GachaResultScene(card));
        }
    }

    /**
     * BattleParams is filled by an anonymous subclass whose instance initializer sets both decks
     * and makes P1 the player side. The deck parameters are final so that the initializer can read
     * them.
     */
    public static void OpenTutorialBattleScene(final ArrayList<String> p1Decks, final ArrayList<String> p2Decks, int tutorialId) {
        GameContext.sceneManager.gotoScene(new TutorialBattleScene(tutorialId, new BaseBattleScene.BattleParams() {
            {
                P1Decks = p1Decks;
                P2Decks = p2Decks;
                PlayerSide = BattleEngine.Side2.P1;
            }
        }));
    }

    /**
     * Same setup as OpenTutorialBattleScene, but with the sceneswc BattleParams and
     * TutorialBattleScene classes.
     */
    public static void OpenTutorialBattleSceneWC(final ArrayList<String> p1Decks, final ArrayList<String> p2Decks, int tutorialId) {
        GameContext.sceneManager.gotoScene(new com.talvovex.slark.features.cardgame.sceneswc.TutorialBattleScene(tutorialId,
                new com.talvovex.slark.features.cardgame.sceneswc.BattleScene.BattleParams() {

            {
                P1Decks = p1Decks;
                P2Decks = p2Decks;
                PlayerSide = BattleEngine.Side2.P1;
            }
        }));
    }

}

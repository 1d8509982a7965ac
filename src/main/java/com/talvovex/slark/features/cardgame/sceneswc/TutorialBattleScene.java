/*
 * Battle scene for one tutorial stage. It builds the engine with random behaviour disabled, and
 * makes the AI attack predictably until the attack-range guide is complete. update records whether
 * the replay is on P1's turn while the view plays; once playback stops, checkTutorial runs its
 * guides at most once per such turn, because it clears that flag. When the game ends, it logs
 * mission actions, marks the stage complete and pushes a reward scene after half a second.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.Tutorials;
import com.talvovex.slark.features.cardgame.components.logics.BattleEngine;
import com.talvovex.slark.features.cardgame.data.CardData;
import com.talvovex.slark.features.cardgame.data.models.ActionType;
import com.talvovex.slark.features.cardgame.utils.MissionUtils;

import java.util.ArrayList;

public class TutorialBattleScene extends BattleScene {
    private final int tutorialStage;
    /**
     * update sets this while the replay is playing, and checkTutorial clears it once it has used
     * it.
     */
    private boolean playerTurn;

    public TutorialBattleScene(int stage, BattleParams param) {
        super(param);
        this.tutorialStage = stage;
    }

    @Override
    protected void OnEndGame(boolean isWin) {


        // PlayBattle is logged for every result and WinBattle is logged as well on a win; the
        // tutorial stage is then marked complete either way.
        MissionUtils.LogAction(GameContext.profile.cardGameWCUserdata,ActionType.PlayBattle);
        if (isWin)
            MissionUtils.LogAction(GameContext.profile.cardGameWCUserdata,ActionType.WinBattle);

        Tutorials.completeTutor(tutorialStage, GameContext.profile.cardGameWCUserdata);
        GameContext.sceneManager.pushSceneWithDelay(new RewardScene(isWin){

            @Override
            public boolean back() {
                // After the second battle guide, leaving the reward screen goes straight to the
                // main menu and reports the back as handled. Other stages fall back to the default
                // back behaviour.
                if (tutorialStage == Tutorials.BATTLE_GUIDE_2) {
                    GameContext.sceneManager.gotoScene(new MainMenuScene());
                    return true;
                } else {
                    return super.back();
                }
            }
        }, 0.5f);
    }

    @Override
    protected BattleEngine createLogic(int seed,
                                     ArrayList<CardData> p1Cards,
                                     ArrayList<CardData> p2Cards) {
        // This takes the parent's engine and only switches off its random behaviour.
        return super.createLogic(seed, p1Cards, p2Cards).disableRNG();
    }

    @Override
    protected void doAiAttack(BattleEngine.Side2 aiSide) {
        if (Tutorials.isCompleted(Tutorials.BATTLE_GUIDE_ATTACK_RANGE, GameContext.profile.cardGameWCUserdata)) {
            super.doAiAttack(aiSide);
        } else {
            // Hand entries below zero count as empty slots and are skipped when collecting the
            // usable cells.
            int[] aiHands = logic.getPlayerState(aiSide).getCurrentHands();
            int[] humanHands = logic.getPlayerState(aiSide.getOpposite()).getCurrentHands();
            ArrayList<Integer> aiPossibleCells = new ArrayList<>();
            ArrayList<Integer> humanPossibleCells = new ArrayList<>();
            for (int i : aiHands) if (i>=0) aiPossibleCells.add(i);
            for (int i : humanHands) if (i>=0) humanPossibleCells.add(i);
            // If either side has no occupied slot, the AI makes no attack this turn.
            if (aiPossibleCells.isEmpty() || humanPossibleCells.isEmpty())
                return;

            // The AI always attacks from its first occupied slot, at a random human slot. For
            // example, AI hands {-1, 4, 7} and human hands {2, -1} give an attack from 4 on 2.
            int aiPossibleCellId = aiPossibleCells.get(0);
            int humanPossibleCellID = humanPossibleCells.get(rng.nextInt(humanPossibleCells.size()));
            logic.DoAttack(aiSide,aiPossibleCellId,humanPossibleCellID);
        }
    }



    void checkTutorial() {
        // Guides only start once replay playback has stopped.
        if (view.IsPlaying) return;
        if (!playerTurn) return;
        // Clearing the flag here limits the checks to once per player turn.
        playerTurn = false;

        // The melee guide is tried first, and the range guide only when the melee guide returns
        // false.
        if (tutorialStage == Tutorials.BATTLE_GUIDE_1 &&
                !Tutorials.isCompleted(Tutorials.BATTLE_GUIDE_1,GameContext.profile.cardGameWCUserdata)) {
            if (Tutorials.battleGuideMeleeAttack(replay,view, GameContext.profile.cardGameWCUserdata,
                    GameContext.dynamicIndex.cardGameWc.Tutorial,
                    GameContext.ui.cardGameWcUi.speakerDrawable)) {
                Log2.info("playing melee tutorial");
            } else if (Tutorials.battleGuideRangeAttack(replay,view, GameContext.profile.cardGameWCUserdata,
                    GameContext.dynamicIndex.cardGameWc.Tutorial,
                    GameContext.ui.cardGameWcUi.speakerDrawable)) {
                Log2.info("playing range tutorial");
            }
        }
        // This check is separate from the one above, so on the second guide stage only this guide
        // runs.
        if (tutorialStage==Tutorials.BATTLE_GUIDE_2 && !Tutorials.isCompleted(Tutorials.BATTLE_GUIDE_2,GameContext.profile.cardGameWCUserdata)) {
            Tutorials.battleGuide2(logic, view, GameContext.dynamicIndex.cardGameWc, GameContext.profile.cardGameWCUserdata);
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // While the replay plays, this only records whose turn it is; the tutorial check runs on
        // frames where playback has stopped.
        if (view.IsPlaying)
            playerTurn = replay.GetCurrentTurn() == BattleEngine.Side2.P1;
        else
            checkTutorial();
    }
}

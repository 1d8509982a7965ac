/*
 * Runs a scripted tutorial battle. The engine is built with RNG disabled, and until the
 * attack-range guide is complete the AI attacks with its first card. Tutorial prompts play once
 * the replay stops on the player's turn. update records whose turn the replay shows and, when
 * idle, calls playTutorialIfReady, which clears that flag so each player turn triggers at most one
 * check. OnEndGame logs mission actions, marks the tutorial complete and pushes a result screen
 * whose back goes to the gacha scene after the second guide.
 */
package com.talvovex.slark.features.cardgame.scenes;

import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.Tutorials;
import com.talvovex.slark.features.cardgame.components.logics.BattleEngine;
import com.talvovex.slark.features.cardgame.components.logics.BattleEngine.Side2;
import com.talvovex.slark.features.cardgame.data.CardData;
import com.talvovex.slark.features.cardgame.data.models.ActionType;
import com.talvovex.slark.features.cardgame.utils.MissionUtils;

import java.util.ArrayList;

public class TutorialBattleScene extends BaseBattleScene {

	private final int tutorialId;
	/**
	 * Set during playback on P1's turn and consumed by playTutorialIfReady.
	 */
	private boolean isPlayerTurn;

	public TutorialBattleScene(int tutorialId, BattleParams params) {
		super(params);
		this.tutorialId = tutorialId;
	}

	@Override
	protected void OnEndGame(boolean win) {
		MissionUtils.LogAction(GameContext.profile.cardGameUserdata, ActionType.PlayBattle);
		if (win) {
			MissionUtils.LogAction(GameContext.profile.cardGameUserdata, ActionType.WinBattle);
		}
		Tutorials.completeTutor(this.tutorialId, GameContext.profile.cardGameUserdata);
		GameContext.sceneManager.pushSceneWithDelay(new CampaignResultScene(win) {
			@Override
			public boolean back() {
				if (TutorialBattleScene.this.tutorialId == Tutorials.BATTLE_GUIDE_2) {
					GameContext.sceneManager.gotoScene(new GachaScene());
					return true;
				}
				else {
					return super.back();
				}
			}
		}, 0.50f);
	}

	@Override
	protected BattleEngine createLogic(int seed, ArrayList<CardData> p1Cards,
			ArrayList<CardData> p2Cards) {
		return super.createLogic(seed, p1Cards, p2Cards).disableRNG();
	}

	@Override
	protected void doAiAttack(Side2 aiSide) {
		if (Tutorials.isCompleted(Tutorials.BATTLE_GUIDE_ATTACK_RANGE, GameContext.profile.cardGameUserdata)) {
			super.doAiAttack(aiSide);
			return;
		}

		// Negative hand entries are skipped. If either side has no card left, the AI does not
		// attack; otherwise its first card hits a random opponent card chosen with the scene's
		// rng.
		int[] p1Data = logic.getPlayerState(aiSide).getCurrentHands();
		int[] p2Data = logic.getPlayerState(aiSide.getOpposite()).getCurrentHands();
		ArrayList<Integer> p1Cards = new ArrayList<Integer>();
		ArrayList<Integer> p2Cards = new ArrayList<Integer>();
		for (int p1i : p1Data) {
			if (p1i >= 0) p1Cards.add(p1i);
		}

		for (int p2i : p2Data) {
			if (p2i >= 0) p2Cards.add(p2i);
		}

		if (p1Cards.isEmpty() || p2Cards.isEmpty()) return;
		logic.DoAttack(aiSide, p1Cards.get(0), p2Cards.get(rng.nextInt(p2Cards.size())));
	}

	void playTutorialIfReady() {
		if (view.IsPlaying) return;
		if (!isPlayerTurn) return;
		isPlayerTurn = false;

		// The melee guide is tried first; the range guide runs only when the melee call returns
		// false.
		if (tutorialId == Tutorials.BATTLE_GUIDE_1 && !Tutorials.isCompleted(Tutorials.BATTLE_GUIDE_1, GameContext.profile.cardGameUserdata)) {
			if (Tutorials.battleGuideMeleeAttack(
				replay,
				view,
				GameContext.profile.cardGameUserdata,
				GameContext.dynamicIndex.cardGame.Tutorial,
				GameContext.ui.cardGameUi.speakerDrawable
			)) {
				Log2.info("playing melee tutorial");
			}
			else if (Tutorials.battleGuideRangeAttack(
				replay,
				view,
				GameContext.profile.cardGameUserdata,
				GameContext.dynamicIndex.cardGame.Tutorial,
				GameContext.ui.cardGameUi.speakerDrawable
			)) {
				Log2.info("playing range tutorial");
			}
		}

		if (tutorialId == Tutorials.BATTLE_GUIDE_2 && !Tutorials.isCompleted(Tutorials.BATTLE_GUIDE_2, GameContext.profile.cardGameUserdata)) {
			Tutorials.battleGuide2(logic, view, GameContext.dynamicIndex.cardGame, GameContext.profile.cardGameUserdata);
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		if (view.IsPlaying) {
			// Recorded while the replay plays, so the check fires once playback ends on P1's turn.
			isPlayerTurn = replay.GetCurrentTurn() == Side2.P1;
		}
		else {
			playTutorialIfReady();
		}
	}
}

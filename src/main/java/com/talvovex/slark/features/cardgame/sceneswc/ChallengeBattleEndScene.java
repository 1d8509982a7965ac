/*
 * Ends a challenge battle by logging mission actions for the finished game, then passes the
 * outcome and the same challenge entry on to the challenge reward scene.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.data.ChallengeTable.ChallengeEntry;
import com.talvovex.slark.features.cardgame.data.models.ActionType;
import com.talvovex.slark.features.cardgame.utils.MissionUtils;

public class ChallengeBattleEndScene extends BattleScene {
	
	private final ChallengeEntry stage;
	
	public ChallengeBattleEndScene(BattleParams battleParams, ChallengeEntry stage) {
		super(battleParams);
		this.stage = stage;
	}

	@Override
	protected void OnEndGame(boolean isWin) {
		MissionUtils.LogAction(GameContext.profile.cardGameWCUserdata, ActionType.PlayBattle);
		// A loss logs only PlayBattle and a win logs both actions, all before the reward scene is
		// queued with a 0.5 delay.
		if(isWin) {
			MissionUtils.LogAction(GameContext.profile.cardGameWCUserdata, ActionType.WinBattle);
		}
		GameContext.sceneManager.pushSceneWithDelay(new ChallengeRewardScene(isWin, stage), 0.5f);
	}
}

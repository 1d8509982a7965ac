/*
 * Grades one campaign mission's objectives against a BattleCookie through
 * CampaignRuleHelper.getObjectiveChecks, keeping the resulting ObjectiveCheck list. getProgress
 * refreshes that list and returns it. isCompleted adopts the list the helper returns, then
 * requires the battle outcome to match objective.win and every check to be ok.
 */
package com.talvovex.slark.ingame;

import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.utils.CampaignRuleHelper;

import java.util.ArrayList;

public class MissionProgress {

	/**
	 * One graded condition of an objective; ok stays false until the helper marks it met.
	 */
	public static class ObjectiveCheck {
		public static enum CheckType {
			WinLose,
			UseHero, HeroHealth,
			UnitsKilled, UnitsGenerated,
			BattleEndBefore, BattleEndAfter,
			NotUseConsumableEquipment, NotCarryEquipment,
			NotGenerateUnit, OnlyNormalAttack
		}
		
		public CheckType type;
		public String typeExtended;
		public String text;
		public String shortText;
		public boolean ok = false;
	}

	// <editor-fold defaultstate="collapsed" desc="Fields">
	public final DynamicIndex.CampaignLevelDetails.CampaignMission mission;
	public final DynamicIndex.CampaignLevelDetails.CampaignObjective objective;
	protected final BattleCookie cookie;
	private ArrayList<MissionProgress.ObjectiveCheck> progressItems;
	// </editor-fold>

	public MissionProgress(DynamicIndex.CampaignLevelDetails.CampaignMission mission, BattleCookie cookie) {
		this.mission = mission;
		this.objective = mission.objective;
		this.cookie = cookie;

		this.progressItems = new ArrayList<ObjectiveCheck>();
	}

	public ArrayList<ObjectiveCheck> getProgress() {
		updateProgress();
		return progressItems;
	}

	public boolean isCompleted() {
		// Replaces progressItems with the helper's result so that later getProgress calls see the
		// same list.
		progressItems = CampaignRuleHelper.getObjectiveChecks(progressItems, mission, cookie);
		// A null objective.win means the mission never completes. An empty check list with a
		// matching outcome counts as complete.
		if (objective.win != null && objective.win == cookie.win) {
			for (int i = 0, s = progressItems.size(); i < s; i++) {
				if (!progressItems.get(i).ok) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public void updateProgress() {
		// Discards the helper's return value, so only changes the helper makes to the passed list
		// show up here.
		CampaignRuleHelper.getObjectiveChecks(progressItems, mission, cookie);
	}
}

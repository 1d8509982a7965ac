/*
 * Runs a campaign battle that shows live objective progress for one selected mission and plays a
 * next-hero cue. requireDynamicResources must come first: it stores the campaign data and builds
 * one MissionProgress per available mission, and createMiddle and focus then pick the mission to
 * show. The chosen mission id is written to the player's campaign data for this level, so the same
 * mission is selected again on refocus. act refreshes that mission's progress each frame, and the
 * pause scene receives the whole mission list.
 */
package com.talvovex.slark.ingame;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.CampaignLevelUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.scenes.CampaignPauseScene;
import com.talvovex.slark.uinew.ObjectiveItem;
import com.talvovex.slark.uinew.Tooltip;
import com.talvovex.slark.utils.CampaignRuleHelper;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.SoundEffect;

import java.util.ArrayList;

public class CampaignBattle extends BattleUi {

	protected SoundEffect battleNextHeroSound;
	private final String levelId;
	private DynamicIndex.CampaignLevelDetails campaign;
	private ArrayList<DynamicIndex.CampaignLevelDetails.CampaignMission> missions;
	private DynamicIndex.IngameDetails campaignIndex;
	/**
	 * Built in loadMissionItems in sorted mission order; null until requireDynamicResources runs.
	 */
	private ArrayList<MissionProgress> missionItems;
	private Table progressTable;
	private Tooltip progressStyle;
	/**
	 * Only this item is updated each frame; null until a mission has been shown.
	 */
	private MissionProgress currentMissionItem;

	public CampaignBattle(String levelId, Batch batch, PickData pickData, BattleCookie cookie) {
		super (batch, pickData, cookie);
		this.levelId = levelId;
	}
	
	/**
	 * Rebuilds the objective table for item and requires at least one objective, since the first
	 * entry is read. A mission whose single objective is the win/lose check gets an empty table.
	 * Two or more objectives, or one objective of another type, each get a stroked row with 5
	 * units of space above the next.
	 */
	private void showMissionProgress(MissionProgress item) {
		progressTable.clearChildren();
		ArrayList<MissionProgress.ObjectiveCheck> progressList = item.getProgress();
		if (progressList.size() > 1 || progressList.get(0).type != MissionProgress.ObjectiveCheck.CheckType.WinLose) {
			for (int i = 0, n = progressList.size(); i < n; ++i) {
				ObjectiveItem objectiveItem = new ObjectiveItem(progressList.get(i), progressStyle, true, dynamicBag);
				objectiveItem.setStroke(true);
				progressTable.add(objectiveItem).left();
				progressTable.row().spaceTop(5);
			}
		}
		currentMissionItem = item;
		GameContext.profile.getCampaignUserData(levelId).currentMissionToCheck = item.mission.mid;
	}
	
	/**
	 * Picks the item whose id matches the stored mission id, otherwise the first item. For
	 * example, with items m1 and m2 and stored m2 it shows m2, while a stored m9 or no stored id
	 * shows m1. With no items nothing is shown and currentMissionItem keeps its value.
	 * missionItems must already be loaded.
	 */
	private void selectCurrentMission() {
		if (missionItems.size() > 0) {
			CampaignLevelUserData data = GameContext.profile.getCampaignUserData(levelId);
			MissionProgress currentMission = missionItems.get(0);
			if (data.currentMissionToCheck != null) {
				for (int i = 0, n = missionItems.size(); i < n; ++i) {
					MissionProgress tmp = missionItems.get(i);
					if (tmp.mission.mid.equals(data.currentMissionToCheck)) {
						currentMission = tmp;
						break;
					}
				}
			}
			showMissionProgress(currentMission);
		}
	}
	
	/**
	 * The order of missionItems follows the sorted list from CampaignRuleHelper, and that order
	 * decides the default mission shown first.
	 */
	private void loadMissionItems() {
		
		this.missions = CampaignRuleHelper.getAvailableMissionsSorted(campaign, levelId);
		
		this.missionItems = new ArrayList<MissionProgress>();

		for (int i = 0, n = missions.size(); i < n; ++i) {
			MissionProgress item = new MissionProgress(missions.get(i), cookie);
			missionItems.add(item);
		}
	}
	
	private void updateCurrentProgress() {
		if (currentMissionItem != null) {
			currentMissionItem.updateProgress();
		}
	}
	
	/**
	 * Refreshes the shown mission's progress after the base battle step, once per frame.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		updateCurrentProgress();
	}

	/**
	 * requireResources must have added the sound first, since it is fetched from the bag here.
	 */
	@Override
	public void assignResources(ResourceBag bag) {
		super.assignResources(bag);
		battleNextHeroSound = new SoundEffect(this.bag.get(GameContext.r.battleNextHeroSound, Sound.class));
	}

	/**
	 * The progress table sits top-left in the middle area with 10 units of left padding.
	 * selectCurrentMission needs progressTable, which is created just before the call.
	 */
	@Override
	protected void createMiddle() {
		super.createMiddle();
		progressStyle = new Tooltip();
		progressTable = GameContext.ui.createTable();
		midTb.add(progressTable).top().left().padLeft(10);
		selectCurrentMission();
	}

	/**
	 * Selection is redone on every focus, so a changed stored mission id is picked up when the
	 * screen regains focus.
	 */
	@Override
	public void focus() {
		super.focus();
		selectCurrentMission();
	}
	
	/**
	 * Hands the level id, campaign data and mission items to the pause scene, and always reports
	 * the pause as handled.
	 */
	@Override
	public boolean pause() {
		GameContext.sceneManager.pushScene(new CampaignPauseScene(levelId, campaign, missionItems));
		AnalyticsEvents.campaignBattlePause();
		return true;
	}
	
	/**
	 * Plays the cue sound and adds a pooled particle effect anchored inside the top-right corner
	 * at offsets 80 and 50. Both assets come from the bag filled through requireResources.
	 */
	public void playNextHero() {
		battleNextHeroSound.play();
		ParticleEffectPool effectPool = (ParticleEffectPool) bag.get(GameContext.r.battleNextHeroEffect);
		ParticleActor pa = new ParticleActor(effectPool.obtain());
		addActor(pa);
		ActorAlignment.insideTopRight(pa, this, 80, 50);
	}
	
	/**
	 * Also loads the mission items, which is why it must run before createMiddle or focus. It then
	 * collects pick-data UI and campaign UI resources into a new group.
	 */
	public ResourceGroup requireDynamicResources(DynamicIndex.CampaignLevelDetails campaign, DynamicIndex.IngameDetails ingameIndex) {
		this.campaign = campaign;
		this.campaignIndex = ingameIndex;
		
		loadMissionItems();
		
		ResourceGroup resources = new ResourceGroup();
		ResourceCollector.pickDataUi(resources, pickData);
		ResourceCollector.campaignUi(resources, this.campaign, campaignIndex);
		return resources;
	}
	
	/**
	 * Adds the cue sound and particle effect to the base set so that assignResources and
	 * playNextHero can fetch them.
	 */
	@Override
	public ResourceGroup requireResources() {
		ResourceGroup resources = super.requireResources();
		resources.add(GameContext.r.battleNextHeroSound);
		resources.add(GameContext.r.battleNextHeroEffect);
		return resources;
	}
}

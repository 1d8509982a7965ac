/*
 * Shows the result of a server boss fight. requireResources adds the win background only on a win,
 * and the first requireAdditional call queues icons for the last-hit reward lists. create then
 * settles the fight: on a win the last-hit reward is added to the profile and built into
 * rewardTable, which createWin places on the board, while a loss gets a plain board with a
 * continue button. New reward items are shown by a RewardEffectScene pushed after a short delay,
 * and that delay is added to the transition-in time.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.model.RandomRewardText;
import com.talvovex.slark.http.model.ServerBossHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.RewardHelper;

import java.util.ArrayList;

public class ServerBossCompletedScene extends BoardScene {
	private Table rewardTable;
	
	/**
	 * Zero unless afterCreate pushed a reward effect, in which case it is 0.75 seconds;
	 * transitionIn adds it.
	 */
	private float showDelay;
	
	private final ServerBossHttp serverBoss;
	private final BattleCookie battleResult;
	
	/**
	 * Created on the first requireAdditional call and disposed in dispose.
	 */
	private ResourceBag rewardResources;
	/**
	 * Collects the items the reward effect scene shows; it stays empty on a loss.
	 */
	private ArrayList<DynamicIndex.CommonEntry> rewardItems;
	
	public ServerBossCompletedScene(ServerBossHttp serverBoss, BattleCookie battleResult) {
		super(C.WIDTH * 0.8f, C.HEIGHT * 0.9f, false);
		this.serverBoss = serverBoss;
		this.battleResult = battleResult;
		this.rewardItems = new ArrayList<DynamicIndex.CommonEntry>();
		this.showDelay = 0;
	}

	private void addRewardIcons(ResourceGroup resourceGroup, String[][] lids) {
		// A missing list adds nothing; each inner array of lids is resolved and the icons for it
		// are queued.
		if (lids == null) {
			return;
		}
		for (String[] entityLids : lids) {
			ResourceCollector.dataIcons(resourceGroup, GameDataUtils.getEquipmentsByLids(entityLids));
		}
	}
	
	private void afterCreate() {
		// Only a non-empty item list triggers the effect scene, pushed 0.75 seconds later.
		if (rewardItems.size() > 0) {
			showDelay = 0.75f;
			GameContext.sceneManager.pushSceneWithDelay(new RewardEffectScene(rewardItems), showDelay);
		}
	}
	
	private void settleServerBoss() {
		if (battleResult.win) {
			// auto claim
			DynamicIndex.Reward reward = new DynamicIndex.Reward(serverBoss.info.rewards.lastHit());
			ArrayList<DynamicIndex.CommonEntry> rewardItems = HeroUtils.addAvailableRewardToProfile(reward, "svrbosslsthit");
			
			// The granted items are appended to the field list that afterCreate reads.
			RewardHelper.appendItemsToShowNewRewardEffect(this.rewardItems, rewardItems);
			
			RewardTable lastHitView = new RewardTable(rewardResources, reward, navigator);
			lastHitView.show(RewardTable.DisplayMode.VerticalLarge, false);
				
			// rewardTable is built only on a win; createWin depends on this having run first.
			rewardTable = GameContext.ui.createTable().top();
				rewardTable
					.add(GameContext.ui.createLabelLarge(GameContext.t.your_last_hit_reward));
				rewardTable
					.row().spaceTop(20);
				rewardTable
					.add(lastHitView);
		}
		
		if (battleResult.win) {
			AnalyticsEvents.winServerBoss(serverBoss.id);
		} else {
			AnalyticsEvents.loseServerBoss(serverBoss.id);
		}
	}

	
	private void createLose() {
		// The loss board drops its background, and a 350-high empty cell pushes the continue
		// button down.
		this.board.setBackground((Drawable) null);
		
		Table masterTable = GameContext.ui.createTable();
	
		masterTable.add().height(350);
		
		masterTable.row();
		
		LayoutTable buttonTable = new LayoutTable();
		buttonTable.space(40);
			final Actor backBtn = GameContext.ui.createTextButton(GameContext.t.continue_);
			backBtn.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					back();
				}
			});
			navigator.add(backBtn);
			buttonTable.add(backBtn);
		buttonTable.pack();
		
		masterTable.add(buttonTable).bottom();
		
		this.board.add(masterTable);
	}	
	
	private void createWin() {
		LayoutTable buttonTable = new LayoutTable();
		buttonTable.space(40);
			final Actor backBtn = GameContext.ui.createTextButton(GameContext.t.continue_);
			backBtn.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					back();
				}
			});
			navigator.add(backBtn);
			buttonTable.add(backBtn);
		buttonTable.pack();
		
		
		Table rewardTableWrapper = GameContext.ui.createTable();
		rewardTableWrapper.top().padTop(10);
		rewardTableWrapper.add(rewardTable);
		
		Table masterTable = GameContext.ui.createTable();
		masterTable.setFillParent(true);
		masterTable
			.add(rewardTableWrapper)
				.fill()
				.expand()
				.padLeft(130)
				.padTop(195)
				.padRight(130);
		masterTable.row().spaceTop(5);
		masterTable
			.add(buttonTable)
				.padBottom(65);
		
		this.board.addActor(masterTable);
	}

	@Override
	public boolean back() {
		// Continue and back both go to BattleArenaScene through gotoScene.
		GameContext.sceneManager.gotoScene(new BattleArenaScene(true));
		return true;
	}	
	
	@Override
	public void create() {
		super.create();

		// Must come before createWin, which places rewardTable, and before afterCreate, which
		// reads the reward items.
		settleServerBoss();
		
		if (battleResult.win) {
			this.board.setBackground(new TextureRegionDrawable(
					bag.get(GameContext.r.winBG, TextureRegion.class)));
		}
		
		if (battleResult.win) {
			createWin();
		} else {
			createLose();
		}
		
		
		afterCreate();
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// rewardResources is created in requireAdditional, so this relies on that method having
		// run.
		this.rewardResources.dispose();
	}
	
	@Override
	public void focus() {
		super.focus();
		if (battleResult.win) {
			GameContext.topUi.superBar.show();
		} else {
			GameContext.topUi.superBar.hide();
		}
		
		// Sound
		GameContext.audioManager.stopBackgroundMusic();
		
		// Ads
		AdsManager.hideBanner();
		
		// Send analytics
		AnalyticsEvents.screen("SERVER_BOSS_COMPLETED_SCENE");
	}
	
	@Override
	public boolean isNeedBlackBackground() {
		return battleResult.win;
	}	

	/**
	 * On the first call, builds the icon group: empty on a loss, last-hit heroes, units and equipment on
	 * a win. Every call advances loading and returns its progress ratio.
	 */
	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			ResourceGroup rg = new ResourceGroup();
			
			if (battleResult.win) {
				RandomRewardText lastHitRandomReward = serverBoss.info.rewards.last_hit;
				addRewardIcons(rg, lastHitRandomReward.heroes_list);
				addRewardIcons(rg, lastHitRandomReward.units_list);
				addRewardIcons(rg, lastHitRandomReward.equipments_list);
			}
	
			rewardResources = GameContext.dynamicManager.add(rg);
		}
		
		rewardResources.update();
		
		return rewardResources.getLoadRatio();
	}
	
	@Override
	public ResourceBag requireResources() {
		ResourceBag requiredResources = super.requireResources();
		
		ResourceGroup rg = new ResourceGroup();
		if (battleResult.win) {
			rg.add(GameContext.r.winBG);
		}
		
		// On a loss nothing is added to the base resources.
		return GameContext.resourceManager.append(requiredResources, rg);
	}

	@Override
	public float transitionIn() {
		// Lengthens the reported transition by the reward effect delay: 0.75 seconds on a win with
		// new items, otherwise nothing.
		return super.transitionIn() + showDelay;
	}
	
}

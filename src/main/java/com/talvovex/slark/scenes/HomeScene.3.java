/*
 * Builds the home screen's menu of buttons and its hero detail panel, and sends periodic reports
 * built from profile data. Static helpers read GameContext.profile and server time: they join hero
 * ids into a string, test hero ids by their first letter, count matching entries in item-source
 * lists, and test hard-coded seasonal windows. refreshHomeButtons rebuilds itemActors from show
 * conditions, a rooted-device gate and platform and TV checks, then lays the buttons out by the
 * screen's aspect ratio. showHeroDetails loads a hero's assets before it fills the card, skill
 * roster and upgrade widgets. reportPeriodicStats throttles itself with a profile timestamp and
 * then queues server calls on the background executor.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.jarvis.log.Log;
import com.talvovex.jarvis.resources.AssetList;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.StringUtils;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.NewsManager;
import com.talvovex.slark.common.Platforms;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerApi;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.basic.BaseScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.HeroCardView;
import com.talvovex.slark.uinew.HeroInfoView;
import com.talvovex.slark.uinew.UpgradeButton;
import com.talvovex.slark.utils.AgeUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.DeviceUtils;
import com.talvovex.slark.utils.QuestUtils;
import com.talvovex.slark.utils.RewardUtils;
import com.talvovex.slark.utils.ToastUtils;
import com.talvovex.slark.utils.UpgradeUtils;

import java.util.ArrayList;

public class HomeScene extends BaseScene {

	/**
	 * Copies profile.heroes into a new list so the loop reads a snapshot. It appends each id
	 * through StringUtils.append with "," as separator, then appends profile.hero last through the
	 * two-argument overload, so the main hero always ends the string.
	 */
	public static String makeStringFromArrayHeroes() {
		ArrayList<String> arrayStr = new ArrayList<String>(GameContext.profile.heroes);
		String heroes = "";

		int len = arrayStr.size();
		for (int i = 0; i < len; i++) {
			heroes = StringUtils.append(heroes, arrayStr.get(i), ",");
		}

		heroes = StringUtils.append(heroes, GameContext.profile.hero);
		return heroes;
	}

	/**
	 * Returns true as soon as the main hero or any owned hero id starts with "b" or "u", checking
	 * the main hero first. Both tests are case-sensitive prefix tests, and the method returns
	 * false only after every owned hero fails them.
	 */
	public static boolean checkbigbosshero() {
		String mainHeror = GameContext.profile.hero;
		if (mainHeror.startsWith("b") || mainHeror.startsWith("u")) {
			return true;
		}
		for (int i = 0; i < GameContext.profile.heroes.size(); i++) {
			String hero = GameContext.profile.heroes.get(i);
			if (hero.startsWith("b") || hero.startsWith("u")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds 4 for every entry that contains shopItem followed by a dot. With entries "crh035.a",
	 * "x.crh035.b" and "crh036.c" and shopItem "crh035", the result is 8. The match is a substring
	 * test, so the key may appear anywhere in the entry.
	 */
	public static int countUsedHeroFragments(ArrayList<String> checkingData,
			String shopItem) {
		String heroKey = shopItem + ".";
		int totalCountHeroFragments = 0;

		for(String s:checkingData){
			if(s.contains(heroKey))
				totalCountHeroFragments +=4;
		}
		return totalCountHeroFragments;
	}
	/**
	 * Uses the same substring match as countUsedHeroFragments but adds 1 per matching entry, so
	 * for the same input the other method's result is always four times this one.
	 */
	public static int countUsedHeroFragments_one(ArrayList<String> checkingData,
												 String shopItem) {
		String heroKey = shopItem + ".";
		int totalCountHeroFragments = 0;

		for(String s:checkingData){
			if(s.contains(heroKey))
				totalCountHeroFragments +=1;
		}
		return totalCountHeroFragments;
	}
	/**
	 * Returns true only when server time is known and falls inside one of the hard-coded per-year
	 * windows. Any other year, or a null servertimenow, gives false. Every call prints the year,
	 * month and day it found to standard output.
	 */
	public static boolean isInChineseNewYear() {
		Long currentTime = GameContext.runSpecific.servertimenow;
		if(currentTime != null){
			int currentYear = DateUtils.getYear(currentTime);
			System.out.println("ACME currentYear: " + currentYear);
			int currentMonth = DateUtils.getMonthOfYear(currentTime);
			System.out.println("ACME currentMonth: " + currentMonth);
			int currentDate = DateUtils.getDateOfMonth(currentTime);
			System.out.println("ACME currentDate: " + currentDate);

			// note that month of year start at zero
			if(currentYear == 2024){
				if(currentMonth == 1 && currentDate>=7 && currentDate<=18){
					return true;
				}
			} else if(currentYear == 2025){
				// This year's window crosses a month boundary, so it is split into the end of
				// month 0 and the start of month 1.
				if(currentMonth == 0){
					if (currentDate >= 27) {
						return true;
					}
				}else if(currentMonth == 1 && currentDate<=6){
					return true;
				}
			}else if(currentYear == 2026){
				if(currentMonth == 1 && currentDate>=14 && currentDate<=25){
					return true;
				}
			}else if(currentYear == 2027){
				// The upper bound is exclusive here, while the other years use inclusive bounds.
				if(currentMonth == 1 && currentDate>=1 && currentDate<15){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Ignores the year, so the window comes back every year and wraps across the year end: month
	 * 11 from day 10 on, then month 0 through day 5. Returns false while servertimenow is null.
	 */
	public static boolean isInXmas() {
		Long currentTime = GameContext.runSpecific.servertimenow;
		if(currentTime != null){
			int currentMonth = DateUtils.getMonthOfYear(currentTime);
			int currentDate = DateUtils.getDateOfMonth(currentTime);
			// note that month of year start at zero
			if(currentMonth == 11){
				if(currentDate>=10){
					return true;
				}
			}else if(currentMonth == 0){
				if(currentDate<=5){
					return true;
				}
			}
		}
		return false;
	}
	private Stack heroesButton;
	private Button campaignButton;
	private Stack equippedButton;

	private Stack partiesVersus2026Stack;
	private Stack bossPartyButton;
	private Stack grandArenaStack;
	private Button endlessCampaignButton;
	private Button endlessTeamVsButton;

	private Button endlessEndless2025Button;
	private Button superBossesButton;
	private Button weeklyDungeonButton;
	private Button auctionHouseButton;

	private Button minigameButtonN;
	private Button minigameButtonO;
	private Button flappyringGameButton;
	private Button friendsButton;
	private Button minigameButtonR;
	private Button mineSweeperGameButton;
	private Button minigameButtonT;
	private Button blockblastGameButton;
	private Button minigameButtonV;
	private Button cardGameButton;
	private Button cardGameWcButton;

	private Button guildButton;
	private Button endlessGuildWarsButton;
	private Button battleArenaButton;
	private Button attackDefendButton;

	private Button rewardButton;
	private Button craftGemsButton;
	private Button craftTicketsButton;

	/**
	 * May be null. refreshHomeButtons checks it before it reads the button's show condition.
	 */
	private Button globalDailyQuestButton;
	private Button newsButton;
	private Button gachaButton;
	private Button conquerButton;
	private Button shopButton;
	private Button academyButton;
	private Button clanButton;

	private TextButton heroButton;
	private ResourceGroup resourceLoader;

	private Music backgroundMusic;
	private Table buttonTable;

	private Label bannerLabel;
	private HeroInfoView heroPanel;
	private HeroCardView heroCardView;
	private UpgradeButton upgradeButton;
	/**
	 * showHeroDetails either puts upgradeButton into this cell or clears the cell to null when the
	 * hero has no next upgrade price.
	 */
	private Cell<UpgradeButton> upgradeCell;

	private DynamicIndex.Equipment[] equipments;
	private DataTable<DynamicIndex.SkillProto> heroRosterTable;

	private ParticleEffectPool upgradeBackEffect;
	private ParticleEffectPool levelUpEffectPool;

	/**
	 * refreshHomeButtons rebuilds this list on every call, and its order is the order passed to
	 * layoutItemActors.
	 */
	private ArrayList<Actor> itemActors;

	/**
	 * Skill lid to highlight in the next showHeroDetails call only. That call resets it to null
	 * whether or not a skill matched.
	 */
	private String highlightSkill;

	/**
	 * Holds the next upgrade gold of the shown hero. A value of -1 from UpgradeUtils means there
	 * is no further upgrade.
	 */
	private SecureInt cashShopCounter;

	/**
	 * Reads assets from bag, so it must run after they are loaded. Music is fetched only when it
	 * is enabled, and a failure turns the setting off and saves the config so later scenes skip it
	 * too. The two particle pools are always fetched.
	 */
	private void assignResources() {
		if (GameContext.config.enableMusic) {
			try {
				backgroundMusic = (Music) bag.get(GameContext.resources.homeMusic);
			} catch (Exception ex) {
				// turn music off for good if it cannot be loaded
				GameContext.config.enableMusic = false;
				GameContext.configSaver.save();
			}
		}

		upgradeBackEffect = bag.get(GameContext.resources.upgradeBackEffect, ParticleEffectPool.class);
		levelUpEffectPool = bag.get(GameContext.resources.upgradeFrontEffect, ParticleEffectPool.class);
	}

	/**
	 * Disables the button only when its condition is locked and C.DEV is false, then adds a
	 * listener that shows a toast naming the campaign level to win. The listener checks isDisabled
	 * again at click time, so if the button is enabled later the toast stops without removing the
	 * listener.
	 */
	private void disableWhenLocked(final Button button,
			final DynamicIndex.HomeConditions.ButtonCondition cond) {
		if (cond.isLocked() && !C.DEV) {
			button.setDisabled(true);

			button.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					if (button.isDisabled()) {
						// Both lookups use cond.showAfterWinCampaignLevel as the key. The map
						// pointer name and the level name fill the localized text template.
						String mapPointerName = GameContext.dynamicIndex.levelToMapPointerMap.get(cond.showAfterWinCampaignLevel).name;
						String campaignLevelName = GameContext.dynamicIndex.getCampaignLevel(cond.showAfterWinCampaignLevel).name;
						ToastUtils.showToast(
								GameContext.texts.win_campaign_level_to_open(
										mapPointerName, campaignLevelName));
					}
				}
			});
		}
	}

	/**
	 * Clears the table and itemActors, then adds actors again in a fixed order. Each button is
	 * gated by its dynamic show condition unless alwaysShow is set, and some buttons have no gate
	 * at all. Parameter c forces every conditional button on and is combined with the dev flag by
	 * a non-short-circuit OR. The layout ratio is width divided by height, so 1920x1080 gives
	 * about 1.78.
	 */
	private void refreshHomeButtons(boolean c) {
		buttonTable.clear();
		itemActors.clear();
		Log.debug(String.format("screenSize:%d %d",
				Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));

		boolean alwaysShow = (c | C.DEV_ALWAYS_SHOW_ALL_BUTTONS_IN_HOME);

		DynamicIndex.HomeConditions conds = GameContext.dynamicIndex.homeButtonsShowHideCondition;

		if (alwaysShow
				|| conds.campaignButton.isShow()) {
			itemActors.add(campaignButton);
		}
		// on rooted devices some buttons need a paid profile or campaign level cl050 won
		boolean isInternetCheck = true;
		// On a device reported as rooted, isInternetCheck follows isPaid, but a won cl050 campaign
		// level sets it back to true. On other devices it stays true.
		if (GameContext.runSpecific.isDeviceRooted2()) {
			isInternetCheck = GameContext.profile.isPaid();
			if (GameContext.profile
					.getCampaignUserData("cl050").win) {
				isInternetCheck = true;
			}
		}
		if (isInternetCheck
				&& (alwaysShow || conds.bossPartyButton.isShow())) {
			itemActors.add(bossPartyButton);
		}
		// These three are always added at this point, so they keep their place in the layout
		// order.
		itemActors.add(heroesButton);
		itemActors.add(partiesVersus2026Stack);
		itemActors.add(endlessTeamVsButton);

		// The auction house uses shopButton's show condition and is also gated by isInternetCheck.
		if (isInternetCheck
				&& (alwaysShow || conds.shopButton.isShow())) {
			itemActors.add(auctionHouseButton);
		}

		if (alwaysShow
				|| conds.weeklyDungeonButton.isShow()) {
			itemActors.add(weeklyDungeonButton);
		}
		
		if (alwaysShow || conds.superBossesButton.isShow()) {
			itemActors.add(superBossesButton);
		}

		if (isInternetCheck
				&& (alwaysShow || conds.battleArenaButton.isShow())) {
			itemActors.add(battleArenaButton);
		}
		if (isInternetCheck
				&& (alwaysShow || conds.attackDefendButton.isShow())) {
			itemActors.add(attackDefendButton);
		}

		itemActors.add(academyButton);

		if (isInternetCheck && (alwaysShow || conds.guildButton.isShow())) {
			itemActors.add(guildButton);
		}
		// clanButton uses the same guildButton condition, so the two buttons appear or vanish
		// together.
		if (isInternetCheck && (alwaysShow || conds.guildButton.isShow())) {
			itemActors.add(clanButton);
		}

		if (isInternetCheck && (alwaysShow || conds.pvButton.isShow())) {
			itemActors.add(grandArenaStack);
		}

		if (alwaysShow
				|| conds.shopButton.isShow()) {
			itemActors.add(shopButton);
		}
		if (alwaysShow
				|| conds.gachaButton.isShow()) {
			itemActors.add(gachaButton);
		}
		// Besides its show flag, conquer also appears once any quest is completed. The crafting,
		// reward and news buttons below likewise appear when they have something pending.
		if (alwaysShow
				|| conds.conquerButton.isShow()
				|| QuestUtils.getCompletedQuests() > 0) {
			itemActors.add(conquerButton);
		}
		
		if (alwaysShow
				|| conds.gemsCraftingButton.isShow()
				|| CraftingScene.calcCraftStatus(CraftingScene.CraftType.Gems) != null) {
			itemActors.add(craftGemsButton);
		}
		if (alwaysShow
				|| conds.ticketsCraftingButton.isShow()
				|| CraftingScene.calcCraftStatus(CraftingScene.CraftType.Tickets) != null) {
			itemActors.add(craftTicketsButton);
		}

		if (globalDailyQuestButton != null) {
			if (alwaysShow
					|| conds.globalDailyQuestButton.isShow()) {
				itemActors.add(globalDailyQuestButton);
			}
		}

		if (alwaysShow
				|| conds.dailyRewardButton.isShow()
				|| RewardUtils.fuzzyCheckHaveAvailableReward()) {
			itemActors.add(rewardButton);
		}
		if (alwaysShow
				|| conds.newsButton.isShow()
				|| NewsManager.getNewNews() > 0) {
			itemActors.add(newsButton);
		}

		itemActors.add(endlessCampaignButton);
		itemActors.add(endlessEndless2025Button);
		itemActors.add(endlessGuildWarsButton);
		itemActors.add(equippedButton);
		
		// On iOS, all eleven mini-game buttons are added only when the remote flag
		// enable_minigamesios equals 1 or the profile is more than 10 days old; otherwise none are
		// added. Other platforms always add N, O, flappyring and T, and skip the rest on a TV
		// device.
		if(GameContext.runSpecific.platform == Platforms.Platform.iOS)
		{
			if(GameContext.remoteConfig.enableConfig.enable_minigamesios == 1
			||AgeUtils.getProfileAgeByDay()>10)
			{
				itemActors.add(minigameButtonN);
				itemActors.add(minigameButtonO);
				itemActors.add(flappyringGameButton);
				itemActors.add(friendsButton);
				itemActors.add(minigameButtonR);
				itemActors.add(mineSweeperGameButton);
				itemActors.add(minigameButtonT);
				itemActors.add(blockblastGameButton);
				itemActors.add(minigameButtonV);
				itemActors.add(cardGameButton);
				itemActors.add(cardGameWcButton);
			}
		}
		else
		{
			itemActors.add(minigameButtonN);
			itemActors.add(minigameButtonO);
			itemActors.add(flappyringGameButton);
			
			if(!DeviceUtils.isTv()) {
				itemActors.add(friendsButton);
			}
			if(!DeviceUtils.isTv()) {
				itemActors.add(minigameButtonR);
			}
			if(!DeviceUtils.isTv()) {
				itemActors.add(mineSweeperGameButton);
			}
			itemActors.add(minigameButtonT);
			if(!DeviceUtils.isTv()) {
				itemActors.add(blockblastGameButton);
			}
			if(!DeviceUtils.isTv()) {
				itemActors.add(minigameButtonV);
			}
			if(!DeviceUtils.isTv()) {
				itemActors.add(cardGameButton);
			}
			if(!DeviceUtils.isTv()) {
				itemActors.add(cardGameWcButton);
			}
		}

		// Casts to float before dividing, so the aspect ratio keeps its fraction instead of being
		// cut by integer division.
		layoutItemActors((float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight());
	}

	/**
	 * Collects the hero's light entity proto, the optional cosmetic proto and every skill icon
	 * into one AssetList and loads it first. The load must come first because heroPanel and
	 * setCosmetic read those entity protos from resourceLoader at the end of this method.
	 */
	private void showHeroDetails(String id) {
		Profile profile = GameContext.profile;
		DynamicIndex.HeroProto heroProto = GameContext.dynamicIndex.heroMap.get(id);
		DynamicIndex.HeroDetails heroDetails = heroProto.details();

		int heroLevel = profile.upgradeData.getLevelIndexOf(id);

		DynamicIndex.CosmeticProto cosmetic = GameContext.dynamicIndex.cosmeticMap
				.get(GameContext.profile.getCosmeticOfHero(id));
		AssetList assets = new AssetList();

		assets.add(heroProto.entityLightProto);

		if (cosmetic != null) {
			assets.add(cosmetic.entityLightProto);
		}

		for (int i = 0, len = heroDetails.skills.length; i < len; ++i) {
			DynamicIndex.SkillProto skill = heroDetails.skills[i];
			assets.add(skill.icon);
		}

		loadDynamicResource(assets);

		heroButton.setText(heroProto.name);

		// The stored level index is zero-based, so index 0 is shown as level 1.
		bannerLabel.setText(GameContext.texts.level_btmp(heroLevel + 1));
		heroCardView.showHero(heroProto, true);
		// When the next upgrade gold is -1, the upgrade cell is emptied instead of showing a
		// price.
		cashShopCounter.set(UpgradeUtils.getHeroNextUpgradeGold(heroProto, GameContext.profile.upgradeData));
		int newShopCount = cashShopCounter.get();
		if (newShopCount != -1) {
			upgradeButton.setText(GameContext.texts.upgrade);
			upgradeButton.setGold(cashShopCounter.get());
			upgradeCell.setActor(upgradeButton);
		} else {
			upgradeCell.setActor(null);
		}

		// Finds the first skill whose lid equals highlightSkill and leaves -1 if none matches. For
		// skills with lids a, b and c and a highlightSkill of b, the index is 1.
		int highlightSkillIndex = -1;
		if (highlightSkill != null) {
			for (int i = 0, len = heroDetails.skills.length; i < len; ++i) {
				DynamicIndex.SkillProto skill = heroDetails.skills[i];

				if (skill.lid.equals(highlightSkill)) {
					highlightSkillIndex = i;

					break;
				}
			}

			highlightSkill = null;
		}

		// Passes the skill list, the highlight index and a toast listener built from the same
		// level, upgrade data and equipments.
		heroRosterTable.show(resourceLoader, heroDetails.skills, highlightSkillIndex,
				profile.upgradeData, ToastUtils.skillListener(
						heroDetails.skills, heroLevel, GameContext.profile.upgradeData,
						equipments, true));

		EntityProto entity = resourceLoader.get(heroProto.entityLightProto,
				EntityProto.class);
		heroPanel.showHero(entity);

		if (cosmetic != null) {
			heroPanel.setCosmetic(cosmetic, resourceLoader.get(
					cosmetic.entityLightProto, EntityProto.class));
		}
	}

	/**
	 * Runs at most once per 30 minutes of wall-clock time (1000*60*30 = 1,800,000 ms), measured
	 * against profile.lastcheck30min. The timestamp is updated before the jobs are queued, so a
	 * failed job is not retried until the next window. The work runs as two independent Runnables
	 * on backgroundExecutor.
	 */
	private void reportPeriodicStats() {
		// 30 minutes
		long currTime = System.currentTimeMillis();
		if ((currTime - GameContext.profile.lastcheck30min) < (1000 * 60 * 30))
			return;
		GameContext.profile.lastcheck30min = currTime;

		GameContext.backgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Sends the joined hero string and profile.totalOfOrder() through
				// ServerApi.logheroes.
				String myheroes = makeStringFromArrayHeroes();
				ServerApi.logheroes(null, myheroes,
						GameContext.profile.totalOfOrder());
			}
		});

		GameContext.backgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Each check calls notifyhckiap with only its own slot filled and the rest null or
				// zero. The first needs a crh082 count above 3 and spincount_pv26 below 1000. The
				// second needs a crh081 count above 3, the ad and fang spins together below 1000,
				// and fewer than 200 ad views.
				int checkingleft082 = countCrh082Fragments();
				if (checkingleft082 > 3) {
					int spincount_pv26 = GameContext.profile.spincount_pv26;
					if (spincount_pv26 < 1000) {
						ServerApi.notifyhckiap(null, null, null, null, null, 0, null, false, "", 0, null, 0, 0, 0, checkingleft082, spincount_pv26, 0, 0, null, 0, 0, 0, 0, 0);
					}
				}

				int checkingleft081 = countCrh081Fragments();
				if (checkingleft081 > 3) {
					long spincount_ads = GameContext.profile.spincount_ads + GameContext.profile.spincount_fang;
					int totalviewadmobvideo = GameContext.profile.totalviewadmobvideo;
					if ((spincount_ads < 1000) && (totalviewadmobvideo < 200)) {
						ServerApi.notifyhckiap(null, null, null, null, null, 0, null, false, "",
								0, null, 0,
								0,0,
								0, 0, checkingleft081, 0, null,
								0, 0, 0, 0, 0);
					}
				}

				// hero fragments used from the vip item sources
				int totalfragments_035 = countUsedHeroFragments(GameContext.profile.heroesitemvip_source,"crh035");
				int totalfragments_036 = countUsedHeroFragments(GameContext.profile.heroesitemvip_source,"crh036");
				int totalfragments_038 = countUsedHeroFragments(GameContext.profile.heroesitemvip_source,"crh038");
				int totalfragments_039 = countUsedHeroFragments(GameContext.profile.heroesitemvip_source,"crh039");
				int totalfragments_040 = countUsedHeroFragments(GameContext.profile.heroesitemvip_source,"crh040");
				int totalfragments_042 = countUsedHeroFragments(GameContext.profile.heroesitemvip_source,"crh042");
				int totalfragments_043 = countUsedHeroFragments(GameContext.profile.heroesitemvip_source,"crh043");
				// The block runs when any of the seven ids has a use and the profile either has no
				// boss party rank rewards or has bought no boss party keys.
				if(totalfragments_035>0||totalfragments_036>0||totalfragments_038>0||
						totalfragments_039>0||totalfragments_040>0||totalfragments_042>0||totalfragments_043>0) {
					if (!(GameContext.profile.receivedBossPartyRankRewards.size() > 0) ||!(GameContext.profile.totalBoughtBossPartyKeys>0)) {

						// totalheros sums the counts, each of which is a multiple of 4, and
						// camtuong lists the matching ids with trailing commas. For example,
						// crh035 and crh040 used once each give 8 and "crh035,crh040,".
						int totalheros = 0;String camtuong="";
						if(totalfragments_035>0) {
							totalheros+=totalfragments_035;camtuong+="crh035"+",";
						}
						if(totalfragments_036>0) {
							totalheros+=totalfragments_036;camtuong+="crh036"+",";
						}
						if(totalfragments_038>0) {
							totalheros+=totalfragments_038;camtuong+="crh038"+",";
						}
						if(totalfragments_039>0) {
							totalheros+=totalfragments_039;camtuong+="crh039"+",";
						}
						if(totalfragments_040>0) {
							totalheros+=totalfragments_040;camtuong+="crh040"+",";
						}
						if(totalfragments_042>0) {
							totalheros+=totalfragments_042;camtuong+="crh042"+",";
						}
						if(totalfragments_043>0) {
							totalheros+=totalfragments_043;camtuong+="crh043"+",";
						}
						int number_chest = GameContext.profile.numberofAutoGift();
						// Integer division turns the total back into a use count, so 8 becomes 2.
						// The report is sent only when that count is greater than
						// numberofAutoGift().
						if((totalheros/4)>number_chest) {
							ServerApi.notifyhckiap(null, null, null, null, null, 0, null, false,"", 0, null, 0,
									0, 0,0, 0, 0, totalheros,camtuong, 0, 0, 0, 0, 0);
						}

					}
				}


				// Each ex2026 total adds the matching item-source entries to the count of that
				// item the profile holds.
				int totalfragments_710xmas = countUsedHeroFragments_one(GameContext.profile.heroesitemvip_source, "ex20261")
						+ GameContext.profile.getItemCount("ex20261");
				int totalfragments_711xmas = countUsedHeroFragments_one(GameContext.profile.heroesitemvip_source, "ex20262")
						+ GameContext.profile.getItemCount("ex20262");
				int totalfragments_abyss710xmas = countUsedHeroFragments_one(GameContext.profile.heroesitemvip_source, "ex20263")
						+ GameContext.profile.getItemCount("ex20263");
				int totalfragments_abyss711xmas = countUsedHeroFragments_one(GameContext.profile.heroesitemvip_source, "ex20264")
						+ GameContext.profile.getItemCount("ex20264");

				int cr084_fragment_left = countCrh084Fragments();

				// Any of the three tests sets condition, and then one combined call reports the
				// crh084 count and all four ex2026 totals. Each pair must add up to more than 1,
				// so at least 2.
				boolean condition = false;
				if (cr084_fragment_left > 3 && GameContext.profile.spincount_pv26 < 1000) {
					condition = true;
				}
				if ((totalfragments_710xmas + totalfragments_711xmas) > 1 && GameContext.profile.c_pvthorxmas2026 < 50) {
					condition = true;
				}
				if ((totalfragments_abyss710xmas + totalfragments_abyss711xmas) > 1 && GameContext.profile.c_cosmosthorxmas2026 < 50) {
					condition = true;
				}
				if (condition) {
					ServerApi.notifyhckiap(null, null, null, null, null, 0, null, false,
							"", 0, null, 0,
							0,0,
							0, 0, 0, 0,null,
							cr084_fragment_left, totalfragments_710xmas, totalfragments_711xmas, totalfragments_abyss710xmas, totalfragments_abyss711xmas);
				}
			}
		});
	}
}

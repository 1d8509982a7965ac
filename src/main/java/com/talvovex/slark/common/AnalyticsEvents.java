/*
 * Turns player actions and game outcomes into named analytics events. Most public methods pick a
 * fixed event name and pass it, along with an optional text detail or number, to one of three
 * private helpers. Every helper ends in sendEvent(category, action, value). A few methods also
 * call hooks on GameContext.runSpecific; for those methods, the hooks are the path where the call
 * has an effect beyond sendEvent. The only shared state touched is the log_clickiapshop_once flag
 * on GameContext.profile, and no method depends on another being called first.
 */
package com.talvovex.slark.common;

import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.model.Profile;

/**
 * Has only static methods and no fields, so call sites use it without an instance. Each public
 * method owns its event string, so callers never spell event names themselves.
 */
public class AnalyticsEvents {

	// Events are not sent anywhere.
	private static void sendEvent(String category, String action, long value) {
	}

	/**
	 * For events that carry a text detail such as an ID. The detail goes in the action slot and
	 * the numeric value is fixed at 0, so a null value gives the same call shape as logEvent.
	 */
	private static void logEventWithParam(String name, String value) {
		sendEvent(name, value, 0);
	}

	/**
	 * For events that carry an amount. The action slot is null, and the int arguments from callers
	 * widen to long here without loss.
	 */
	private static void logEventWithValue(String name, long value) {
		sendEvent(name, null, value);
	}

	/**
	 * For events with no detail: null action and value 0L. This is the same shape
	 * logEventWithValue produces for an amount of 0.
	 */
	private static void logEvent(String name) {
		sendEvent(name, null, 0L);
	}

	/**
	 * Screen views skip sendEvent and go straight to the platform hook. That is why this is the
	 * only method that checks the development flags.
	 */
	public static void screen(String name) {
		// When this flag is set, the method returns before doing any work, so neither the platform
		// hook nor the debug line runs.
		if (C.DEV_IGNORE_SEND_ANALYTIC) {
			return;
		}
		GameContext.runSpecific.analyticScreen(name);
		// The debug line prints only after forwarding, so a printed line means the hook was called
		// for that name.
		if (C.DEV_PRINT_ANALYTIC) {
			Log2.debug("analytic screen | ", name);
		}
	}

	public static void updateGameApplication() {
		logEvent("BTN_CLICK_UPDATE_GAME_APPLICATION");
	}

	public static void startGame() {
		logEvent("START_GAME");
	}

	public static void loginOk() {
		logEvent("LOGIN_OK");
	}

	public static void login() {
		logEvent("LOGIN_CLICK");
	}

	public static void loginFacebook() {
		logEvent("LOGIN_FACEBOOK");
	}

	public static void logout() {
		logEvent("LOGOUT_CLICK");
	}

	public static void logoutFacebook() {
		logEvent("LOGOUT_FACEBOOK");
	}

	public static void logoutOk() {
		logEvent("LOGOUT_OK");
	}

	public static void updateDynamicData() {
		logEvent("UPDATE_DYNAMIC_DATA");
	}

	public static void register() {
		logEvent("CREATE_NICK_NAME");
	}

	public static void registerOk() {
		// Unlike register, a completed registration also reaches the platform hook, after the log
		// call.
		logEvent("CREATE_NICK_NAME_OK");
		GameContext.runSpecific.user_registered();
	}

	public static void settings() {
		logEvent("SETTING_CLICK");
	}

	public static void likeFacebook() {
		logEvent("LIKE_FACEBOOK");
	}

	public static void vote() {
		logEvent("VOTE_GAME");
	}

	public static void videoAds() {
		logEvent("BTN_CLICK_VIDEO_ADS");
	}

	public static void bossParty() {
		logEvent("BTN_CLICK_BOSS_PARTY");
	}

	public static void bossPartyBuyKeys() {
		logEvent("BTN_CLICK_BOSS_PARTY_BUY_KEYS");
	}

	/**
	 * The cost goes in the numeric slot. For example, a cost of 50 becomes
	 * sendEvent("BUY_BOSS_PARTY_KEYS_OK", null, 50).
	 */
	public static void bossPartyBuyKeysSuccess(int cost) {
		logEventWithValue("BUY_BOSS_PARTY_KEYS_OK", cost);
	}

	public static void bossPartyBuyQuickPassSuccess(int cost) {
		logEventWithValue("BUY_BOSS_PARTY_QUICK_PASS_KEYS_OK", cost);
	}

	public static void guildBossBuyKeysSuccess(int cost) {
		logEventWithValue("BUY_GUILD_BOSS_KEYS_OK", cost);
	}

	public static void bossPartyPointsReward() {
		logEvent("BTN_CLICK_BOSS_PARTY_POINTS_REWARD");
	}

	public static void bossPartyReceivePointReward(String param) {
		logEvent("RECEIVE_BOSS_PARTY_POINTS_REWARD");
	}

	public static void bossPartyRanking() {
		logEvent("BTN_CLICK_BOSS_PARTY_RANKING");
	}

	public static void bossPartyClaimRank() {
		logEvent("BTN_CLICK_BOSS_PARTY_CLAIM_RANK");
	}

	public static void bossPartyClaimRankSuccess() {
		logEvent("CLAIM_BOSS_PARTY_RANK_OK");
	}

	/**
	 * The fight parameter travels as the action text, with value 0.
	 */
	public static void bossPartyFight(String param) {
		logEventWithParam("FIGHT_BOSS_PARTY", param);
	}

	public static void unitManage() {
		logEvent("BTN_UNIT_MANAGEMENT");
	}

	public static void equipmentManage() {
		logEvent("BTN_ITEM_MANAGEMENT");
	}

	public static void conquer() {
		logEvent("BTN_CLICK_CONQUER");
	}

	public static void conquerQuestStart() {
		logEvent("BTN_CLICK_CONQUER_START");
	}

	public static void conquerQuestCompleteNow() {
		logEvent("BTN_CLICK_CONQUER_COMPLETENOW");
	}

	public static void conquerQuestClaim() {
		logEvent("BTN_CLICK_CONQUER_CLAIM");
	}

	public static void conquerRefresh() {
		logEvent("BTN_CLICK_CONQUER_REFRESH");
	}

	public static void goldShop() {
		logEvent("BTN_CLICK_SHOPGOLD");
	}

	public static void gemsShop() {
		logEvent("BTN_CLICK_SHOPGEMS");
	}

	public static void ticketsShop() {
		logEvent("BTN_CLICK_SHOPTICKETS");
	}

	public static void gacha() {
		logEvent("BTN_CLICK_GACHA");
	}

	public static void craftGem() {
		logEvent("BTN_CLICK_CRAFT_GEMS");
	}

	public static void craftTickets() {
		logEvent("BTN_CLICK_CRAFT_TICKETS");
	}

	public static void giftCode() {
		logEvent("BTN_CLICK_GIFT");
	}

	public static void adShop() {
		logEvent("BTN_CLICK_AD_SHOP");
	}

	public static void specialOfferShop() {
		logEvent("BTN_CLICK_SPECIAL_OFFER_SHOP");
	}

	public static void gdqSubmit() {
		logEvent("GDQ_SUBMIT");
	}

	public static void gdqSubmitOk() {
		logEvent("GDQ_SUBMIT_OK");
	}

	public static void gdqClaimRewardOk() {
		logEvent("GDQ_CLAIM_REWARD_OK");
	}

	public static void gdqClaimReward() {
		logEvent("GDQ_CLAIM_REWARD");
	}

	public static void academy() {
		logEvent("BTN_CLICK_ACADEMY");
	}

	public static void attackDefend() {
		logEvent("BTN_CLICK_ATTACK_DEFEND");
	}

	public static void onlineGameNetwork(int pingTime, int numBytesReceived, float packetLossRatio) {
	}

	public static void freeBattleReady() {
		logEvent("BTN_CLICK_ONLINE_FREEBATTLE_READY");
	}

	public static void freeBattleStart() {
		logEvent("EVENT_ONLINE_FREEBATTLE_START");
	}

	public static void freeBattleLose() {
		logEvent("EVENT_ONLINE_FREEBATTLE_LOSE");
	}

	public static void freeBattleWin() {
		logEvent("EVENT_ONLINE_FREEBATTLE_WIN");
	}

	public static void matchMaking() {
		logEvent("BTN_CLICK_ONLINE_MATCHMAKING");
	}

	public static void matchMakingFindMatch() {
		logEvent("BTN_CLICK_ONLINE_FINDMATCH");
	}

	public static void matchMakingFindMatchOk() {
		logEvent("BTN_CLICK_ONLINE_FINDMATCH_OK");
	}

	public static void matchMakingFindMatchFailed() {
		logEvent("BTN_CLICK_ONLINE_FINDMATCH_FAIL");
	}

	public static void matchMakingLose() {
		logEvent("EVENT_ONLINE_MATCHMAKING_LOSE");
	}

	public static void matchMakingWin() {
		logEvent("EVENT_ONLINE_MATCHMAKING_WIN");
	}

	public static void freeBattle() {
		logEvent("BTN_CLICK_ONLINE_FREEBATTLE");
	}

	public static void battleArena() {
		logEvent("BTN_CLICK_ONLINE");
	}

	public static void disconnect() {
		logEvent("EVENT_ONLINE_DISCONNECT");
	}

	public static void reconnectOk() {
		logEvent("EVENT_ONLINE_RECONNECT_OK");
	}

	public static void reconnectFailed() {
		logEvent("EVENT_ONLINE_RECONNECT_FAIL");
	}

	public static void racesHistory() {
		logEvent("BTN_CLICK_ONLINE_HISTORY");
	}

	public static void racesRefresh() {
		logEvent("BTN_CLICK_ONLINE_TOP_REFRESH");
	}

	public static void raceDaily() {
		logEvent("BTN_CLICK_ONLINE_DAILY");
	}

	public static void raceWeekly() {
		logEvent("BTN_CLICK_ONLINE_WEEKLY");
	}

	public static void raceMonthly() {
		logEvent("BTN_CLICK_ONLINE_MONTHLY");
	}

	public static void freeBattleChatSend() {
		logEvent("BTN_CLICK_ONLINE_FREEBATTLE_SENDCHAT");
	}

	public static void chatGlobalSend() {
		logEvent("BTN_CLICK_ONLINE_SENDCHAT");
	}

	public static void freeBattleInvite() {
		logEvent("BTN_CLICK_ONLINE_INVITE");
	}

	/**
	 * The stake goes in the numeric slot. For example, a stake of 10 becomes
	 * sendEvent("BTN_CLICK_ONLINE_FREEBATTLE_BETTING", null, 10).
	 */
	public static void freeBattleBetting(int diamondStake) {
		logEventWithValue("BTN_CLICK_ONLINE_FREEBATTLE_BETTING", diamondStake);
	}

	public static void freeBattleInviteAccept() {
		logEvent("BTN_CLICK_ONLINE_INVITE_ACCEPT");
	}

	public static void freeBattleInviteDeny() {
		logEvent("BTN_CLICK_ONLINE_INVITE_DENY");
	}

	public static void onlineBattlePause() {
		logEvent("BTN_CLICK_ONLINE_BATTLE_PAUSE");
	}

	public static void onlineBattleResume() {
		logEvent("BTN_CLICK_ONLINE_BATTLE_PAUSE_BACK");
	}

	public static void onlineBattleQuit() {
		logEvent("BTN_CLICK_ONLINE_BATTLE_PAUSE_QUIT");
	}

	public static void onlineBattleViewOpponentDetails() {
		logEvent("BTN_CLICK_ONLINE_BATTLE_DETAIL");
	}

	/**
	 * The hero ID goes in the action slot, so one event name covers every possible first pick.
	 */
	public static void selectFirstHero(String heroID) {
		logEventWithParam("FIRST_HERO_SELECT", heroID);
	}

	public static void changeHero() {
		logEvent("BTN_HERO_CHANGE");
	}

	public static void campaign() {
		logEvent("BTN_CLICK_CAMPAIGN");
	}

	public static void campaignLevel(String levelID) {
		logEventWithParam("BTN_CLICK_CAMPAIGN_LEVEL", levelID);
	}

	public static void campaignViewMission(String levelID) {
		logEventWithParam("BTN_CLICK_CAMPAIGN_VIEW_MISSION", levelID);
	}

	/**
	 * Each level check is a separate if, not else-if. The four IDs differ, so at most one hook
	 * fires per call, and the log event below follows for every level.
	 */
	public static void campaignFight(String levelID) {
		// equalsIgnoreCase is called on levelID, so a null levelID throws NullPointerException
		// before anything is logged. Matching ignores case, so "CL020" fires the same hook as
		// "cl020".
		if (levelID.equalsIgnoreCase("cl005")) {
			GameContext.runSpecific.appsFlyerEvent_tutorialCompleted();
		}
		if (levelID.equalsIgnoreCase("cl020")) {
			GameContext.runSpecific.user_playedcampaignlvl20();
		}
		if (levelID.equalsIgnoreCase("cl040")) {
			GameContext.runSpecific.user_playedcampaignlvl40();
		}
		if (levelID.equalsIgnoreCase("cl060")) {
			GameContext.runSpecific.user_playedcampaignlvl60();
		}
		// Logged after the hooks, so a hook that throws prevents this event.
		logEventWithParam("BTN_CLICK_CAMPAIGN_FIGHT_LEVEL", levelID);
	}

	public static void campaignBattlePinMission() {
		logEvent("BTN_CLICK_CAMPAIGN_PINTOGAME");
	}

	public static void campaignBattlePause() {
		logEvent("BTN_CLICK_CAMPAIGN_PAUSEGAME");
	}

	public static void campaignBattleResume() {
		logEvent("BTN_PAUSE_BACK_CAMPAIGN");
	}

	public static void campaignBattleQuit() {
		logEvent("BTN_PAUSE_QUIT_CAMPAIGN");
	}

	public static void campaignBattlePlayAgain() {
		logEvent("BTN_PAUSE_PLAYAGAIN_CAMPAIGN");
	}

	public static void campaignBattleWinDetails() {
		logEvent("BTN_CLICK_WIN_DETAIL");
	}

	public static void campaignBattleWinPlayAgain() {
		logEvent("BTN_CLICK_WIN_PLAY_AGAIN");
	}

	public static void campaignBattleWinContinue() {
		logEvent("BTN_CLICK_WIN_CONTINUE");
	}

	public static void campaignBattleLoseSuggest() {
		logEvent("BTN_CLICK_LOSE_DETAIL");
	}

	public static void campaignBattleLosePlayAgain() {
		logEvent("BTN_CLICK_LOSE_PLAY_AGAIN");
	}

	public static void campaignBattleLoseContinue() {
		logEvent("BTN_CLICK_LOSE_CONTINUE");
	}

	public static void campaignAutoFight(String levelID) {
		logEventWithParam("BTN_CLICK_CAMPAIGN_AUTO_FIGHT_LEVEL", levelID);
	}

	public static void campaignAutoFightCancel(String levelID) {
		logEventWithParam("BTN_CLICK_CAMPAIGN_AUTO_FIGHT_CANCEL", levelID);
	}

	public static void campaignFinishAutoFight(String levelID) {
		logEventWithParam("CAMPAIGN_FINISH_AUTO_FIGHT", levelID);
	}

	/**
	 * Only manual wins reach campaignlevelWin. Auto wins are logged under their own name and never
	 * notify the platform hook.
	 */
	public static void campaignLevelWin(String levelID, boolean auto) {
		if (auto) {
			logEventWithParam("EVENT_CAMPAIGN_LEVEL_WIN_AUTO", levelID);
		} else {
			logEventWithParam("EVENT_CAMPAIGN_LEVEL_WIN", levelID);
			GameContext.runSpecific.campaignlevelWin(levelID);
		}
	}

	/**
	 * Neither branch calls a platform hook. Losses differ only in the event name chosen.
	 */
	public static void campaignLevelLose(String levelID, boolean auto) {
		if (auto) {
			logEventWithParam("EVENT_CAMPAIGN_LEVEL_LOSE_AUTO", levelID);
		} else {
			logEventWithParam("EVENT_CAMPAIGN_LEVEL_LOSE", levelID);
		}
	}

	public static void selectHero(String classID) {
		logEventWithParam("BTN_HERO_SELECT", classID);
	}

	/**
	 * Sends twice. The first call carries classID as the action and the next grade as the number.
	 * The second puts the class into the event name and the grade into the text. Example: classID
	 * "h1" with currentGrade 2 gives sendEvent("BTN_HERO_UPGRADE", "h1", 3), then
	 * logEventWithParam("BTN_HERO_UPGRADE_h1", "3").
	 */
	public static void upgradeHero(String classID, int currentGrade) {
		sendEvent("BTN_HERO_UPGRADE", classID, currentGrade + 1);

		// The parentheses make the addition happen before concatenation. Without them, "" + 2 + 1
		// would give "21" instead of "3". At Integer.MAX_VALUE the int sum wraps to a negative
		// number.
		String grade = "" + (currentGrade + 1);
		String action = "BTN_HERO_UPGRADE_" + classID;
		logEventWithParam(action, grade);
	}

	/**
	 * Same two-event pattern as upgradeHero, keyed by the skill's next level. Example:
	 * currentLevel 4 gives value 5 and text "5".
	 */
	public static void upgradeSkill(String classID, int currentLevel) {
		sendEvent("BTN_HERO_UPGRADESKILL", classID, currentLevel + 1);

		String level = "" + (currentLevel + 1);
		String action = "BTN_HERO_UPGRADESKILL_" + classID;
		logEventWithParam(action, level);
	}

	/**
	 * Same two-event pattern as upgradeHero. The reported grade is currentGrade + 1, e.g. 0 is
	 * reported as 1.
	 */
	public static void sellHero(String classID, int currentGrade) {
		sendEvent("BTN_HERO_SELL", classID, currentGrade + 1);

		String grade = "" + (currentGrade + 1);
		String action = "BTN_HERO_SELL_" + classID;
		logEventWithParam(action, grade);
	}

	public static void buyHeroesPackage() {
		logEvent("BTN_CLICK_BUY_HEROES_PACKAGE");
	}

	public static void buyHeroesPackageSuccess() {
		logEvent("BUY_HEROES_PACKAGE_OK");
	}

	public static void equipUnit(String unitID) {
		logEventWithParam("BTN_UNIT_EQUIP", unitID);
	}

	/**
	 * Same two-event pattern as upgradeHero for units, reporting the grade after the upgrade.
	 */
	public static void upgradeUnit(String classID, int currentGrade) {
		sendEvent("BTN_UNIT_UPGRADE", classID, currentGrade + 1);

		String grade = "" + (currentGrade + 1);

		String action = "BTN_UNIT_UPGRADE_" + classID;
		logEventWithParam(action, grade);
	}

	/**
	 * unitLevel is reported plus one, in both the numeric value and the text, just as the hero and
	 * unit upgrade methods do.
	 */
	public static void sellUnit(String unitID, int unitLevel) {
		sendEvent("BTN_UNIT_SELL", unitID, unitLevel + 1);
		String grade = "" + (unitLevel + 1);
		String action = "BTN_UNIT_SELL" + unitID;
		logEventWithParam(action, grade);
	}

	public static void unitUnlockSlot() {
		logEvent("BTN_UNIT_UNLOCKSLOT");
	}

	public static void unitUnlockSlotOk() {
		logEvent("BTN_UNIT_UNLOCKSLOT_OK");
	}

	public static void equipEquipment(String equipID) {
		logEventWithParam("BTN_ITEM_EQUIP", equipID);
	}

	public static void sellEquipment(String equipID) {
		logEventWithParam("BTN_ITEM_SELL", equipID);
	}

	public static void equipmentUnlockSlot() {
		logEvent("BTN_ITEM_UNLOCKSLOT");
	}

	public static void equipmentUnlockSlotOk() {
		logEvent("BTN_ITEM_UNLOCKSLOT_OK");
	}

	/**
	 * The fixed event name carries the caller's action string as its text detail.
	 */
	public static void combine(String action, String itemID) {
		logEventWithParam("BTN_CLICK_ACADEMY_COMBINE_ITEM", action);
	}

	/**
	 * The event name is built around craftingXName, with the gem amount as the value. Example:
	 * "GEM" with needGemsAmount 30 gives logEventWithValue("CRAFT_GEM_CANCEL", 30).
	 */
	public static void craftingXCancel(String craftingXName, int needGemsAmount, int needGoldAmount) {
		logEventWithValue("CRAFT_" + craftingXName + "_CANCEL", needGemsAmount);
	}

	/**
	 * Follows the cancel pattern with an "_OK" suffix. requireGemsAmount becomes the value, e.g.
	 * "GEM" and 30 give "CRAFT_GEM_OK" with 30.
	 */
	public static void craftingXOk(String craftingXName, int requireGemsAmount, int requireGoldAmount, int numberOfItems) {
		logEventWithValue("CRAFT_" + craftingXName + "_OK", requireGemsAmount);
	}

	public static void randomShopRefresh(int price) {
		logEventWithValue("RANDOM_SHOP_REFRESH", price);
	}

	public static void freeGemsTop() {
		logEvent("BTN_CLICK_FREEGEMSTOP");
	}

	/**
	 * Pack and item IDs are joined with an underscore into one text detail, e.g. "p1" and "i2"
	 * give "p1_i2". A null part appears as the text "null", because Java string concatenation
	 * renders null that way.
	 */
	public static void gachaFreeOpen(String gachaPackID, String itemID) {
		logEventWithParam("GACHA_FREE_OPEN", gachaPackID + "_" + itemID);
	}

	/**
	 * Builds the same pack_item text as gachaFreeOpen, under the receive event name.
	 */
	public static void gachaReceive(String gachaPackID, String itemID, int requireGemsAmount, String requireGoldAmount) {
		logEventWithParam("GACHA_RECEIVE", gachaPackID + "_" + itemID);
	}

	public static void gachaAgainNow(String gachaPackID, String itemID) {
		logEventWithParam("GACHA_AGAIN_NOW", gachaPackID + "_" + itemID);
	}

	public static void paidDiscountHeroSamePrice() {
		logEvent("PAID_DISCOUNT_HERO_SAME_PRICE_PACK");
	}

	public static void paidDiscountHero() {
		logEvent("PAID_DISCOUNT_HERO");
	}

	public static void paidLogWithNormalFailed() {
		logEvent("PAID_LOG_WITH_NORMAL_FAILED");
	}

	public static void paidLogWithMobileCardFailed() {
		logEvent("PAID_LOG_WITH_MOBILE_CARD_FAILED");
	}

	public static void paidIapAds(String packName) {
		logEventWithParam("PAID_IAP_ADS", packName);
	}

	public static void paidSpecialOffer(String cash) {
		logEventWithParam("PAID_SPECIAL_OFFER", cash);
	}

	public static void paidCosmetic(String packName) {
		logEventWithParam("PAID_COSMETIC", packName);
	}

	public static void paidRamadan() {
		logEvent("PAID_RAMADAN");
	}

	public static void buyCash(String cash) {
		logEventWithParam("BTN_CLICK_CASH", cash);
	}

	public static void buyCashOk(String cash) {
		logEventWithParam("BUY_CASH_OK", cash);
	}

	public static void shop() {
		logEvent("BTN_CLICK_SHOP");
	}

	public static void shopStarterPackage(String packName) {
		logEventWithParam("BTN_CLICK_SHOP_COMBO", packName);
	}

	public static void shopStarterPackageOk(String packName) {
		logEventWithParam("BTN_CLICK_SHOP_COMBO_OK", packName);
	}

	public static void shopBuyHero(String heroID) {
		logEventWithParam("BTN_CLICK_SHOP_BUY_HERO", heroID);
	}

	public static void shopBuyHeroOk(String heroID) {
		logEventWithParam("BTN_CLICK_SHOP_BUY_HERO_OK", heroID);
	}

	public static void shopViewHero(String heroID) {
		logEventWithParam("BTN_CLICK_SHOP_VIEW_HERO", heroID);
	}

	public static void shopBuyUnit(String unitID) {
		logEventWithParam("BTN_CLICK_SHOP_BUY_UNIT", unitID);
	}

	public static void shopBuyUnitOk(String unitID) {
		logEventWithParam("BTN_CLICK_SHOP_BUY_UNIT_OK", unitID);
	}

	public static void shopViewUnit(String unitID) {
		logEventWithParam("BTN_CLICK_SHOP_VIEW_UNIT", unitID);
	}

	public static void buySpecialOffer(String cash) {
		logEventWithParam("BTN_CLICK_BUY_SPECIAL_OFFER", cash);
	}

	public static void bossResume() {
		logEvent("BTN_CLICK_BOSS_PAUSE_BACK");
	}

	public static void bossQuit() {
		logEvent("BTN_CLICK_BOSS_PAUSE_QUIT");
	}

	public static void boss() {
		logEvent("BTN_CLICK_BOSS");
	}

	public static void bossFight(String bossID) {
		logEventWithParam("BTN_CLICK_FIGHT_BOSS", bossID);
	}

	public static void bossPause() {
		logEvent("BTN_CLICK_BOSS_PAUSE");
	}

	public static void bossLose(String levelID) {
		logEventWithParam("EVENT_BOSS_Lose", levelID);
	}

	public static void bossWin(String bossID) {
		logEventWithParam("EVENT_BOSS_WIN", bossID);
	}

	/**
	 * The first int is turned into text with "" + and fills the action slot; requireCash fills the
	 * numeric slot. Example: (30, 100) gives sendEvent("AD_CLAIM_POINT", "30", 100).
	 */
	public static void adClaimPoint(int cashReward, int requireCash) {
		sendEvent("AD_CLAIM_POINT", "" + cashReward, requireCash);
	}

	/**
	 * The house level becomes the text and requireCash the value, e.g. (3, 200) gives action "3"
	 * and value 200.
	 */
	public static void adUpgradeHouse(int level, int requireCash) {
		sendEvent("AD_UPGRADE_HOUSE", "" + level, requireCash);
	}

	public static void adBoostHouse(int level, int requireCash) {
		sendEvent("AD_BOOST_HOUSE", "" + level, requireCash);
	}

	/**
	 * Only one number is available here, so it goes out as text with value 0.
	 */
	public static void adFindOpponent(int requireCash) {
		logEventWithParam("AD_FIND_OPPONENT", "" + requireCash);
	}

	public static void adChooseOpponent(int championPoints) {
		logEventWithParam("AD_CHOOSE_OPPONENT", "" + championPoints);
	}

	public static void adAttackOpponent(int championPoints, int requireCash) {
		sendEvent("AD_ATTACK_OPPONENT", "" + championPoints, requireCash);
	}

	public static void adBattleLose(int championPointsDiff) {
		logEventWithParam("AD_BATTLE_LOSE", "" + championPointsDiff);
	}

	public static void adBattleWin(int championPointsDiff) {
		logEventWithParam("AD_BATTLE_WIN", "" + championPointsDiff);
	}

	public static void adBattleWinButDidNotClimbPlace(int championPointsDiff) {
		logEventWithParam("AD_BATTLE_WIN_BUT_DID_NOT_CLIMB_PLACE", "" + championPointsDiff);
	}

	/**
	 * Here requireCash is the text and championPointsDiff is the numeric value. Example: (20, 5)
	 * gives action "20" and value 5.
	 */
	public static void adOneMoreAttack(int requireCash, int championPointsDiff) {
		sendEvent("AD_ONE_MORE_ATTACK", "" + requireCash, championPointsDiff);
	}

	public static void adRegion(int addAmount) {
		logEventWithParam("AD_REGION", "" + addAmount);
	}

	public static void ifrStartFarm() {
		logEvent("IFR_START_FARM");
	}

	public static void ifrClaimDoneFarm() {
		logEvent("IFR_CLAIM_DONE_FARM");
	}

	public static void ifrRobWin() {
		logEvent("IFR_ROB_WIN");
	}

	public static void ifrRobLose() {
		logEvent("IFR_ROB_LOSE");
	}

	public static void shareFacebook() {
		logEvent("SHARE_FACEBOOK");
	}

	public static void shareFacebookOk() {
		logEvent("SHARE_FACEBOOK_OK");
	}

	public static void shareImageFacebook() {
		logEvent("SHARE_IMAGE_FACEBOOK");
	}

	public static void shareImageFacebookOk() {
		logEvent("SHARE_IMAGE_FACEBOOK_OK");
	}
	
	public static void news() {
		logEvent("NEWS_CLICK");
	}

	/**
	 * The added experience is reported as the numeric value.
	 */
	public static void convertBossPartyKeySuccess(int expAdd) {
		logEventWithValue("CONVERT_BOSS_PARTY_KEY_SUCCESS", expAdd);
	}

	public static void serverBossBattlePause() {
		logEvent("BTN_CLICK_SERVER_BOSS_BATTLE_PAUSE");
	}

	public static void serverBossBattleQuit() {
		logEvent("BTN_CLICK_SERVER_BOSS_BATTLE_PAUSE_QUIT");
	}

	public static void serverBossBattleResume() {
		logEvent("BTN_CLICK_SERVER_BOSS_BATTLE_PAUSE_BACK");
	}

	public static void towerBattlePause() {
		logEvent("BTN_CLICK_TOWER_BATTLE_PAUSE");
	}

	public static void towerBattleQuit() {
		logEvent("BTN_CLICK_TOWER_BATTLE_PAUSE_QUIT");
	}

	public static void towerBattleResume() {
		logEvent("BTN_CLICK_TOWER_BATTLE_PAUSE_BACK");
	}

	public static void skipWaitServerBoss(int amount) {
		logEventWithValue("SKIP_WAIT_SERVER_BOSS", amount);
	}

	/**
	 * The hero type travels as the numeric value, not as text, so it reaches sendEvent as a long.
	 */
	public static void winServerBoss(int heroType) {
		logEventWithValue("WIN_SERVER_BOSS", heroType);
	}

	public static void loseServerBoss(int heroType) {
		logEventWithValue("LOSE_SERVER_BOSS", heroType);
	}

	public static void fightServerBoss(int heroType) {
		logEventWithValue("FIGHT_SERVER_BOSS", heroType);
	}

	/**
	 * Uses the same event name as gachaAgainNow, but the text joins the gacha type and repeat
	 * count, e.g. "A" and "10" give "A_10". The gems spent become the value.
	 */
	public static void gachaAgainMultipleTimes(String typeOfGacha, String numberOfTime, int gemsSpend) {
		sendEvent("GACHA_AGAIN_NOW", typeOfGacha + "_" + numberOfTime, gemsSpend);
	}

	public static void clickConvertBossPartyKeys() {
		logEvent("BTN_CLICK_CONVERT_BOSS_PARTY_KEYS");
	}

	/**
	 * The claimed amount is the value, e.g. 5 gems give logEventWithValue("EVERYDAY_GEMS_CLAIM",
	 * 5).
	 */
	public static void everydayGemsClaim(int gemsClaimed) {
		logEventWithValue("EVERYDAY_GEMS_CLAIM", gemsClaimed);
	}

	public static void guildFeature() {
		logEvent("BTN_CLICK_GUILD_FEATURE");
	}

	public static void payWithMobileCard() {
		logEvent("PAY_WITH_MOBILE_CARD");
	}

	public static void payWithMobileCardFailed() {
		logEvent("PAY_WITH_MOBILE_CARD_FAILED");
	}

	public static void payWithMobileCardOk() {
		logEvent("PAY_WITH_MOBILE_CARD_OK");
	}

	public static void mobileCard() {
		logEvent("BTN_CLICK_MOBILE_CARD");
	}

	/**
	 * Emits zero, one or two events under the same name, told apart by the "gold" or "gems"
	 * action. Zero or negative amounts are skipped. Example: gold 100 and gem 0 send only
	 * ("MOBILE_CARD_OK", "gold", 100).
	 */
	public static void mobileCardOk(int gold, int gem) {
		if (gold > 0) {
			sendEvent("MOBILE_CARD_OK", "gold", gold);
		}
		if (gem > 0) {
			sendEvent("MOBILE_CARD_OK", "gems", gem);
		}
	}

	public static void giftCodeOk() {
		logEvent("GIFT_OK");
	}

	public static void log_iapshop_click() {
		// This hook runs on every click, before the first-time check.
		GameContext.runSpecific.click_iapshop();
		// Reads the shared profile without a null check, so GameContext.profile must be set before
		// this is called.
		Profile profile = GameContext.profile;
		if (!profile.log_clickiapshop_once) {
			// The flag is set before the hook is called, so click_iapshop_once fires at most once
			// for this profile object, even if the hook calls back in here.
			profile.log_clickiapshop_once = true;
			GameContext.runSpecific.click_iapshop_once();
		}
	}

	public static void log_iapshop_shown() {
		// Goes only to the platform hook and never through sendEvent.
		GameContext.runSpecific.log_iapshop_shown();
	}

	public static void howToGet(String customTextKey) {
		// The text key is passed as the action detail so one event name covers every item.
		logEventWithParam("BTN_CLICK_ACADEMY_VIEW_ITEM_HTGET", customTextKey);
	}

	public static void howToGetBuyNow(String customTextKey) {
		logEventWithParam("BTN_CLICK_ACADEMY_VIEW_ITEM_BUY", customTextKey);
	}

	public static void howToGetGo() {
		logEvent("BTN_CLICK_ACADEMY_VIEW_ITEM_GO");
	}

	public static void academyTab(String itemID) {
		logEventWithParam("BTN_CLICK_ACADEMY_TAB", itemID);
	}

	/**
	 * The item ID and currency are merged into one labelled text detail through TextFormat.append,
	 * and cost becomes the numeric value.
	 */
	public static void bidItem(int itemID, String currency, int cost) {
		sendEvent("BID_ITEM", TextFormat.append("itemID:", itemID, " currency:", currency), cost);
	}

}

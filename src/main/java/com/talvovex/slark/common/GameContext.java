/*
 * Holds program-wide shared objects as public static fields, so any class can reach the scene
 * manager, batches, resources, profile, server client and executors without passing them around;
 * these stay null until other code assigns them. GameState gathers mutable session values: pending
 * gifts and rewards, cooldown timers, the current battle's description and round records for the
 * Ga and Nw multi-round modes. Every GameState-typed alias holds the single instance created here,
 * and since its members are static, any alias reaches the same values. For each mode the record is
 * reset, then each win or loss writes the current slot and advances the round, and the win and
 * lose checks compare scores.
 */
package com.talvovex.slark.common;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.talvovex.jarvis.ads.AdsManager;
import com.talvovex.jarvis.audio.SoundManager;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.input.controller.ControllerManager;
import com.talvovex.jarvis.localsaving.LocalSaving;
import com.talvovex.jarvis.resources.ResourceManager;
import com.talvovex.jarvis.scenes.SceneManager;
import com.talvovex.slark.common.model.Config;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.text.model.LocalizedStrings;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.AutoGiftHttp;
import com.talvovex.slark.http.model.EnableConfigHttp;
import com.talvovex.slark.http.model.EndlessVariable;
import com.talvovex.slark.http.model.GaHouseHttp;
import com.talvovex.slark.http.model.GaHousesToAttackHttp;
import com.talvovex.slark.http.model.NwSearchOpponentsHttp;
import com.talvovex.slark.http.model.RaceUserRewardHttp;
import com.talvovex.slark.network.GameServerClient;
import com.talvovex.slark.uinew.TopUi;
import com.talvovex.slark.uinew.UiStyles;
import com.esotericsoftware.spine.SkeletonMeshRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ExecutorService;

public class GameContext {
	public static SceneManager sceneManager;

	public static UiStyles ui;

	public static LocalizedStrings t;

	// Other names the code reads t under; T_.create sets them together with t
	public static LocalizedStrings translations, texts;

	public static PolygonSpriteBatch polygonBatch;

	public static Batch batch;

	public static AssetPointers r;

	// Other names the code reads r under; CommonResources.create sets them together with r
	public static AssetPointers gameRoot, assets, Assets, resources;

	public static e.InputMultiplexer inputMultiplexer;

	public static GameConfig2 runSpecific;

	public static LocalSaving<Profile> profileSaver;

	public static LocalSaving<Config> configSaver;

	public static Profile profile;

	public static Config config;

	public static ResourceManager dynamicManager, resourceManager;

	public static DynamicIndex dynamicIndex;

	public static SoundManager audioManager;

	public static GameServerClient gameClient;

	public static CodeExecutor codeExecutor;

	public static ControllerManager controllersManager;

	public static ExecutorService backgroundExecutor;

	public static AdsManager talvovexAds;

	public static TopUi topUi;

	public static SkeletonMeshRenderer spineRenderer;

	// Other names the code reads GameState's static fields under
	public static final GameState gameState = new GameState(), startupState = gameState, notices = gameState,
			gameConfig = gameState, battleInfo = gameState, profileSync = gameState, battleResult = gameState,
			pvBattle = gameState, endlessState = gameState, adState = gameState, rewardChecks = gameState,
			state = gameState, remoteConfig = gameState, configs = gameState, configHolder = gameState,
			analytics = gameState, adBattleState = gameState;

	/**
	 * Empty subclass, so its static members are exactly those of GameState.
	 */
	public static class State extends GameState {
	}

	public static class GameState {
		public static boolean needAutoConnectToGameServer = true;
		public static AutoGiftHttp[] autoGiftsToCheck;
		public static AutoGiftHttp autoGiftToCheck;
		public static RaceUserRewardHttp[] raceRewardsToCheck;
		public static NwSearchOpponentsHttp.NwOpponentDetailsHttp opponentDetails;
		public static EnableConfigHttp enableConfig;
		public static GaHousesToAttackHttp.GaHouseToAttackHttp opponentHouse;
		public static GaHouseHttp.GaHouseDetails userTeam;
		public static EndlessVariable endlessVariable;
		public static int lbBattleId;
		public static ArrayList<String> offeredShopCombos = new ArrayList<>();
		public static int countdownToUpdateProfile = 5;
		public static int nextCountDownToUpdateProfile = 7;
		public static boolean forceLoaded = false;
		public static String lastScreenCaptureFileName = null;
		public static long onlineBattleLastScreenCaptureShareTime = 0L;

		public static int onlineBotStartRating = 0;
		public static int deltaDailyRaceScore = 0;

		public static boolean openedServerBoss = false;
		public static HashMap<String, Boolean> campaignBossHttpConditionLastResultMap = new HashMap<>();
		public static int countdownToRecalculateSpecialOffers = 1;
		public static int nextCountdownToRecalculateSpecialOffers = 16;

		public static boolean noticeAdPlaceDrop = false;
		public static boolean newProfileForOldVersion = false;

		public static String session = null;

		public static boolean noticePvPlaceDrop = false;
		public static boolean noticePvPlaceDrop2024 = false;
		public static boolean noticePvPlaceDrop2026 = false;

		public static boolean noticeGaPlaceDrop = false;

		// Ga data
		public static int gaCurrentRound;
		/**
		 * One slot per Ga round; the win and lose methods index it with gaCurrentRound before
		 * incrementing, so a fourth call without a reset throws ArrayIndexOutOfBoundsException.
		 */
		public static boolean[] gaBattleWin = new boolean[] { false, false,
				false };
		public static EncryptedInteger userScore = new EncryptedInteger(0);
		public static EncryptedInteger enemyScore = new EncryptedInteger(0);
		public static int pvChangeId = 0;
		public static int pvChangeId2024 = 0;
		public static int pvChangeId2026 = 0;
		public static int adChangeId = 0;
		public static int gaChangeId = 0;

		// Nw data
		public static int nwCurrentRound;
		public static int nwChangeId = 0;
		public static float nwTotalBattleDuration = 0;
		/**
		 * Win and lose checks use nwMaxRound, not the length of nwBattleWin, to decide a set.
		 */
		public static int nwMaxRound = 3;
		public static boolean[] nwBattleWin = new boolean[] { false, false,
				false, false, false };

		public static EncryptedInteger nwUserScore = new EncryptedInteger(0);
		public static EncryptedInteger nwEnemyScore = new EncryptedInteger(0);

		public static long endlessBattleStartTime = 0L;

		public static EncryptedInteger gemseachvideoview = new EncryptedInteger(0);

		public static long lasttimesendnotify = 0L;

		public static long lasttimesendnotifyvipitem = 0L;

		public static boolean gotendlessvaiable = false;

		public static boolean fixLongLog = false;

		public static int opencardgamefromhome = 0;

		public static int opencardgamewcfromhome = 0;

		public static int cardgame_trophy_old = 0;
		public static int cardgamewc_trophy_old = 0;

		public static long server_time_startgame = 0;
		public static long local_time_startgame = 0;
		public static long server_time_checkpoint = 0;
		public static long local_time_checkpoint = 0;
		public static int count_diff_time = 0;
		public static boolean is_hckspd = false;

		public static String urgentupdateurl = "";

		public static float chatcoolDownTimer = 0;
		public static float freebattlecooldowntimer = 0;
		public static boolean isdeviceroot2 = false;
		public static float nw_searchcooldowntimer = 0;
		public static float ad_searchcooldowntimer = 0;
		public static float pv_searchcooldowntimer = 0;
		public static float pv2024_searchcooldowntimer = 0;
		public static float ga_searchcooldowntimer = 0;
		public static float cosmos_searchcooldowntimer = 0;
		
		/**
		 * These fields describe the current battle as ints and strings and are all cleared by
		 * reset.
		 */
		public static int isInbattle = 0;
		public static String attacker_team = "";
		public static String defender_team = "";
		public static String attacker_items = "";
		public static String defender_items = "";
		public static int defender_nheroes = 0;
		public static int battle_id = 0;
		public static int isherochanged = 0;
		public static int isitemchanged= 0;
		
		public static void winNwCurrentRoundAndProceedNextRound() {
			// Post-increment writes the current round's slot and then advances; at round 0 a win
			// sets nwBattleWin[0] and leaves nwCurrentRound at 1.
			nwBattleWin[nwCurrentRound++] = true;
			nwUserScore.increase(1);
		}

		public static void loseNwCurrentRoundAndProceedNextRound() {
			nwBattleWin[nwCurrentRound++] = false;
			nwEnemyScore.increase(1);
		}

		public static boolean nwIsUserWin() {
			// Integer division: with nwMaxRound 3, 3 / 2 is 1, so two user wins decide the set;
			// with 5 it would take three.
			return nwUserScore.get() > nwMaxRound / 2;
		}

		public static boolean nwIsUserLose() {
			// Also reports a loss once a round has been played and the user has no point, e.g.
			// after losing round 0 the user score is 0 and nwCurrentRound is 1, so this returns
			// true with the enemy on one point.
			if (nwCurrentRound > 0 && nwUserScore.get() <= 0)
				return true;
			// Otherwise the enemy needs more than half of nwMaxRound, the same threshold the user
			// win uses.
			return nwEnemyScore.get() > nwMaxRound / 2;
		}

		public static void resetNwRoundRecords() {
			// Call before the first round so indexing starts at slot 0; this also clears the
			// accumulated battle duration.
			nwCurrentRound = 0;
			for (int i = 0; i < nwBattleWin.length; i++) {
				nwBattleWin[i] = false;
			}
			nwUserScore.set(0);
			nwEnemyScore.set(0);
			nwTotalBattleDuration = 0;
		}
		
		public static void winGaCurrentRoundAndProceedNextRound() {
			gaBattleWin[gaCurrentRound++] = true;
			userScore.increase(1);
		}

		public static void loseGaCurrentRoundAndProceedNextRound() {
			gaBattleWin[gaCurrentRound++] = false;
			enemyScore.increase(1);
		}

		public static boolean gaIsUserWin() {
			// Ga uses a fixed threshold of two wins out of three slots rather than a max-round
			// field.
			return userScore.get() >= 2;
		}

		/**
		 * Counts true slots; reset clears them all, so the count covers the current set only.
		 */
		public static int getGaRoundsWin() {
			int i = 0;
			for (int j = 0; j < gaBattleWin.length; j++) {
				i += gaBattleWin[j] ? 1 : 0;
			}
			return i;
		}
		/**
		 * Same count over all five nwBattleWin slots.
		 */
		public static int getNwRoundsWin() {
			int i = 0;
			for (int j = 0; j < nwBattleWin.length; j++) {
				i += nwBattleWin[j] ? 1 : 0;
			}
			return i;
		}
		
		public static boolean gaIsUserLose() {
			return enemyScore.get() >= 2;
		}

		public static void resetGaRoundRecords() {
			// Unlike the Nw reset there is no duration to clear.
			gaCurrentRound = 0;
			for (int i = 0; i < gaBattleWin.length; i++) {
				gaBattleWin[i] = false;
			}
			userScore.set(0);
			enemyScore.set(0);
		}

		/**
		 * Clears pending gift and race checks, notification timestamps, place-drop notices and the
		 * current battle's description; round records, scores, cooldown timers, change ids and the
		 * hide-slot cache are left as they are.
		 */
		public static void reset() {
			GameState.raceRewardsToCheck = null;
			GameState.autoGiftToCheck = null;
			GameState.autoGiftsToCheck = null;
			GameState.lasttimesendnotify = 0L;
			GameState.lasttimesendnotifyvipitem = 0L;
			GameState.gotendlessvaiable = false;
			// endlessVariable may be null here; when present it is reset in place and the
			// reference is kept.
			if (endlessVariable != null)
				endlessVariable.reset();

			GameState.fixLongLog = false;

			GameState.opencardgamefromhome = 0;
			GameState.opencardgamewcfromhome = 0;
			
			GameState.noticePvPlaceDrop = false;

			GameState.noticePvPlaceDrop2024 = false;

			GameState.noticePvPlaceDrop2026 = false;
			
			// Ga
			GameState.noticeGaPlaceDrop = false;

			// Ad
			GameState.noticeAdPlaceDrop = false;
			
			GameState.isInbattle=0;
			GameState.attacker_team="";
			GameState.defender_team="";
			GameState.attacker_items="";
			GameState.defender_items="";
			GameState.battle_id=0;
			GameState.defender_nheroes=0;
			GameState.isherochanged=0;
			GameState.isitemchanged=0;
		}
		
		/**
		 * Filled on the first getRandomHideSlots call and never reassigned after that, so every
		 * later call gets the same array.
		 */
		private static int[][] randomHideSlotCache;

		private static void shuffleSlots(int[] i) {
			Random rnd = new Random();
			// Fisher-Yates shuffle: each step swaps position j with a random index from 0 to j
			// inclusive, so every order is equally likely; a fresh Random is made per call.
			for (int j = i.length - 1; j > 0; j--) {
				int p = rnd.nextInt(j + 1);
				int a = i[p];
				i[p] = i[j];
				i[j] = a;
			}
		}
		
		private static void reduceSlotsModulo(int[] i) {
			for (int j = 0; j < i.length; j++) {
				// Maps each row back to 0..4: 5..9 and 10..14 lose their offset, so every row ends
				// as its own permutation of 0 to 4.
				i[j] = i[j] % 5;
			}
		}

		// Computed once, then the same shuffled slots are returned
		public static int[][] getRandomHideSlots() {
			// Returns the cached array itself, so a caller that writes into it changes what later
			// callers receive.
			if (randomHideSlotCache != null)
				return randomHideSlotCache;
			
			
			// Three rows of five, shuffled independently; one row could end as {3, 0, 4, 1, 2}.
			int[][] slots = new int[3][];
			slots[0] = new int[]{0, 1, 2, 3, 4};
			slots[1] = new int[]{5, 6, 7, 8, 9};
			slots[2] = new int[]{10, 11, 12, 13, 14};
			
			shuffleSlots(slots[0]);
			reduceSlotsModulo(slots[0]);
			shuffleSlots(slots[1]);
			reduceSlotsModulo(slots[1]);
			shuffleSlots(slots[2]);
			reduceSlotsModulo(slots[2]);
			
			// Stores the result so the shuffle runs only on the first call.
			return randomHideSlotCache = slots;
		}
	}
}

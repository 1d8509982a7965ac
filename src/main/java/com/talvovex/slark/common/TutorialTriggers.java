/*
 * Decides when each one-shot tutorial plays, records that in the player's profile, and starts a
 * chain of on-screen pointers. The state is GameContext.profile.tutorialStatus, an
 * ArrayList<Integer> indexed by tutorial id, where 1 means shown, 0 means not started, and
 * negative values count reminder calls. Most public triggers call tryShowOnce, which marks the id
 * as 1 before showPointers links and plays the pointers. Those triggers return false when they
 * just started a tutorial and true when nothing was shown; helpBattleArena and say show pointers
 * on every call with no status check. Developer flags in C can force or skip ids.
 */
package com.talvovex.slark.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.scenes.ControllerGuideScene;
import com.talvovex.slark.scenes.ControllerGuideScene2;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.KeyboardControls;

import java.util.ArrayList;

public class TutorialTriggers {
	
	/**
	 * Callers pass a level id that is compared with equals against these, so the level-specific
	 * tutorials below only fire for these exact ids and otherwise return true without touching the
	 * status list.
	 */
	public static final String CAMPAIGN_LEVEL_1 = "cl001";
	public static final String CAMPAIGN_LEVEL_2 = "cl002";
	public static final String CHALLENGE_LEVEL_2 = "clc002";
	
	/**
	 * Each id is also the index of its slot in the profile status list, so unused numbers such as
	 * 3 and 4 still get zero-filled slots. Renumbering an id would make it read a different slot.
	 */
	private static final int TUTORIAL_GO_BATTLE_LEVEL1 = 0;
	private static final int TUTORIAL_IN_BATTLE_LEVEL1 = 1;
	private static final int TUTORIAL_UPGRADE_CAMPAIGN = 2;
	private static final int TUTORIAL_UNIT_MANAGE = 5;
	private static final int TUTORIAL_COMBINE = 6;
	private static final int TUTORIAL_CONQUER = 7;
	private static final int TUTORIAL_CONQUER_CLAIM = 8;
	private static final int TUTORIAL_BATTLE_ARENA = 9;
	private static final int TUTORIAL_START_LEVEL2 = 10;
	private static final int TUTORIAL_IN_BATTLE_LEVEL2 = 11;
	private static final int TUTORIAL_PAUSE_BATTLE_LEVEL2 = 12;
	private static final int TUTORIAL_AUTO_FIGHT = 13;
	private static final int TUTORIAL_REMIND_CONQUER = 14;
	private static final int TUTORIAL_REMIND_ACADEMY = 15;
	private static final int TUTORIAL_HOW_TO_GET = 16;
	private static final int TUTORIAL_IN_BATTLE_TOWER = 17;
	private static final int TUTORIAL_START_CHALLENGE_LEVEL2 = 18;
	
	/**
	 * Passed to blackOthers on the dimmed pointers of the touch-based level-1 battle sequence; one
	 * pointer there passes 0f instead.
	 */
	private static final float BLACK_OTHERS_ALPHA = 0.8f;
	
	// Developer only
	private static int[] IGNORED_TUTORIALS = new int[] { 
		TUTORIAL_GO_BATTLE_LEVEL1,
		TUTORIAL_IN_BATTLE_LEVEL1,
		TUTORIAL_UPGRADE_CAMPAIGN
	};
	// Developer only
	private static int[] FORCED_TUTORIALS = new int[] { 
	};
	
	// ---------------------------------------------------
	// It will return FALSE when tutorial display for the first time
	// Otherwise, it will return TRUE immediately
	// ---------------------------------------------------
	
	private static void resetTutorials(int... tutorialIds) {
		// getStatusList pads the list first, so set never goes past its end even for ids not yet
		// stored.
		for (int tutorialId : tutorialIds) {
			getStatusList(tutorialId).set(tutorialId, 0);
		}
	}
	
	/**
	 * Only a player with zero heroes can see this; any other count returns true without reading or
	 * changing the status.
	 */
	public static boolean autoFight(int heroCount, 
			FocusNavigator navigator, Stage stage, Actor heroHead) {
		if (heroCount == 0) {
			if (tryShowOnce(TUTORIAL_AUTO_FIGHT)) {
				// The first pointer is anchored on heroHead, and the second carries text only with
				// no actor.
				showPointers(new TutorPointer[] { 
					new TutorPointer(navigator, stage, heroHead, GameContext.translations.tut_autoFight_1)
						.bottomCenter(), 
					new TutorPointer(navigator, stage, GameContext.translations.tut_autoFight_2)
						.bottomCenter(), 
				});
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}
	
	/**
	 * Returns the profile's own list, padded with zeros until index tutorialId exists. Example:
	 * size 5 and id 9 adds five zeros, giving size 10 and a last index of 9.
	 */
	private static ArrayList<Integer> getStatusList(int tutorialId) {
		ArrayList<Integer> tutorialStatus = GameContext.profile.tutorialStatus;
		while (tutorialStatus.size() - 1 < tutorialId) {
			tutorialStatus.add(0);
		}
		return tutorialStatus;
	}
	
	public static boolean battleArena(FocusNavigator navigator,
			Stage stage, Actor helper) {
		if (tryShowOnce(TUTORIAL_BATTLE_ARENA)) {
			showPointers(new TutorPointer[] { 
				new TutorPointer(navigator, stage, helper, 
						GameContext.translations.tut_battleArena_1)
					.bottomCenter()
					.allowTouchOutside(),
			});
			return false;
		} else {
			return true;
		}
	}
	
	// Status <= 0 counts down calls; the reminder fires once the count reaches the limit
	private static boolean advanceCountdown(int tutorialId, int countdown) {
		
		boolean ignore = isIgnored(tutorialId);
		if (ignore) {
			return false;
		}
		
		// Example with countdown 10 and a stored 0: each call decrements by one, -1, -2 and so on.
		// The tenth call reaches -10, is turned into 1, and returns true; every later call sees 1
		// and returns false, so the reminder fires once.
		ArrayList<Integer> tutorialStatus = getStatusList(tutorialId);
		Integer status = tutorialStatus.get(tutorialId);
		
		// A status of 1 also comes from tryShowOnce in the remind methods, which is how a reminder
		// is suppressed before its count runs out.
		if (status == 1) {
			return false;
		}
		
		// The decrement and the check below run in the same call, so the call that reaches
		// -countdown is the one that fires. A positive status other than 1 passes neither branch
		// and returns false.
		if (status <= 0 && Math.abs(status) < countdown) {
			tutorialStatus.set(tutorialId, --status);
		}
		
		if (status <= 0 && Math.abs(status) == countdown) {
			tutorialStatus.set(tutorialId, 1);
			status = 1;
		}
		
		return status == 1;
	}
	
	public static boolean combine(
			FocusNavigator navigator, Stage stage,
			Actor campaignListButton, 
			Actor campaignLevelIcon, 
			Actor campaignBattleButton) {
		// Three chained pointers: list button, level icon, then battle button. The first two allow
		// touches outside and the last does not.
		if (tryShowOnce(TUTORIAL_COMBINE)) {
			showPointers(new TutorPointer[] { 
				new TutorPointer(navigator, stage, campaignListButton, 
						GameContext.translations.tut_combine_1)
					.allowTouchOutside()
					.contentPadTop(60f),
				new TutorPointer(navigator, stage, campaignLevelIcon, 
						GameContext.translations.tut_combine_2)
					.allowTouchOutside()
					.bottomCenter()
					.faceLeft()
					.contentPadTop(60f),
				new TutorPointer(navigator, stage, campaignBattleButton, 
						GameContext.translations.tut_combine_3)
					.bottomCenter()
					.contentPadTop(60f)
			});
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean conquer(
			FocusNavigator navigator, Stage stage,
			Actor conquerTab, 
			Actor conquerStartButton) {
		// The first pointer, on the conquer tab, passes 3f to allowTouchOutside; the second points
		// at the start button.
		if (tryShowOnce(TUTORIAL_CONQUER)) {
			showPointers(new TutorPointer[] {
					new TutorPointer(navigator, stage, conquerTab, 
							GameContext.translations.tut_conquer_1)
						.allowTouchOutside(3f),
					new TutorPointer(navigator, stage, conquerStartButton, 
							GameContext.translations.tut_conquer_2)
						.bottomCenter()
			});
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean conquerClaim(
			FocusNavigator navigator, Stage stage,
			Actor conquerClaimButton) {
		if (tryShowOnce(TUTORIAL_CONQUER_CLAIM)) {
			showPointers(new TutorPointer[] {
					new TutorPointer(navigator, stage, conquerClaimButton, 
							GameContext.translations.tut_conquerClaim_1)
						.bottomLeft()
			});
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Outside C.DEV every id is unforced. With FORCED_TUTORIALS empty as declared, this returns
	 * false for every id even in DEV.
	 */
	private static boolean isForcedTutorial(int id) {
		if (C.DEV == false) {
			return false;
		}
		
		for (int i = 0, n = FORCED_TUTORIALS.length; i < n; i++) {
			if (id == FORCED_TUTORIALS[i]) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Only an exact 1 counts as completed. A negative countdown status is not completed.
	 */
	private static boolean isCompleted(int tutorialId) {
		
		ArrayList<Integer> tutorialStatus = getStatusList(tutorialId);
		Integer status = tutorialStatus.get(tutorialId);
		
		return status == 1;
	}
	
	/**
	 * DEV_IGNORE_TUTORIAL skips every id. DEV_IGNORE_SOME_TUTORIALS skips only the ids listed in
	 * IGNORED_TUTORIALS.
	 */
	private static boolean isIgnored(int id) {
		
		if (C.DEV_IGNORE_TUTORIAL) {
			return true;
		}
		
		if (C.DEV_IGNORE_SOME_TUTORIALS == false) {
			return false;
		}
		for (int i = 0, n = IGNORED_TUTORIALS.length; i < n; i++) {
			if (id == IGNORED_TUTORIALS[i]) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Only an exact 0 counts. A negative countdown status is neither not started nor completed.
	 */
	private static boolean isNotStarted(int tutorialId) {
		
		ArrayList<Integer> tutorialStatus = getStatusList(tutorialId);
		Integer status = tutorialStatus.get(tutorialId);
		
		return status == 0;
	}
	
	public static boolean goBattleLevel1() {
		// If either of the later first-level tutorials is still 0, all three are reset to 0 so the
		// group restarts together. Example: go-battle 1, in-battle 1, upgrade 0 resets all three;
		// tryShowOnce then marks go-battle 1 and returns true, so this returns false. No pointers
		// are shown here.
		if (isNotStarted(TUTORIAL_UPGRADE_CAMPAIGN) ||
			isNotStarted(TUTORIAL_IN_BATTLE_LEVEL1)) {
			resetTutorials(
				TUTORIAL_GO_BATTLE_LEVEL1, 
				TUTORIAL_IN_BATTLE_LEVEL1,
				TUTORIAL_UPGRADE_CAMPAIGN);
		}
		return !(tryShowOnce(TUTORIAL_GO_BATTLE_LEVEL1));
	}
	
	public static boolean inBattleLevel1(String campaignLevelId, 
			FocusNavigator navigator, Stage stage, 
			Actor heroArrow, Actor enemyArrow, Actor enemyBarrack, Actor battleButton, 
			JScene screenFight) {
		// Checked before tryShowOnce so that other levels leave this tutorial's status untouched.
		if (!campaignLevelId.equals(CAMPAIGN_LEVEL_1)) {
			return true;
		}
		// The status is set to 1 before any pointer plays, so a later call returns true even if
		// the sequence was not finished.
		if (tryShowOnce(TUTORIAL_IN_BATTLE_LEVEL1)) {
			
			// Controller and keyboard players get the same single text pointer, which passes null
			// in both actor positions and hands in screenFight. A guide scene is pushed with an 8f
			// delay: the battle controller guide for controllers and ControllerGuideScene2 for
			// keyboards.
			if (ControllerInputs.hasController()) {
				showPointers(new TutorPointer[] {
						new TutorPointer(navigator, stage, null, null,
								GameContext.translations.tut_inBattleLevel1_1_controller, screenFight)
								.pauseCampaignBattle()
								.onlyTelling()
								.allowTouchOutside(6f)
								.delay(1.5f)
				});
				
				GameContext.sceneManager.pushSceneWithDelay(
						new ControllerGuideScene(ControllerGuideScene.GuideType.Battle),
						8f);
			} else if (KeyboardControls.hasKeyboard()) {
				showPointers(new TutorPointer[] {
						new TutorPointer(navigator, stage, null, null,
								GameContext.translations.tut_inBattleLevel1_1_controller, screenFight)
								.pauseCampaignBattle()
								.onlyTelling()
								.allowTouchOutside(6f)
								.delay(1.5f)
				});
				
				GameContext.sceneManager.pushSceneWithDelay(
						new ControllerGuideScene2(),
						8f);
			} else {
				// Touch players get six chained pointers. A general message, then the hero arrow
				// (completed by a touch down), the enemy arrow, and the enemy barrack. Next comes
				// a textless barrack pointer with blackOthers(0f) and allowTouchOutsideNoClose,
				// and last the battle button after an 8f delay.
				showPointers(new TutorPointer[] {
						new TutorPointer(navigator, stage,
								GameContext.translations.tut_inBattleLevel1_1)
							.pauseCampaignBattle()
							.delay(1.5f),
						new TutorPointer(navigator, stage, heroArrow,
								GameContext.translations.tut_inBattleLevel1_2)
							.bottomCenter()
							.faceLeft()
							.onlyNeedTouchDownToComplete()
							.pauseCampaignBattle()
							.delay(0.5f)
							.blackOthers(BLACK_OTHERS_ALPHA),
						new TutorPointer(navigator, stage, enemyArrow,
								GameContext.translations.tut_inBattleLevel1_3)
							.bottomCenter()
							.delay(2f)
							.pauseCampaignBattle()
							.blackOthers(BLACK_OTHERS_ALPHA),
						new TutorPointer(navigator, stage, enemyBarrack,
								GameContext.translations.tut_inBattleLevel1_4)
							.delay(1f)
							.pauseCampaignBattle()
							.blackOthers(BLACK_OTHERS_ALPHA),
						new TutorPointer(navigator, stage, enemyBarrack,
								null)
							.delay(5f)
							.blackOthers(0f)
							.allowTouchOutsideNoClose(),
						new TutorPointer(navigator, stage, battleButton,
								GameContext.translations.tut_inBattleLevel1_5)
							.bottomLeft()
							.delay(8f)
							.blackOthers(BLACK_OTHERS_ALPHA)
							.pauseCampaignBattle()
					});
			}
			
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean inBattleLevel2(String levetlId,
			FocusNavigator navigator, Stage stage,
			Actor battleButton) {
		if (!levetlId.equals(CAMPAIGN_LEVEL_2)) {
			return true;
		}
		if (tryShowOnce(TUTORIAL_IN_BATTLE_LEVEL2)) {
			// Controller players get a text-only pointer instead of one anchored on battleButton.
			if (ControllerInputs.hasController()) {
				showPointers(new TutorPointer[] {
						new TutorPointer(navigator, stage,
								GameContext.translations.tut_in_battleLevel2_1_controller_remote)
							.pauseCampaignBattle()
							.allowTouchOutside(2f)
							.delay(2f),
				});
				
				// Calls simulateBackPress through the shared code executor, with a 4.5f delay,
				// after the controller message starts.
				new CodeTask(GameContext.codeExecutor, 4.5f) {
					@Override
					protected void run() {
						GameContext.sceneManager.simulateBackPress();
					}
				}.addToExecutor();
			} else {
				showPointers(new TutorPointer[] {
						new TutorPointer(navigator, stage, battleButton,
								GameContext.translations.tut_inBattleLevel2_1)
							.pauseCampaignBattle()
							.delay(2f),
				});
			}
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean inBattleTower(
			FocusNavigator navigator, Stage stage,
			Actor shootButtonHead, Actor closeEvtHead) {
		// Three pointers, each pausing the tower battle: a general message, then the shoot button,
		// then the close-event head.
		if (tryShowOnce(TUTORIAL_IN_BATTLE_TOWER)) {
			showPointers(new TutorPointer[] {
					new TutorPointer(navigator, stage,
							GameContext.translations.tut_inTowerBattle_1)
							.bottomLeft()
							.delay(0.5f)
							.pauseTowerBattle()
							.allowTouchOutside(3f),
					new TutorPointer(navigator, stage, shootButtonHead,
							GameContext.translations.tut_inTowerBattle_2)
							.bottomLeft()
							.delay(0.1f)
							.pauseTowerBattle()
							.allowTouchOutside(3f),
					new TutorPointer(navigator, stage, closeEvtHead,
							GameContext.translations.tut_inTowerBattle_3)
							.bottomLeft()
							.delay(0.1f)
							.pauseTowerBattle()
							.allowTouchOutside(2f),
			});
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean pauseBattleLevel2(String levetlId,
			FocusNavigator navigator, Stage stage,
			Actor battleButton) {
		// Same level gate as inBattleLevel2, but with its own id, so the two tutorials are tracked
		// separately.
		if (!levetlId.equals(CAMPAIGN_LEVEL_2)) {
			return true;
		}
		if (tryShowOnce(TUTORIAL_PAUSE_BATTLE_LEVEL2)) {
			showPointers(new TutorPointer[] {
					new TutorPointer(navigator, stage, battleButton,
							GameContext.translations.tut_pauseBattleLevel2_1),
			});
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean remindAcademy(FocusNavigator navigator, Stage stage, Actor conquerTab) {
		// Once the combine tutorial is done, the reminder is marked shown through tryShowOnce.
		// advanceCountdown then sees 1 and returns false, so no academy reminder appears.
		if (isCompleted(TUTORIAL_COMBINE)) {
			tryShowOnce(TUTORIAL_REMIND_ACADEMY);
		}
		
		// Otherwise the reminder appears on the fifteenth call while its status is counting down.
		if (advanceCountdown(TUTORIAL_REMIND_ACADEMY, 15)) {
			showPointers(new TutorPointer[] { 
					new TutorPointer(navigator, stage, conquerTab, 
							GameContext.translations.tut_remindAcademy_1)
						.bottomCenter(),
				});
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean remindConquer(FocusNavigator navigator, Stage stage, Actor conquerTab) {
		// Finishing the conquer tutorial suppresses this reminder the same way; otherwise it
		// appears on the tenth call.
		if (isCompleted(TUTORIAL_CONQUER)) {
			tryShowOnce(TUTORIAL_REMIND_CONQUER);
		}
		
		if (advanceCountdown(TUTORIAL_REMIND_CONQUER, 10)) {
			showPointers(new TutorPointer[] { 
					new TutorPointer(navigator, stage, conquerTab, 
							GameContext.translations.tut_remindConquer_1)
						.bottomCenter(),
				});
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean howToGet(
			FocusNavigator navigator, Stage stage,
			Actor button) {
		// A single pointer on the given button with default placement.
		if (tryShowOnce(TUTORIAL_HOW_TO_GET)) {
			showPointers(new TutorPointer[] {
					new TutorPointer(navigator, stage, button, 
							GameContext.translations.tut_howToGet_1)
			});
			return false;
		} else {
			return true;
		}
	}
	
	// Chains each pointer to the next one and plays the first
	private static void showPointers(TutorPointer[] pointers) {
		// Each pointer except the last gets the following one as its next; the last keeps no next.
		// At least one pointer is required, since an empty array throws
		// ArrayIndexOutOfBoundsException at pointers[0].
		for (int i = 0, n = pointers.length; i < n; i++) {
			if (i < n - 1) {
				pointers[i].setNext(pointers[i + 1]);
			}
		}
		pointers[0].play(true);
	}
	
	/**
	 * No status check, so these three pointers play on every call.
	 */
	public static void helpBattleArena(
			FocusNavigator navigator, Stage stage, 
			Actor tabListHead,
			Actor heroHead,
			Actor trainingHead) {
		showPointers(new TutorPointer[] {
				new TutorPointer(navigator, stage, tabListHead, 
						GameContext.translations.tut_helpBattleArena_1),
				new TutorPointer(navigator, stage, heroHead, 
						GameContext.translations.tut_helpBattleArena_2),
				new TutorPointer(navigator, stage, trainingHead, 
						GameContext.translations.tut_helpBattleArena_3),
		});
	}
	
	/**
	 * Builds one text-only pointer per string, in array order, with no anchor actor and no status
	 * tracking. An empty array fails in showPointers.
	 */
	public static void say(
			FocusNavigator navigator, Stage stage,
			final String[] saying) {
		TutorPointer[] pointers = new TutorPointer[saying.length];
		
		for (int i = 0; i < pointers.length; i++) {
			pointers[i] = new TutorPointer(navigator, stage, saying[i]);
		}
		
		showPointers(pointers);
	}
	
	public static boolean startChallengeLevel2(FocusNavigator navigator, String levelId,
			Stage stage, Actor battleButton) {
		// Challenge level 2 has its own id and its own status slot, separate from campaign level
		// 2.
		if (!levelId.equals(CHALLENGE_LEVEL_2)) {
			return true;
		}
		if (tryShowOnce(TUTORIAL_START_CHALLENGE_LEVEL2)) {
			showPointers(new TutorPointer[] { 
				new TutorPointer(navigator, stage, battleButton, 
						GameContext.translations.tut_startChallengeLevel2_1)
					.delay(0.5f)
			});
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean startLevel2(String levelId,
			FocusNavigator navigator, Stage stage, 
			Actor backButton,
			Actor battleButton,
			Actor auto) {
		// The four pointers run: back button, battle button, auto control, then a closing
		// text-only message.
		if (!levelId.equals(CAMPAIGN_LEVEL_2)) {
			return true;
		}
		if (tryShowOnce(TUTORIAL_START_LEVEL2)) {
			showPointers(new TutorPointer[] { 
					new TutorPointer(navigator, stage, backButton, 
							GameContext.translations.tut_startLevel2_1),
					new TutorPointer(navigator, stage, battleButton, 
							GameContext.translations.tut_startLevel2_2)
						.allowTouchOutside()
						.delay(0.2f),
					new TutorPointer(navigator, stage, auto, 
							GameContext.translations.tut_startLevel2_3),
					new TutorPointer(navigator, stage, 
							GameContext.translations.tut_startLevel2_4)
						.allowTouchOutside(2f)
						.delay(2f),
			});
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean unitManage(FocusNavigator navigator, 
			Stage stage, Actor lvlUpButton,
			TutorPointer.ActorGetter battleButton, 
			TutorPointer.ActorGetter closeButton) {
		// The battle and close targets are passed as ActorGetter rather than Actor, using a
		// different TutorPointer constructor overload. The first pointer calls
		// disableTouchAfterDone(0.5f).
		if (tryShowOnce(TUTORIAL_UNIT_MANAGE)) {
			showPointers(new TutorPointer[] { 
				new TutorPointer(navigator, stage, lvlUpButton, 
						GameContext.translations.tut_unitManage_1)
					.disableTouchAfterDone(0.5f),
				new TutorPointer(navigator, stage, battleButton, 
						GameContext.translations.tut_unitManage_2)
					.bottomCenter().delay(),
				new TutorPointer(navigator, stage, closeButton, 
						GameContext.translations.tut_unitManage_3)
					.bottomLeft().delay(),
			});
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean upgradeThenGoCampaign(FocusNavigator navigator,
			Stage stage,
			Actor heroO,
			TutorPointer.ActorGetter upgradeO,
			Actor battleO) {
		if (tryShowOnce(TUTORIAL_UPGRADE_CAMPAIGN)) {
			// For controller players the UI guide scene is pushed at once, with no delay, just
			// before the pointer chain starts.
			if (ControllerInputs.hasController()) {
				GameContext.sceneManager.pushScene(
						new ControllerGuideScene(
								ControllerGuideScene.GuideType.UI));
			}
			
			showPointers(new TutorPointer[] { 
				new TutorPointer(navigator, stage, heroO, 
						GameContext.translations.tut_upgradeThenGoCampaign_1)
					.bottomCenter().faceLeft()
					.contentPadTop(140f),
				new TutorPointer(navigator, stage, upgradeO, 
						GameContext.translations.tut_upgradeThenGoCampaign_2)
					.bottomLeft()
					.contentPadTop(140f)
					.delay()
					.ignoreWaitOneFrame(),
				new TutorPointer(navigator, stage, 
						GameContext.translations.tut_upgradeThenGoCampaign_3)
					.allowTouchOutside(2f)
					.bottomCenter(),
				new TutorPointer(navigator, stage, battleO, 
						GameContext.translations.tut_upgradeThenGoCampaign_4)
					.bottomCenter(),
			});
			return false;
		} else {
			return true;
		}
	}

	private static boolean tryShowOnce(int tutorialId) {
		// Forced ids return true without writing the status, so they show on every call. Ignored
		// ids return false without writing, so they stay as they are.
		if (isForcedTutorial(tutorialId)) {
			return true;
		}
		if (isIgnored(tutorialId)) {
			return false;
		}
		
		ArrayList<Integer> tutorialStatus = getStatusList(tutorialId);
		Integer status = tutorialStatus.get(tutorialId);
		// Any status other than 1, including 0 and a negative reminder count, is set to 1 and
		// reported as shown.
		if (status != 1) {
			tutorialStatus.set(tutorialId, 1);
			return true;
		} else {
			return false;
		}
	}
	
}
